// Plain stand-in for the host's net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

/** A player's hunger: the food level (0 to 20) and the saturation, which never exceeds it. */
public class FoodData {
    private static final int MAX_FOOD = 20;

    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;

    public void eat(FoodProperties food) {
        foodLevel = Math.max(0, Math.min(MAX_FOOD, foodLevel + food.nutrition()));
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturationLevel + food.saturation()));
    }

    public boolean needsFood() {
        return foodLevel < MAX_FOOD;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
