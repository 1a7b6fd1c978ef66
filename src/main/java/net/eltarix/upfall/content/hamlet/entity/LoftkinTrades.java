/*
 * Builds the trade offers of a Loftkin. fill first adds every staple listing, then draws up to
 * five listings without repeats from the pool, then draws one or two map listings the same way,
 * appending each offer a listing yields to the given MerchantOffers in that order. Each listing is
 * a lambda made by offer or map that builds a fresh MerchantOffer each time it is called. Map
 * listings need a ServerLevel and a map stack from ExplorerMaps, and return null without them. The
 * staples, pool and maps lists are rebuilt on every call, so no list is shared between calls.
 */
package net.eltarix.upfall.content.hamlet.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;

import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ExplorerMaps;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * What a Loftkin will part with, and for what: fixed staples, a random pick
 * from a pool, and one or two explorer maps.
 */
public final class LoftkinTrades {

    /** Additional random stock beyond the staples. */
    private static final int POOL_PICKS = 5;

    /** At most this many map listings per Loftkin; at least one is drawn. */
    private static final int MAX_MAP_PICKS = 2;

    private LoftkinTrades() {
    }

    /** Always on offer. */
    private static List<Listing> staples() {
        // Three listings; the third takes two costs, ten nimbusite ingots plus four gildfruit, for
        // one smithing template usable once.
        return List.of(
                offer(ModItems.RAW_NIMBUSITE.get(), 2, null, 0, HamletItems.ZIPLINE_HANDLE.get(), 1, 4, 10),
                offer(ModItems.CLOUDBERRY.get(), 4, null, 0, HamletBlocks.ROPE.get(), 6, 16, 2),
                offer(ModItems.NIMBUSITE_INGOT.get(), 10, ModItems.GILDFRUIT.get(), 4,
                        ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), 1, 1, 30));
    }

    /** A random handful from here fills out the stock. */
    private static List<Listing> pool() {
        // Wrapped in an ArrayList so the canopy loop below can append to the eleven fixed entries.
        List<Listing> pool = new ArrayList<>(List.of(
                offer(ModItems.NIMBUSITE_INGOT.get(), 1, null, 0, HamletBlocks.ZIPLINE_ANCHOR.get(), 2, 8, 5),
                offer(ModItems.CLOUDBERRY.get(), 6, null, 0, HamletBlocks.ROPE_ANCHOR.get(), 3, 12, 2),
                offer(ModItems.GILDFRUIT.get(), 1, null, 0, HamletBlocks.CLOUD_LANTERN.get(), 4, 12, 3),
                offer(ModItems.CLOUDBERRY.get(), 3, null, 0, HamletBlocks.WOVEN_PLANKS.get(), 8, 16, 2),
                offer(ModItems.GILDFRUIT.get(), 2, null, 0, HamletBlocks.ROPE_BRIDGE.get(), 8, 12, 3),
                offer(ModItems.RAW_NIMBUSITE.get(), 3, null, 0, ModItems.CLOUDBERRY_TART.get(), 2, 12, 3),
                offer(ModBlocks.DENSE_CLOUD.get(), 8, null, 0, ModBlocks.MISTGLOW_CRYSTAL.get(), 2, 12, 3),
                offer(ModItems.LEVITITE_SHARD.get(), 1, null, 0, ModItems.NIMBUSITE_INGOT.get(), 3, 6, 15),
                offer(ModItems.CLOUDBERRY.get(), 8, null, 0, ModItems.GILDFRUIT.get(), 1, 12, 2),
                offer(ModItems.NIMBUSITE_INGOT.get(), 2, ModBlocks.MISTGLOW_CRYSTAL.get(), 2, ModItems.UPDRAFT_COMPASS.get(), 1, 3, 15),
                offer(ModItems.CLOUDBERRY.get(), 5, null, 0, HamletBlocks.ROPE_SPOOL.get(), 2, 12, 2)));
        for (HamletBlocks.CanopySet set : HamletBlocks.CANOPIES) {
            // Every canopy set sells on the same terms: four cloudberries for six of its block,
            // twelve uses, two xp.
            pool.add(offer(ModItems.CLOUDBERRY.get(), 4, null, 0, set.block().get(), 6, 12, 2));
        }
        return pool;
    }

    /**
     * Six map listings, all the same shape; for example the stalled engine map costs three
     * gildfruit plus a compass, with two uses and five xp.
     */
    private static List<Listing> maps() {
        return List.of(
                map((level, pos) -> ExplorerMaps.toStructure(level, pos, ExplorerMaps.STALLED_ENGINE),
                        ModItems.GILDFRUIT.get(), 3, 2, 5),
                map((level, pos) -> ExplorerMaps.toStructure(level, pos, ExplorerMaps.PEARL_AERIE),
                        ModItems.NIMBUSITE_INGOT.get(), 3, 1, 10),
                map((level, pos) -> ExplorerMaps.toStructure(level, pos, ExplorerMaps.CHRONOSPIRE),
                        ModItems.NIMBUSITE_INGOT.get(), 3, 1, 10),
                map((level, pos) -> ExplorerMaps.toStructure(level, pos, ExplorerMaps.SHIFTING_VAULT),
                        ModItems.RAW_NIMBUSITE.get(), 6, 1, 10),
                map((level, pos) -> ExplorerMaps.toGildedRidge(level, pos),
                        ModItems.GILDFRUIT.get(), 6, 1, 10),
                map((level, pos) -> ExplorerMaps.toStructure(level, pos, ExplorerMaps.TILTED_RELIQUARY),
                        ModItems.LEVITITE_SHARD.get(), 3, 1, 20));
    }

    /**
     * Fills the offers with the staples, a handful from the pool, and one or
     * two maps.
     */
    static void fill(Loftkin loftkin, MerchantOffers offers, RandomSource random) {
        for (Listing listing : staples()) {
            MerchantOffer offer = listing.getOffer(loftkin, random);
            if (offer != null) offers.add(offer);
        }

        // Each pick is removed from this copy, so no pool listing can be drawn twice in one fill.
        List<Listing> pool = new ArrayList<>(pool());
        // The isEmpty check ends the loop early only if the pool has fewer entries than
        // POOL_PICKS.
        for (int i = 0; i < POOL_PICKS && !pool.isEmpty(); i++) {
            // nextInt(size) yields an index from 0 to size - 1, and remove returns the listing at
            // that index.
            Listing pick = pool.remove(random.nextInt(pool.size()));
            MerchantOffer offer = pick.getOffer(loftkin, random);
            // A declined listing is skipped but still uses up one of the picks.
            if (offer != null) offers.add(offer);
        }

        // One map, sometimes two.
        List<Listing> maps = new ArrayList<>(maps());
        // nextInt(2) returns 0 or 1, so mapPicks is 1 or 2; with 1 the loop draws two different
        // maps.
        int mapPicks = 1 + random.nextInt(MAX_MAP_PICKS);
        for (int i = 0; i < mapPicks && !maps.isEmpty(); i++) {
            Listing pick = maps.remove(random.nextInt(maps.size()));
            MerchantOffer offer = pick.getOffer(loftkin, random);
            // Since a declined map still counts as a pick, a Loftkin can end with no map offer
            // when each drawn map declines.
            if (offer != null) offers.add(offer);
        }
    }

    /**
     * Builds one item-for-item listing, with an optional second cost.
     */
    private static Listing offer(ItemLike cost, int costCount,
                                 @Nullable ItemLike extraCost, int extraCostCount,
                                 ItemLike result, int resultCount, int maxUses, int xp) {
        // The trader and random arguments are unused here; extraCostCount is ignored when
        // extraCost is null. Every offer starts with zero uses and a price multiplier of 0.05.
        return (trader, random) -> new MerchantOffer(
                new ItemCost(cost, costCount),
                extraCost == null ? Optional.empty() : Optional.of(new ItemCost(extraCost, extraCostCount)),
                new ItemStack(result, resultCount),
                maxUses, xp, 0.05F);
    }

    /**
     * Builds a listing that sells a map made at the trader's position, paid
     * with the cost plus a compass. Declines off the server or when no map
     * could be made.
     */
    private static Listing map(BiFunction<ServerLevel, BlockPos, ItemStack> mapFactory,
                               ItemLike cost, int costCount, int maxUses, int xp) {
        return (trader, random) -> {
            // The pattern binds level only on a ServerLevel; on any other level the listing
            // declines.
            if (!(trader.level() instanceof ServerLevel level)) return null;
            // The map is made around the trader's block position at the moment the offer is built,
            // so the offer keeps pointing at the place found then.
            ItemStack map = mapFactory.apply(level, trader.blockPosition());
            if (map == null) return null;

            // The map stack from the factory is used directly as the result, and the
            // single-argument ItemCost asks for one compass as the second cost.
            return new MerchantOffer(
                    new ItemCost(cost, costCount),
                    Optional.of(new ItemCost(Items.COMPASS)),
                    map, maxUses, xp, 0.05F);
        };
    }

    /**
     * A single listing. {@code null} declines: the caller skips it, and that
     * pick yields no offer.
     */
    @FunctionalInterface
    private interface Listing {

        @Nullable
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }
}
