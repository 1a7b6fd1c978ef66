// Plain stand-in for the host's net.minecraft.advancements.criterion.SimpleCriterionTrigger.
package net.minecraft.advancements.criterion;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** A trigger that records each fire: the player and the instances that matched. */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final List<ServerPlayer> fired = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();

    /** Registers an instance (as an advancement in progress would) so fires can be matched against it. */
    public void addListener(T instance) {
        listeners.add(instance);
    }

    /** Records a fire for {@code player}; returns the listening instances that matched. */
    protected List<T> trigger(ServerPlayer player, Predicate<T> predicate) {
        // Tests every listener, not only this player's as the real trigger does.
        fired.add(player);
        List<T> matched = new ArrayList<>();
        for (T instance : listeners) {
            if (predicate.test(instance)) matched.add(instance);
        }
        return matched;
    }

    /** Players this trigger fired for, in order. */
    public List<ServerPlayer> fired() {
        return fired;
    }

    public interface SimpleInstance extends net.minecraft.advancements.CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
