package net.eltarix.upfall.content.reliquary;

import java.util.function.Supplier;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.reliquary.item.FoldAnchorItem;
import net.eltarix.upfall.content.reliquary.item.FoldHeartItem;
import net.eltarix.upfall.content.reliquary.item.FoldShardItem;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Tilted Reliquary's items: the Fold Shard, the Fold Anchor, the Fold
 * Heart and the Fold Warden spawn egg.
 */
public final class ReliquaryItems {

  private ReliquaryItems() {}

  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

  /** A fragment of folded space, dropped by the satellites. */
  public static final DeferredItem<Item> FOLD_SHARD =
      McRegistration.item(ITEMS, "fold_shard", FoldShardItem::new,
          new Item.Properties().rarity(Rarity.RARE));

  /** The Fold Anchor; its properties are built lazily so the repair tag is resolved at registration. */
  public static final DeferredItem<FoldAnchorItem> FOLD_ANCHOR = McRegistration.item(ITEMS,
      "fold_anchor", FoldAnchorItem::new, (Supplier<Item.Properties>) ReliquaryItems::anchorProperties);

  /** The Fold Heart. */
  public static final DeferredItem<FoldHeartItem> FOLD_HEART =
      McRegistration.item(ITEMS, "fold_heart", FoldHeartItem::new,
          new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant());

  /** Spawns the Fold Warden. */
  public static final DeferredItem<Item> FOLD_WARDEN_SPAWN_EGG = McRegistration.spawnEgg(
      ITEMS, "fold_warden_spawn_egg", ReliquaryEntities.FOLD_WARDEN, 0xE9E4DA, 0x5FF2FF);

  static {
    ModCreativeTabs.add(FOLD_SHARD, UpfallTab.ITEMS);
    ModCreativeTabs.add(FOLD_ANCHOR, UpfallTab.ITEMS);
    ModCreativeTabs.add(FOLD_HEART, UpfallTab.ITEMS);
    ModCreativeTabs.add(FOLD_WARDEN_SPAWN_EGG, UpfallTab.ITEMS);
  }

  /**
   * 64 uses of durability; repairs accept only items in the REPAIRS_FOLD_ANCHOR tag.
   */
  private static Item.Properties anchorProperties() {
    Item.Properties properties = new Item.Properties().durability(64).rarity(Rarity.EPIC);
    properties = properties.repairable(ModTags.Items.REPAIRS_FOLD_ANCHOR);
    return properties;
  }
}
