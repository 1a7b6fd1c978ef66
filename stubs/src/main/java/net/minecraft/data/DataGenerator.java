// Plain stand-in for the host's net.minecraft.data.DataGenerator.
package net.minecraft.data;

public class DataGenerator {
}
