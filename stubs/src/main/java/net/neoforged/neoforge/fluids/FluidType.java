// Plain stand-in for the host's net.neoforged.neoforge.fluids.FluidType.
package net.neoforged.neoforge.fluids;

public class FluidType {
    public static class Properties {
    }
}
