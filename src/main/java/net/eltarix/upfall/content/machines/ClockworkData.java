/*
 * Holds the data shared by the clockwork machines' content generation: which blocks belong to this
 * group, their message strings, and the box shapes their models are built from. Boxes use 0 to 16
 * block-pixel coordinates, and each face names a texture key such as side, top, plate or cog. The
 * hastening gear's body and cog come as separate lists, and the item list joins them.
 */
package net.eltarix.upfall.content.machines;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

final class ClockworkData {
    static final String COG_MODEL = "hastening_gear_cog";

    private ClockworkData() {}

    /**
     * A new Set is built on each call, and all three registry entries must already be resolvable.
     */
    static boolean owns(Block block) {
        return Set.of(MachinesBlocks.VOID_TETHER.get(),
                MachinesBlocks.REWINDER.get(),
                MachinesBlocks.HASTENING_GEAR.get()).contains(block);
    }

    static void lang(ModLanguageProvider lang) {
        // The doubled percent sign formats to a literal percent after the value.
        lang.add("message.upfall.rewinder.fuel", "Kairite: %s%%");
        lang.add("message.upfall.hastening_gear.fuel", "Kairite: %s%%");
    }

    static List<ModelBox> rewinderBoxes() {
        return List.of(
                ModelBox.cube(2, 0, 2, 14, 3, 14, "side"),
                ModelBox.cube(5, 3, 5, 11, 11, 11, "side"),
                ModelBox.cube(3, 11, 3, 13, 14, 13, dir -> ModelBox.Face.of(dir == Direction.UP ? "top" : "side")));
    }

    static List<ModelBox> gearBodyBoxes() {
        List<ModelBox> boxes = new ArrayList<>();
        boxes.add(ModelBox.cube(0, 0, 0, 16, 2, 16, "plate"));
        // Four 2 by 2 corner posts, inset one pixel, rise from the plate top at 2 up to 6.
        for (int[] post : new int[][]{{1, 1}, {13, 1}, {1, 13}, {13, 13}}) {
            boxes.add(ModelBox.cube(post[0], 2, post[1], post[0] + 2, 6, post[1] + 2,
                    dir -> ModelBox.Face.of("plate").uvs(0, 0, 2, 4)));
        }
        boxes.add(ModelBox.cube(7, 2, 7, 9, 6, 9, dir -> ModelBox.Face.of("plate").uvs(6, 6, 10, 10)));
        return boxes;
    }

    /**
     * The item model holds the body and the cog together; the block has a separate cog model.
     */
    static List<ModelBox> gearItemBoxes() {
        List<ModelBox> boxes = new ArrayList<>(gearBodyBoxes());
        boxes.addAll(cogBoxes());
        return boxes;
    }

    static List<ModelBox> cogBoxes() {
        List<ModelBox> boxes = new ArrayList<>();
        // Two crossing bars and a centered square, all between heights 3 and 5, form the cog
        // outline; only side faces get the narrow UV strip.
        for (int[] b : new int[][]{{1, 5, 15, 11}, {5, 1, 11, 15}, {3, 3, 13, 13}}) {
            boxes.add(ModelBox.cube(b[0], 3, b[1], b[2], 5, b[3], dir -> {
                ModelBox.Face face = ModelBox.Face.of("cog");
                return dir.getAxis() != Direction.Axis.Y ? face.uvs(6, 10, 10, 12) : face;
            }));
        }
        return boxes;
    }
}
