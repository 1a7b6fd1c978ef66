package net.eltarix.upfall.content.quantum;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The quantum module's advancement criterion triggers: opening a Shifting Vault's chest and
 * completing a quantum incantation.
 */
public final class QuantumTriggers {

    /**
     * This class only holds registrations and is never instantiated.
     */
    private QuantumTriggers() {}

    /** Must be attached to the mod bus, or the holders below never resolve. */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "upfall");

    /** Fired by the Shifting Chest when a player opens it. */
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> VAULT_OPENED =
            TRIGGERS.register("vault_opened", PlayerTrigger::new);

    /** Fired by the Quantum Pedestal when an incantation completes for its caster. */
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> INCANTATION =
            TRIGGERS.register("incantation", PlayerTrigger::new);

    /**
     * A trigger with no condition beyond the optional player predicate, so every firing counts.
     */
    public static class PlayerTrigger extends SimpleCriterionTrigger<PlayerTrigger.Instance> {

        @Override
        public Codec<Instance> codec() {
            return Instance.CODEC;
        }

        /** Grants the criterion to {@code player} for every listening instance. */
        public void trigger(ServerPlayer player) {
            // The test always passes, so only each instance's optional player predicate can stop
            // the grant.
            trigger(player, instance -> true);
        }

        /** The criterion of an advancement granted by any firing of this trigger. */
        public Criterion<Instance> criterion() {
            // An empty player predicate matches any player.
            return createCriterion(new Instance(Optional.empty()));
        }

        public record Instance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {

            /**
             * The "player" field is optional. Leaving it out of the advancement JSON decodes to an
             * empty predicate.
             */
            public static final Codec<Instance> CODEC = RecordCodecBuilder.create(builder -> builder.group(
                    EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player)
            ).apply(builder, Instance::new));
        }
    }
}
