/*
 * Generates every recipe of the mod through a RecipeContext, which supplies the recipe builders,
 * the "has item" criteria and the output that each recipe is saved to. build is the single entry
 * point. It runs the stone, wood (three sets), material, gear and misc groups in turn, then passes
 * the same context to each module's data. Small private helpers turn one call into one or two
 * saved recipes. Where results could clash, they build explicit ids from item names joined by
 * "_from_". The class keeps no state; everything flows through the context argument.
 */
package net.eltarix.upfall.datagen;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * All of Upfall's recipes, in one readable place: stone, wood, materials, the
 * smithing upgrade chain and miscellaneous recipes, followed by the recipe data
 * of each module ({@link net.eltarix.upfall.content.UpfallModules#forEachData}).
 */
public final class UpfallRecipes {

    /**
     * Private so the static-only holder cannot be instantiated.
     */
    private UpfallRecipes() {
    }

    /**
     * Every group saves into the same r.output(), so ids built here and in module data must stay
     * distinct across all groups.
     */
    public static void build(RecipeContext r) {
        stoneRecipes(r);
        // Each wood set gets planks from any item in its log tag, plus its wood and stripped-wood
        // blocks.
        woodRecipes(r, ModBlocks.SKYREACH, ModTags.Items.SKYREACH_LOGS);
        woodRecipes(r, ModBlocks.GILDROOT, ModTags.Items.GILDROOT_LOGS);
        woodRecipes(r, ModBlocks.IRONBARK, ModTags.Items.IRONBARK_LOGS);
        materialRecipes(r);
        gearRecipes(r);
        miscRecipes(r);
        // Module recipes come last and receive the same context as the built-in groups.
        UpfallModules.forEachData(data -> data.recipes(r));
    }

    /**
     * Covers the smelt-back, 2x2 crafting, stonecutting and moss recipes for both stone families.
     */
    private static void stoneRecipes(RecipeContext r) {
        // Cobbled stone smelts back into its plain form.
        smelting(r, ModBlocks.COBBLED_PEARLSTONE.get(), ModBlocks.PEARLSTONE.get(), 0.1f, "pearlstone");
        // The result is a Block, so the five-argument overload skips blasting and emits only the
        // "_smelting" recipe.
        smelting(r, ModBlocks.COBBLED_DUSKSLATE.get(), ModBlocks.DUSKSLATE.get(), 0.1f, "duskslate");

        // 2x2 crafting for the polished and brick forms.
        square(r, ModBlocks.POLISHED_PEARLSTONE.get(), ModBlocks.PEARLSTONE.get(), 4);
        // Bricks take polished stone, not raw stone, so they are a second step: 4 raw give 4
        // polished, which give 4 bricks.
        square(r, ModBlocks.PEARLSTONE_BRICKS.get(), ModBlocks.POLISHED_PEARLSTONE.get(), 4);
        square(r, ModBlocks.POLISHED_DUSKSLATE.get(), ModBlocks.DUSKSLATE.get(), 4);
        square(r, ModBlocks.DUSKSLATE_BRICKS.get(), ModBlocks.POLISHED_DUSKSLATE.get(), 4);

        // Each block cuts into its own stairs/slab/wall and into the forms derived from it.
        stonecutterChain(r, ModBlocks.PEARLSTONE.get(), ModBlocks.PEARLSTONE_VARIANTS,
                List.of(ModBlocks.POLISHED_PEARLSTONE.get(), ModBlocks.PEARLSTONE_BRICKS.get()),
                List.of(ModBlocks.POLISHED_PEARLSTONE_VARIANTS, ModBlocks.PEARLSTONE_BRICK_VARIANTS));
        // Polished pearlstone cuts forward into bricks and brick variants, never back into raw
        // pearlstone variants.
        stonecutterChain(r, ModBlocks.POLISHED_PEARLSTONE.get(), ModBlocks.POLISHED_PEARLSTONE_VARIANTS,
                List.of(ModBlocks.PEARLSTONE_BRICKS.get()),
                List.of(ModBlocks.PEARLSTONE_BRICK_VARIANTS));
        // Besides their own set, bricks cut only into chiseled bricks, which have no variant set
        // of their own.
        stonecutterChain(r, ModBlocks.PEARLSTONE_BRICKS.get(), ModBlocks.PEARLSTONE_BRICK_VARIANTS,
                List.of(ModBlocks.CHISELED_PEARLSTONE_BRICKS.get()), List.of());
        // Mossy and cobbled pearlstone only cut into their own variants.
        stonecutterChain(r, ModBlocks.MOSSY_PEARLSTONE_BRICKS.get(), ModBlocks.MOSSY_PEARLSTONE_BRICK_VARIANTS,
                List.of(), List.of());
        stonecutterChain(r, ModBlocks.COBBLED_PEARLSTONE.get(), ModBlocks.COBBLED_PEARLSTONE_VARIANTS,
                List.of(), List.of());

        // Two recipes share one result, so the moss name is appended to the id to keep them apart.
        for (net.minecraft.world.level.ItemLike moss : List.of(Items.VINE, Items.MOSS_BLOCK)) {
            // The unlock criterion follows the moss item, so each variant appears once the player
            // holds that moss.
            r.shapeless(RecipeCategory.BUILDING_BLOCKS, ModBlocks.MOSSY_PEARLSTONE_BRICKS.get())
                    .requires(ModBlocks.PEARLSTONE_BRICKS.get())
                    .requires(moss)
                    .unlockedBy(RecipeContext.hasName(moss), r.has(moss))
                    .save(r.output(), Upfall.id("mossy_pearlstone_bricks_from_" + RecipeContext.itemName(moss)).toString());
        }

        stonecutterChain(r, ModBlocks.DUSKSLATE.get(), ModBlocks.DUSKSLATE_VARIANTS,
                List.of(ModBlocks.POLISHED_DUSKSLATE.get(), ModBlocks.DUSKSLATE_BRICKS.get()),
                List.of(ModBlocks.POLISHED_DUSKSLATE_VARIANTS, ModBlocks.DUSKSLATE_BRICK_VARIANTS));
        stonecutterChain(r, ModBlocks.POLISHED_DUSKSLATE.get(), ModBlocks.POLISHED_DUSKSLATE_VARIANTS,
                List.of(ModBlocks.DUSKSLATE_BRICKS.get()),
                List.of(ModBlocks.DUSKSLATE_BRICK_VARIANTS));
        stonecutterChain(r, ModBlocks.DUSKSLATE_BRICKS.get(), ModBlocks.DUSKSLATE_BRICK_VARIANTS,
                List.of(), List.of());
        stonecutterChain(r, ModBlocks.COBBLED_DUSKSLATE.get(), ModBlocks.COBBLED_DUSKSLATE_VARIANTS,
                List.of(), List.of());

        // Two duskslate and one gold nugget make two gilded duskslate.
        r.save(r.shapeless(RecipeCategory.BUILDING_BLOCKS, ModBlocks.GILDED_DUSKSLATE.get(), 2)
                        .requires(ModBlocks.DUSKSLATE.get(), 2)
                        .requires(Items.GOLD_NUGGET)
                        .unlockedBy(RecipeContext.hasName(ModBlocks.DUSKSLATE.get()), r.has(ModBlocks.DUSKSLATE.get())),
                Upfall.id("gilded_duskslate"));
    }

    /** The full stair/slab/wall set off one {@code base} block, plus the given other blocks and their variant sets. */
    private static void stonecutterChain(RecipeContext r, Block base, ModBlocks.StoneVariants own,
                                         List<Block> others, List<ModBlocks.StoneVariants> othersVariants) {
        // The slab gives two per block, while stairs and wall give one. For polished pearlstone
        // this method emits 3 own + 1 other + 3 brick-variant recipes, 7 in all.
        cut(r, base, own.stairs().get(), 1);
        cut(r, base, own.slab().get(), 2);
        cut(r, base, own.wall().get(), 1);
        // Each extra block is cut one to one from the base.
        for (Block other : others) {
            cut(r, base, other, 1);
        }
        // This loop is independent of the one over others, so the two lists need not match in
        // length or order. Every (base, result) pair must be unique, because cut derives the id
        // from both names.
        for (ModBlocks.StoneVariants variants : othersVariants) {
            cut(r, base, variants.stairs().get(), 1);
            cut(r, base, variants.slab().get(), 2);
            cut(r, base, variants.wall().get(), 1);
        }
    }

    /**
     * The planks recipe takes any item in the logs tag and gives 4 planks. Its "planks" group lets
     * the recipe book merge it with other planks recipes in the same group.
     */
    private static void woodRecipes(RecipeContext r, ModBlocks.WoodSet set, TagKey<Item> logs) {
        r.shapeless(RecipeCategory.BUILDING_BLOCKS, set.planks().get(), 4)
                .requires(logs)
                .group("planks")
                .unlockedBy("has_logs", r.has(logs))
                .save(r.output());

        // Four logs in a 2x2 give 3 wood. Both bark recipes share the "bark" group and are saved
        // under default ids, which differ per set because the results differ.
        r.shaped(RecipeCategory.BUILDING_BLOCKS, set.wood().get(), 3)
                .define('#', set.log().get())
                .pattern("##")
                .pattern("##")
                .group("bark")
                .unlockedBy(RecipeContext.hasName(set.log().get()), r.has(set.log().get()))
                .save(r.output());
        r.shaped(RecipeCategory.BUILDING_BLOCKS, set.strippedWood().get(), 3)
                .define('#', set.strippedLog().get())
                .pattern("##")
                .pattern("##")
                .group("bark")
                .unlockedBy(RecipeContext.hasName(set.strippedLog().get()), r.has(set.strippedLog().get()))
                .save(r.output());
    }

    /**
     * Covers ore smelting, storage blocks, levitite ingot alloying and smithing template
     * duplication.
     */
    private static void materialRecipes(RecipeContext r) {
        // The result is an item rather than a Block, so each of these four calls also adds a
        // blasting recipe. The three nimbusite sources share one group, and their ids differ by
        // input name.
        smelting(r, ModItems.RAW_NIMBUSITE.get(), ModItems.NIMBUSITE_INGOT.get(), 1f, "nimbusite_ingot");
        smelting(r, ModBlocks.NIMBUSITE_ORE.get(), ModItems.NIMBUSITE_INGOT.get(), 1f, "nimbusite_ingot");
        smelting(r, ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get(), ModItems.NIMBUSITE_INGOT.get(), 1f, "nimbusite_ingot");
        // Levitite shards give twice the experience of nimbusite ingots: 2 instead of 1.
        smelting(r, ModBlocks.LEVITITE_ORE.get(), ModItems.LEVITITE_SHARD.get(), 2f, "levitite_shard");

        // Each call adds both directions: 9 items to a block, and the block back to 9 items.
        storage(r, ModItems.RAW_NIMBUSITE.get(), ModBlocks.RAW_NIMBUSITE_BLOCK.get());
        storage(r, ModItems.NIMBUSITE_INGOT.get(), ModBlocks.NIMBUSITE_BLOCK.get());
        storage(r, ModItems.LEVITITE_INGOT.get(), ModBlocks.LEVITITE_BLOCK.get());

        // Four levitite shards and four nimbusite ingots make one levitite ingot.
        r.shapeless(RecipeCategory.MISC, ModItems.LEVITITE_INGOT.get())
                .requires(ModItems.LEVITITE_SHARD.get(), 4)
                .requires(ModItems.NIMBUSITE_INGOT.get(), 4)
                .group("levitite_ingot")
                .unlockedBy(RecipeContext.hasName(ModItems.LEVITITE_SHARD.get()), r.has(ModItems.LEVITITE_SHARD.get()))
                .save(r.output(), Upfall.id("levitite_ingot_from_shards").toString());

        // Nimbusite templates are copied with diamonds around pearlstone; levitite templates with
        // nimbusite ingots around duskslate.
        templateCopy(r, ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), Items.DIAMOND, ModBlocks.PEARLSTONE.get());
        templateCopy(r, ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), ModItems.NIMBUSITE_INGOT.get(), ModBlocks.DUSKSLATE.get());
    }

    /**
     * Builds a two-step smithing chain: netherite to nimbusite, then nimbusite to levitite.
     */
    private static void gearRecipes(RecipeContext r) {
        // Each row: netherite item, its nimbusite upgrade, then its levitite upgrade.
        Item[][] upgrades = {
                {Items.NETHERITE_SWORD, ModItems.NIMBUSITE_SWORD.get(), ModItems.LEVITITE_SWORD.get()},
                {Items.NETHERITE_PICKAXE, ModItems.NIMBUSITE_PICKAXE.get(), ModItems.LEVITITE_PICKAXE.get()},
                {Items.NETHERITE_AXE, ModItems.NIMBUSITE_AXE.get(), ModItems.LEVITITE_AXE.get()},
                {Items.NETHERITE_SHOVEL, ModItems.NIMBUSITE_SHOVEL.get(), ModItems.LEVITITE_SHOVEL.get()},
                {Items.NETHERITE_HOE, ModItems.NIMBUSITE_HOE.get(), ModItems.LEVITITE_HOE.get()},
                {Items.NETHERITE_HELMET, ModItems.NIMBUSITE_HELMET.get(), ModItems.LEVITITE_HELMET.get()},
                {Items.NETHERITE_CHESTPLATE, ModItems.NIMBUSITE_CHESTPLATE.get(), ModItems.LEVITITE_CHESTPLATE.get()},
                {Items.NETHERITE_LEGGINGS, ModItems.NIMBUSITE_LEGGINGS.get(), ModItems.LEVITITE_LEGGINGS.get()},
                {Items.NETHERITE_BOOTS, ModItems.NIMBUSITE_BOOTS.get(), ModItems.LEVITITE_BOOTS.get()},
        };
        // Nine rows give 18 smithing recipes, and every result appears exactly once, so the
        // "_smithing" ids stay unique.
        for (Item[] row : upgrades) {
            upgrade(r, ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), row[0], ModItems.NIMBUSITE_INGOT.get(), row[1]);
            // The levitite step takes the nimbusite piece from the previous line as its base, so
            // gear must pass through the nimbusite tier first.
            upgrade(r, ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), row[1], ModItems.LEVITITE_INGOT.get(), row[2]);
        }
    }

    /**
     * Covers single recipes for the frame, key, compass, vent, cache and tart, each saved under a
     * default id.
     */
    private static void miscRecipes(RecipeContext r) {
        // Uses 4 glass, 4 purpur and 1 netherite ingot to make 8 frames.
        r.shaped(RecipeCategory.BUILDING_BLOCKS, ModBlocks.HALO_FRAME.get(), 8)
                .define('G', Items.LIGHT_BLUE_STAINED_GLASS)
                .define('P', Items.PURPUR_BLOCK)
                .define('N', Items.NETHERITE_INGOT)
                .pattern("GPG")
                .pattern("PNP")
                .pattern("GPG")
                .unlockedBy(RecipeContext.hasName(Items.NETHERITE_INGOT), r.has(Items.NETHERITE_INGOT))
                .save(r.output());

        // Uses 5 feathers, a nether star and an elytra; the bottom corners stay empty.
        r.shaped(RecipeCategory.TOOLS, ModItems.SKYWARD_KEY.get())
                .define('F', Items.FEATHER)
                .define('S', Items.NETHER_STAR)
                .define('E', Items.ELYTRA)
                .pattern("FSF")
                .pattern("FEF")
                .pattern(" F ")
                .unlockedBy(RecipeContext.hasName(Items.NETHER_STAR), r.has(Items.NETHER_STAR))
                .save(r.output());

        // Uses three dense cloud, a compass and a nimbusite ingot in a plus shape, with the
        // corners empty.
        r.shaped(RecipeCategory.TOOLS, ModItems.UPDRAFT_COMPASS.get())
                .define('C', ModBlocks.DENSE_CLOUD.get())
                .define('X', Items.COMPASS)
                .define('N', ModItems.NIMBUSITE_INGOT.get())
                .pattern(" C ")
                .pattern("CXC")
                .pattern(" N ")
                .unlockedBy(RecipeContext.hasName(ModItems.NIMBUSITE_INGOT.get()), r.has(ModItems.NIMBUSITE_INGOT.get()))
                .save(r.output());

        // Uses 6 polished pearlstone, 1 dense cloud and 1 nimbusite ingot, with the top middle
        // slot left empty.
        r.shaped(RecipeCategory.BUILDING_BLOCKS, ModBlocks.UPDRAFT_VENT.get())
                .define('P', ModBlocks.POLISHED_PEARLSTONE.get())
                .define('C', ModBlocks.DENSE_CLOUD.get())
                .define('N', ModItems.NIMBUSITE_INGOT.get())
                .pattern("P P")
                .pattern("PCP")
                .pattern("PNP")
                .unlockedBy(RecipeContext.hasName(ModItems.NIMBUSITE_INGOT.get()), r.has(ModItems.NIMBUSITE_INGOT.get()))
                .save(r.output());

        // Uses 7 skyreach planks and 1 gold ingot with an empty centre; the planks of the other
        // wood sets are not accepted.
        r.shaped(RecipeCategory.DECORATIONS, ModBlocks.SKY_CACHE.get())
                .define('P', ModBlocks.SKYREACH.planks().get())
                .define('G', Items.GOLD_INGOT)
                .pattern("PGP")
                .pattern("P P")
                .pattern("PPP")
                .unlockedBy(RecipeContext.hasName(ModBlocks.SKYREACH.planks().get()), r.has(ModBlocks.SKYREACH.planks().get()))
                .save(r.output());

        // Six ingredients make one tart: 3 cloudberries plus sugar, egg and wheat.
        r.shapeless(RecipeCategory.FOOD, ModItems.CLOUDBERRY_TART.get())
                .requires(ModItems.CLOUDBERRY.get(), 3)
                .requires(Items.SUGAR)
                .requires(Items.EGG)
                .requires(Items.WHEAT)
                .unlockedBy(RecipeContext.hasName(ModItems.CLOUDBERRY.get()), r.has(ModItems.CLOUDBERRY.get()))
                .save(r.output());
    }

    /**
     * Picks blasting by result type. For example, PEARLSTONE (a Block) gets furnace only, while
     * NIMBUSITE_INGOT gets both.
     */
    private static void smelting(RecipeContext r, net.minecraft.world.level.ItemLike input,
                                 net.minecraft.world.level.ItemLike result, float xp, String group) {
        // Block results get only a furnace recipe; everything else is also blasted.
        smelting(r, input, result, xp, group, !(result instanceof Block));
    }

    /**
     * Both recipes share the group and experience; only the cooking time and the id suffix differ.
     */
    private static void smelting(RecipeContext r, net.minecraft.world.level.ItemLike input,
                                 net.minecraft.world.level.ItemLike result, float xp, String group, boolean alsoBlasting) {
        // The suffix keeps the smelting and blasting recipe ids apart.
        String base = RecipeContext.itemName(result) + "_from_" + RecipeContext.itemName(input);
        // 200 ticks is the furnace cooking time used here.
        r.smelting(Ingredient.of(input), RecipeCategory.MISC, result, xp, 200)
                .group(group)
                .unlockedBy(RecipeContext.hasName(input), r.has(input))
                .save(r.output(), Upfall.id(base + "_smelting").toString());
        // Blasting takes half the smelting time.
        if (alsoBlasting) {
            // Uses 100 ticks, half the furnace time.
            r.blasting(Ingredient.of(input), RecipeCategory.MISC, result, xp, 100)
                    .group(group)
                    .unlockedBy(RecipeContext.hasName(input), r.has(input))
                    .save(r.output(), Upfall.id(base + "_blasting").toString());
        }
    }

    /**
     * Four inputs in a 2x2 give count results; all current callers pass 4, so the exchange is one
     * to one.
     */
    private static void square(RecipeContext r, Block result, Block input, int count) {
        r.shaped(RecipeCategory.BUILDING_BLOCKS, result, count)
                .define('#', input)
                .pattern("##")
                .pattern("##")
                .unlockedBy(RecipeContext.hasName(input), r.has(input))
                .save(r.output());
    }

    /**
     * Builds the id from both names, so a pair cut twice from the same base to the same result
     * would give the same id.
     */
    private static void cut(RecipeContext r, net.minecraft.world.level.ItemLike input,
                            net.minecraft.world.level.ItemLike result, int count) {
        r.stonecutting(Ingredient.of(input), RecipeCategory.BUILDING_BLOCKS, result, count)
                .unlockedBy(RecipeContext.hasName(input), r.has(input))
                .save(r.output(), Upfall.id(RecipeContext.itemName(result) + "_from_" + RecipeContext.itemName(input) + "_stonecutting").toString());
    }

    /**
     * The block recipe keeps a default id, while the reverse recipe gets an explicit
     * item_from_block id.
     */
    private static void storage(RecipeContext r, Item item, Block block) {
        r.shaped(RecipeCategory.BUILDING_BLOCKS, block)
                .define('#', item)
                .pattern("###")
                .pattern("###")
                .pattern("###")
                .unlockedBy(RecipeContext.hasName(item), r.has(item))
                .save(r.output());
        // One block gives back exactly the 9 items its shaped recipe used.
        r.shapeless(RecipeCategory.MISC, item, 9)
                .requires(block)
                .unlockedBy(RecipeContext.hasName(block), r.has(block))
                .save(r.output(), Upfall.id(RecipeContext.itemName(item) + "_from_" + RecipeContext.itemName(block)).toString());
    }

    /**
     * Uses 7 material, 1 base block and 1 template (top middle) to make 2 templates, a net gain of
     * one per craft. It unlocks once the player holds a template.
     */
    private static void templateCopy(RecipeContext r, Item template, net.minecraft.world.level.ItemLike material,
                                     net.minecraft.world.level.ItemLike base) {
        // One template plus materials gives two, so a template can be copied.
        r.shaped(RecipeCategory.MISC, template, 2)
                .define('#', material)
                .define('C', base)
                .define('S', template)
                .pattern("#S#")
                .pattern("#C#")
                .pattern("###")
                .unlockedBy(RecipeContext.hasName(template), r.has(template))
                .save(r.output());
    }

    /**
     * The smithing recipe takes the template, the base gear and the addition ingot, unlocks on the
     * ingot, and files every result under COMBAT, tools included.
     */
    private static void upgrade(RecipeContext r, Item template, Item base, Item addition, Item result) {
        r.smithing(Ingredient.of(template), Ingredient.of(base), Ingredient.of(addition),
                        RecipeCategory.COMBAT, result)
                .unlocks(RecipeContext.hasName(addition), r.has(addition))
                .save(r.output(), Upfall.id(RecipeContext.itemName(result) + "_smithing").toString());
    }
}
