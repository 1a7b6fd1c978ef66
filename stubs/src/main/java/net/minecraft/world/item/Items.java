// Plain stand-in for the host's net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.item.equipment.ArmorType;

/** The vanilla items the mod names, each a real Item with its id. */
public class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    /**
     * ARROW, SPECTRAL_ARROW, BOW, BUCKET, LAVA_BUCKET, COMPASS, EGG, ENDER_PEARL,
     * EXPERIENCE_BOTTLE, GLASS_BOTTLE, MAP, POTION, SHEARS and WRITTEN_BOOK are plain Items in
     * this stub, unlike Minecraft, where each has its own item class and behaviour.
     */
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item BONE_MEAL = Item.registerVanilla("bone_meal", new Item.Properties(), BoneMealItem::new);
    public static final Item BOOK = register("book", new Item.Properties());
    public static final Item BOW = register("bow", new Item.Properties().stacksTo(1));
    public static final Item BOWL = register("bowl", new Item.Properties());
    /**
     * BREAD and GLOW_BERRIES have no food here, so they cannot be eaten as they can in Minecraft.
     */
    public static final Item BREAD = register("bread", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(1));
    public static final Item CLOCK = register("clock", new Item.Properties().stacksTo(1));
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item COMPASS = register("compass", new Item.Properties().stacksTo(1));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item CYAN_DYE = register("cyan_dye", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item ECHO_SHARD = register("echo_shard", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item ELYTRA = register("elytra", new Item.Properties().stacksTo(1).durability(432));
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    /**
     * This is a plain Item, not Minecraft's MapItem, although MapItem.create still makes stacks of
     * it.
     */
    public static final Item FILLED_MAP = register("filled_map", new Item.Properties().stacksTo(1));
    public static final Item FLINT = register("flint", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item.Properties());
    public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item.Properties().stacksTo(1));
    public static final Item LIGHT_BLUE_DYE = register("light_blue_dye", new Item.Properties());
    public static final Item LIME_DYE = register("lime_dye", new Item.Properties());
    public static final Item MAP = register("map", new Item.Properties());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant());
    /**
     * This is a plain Item, not the SmithingTemplateItem that Minecraft builds with its slot texts
     * and icons.
     */
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item.Properties());
    public static final Item NETHER_STAR = register("nether_star", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item PINK_DYE = register("pink_dye", new Item.Properties());
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item SHEARS = register("shears", new Item.Properties().stacksTo(1));
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16));
    /**
     * ANVIL, COBBLESTONE, COPPER_BLOCK, DROPPER, GLASS, GLASS_PANE, LANTERN, the stained glass,
     * the wools, PISTON, PURPUR_BLOCK and REDSTONE_BLOCK are plain Items that only take the block
     * description prefix. In Minecraft each is a BlockItem that places its block; here only the
     * items made through registerBlock can place one.
     */
    public static final Item ANVIL = register("anvil", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CAULDRON = registerBlock("cauldron", Blocks.CAULDRON);
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item COPPER_BLOCK = register("copper_block", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DROPPER = register("dropper", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item FURNACE = registerBlock("furnace", Blocks.FURNACE);
    public static final Item GLASS = register("glass", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item GLASS_PANE = register("glass_pane", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item HOPPER = registerBlock("hopper", Blocks.HOPPER);
    public static final Item IRON_BARS = registerBlock("iron_bars", Blocks.IRON_BARS);
    public static final Item IRON_CHAIN = registerBlock("iron_chain", Blocks.IRON_CHAIN);
    public static final Item LANTERN = register("lantern", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LIGHT_BLUE_STAINED_GLASS = register("light_blue_stained_glass", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LIGHT_BLUE_WOOL = register("light_blue_wool", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item MOSS_BLOCK = registerBlock("moss_block", Blocks.MOSS_BLOCK);
    public static final Item PINK_WOOL = register("pink_wool", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PISTON = register("piston", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PURPUR_BLOCK = register("purpur_block", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item RAIL = registerBlock("rail", Blocks.RAIL);
    public static final Item REDSTONE_BLOCK = register("redstone_block", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item STONE = registerBlock("stone", Blocks.STONE);
    public static final Item TORCH = registerBlock("torch", Blocks.TORCH);
    public static final Item VINE = registerBlock("vine", Blocks.VINE);
    public static final Item WHITE_WOOL = register("white_wool", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().pickaxe(ToolMaterial.IRON, 1.0F, -2.8F));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().pickaxe(ToolMaterial.DIAMOND, 1.0F, -2.8F));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new Item.Properties().fireResistant().pickaxe(ToolMaterial.NETHERITE, 1.0F, -2.8F));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item.Properties().fireResistant().sword(ToolMaterial.NETHERITE, 3.0F, -2.4F));
    /**
     * NETHERITE_AXE, NETHERITE_SHOVEL and NETHERITE_HOE are plain Items here, not Minecraft's
     * AxeItem, ShovelItem and HoeItem, so they cannot strip logs, make paths or till soil.
     */
    public static final Item NETHERITE_AXE = register("netherite_axe", new Item.Properties().fireResistant().axe(ToolMaterial.NETHERITE, 5.0F, -3.0F));
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel", new Item.Properties().fireResistant().shovel(ToolMaterial.NETHERITE, 1.5F, -3.0F));
    public static final Item NETHERITE_HOE = register("netherite_hoe", new Item.Properties().fireResistant().hoe(ToolMaterial.NETHERITE, -4.0F, 0.0F));
    public static final Item IRON_HELMET = register("iron_helmet", new Item.Properties().humanoidArmor(ArmorMaterial.IRON, ArmorType.HELMET));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item.Properties().humanoidArmor(ArmorMaterial.DIAMOND, ArmorType.HELMET));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().humanoidArmor(ArmorMaterial.DIAMOND, ArmorType.CHESTPLATE));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item.Properties().humanoidArmor(ArmorMaterial.DIAMOND, ArmorType.BOOTS));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item.Properties().fireResistant().humanoidArmor(ArmorMaterial.NETHERITE, ArmorType.HELMET));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item.Properties().fireResistant().humanoidArmor(ArmorMaterial.NETHERITE, ArmorType.CHESTPLATE));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new Item.Properties().fireResistant().humanoidArmor(ArmorMaterial.NETHERITE, ArmorType.LEGGINGS));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new Item.Properties().fireResistant().humanoidArmor(ArmorMaterial.NETHERITE, ArmorType.BOOTS));

    private static Item registerBlock(String name, Block block) {
        return Item.registerVanilla(name, new Item.Properties().useBlockDescriptionPrefix(), p -> new BlockItem(block, p));
    }

    private static Item register(String name, Item.Properties properties) {
        return Item.registerVanilla(name, properties);
    }
}
