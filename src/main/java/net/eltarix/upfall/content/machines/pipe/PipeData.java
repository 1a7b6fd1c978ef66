/*
 * Holds the pipe feature's data-generation inputs and model geometry: which blocks belong to it,
 * its subtitle text and sound definitions, and the element boxes for its models. Every box is
 * written once in a north-facing 0–16 template and turned onto the wanted side by map.
 * mapDirection turns the template's face directions the same way, so box is the one place where
 * both corners and faces are transformed. armBoxes and capBoxes each describe one side, and
 * itemBoxes joins them into a straight pipe.
 */
package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.ModelBox;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

import org.joml.Vector3f;

public final class PipeData {

    private PipeData() {
    }

    /**
     * Band boxes are solid, so they take all six faces; the glass strips list only the two faces
     * that look across the opening.
     */
    private static final Set<Direction> ALL_FACES = EnumSet.allOf(Direction.class);

    /** Whether the given block is one of this feature's own blocks. */
    public static boolean owns(Block block) {
        return block == MachinesBlocks.PNEUMATIC_PIPE.get()
                || block == MachinesBlocks.PNEUMATIC_PIPE_ENTRANCE.get()
                || block == MachinesBlocks.PNEUMATIC_PIPE_EXIT.get();
    }

    public static void lang(ModLanguageProvider lang) {
        PneumaticPipes.SUBTITLES.forEach(
                (path, text) -> lang.add(ModLanguageProvider.subtitle(path), text));
    }

    /**
     * Each event reuses existing game sounds at its own pitch and volume; BEND passes two entries
     * instead of one.
     */
    public static void sounds(ModSoundProvider sounds) {
        // Pitched, quiet vanilla sounds for the tube.
        sounds.addSound(PneumaticPipes.ENTER, ModSoundProvider.def(PneumaticPipes.ENTER)
                .with(ModSoundProvider.event("entity.breeze.inhale").pitch(1.4).volume(0.9)));
        sounds.addSound(PneumaticPipes.TRAVEL, ModSoundProvider.def(PneumaticPipes.TRAVEL)
                .with(ModSoundProvider.event("item.elytra.flying").pitch(1.5).volume(0.6)));
        sounds.addSound(PneumaticPipes.BEND, ModSoundProvider.def(PneumaticPipes.BEND)
                .with(ModSoundProvider.event("block.copper_bulb.turn_on").pitch(0.7).volume(0.6),
                        ModSoundProvider.event("block.copper_grate.step").pitch(0.8).volume(0.8)));
        sounds.addSound(PneumaticPipes.EXIT, ModSoundProvider.def(PneumaticPipes.EXIT)
                .with(ModSoundProvider.event("entity.wind_charge.wind_burst").pitch(1.3).volume(0.7)));
        sounds.addSound(PneumaticPipes.POP, ModSoundProvider.def(PneumaticPipes.POP)
                .with(ModSoundProvider.event("block.note_block.bit").pitch(1.6).volume(0.5)));
        sounds.addSound(PneumaticPipes.ITEM, ModSoundProvider.def(PneumaticPipes.ITEM)
                .with(ModSoundProvider.event("entity.breeze.inhale").pitch(2.0).volume(0.4)));
        sounds.addSound(PneumaticPipes.JAMMED, ModSoundProvider.def(PneumaticPipes.JAMMED)
                .with(ModSoundProvider.event("block.iron_trapdoor.close").pitch(0.6).volume(0.8)));
    }

    // --- Geometry -----------------------------------------------------------------------------------

    /**
     * The boxes of one arm, built from a north-facing template and mapped to {@code dir}:
     * a glass frame and a band ring at the block face.
     */
    static List<ModelBox> armBoxes(Direction dir) {
        // Template depth runs along z from the outer face at z = 0: the band ring fills z 0–1 and
        // the glass sits just inside at z 1–2. Each glass strip has zero thickness along one axis,
        // so it is a flat panel showing only the two faces listed.
        return List.of(
                // Glass frame: four strips around the opening.
                box(dir, 2, 2, 1,    2, 14, 2, "glass", EnumSet.of(Direction.WEST, Direction.EAST)),
                box(dir, 14, 2, 1,   14, 14, 2, "glass", EnumSet.of(Direction.EAST, Direction.WEST)),
                box(dir, 2, 2, 1,    14, 2, 2, "glass", EnumSet.of(Direction.DOWN, Direction.UP)),
                box(dir, 2, 14, 1,   14, 14, 2, "glass", EnumSet.of(Direction.UP, Direction.DOWN)),
                // Band ring at the outer face, bordering the opening.
                box(dir, 1, 14, 0,   15, 15, 1, "band", ALL_FACES),
                box(dir, 1, 1, 0,    15, 2, 1, "band", ALL_FACES),
                box(dir, 1, 2, 0,    2, 14, 1, "band", ALL_FACES),
                box(dir, 14, 2, 0,   15, 14, 1, "band", ALL_FACES));
    }

    /** The closing glass plate on an unconnected side. */
    static List<ModelBox> capBoxes(Direction dir) {
        // A zero-depth plate at z = 2, flush with the inner edge of an arm's glass.
        return List.of(
                box(dir, 2, 2, 2, 14, 14, 2, "glass", EnumSet.of(Direction.NORTH, Direction.SOUTH)));
    }

    /** The GUI-item mesh: the north and south arms plus caps on the other four sides. */
    static List<ModelBox> itemBoxes() {
        List<ModelBox> boxes = new ArrayList<>(armBoxes(Direction.NORTH));
        boxes.addAll(armBoxes(Direction.SOUTH));
        for (Direction dir : new Direction[]{Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN}) {
            boxes.addAll(capBoxes(dir));
        }
        return boxes;
    }

    private static ModelBox box(Direction dir, float ax, float ay, float az, float bx, float by, float bz,
            String texture, Set<Direction> localFaces) {
        // Both corners are mapped separately and then re-sorted with min/max, because a rotation
        // can swap which corner is smaller. For EAST and the band box (1,14,0)–(15,15,1), a maps
        // to (16,14,1) and b to (15,15,15), giving (15,14,1)–(16,15,15).
        var a = map(dir, ax, ay, az);
        var b = map(dir, bx, by, bz);
        Map<Direction, ModelBox.Face> faces = new LinkedHashMap<>();
        // Face keys are template directions, so each is turned with the same rotation as the
        // corners.
        for (Direction local : localFaces) {
            faces.put(mapDirection(dir, local), ModelBox.Face.of(texture));
        }
        return new ModelBox(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z), faces);
    }

    /** Maps a point of the north-facing template onto the given direction. */
    private static Vector3f map(Direction dir, float x, float y, float z) {
        // Each case sends the template's z = 0 face to the named side: for EAST it becomes x = 16,
        // for UP y = 16, for DOWN y = 0.
        return switch (dir) {
            case NORTH -> new Vector3f(x, y, z);
            case SOUTH -> new Vector3f(16 - x, y, 16 - z);
            case EAST -> new Vector3f(16 - z, y, x);
            case WEST -> new Vector3f(z, y, 16 - x);
            case UP -> new Vector3f(x, 16 - z, y);
            case DOWN -> new Vector3f(x, z, 16 - y);
        };
    }

    private static Direction mapDirection(Direction dir, Direction local) {
        // Subtracting the mapped origin from a mapped unit step removes the 16-unit shift and
        // leaves only the rotation. For EAST and local WEST, the origin maps to (16,0,0) and the
        // step to (16,0,-1), so the difference is (0,0,-1), which is NORTH. Each case of map only
        // swaps and negates axes, so the difference is always a unit step that some direction
        // matches.
        var origin = map(dir, 0, 0, 0);
        var moved = map(dir, local.getStepX(), local.getStepY(), local.getStepZ());
        int dx = Math.round(moved.x - origin.x);
        int dy = Math.round(moved.y - origin.y);
        int dz = Math.round(moved.z - origin.z);
        for (Direction candidate : Direction.values()) {
            if (candidate.getStepX() == dx && candidate.getStepY() == dy && candidate.getStepZ() == dz) {
                return candidate;
            }
        }
        throw new IllegalStateException("No direction for " + dx + "," + dy + "," + dz);
    }
}
