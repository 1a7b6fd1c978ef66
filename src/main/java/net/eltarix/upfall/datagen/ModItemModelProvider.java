/*
 * Generates one item model for each item in ModItems.CREATIVE_ORDER through the vanilla generators
 * passed in. It then hands itself to each module for extra models. The tools listed in register
 * use the handheld template and the updraft compass gets a frame-selecting model. Every other item
 * gets a flat model. The accessors expose the wrapped generators and their output so that module
 * code writes through the same sinks.
 */
package net.eltarix.upfall.datagen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.client.UpdraftCompassAngle;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.RangeSelectItemModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

/** One {@code json} per item via the shared Minecraft builder. */
public class ModItemModelProvider {

    /** Frames baked for the compass; the spin is quantized to these. */
    public static final int COMPASS_FRAMES = 32;

    private final BlockModelGenerators blocks;
    private final ItemModelGenerators items;

    public ModItemModelProvider(BlockModelGenerators blocks, ItemModelGenerators items) {
        this.blocks = blocks;
        this.items = items;
    }

    public ItemModelGenerators itemModels() {
        return items;
    }

    public BlockModelGenerators blockModels() {
        return blocks;
    }

    public BiConsumer<Identifier, ModelInstance> modelOutput() {
        // Returns the block generators' own model sink, so models written through it land with the
        // rest of this pass.
        return blocks.modelOutput;
    }

    public Identifier modLoc(String path) {
        return Upfall.id(path);
    }

    public Identifier mcLoc(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    public void basicItem(Item item) {
        items.generateFlatItem(item, ModelTemplates.FLAT_ITEM);
    }

    public void handheldItem(Item item) {
        items.generateFlatItem(item, ModelTemplates.FLAT_HANDHELD_ITEM);
    }

    public void register() {
        // Items are matched by holder identity against this list. A new tool left out of it falls
        // through to the flat item model.
        List<DeferredItem<? extends Item>> handheld = List.of(
                ModItems.NIMBUSITE_SWORD, ModItems.NIMBUSITE_PICKAXE, ModItems.NIMBUSITE_AXE,
                ModItems.NIMBUSITE_SHOVEL, ModItems.NIMBUSITE_HOE,
                ModItems.LEVITITE_SWORD, ModItems.LEVITITE_PICKAXE, ModItems.LEVITITE_AXE,
                ModItems.LEVITITE_SHOVEL, ModItems.LEVITITE_HOE);
        for (DeferredItem<? extends Item> item : ModItems.CREATIVE_ORDER) {
            // Compared by reference to the registry holder, so the compass never reaches the
            // generic branches.
            if (item == ModItems.UPDRAFT_COMPASS) {
                compass();
            } else if (handheld.contains(item)) {
                handheldItem(item.get());
            } else {
                basicItem(item.get());
            }
        }
        // Per-module item models.
        UpfallModules.forEachData(data -> data.itemModels(this));
    }

    /// Updraft compass: a range-select on {@link UpdraftCompassAngle} picks
    /// one of 32 baked frames.
    private void compass() {
        Item compass = ModItems.UPDRAFT_COMPASS.get();
        List<ItemModel.Unbaked> frames = new ArrayList<>();
        // Each frame gets its own flat model whose name and texture carry a two-digit suffix, _00
        // through _31, formatted with Locale.ROOT.
        for (int i = 0; i < COMPASS_FRAMES; i++) {
            frames.add(ItemModelUtils.plainModel(items.createFlatItemModel(
                    compass, String.format(Locale.ROOT, "_%02d", i), ModelTemplates.FLAT_ITEM)));
        }
        List<RangeSelectItemModel.Entry> entries = new ArrayList<>();
        // Runs one past the last frame, so 33 entries exist and the wrap-around entry has its own
        // threshold.
        for (int i = 0; i <= COMPASS_FRAMES; i++) {
            // Frame i covers (i-0.5)/32..(i+0.5)/32 of full spins; the last
            // entry wraps back to frame 0.
            float threshold = i == 0 ? 0 : (i - 0.5f) / COMPASS_FRAMES;
            // With 32 frames, entry 1 starts at 0.5/32 = 0.015625 and entry 32 at 31.5/32 ≈ 0.984.
            // Entry 32 maps to frame 32 % 32 = 0, so an angle just short of a full spin shows
            // frame 0 again.
            entries.add(ItemModelUtils.override(frames.get(i % COMPASS_FRAMES), threshold));
        }
        // A scale of 1.0 leaves the angle property as is, so the thresholds above are read
        // directly as fractions of a spin.
        blocks.itemModelOutput.accept(compass, ItemModelUtils.rangeSelect(
                new UpdraftCompassAngle(), 1.0f, entries));
    }
}
