package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.ItemSink;
import net.eltarix.upfall.compat.mc.McItemHandlers;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An entrance's server-side state. It exposes an {@link ItemSink} through its {@link #inlet() inlet},
 * and holds each accepted stack as a {@link Transit} with a countdown until it arrives at the outlet.
 *
 * <p>The transit time is the route's block count plus one approach step, divided by the travel speed.
 * When the countdown ends, the stack is offered to whatever sits in front of the outlet; any leftover
 * is spawned there as an item entity with a pickup delay, a poof and a {@code POP}.</p>
 *
 * <p>Acceptance is all-or-nothing: a full buffer or a network without a route rejects the stack, and
 * the sender keeps it.</p>
 */
public class PneumaticPipeEntranceBlockEntity extends UpfallBlockEntity {

    /** The buffer ceiling. */
    public static final int MAX_IN_TRANSIT = 256;

    private static final int ROUTE_CACHE_TICKS = 10;

    private final List<Transit> transit = new ArrayList<>();
    private final ItemSink inlet = new Inlet();

    /** Route lookups are cached for {@link #ROUTE_CACHE_TICKS} ticks. */
    private Optional<PipeRoute> cachedRoute = Optional.empty();
    /**
     * Starting one full cache period in the past makes the first route() call compute a route at
     * any game time, including time 0.
     */
    private long routeComputedAt = -ROUTE_CACHE_TICKS;

    /** One suspended item: the stack, and how many ticks remain until it lands. */
    private static final class Transit {
        final ItemStack stack;
        int ticks;

        Transit(ItemStack stack, int ticks) {
            this.stack = stack;
            this.ticks = ticks;
        }
    }

    public PneumaticPipeEntranceBlockEntity(BlockPos pos, BlockState state) {
        super(PneumaticPipes.ENTRANCE.get(), pos, state);
    }

    /** The inlet face of the machine, usable like any other ItemSink. */
    public ItemSink inlet() {
        return inlet;
    }

    public int inTransit() {
        return transit.size();
    }

    /** The transit formula, exposed: blocks travelled plus the approach step, at the travel speed. */
    public static int travelTicks(PipeRoute route) {
        // 0.8 blocks per tick, rounded up and never below 1. A 3-block route takes ceil(4 / 0.8) =
        // 5 ticks; a 0-block route takes ceil(1.25) = 2.
        return Math.max(1, (int) Math.ceil((route.length() + 1) / 0.8F));
    }

    /** The cached route, recomputed only on cache lapse or when the cached route is no longer intact. */
    public Optional<PipeRoute> route() {
        if (level == null) return Optional.empty();
        long time = level.getGameTime();
        // A cached route is reused for at most ROUTE_CACHE_TICKS ticks, and is dropped sooner once
        // PipeNetwork reports it broken. A cached empty result is kept for the whole period.
        if (time - routeComputedAt >= ROUTE_CACHE_TICKS
                || cachedRoute.map(r -> !PipeNetwork.isIntact(level, r)).orElse(false)) {
            cachedRoute = PipeNetwork.findRoute(level, worldPosition, exit -> true);
            routeComputedAt = time;
        }
        return cachedRoute;
    }

    private Direction facing() {
        return getBlockState().getValue(BlockStateProperties.FACING);
    }

    /** Would this entrance take the stack right now (room, and a route to send it down)? */
    private boolean accept(ItemStack stack, boolean simulate) {
        return accept(stack, simulate, 0);
    }

    private boolean accept(ItemStack stack, boolean simulate, int pending) {
        // The pending count lets a simulated batch reserve its slots, so the stacks an ItemSink
        // sender has already queued still fit under MAX_IN_TRANSIT once they are committed.
        if (stack.isEmpty() || transit.size() + pending >= MAX_IN_TRANSIT) return false;
        Optional<PipeRoute> route = route();
        if (route.isEmpty()) return false;
        if (!simulate) {
            // The buffer keeps its own copy, so later changes the caller makes to its stack do not
            // reach the item in transit. The travel time is fixed here from the route as it is
            // now.
            transit.add(new Transit(stack.copy(), travelTicks(route.get())));
            setChanged();
        }
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PneumaticPipeEntranceBlockEntity entrance) {
        entrance.tick((ServerLevel) level, pos);
    }

    private void tick(ServerLevel level, BlockPos pos) {
        if (!transit.isEmpty()) {
            // Arrivals are gathered first and delivered after the loop. deliver() works on the
            // level and the route, not on this list, and the iterator is finished before any of
            // that runs.
            List<ItemStack> arrived = new ArrayList<>();
            Iterator<Transit> it = transit.iterator();
            while (it.hasNext()) {
                Transit item = it.next();
                // A stack loaded with no saved tick count starts at 0 and arrives on the next
                // tick.
                if (--item.ticks <= 0) {
                    arrived.add(item.stack);
                    it.remove();
                }
            }
            arrived.forEach(stack -> deliver(level, stack));
            setChanged();
        }

        Direction facing = facing();
        AABB mouth = new AABB(pos.relative(facing));

        // Players near the mouth who want to enter start a pipe ride.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, mouth.inflate(1.0))) {
            if (PipeTravel.wantsToEnter(player, pos, facing)) PipeTravel.tryStart(player, pos);
        }

        // Every fourth tick, item entities in the mouth are swallowed until the entrance refuses one.
        if ((level.getGameTime() + pos.asLong()) % 4L != 0L) return;

        boolean swallowed = false;
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, mouth,
                e -> e.isAlive() && !e.getItem().isEmpty())) {
            // Swallowing stops at the first refusal. A full buffer or a missing route would refuse
            // every later entity in this pass as well.
            if (!accept(item.getItem(), false)) break;
            // The entity is discarded only after accept() has stored a copy of its stack, so the
            // item is never duplicated or lost.
            item.discard();
            swallowed = true;
        }
        if (swallowed) {
            Vec3 at = Vec3.atCenterOf(pos).add(PipeTravel.directionVec(facing).scale(0.6));
            level.playSound(null, pos, PneumaticPipes.ITEM.get(), SoundSource.BLOCKS,
                    0.5f, 0.9f + level.getRandom().nextFloat() * 0.2f);
            level.sendParticles(ParticleTypes.POOF, at.x, at.y, at.z, 3, 0.2, 0.2, 0.2, 0.01);
        }
    }

    /**
     * The countdown elapsed: insert the stack into the block in front of the outlet when there is a
     * route, spawn whatever is left as an item entity, and always play {@code POP}.
     */
    private void deliver(ServerLevel level, ItemStack stack) {
        Optional<PipeRoute> route = route();
        BlockPos origin;
        Direction facing;
        if (route.isPresent()) {
            origin = route.get().exit();
            facing = route.get().exitFacing();
            // Offer the stack to whatever sits in front of the outlet first.
            BlockPos target = origin.relative(facing);
            // The stack is inserted through the target's face that points back at the outlet. Only
            // the leftover is spawned below.
            stack = McItemHandlers.insert(level, target, facing.getOpposite(), stack, false, true);
        } else {
            // With no route the stack pops out in front of the entrance itself, so an item is not
            // lost when the network is broken.
            origin = worldPosition;
            facing = facing();
        }

        if (!stack.isEmpty()) {
            Vec3 normal = PipeTravel.directionVec(facing);
            Vec3 at = Vec3.atCenterOf(origin).add(normal.scale(0.75));
            // Horizontal exits get a small upward lift so the item clears the ground in front of
            // the outlet.
            Vec3 motion = normal.scale(0.25).add(0, facing.getAxis().isHorizontal() ? 0.1 : 0, 0);
            ItemEntity entity = new ItemEntity(level, at.x, at.y - (facing == Direction.DOWN ? 0.25 : 0.125), at.z,
                    stack, motion.x, motion.y, motion.z);
            // The pickup delay keeps the spawned item from being taken up at once, even at the
            // entrance's own mouth.
            entity.setPickUpDelay(10);
            level.addFreshEntity(entity);
            level.sendParticles(ParticleTypes.POOF, at.x, at.y, at.z, 2, 0.15, 0.15, 0.15, 0.01);
        }
        level.playSound(null, origin, PneumaticPipes.POP.get(), SoundSource.BLOCKS,
                0.4f, 1.1f + level.getRandom().nextFloat() * 0.2f);
    }

    /** Drops every stack still in transit at the entrance and empties the buffer. */
    public void dropContents() {
        if (level == null) return;
        for (Transit item : transit) {
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), item.stack);
        }
        // The buffer is cleared so that a second call cannot drop the same stacks again.
        transit.clear();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Stacks still in transit are dropped before the block goes, otherwise they would be lost
        // along with it.
        dropContents();
    }

    @Override
    protected void saveData(DataOut out) {
        DataOut.ChildList list = out.childList("Transit");
        for (Transit item : transit) {
            DataOut entry = list.add();
            entry.putItem("Item", item.stack);
            entry.putInt("Ticks", item.ticks);
        }
    }

    @Override
    protected void loadData(DataIn in) {
        // The buffer is cleared first so that loading replaces what is held instead of adding to
        // it. Empty saved stacks are skipped.
        transit.clear();
        for (DataIn entry : in.childList("Transit")) {
            ItemStack stack = entry.getItem("Item");
            if (!stack.isEmpty()) transit.add(new Transit(stack, entry.getIntOr("Ticks", 0)));
        }
    }

    /** The inlet face: the transit buffer itself, gated by capacity and route. */
    private final class Inlet implements ItemSink {
        @Override
        public boolean valid(ItemStack stack) {
            // Any item passes this check; acceptable() is where the capacity and the route are
            // enforced.
            return true;
        }

        @Override
        public int acceptable(ItemStack stack, List<ItemStack> pending) {
            // The whole count or nothing, which matches the all-or-nothing acceptance.
            return PneumaticPipeEntranceBlockEntity.this.accept(stack, true, pending.size()) ? stack.getCount() : 0;
        }

        @Override
        public void accept(ItemStack stack) {
            // A refusal here is not reported back. The sender is expected to have called
            // acceptable() first.
            PneumaticPipeEntranceBlockEntity.this.accept(stack, false);
        }
    }
}
