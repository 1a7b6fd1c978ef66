/*
 * Watches a set of drain valves and, once all are open, removes stagnant mist from its flood boxes
 * one horizontal layer per step, top down. The structure piece calls configure with valve and box
 * positions stored as offsets from the regulator. serverTick then polls the valves every
 * CHECK_INTERVAL ticks and clanks as more open. On a full open it switches to draining, and
 * drainStep runs every DRAIN_INTERVAL ticks until the block is flagged DRAINED. All state is
 * saved, so a drain in progress resumes after a reload.
 */
package net.eltarix.upfall.content.engine.block;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.engine.EngineBlocks;
import net.eltarix.upfall.content.engine.EngineSounds;
import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class DrainRegulatorBlockEntity extends UpfallBlockEntity {

    /** Ticks between valve checks. */
    public static final int CHECK_INTERVAL = 10;

    /** Ticks between drained layers. */
    public static final int DRAIN_INTERVAL = 6;

    //#region State
    private final List<BlockPos> valves = new ArrayList<>();
    /**
     * Box coordinates are relative to worldPosition, so they are added back before any block is
     * touched.
     */
    private final List<BoundingBox> flood = new ArrayList<>();

    /** Open-valve count at the last check; -1 before the first check. */
    private int lastOpen = -1;

    /**
     * While true, valve checks are skipped. Only drainStep clears it, when the last layer is done.
     */
    private boolean draining;

    /** The next layer to dry, walking downward. */
    private int layer;
    //#endregion

    //#region Constructor
    public DrainRegulatorBlockEntity(BlockPos pos, BlockState state) {
        super(EngineBlocks.DRAIN_REGULATOR_ENTITY.get(), pos, state);
    }
    //#endregion

    //#region Setup
    /**
     * Sets the valves and flood boxes of this regulator. Both are given as
     * offsets relative to the regulator's position.
     */
    public void configure(List<BlockPos> valves, List<BoundingBox> flood) {
        // The caller's lists replace the current ones rather than being appended, and their
        // elements are copied into lists this entity owns.
        this.valves.clear();
        this.valves.addAll(valves);
        this.flood.clear();
        this.flood.addAll(flood);

        setChanged();
    }

    public int valveCount() {
        return valves.size();
    }

    public boolean draining() {
        return draining;
    }

    public int openValves(Level level) {
        int open = 0;
        for (BlockPos offset : valves) {
            BlockPos pos = this.worldPosition.offset(offset);

            // A valve in an unloaded chunk counts as closed, so draining cannot start until every
            // valve is loaded and open.
            if (level.isLoaded(pos) && DrainValveBlock.isOpen(level.getBlockState(pos)))
                open++;
        }

        return open;
    }
    //#endregion

    //#region Ticking
    public static void serverTick(Level level, BlockPos pos, BlockState state, DrainRegulatorBlockEntity regulator) {
        // Once the block state is DRAINED, the regulator does nothing more. Client-side levels are
        // skipped as well.
        if (state.getValue(DrainRegulatorBlock.DRAINED)
                || !(level instanceof ServerLevel server))
            return;

        long time = level.getGameTime();

        if (regulator.draining) {
            // Steps align to the global game time rather than to when draining began, so the first
            // step can come up to five ticks after the start.
            if (time % DRAIN_INTERVAL == 0)
                regulator.drainStep(server, state);

            return;
        }

        // Without the empty check, an unconfigured regulator would start draining at once, because
        // 0 open valves is at least 0 valves.
        if (time % CHECK_INTERVAL != 0 || regulator.valves.isEmpty())
            return;

        int open = regulator.openValves(level);
        // When lastOpen is -1 on the first check, no clank plays. When the clank does play, its
        // pitch rises with the open count: 2 open gives 0.6 + 0.4 = 1.0.
        if (open != regulator.lastOpen) {
            // Clank whenever another valve has been opened since the last check.
            if (regulator.lastOpen >= 0 && open > regulator.lastOpen)
                level.playSound(null, pos, EngineSounds.REGULATOR_CLANK.get(), SoundSource.BLOCKS, 1f, 0.6f + 0.2f * open);

            regulator.lastOpen = open;
            regulator.setChanged();
        }

        if (open >= regulator.valves.size()) {
            regulator.draining = true;
            // Draining starts at the highest top of any box. For tops at 3 and 5, it starts at 5.
            // With no boxes, it starts at 0, and the first step ends the drain.
            regulator.layer = regulator.flood.stream().mapToInt(BoundingBox::maxY).max().orElse(0);

            level.playSound(null, pos, EngineSounds.REGULATOR_DRAIN.get(), SoundSource.BLOCKS, 1.5f, 0.8f);

            regulator.setChanged();
        }
    }

    private void drainStep(ServerLevel level, BlockState state) {
        // Remove the mist layer by layer from the top down.
        int minY = flood.stream().mapToInt(BoundingBox::minY).min().orElse(0);
        BlockState air = Blocks.AIR.defaultBlockState();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (BoundingBox box : flood) {
            // layer is a y offset from the regulator, so only boxes spanning that offset are
            // cleared this step.
            if (layer < box.minY() || layer > box.maxY())
                continue;

            for (int x = box.minX(); x <= box.maxX(); x++)
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    pos.setWithOffset(this.worldPosition, x, layer, z);

                    // Only stagnant mist is removed. Unloaded positions are skipped and not
                    // revisited, because layer moves on regardless.
                    if (level.isLoaded(pos) && level.getBlockState(pos).is(EngineBlocks.STAGNANT_MIST.get())) {
                        level.setBlock(pos, air, Block.UPDATE_ALL);

                        if (level.getRandom().nextInt(3) == 0)
                            level.sendParticles(
                                    ModParticles.MIST_MOTE.get(),
                                    pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5,
                                    2, 0.3, 0.2, 0.3, 0.01d);
                    }
                }
        }

        // For boxes spanning y 0 to 5, the steps clear layers 5 down to 0. Then layer becomes -1,
        // which is below minY, and the drain finishes after six steps.
        layer--;

        if (layer < minY) {
            this.draining = false;
            // Setting DRAINED makes every later serverTick return immediately.
            level.setBlock(this.worldPosition, state.setValue(DrainRegulatorBlock.DRAINED, true), Block.UPDATE_ALL);

            level.playSound(null, this.worldPosition, EngineSounds.REGULATOR_CLANK.get(), SoundSource.BLOCKS, 1.2f, 0.5f);
        } else if ((layer & 1) == 0)
            // Every other layer plays the drain sound, pitched by the
            // layer's height above the lowest flood layer.
            level.playSound(null, this.worldPosition, EngineSounds.REGULATOR_DRAIN.get(), SoundSource.BLOCKS, 0.6f, 1f + 0.05f * (layer - minY));

        setChanged();
    }
    //#endregion

    //#region Persistence
    @Override
    protected void saveData(DataOut out) {
        // Each valve offset is flattened into an x, y, z triple.
        int[] packed = new int[valves.size() * 3];
        for (int i = 0; i < valves.size(); i++) {
            packed[i * 3] = valves.get(i).getX();
            packed[i * 3 + 1] = valves.get(i).getY();
            packed[i * 3 + 2] = valves.get(i).getZ();
        }

        out.putIntArray("Valves", packed);
        out.store("Flood", BoundingBox.CODEC.listOf(), flood);
        out.putInt("LastOpen", lastOpen);
        out.putBoolean("Draining", draining);
        out.putInt("Layer", layer);
    }

    @Override
    protected void loadData(DataIn in) {
        valves.clear();
        int[] packed = in.getIntArrayOrEmpty("Valves");
        // A trailing partial triple is ignored.
        for (int i = 0; i + 2 < packed.length; i += 3)
            valves.add(new BlockPos(packed[i], packed[i + 1], packed[i + 2]));

        flood.clear();
        in.read("Flood", BoundingBox.CODEC.listOf()).ifPresent(flood::addAll);

        // A missing value restores the -1 sentinel, so the first check after loading does not
        // clank.
        lastOpen = in.getInt("LastOpen").orElse(-1);
        draining = in.getBooleanOr("Draining", false);
        layer = in.getIntOr("Layer", 0);
    }
    //#endregion
}
