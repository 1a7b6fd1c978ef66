/*
 * Generates the Gearlift block state and the Phase Watch item model. The watch model is a range
 * select over the custom upfall:phase property. Each ChronoPhase gets its own flat texture model,
 * placed at a threshold taken from WatchLiftData.phaseThreshold, and the plain watch texture
 * serves as the fallback.
 */
package net.eltarix.upfall.content.machines;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.RangeSelectItemModel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.item.Item;

final class WatchLiftModels {

    private WatchLiftModels() {}

    static void blockStates(final ModBlockStateProvider states) {
        // The arguments are the model name followed by its side, bottom and top textures.
        states.simpleBlockWithItem(MachinesBlocks.GEARLIFT.get(),
                states.cubeBottomTop("gearlift", "gearlift_side", "gearlift_bottom", "gearlift_top"));
    }

    static void itemModels(final ModItemModelProvider models) {
        final Item watch = MachinesItems.PHASE_WATCH.get();
        final ItemModelGenerators items = models.itemModels();

        final List<RangeSelectItemModel.Entry> entries = new ArrayList<>();
        // Each phase adds a model suffixed with "_" and its serialized name. Its threshold is 0.2
        // × (ordinal + 1) − 0.1, so ordinals 0, 1 and 2 sit at 0.1, 0.3 and 0.5. A range select
        // picks the entry with the highest threshold not above the property value.
        for (final ChronoPhase phase : ChronoPhase.values()) {
            final ItemModel.Unbaked model = ItemModelUtils.plainModel(
                    items.createFlatItemModel(watch, "_" + phase.getSerializedName(), ModelTemplates.FLAT_ITEM));
            entries.add(ItemModelUtils.override(model, WatchLiftData.phaseThreshold(phase)));
        }

        // The plain watch model is used when the property value is below the lowest threshold of
        // 0.1.
        final ItemModel.Unbaked fallback = ItemModelUtils.plainModel(
                items.createFlatItemModel(watch, ModelTemplates.FLAT_ITEM));

        items.itemModelOutput.accept(watch, ItemModelUtils.rangeSelect(phaseProperty(), fallback, entries));
    }

    /** The custom range select property keyed as {@code upfall:phase}. */
    private static RangeSelectItemModelProperty phaseProperty() {
        final JsonObject json = new JsonObject();
        // The codec reads the property type from the "property" field, here the id upfall:phase.
        json.addProperty("property", Upfall.id("phase").toString());
        // getOrThrow makes data generation fail if the codec rejects this JSON.
        return RangeSelectItemModelProperties.MAP_CODEC.codec()
                .parse(JsonOps.INSTANCE, json)
                .getOrThrow();
    }
}
