// Plain stand-in for the host's net.minecraft.client.data.models.ItemModelGenerators.
package net.minecraft.client.data.models;

import java.util.function.BiConsumer;

import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Writes item models and their definitions. */
public class ItemModelGenerators {
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public ItemModelGenerators(ItemModelOutput itemModelOutput, BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    /** A flat model from the item's own texture, shown as the item's model. */
    public void generateFlatItem(Item item, ModelTemplate template) {
        itemModelOutput.accept(item, ItemModelUtils.plainModel(createFlatItemModel(item, template)));
    }

    public Identifier createFlatItemModel(Item item, ModelTemplate template) {
        return template.create(ModelLocationUtils.getModelLocation(item), TextureMapping.layer0(item), modelOutput);
    }

    /** A flat model "item/<name><suffix>" from the texture of the same name. */
    public Identifier createFlatItemModel(Item item, String suffix, ModelTemplate template) {
        Identifier location = ModelLocationUtils.getModelLocation(item, suffix);
        return template.create(location, TextureMapping.layer0(new net.minecraft.client.resources.model.sprite.Material(location)), modelOutput);
    }
}
