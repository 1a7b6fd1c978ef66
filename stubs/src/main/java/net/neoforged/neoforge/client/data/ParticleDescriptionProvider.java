// Plain stand-in for the host's net.neoforged.neoforge.client.data.ParticleDescriptionProvider.
package net.neoforged.neoforge.client.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;

/** Runs addDescriptions and writes assets/<ns>/particles/<particle>.json with each particle's textures. */
public abstract class ParticleDescriptionProvider implements DataProvider {
    private final PackOutput.PathProvider particlesPath;
    private final Map<String, List<String>> descriptions = new LinkedHashMap<>();

    protected ParticleDescriptionProvider(PackOutput output) {
        this.particlesPath = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "particles");
    }

    protected abstract void addDescriptions();

    protected void sprite(ParticleType<?> type, Identifier texture) {
        spriteSet(type, List.of(texture));
    }

    /** Textures base_0 .. base_(count-1), reversed if asked. */
    protected void spriteSet(ParticleType<?> type, Identifier baseName, int numOfTextures, boolean reverse) {
        if (numOfTextures <= 0) {
            throw new IllegalArgumentException("The number of textures must be positive");
        }
        List<Identifier> textures = new ArrayList<>();
        for (int i = 0; i < numOfTextures; i++) {
            int index = reverse ? numOfTextures - 1 - i : i;
            textures.add(baseName.withSuffix("_" + index));
        }
        spriteSet(type, textures);
    }

    protected void spriteSet(ParticleType<?> type, Iterable<Identifier> textures) {
        String id = DataPaths.particleId(type);
        List<String> names = new ArrayList<>();
        textures.forEach(texture -> names.add(DataPaths.str(texture)));
        if (names.isEmpty()) {
            throw new IllegalArgumentException("Particle " + id + " has no textures");
        }
        if (descriptions.putIfAbsent(id, names) != null) {
            throw new IllegalArgumentException("Particle " + id + " already has a description");
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        descriptions.clear();
        addDescriptions();
        List<CompletableFuture<?>> saves = new ArrayList<>();
        descriptions.forEach((id, textures) -> {
            JsonObject json = new JsonObject();
            JsonArray array = new JsonArray();
            textures.forEach(array::add);
            json.add("textures", array);
            saves.add(DataPaths.save(cache, json, particlesPath.json(id)));
        });
        return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Particle Descriptions";
    }
}
