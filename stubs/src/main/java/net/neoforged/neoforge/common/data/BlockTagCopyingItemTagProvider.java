// Plain stand-in for the host's net.neoforged.neoforge.common.data.BlockTagCopyingItemTagProvider.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataPaths;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Item tags; copy(blockTag, itemTag) fills the item tag with the block tag's values once the block
 * tags are done (a block id names its item; a nested block tag the item tag of the same id).
 */
public abstract class BlockTagCopyingItemTagProvider extends IntrinsicHolderTagsProvider<Item> {
    private final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;
    private final Map<TagKey<Block>, TagKey<Item>> copies = new LinkedHashMap<>();
    private TagsProvider.TagLookup<Block> blockLookup;

    protected BlockTagCopyingItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                             CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId) {
        super(output, Registries.ITEM, lookupProvider, DataPaths::itemId, modId);
        this.blockTags = blockTags;
    }

    @Override
    protected TagAppender<Item, Item> tag(TagKey<Item> tag) {
        return super.tag(tag);
    }

    protected void copy(TagKey<Block> blockTag, TagKey<Item> itemTag) {
        copies.put(blockTag, itemTag);
        getOrCreateRawBuilder(itemTag);
    }

    @Override
    protected CompletableFuture<HolderLookup.Provider> createContentsProvider() {
        return super.createContentsProvider().thenCombine(blockTags, (provider, lookup) -> {
            copies.clear();
            blockLookup = lookup;
            return provider;
        });
    }

    @Override
    protected void finishTags() {
        copies.forEach((blockTag, itemTag) ->
                getOrCreateRawBuilder(itemTag).addAll(blockLookup.apply(blockTag).orElse(List.of())));
    }
}
