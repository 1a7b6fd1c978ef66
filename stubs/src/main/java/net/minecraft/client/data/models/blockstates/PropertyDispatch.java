// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.PropertyDispatch.
package net.minecraft.client.data.models.blockstates;

public class PropertyDispatch<T> {
    public static class C1<T, U> {
    }
}
