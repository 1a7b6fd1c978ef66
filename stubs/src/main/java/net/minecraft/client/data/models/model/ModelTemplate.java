// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelTemplate.
package net.minecraft.client.data.models.model;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;

import com.google.gson.JsonObject;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A parent model and the texture slots a model made from it must fill. */
public class ModelTemplate {
    private final Optional<Identifier> model;
    private final Optional<String> suffix;
    private final Set<TextureSlot> requiredSlots;

    public ModelTemplate(Optional<Identifier> model, Optional<String> suffix, TextureSlot... requiredSlots) {
        this.model = model;
        this.suffix = suffix;
        this.requiredSlots = new LinkedHashSet<>(Arrays.asList(requiredSlots));
    }

    public Identifier create(Block block, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, suffix.orElse("")), textures, output);
    }

    public Identifier createWithSuffix(Block block, String extraSuffix, TextureMapping textures,
                                       BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, extraSuffix + suffix.orElse("")), textures, output);
    }

    public Identifier create(Item item, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(item, suffix.orElse("")), textures, output);
    }

    /** Writes the model: its parent, and each required slot's texture (which must be given). */
    public Identifier create(Identifier modelLocation, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        JsonObject json = new JsonObject();
        model.ifPresent(parent -> json.addProperty("parent", DataPaths.str(parent)));
        if (!requiredSlots.isEmpty()) {
            JsonObject slots = new JsonObject();
            // Only required slots are written here; the game's ModelTemplate also writes any slots
            // the mapping marks as forced.
            for (TextureSlot slot : requiredSlots) {
                Material material = textures.get(slot);
                if (material.forceTranslucent()) {
                    JsonObject texture = new JsonObject();
                    texture.addProperty("sprite", DataPaths.str(material.sprite()));
                    texture.addProperty("force_translucent", true);
                    slots.add(slot.getId(), texture);
                } else {
                    slots.addProperty(slot.getId(), DataPaths.str(material.sprite()));
                }
            }
            json.add("textures", slots);
        }
        extend(json);
        output.accept(modelLocation, () -> json);
        return modelLocation;
    }

    /** Adds what a subclass writes beyond parent and textures. */
    protected void extend(JsonObject json) {
    }
}
