package net.eltarix.upfall.advancement;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.eltarix.upfall.registry.ModTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fired when a player lights a Halo Portal with the Skyward Key. The instance has no condition
 * beyond the optional player predicate, so every lighting counts.
 */
public class PortalLitTrigger extends SimpleCriterionTrigger<PortalLitTrigger.Instance> {

    public Codec<Instance> codec() {
        return Instance.CODEC;
    }

    /** Grants the criterion to {@code player} for every listening instance. */
    public void trigger(ServerPlayer player) {
        trigger(player, instance -> true);
    }

    public record Instance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {

        public static final Codec<Instance> CODEC = RecordCodecBuilder.create(builder -> builder.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player)
        ).apply(builder, Instance::new));

        /** The criterion of the light-the-portal advancement: any player lighting any portal. */
        public static Criterion<Instance> lit() {
            return ModTriggers.PORTAL_LIT.get().createCriterion(new Instance(Optional.empty()));
        }
    }
}
