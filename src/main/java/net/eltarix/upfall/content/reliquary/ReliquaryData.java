/*
 * Feeds the reliquary content into the mod's data generators. Each overridden DataContribution
 * method receives one provider and adds this content's entries to it, and none of them reads what
 * another wrote, so their relative order does not matter. The English and French methods cover
 * blocks, items, messages, advancement text, sound subtitles and every ReliquaryBooks page.
 * Models, sound definitions, tags and recipes are filled the same way. addProviders works
 * differently: it adds whole new loot-table and advancement providers to the context, and the
 * advancements it builds show the title and description keys added by both language methods.
 */
package net.eltarix.upfall.content.reliquary;

import java.util.List;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModFrenchLanguageProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.advancements.criterion.KilledTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.data.SoundDefinition;

/**
 * Generated data for the reliquary: block states, item models, language, sounds, tags,
 * recipes, loot tables, advancements, and the books' pages.
 */
final class ReliquaryData implements DataContribution {

    /**
     * Block and item names go through the registered objects, so their keys follow the registry
     * ids. The description, tooltip and message keys below are literal strings, matched only by
     * spelling, so renaming a key elsewhere is not caught here.
     */
    @Override
    public void lang(ModLanguageProvider lang) {
        lang.add(ReliquaryBlocks.LATTICE_STONE.get(), "Lattice Stone");
        lang.add(ReliquaryBlocks.CARVED_LATTICE_STONE.get(), "Carved Lattice Stone");
        lang.add(ReliquaryBlocks.LATTICE_BEAM.get(), "Lattice Beam");

        lang.add(ReliquaryBlocks.FOLD_SOCKET.get(), "Fold Socket");
        lang.add(ReliquaryBlocks.FOLD_SEAL.get(), "Fold Seal");
        lang.add(ReliquaryItems.FOLD_SHARD.get(), "Fold Shard");
        lang.add(ReliquaryItems.FOLD_ANCHOR.get(), "Fold Anchor");
        lang.add("item.upfall.fold_shard.desc",
                "A sliver of folded space. Set it in a Fold Socket.");
        // The 30 seconds is fixed prose, not read from any value, so it does not change if the
        // recall window is changed in code.
        lang.add("item.upfall.fold_anchor.desc",
                "Use to anchor your position. Use again within 30 seconds to fold back to it. "
                        + "Sneak to re-anchor.");
        lang.add("item.upfall.fold_anchor.unset", "Not anchored");
        // %s is a format slot filled by the arguments of the translatable component; with an
        // argument of 12 this reads "Anchored: 12 s left".
        lang.add("item.upfall.fold_anchor.anchored", "Anchored: %s s left");
        lang.add("message.upfall.fold_anchor.set", "Position anchored (%s s)");
        lang.add("message.upfall.fold_anchor.recall", "The Fold returns you");
        lang.add("message.upfall.fold_socket.empty",
                "An empty socket, shaped for a Fold Shard");
        lang.add("message.upfall.fold_socket.filled", "The socket hums quietly");
        // One key serves every count, hence the "(s)". With an argument of 3 it reads "The Fold
        // stirs: 3 socket(s) still empty".
        lang.add("message.upfall.fold_socket.remaining",
                "The Fold stirs: %s socket(s) still empty");
        lang.add("message.upfall.fold_socket.complete",
                "Every socket is filled; the seals unravel");

        lang.add("advancements.upfall.tilted_reliquary.title", "Tilted Reliquary");
        // "four Fold Shards" is fixed text. Nothing here reads the number of sockets.
        lang.add("advancements.upfall.tilted_reliquary.description",
                "Reach the Tilted Reliquary, frozen mid-shatter; its core opens only for four Fold Shards");
        lang.add("advancements.upfall.fold_shard.title", "Folded Space");
        lang.add("advancements.upfall.fold_shard.description",
                "Find a Fold Shard in a chest of the satellite cubes around a Tilted Reliquary");
        lang.add("advancements.upfall.fold_anchor.title", "Fold Back");
        lang.add("advancements.upfall.fold_anchor.description",
                "Take the Fold Anchor from the Fold Warden sealed in the heart of a Tilted Reliquary");

        lang.add("item.upfall.fold_heart.desc", "The still-turning core of a Fold Warden. It holds the weight of a whole vault.");
        lang.add("advancements.upfall.fold_warden.title", "Unfolded");
        lang.add("advancements.upfall.fold_warden.description",
                "Fill the four Fold Sockets to wake the Fold Warden, then defeat it");

        // subtitle is given only the path of each sound's id, without the namespace, so its key
        // follows a rename of the sound's path.
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_AWAKEN.getId().getPath()), "Fold Warden awakens");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_AMBIENT.getId().getPath()), "Fold Warden hums");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_HURT.getId().getPath()), "Fold Warden cracks");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_DEATH.getId().getPath()), "Fold Warden shatters");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SHIELD_HIT.getId().getPath()), "Fold shield rings");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SHIELD_BREAK.getId().getPath()),
                "Fold shield breaks");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SHIELD_RESTORE.getId().getPath()),
                "Satellites reform");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SLAM_CHARGE.getId().getPath()),
                "Satellite takes aim");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SLAM.getId().getPath()), "Satellite slams");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_TILT.getId().getPath()), "The Fold tilts");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_WEIGHT.getId().getPath()), "Weight gathers");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_DROP.getId().getPath()), "Weight falls");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_UNFOLD.getId().getPath()), "Fold Warden unfolds");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_AMBIENT.getId().getPath()), "Fold Warden rattles");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_SHED.getId().getPath()), "Fragments break loose");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_DIVE.getId().getPath()), "Fold Warden dives");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_BREATH_CHARGE.getId().getPath()),
                "Lattice breath charges");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_BREATH.getId().getPath()), "Lattice breath roars");

        // The books' prose, on their copies' pages.
        for (var book : ReliquaryBooks.all()) {
            // Key i is always built from index i by pageKey, so page order is kept. A book with no
            // pages adds nothing.
            for (int i = 0; i < book.pages().size(); i++) {
                lang.add(book.pageKey(i), book.pages().get(i));
            }
        }
    }

    @Override
    public void langFr(ModFrenchLanguageProvider lang) {
        // French entries use raw keys instead of the objects, so each string has to match
        // vanilla's block.<namespace>.<path> or item.<namespace>.<path> form for the registered
        // id. A typo gives no error here; it just never matches.
        lang.add("block.upfall.lattice_stone", "Pierre de treillis");
        lang.add("block.upfall.carved_lattice_stone", "Pierre de treillis sculptée");
        lang.add("block.upfall.lattice_beam", "Poutre de treillis");

        lang.add("block.upfall.fold_socket", "Réceptacle du Pli");
        lang.add("block.upfall.fold_seal", "Sceau du Pli");
        lang.add("item.upfall.fold_shard", "Éclat du Pli");
        lang.add("item.upfall.fold_anchor", "Ancre du Pli");
        lang.add("item.upfall.fold_shard.desc",
                "Un éclat d'espace plié. Placez-le dans un Réceptacle du Pli.");
        lang.add("item.upfall.fold_anchor.desc",
                "Utilisez-la pour ancrer votre position. Réutilisez-la dans les 30 secondes pour revenir à l'ancrage. Accroupissez-vous pour ré-ancrer.");
        lang.add("item.upfall.fold_anchor.unset", "Non ancrée");
        lang.add("item.upfall.fold_anchor.anchored", "Ancrée : %s s restantes");
        lang.add("message.upfall.fold_anchor.set", "Position ancrée (%s s)");
        lang.add("message.upfall.fold_anchor.recall", "Le Pli vous ramène");
        lang.add("message.upfall.fold_socket.empty",
                "Un réceptacle vide, taillé pour un Éclat du Pli");
        lang.add("message.upfall.fold_socket.filled", "Le réceptacle bourdonne doucement");
        lang.add("message.upfall.fold_socket.remaining",
                "Le Pli s'agite : %s réceptacle(s) encore vide(s)");
        lang.add("message.upfall.fold_socket.complete",
                "Tous les réceptacles sont remplis ; les sceaux se défont");

        lang.add("advancements.upfall.tilted_reliquary.title", "Reliquaire incliné");
        lang.add("advancements.upfall.tilted_reliquary.description",
                "Atteignez le Reliquaire incliné, figé en plein éclatement ; son cœur ne s'ouvre qu'avec quatre Éclats du Pli");
        lang.add("advancements.upfall.fold_shard.title", "Espace plié");
        lang.add("advancements.upfall.fold_shard.description",
                "Trouvez un Éclat du Pli dans un coffre des cubes satellites d'un Reliquaire incliné");
        lang.add("advancements.upfall.fold_anchor.title", "Retour au Pli");
        lang.add("advancements.upfall.fold_anchor.description",
                "Arrachez l'Ancre du Pli au Gardien du Pli, scellé au cœur d'un Reliquaire incliné");

        // Entity names use the entity.<namespace>.<path> form, and the spawn egg uses its item
        // key.
        lang.add("entity.upfall.fold_warden", "Gardien du Pli");
        lang.add("entity.upfall.fold_satellite", "Satellite du Pli");
        lang.add("item.upfall.fold_warden_spawn_egg", "Œuf d'apparition de Gardien du Pli");
        lang.add("item.upfall.fold_heart", "Cœur du Pli");
        lang.add("item.upfall.fold_heart.desc", "Le noyau encore tournoyant d'un Gardien du Pli. Il contient le poids d'une chambre entière.");

        lang.add("advancements.upfall.fold_warden.title", "Déplié");
        lang.add("advancements.upfall.fold_warden.description", "Remplissez les quatre Réceptacles du Pli pour réveiller le Gardien du Pli, puis vainquez-le");
        lang.add("block.upfall.fold_lattice", "Treillis du Pli");
        lang.add("entity.upfall.fold_fragment", "Fragment du Pli");

        // Subtitle keys come from the same subtitle helper and sound holders as in the English
        // method, so both languages share one key per sound.
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_AWAKEN.getId().getPath()),
                "Le Gardien du Pli s'éveille");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_AMBIENT.getId().getPath()),
                "Le Gardien du Pli bourdonne");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_HURT.getId().getPath()),
                "Le Gardien du Pli se fissure");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_DEATH.getId().getPath()),
                "Le Gardien du Pli vole en éclats");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SHIELD_HIT.getId().getPath()),
                "Le bouclier du Pli résonne");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SHIELD_BREAK.getId().getPath()),
                "Le bouclier du Pli se brise");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SHIELD_RESTORE.getId().getPath()),
                "Les satellites se reforment");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SLAM_CHARGE.getId().getPath()),
                "Un satellite vise");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_SLAM.getId().getPath()),
                "Un satellite s'écrase");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_TILT.getId().getPath()), "Le Pli bascule");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_WEIGHT.getId().getPath()), "Le poids s'accumule");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_DROP.getId().getPath()), "Le poids retombe");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WARDEN_UNFOLD.getId().getPath()),
                "Le Gardien du Pli se déplie");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_AMBIENT.getId().getPath()),
                "Le Gardien du Pli cliquette");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_SHED.getId().getPath()),
                "Des fragments se détachent");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_DIVE.getId().getPath()), "Le Gardien du Pli plonge");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_BREATH_CHARGE.getId().getPath()),
                "Le souffle de treillis se charge");
        lang.add(ModLanguageProvider.subtitle(ReliquarySounds.WYRM_BREATH.getId().getPath()),
                "Le souffle de treillis rugit");

        // Translated copies of the books.
        for (var book : ReliquaryBooks.all()) {
            // Loops over pagesFr with its own bound. The keys come from the same pageKey as the
            // English pages, so each French page replaces the English page at that index. If
            // pagesFr is shorter, the later pages get no French entry here.
            for (int i = 0; i < book.pagesFr().size(); i++) {
                lang.add(book.pageKey(i), book.pagesFr().get(i));
            }
        }
    }

    /**
     * Blocks that players hold use the WithItem variant; the others get only a block state.
     */
    @Override
    public void blockStates(ModBlockStateProvider states) {
        // simpleBlockWithItem writes the block state and model plus an item model that points at
        // that block model. cubeAll puts one texture, named after the block, on all six faces.
        states.simpleBlockWithItem(ReliquaryBlocks.LATTICE_STONE.get(),
                states.cubeAll(ReliquaryBlocks.LATTICE_STONE.get()));
        states.simpleBlockWithItem(ReliquaryBlocks.CARVED_LATTICE_STONE.get(),
                states.cubeAll(ReliquaryBlocks.CARVED_LATTICE_STONE.get()));
        // The seal and the fold lattice get a block state and model but no item model.
        states.simpleBlock(ReliquaryBlocks.FOLD_SEAL.get(),
                states.cubeAll(ReliquaryBlocks.FOLD_SEAL.get()));
        states.simpleBlock(ReliquaryBlocks.FOLD_LATTICE.get(),
                states.cubeAll(ReliquaryBlocks.FOLD_LATTICE.get()));
        // More block states come from ReliquaryModels, which receives this same provider.
        ReliquaryModels.blockStates(states);
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        // basicItem writes a flat generated item model that uses the item's own texture.
        models.basicItem(ReliquaryItems.FOLD_SHARD.get());
        models.basicItem(ReliquaryItems.FOLD_ANCHOR.get());
        models.basicItem(ReliquaryItems.FOLD_HEART.get());
        ReliquaryModels.itemModels(models);
    }

    /**
     * When a definition lists several sounds, the game picks one at random each time it plays, so
     * awaken sounds like either the beacon or the anchor, not both layered. Pitch scales playback
     * rate: 0.5 plays an octave lower and takes twice as long, while 1.4 is higher and shorter.
     */
    @Override
    public void sounds(ModSoundProvider sounds) {
        // Built from re-pitched vanilla sound events.
        sounds.addSound(ReliquarySounds.WARDEN_AWAKEN, ModSoundProvider.def(ReliquarySounds.WARDEN_AWAKEN)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("block.beacon.activate").pitch(0.5).volume(1.0),
                        ModSoundProvider.event("block.respawn_anchor.charge").pitch(0.6).volume(1.0) }));
        // Volumes below 1.0 make that variant quieter than the vanilla event it refers to, here
        // 0.8 for both ambient variants.
        sounds.addSound(ReliquarySounds.WARDEN_AMBIENT, ModSoundProvider.def(ReliquarySounds.WARDEN_AMBIENT)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("block.beacon.ambient").pitch(0.6).volume(0.8),
                        ModSoundProvider.event("block.amethyst_block.resonate").pitch(0.5).volume(0.8) }));
        sounds.addSound(ReliquarySounds.WARDEN_HURT, ModSoundProvider.def(ReliquarySounds.WARDEN_HURT)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("block.amethyst_block.hit").pitch(0.6).volume(1.0),
                        ModSoundProvider.event("entity.iron_golem.hurt").pitch(1.3).volume(0.7) }));
        sounds.addSound(ReliquarySounds.WARDEN_DEATH, ModSoundProvider.def(ReliquarySounds.WARDEN_DEATH)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("entity.elder_guardian.death").pitch(0.8).volume(1.0),
                        ModSoundProvider.event("block.beacon.deactivate").pitch(0.5).volume(1.0) }));
        // A single sound is passed to with on its own, without wrapping it in an array.
        sounds.addSound(ReliquarySounds.WARDEN_SHIELD_HIT, ModSoundProvider.def(ReliquarySounds.WARDEN_SHIELD_HIT)
                .with(ModSoundProvider.event("block.amethyst_block.hit").pitch(0.5).volume(1.0)));
        sounds.addSound(ReliquarySounds.WARDEN_SHIELD_BREAK, ModSoundProvider.def(ReliquarySounds.WARDEN_SHIELD_BREAK)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("block.glass.break").pitch(0.6).volume(1.0),
                        ModSoundProvider.event("block.beacon.deactivate").pitch(0.7).volume(1.0) }));
        sounds.addSound(ReliquarySounds.WARDEN_SHIELD_RESTORE, ModSoundProvider.def(ReliquarySounds.WARDEN_SHIELD_RESTORE)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("block.respawn_anchor.charge").pitch(0.6).volume(1.0),
                        ModSoundProvider.event("block.amethyst_block.resonate").pitch(1.2).volume(1.0) }));
        sounds.addSound(ReliquarySounds.WARDEN_SLAM_CHARGE, ModSoundProvider.def(ReliquarySounds.WARDEN_SLAM_CHARGE)
                .with(ModSoundProvider.event("block.respawn_anchor.charge").pitch(1.4).volume(1.0)));
        sounds.addSound(ReliquarySounds.WARDEN_SLAM, ModSoundProvider.def(ReliquarySounds.WARDEN_SLAM)
                .with(ModSoundProvider.event("entity.generic.explode").pitch(1.3).volume(0.8)));
        sounds.addSound(ReliquarySounds.WARDEN_TILT, ModSoundProvider.def(ReliquarySounds.WARDEN_TILT)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("entity.illusioner.cast_spell").pitch(0.5).volume(1.0),
                        ModSoundProvider.event("block.beacon.power_select").pitch(0.5).volume(1.0) }));
        sounds.addSound(ReliquarySounds.WARDEN_WEIGHT, ModSoundProvider.def(ReliquarySounds.WARDEN_WEIGHT)
                .with(ModSoundProvider.event("entity.elder_guardian.curse").pitch(0.6).volume(0.8)));
        // Drop uses the sonic boom at 0.6 pitch and full volume. WYRM_BREATH below uses the same
        // event higher and quieter, at 1.5 pitch and 0.6 volume.
        sounds.addSound(ReliquarySounds.WARDEN_DROP, ModSoundProvider.def(ReliquarySounds.WARDEN_DROP)
                .with(ModSoundProvider.event("entity.warden.sonic_boom").pitch(0.6).volume(1.0)));
        sounds.addSound(ReliquarySounds.WARDEN_UNFOLD, ModSoundProvider.def(ReliquarySounds.WARDEN_UNFOLD)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("entity.warden.emerge").pitch(1.2).volume(1.0),
                        ModSoundProvider.event("block.respawn_anchor.set_spawn").pitch(0.6).volume(1.0) }));
        sounds.addSound(ReliquarySounds.WYRM_AMBIENT, ModSoundProvider.def(ReliquarySounds.WYRM_AMBIENT)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("entity.phantom.ambient").pitch(0.5).volume(0.8),
                        ModSoundProvider.event("block.amethyst_block.resonate").pitch(0.7).volume(0.8) }));
        sounds.addSound(ReliquarySounds.WYRM_SHED, ModSoundProvider.def(ReliquarySounds.WYRM_SHED)
                .with(ModSoundProvider.event("entity.shulker.shoot").pitch(0.7).volume(1.0)));
        sounds.addSound(ReliquarySounds.WYRM_DIVE, ModSoundProvider.def(ReliquarySounds.WYRM_DIVE)
                .with(ModSoundProvider.event("item.trident.riptide_3").pitch(0.7).volume(1.0)));
        sounds.addSound(ReliquarySounds.WYRM_BREATH_CHARGE, ModSoundProvider.def(ReliquarySounds.WYRM_BREATH_CHARGE)
                .with(ModSoundProvider.event("entity.warden.sonic_charge").pitch(1.4).volume(1.0)));
        // Breath picks one of its two variants at random, either the breeze shot or the re-pitched
        // sonic boom.
        sounds.addSound(ReliquarySounds.WYRM_BREATH, ModSoundProvider.def(ReliquarySounds.WYRM_BREATH)
                .with(new SoundDefinition.Sound[] {
                        ModSoundProvider.event("entity.breeze.shoot").pitch(0.6).volume(1.0),
                        ModSoundProvider.event("entity.warden.sonic_boom").pitch(1.5).volume(0.6) }));
    }

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // Only the three lattice blocks are marked as pickaxe-mined. The socket and seal are left
        // out of this tag.
        tags.tag(BlockTags.MINEABLE_WITH_PICKAXE).add(
                ReliquaryBlocks.LATTICE_STONE.get(),
                ReliquaryBlocks.CARVED_LATTICE_STONE.get(), ReliquaryBlocks.LATTICE_BEAM.get());
        // The socket and seal withstand the wither and the dragon.
        tags.tag(BlockTags.WITHER_IMMUNE).add(
                ReliquaryBlocks.FOLD_SOCKET.get(), ReliquaryBlocks.FOLD_SEAL.get());
        // Both immunity tags list the same two blocks. A block added to only one of them stays
        // breakable by the other boss.
        tags.tag(BlockTags.DRAGON_IMMUNE).add(
                ReliquaryBlocks.FOLD_SOCKET.get(), ReliquaryBlocks.FOLD_SEAL.get());
    }

    @Override
    public void recipes(RecipeContext recipes) {
        // Shaped recipes from lattice stone, plus one-to-one stonecutter variants.
        Block stone = ReliquaryBlocks.LATTICE_STONE.get();
        // A 2x2 square of four stone yields 4 carved stone, which is one stone per block. The
        // recipe enters the recipe book once the player holds lattice stone, and hasName builds
        // the criterion's name from that item.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, ReliquaryBlocks.CARVED_LATTICE_STONE.get(), 4)
                .pattern("##").pattern("##")
                .define('#', stone)
                .unlockedBy(RecipeContext.hasName(stone), recipes.has(stone))
                .save(recipes.output());
        // Two stone stacked in one column make 2 beams, again one stone each. The one-wide pattern
        // can sit in any column of the grid.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, ReliquaryBlocks.LATTICE_BEAM.get(), 2)
                .pattern("#")
                .pattern("#")
                .define('#', stone)
                .unlockedBy(RecipeContext.hasName(stone), recipes.has(stone))
                .save(recipes.output());
        // Stonecutter recipes go through the helper below, which gives them their own ids because
        // save(recipes.output()) above stores each shaped recipe under its result's default id.
        stonecutting(recipes, stone, ReliquaryBlocks.CARVED_LATTICE_STONE.get());
        stonecutting(recipes, stone, ReliquaryBlocks.LATTICE_BEAM.get());
    }

    private static void stonecutting(RecipeContext recipes, Block input, Block result) {
        // Saves under an explicit id of the form <result>_from_<input>_stonecutting, built from
        // itemName of both blocks. This keeps the cutter recipe from taking the same id as the
        // shaped recipe for that result. No count is passed for the result.
        recipes.save(recipes.stonecutting(Ingredient.of(input), RecipeCategory.BUILDING_BLOCKS, result)
                .unlockedBy(RecipeContext.hasName(input), recipes.has(input)),
                Upfall.id(RecipeContext.itemName(result) + "_from_"
                        + RecipeContext.itemName(input) + "_stonecutting"));
    }

    /**
     * Loot goes into two providers because each SubProviderEntry binds all its tables to one
     * parameter set, and a table's use of parameters is checked against that set. Chest tables are
     * checked against CHEST and the entity drop tables against ENTITY. The constructor references
     * are called with the registry lookup to build each sub-provider.
     */
    @Override
    public void addProviders(DataGenContext ctx) {
        ctx.add(ctx.lootTables("Tilted Reliquary loot tables",
                List.of(new LootTableProvider.SubProviderEntry(
                        ReliquaryLoot::new, LootContextParamSets.CHEST))));
        ctx.add(ctx.lootTables("Tilted Reliquary entity loot tables",
                List.of(new LootTableProvider.SubProviderEntry(
                        ReliquaryEntityLoot::new, LootContextParamSets.ENTITY))));
        // The advancement provider calls the advancements method below with the registry lookup
        // and a saver.
        ctx.add(ctx.advancements("Tilted Reliquary advancements",
                List.of(ReliquaryData::advancements)));
    }

    /**
     * Builds a three-step chain under the placeholder: the shard (task), then the warden kill
     * (challenge), then the anchor (goal). Each save returns the holder that the next step names
     * as its parent, so the steps must run in this order. The placeholder is never given to saver,
     * so only three advancements are written here.
     */
    private static void advancements(HolderLookup.Provider registries,
            Consumer<AdvancementHolder> saver) {
        // Parented to the Tilted Reliquary advancement, which is generated elsewhere.
        AdvancementHolder visited = AdvancementSubProvider.createPlaceholder(
                "upfall:upfall/tilted_reliquary");
        // A null background is allowed because this is not a root. The three booleans show a
        // toast, announce in chat and keep the advancement visible before it is done. Its one
        // criterion completes as soon as a Fold Shard enters the inventory.
        AdvancementHolder shard = Advancement.Builder.advancement()
                .parent(visited)
                .display(ReliquaryItems.FOLD_SHARD.get(),
                        Component.translatable("advancements.upfall.fold_shard.title"),
                        Component.translatable("advancements.upfall.fold_shard.description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("shard", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ReliquaryItems.FOLD_SHARD.get()))
                .save(saver, Upfall.id("upfall/fold_shard").toString());
        // The criterion counts only a kill made by a player, of an entity matching FOLD_WARDEN's
        // type.
        AdvancementHolder warden = Advancement.Builder.advancement()
                .parent(shard)
                .display(ReliquaryItems.FOLD_HEART.get(),
                        Component.translatable("advancements.upfall.fold_warden.title"),
                        Component.translatable("advancements.upfall.fold_warden.description"),
                        null, AdvancementType.CHALLENGE, true, true, false)
                .addCriterion("killed", KilledTrigger.TriggerInstance.playerKilledEntity(
                        entityOf(registries, ReliquaryEntities.FOLD_WARDEN.get())))
                .save(saver, Upfall.id("upfall/fold_warden").toString());
        // Only the inventory is checked, so holding an anchor completes this even without the
        // kill; the parent just sets where it sits in the tree. The returned holder is not needed
        // since nothing hangs below it.
        Advancement.Builder.advancement()
                .parent(warden)
                .display(ReliquaryItems.FOLD_ANCHOR.get(),
                        Component.translatable("advancements.upfall.fold_anchor.title"),
                        Component.translatable("advancements.upfall.fold_anchor.description"),
                        null, AdvancementType.GOAL, true, true, false)
                .addCriterion("anchor", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ReliquaryItems.FOLD_ANCHOR.get()))
                .save(saver, Upfall.id("upfall/fold_anchor").toString());
    }

    /**
     * Builds a predicate that matches an entity by exact type, resolved through the entity-type
     * registry in the given lookup. lookupOrThrow throws if that registry is missing from the
     * lookup, which stops generation instead of writing a predicate with no type.
     */
    private static EntityPredicate.Builder entityOf(HolderLookup.Provider registries,
            EntityType<?> type) {
        return EntityPredicate.Builder.entity().of(
                registries.lookupOrThrow(Registries.ENTITY_TYPE), type);
    }

}
