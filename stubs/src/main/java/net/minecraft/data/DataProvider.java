// Plain stand-in for the host's net.minecraft.data.DataProvider.
package net.minecraft.data;

public interface DataProvider {
}
