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
            2400,                                       // durability
            10.0f,                                      // mining speed
            5.0f,                                       // attack bonus
            16,                                         // enchantability
            ModTags.Items.REPAIRS_NIMBUSITE);

    /** The second-tier tool set. */
    public static final ToolMaterial LEVITITE = new ToolMaterial(
            ModTags.Blocks.INCORRECT_FOR_LEVITITE_TOOL,
            3000,
            11.0f,
            6.0f,
            18,
            ModTags.Items.REPAIRS_LEVITITE);
}
