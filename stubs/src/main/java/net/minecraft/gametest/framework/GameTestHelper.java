// Plain stand-in for the host's net.minecraft.gametest.framework.GameTestHelper.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * What a test sees: its level, its structure's origin (test positions are relative to it) and
 * bounds, the actions it scheduled and whether it has finished. The stand-in runs no test, so
 * scheduled actions are only kept; a runner reads them and moves the clock on (advanceTick).
 */
public class GameTestHelper {
    /** An action scheduled at a tick, or run on every tick (onEachTick). */
    public record Scheduled(long tick, boolean everyTick, Runnable action) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final AABB bounds;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private long tick;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin, AABB bounds) {
        this.level = level;
        this.origin = origin;
        this.bounds = bounds;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public long getTick() {
        return tick;
    }

    /** Moves the test's clock on by one tick; whoever runs the test calls it once a tick. */
    public void advanceTick() {
        tick++;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }

    public List<Scheduled> scheduled() {
        return List.copyOf(scheduled);
    }

    public List<GameTestSequence> sequences() {
        return List.copyOf(sequences);
    }

    // -- positions ------------------------------------------------------------------------

    public BlockPos absolutePos(BlockPos relative) {
        // Only adds the origin: the host also turns the offset by the test's rotation about that
        // origin, so the two agree only for an unrotated test. The same holds for absoluteVec and
        // relativePos.
        return relative.offset(origin);
    }

    public Vec3 absoluteVec(Vec3 relative) {
        return relative.add(origin.getX(), origin.getY(), origin.getZ());
    }

    public BlockPos relativePos(BlockPos absolute) {
        return absolute.subtract(origin);
    }

    public AABB getBounds() {
        return bounds;
    }

    // -- outcome --------------------------------------------------------------------------

    public void succeed() {
        // Only sets a flag that the caller must read. In the host, succeed hands the result to the
        // running test, which then finishes.
        succeeded = true;
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void fail(Component message) {
        throw assertionException(message);
    }

    public GameTestAssertException assertionException(Component message) {
        return new GameTestAssertException(message, String.valueOf(message));
    }

    /** As the host does it: a sequence that waits until the check passes, then succeeds. */
    public void succeedWhen(Runnable check) {
        startSequence().thenWaitUntil(check).thenSucceed();
    }

    public void runAfterDelay(long ticks, Runnable action) {
        scheduled.add(new Scheduled(tick + ticks, false, action));
    }

    public void onEachTick(Runnable action) {
        scheduled.add(new Scheduled(tick, true, action));
    }

    public GameTestSequence startSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    // -- assertions -----------------------------------------------------------------------

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public void assertBlock(BlockPos pos, Predicate<Block> predicate, Function<Block, Component> message) {
        Block block = getBlockState(pos).getBlock();
        if (!predicate.test(block)) {
            throw new GameTestAssertException(message.apply(block), String.valueOf(message.apply(block)) + " at " + pos);
        }
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        Block found = getBlockState(pos).getBlock();
        assertTrue(found == block, "Expected " + block + ", got " + found + " at " + pos);
    }

    public void assertBlockNotPresent(Block block, BlockPos pos) {
        Block found = getBlockState(pos).getBlock();
        assertTrue(found != block, "Did not expect " + block + " at " + pos);
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, T value) {
        T found = getBlockState(pos).getValue(property);
        assertTrue(value.equals(found), "Expected " + property + " to be " + value + ", got " + found + " at " + pos);
    }

    public void assertEntityPresent(EntityType<?> type) {
        // Counts every entity of the type inside the bounds, whether or not it is alive; the
        // host's check counts only living ones.
        assertTrue(!entities(type).isEmpty(), "Expected " + type + " to exist");
    }

    public void assertItemEntityNotPresent(Item item) {
        assertTrue(itemEntities(item, getBounds()).isEmpty(), "Did not expect " + item + " item entity");
    }

    public void assertItemEntityCountIs(Item item, BlockPos pos, double range, int count) {
        Vec3 center = Vec3.atCenterOf(absolutePos(pos));
        AABB area = new AABB(center.subtract(range, range, range), center.add(range, range, range));
        int total = 0;
        for (ItemEntity entity : itemEntities(item, area)) {
            total += entity.getItem().getCount();
        }
        assertTrue(total == count, "Expected " + count + " " + item + " items, got " + total);
    }

    // -- world access ---------------------------------------------------------------------

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(absolutePos(pos));
    }

    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        BlockEntity entity = level.getBlockEntity(absolutePos(pos));
        if (!type.isInstance(entity)) {
            throw new GameTestAssertException("Expected " + type.getSimpleName() + " at " + pos + ", got " + entity);
        }
        return type.cast(entity);
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, 3);
    }

    public void destroyBlock(BlockPos pos) {
        level.destroyBlock(absolutePos(pos), false);
    }

    public void setTime(long time) {
        level.setDayTime(time);
    }

    /** As the host: the player's use on the block with the main hand, through its game mode. */
    public void useBlock(BlockPos pos, Player player) {
        BlockPos at = absolutePos(pos);
        net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(
                Vec3.atCenterOf(at), net.minecraft.core.Direction.NORTH, at, true);
        net.minecraft.world.InteractionHand hand = net.minecraft.world.InteractionHand.MAIN_HAND;
        ServerPlayer server = (ServerPlayer) player;
        server.gameMode.useItemOn(server, level, player.getItemInHand(hand), hand, hit);
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        return spawn(type, Vec3.atBottomCenterOf(pos));
    }

    public <E extends Entity> E spawn(EntityType<E> type, int x, int y, int z) {
        return spawn(type, new BlockPos(x, y, z));
    }

    public <E extends Entity> E spawn(EntityType<E> type, Vec3 pos) {
        E entity = type.create(level, net.minecraft.world.entity.EntitySpawnReason.STRUCTURE);
        if (entity == null) {
            throw new GameTestAssertException("Failed to create " + type);
        }
        Vec3 at = absoluteVec(pos);
        entity.snapTo(at.x, at.y, at.z, entity.getYRot(), entity.getXRot());
        level.addFreshEntity(entity);
        return entity;
    }

    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, BlockPos pos) {
        E mob = spawn(type, pos);
        // The stub sets the NoAI flag. The host instead removes the mob's goals and brain
        // behaviours through removeFreeWill.
        mob.setNoAi(true);
        return mob;
    }

    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, int x, int y, int z) {
        return spawnWithNoFreeWill(type, new BlockPos(x, y, z));
    }

    public ItemEntity spawnItem(Item item, BlockPos pos) {
        Vec3 at = Vec3.atCenterOf(absolutePos(pos));
        ItemEntity entity = new ItemEntity(level, at.x, at.y, at.z, new net.minecraft.world.item.ItemStack(item, 1));
        entity.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(entity);
        return entity;
    }

    public Player makeMockPlayer(GameType gameType) {
        // The stub gives a real server player, added to the level, with its game mode set. The
        // host gives an anonymous Player whose creative and spectator checks follow the game type.
        ServerPlayer player = makeMockServerPlayerInLevel();
        player.setGameMode(gameType);
        return player;
    }

    /** As the host: a new player each call, placed in the level and the server's player list. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level);
        Vec3 at = absoluteVec(Vec3.ZERO);
        player.snapTo(at.x, at.y, at.z, 0.0F, 0.0F);
        level.addNewPlayer(player);
        return player;
    }

    private List<? extends Entity> entities(EntityType<?> type) {
        return level.getEntities((Entity) null, getBounds(), e -> e.getType() == type);
    }

    private List<ItemEntity> itemEntities(Item item, AABB area) {
        return level.getEntitiesOfClass(ItemEntity.class, area, e -> e.getItem().is(item));
    }
}
