// Plain stand-in for the host's net.minecraft.client.renderer.item.RangeSelectItemModel.
package net.minecraft.client.renderer.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;

/** Shows the entry with the highest threshold at or below the property's value (times scale). */
public final class RangeSelectItemModel {
    private RangeSelectItemModel() {
    }

    public record Entry(float threshold, ItemModel.Unbaked model) {
    }

    public record Unbaked(RangeSelectItemModelProperty property, float scale, List<Entry> entries,
                          Optional<ItemModel.Unbaked> fallback) implements ItemModel.Unbaked {
    }
}
