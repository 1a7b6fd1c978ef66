package net.eltarix.upfall.compat.mc;

import java.util.function.Function;
import java.util.function.Supplier;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registration helpers. Thin passthroughs over the {@code DeferredRegister}
 * registration methods.
 */
public final class McRegistration {

    private McRegistration() {}

    /**
     * Registers a Block under {@code name} using a separately-built
     * {@link BlockBehaviour.Properties}. Pure passthrough of
     * {@link DeferredRegister.Blocks#registerBlock}; the properties builder
     * chain is kept at the call site.
     */
    public static <B extends Block> DeferredBlock<B> block(
        DeferredRegister.Blocks reg,
        String name,
        Function<BlockBehaviour.Properties, ? extends B> factory,
        BlockBehaviour.Properties properties
    ) {
        // The same Properties instance is handed out on every supplier call, so the factory must
        // not rely on getting a fresh builder.
        return reg.registerBlock(name, factory, () -> properties);
    }

    /**
     * Supplier overload: registers a Block under {@code name} using a
     * {@link BlockBehaviour.Properties} produced by the supplier.
     */
    public static <B extends Block> DeferredBlock<B> block(
        DeferredRegister.Blocks reg,
        String name,
        Function<BlockBehaviour.Properties, ? extends B> factory,
        Supplier<BlockBehaviour.Properties> properties
    ) {
        return reg.registerBlock(name, factory, properties);
    }

    /**
     * Registers a simple block under {@code name} with {@code properties}.
     * Pure passthrough of {@link DeferredRegister.Blocks#registerSimpleBlock}.
     */
    public static DeferredBlock<Block> simpleBlock(
        DeferredRegister.Blocks reg,
        String name,
        BlockBehaviour.Properties properties
    ) {
        // As with block, the captured Properties instance is reused as it is.
        return reg.registerSimpleBlock(name, () -> properties);
    }

    /** Supplier-deferred overload of {@link #simpleBlock(DeferredRegister.Blocks, String, BlockBehaviour.Properties)}. */
    public static DeferredBlock<Block> simpleBlock(
        DeferredRegister.Blocks reg,
        String name,
        Supplier<BlockBehaviour.Properties> properties
    ) {
        return reg.registerSimpleBlock(name, properties);
    }

    /**
     * Registers an Item produced by {@code factory} under {@code name} using
     * an already-built {@link Item.Properties}. Pure passthrough of
     * {@link DeferredRegister.Items#registerItem}; the builder chain is kept
     * at the call site.
     */
    public static <I extends Item> DeferredItem<I> item(
        DeferredRegister.Items reg,
        String name,
        Function<Item.Properties, ? extends I> factory,
        Item.Properties properties
    ) {
        // The already-built Properties object is shared, not copied per call.
        return reg.registerItem(name, factory, () -> properties);
    }

    /** Supplier overload of {@link #item(DeferredRegister.Items, String, Function, Item.Properties)}. */
    public static <I extends Item> DeferredItem<I> item(
        DeferredRegister.Items reg,
        String name,
        Function<Item.Properties, ? extends I> factory,
        Supplier<Item.Properties> properties
    ) {
        return reg.registerItem(name, factory, properties);
    }

    /**
     * Registers a simple item under {@code name} with {@code properties}.
     * Pure passthrough of {@link DeferredRegister.Items#registerSimpleItem}.
     */
    public static DeferredItem<Item> simpleItem(
        DeferredRegister.Items reg,
        String name,
        Item.Properties properties
    ) {
        return reg.registerSimpleItem(name, () -> properties);
    }

    /** Supplier-deferred overload of {@link #simpleItem(DeferredRegister.Items, String, Item.Properties)}. */
    public static DeferredItem<Item> simpleItem(
        DeferredRegister.Items reg,
        String name,
        Supplier<Item.Properties> properties
    ) {
        return reg.registerSimpleItem(name, properties);
    }

    /**
     * Registers a BlockItem under {@code name}. The {@code factory} maps
     * {@link Item.Properties} to the desired Item subclass, paired with the
     * already-registered block — typically
     * {@code properties -> new BlockItem(block.get(), properties)}. The
     * properties get the block description prefix.
     */
    public static <I extends Item> DeferredItem<I> blockItem(
        DeferredRegister.Items reg,
        String name,
        Function<Item.Properties, ? extends I> factory,
        Item.Properties properties
    ) {
        // The prefix is applied to the caller's Properties object itself, which is then returned.
        return reg.registerItem(name, factory, () -> properties.useBlockDescriptionPrefix());
    }

    /** Supplier-deferred overload of {@link #blockItem(DeferredRegister.Items, String, Function, Item.Properties)}. */
    public static <I extends Item> DeferredItem<I> blockItem(
        DeferredRegister.Items reg,
        String name,
        Function<Item.Properties, ? extends I> factory,
        Supplier<Item.Properties> properties
    ) {
        // Here the prefix is applied lazily to whatever the supplier produces when registration
        // runs.
        return reg.registerItem(name, factory, () -> properties.get().useBlockDescriptionPrefix());
    }

    /**
     * Registers a BlockItem with default {@link Item.Properties}. Convenience
     * wrapper for the common case.
     */
    public static <I extends Item> DeferredItem<I> blockItem(
        DeferredRegister.Items reg,
        String name,
        Function<Item.Properties, ? extends I> factory
    ) {
        // A new Properties is made for each registration, so nothing is shared between block
        // items.
        return blockItem(reg, name, factory, new Item.Properties());
    }

    /**
     * Builds a {@link BlockEntityType} for the given factory and blocks.
     * Pure passthrough of the {@link BlockEntityType} constructor.
     */
    public static <T extends BlockEntity> BlockEntityType<T> blockEntityType(
        BlockEntityType.BlockEntitySupplier<? extends T> factory,
        Block... blocks
    ) {
        // Any blocks omitted here are not valid hosts for this type.
        return new BlockEntityType<>(factory, blocks);
    }

    /**
     * Builds an {@code EntityType} keyed under {@code name} in
     * {@link Registries#ENTITY_TYPE}, in the mod's namespace. Pure passthrough
     * of {@link EntityType.Builder#build(ResourceKey)}.
     */
    public static <T extends Entity> EntityType<T> entityType(
        EntityType.Builder<T> builder,
        String name
    ) {
        // The key is always in the Upfall namespace, whatever mod the builder came from.
        return builder.build(ResourceKey.create(Registries.ENTITY_TYPE, Upfall.id(name)));
    }

    /**
     * Registers a spawn-egg item for {@code type}. {@code background} and
     * {@code highlight} are not used.
     */
    public static DeferredItem<Item> spawnEgg(DeferredRegister.Items reg, String name,
            Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight) {
        // type.get() runs only when the item is registered, so the entity type must be registered
        // before items are.
        return reg.registerItem(name, SpawnEggItem::new,
            () -> new Item.Properties().spawnEgg(type.get()));
    }
}
