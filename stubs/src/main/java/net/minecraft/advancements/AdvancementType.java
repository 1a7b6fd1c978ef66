// Plain stand-in for the host's net.minecraft.advancements.AdvancementType.
package net.minecraft.advancements;

public enum AdvancementType {
    TASK, CHALLENGE, GOAL;

    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
