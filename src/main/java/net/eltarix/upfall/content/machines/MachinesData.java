/*
 * Generates the machines module's resources. Each datagen hook either hands off to the per-feature
 * helpers (watch and lift, clockwork, pipe) or loops over MachinesItems.blueprints() and
 * MachinesBlocks.all() itself. Blueprint entries are built from the item id path, so every
 * blueprint needs a "_blueprint" suffix and a matching key in MachinesRecipes.APPLIES_TO.
 */
package net.eltarix.upfall.content.machines;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.machines.pipe.PipeData;
import net.eltarix.upfall.content.machines.pipe.PipeModels;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.item.UpfallSmithingTemplates;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Util;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Generated data for the machines module: language entries, block states, item models, recipes,
 * sounds and block tags.
 */
final class MachinesData implements DataContribution {

    @Override
    public void lang(final ModLanguageProvider lang) {
        WatchLiftData.lang(lang);
        ClockworkData.lang(lang);
        PipeData.lang(lang);

        for (final DeferredItem<SmithingTemplateItem> blueprint : MachinesItems.blueprints()) {
            // The id path is the full registry name, such as "gearlift_blueprint". Removing the
            // 10-character "_blueprint" suffix leaves "gearlift", which is then turned into a
            // display name. The substring relies on the suffix that MachinesItems.blueprint always
            // appends.
            final String upgrade = blueprint.getId().getPath();
            final String machine = ModLanguageProvider.name(
                    upgrade.substring(0, upgrade.length() - "_blueprint".length()));
            // The upgrade title key is built from the "upgrade" prefix and the upfall id of the
            // blueprint, and its text is the machine's name.
            lang.add(Util.makeDescriptionId("upgrade", Upfall.id(upgrade)), machine);
            // APPLIES_TO is keyed by the full blueprint id, so "gearlift_blueprint" gives
            // "Piston".
            lang.add(UpfallSmithingTemplates.key("applies_to", upgrade), MachinesRecipes.APPLIES_TO.get(upgrade));
            lang.add(UpfallSmithingTemplates.key("ingredients", upgrade), "Kairite Gear");
            lang.add(UpfallSmithingTemplates.key("base_slot_description", upgrade), "Add the machine base");
            lang.add(
                    UpfallSmithingTemplates.key("additions_slot_description", upgrade),
                    "Add a Kairite Gear");
        }
    }

    @Override
    public void blockStates(final ModBlockStateProvider states) {
        // Only blocks without a dedicated model get a plain cube-all state. These are all blocks
        // except the Gearlift and the clockwork and pipe blocks. The three helper calls below
        // generate those excluded blocks, so each block gets exactly one state definition.
        MachinesBlocks.all().stream()
                .filter(block -> block != MachinesBlocks.GEARLIFT
                        && !ClockworkData.owns(block.get())
                        && !PipeData.owns(block.get()))
                .forEach(block -> states.simpleBlockWithItem(block.get(), states.cubeAll(block.get())));

        WatchLiftModels.blockStates(states);
        ClockworkModels.blockStates(states);
        PipeModels.blockStates(states);
    }

    @Override
    public void itemModels(final ModItemModelProvider models) {
        WatchLiftModels.itemModels(models);
        // Each blueprint gets a flat generated item model.
        MachinesItems.blueprints().forEach(blueprint -> models.basicItem(blueprint.get()));
    }

    @Override
    public void recipes(final RecipeContext recipes) {
        // The smithing recipes and pipe recipes are registered first, then the duplication
        // recipes.
        MachinesRecipes.register(recipes);

        for (final DeferredItem<SmithingTemplateItem> blueprint : MachinesItems.blueprints()) {
            // This duplication recipe uses one blueprint in the top middle slot, a rustslate in
            // the centre and seven kairite dust around them. It yields 2 copies of the blueprint
            // and unlocks once the player holds that blueprint.
            recipes.shaped(RecipeCategory.MISC, blueprint.get(), 2)
                    .define('#', RustworksItems.KAIRITE_DUST.get())
                    .define('C', RustworksBlocks.RUSTSLATE.get())
                    .define('S', blueprint.get())
                    .pattern("#S#")
                    .pattern("#C#")
                    .pattern("###")
                    .unlockedBy(RecipeContext.hasName(blueprint.get()), recipes.has(blueprint.get()))
                    .save(recipes.output());
        }
    }

    @Override
    public void sounds(final ModSoundProvider sounds) {
        // Sounds come only from the pipe feature.
        PipeData.sounds(sounds);
    }

    @Override
    public void blockTags(final ModTagProviders.Blocks tags) {
        // Every machines block, including the ones with dedicated models, is tagged as mineable
        // with a pickaxe.
        final TagAppender<Block, Block> pickaxe = tags.tag(BlockTags.MINEABLE_WITH_PICKAXE);
        MachinesBlocks.all().forEach(block -> pickaxe.add(block.get()));
    }
}
