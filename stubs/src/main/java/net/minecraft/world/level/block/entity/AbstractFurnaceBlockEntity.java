// Plain stand-in for the host's net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slots: 0 input, 1 fuel, 2 result. Burns fuel while it has something to cook and cooks one item
 * by the server's first recipe of its type for the input, in the recipe's cooking time, lighting
 * the block while it burns.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_RESULT = 2;
    public static final int BURN_TIME_STANDARD = 200;

    /** The vanilla fuel this plain furnace knows (coal). */
    private static final Map<Item, Integer> FUEL = Map.of(Items.COAL, 1600);

    protected int litTimeRemaining;
    protected int litTotalTime;
    protected int cookingTimer;
    protected int cookingTotalTime = BURN_TIME_STANDARD;
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    private NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);

    @Override
    public int getContainerSize() { return 3; }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected net.minecraft.network.chat.Component getDefaultName() { return net.minecraft.network.chat.Component.translatable("container.furnace"); }

    @Override
    protected net.minecraft.world.inventory.AbstractContainerMenu createMenu(int containerId, net.minecraft.world.entity.player.Inventory inventory) {
        // This returns null here, whereas the game's furnace opens a furnace menu, so a player
        // gets no furnace screen.
        return null;
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        net.minecraft.world.ContainerHelper.loadAllItems(input, items);
        litTimeRemaining = input.getIntOr("lit_time_remaining", 0);
        cookingTimer = input.getIntOr("cooking_time_spent", 0);
        cookingTotalTime = input.getIntOr("cooking_total_time", BURN_TIME_STANDARD);
        litTotalTime = input.getIntOr("lit_total_time", 0);
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("cooking_time_spent", cookingTimer);
        output.putInt("cooking_total_time", cookingTotalTime);
        output.putInt("lit_time_remaining", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        net.minecraft.world.ContainerHelper.saveAllItems(output, items);
    }

    public boolean isLit() { return litTimeRemaining > 0; }

    public int cookingProgress() { return cookingTimer; }

    /** The server's first recipe of this furnace's type for the input; null for none. */
    private AbstractCookingRecipe recipeFor(ServerLevel level, ItemStack input) {
        if (input.isEmpty()) return null;
        return level.recipeAccess().getRecipeFor(recipeType, new SingleRecipeInput(input), level).map(RecipeHolder::value).orElse(null);
    }

    private boolean canBurn(ItemStack result) {
        if (result.isEmpty()) return false;
        ItemStack out = getItem(SLOT_RESULT);
        if (out.isEmpty()) return true;
        return out.is(result.getItem()) && out.getCount() + result.getCount() <= Math.min(getMaxStackSize(), out.getMaxStackSize());
    }

    /**
     * Unlike the game's furnace, no used recipe is recorded, so no experience builds up, and
     * smelting a wet sponge never turns a bucket in the fuel slot into a water bucket.
     */
    private void burn(ItemStack result) {
        ItemStack out = getItem(SLOT_RESULT);
        if (out.isEmpty()) setItem(SLOT_RESULT, result.copy());
        else out.grow(result.getCount());
        getItem(SLOT_INPUT).shrink(1);
    }

    /** One furnace tick. */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) furnace.litTimeRemaining--;
        ItemStack fuel = furnace.getItem(SLOT_FUEL);
        ItemStack input = furnace.getItem(SLOT_INPUT);
        if (furnace.isLit() || !fuel.isEmpty() && !input.isEmpty()) {
            AbstractCookingRecipe recipe = furnace.recipeFor(level, input);
            ItemStack result = recipe == null ? ItemStack.EMPTY : recipe.assemble(new SingleRecipeInput(input));
            if (recipe != null) furnace.cookingTotalTime = recipe.cookingTime();
            if (!furnace.isLit() && furnace.canBurn(result)) {
                // Only coal lights the furnace here, for 1600 ticks. The game asks the level's
                // fuel values instead, so here charcoal, wood or lava give 0 and the furnace stays
                // unlit.
                int burn = FUEL.getOrDefault(fuel.getItem(), 0);
                furnace.litTimeRemaining = burn;
                furnace.litTotalTime = burn;
                if (burn > 0) {
                    changed = true;
                    fuel.shrink(1);
                }
            }
            if (furnace.isLit() && furnace.canBurn(result)) {
                furnace.cookingTimer++;
                if (furnace.cookingTimer >= furnace.cookingTotalTime) {
                    furnace.cookingTimer = 0;
                    furnace.burn(result);
                    changed = true;
                }
            } else {
                furnace.cookingTimer = 0;
            }
        } else if (furnace.cookingTimer > 0) {
            furnace.cookingTimer = Math.max(0, furnace.cookingTimer - 2);
        }
        if (wasLit != furnace.isLit() && state.hasProperty(AbstractFurnaceBlock.LIT)) {
            changed = true;
            level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, furnace.isLit()), Block.UPDATE_ALL);
        }
        if (changed) furnace.setChanged();
    }
}
