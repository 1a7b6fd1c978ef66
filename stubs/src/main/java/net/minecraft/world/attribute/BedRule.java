// Plain stand-in for the host's net.minecraft.world.attribute.BedRule.
package net.minecraft.world.attribute;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record BedRule(Rule canSleep, Rule canSetSpawn, boolean explodes, Optional<Component> errorMessage) {
    public static final BedRule CAN_SLEEP_WHEN_DARK = new BedRule(Rule.WHEN_DARK, Rule.ALWAYS, false, Optional.empty());

    public boolean canSleep(Level level) {
        return canSleep.test(level);
    }

    public boolean canSetSpawn(Level level) {
        return canSetSpawn.test(level);
    }

    public Player.BedSleepingProblem asProblem() {
        return new Player.BedSleepingProblem(errorMessage.orElse(null));
    }

    public enum Rule {
        ALWAYS, WHEN_DARK, NEVER;

        public boolean test(Level level) {
            return switch (this) {
                case ALWAYS -> true;
                case NEVER -> false;
                case WHEN_DARK -> {
                    long time = level.getDayTime() % 24000L;
                    yield time >= 12542L && time <= 23459L;
                }
            };
        }
    }
}
