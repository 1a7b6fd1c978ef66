package net.eltarix.upfall.content.hamlet.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The lines tied to one anchor: the positions of the anchors at their other ends. A line is
 * recorded on both of its ends. The links are saved with the block and sent to clients, whose
 * renderer draws this anchor's half of each line.
 */
public class RopeAnchorBlockEntity extends UpfallBlockEntity {

    /**
     * Links are kept oldest first, with no duplicates and never this anchor's own position. Adding
     * and loading both enforce this.
     */
    private final List<BlockPos> links = new ArrayList<>();

    public RopeAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(HamletBlocks.ROPE_ANCHOR_ENTITY.get(), pos, state);
    }

    /** The other ends of this anchor's lines, oldest first. Read-only. */
    public List<BlockPos> links() {
        // A live read-only view, so it reflects later changes to the links.
        return Collections.unmodifiableList(links);
    }

    public boolean isLinkedTo(BlockPos other) {
        // BlockPos compares by coordinates, so a mutable position matches too.
        return links.contains(other);
    }

    /** Records a line to {@code other}; a second link to the same anchor is ignored. */
    public void addLink(BlockPos other) {
        // Only a new link saves and syncs to clients.
        if (addLinkSilently(other)) changed();
    }

    /**
     * Records a line without telling anyone, for world generation, where the block entity is
     * not in a live level yet.
     *
     * @return true if the link was new.
     */
    public boolean addLinkSilently(BlockPos other) {
        // The same anchor can never hold a line to itself.
        if (other.equals(worldPosition) || links.contains(other)) return false;
        // Stored as an immutable copy, since callers may pass a mutable position they reuse.
        links.add(other.immutable());
        // Marks the data dirty only; no block update goes to clients.
        setChanged();
        return true;
    }

    public void removeLink(BlockPos other) {
        // An unknown position leaves the list untouched and sends no update.
        if (links.remove(other)) changed();
    }

    public void clearLinks() {
        // Nothing to clear means no needless block update.
        if (links.isEmpty()) return;
        links.clear();
        changed();
    }

    /** Saves the change and sends the new links to clients watching the anchor. */
    private void changed() {
        setChanged();
        // level is null before the entity is placed in a level; the data is still marked changed.
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /** The anchor is going away: cut every line hanging from it, on both ends. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // The null check skips unlinking when the entity never joined a level.
        if (level != null) RopeLines.unlinkAll(level, pos);
    }

    @Override
    protected void saveData(DataOut out) {
        // Each position is packed into one long, and the order is kept.
        long[] packed = new long[links.size()];
        for (int i = 0; i < packed.length; i++) packed[i] = links.get(i).asLong();
        out.putLongArray("Links", packed);
    }

    @Override
    protected void loadData(DataIn in) {
        // Cleared first, so a client update replaces the links rather than adding to them.
        links.clear();
        // A missing tag reads as empty. Self-links and duplicates are dropped under the same rules
        // as addLinkSilently.
        for (long packed : in.getLongArrayOrEmpty("Links")) {
            BlockPos other = BlockPos.of(packed);
            if (!other.equals(worldPosition) && !links.contains(other)) links.add(other);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients need the links to draw the lines.
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the update tag, which is the full saved links.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
