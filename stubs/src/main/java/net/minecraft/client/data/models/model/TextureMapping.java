// Plain stand-in for the host's net.minecraft.client.data.models.model.TextureMapping.
package net.minecraft.client.data.models.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Which texture fills each slot of a model. */
public class TextureMapping {
    private final Map<TextureSlot, Material> slots = new LinkedHashMap<>();

    public TextureMapping put(TextureSlot slot, Material material) {
        slots.put(slot, material);
        return this;
    }

    /** The texture of a slot, or of the nearest parent slot that has one. */
    public Material get(TextureSlot slot) {
        for (TextureSlot s = slot; s != null; s = s.getParent()) {
            Material material = slots.get(s);
            if (material != null) {
                return material;
            }
        }
        throw new IllegalStateException("Can't find texture for slot " + slot);
    }

    public TextureMapping copyAndUpdate(TextureSlot slot, Material material) {
        TextureMapping copy = new TextureMapping();
        copy.slots.putAll(slots);
        copy.slots.put(slot, material);
        return copy;
    }

    // -- texture locations ----------------------------------------------------------------

    public static Material getBlockTexture(Block block) {
        return new Material(DataPaths.prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/"));
    }

    public static Material getBlockTexture(Block block, String suffix) {
        return new Material(DataPaths.prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/").withSuffix(suffix));
    }

    public static Material getItemTexture(Item item) {
        return new Material(DataPaths.prefixed(BuiltInRegistries.ITEM.getKey(item), "item/"));
    }

    // -- common mappings ------------------------------------------------------------------

    public static TextureMapping cube(Block block) {
        return cube(getBlockTexture(block));
    }

    public static TextureMapping cube(Material all) {
        return new TextureMapping().put(TextureSlot.ALL, all);
    }

    public static TextureMapping column(Block block) {
        return column(getBlockTexture(block, "_side"), getBlockTexture(block, "_top"));
    }

    public static TextureMapping column(Material side, Material end) {
        return new TextureMapping().put(TextureSlot.SIDE, side).put(TextureSlot.END, end);
    }

    public static TextureMapping cross(Block block) {
        return cross(getBlockTexture(block));
    }

    public static TextureMapping cross(Material cross) {
        return new TextureMapping().put(TextureSlot.CROSS, cross);
    }

    public static TextureMapping plant(Material plant) {
        return new TextureMapping().put(TextureSlot.PLANT, plant);
    }

    public static TextureMapping layer0(Material layer0) {
        return new TextureMapping().put(TextureSlot.LAYER0, layer0);
    }

    public static TextureMapping layer0(Item item) {
        return layer0(getItemTexture(item));
    }

    public static TextureMapping wool(Material wool) {
        return new TextureMapping().put(TextureSlot.WOOL, wool);
    }

    /** The vanilla cauldron's sides with the given liquid as its content. */
    public static TextureMapping cauldron(Material content) {
        return new TextureMapping()
                .put(TextureSlot.PARTICLE, new Material(Identifier.withDefaultNamespace("block/cauldron_side")))
                .put(TextureSlot.SIDE, new Material(Identifier.withDefaultNamespace("block/cauldron_side")))
                .put(TextureSlot.TOP, new Material(Identifier.withDefaultNamespace("block/cauldron_top")))
                .put(TextureSlot.BOTTOM, new Material(Identifier.withDefaultNamespace("block/cauldron_bottom")))
                .put(TextureSlot.INSIDE, new Material(Identifier.withDefaultNamespace("block/cauldron_inner")))
                .put(TextureSlot.CONTENT, content);
    }
}
