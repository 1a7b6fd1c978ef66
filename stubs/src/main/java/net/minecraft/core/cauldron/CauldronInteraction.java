// Plain stand-in for the host's net.minecraft.core.cauldron.CauldronInteraction.
package net.minecraft.core.cauldron;

public class CauldronInteraction {
    public static class Dispatcher {
    }
}
