// Plain stand-in for the host's net.minecraft.client.data.models.BlockModelGenerators.
package net.minecraft.client.data.models;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.mojang.math.Quadrant;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.blockstates.ConditionBuilder;
import net.minecraft.client.data.models.blockstates.MultiPartGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/** Writes block models, block state definitions and block items' model definitions. */
public class BlockModelGenerators {
    public static final VariantMutator NOP = variant -> variant;
    public static final VariantMutator UV_LOCK = variant -> new Variant(variant.modelLocation(), variant.xRot(), variant.yRot(), true);
    public static final VariantMutator X_ROT_90 = VariantMutator.X_ROT.withValue(Quadrant.R90);
    public static final VariantMutator X_ROT_180 = VariantMutator.X_ROT.withValue(Quadrant.R180);
    public static final VariantMutator X_ROT_270 = VariantMutator.X_ROT.withValue(Quadrant.R270);
    public static final VariantMutator Y_ROT_90 = VariantMutator.Y_ROT.withValue(Quadrant.R90);
    public static final VariantMutator Y_ROT_180 = VariantMutator.Y_ROT.withValue(Quadrant.R180);
    public static final VariantMutator Y_ROT_270 = VariantMutator.Y_ROT.withValue(Quadrant.R270);

    public static final PropertyDispatch<VariantMutator> ROTATION_HORIZONTAL_FACING =
            PropertyDispatch.modify(BlockStateProperties.HORIZONTAL_FACING)
                    .select(Direction.EAST, Y_ROT_90)
                    .select(Direction.SOUTH, Y_ROT_180)
                    .select(Direction.WEST, Y_ROT_270)
                    .select(Direction.NORTH, NOP);
    public static final PropertyDispatch<VariantMutator> ROTATIONS_COLUMN_WITH_FACING =
            PropertyDispatch.modify(BlockStateProperties.FACING)
                    .select(Direction.DOWN, X_ROT_180)
                    .select(Direction.UP, NOP)
                    .select(Direction.NORTH, X_ROT_90)
                    .select(Direction.SOUTH, X_ROT_90.then(Y_ROT_180))
                    .select(Direction.WEST, X_ROT_90.then(Y_ROT_270))
                    .select(Direction.EAST, X_ROT_90.then(Y_ROT_90));

    public final Consumer<BlockModelDefinitionGenerator> blockStateOutput;
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public BlockModelGenerators(Consumer<BlockModelDefinitionGenerator> blockStateOutput, ItemModelOutput itemModelOutput,
                                BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.blockStateOutput = blockStateOutput;
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    public enum PlantType {
        /**
         * Both constants use the plain cross template here. In the public enum, TINTED uses the
         * tinted cross template and only NOT_TINTED uses the plain one.
         */
        TINTED(ModelTemplates.CROSS),
        NOT_TINTED(ModelTemplates.CROSS);

        private final ModelTemplate template;

        PlantType(ModelTemplate template) {
            this.template = template;
        }

        public ModelTemplate getCross() {
            return template;
        }
    }

    // -- variants -------------------------------------------------------------------------

    public static Variant plainModel(Identifier model) {
        return new Variant(model);
    }

    public static MultiVariant plainVariant(Identifier model) {
        return new MultiVariant(List.of(plainModel(model)));
    }

    public static MultiVariant variant(Variant variant) {
        return new MultiVariant(List.of(variant));
    }

    public static MultiVariant variants(Variant... variants) {
        return new MultiVariant(Arrays.asList(variants));
    }

    /** The model in all four turns about Y, picked at random. */
    public static MultiVariant createRotatedVariants(Variant model) {
        return variants(model, model.with(Y_ROT_90), model.with(Y_ROT_180), model.with(Y_ROT_270));
    }

    public static <T extends Comparable<T>> ConditionBuilder condition(Property<T> property, T value) {
        return new ConditionBuilder().term(property, value);
    }

    // -- state definitions ----------------------------------------------------------------

    public static MultiVariantGenerator createSimpleBlock(Block block, MultiVariant models) {
        return MultiVariantGenerator.dispatch(block, models);
    }

    public static MultiVariantGenerator createAxisAlignedPillarBlock(Block block, MultiVariant models) {
        Map<String, MultiVariant> entries = new LinkedHashMap<>();
        entries.put("axis=x", models.with(X_ROT_90).with(Y_ROT_90));
        entries.put("axis=y", models);
        entries.put("axis=z", models.with(X_ROT_90));
        return MultiVariantGenerator.ofEntries(block, entries);
    }

    public static MultiVariantGenerator createRotatedPillarWithHorizontalVariant(Block block, MultiVariant vertical,
                                                                                  MultiVariant horizontal) {
        Map<String, MultiVariant> entries = new LinkedHashMap<>();
        entries.put("axis=x", horizontal.with(X_ROT_90).with(Y_ROT_90));
        entries.put("axis=y", vertical);
        entries.put("axis=z", horizontal.with(X_ROT_90));
        return MultiVariantGenerator.ofEntries(block, entries);
    }

    private static final String[] HORIZONTAL = {"east", "north", "south", "west"};

    /** Quarter turns about Y that face a north-facing model towards the direction. */
    private static int turnsFromNorth(String facing) {
        return switch (facing) {
            case "east" -> 1;
            case "south" -> 2;
            case "west" -> 3;
            default -> 0;
        };
    }

    private static MultiVariant turned(MultiVariant models, int xTurns, int yTurns, boolean uvLock) {
        MultiVariant result = models;
        Quadrant x = Quadrant.values()[Math.floorMod(xTurns, 4)];
        Quadrant y = Quadrant.values()[Math.floorMod(yTurns, 4)];
        result = result.with(VariantMutator.X_ROT.withValue(x)).with(VariantMutator.Y_ROT.withValue(y));
        return uvLock && (xTurns != 0 || yTurns != 0) ? result.with(UV_LOCK) : result;
    }

    public static MultiVariantGenerator createStairs(Block block, MultiVariant inner, MultiVariant straight, MultiVariant outer) {
        Map<String, MultiVariant> entries = new LinkedHashMap<>();
        for (String facing : HORIZONTAL) {
            for (String half : new String[] {"bottom", "top"}) {
                for (String shape : new String[] {"inner_left", "inner_right", "outer_left", "outer_right", "straight"}) {
                    boolean top = half.equals("top");
                    int y = turnsFromNorth(facing) - 1;
                    MultiVariant models = shape.startsWith("inner") ? inner : shape.startsWith("outer") ? outer : straight;
                    if (!shape.equals("straight")) {
                        boolean left = shape.endsWith("left");
                        if (left && !top) {
                            y -= 1;
                        } else if (!left && top) {
                            y += 1;
                        }
                    }
                    entries.put("facing=" + facing + ",half=" + half + ",shape=" + shape,
                            turned(models, top ? 2 : 0, y, true));
                }
            }
        }
        return MultiVariantGenerator.ofEntries(block, entries);
    }

    public static MultiVariantGenerator createSlab(Block block, MultiVariant bottom, MultiVariant top, MultiVariant full) {
        Map<String, MultiVariant> entries = new LinkedHashMap<>();
        entries.put("type=bottom", bottom);
        entries.put("type=double", full);
        entries.put("type=top", top);
        return MultiVariantGenerator.ofEntries(block, entries);
    }

    public static MultiPartGenerator createWall(Block block, MultiVariant post, MultiVariant low, MultiVariant tall) {
        MultiPartGenerator generator = MultiPartGenerator.multiPart(block)
                .with(new ConditionBuilder().term(BlockStateProperties.UP, true), post);
        for (String side : new String[] {"north", "east", "south", "west"}) {
            int y = turnsFromNorth(side);
            generator.with(RawCondition.of(side, "low"), turned(low, 0, y, false).with(UV_LOCK));
            generator.with(RawCondition.of(side, "tall"), turned(tall, 0, y, false).with(UV_LOCK));
        }
        return generator;
    }

    /** A multipart condition on a property named by its text. */
    private static final class RawCondition extends ConditionBuilder {
        private final String name;
        private final String value;

        private RawCondition(String name, String value) {
            this.name = name;
            this.value = value;
        }

        static RawCondition of(String name, String value) {
            return new RawCondition(name, value);
        }

        @Override
        public com.google.gson.JsonObject toJson() {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty(name, value);
            return json;
        }
    }

    // -- blocks ---------------------------------------------------------------------------

    public void createTrivialCube(Block block) {
        Identifier model = TexturedModel.CUBE.create(block, modelOutput);
        blockStateOutput.accept(createSimpleBlock(block, plainVariant(model)));
        registerSimpleItemModel(block, model);
    }

    public void createCrossBlock(Block block, PlantType type, TextureMapping textures) {
        Identifier model = type.getCross().create(block, textures, modelOutput);
        blockStateOutput.accept(createSimpleBlock(block, plainVariant(model)));
    }

    public void registerSimpleItemModel(Item item, Identifier model) {
        itemModelOutput.accept(item, ItemModelUtils.plainModel(model));
    }

    /** A block without an item (its item is air) gets no item model. */
    public void registerSimpleItemModel(Block block, Identifier model) {
        if (hasItem(block)) {
            registerSimpleItemModel(block.asItem(), model);
        }
    }

    private static boolean hasItem(Block block) {
        return !net.minecraft.data.DataPaths.itemId(block.asItem()).equals("minecraft:air");
    }

    public void registerSimpleTintedItemModel(Block block, Identifier model, ItemTintSource tint) {
        if (hasItem(block)) {
            itemModelOutput.accept(block.asItem(), ItemModelUtils.tintedModel(model, tint));
        }
    }

    /** A flat item model drawn from the block's own texture. */
    public void registerSimpleFlatItemModel(Block block) {
        Item item = block.asItem();
        Identifier model = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(item),
                TextureMapping.layer0(TextureMapping.getBlockTexture(block)), modelOutput);
        registerSimpleItemModel(item, model);
    }

    public BlockFamilyProvider family(Block block) {
        // This stub always builds a cube_all model from the block's own texture. The public method
        // first looks for a textured model registered for the block and, when it finds one, uses
        // that model's template and textures.
        return new BlockFamilyProvider(TextureMapping.cube(block)).fullBlock(block, ModelTemplates.CUBE_ALL);
    }

    public WoodProvider woodProvider(Block log) {
        return new WoodProvider(TextureMapping.column(TextureMapping.getBlockTexture(log),
                TextureMapping.getBlockTexture(log, "_top")));
    }

    /** A base block's textures shared by its shaped variants. */
    public class BlockFamilyProvider {
        private final TextureMapping mapping;
        private Identifier fullBlock;

        public BlockFamilyProvider(TextureMapping mapping) {
            this.mapping = mapping;
        }

        public BlockFamilyProvider fullBlock(Block block, ModelTemplate template) {
            fullBlock = template.create(block, mapping, modelOutput);
            blockStateOutput.accept(createSimpleBlock(block, plainVariant(fullBlock)));
            registerSimpleItemModel(block, fullBlock);
            return this;
        }

        public BlockFamilyProvider stairs(Block block) {
            Identifier inner = ModelTemplates.STAIRS_INNER.create(block, mapping, modelOutput);
            Identifier straight = ModelTemplates.STAIRS_STRAIGHT.create(block, mapping, modelOutput);
            Identifier outer = ModelTemplates.STAIRS_OUTER.create(block, mapping, modelOutput);
            blockStateOutput.accept(createStairs(block, plainVariant(inner), plainVariant(straight), plainVariant(outer)));
            registerSimpleItemModel(block, straight);
            return this;
        }

        public BlockFamilyProvider slab(Block block) {
            if (fullBlock == null) {
                throw new IllegalStateException("Full block not generated yet");
            }
            Identifier bottom = ModelTemplates.SLAB_BOTTOM.create(block, mapping, modelOutput);
            Identifier top = ModelTemplates.SLAB_TOP.create(block, mapping, modelOutput);
            blockStateOutput.accept(createSlab(block, plainVariant(bottom), plainVariant(top), plainVariant(fullBlock)));
            registerSimpleItemModel(block, bottom);
            return this;
        }

        public BlockFamilyProvider wall(Block block) {
            Identifier post = ModelTemplates.WALL_POST.create(block, mapping, modelOutput);
            Identifier low = ModelTemplates.WALL_LOW_SIDE.create(block, mapping, modelOutput);
            Identifier tall = ModelTemplates.WALL_TALL_SIDE.create(block, mapping, modelOutput);
            blockStateOutput.accept(createWall(block, plainVariant(post), plainVariant(low), plainVariant(tall)));
            registerSimpleItemModel(block, ModelTemplates.WALL_INVENTORY.create(block, mapping, modelOutput));
            return this;
        }

        public BlockFamilyProvider fence(Block block) {
            Identifier post = ModelTemplates.FENCE_POST.create(block, mapping, modelOutput);
            Identifier side = ModelTemplates.FENCE_SIDE.create(block, mapping, modelOutput);
            MultiPartGenerator generator = MultiPartGenerator.multiPart(block).with(plainVariant(post));
            for (String dir : new String[] {"north", "east", "south", "west"}) {
                generator.with(RawCondition.of(dir, "true"), turned(plainVariant(side), 0, turnsFromNorth(dir), false).with(UV_LOCK));
            }
            blockStateOutput.accept(generator);
            registerSimpleItemModel(block, ModelTemplates.FENCE_INVENTORY.create(block, mapping, modelOutput));
            return this;
        }

        public BlockFamilyProvider fenceGate(Block block) {
            Identifier closed = ModelTemplates.FENCE_GATE_CLOSED.create(block, mapping, modelOutput);
            Identifier open = ModelTemplates.FENCE_GATE_OPEN.create(block, mapping, modelOutput);
            Identifier wall = ModelTemplates.FENCE_GATE_WALL_CLOSED.create(block, mapping, modelOutput);
            Identifier wallOpen = ModelTemplates.FENCE_GATE_WALL_OPEN.create(block, mapping, modelOutput);
            Map<String, MultiVariant> entries = new LinkedHashMap<>();
            for (String facing : HORIZONTAL) {
                for (String inWall : new String[] {"false", "true"}) {
                    for (String isOpen : new String[] {"false", "true"}) {
                        boolean w = inWall.equals("true");
                        boolean o = isOpen.equals("true");
                        Identifier model = w ? (o ? wallOpen : wall) : (o ? open : closed);
                        entries.put("facing=" + facing + ",in_wall=" + inWall + ",open=" + isOpen,
                                turned(plainVariant(model), 0, turnsFromNorth(facing) + 2, true));
                    }
                }
            }
            blockStateOutput.accept(MultiVariantGenerator.ofEntries(block, entries));
            registerSimpleItemModel(block, closed);
            return this;
        }

        public BlockFamilyProvider button(Block block) {
            Identifier up = ModelTemplates.BUTTON.create(block, mapping, modelOutput);
            Identifier down = ModelTemplates.BUTTON_PRESSED.create(block, mapping, modelOutput);
            Map<String, MultiVariant> entries = new LinkedHashMap<>();
            for (String face : new String[] {"ceiling", "floor", "wall"}) {
                for (String facing : HORIZONTAL) {
                    for (String powered : new String[] {"false", "true"}) {
                        MultiVariant models = plainVariant(powered.equals("true") ? down : up);
                        int y = turnsFromNorth(facing);
                        MultiVariant state = switch (face) {
                            case "floor" -> turned(models, 0, y, false);
                            case "wall" -> turned(models, 1, y, true);
                            default -> turned(models, 2, y + 2, false);
                        };
                        entries.put("face=" + face + ",facing=" + facing + ",powered=" + powered, state);
                    }
                }
            }
            blockStateOutput.accept(MultiVariantGenerator.ofEntries(block, entries));
            registerSimpleItemModel(block, ModelTemplates.BUTTON_INVENTORY.create(block, mapping, modelOutput));
            return this;
        }

        public BlockFamilyProvider pressurePlate(Block block) {
            Identifier up = ModelTemplates.PRESSURE_PLATE_UP.create(block, mapping, modelOutput);
            Identifier down = ModelTemplates.PRESSURE_PLATE_DOWN.create(block, mapping, modelOutput);
            Map<String, MultiVariant> entries = new LinkedHashMap<>();
            entries.put("powered=false", plainVariant(up));
            entries.put("powered=true", plainVariant(down));
            blockStateOutput.accept(MultiVariantGenerator.ofEntries(block, entries));
            registerSimpleItemModel(block, up);
            return this;
        }

        /** Doors use their own top and bottom textures. */
        public BlockFamilyProvider door(Block block) {
            TextureMapping door = new TextureMapping()
                    .put(TextureSlot.TOP, TextureMapping.getBlockTexture(block, "_top"))
                    .put(TextureSlot.BOTTOM, TextureMapping.getBlockTexture(block, "_bottom"));
            Map<String, Identifier> models = new LinkedHashMap<>();
            ModelTemplate[] templates = {ModelTemplates.DOOR_BOTTOM_LEFT, ModelTemplates.DOOR_BOTTOM_LEFT_OPEN,
                    ModelTemplates.DOOR_BOTTOM_RIGHT, ModelTemplates.DOOR_BOTTOM_RIGHT_OPEN, ModelTemplates.DOOR_TOP_LEFT,
                    ModelTemplates.DOOR_TOP_LEFT_OPEN, ModelTemplates.DOOR_TOP_RIGHT, ModelTemplates.DOOR_TOP_RIGHT_OPEN};
            String[] names = {"lower_left", "lower_left_open", "lower_right", "lower_right_open",
                    "upper_left", "upper_left_open", "upper_right", "upper_right_open"};
            for (int i = 0; i < templates.length; i++) {
                models.put(names[i], templates[i].create(block, door, modelOutput));
            }
            Map<String, MultiVariant> entries = new LinkedHashMap<>();
            for (String facing : HORIZONTAL) {
                for (String half : new String[] {"lower", "upper"}) {
                    for (String hinge : new String[] {"left", "right"}) {
                        for (String open : new String[] {"false", "true"}) {
                            Identifier model = models.get(half + "_" + hinge + (open.equals("true") ? "_open" : ""));
                            // Here an open door gets the same quarter turn about Y as the closed
                            // door with that facing. The public generator turns an open door's
                            // model one more quarter for a left hinge and three more quarters for
                            // a right hinge.
                            entries.put("facing=" + facing + ",half=" + half + ",hinge=" + hinge + ",open=" + open,
                                    turned(plainVariant(model), 0, turnsFromNorth(facing) - 1, false));
                        }
                    }
                }
            }
            blockStateOutput.accept(MultiVariantGenerator.ofEntries(block, entries));
            registerSimpleFlatItemModel(block.asItem());
            return this;
        }

        /** Trapdoors use their own texture. */
        public BlockFamilyProvider trapdoor(Block block) {
            TextureMapping trapdoor = new TextureMapping().put(TextureSlot.TEXTURE, TextureMapping.getBlockTexture(block));
            Identifier top = ModelTemplates.ORIENTABLE_TRAPDOOR_TOP.create(block, trapdoor, modelOutput);
            Identifier bottom = ModelTemplates.ORIENTABLE_TRAPDOOR_BOTTOM.create(block, trapdoor, modelOutput);
            Identifier open = ModelTemplates.ORIENTABLE_TRAPDOOR_OPEN.create(block, trapdoor, modelOutput);
            Map<String, MultiVariant> entries = new LinkedHashMap<>();
            for (String facing : HORIZONTAL) {
                for (String half : new String[] {"bottom", "top"}) {
                    for (String isOpen : new String[] {"false", "true"}) {
                        int y = turnsFromNorth(facing);
                        MultiVariant state;
                        if (isOpen.equals("true")) {
                            state = half.equals("top") ? turned(plainVariant(open), 2, y + 2, false) : turned(plainVariant(open), 0, y, false);
                        } else {
                            state = turned(plainVariant(half.equals("top") ? top : bottom), 0, y, false);
                        }
                        entries.put("facing=" + facing + ",half=" + half + ",open=" + isOpen, state);
                    }
                }
            }
            blockStateOutput.accept(MultiVariantGenerator.ofEntries(block, entries));
            registerSimpleItemModel(block, bottom);
            return this;
        }
    }

    private void registerSimpleFlatItemModel(Item item) {
        Identifier model = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(item),
                TextureMapping.layer0(item), modelOutput);
        registerSimpleItemModel(item, model);
    }

    /** A log's side and end textures, for logs and woods. */
    public class WoodProvider {
        private final TextureMapping mapping;

        public WoodProvider(TextureMapping mapping) {
            this.mapping = mapping;
        }

        public WoodProvider logWithHorizontal(Block block) {
            Identifier vertical = ModelTemplates.CUBE_COLUMN.create(block, mapping, modelOutput);
            Identifier horizontal = ModelTemplates.CUBE_COLUMN_HORIZONTAL.create(block, mapping, modelOutput);
            blockStateOutput.accept(createRotatedPillarWithHorizontalVariant(block, plainVariant(vertical), plainVariant(horizontal)));
            registerSimpleItemModel(block, vertical);
            return this;
        }

        public WoodProvider log(Block block) {
            Identifier model = ModelTemplates.CUBE_COLUMN.create(block, mapping, modelOutput);
            blockStateOutput.accept(createAxisAlignedPillarBlock(block, plainVariant(model)));
            registerSimpleItemModel(block, model);
            return this;
        }
    }
}
