// Plain stand-in for the host's net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Function;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

/** A standalone model read from one model file and baked into T; the plain bake has no faces. */
public final class SimpleUnbakedStandaloneModel<T> implements UnbakedStandaloneModel<T> {
    private final Identifier modelId;
    private final Function<Identifier, T> baker;

    private SimpleUnbakedStandaloneModel(Identifier modelId, Function<Identifier, T> baker) {
        this.modelId = modelId;
        this.baker = baker;
    }

    public static SimpleUnbakedStandaloneModel<BlockStateModelPart> simpleModelWrapper(Identifier modelId) {
        // Bakes no quads here, while NeoForge bakes the named model file's faces.
        return new SimpleUnbakedStandaloneModel<>(modelId,
                id -> new SimpleModelWrapper(new QuadCollection.Builder().build(), true, new Material(id)));
    }

    @Override
    public T bake() {
        return baker.apply(modelId);
    }
}
