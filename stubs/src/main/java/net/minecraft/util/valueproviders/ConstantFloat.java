// Plain stand-in for the host's net.minecraft.util.valueproviders.ConstantFloat.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class ConstantFloat extends FloatProvider {
    private final float value;

    private ConstantFloat(float value) {
        this.value = value;
    }

    public static ConstantFloat of(float value) {
        return new ConstantFloat(value);
    }

    public float getValue() {
        return value;
    }

    @Override
    public float sample(RandomSource random) {
        return value;
    }

    @Override
    public float getMinValue() {
        return value;
    }

    @Override
    public float getMaxValue() {
        return value;
    }
}
