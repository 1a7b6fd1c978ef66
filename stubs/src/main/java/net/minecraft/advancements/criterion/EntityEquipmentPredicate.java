// Plain stand-in for the host's net.minecraft.advancements.criterion.EntityEquipmentPredicate.
package net.minecraft.advancements.criterion;

public class EntityEquipmentPredicate {
    public static class Builder {
    }
}
