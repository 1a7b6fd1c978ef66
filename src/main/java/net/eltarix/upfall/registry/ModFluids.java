/*
 * Wires skywater across three registers: a FluidType here, source and flowing fluids here, and a
 * liquid block on ModBlocks.BLOCKS. The source, the flowing fluid and the block refer to one
 * another, so each reference is a holder that resolves later, which breaks the cycle. Both fluids
 * share one set of flow settings from skywaterProperties().
 */
package net.eltarix.upfall.registry;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Fluid registrations - the {@link FluidType} (its sounds, descriptionId and behaviour), the source
 * and flowing fluids and the liquid block. Skywater is a water-like fluid; its bucket is
 * {@link ModItems#SKYWATER_BUCKET}.
 */
public final class ModFluids {

    private ModFluids() {
    }

    /**
     * FluidType lives in a NeoForge registry and Fluid in the vanilla one, so two registers are
     * needed, and both must reach the event bus.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "upfall");

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "upfall");

    /**
     * fallDistanceModifier 0 cancels accumulated fall distance on entry, as water does, and
     * motionScale 0.014 sets how strongly the current pushes entities.
     */
    public static final DeferredHolder<FluidType, FluidType> SKYWATER_TYPE =
            FLUID_TYPES.register("skywater", () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("block.upfall.skywater")
                    .canSwim(true)
                    .canDrown(true)
                    .canExtinguish(true)
                    .canConvertToSource(true)
                    .supportsBoating(true)
                    .canHydrate(true)
                    .fallDistanceModifier(0F)
                    .motionScale(0.014D)
                    .pathType(PathType.WATER)
                    .adjacentPathType(null)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
                    .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.FIRE_EXTINGUISH)
            ));

    /**
     * Source and flowing fluids each call skywaterProperties() and get their own Properties
     * object, but both point at the same holders.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> SKYWATER = FLUIDS.register("skywater",
            () -> new BaseFlowingFluid.Source(skywaterProperties()));

    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_SKYWATER = FLUIDS.register("flowing_skywater",
            () -> new BaseFlowingFluid.Flowing(skywaterProperties()));

    /**
     * The factory calls SKYWATER.get(), so the source fluid must already be registered when the
     * block is built; PushReaction.DESTROY makes a piston break the block instead of moving it.
     */
    public static final DeferredBlock<LiquidBlock> SKYWATER_BLOCK = McRegistration.block(ModBlocks.BLOCKS, "skywater",
            props -> new LiquidBlock(SKYWATER.get(), props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).mapColor(MapColor.COLOR_LIGHT_BLUE).pushReaction(PushReaction.DESTROY)
    );

    /**
     * With levelDecreasePerBlock 1, flow drops one level per block, so from source level 8 it
     * spreads 7 blocks. It looks 4 blocks ahead for a downward slope and updates every 5 ticks.
     */
    private static BaseFlowingFluid.Properties skywaterProperties() {
        return new BaseFlowingFluid.Properties(SKYWATER_TYPE, SKYWATER, FLOWING_SKYWATER)
                .bucket(ModItems.SKYWATER_BUCKET)
                .block(SKYWATER_BLOCK)
                .slopeFindDistance(4)
                .levelDecreasePerBlock(1)
                .tickRate(5);
    }
}
