// Plain stand-in for the host's net.neoforged.neoforge.common.data.SoundDefinitionsProvider.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Runs registerSounds and writes assets/<modid>/sounds.json, one entry per sound event. */
public abstract class SoundDefinitionsProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final Map<String, SoundDefinition> sounds = new LinkedHashMap<>();

    protected SoundDefinitionsProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    public abstract void registerSounds();

    protected static SoundDefinition definition() {
        return SoundDefinition.definition();
    }

    protected static SoundDefinition.Sound sound(Identifier name, SoundDefinition.SoundType type) {
        return SoundDefinition.Sound.sound(name, type);
    }

    protected static SoundDefinition.Sound sound(Identifier name) {
        return sound(name, SoundDefinition.SoundType.SOUND);
    }

    protected static SoundDefinition.Sound sound(String name) {
        return sound(Identifier.parse(name));
    }

    protected void add(DeferredHolder<SoundEvent, SoundEvent> soundEvent, SoundDefinition definition) {
        add(soundEvent.getId(), definition);
    }

    protected void add(Identifier soundEvent, SoundDefinition definition) {
        add(soundEvent.getPath(), definition);
    }

    protected void add(String soundEvent, SoundDefinition definition) {
        if (sounds.put(soundEvent, definition) != null) {
            throw new IllegalStateException("Sound event " + modId + ":" + soundEvent + " already exists");
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        sounds.clear();
        registerSounds();
        JsonObject json = new JsonObject();
        sounds.forEach((name, definition) -> json.add(name, definition.toJson()));
        // Unlike NeoForge's provider, no validation runs first, and the file is written even when
        // no sound was added.
        return DataPaths.save(cache, json, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
                .resolve(modId).resolve("sounds.json"));
    }

    @Override
    public String getName() {
        return "Sound Definitions";
    }
}
