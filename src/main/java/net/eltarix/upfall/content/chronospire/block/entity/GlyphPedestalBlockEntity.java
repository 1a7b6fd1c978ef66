/*
 * Runs a memory puzzle through four modes held in the pedestal's block state. Using an idle
 * pedestal generates a five-glyph sequence once and starts a show; during the show serverTick
 * lights and chimes one glyph every 18 ticks, then switches to listening. While listening, onGlyph
 * compares each activated glyph with the next expected one. A match advances step, and the last
 * match runs solve, which marks the glyphs solved and opens the gates; a mismatch flashes an error
 * and returns to idle. Glyph blocks are found by scanning around the pedestal, and find scans the
 * mirrored box from a glyph.
 */
package net.eltarix.upfall.content.chronospire.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.block.ChronoglyphBlock;
import net.eltarix.upfall.content.chronospire.block.GlyphPedestalBlock;
import net.eltarix.upfall.content.chronospire.puzzle.PuzzleGates;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Memory puzzle: the pedestal shows a random glyph sequence on the
 * glyph blocks around it, and players repeat it in order. A full run
 * opens the gates; a slip resets the pedestal to idle.
 */
public class GlyphPedestalBlockEntity extends UpfallBlockEntity {

    public static final int LENGTH = 5;
    /** Ticks between glyphs while the sequence is shown. */
    public static final int SHOW_INTERVAL = 18;
    /** How long a glyph block stays lit while the sequence is shown. */
    private static final int SHOW_LIT = 12;
    /**
     * Ticks of listening without any glyph input before the pedestal returns to idle; 1200 ticks
     * is a minute at the usual 20 ticks per second.
     */
    private static final int LISTEN_TIMEOUT = 1200;
    private static final int RANGE = 8;
    private static final int DEPTH = 6;

    /**
     * Chime pitch per glyph ordinal, the same table the gnomon uses.
     */
    private static final float[] PITCH = {0.707F, 0.891F, 1.059F, 1.335F};

    /**
     * Empty until first needed; sequence() fills it, and it is kept across failed attempts, so a
     * retry shows the same glyphs.
     */
    private int[] sequence = new int[0];
    /**
     * Number of glyphs already repeated correctly while listening.
     */
    private int step;
    /**
     * Counts ticks in SHOWING to schedule glyphs, and in LISTENING toward the timeout.
     */
    private int timer;
    private final PuzzleGates gates = new PuzzleGates();

    public GlyphPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ChronoRegistries.GLYPH_PEDESTAL.get(), pos, state);
    }

    public PuzzleGates gates() {
        return gates;
    }

    public GlyphPedestalBlock.Mode mode() {
        return getBlockState().getValue(GlyphPedestalBlock.MODE);
    }

    public int[] sequence() {
        // Any length other than LENGTH triggers a fresh sequence, such as the empty array of a new
        // pedestal or of one reloaded without a saved sequence; the fallback random covers a call
        // made before the level is set.
        if (sequence.length != LENGTH) {
            sequence = generate(level != null ? level.getRandom() : RandomSource.create(), LENGTH);
            setChanged();
        }
        return sequence;
    }

    /** Consecutive glyphs always differ. */
    public static int[] generate(RandomSource random, int length) {
        int[] seq = new int[length];
        for (int i = 0; i < length; i++) {
            // A draw equal to the previous glyph is redrawn, so a 2 right after a 2 is rejected;
            // the first glyph is kept as drawn.
            do seq[i] = random.nextInt(ChronoPhase.values().length);
            while (i > 0 && seq[i] == seq[i - 1]);
        }
        return seq;
    }

    private void setMode(GlyphPedestalBlock.Mode mode) {
        // The block state is written only on a real change, but setChanged always runs, so step
        // and timer changes made alongside are saved.
        if (level != null && mode() != mode)
            level.setBlock(worldPosition, getBlockState().setValue(GlyphPedestalBlock.MODE, mode), Block.UPDATE_ALL);
        setChanged();
    }

    public void use(Player player) {
        switch (mode()) {
            case SOLVED -> tell(player, "message.upfall.glyph.at_rest");
            case SHOWING -> tell(player, "message.upfall.glyph.watch");
            case LISTENING -> {
                // Sneaking while listening abandons the attempt; a plain use replays the sequence
                // from the start.
                if (player.isShiftKeyDown()) {
                    setMode(GlyphPedestalBlock.Mode.IDLE);
                    tell(player, "message.upfall.glyph.reset");
                } else {
                    startShowing();
                    tell(player, "message.upfall.glyph.watch");
                }
            }
            case IDLE -> {
                startShowing();
                tell(player, "message.upfall.glyph.watch");
            }
        }
    }

    public void startShowing() {
        // Generates the sequence if none exists yet; an existing one is replayed unchanged.
        sequence();
        step = 0;
        // Starting at -10 puts the first glyph 10 ticks after the show begins, because the tick
        // increments the timer before testing it.
        timer = -10;
        setMode(GlyphPedestalBlock.Mode.SHOWING);
        level.playSound(null, worldPosition, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.0F, 0.8F);
    }

    /** Handles a glyph being activated near this pedestal. */
    public void onGlyph(ChronoPhase glyph, @Nullable Player player) {
        switch (mode()) {
            case SOLVED -> chime(level, worldPosition, glyph);
            case SHOWING, IDLE -> {
                // Outside listening a glyph only lights for 10 ticks and chimes, with no effect on
                // progress.
                light(glyph, ChronoglyphBlock.Light.ON, SHOW_LIT - 2);
                chime(level, worldPosition, glyph);
                // The mode is read again here, so the hint reaches a player only when the pedestal
                // is idle, not during a show.
                if (player != null && mode() == GlyphPedestalBlock.Mode.IDLE)
                    tell(player, "message.upfall.glyph.idle");
            }
            case LISTENING -> {
                // Any input restarts the listening timeout, so the timeout measures time since the
                // last glyph.
                timer = 0;
                // sequence() is used instead of the field so that a full-length sequence exists
                // before it is indexed with step.
                if (sequence()[step] == glyph.ordinal()) {
                    step++;
                    light(glyph, ChronoglyphBlock.Light.ON, SHOW_LIT - 2);
                    chime(level, worldPosition, glyph);
                    // With LENGTH 5 the fifth correct glyph solves the puzzle; earlier ones report
                    // progress such as 2 of 5.
                    if (step >= sequence.length) solve();
                    else if (player != null)
                        McPlayers.overlay(player, Component.translatable("message.upfall.glyph.progress", step, sequence.length));
                } else {
                    // A wrong glyph drops all progress, flashes every glyph with ERROR for 24
                    // ticks and plays two slightly detuned bass notes.
                    step = 0;
                    for (ChronoPhase each : ChronoPhase.values())
                        light(each, ChronoglyphBlock.Light.ERROR, 24);
                    level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.BLOCKS, 1.0F, 0.5F);
                    level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.BLOCKS, 1.0F, 0.53F);
                    setMode(GlyphPedestalBlock.Mode.IDLE);
                    if (player != null) tell(player, "message.upfall.glyph.wrong");
                }
                // Saves the updated step and timer even when the mode is unchanged.
                setChanged();
            }
        }
    }

    private void solve() {
        setMode(GlyphPedestalBlock.Mode.SOLVED);
        // Passing null marks every glyph block in range as solved, not only those in the sequence.
        for (BlockPos pos : glyphs(null))
            ChronoglyphBlock.setSolved(level, pos);
        if (level instanceof ServerLevel server) {
            gates.open(server, worldPosition);
            server.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.3F);
            server.playSound(null, worldPosition, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.0F, 1.5F);
            // Players within 32 blocks of the pedestal's centre, compared as squared distance
            // against 1024, are told.
            for (ServerPlayer player : server.players())
                if (player.distanceToSqr(worldPosition.getCenter()) < 32.0 * 32.0)
                    tell(player, "message.upfall.glyph.solved");
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GlyphPedestalBlockEntity pedestal) {
        // The mode comes from the block state passed in.
        GlyphPedestalBlock.Mode mode = state.getValue(GlyphPedestalBlock.MODE);
        if (mode == GlyphPedestalBlock.Mode.SHOWING) {
            pedestal.timer++;
            // A negative timer delays the first glyph after the show starts.
            if (pedestal.timer >= 0 && pedestal.timer % SHOW_INTERVAL == 0) {
                // Glyph i is shown at timer 18 times i; for five glyphs that is at 0, 18, 36, 54
                // and 72, each lit for 12 ticks, which leaves 6 dark ticks between them.
                int index = pedestal.timer / SHOW_INTERVAL;
                int[] seq = pedestal.sequence();
                if (index < seq.length) {
                    ChronoPhase glyph = ChronoPhase.byIndex(seq[index]);
                    pedestal.light(glyph, ChronoglyphBlock.Light.ON, SHOW_LIT);
                    chime(level, pos, glyph);
                } else {
                    // At timer 90 the index reaches 5, past the end of the sequence, so the show
                    // ends and listening starts with progress and timeout cleared.
                    pedestal.step = 0;
                    pedestal.timer = 0;
                    pedestal.setMode(GlyphPedestalBlock.Mode.LISTENING);
                }
            }
        } else if (mode == GlyphPedestalBlock.Mode.LISTENING) {
            // A timeout drops progress but keeps the sequence for the next show.
            if (++pedestal.timer > LISTEN_TIMEOUT) {
                pedestal.step = 0;
                pedestal.setMode(GlyphPedestalBlock.Mode.IDLE);
            }
        }
    }

    private void light(ChronoPhase glyph, ChronoglyphBlock.Light light, int ticks) {
        for (BlockPos pos : glyphs(glyph))
            ChronoglyphBlock.flash(level, pos, light, ticks);
    }

    /** Glyph blocks around this pedestal; {@code null} matches every glyph. */
    public List<BlockPos> glyphs(@Nullable ChronoPhase glyph) {
        List<BlockPos> found = new ArrayList<>();
        // Scans 8 blocks out horizontally, from 2 below to 6 above the pedestal, a box of 17 by 9
        // by 17 positions.
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-RANGE, -2, -RANGE), worldPosition.offset(RANGE, DEPTH, RANGE))) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof ChronoglyphBlock
                    && (glyph == null || state.getValue(ChronoglyphBlock.GLYPH) == glyph))
                found.add(pos.immutable());
        }
        return found;
    }

    /** First pedestal found within reach of a glyph. */
    @Nullable
    public static GlyphPedestalBlockEntity find(Level level, BlockPos glyphPos) {
        // This box mirrors the one in glyphs(), from 6 below to 2 above the glyph, so a glyph
        // inside a pedestal's range can reach a pedestal; the first one in scan order wins.
        for (BlockPos pos : BlockPos.betweenClosed(glyphPos.offset(-RANGE, -DEPTH, -RANGE), glyphPos.offset(RANGE, 2, RANGE))) {
            if (level.getBlockState(pos).is(ChronoBlocks.GLYPH_PEDESTAL)
                    && level.getBlockEntity(pos) instanceof GlyphPedestalBlockEntity pedestal)
                return pedestal;
        }
        return null;
    }

    public static void chime(Level level, BlockPos pos, ChronoPhase glyph) {
        // The pitch is picked by the glyph's ordinal, so each glyph has its own note.
        level.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 1.0F, PITCH[glyph.ordinal()]);
    }

    private static void tell(Player player, String key) {
        McPlayers.overlay(player, Component.translatable(key));
    }

    @Override
    protected void saveData(DataOut out) {
        out.putIntArray("Sequence", sequence);
        out.putInt("Step", step);
        out.putInt("Timer", timer);
        gates.save(out);
    }

    @Override
    protected void loadData(DataIn in) {
        // Missing keys load as an empty sequence and zero counters; an empty sequence is
        // regenerated on its next use.
        sequence = in.getIntArrayOrEmpty("Sequence");
        step = in.getIntOr("Step", 0);
        timer = in.getIntOr("Timer", 0);
        gates.load(in);
    }
}
