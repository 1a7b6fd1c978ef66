/*
 * Gathers the datagen for the exhaust vent: its block state and models, which come from
 * RustworksModels.vent, a shaped crafting recipe, and its hiss sound definition.
 */
package net.eltarix.upfall.content.rustworks;

import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.RecipeContext;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.data.SoundDefinition;

final class RustworksVentData {

    private RustworksVentData() {}

    static void blockStates(final ModBlockStateProvider states) {
        RustworksModels.vent(states);
    }

    static void recipes(final RecipeContext recipes) {
        final Item plate = RustworksItems.RUSTY_PLATE.get();
        // Rusty plates fill both outer columns around a centre column of iron bars, rusty pipe and
        // furnace, from top to bottom. The recipe unlocks once the player holds a rusty plate.
        recipes.shaped(RecipeCategory.DECORATIONS, RustworksBlocks.EXHAUST_VENT.get())
                .define('#', plate)
                .define('B', Items.IRON_BARS)
                .define('P', RustworksBlocks.RUSTY_PIPE.get())
                .define('F', Items.FURNACE)
                .pattern("#B#")
                .pattern("#P#")
                .pattern("#F#")
                .unlockedBy(RecipeContext.hasName(plate), recipes.has(plate))
                .save(recipes.output());
    }

    /** The exhaust vent hiss: a fire extinguish hiss layered with a breeze
     *  wind burst and a low lava extinguish. */
    static void sounds(final ModSoundProvider sounds) {
        // A sound event plays one entry per trigger, chosen by weight. With a default weight of 1
        // for the other two entries, the fire extinguish plays 2 times in 4 and each of the others
        // 1 time in 4.
        sounds.addSound(RustworksSounds.EXHAUST_VENT_HISS, ModSoundProvider.def(RustworksSounds.EXHAUST_VENT_HISS)
                .with(new SoundDefinition.Sound[]{
                        ModSoundProvider.event("block.fire.extinguish").pitch(0.6).volume(0.9).weight(2),
                        ModSoundProvider.event("entity.breeze.wind_burst").pitch(0.7).volume(0.6),
                        ModSoundProvider.event("block.lava.extinguish").pitch(0.5).volume(0.7)}));
    }
}
