// Plain stand-in for the host's net.minecraft.world.level.levelgen.SurfaceRules.
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/** Surface rules as plain data: conditions and rules keep what they are given. */
public final class SurfaceRules {
    private SurfaceRules() {
    }

    public static final ConditionSource ON_FLOOR = stoneDepthCheck(0, false, CaveSurface.FLOOR);
    public static final ConditionSource UNDER_FLOOR = stoneDepthCheck(0, true, CaveSurface.FLOOR);
    public static final ConditionSource ON_CEILING = stoneDepthCheck(0, false, CaveSurface.CEILING);
    public static final ConditionSource UNDER_CEILING = stoneDepthCheck(0, true, CaveSurface.CEILING);

    /**
     * This is an empty marker here, so a condition can't be evaluated, unlike the game, where a
     * condition source is a function from the surface context to a condition. The records below
     * keep only their fields.
     */
    public interface ConditionSource {
    }

    /**
     * This is an empty marker here too, unlike the game, where a rule source applied to the
     * surface context yields a rule that gives a block state per position.
     */
    public interface RuleSource {
    }

    public record StoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange, CaveSurface surfaceType)
        implements ConditionSource {
    }

    public record YConditionSource(VerticalAnchor anchor, int surfaceDepthMultiplier, boolean addStoneDepth)
        implements ConditionSource {
    }

    public record BiomeConditionSource(List<ResourceKey<Biome>> biomes) implements ConditionSource {
    }

    public record NoiseThresholdConditionSource(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold,
                                                double maxThreshold) implements ConditionSource {
    }

    public record VerticalGradientConditionSource(String randomName, VerticalAnchor trueAtAndBelow,
                                                  VerticalAnchor falseAtAndAbove) implements ConditionSource {
    }

    public record NotConditionSource(ConditionSource target) implements ConditionSource {
    }

    public enum Steep implements ConditionSource {
        INSTANCE
    }

    public record BlockRuleSource(BlockState resultState) implements RuleSource {
    }

    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {
    }

    public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {
    }

    public static ConditionSource stoneDepthCheck(int offset, boolean addSurfaceDepth, CaveSurface surface) {
        return new StoneDepthCheck(offset, addSurfaceDepth, 0, surface);
    }

    public static ConditionSource stoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange,
                                                  CaveSurface surface) {
        return new StoneDepthCheck(offset, addSurfaceDepth, secondaryDepthRange, surface);
    }

    public static ConditionSource yBlockCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return new YConditionSource(anchor, surfaceDepthMultiplier, false);
    }

    public static ConditionSource yStartCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return new YConditionSource(anchor, surfaceDepthMultiplier, true);
    }

    @SafeVarargs
    public static ConditionSource isBiome(ResourceKey<Biome>... biomes) {
        return new BiomeConditionSource(List.of(biomes));
    }

    public static ConditionSource noiseCondition(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold) {
        return noiseCondition(noise, minThreshold, Double.MAX_VALUE);
    }

    public static ConditionSource noiseCondition(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold,
                                                 double maxThreshold) {
        return new NoiseThresholdConditionSource(noise, minThreshold, maxThreshold);
    }

    public static ConditionSource verticalGradient(String randomName, VerticalAnchor trueAtAndBelow,
                                                   VerticalAnchor falseAtAndAbove) {
        return new VerticalGradientConditionSource(randomName, trueAtAndBelow, falseAtAndAbove);
    }

    public static ConditionSource not(ConditionSource target) {
        return new NotConditionSource(target);
    }

    public static ConditionSource steep() {
        return Steep.INSTANCE;
    }

    public static RuleSource state(BlockState state) {
        return new BlockRuleSource(state);
    }

    /**
     * An empty argument list gives an empty sequence in this stub, whereas the game rejects a
     * sequence with no rules.
     */
    public static RuleSource sequence(RuleSource... rules) {
        return new SequenceRuleSource(List.of(rules));
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) {
        return new TestRuleSource(condition, rule);
    }
}
