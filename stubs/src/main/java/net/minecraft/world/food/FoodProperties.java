// Plain stand-in for the host's net.minecraft.world.food.FoodProperties.
package net.minecraft.world.food;

public class FoodProperties {
    public static class Builder {
    }
}
