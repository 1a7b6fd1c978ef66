// Plain stand-in for the host's net.minecraft.world.level.block.entity.LecternBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;
    private int page;

    public LecternBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.LECTERN, pos, state);
    }

    public ItemStack getBook() { return book; }

    public boolean hasBook() { return !book.isEmpty(); }

    /**
     * The stack is kept as given, and no page count is taken from its contents, unlike the game,
     * which resolves the book and counts its pages.
     */
    public void setBook(ItemStack stack) {
        this.book = stack;
        this.page = 0;
        setChanged();
    }

    public int getPage() { return page; }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        if (!book.isEmpty()) {
            output.store("Book", ItemStack.CODEC, book);
            output.putInt("Page", page);
        }
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        book = input.read("Book", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        page = input.getIntOr("Page", 0);
    }
}
