// Plain stand-in for the host's net.neoforged.neoforge.common.ItemAbilities.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility AXE_STRIP = new ItemAbility("axe_strip");

    private ItemAbilities() {
    }
}
