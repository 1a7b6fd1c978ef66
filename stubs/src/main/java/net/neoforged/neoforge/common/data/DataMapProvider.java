// Plain stand-in for the host's net.neoforged.neoforge.common.data.DataMapProvider.
package net.neoforged.neoforge.common.data;

public class DataMapProvider {
    public static class Builder<T, U> {
    }
}
