// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarverConfiguration.
package net.minecraft.world.level.levelgen.carver;


import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderSet;
import net.minecraft.data.DataPaths;
import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;

public class CarverConfiguration implements FeatureConfiguration {
    /** Written out by its fields, not read back. */
    public static final MapCodec<CarverConfiguration> CODEC = MapCodec.assumeMapUnsafe(DataPaths.fieldsCodec("Carver configurations"));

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
