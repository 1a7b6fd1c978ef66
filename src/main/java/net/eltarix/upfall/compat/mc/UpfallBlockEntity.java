/*
 * Base block entity that routes the vanilla save and load hooks to saveData and loadData, wrapping
 * the storage in DataOut and DataIn. Subclasses override those two methods, and the base
 * BlockEntity data is always handled first.
 */
package net.eltarix.upfall.compat.mc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Data-channel-flattened block entity base for the mod's own BEs. */
public abstract class UpfallBlockEntity extends BlockEntity {

    protected UpfallBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Write persistent data (saveAdditional's body). */
    protected void saveData(DataOut out) {}

    /** Read persistent data (loadAdditional's body). */
    protected void loadData(DataIn in) {}

    @Override
    protected void saveAdditional(ValueOutput output) {
        // The superclass writes its own data before the subclass hook runs.
        super.saveAdditional(output);
        saveData(DataOut.of(output));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Loading mirrors the save order, so the base data is read before the subclass reads its
        // fields.
        loadData(DataIn.of(input));
    }
}
