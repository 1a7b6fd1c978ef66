package net.eltarix.upfall.content.machines;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

/**
 * Builds block models out of axis-aligned cuboids. A model is a list of {@link ModelBox cuboids}
 * over a set of named textures, assembled with NeoForge's extended model template.
 */
public final class ModelBoxes {

    private ModelBoxes() {}

    /**
     * Generates a model out of the given cuboids, registers it to {@code output} under
     * {@code model}, and returns the registered id.
     *
     * @param textures texture name to material, for {@link ModelBox.Face#texture()} to resolve
     *                 against
     */
    public static Identifier create(
            final BiConsumer<Identifier, ModelInstance> output,
            final Identifier model,
            final Map<String, Material> textures,
            final List<ModelBox> boxes) {
        // Every texture name becomes a required slot bound to its material; the slot map then lets
        // a face find its slot by name.
        final Map<String, TextureSlot> slots = new HashMap<>();
        final TextureMapping mapping = new TextureMapping();

        final ExtendedModelTemplateBuilder template = ExtendedModelTemplateBuilder.builder()
                .parent(Identifier.withDefaultNamespace("block/block"));
        textures.forEach((name, material) -> {
            final TextureSlot slot = TextureSlot.create(name);
            slots.put(name, slot);
            template.requiredTextureSlot(slot);
            mapping.put(slot, material);
        });

        for (final ModelBox box : boxes) {
            template.element(element -> {
                element.from(box.x1(), box.y1(), box.z1()).to(box.x2(), box.y2(), box.z2());
                box.faces().forEach((direction, face) -> element.face(direction, builder -> {
                    // A face whose texture name is not among the textures gets no slot from this
                    // lookup.
                    builder.texture(slots.get(face.texture()));
                    if (face.uvs() != null) {
                        builder.uvs(face.uvs()[0], face.uvs()[1], face.uvs()[2], face.uvs()[3]);
                    }
                    if (face.cullface() != null) {
                        builder.cullface(face.cullface());
                    }
                }));
            });
        }

        // Builds on top of the vanilla block/block parent and writes the model through output
        // under the given id.
        return template.build().create(model, mapping, output);
    }
}
