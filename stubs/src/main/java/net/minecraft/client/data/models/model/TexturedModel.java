// Plain stand-in for the host's net.minecraft.client.data.models.model.TexturedModel.
package net.minecraft.client.data.models.model;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** A template paired with the textures a block gives it. */
public class TexturedModel {
    public static final Provider CUBE = createDefault(TextureMapping::cube, ModelTemplates.CUBE_ALL);
    public static final Provider COLUMN = createDefault(TextureMapping::column, ModelTemplates.CUBE_COLUMN);

    private final TextureMapping mapping;
    private final ModelTemplate template;

    TexturedModel(TextureMapping mapping, ModelTemplate template) {
        this.mapping = mapping;
        this.template = template;
    }

    public TextureMapping getMapping() {
        return mapping;
    }

    public ModelTemplate getTemplate() {
        return template;
    }

    public Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) {
        return template.create(block, mapping, output);
    }

    public static Provider createDefault(Function<Block, TextureMapping> mapping, ModelTemplate template) {
        return block -> new TexturedModel(mapping.apply(block), template);
    }

    /** The textured model for a block. */
    @FunctionalInterface
    public interface Provider {
        TexturedModel get(Block block);

        default Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) {
            return get(block).create(block, output);
        }
    }
}
