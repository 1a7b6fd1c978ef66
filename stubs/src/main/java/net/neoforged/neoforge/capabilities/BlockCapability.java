// Plain stand-in for the host's net.neoforged.neoforge.capabilities.BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A capability looked up on blocks; providers are registered per block entity type. */
public final class BlockCapability<T, C> {
    private final Identifier name;
    private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

    private BlockCapability(Identifier name) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(Identifier name) {
        return new BlockCapability<>(name);
    }

    public Identifier name() {
        return name;
    }

    @SuppressWarnings("unchecked")
    <BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Another provider for the same type replaces the earlier one here; the host keeps both
        // and asks them in registration order.
        providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) (ICapabilityProvider<?, C, T>) provider);
    }

    /** The capability of the block entity at {@code pos}, or null when none is registered for it. */
    public T getCapability(Level level, BlockPos pos, C context) {
        BlockEntity be = level.getBlockEntity(pos);
        return be == null ? null : getCapability(be, context);
    }

    public T getCapability(BlockEntity be, C context) {
        ICapabilityProvider<BlockEntity, C, T> provider = providers.get(be.getType());
        if (provider == null && name.getPath().equals("item_handler") && be instanceof net.minecraft.world.Container container
                && isVanilla(be)) {
            // As the host does for vanilla containers (chests, barrels, hoppers...) that no mod overrides.
            @SuppressWarnings("unchecked")
            T wrapped = (T) net.neoforged.neoforge.transfer.item.VanillaContainerWrapper.of(container);
            return wrapped;
        }
        return provider == null ? null : provider.getCapability(be, context);
    }

    /** A block entity of the game's own (the stand-in does not register the vanilla types by name). */
    private static boolean isVanilla(BlockEntity be) {
        return be.getClass().getName().startsWith("net.minecraft.");
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
