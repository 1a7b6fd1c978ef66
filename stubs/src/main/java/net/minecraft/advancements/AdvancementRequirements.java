// Plain stand-in for the host's net.minecraft.advancements.AdvancementRequirements.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return new AdvancementRequirements(criteria.stream().map(List::of).toList());
    }

    public static AdvancementRequirements anyOf(Collection<String> criteria) {
        return new AdvancementRequirements(List.of(List.copyOf(criteria)));
    }

    /** True when every group has at least one completed criterion. */
    public boolean test(java.util.function.Predicate<String> done) {
        // With no groups, as in EMPTY, this returns true, whereas Minecraft's test returns false
        // for empty requirements.
        for (List<String> group : requirements) {
            if (group.stream().noneMatch(done)) return false;
        }
        return true;
    }

    public interface Strategy {
        Strategy AND = AdvancementRequirements::allOf;
        Strategy OR = AdvancementRequirements::anyOf;

        AdvancementRequirements create(Collection<String> criteria);
    }
}
