// Plain stand-in for the host's net.minecraft.world.item.enchantment.LevelBasedValue.
package net.minecraft.world.item.enchantment;

public interface LevelBasedValue {
    float calculate(int level);

    static LevelBasedValue constant(float value) {
        return new Constant(value);
    }

    static LevelBasedValue perLevel(float perLevel) {
        return perLevel(perLevel, perLevel);
    }

    static LevelBasedValue perLevel(float base, float perLevelAfterFirst) {
        return new Linear(base, perLevelAfterFirst);
    }

    record Constant(float value) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return value;
        }
    }

    record Linear(float base, float perLevelAboveFirst) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }
}
