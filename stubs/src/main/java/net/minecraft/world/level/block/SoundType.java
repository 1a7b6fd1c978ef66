// Plain stand-in for the host's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType CALCITE = new SoundType(1.0F, 1.0F, "calcite");
    public static final SoundType WOOL = new SoundType(1.0F, 1.0F, "wool");
    public static final SoundType AMETHYST = new SoundType(1.0F, 1.0F, "amethyst");
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F, "deepslate");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType(1.0F, 1.0F, "deepslate_bricks");
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, "grass");
    public static final SoundType CAVE_VINES = new SoundType(1.0F, 1.0F, "cave_vines");
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, "glass");
    public static final SoundType COPPER = new SoundType(1.0F, 1.0F, "copper");
    public static final SoundType NETHERITE_BLOCK = new SoundType(1.0F, 1.0F, "netherite_block");
    public static final SoundType POLISHED_DEEPSLATE = new SoundType(1.0F, 1.0F, "polished_deepslate");
    public static final SoundType ROOTED_DIRT = new SoundType(1.0F, 1.0F, "rooted_dirt");
    public static final SoundType CHERRY_WOOD = new SoundType(1.0F, 1.0F, "cherry_wood");
    public static final SoundType METAL = new SoundType(1.0F, 1.0F, "metal");
    public static final SoundType AMETHYST_CLUSTER = new SoundType(1.0F, 1.0F, "amethyst_cluster");
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, "wood");
    public static final SoundType ANCIENT_DEBRIS = new SoundType(1.0F, 1.0F, "ancient_debris");
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, "stone");
    public static final SoundType AZALEA_LEAVES = new SoundType(1.0F, 1.0F, "azalea_leaves");
    public static final SoundType BONE_BLOCK = new SoundType(1.0F, 1.0F, "bone_block");
    public static final SoundType LILY_PAD = new SoundType(1.0F, 1.0F, "lily_pad");
    public static final SoundType SCAFFOLDING = new SoundType(1.0F, 1.0F, "scaffolding");
    public static final SoundType BAMBOO_WOOD = new SoundType(1.0F, 1.0F, "bamboo_wood");
    public static final SoundType SPORE_BLOSSOM = new SoundType(1.0F, 1.0F, "spore_blossom");
    public static final SoundType LARGE_AMETHYST_BUD = new SoundType(1.0F, 1.0F, "large_amethyst_bud");
    public static final SoundType MEDIUM_AMETHYST_BUD = new SoundType(1.0F, 1.0F, "medium_amethyst_bud");
    public static final SoundType SMALL_AMETHYST_BUD = new SoundType(1.0F, 1.0F, "small_amethyst_bud");
    public static final SoundType MOSS = new SoundType(1.0F, 1.0F, "moss");
    public static final SoundType MOSS_CARPET = new SoundType(1.0F, 1.0F, "moss_carpet");
    public static final SoundType EMPTY = new SoundType(0.0F, 1.0F, "empty");
    public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F, "gravel");
    public static final SoundType SAND = new SoundType(1.0F, 1.0F, "sand");
    public static final SoundType LANTERN = new SoundType(1.0F, 1.0F, "lantern");
    public static final SoundType CHAIN = new SoundType(1.0F, 1.0F, "chain");
    public static final SoundType VINE = new SoundType(1.0F, 1.0F, "vine");
    public static final SoundType CANDLE = new SoundType(1.0F, 1.0F, "candle");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType(1.0F, 1.0F, "sweet_berry_bush");
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, "crop");
    public static final SoundType HARD_CROP = new SoundType(1.0F, 1.0F, "hard_crop");
    public static final SoundType NETHER_WART = new SoundType(1.0F, 1.0F, "nether_wart");
    public static final SoundType LADDER = new SoundType(1.0F, 1.0F, "ladder");
    public static final SoundType SPAWNER = new SoundType(1.0F, 1.0F, "spawner");
    public static final SoundType STEM = new SoundType(1.0F, 1.0F, "stem");

    private final float volume;
    private final float pitch;
    private final String name;

    /**
     * This constructor is private here and takes a name instead of the game's five sound events,
     * so no caller can build its own sound type.
     */
    private SoundType(float volume, float pitch, String name) {
        this.volume = volume;
        this.pitch = pitch;
        this.name = name;
    }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    /**
     * These three return null here, whereas the game's SoundType returns the events it was built
     * with, so nothing asking for them gets a sound.
     */
    public SoundEvent getStepSound() { return null; }

    public SoundEvent getPlaceSound() { return null; }

    public SoundEvent getBreakSound() { return null; }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
