/*
 * Builds custom humanoid armor models from hand-placed cuboids and caches them. get checks a
 * per-style, per-slot cache and on a miss calls create. create fills only the bones of a fresh
 * Root skeleton that the slot covers, then bakes the Bone tree into vanilla ModelParts wrapped in
 * a HumanoidModel. Bone collects cubes and named child bones with their pose, and Root names the
 * humanoid bones the way HumanoidModel reads them.
 */
package net.eltarix.upfall.client.armor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Builds the custom humanoid models of the Levitite and Nimbusite armor sets.
 * <p>
 * Each model is a set of cuboids on the vanilla humanoid skeleton, built once and
 * cached per style and slot. Leggings use a 64x32 texture, the other pieces 64x64.
 * Only the Levitite helmet differs between the styles: it adds a pair of wings.
 */
public final class UpfallArmorModels {

    /**
     * Texture sizes in pixels; every u,v offset passed to box below is measured against the size
     * its Root was given.
     */
    private static final int OUTER_WIDTH = 64;
    private static final int OUTER_HEIGHT = 64;
    private static final int INNER_WIDTH = 64;
    private static final int INNER_HEIGHT = 32;

    public enum Style {
        LEVITITE,
        NIMBUSITE
    }

    /**
     * Filled lazily and never cleared, so later calls for a style and slot return the instance
     * built first.
     */
    private static final Map<Style, Map<EquipmentSlot, HumanoidModel<?>>> MODELS =
            new EnumMap<>(Style.class);

    private UpfallArmorModels() {
    }

    /**
     * @return the cached model for the given style and slot
     */
    public static HumanoidModel<?> get(Style style, EquipmentSlot slot) {
        // The outer map gains a slot map on the first request for a style; the inner
        // computeIfAbsent builds only on a miss, so a second get(LEVITITE, HEAD) skips create.
        return MODELS.computeIfAbsent(style, styleKey -> new EnumMap<>(EquipmentSlot.class))
                .computeIfAbsent(slot, slotKey -> create(style, slotKey));
    }

    private static HumanoidModel<?> create(Style style, EquipmentSlot slot) {
        // Only leggings bake their UVs against the 64x32 texture.
        final Root root = slot == EquipmentSlot.LEGS
                ? new Root(INNER_WIDTH, INNER_HEIGHT)
                : new Root(OUTER_WIDTH, OUTER_HEIGHT);

        // Slots with no case here, such as the hand slots, leave every bone empty and yield a
        // model with no cubes.
        switch (slot) {
            case HEAD -> {
                // Two inflated head shells.
                root.head.box(32, 0, false, -4.0f, -8.0f, -4.0f, 8, 8, 8, 0.8f);
                root.head.box(0, 0, false, -4.0f, -8.0f, -4.0f, 8, 8, 8, 0.6f);
                // Band around the head.
                root.head.box(0, 32, false, -4.5f, -5.6f, -4.5f, 9, 3, 7, 0.6f);
                // Each wing is a zero-width plane; the left wing's y and z angles are the right
                // wing's negated, so the two mirror each other.
                if (style == Style.LEVITITE) {
                    // Two angled wings on the sides of the head.
                    root.head.child("wing_right", -5.0f, -1.75f, 2.5f, 39.14867f, -20.70480f, -9.0072f)
                            .box(17, 39, true, 0.0f, -7.0f, 0.0f, 0, 7, 11, 0.0f);
                    root.head.child("wing_left", 5.0f, -1.75f, 2.5f, 39.14867f, 20.70481f, 9.00717f)
                            .box(17, 39, true, 0.0f, -7.0f, 0.0f, 0, 7, 11, 0.0f);
                }
            }
            case CHEST -> {
                // Torso cover inflated 1.2 on each side, beyond the straps' 0.61.
                root.body.box(16, 16, false, -4.0f, 0.0f, -2.0f, 8, 12, 4, 1.2f);
                // Two strap bands across the chest.
                root.body.box(0, 42, false, -4.0f, 0.32f, -3.6f, 8, 2, 1, 0.61f);
                // The second strap hangs from a pivot 6 units down the torso and is tilted 22.5
                // degrees forward about x.
                root.body.child("chest", 0.0f, 6.0f, -2.25f, 22.5f, 0.0f, 0.0f)
                        .box(0, 45, false, -4.0f, -3.0f, 0.0f, 8, 2, 1, 0.61f);
                // Tilted shoulder covers sitting above each arm cuboid.
                root.rightArm.box(40, 16, false, -3.0f, -2.0f, -2.0f, 4, 12, 4, 0.5f);
                // Shoulder pivots sit near the outer top of each arm and roll 22.5 degrees about
                // z, with opposite signs and swapped mirror flags on the two sides.
                root.rightArm.child("right_arm_shoulder", -2.75f, -1.75f, 0.0f, 0.0f, 0.0f, 22.5f)
                        .box(0, 52, true, -1.0f, -1.5f, -3.0f, 5, 6, 6, 0.5f);
                root.leftArm.box(40, 16, true, -1.0f, -2.0f, -2.0f, 4, 12, 4, 0.5f);
                root.leftArm.child("left_arm_shoulder", 2.75f, -1.75f, 0.0f, 0.0f, 0.0f, -22.5f)
                        .box(0, 52, false, -4.0f, -1.5f, -3.0f, 5, 6, 6, 0.5f);
            }
            case FEET -> {
                root.rightLeg.box(0, 16, false, -2.0f, 0.0f, -2.0f, 4, 12, 4, 0.6f);
                root.leftLeg.box(0, 16, true, -2.0f, 0.0f, -2.0f, 4, 12, 4, 0.6f);
            }
            case LEGS -> {
                // The child is offset 24 down while its cubes start at -24, so the body cover
                // lands at torso height 0 to 12 and the belt at 8.75.
                Bone bodyUnder = root.body.child("body_under", 0.0f, 24.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                        .box(16, 16, false, -4.0f, -24.0f, -2.0f, 8, 12, 4, 0.5f) // body inner
                        .box(19, 6, false, -5.0f, -15.25f, -3.0f, 10, 3, 6, 0.1f);  // belt
                        // The flap pivots at body height 9.5, just below the belt top, and tilts
                        // 10 degrees about x.
                        bodyUnder.child("body_flap", 0.0f, -14.50f, 2.3f, 10.0f, 0.0f, 0.0f)
                                .box(46, 4, false, -3.0f, -0.09781f, -0.47921f, 6, 6, 1, 0.0f);
                root.rightLeg.box(0, 16, false, -2.0f, 0.0f, -2.0f, 4, 12, 4, 0.5f);
                // Leg flaps roll 17.5 degrees outward about z from pivots set just outside each
                // leg.
                root.rightLeg.child("right_leg_flap", -2.15f, 1.6f, 0.0f, 0.0f, 0.0f, 17.5f)
                        .box(0, 0, true, -1.75f, -3.77480f, -2.5f, 4, 10, 5, 0.2f);
                root.leftLeg.box(0, 16, true, -2.0f, 0.0f, -2.0f, 4, 12, 4, 0.5f);
                root.leftLeg.child("left_leg_flap", 2.15f, 1.1f, 0.0f, 0.0f, 0.0f, -17.5f)
                        .box(0, 0, false, -2.26157f, -3.27482f, -2.5f, 4, 10, 5, 0.2f);
            }
        }
        return new HumanoidModel<>(root.bake());
    }

    /**
     * A mutable cuboid tree baked into vanilla {@link ModelPart}s.
     */
    private static final class Bone {
        /**
         * Children copy these sizes, so every cube in one tree bakes its UVs against the same
         * texture.
         */
        private final int texWidth;
        private final int texHeight;
        private final PartPose pose;
        private final List<ModelPart.Cube> cubes = new ArrayList<>();
        private final Map<String, Bone> children = new HashMap<>();

        private Bone(int texWidth, int texHeight, PartPose pose) {
            this.texWidth = texWidth;
            this.texHeight = texHeight;
            this.pose = pose;
        }

        /**
         * Builds a one-cube list and bakes that cube at once; grow inflates each side, so an
         * 8-wide box with grow 0.6 spans 9.2 units. Returns this for chaining.
         */
        Bone box(int u, int v, boolean mirror, float x, float y, float z,
                 float w, float h, float d, float grow) {
            cubes.add(CubeListBuilder.create()
                    .texOffs(u, v)
                    .mirror(mirror)
                    .addBox(x, y, z, w, h, d, new CubeDeformation(grow))
                    .getCubes()
                    .getFirst()
                    .bake(texWidth, texHeight));
            return this;
        }

        /**
         * Angles arrive in degrees and are stored as radians; a second child with the same name
         * replaces the first in the map.
         */
        Bone child(String name, float x, float y, float z, float xDeg, float yDeg, float zDeg) {
            Bone child = new Bone(texWidth, texHeight, PartPose.offsetAndRotation(
                    x, y, z,
                    (float) Math.toRadians(xDeg),
                    (float) Math.toRadians(yDeg),
                    (float) Math.toRadians(zDeg)));
            children.put(name, child);
            return child;
        }

        ModelPart bake(Map<String, ModelPart> extraChildren) {
            // Extra children go in first, so one of this bone's own children with the same name
            // overwrites them.
            Map<String, ModelPart> baked = new HashMap<>(extraChildren);
            children.forEach((name, child) -> baked.put(name, child.bake(Map.of())));
            ModelPart part = new ModelPart(cubes, baked);
            // The initial pose is recorded so that resetting the part returns to it, and loadPose
            // applies it now.
            part.setInitialPose(pose);
            part.loadPose(pose);
            return part;
        }
    }

    /**
     * The vanilla humanoid skeleton shared by every part; only the slot's
     * cuboids are filled.
     */
    private static final class Root {
        final Bone head;
        final Bone body;
        final Bone rightArm;
        final Bone leftArm;
        final Bone rightLeg;
        final Bone leftLeg;
        private final Bone hat;
        private final Bone root;

        private Root(int texWidth, int texHeight) {
            this.root = new Bone(texWidth, texHeight, PartPose.ZERO);
            this.head = new Bone(texWidth, texHeight, PartPose.ZERO);
            this.hat = new Bone(texWidth, texHeight, PartPose.ZERO);
            this.body = new Bone(texWidth, texHeight, PartPose.ZERO);
            // Pivots follow the humanoid skeleton: arms 5 units out and 2 down, legs 1.9 out and
            // 12 down.
            this.rightArm = new Bone(texWidth, texHeight, PartPose.offset(-5.0f, 2.0f, 0.0f));
            this.leftArm = new Bone(texWidth, texHeight, PartPose.offset(5.0f, 2.0f, 0.0f));
            this.rightLeg = new Bone(texWidth, texHeight, PartPose.offset(-1.9f, 12.0f, 0.0f));
            this.leftLeg = new Bone(texWidth, texHeight, PartPose.offset(1.9f, 12.0f, 0.0f));
        }

        ModelPart bake() {
            Map<String, ModelPart> parts = new HashMap<>();
            // The empty hat bone is nested under the head because HumanoidModel reads the hat from
            // the head's children.
            parts.put("head", head.bake(Map.of("hat", hat.bake(Map.of()))));
            parts.put("body", body.bake(Map.of()));
            parts.put("right_arm", rightArm.bake(Map.of()));
            parts.put("left_arm", leftArm.bake(Map.of()));
            parts.put("right_leg", rightLeg.bake(Map.of()));
            parts.put("left_leg", leftLeg.bake(Map.of()));
            // The six named limbs become children of a zero-pose root part.
            return root.bake(parts);
        }
    }
}
