// Plain stand-in for the host's net.minecraft.client.resources.model.ModelManager.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

/** Holds the baked models. */
public class ModelManager {
    private final Map<StandaloneModelKey<?>, Object> standaloneModels = new HashMap<>();

    /** Bakes the standalone models registered with the model event. */
    public void bakeStandaloneModels(Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models) {
        models.forEach((key, model) -> standaloneModels.put(key, model.bake()));
    }

    private final BlockModelShaper blockModelShaper = new BlockModelShaper();

    public BlockModelShaper getBlockModelShaper() {
        return blockModelShaper;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStandaloneModel(StandaloneModelKey<T> key) {
        return (T) standaloneModels.get(key);
    }
}
