package net.eltarix.upfall.registry;

import net.minecraft.world.item.ToolMaterial;

/** Tool tiers. */
public final class ModTiers {

    /**
     * Holder class for static fields only; not meant to be instantiated.
     */
    private ModTiers() {}

    /** The first-tier tool set. */
    public static final ToolMaterial NIMBUSITE = new ToolMaterial(
            ModTags.Blocks.INCORRECT_FOR_NIMBUSITE_TOOL, // blocks incorrect for this tool
            ModGearStats.NIMBUSITE_TOOL_DURABILITY,     // durability
            ModGearStats.NIMBUSITE_TOOL_SPEED,          // mining speed
            ModGearStats.NIMBUSITE_TOOL_DAMAGE,         // attack bonus
            ModGearStats.NIMBUSITE_TOOL_ENCHANTABILITY, // enchantability
            ModTags.Items.REPAIRS_NIMBUSITE);

    /** The second-tier tool set. */
    public static final ToolMaterial LEVITITE = new ToolMaterial(
            ModTags.Blocks.INCORRECT_FOR_LEVITITE_TOOL,
            ModGearStats.LEVITITE_TOOL_DURABILITY,
            ModGearStats.LEVITITE_TOOL_SPEED,
            ModGearStats.LEVITITE_TOOL_DAMAGE,
            ModGearStats.LEVITITE_TOOL_ENCHANTABILITY,
            ModTags.Items.REPAIRS_LEVITITE);
}
