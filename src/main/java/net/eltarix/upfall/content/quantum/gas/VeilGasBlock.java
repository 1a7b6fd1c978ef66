package net.eltarix.upfall.content.quantum.gas;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.quantum.QuantumDamageTypes;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Veil Gas: the still, invisible gas filling the quantum caves. It has no collision and cannot be
 * targeted, and it hurts every living entity standing in it without veil protection on its head
 * ({@link VeilProtection}): {@code GAS_DAMAGE} every {@code GAS_DAMAGE_INTERVAL} ticks, with the
 * {@code veil_gas} damage type. Players who wear protection see it (the Veil), with motes
 * drifting through it.
 */
public class VeilGasBlock extends Block {

    public static final MapCodec<VeilGasBlock> CODEC = simpleCodec(VeilGasBlock::new);

    public VeilGasBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No outline: clicks and the crosshair pass through the gas like through air.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean intersects) {
        // Damage is only dealt on the server, and only to living entities that are still alive.
        if (!(level instanceof ServerLevel server) || !(entity instanceof LivingEntity living) || !living.isAlive()) {
            return;
        }
        // Spectators are never hurt.
        if (living instanceof Player player && player.isSpectator()) {
            return;
        }
        // The interval follows each entity's own tick count, so a crowd in the gas is not hurt in
        // lockstep; an entity touching several gas blocks in one tick is still hurt once, as the
        // hit's invulnerability frames swallow the others.
        int interval = Math.max(1, UpfallConfig.getInt(UpfallConfig.GAS_DAMAGE_INTERVAL));
        if (living.tickCount % interval != 0 || VeilProtection.isProtected(living)) {
            return;
        }
        float damage = (float) UpfallConfig.getDouble(UpfallConfig.GAS_DAMAGE);
        // A damage setting of zero or less turns the harm off while the gas stays.
        if (damage > 0) {
            McEntities.hurt(living, server.damageSources().source(QuantumDamageTypes.VEIL_GAS), damage);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Everyone hears the gas now and then, seen or not.
        if (random.nextInt(600) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, QuantumSounds.GAS_HISS.get(),
                    SoundSource.AMBIENT, 0.4F, 0.8F + random.nextFloat() * 0.4F, false);
        }
        // Only a protected local player sees the Veil, and with it the motes drifting in the gas.
        // One block in eight emits per frame, so a large cave does not flood the particle engine.
        if (random.nextInt(8) != 0) {
            return;
        }
        Player player = VeilGasClientHooks.localPlayer();
        if (player == null || !VeilProtection.isProtected(player)) {
            return;
        }
        level.addParticle(QuantumParticles.VEIL_MOTE.get(),
                pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                (random.nextDouble() - 0.5) * 0.01, (random.nextDouble() - 0.3) * 0.01, (random.nextDouble() - 0.5) * 0.01);
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // Faces between two gas blocks are hidden, so a cave of gas reads as one volume.
        return adjacentState.is(this) || super.skipRendering(state, adjacentState, side);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Sky light passes down through the gas as it does through air.
        return true;
    }
}
