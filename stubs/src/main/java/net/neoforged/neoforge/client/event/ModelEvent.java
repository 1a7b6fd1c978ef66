// Plain stand-in for the host's net.neoforged.neoforge.client.event.ModelEvent.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.model.ModelBakery;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

/**
 * The host's event implements IModBusEvent; this stub does not.
 */
public abstract class ModelEvent extends Event {
    /** Posted after baking; listeners may swap the baked models. */
    public static class ModifyBakingResult extends ModelEvent {
        private final ModelBakery.BakingResult bakingResult;

        public ModifyBakingResult(ModelBakery.BakingResult bakingResult) {
            this.bakingResult = bakingResult;
        }

        public ModelBakery.BakingResult getBakingResult() {
            return bakingResult;
        }
    }

    /** Standalone models to bake, by key. */
    public static class RegisterStandalone extends ModelEvent {
        private final Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models = new LinkedHashMap<>();

        public <T> void register(StandaloneModelKey<T> key, UnbakedStandaloneModel<T> model) {
            models.put(key, model);
        }

        /** What was registered, in order. */
        public Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models() {
            return Collections.unmodifiableMap(models);
        }
    }
}
