// Plain stand-in for the host's net.minecraft.world.level.levelgen.DensityFunction.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public interface DensityFunction {
    double compute(FunctionContext context);

    void fillArray(double[] densities, ContextProvider provider);

    DensityFunction mapAll(Visitor visitor);

    double minValue();

    double maxValue();

    KeyDispatchDataCodec<? extends DensityFunction> codec();

    default DensityFunction clamp(double min, double max) {
        return DensityFunctions.clamp(this, min, max);
    }

    default DensityFunction abs() {
        return DensityFunctions.map(this, DensityFunctions.MapKind.ABS);
    }

    default DensityFunction square() {
        return DensityFunctions.map(this, DensityFunctions.MapKind.SQUARE);
    }

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();

        default Blender getBlender() {
            return Blender.empty();
        }
    }

    interface ContextProvider {
        FunctionContext forIndex(int index);

        void fillAllDirectly(double[] densities, DensityFunction function);
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }

    interface SimpleFunction extends DensityFunction {
        @Override
        default void fillArray(double[] densities, ContextProvider provider) {
            provider.fillAllDirectly(densities, this);
        }

        @Override
        default DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(this);
        }
    }

    interface Visitor {
        DensityFunction apply(DensityFunction function);

        default NoiseHolder visitNoise(NoiseHolder noise) {
            return noise;
        }
    }

    record NoiseHolder(Holder<NormalNoise.NoiseParameters> noiseData, NormalNoise noise) {
        /** Written out as the noise's key, not read back. */
        public static final Codec<NoiseHolder> CODEC = new Codec<>() {
            @Override
            public <T> com.mojang.serialization.DataResult<T> encode(NoiseHolder input,
                    com.mojang.serialization.DynamicOps<T> ops, T prefix) {
                return com.mojang.serialization.DataResult.success(ops.createString(input.noiseData().unwrapKey()
                    .map(k -> k.identifier().toString()).orElse("direct")));
            }

            @Override
            public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<NoiseHolder, T>> decode(
                    com.mojang.serialization.DynamicOps<T> ops, T input) {
                // Always fails in this stub; Minecraft's noise holder codec reads the holder back.
                return com.mojang.serialization.DataResult.error(() -> "Noise holders are not read back");
            }
        };

        public NoiseHolder(Holder<NormalNoise.NoiseParameters> noiseData) {
            this(noiseData, null);
        }

        public double getValue(double x, double y, double z) {
            return noise == null ? 0.0 : noise.getValue(x, y, z);
        }

        public double maxValue() {
            return noise == null ? 2.0 : noise.maxValue();
        }
    }
}
