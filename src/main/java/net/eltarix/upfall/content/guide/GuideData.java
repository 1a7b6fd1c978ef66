package net.eltarix.upfall.content.guide;

import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.ModFrenchLanguageProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.RecipeContext;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.conditions.ModLoadedCondition;

/**
 * Data this module contributes: the Sky Almanac's lang entries, icon, and a book+feather recipe
 * gated on GuideME being present via a {@code neoforge:mod_loaded} condition.
 */
final class GuideData implements DataContribution {

    @Override
    public void lang(ModLanguageProvider lang) {
        // item
        lang.add(GuideItems.SKY_ALMANAC.get(), "Sky Almanac");

        // description
        lang.add("item.upfall.sky_almanac.desc", "A field guide to The Upfall. Use it to read.");

        // others
        lang.add("message.upfall.sky_almanac.missing_guideme",
                "Install GuideME to read the Sky Almanac.");
    }

    /**
     * The item name is added by raw key here, so it must match the registry name "sky_almanac" in
     * the upfall namespace.
     */
    @Override
    public void langFr(ModFrenchLanguageProvider lang) {
        // item
        lang.add("item.upfall.sky_almanac", "Almanach céleste");

        // description
        lang.add("item.upfall.sky_almanac.desc", "Un guide de terrain de l'Upfall. Utilisez-le pour le lire.");

        // others
        lang.add("message.upfall.sky_almanac.missing_guideme",
                "Installez GuideME pour lire l'Almanach céleste.");
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        // Expects a texture at item/sky_almanac; the model is a flat generated item.
        models.basicItem(GuideItems.SKY_ALMANAC.get());
    }

    /**
     * The condition is attached to the output, so the recipe JSON still generates but only loads
     * on servers that have GuideME.
     */
    @Override
    public void recipes(RecipeContext recipes) {
        // Book + feather. Only offered when the guide mod itself is installed.
        recipes.shapeless(RecipeCategory.MISC, GuideItems.SKY_ALMANAC.get())
                .requires(Items.BOOK)
                .requires(Items.FEATHER)
                .unlockedBy(RecipeContext.hasName(Items.BOOK), recipes.has(Items.BOOK))
                .save(recipes.output().withConditions(new ModLoadedCondition(GuideModule.GUIDEME_ID)));
    }
}
