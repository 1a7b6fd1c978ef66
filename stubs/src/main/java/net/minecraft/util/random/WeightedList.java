// Plain stand-in for the host's net.minecraft.util.random.WeightedList.
package net.minecraft.util.random;

public class WeightedList {
}
