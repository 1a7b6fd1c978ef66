// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarverConfiguration.
package net.minecraft.world.level.levelgen.carver;

import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderSet;
import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;

public class CarverConfiguration implements FeatureConfiguration {
    /** Written out as the probability alone, not read back. */
    public static final MapCodec<CarverConfiguration> CODEC = new MapCodec<>() {
        @Override
        public <T> DataResult<CarverConfiguration> decode(DynamicOps<T> ops, Map<String, T> input) {
            return DataResult.error(() -> "Carver configurations are not read back");
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(CarverConfiguration input, DynamicOps<T> ops, Map<String, T> out) {
            out.put("probability", ops.createFloat(input.probability));
            return DataResult.success(out);
        }
    };

    public final float probability;
    public final HeightProvider y;
    public final FloatProvider yScale;
    public final VerticalAnchor lavaLevel;
    public final CarverDebugSettings debugSettings;
    public final HolderSet<Block> replaceable;

    public CarverConfiguration(float probability, HeightProvider y, FloatProvider yScale, VerticalAnchor lavaLevel,
                               CarverDebugSettings debugSettings, HolderSet<Block> replaceable) {
        this.probability = probability;
        this.y = y;
        this.yScale = yScale;
        this.lavaLevel = lavaLevel;
        this.debugSettings = debugSettings;
        this.replaceable = replaceable;
    }
}
