// Plain stand-in for the host's net.neoforged.neoforge.fluids.BaseFlowingFluid.
package net.neoforged.neoforge.fluids;

public class BaseFlowingFluid {
    public static class Flowing {
    }
    public static class Properties {
    }
    public static class Source {
    }
}
