// Plain stand-in for the host's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** The vanilla blocks the mod uses, registered under minecraft:<name>. */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollision().noLootTable().air()));
    public static final Block VOID_AIR = register("void_air", new AirBlock(Properties.of().replaceable().noCollision().noLootTable().air()));
    public static final Block CAVE_AIR = register("cave_air", new AirBlock(Properties.of().replaceable().noCollision().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    /**
     * Grass, podzol and mycelium are plain blocks here, so unlike Minecraft they have no SNOWY
     * property and their random ticks never spread or decay them.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    /**
     * Plain here, with a full collision box; Minecraft's mud uses a lower one that lets entities
     * sink slightly.
     */
    public static final Block MUD = register("mud", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block MUDDY_MANGROVE_ROOTS = register("muddy_mangrove_roots", new RotatedPillarBlock(Properties.of().mapColor(MapColor.DIRT).strength(0.7F)));
    /**
     * A plain block here, so gravel never falls as it does in Minecraft.
     */
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.SNARE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block CALCITE = register("calcite", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_LIGHT_GRAY).instrument(NoteBlockInstrument.BASEDRUM).sound(SoundType.CALCITE).requiresCorrectToolForDrops().strength(0.75F)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().mapColor(MapColor.GOLD).instrument(NoteBlockInstrument.BELL).requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block QUARTZ_PILLAR = register("quartz_pillar", new RotatedPillarBlock(Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F)));
    public static final Block BOOKSHELF = register("bookshelf", new Block(Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(1.5F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Keeps only the facing; Minecraft's chiseled bookshelf also has six slot-occupied properties
     * and a block entity holding the books.
     */
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", new HorizontalFacingBlock(Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(1.5F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.1F).sound(SoundType.MOSS).pushReaction(PushReaction.DESTROY)));
    public static final Block MOSS_CARPET = register("moss_carpet", new CarpetShapedBlock(Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.1F).sound(SoundType.MOSS_CARPET).pushReaction(PushReaction.DESTROY)));
    /**
     * A plain block here: it does not slow entities inside it as Minecraft's cobweb does.
     */
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().mapColor(MapColor.WOOL).sound(SoundType.EMPTY).forceSolidOn().noCollision().requiresCorrectToolForDrops().strength(4.0F).pushReaction(PushReaction.DESTROY)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().randomTicks().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY)));
    public static final Block FIRE = register("fire", new FireBlock(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY)));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().replaceable().strength(-1.0F, 3600000.8F).noLootTable().noOcclusion()));
    public static final Block CAULDRON = register("cauldron", new CauldronBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion()));
    /**
     * Precipitation is null here, whereas Minecraft passes rain so that rainfall can raise the
     * water level.
     */
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(null, net.minecraft.core.cauldron.CauldronInteraction.WATER, Properties.ofLegacyCopy(CAULDRON)));
    public static final Block FLOWER_POT = register("flower_pot", new FlowerPotBlock(null, () -> AIR, Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().forceSolidOff().strength(0.4F).sound(SoundType.LADDER).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block VINE = register("vine", new VineBlock(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().randomTicks().strength(0.2F).sound(SoundType.VINE).ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY)));
    public static final Block FARMLAND = register("farmland", new FarmlandBlock(Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block CANDLE = register("candle", new CandleBlock(Properties.of().mapColor(MapColor.SAND).noOcclusion().strength(0.1F).sound(SoundType.CANDLE).lightLevel(s -> s.getValue(CandleBlock.LIT) ? 3 * s.getValue(CandleBlock.CANDLES) : 0).pushReaction(PushReaction.DESTROY)));
    public static final Block RAIL = register("rail", new RailBlock(Properties.of().noCollision().strength(0.7F).sound(SoundType.METAL)));
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()));
    public static final Block IRON_CHAIN = register("iron_chain", new ChainBlock(Properties.of().forceSolidOn().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.CHAIN).noOcclusion()));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(new BlockSetType("iron"), Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F).noOcclusion()));
    public static final Block POLISHED_BLACKSTONE_PRESSURE_PLATE = register("polished_blackstone_pressure_plate", new PressurePlateBlock(new BlockSetType("polished_blackstone"), Properties.of().mapColor(MapColor.COLOR_BLACK).forceSolidOn().instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().noCollision().strength(0.5F).pushReaction(PushReaction.DESTROY)));
    public static final Block SKELETON_SKULL = register("skeleton_skull", new SkullBlock(Properties.of().instrument(NoteBlockInstrument.SKELETON).strength(1.0F).pushReaction(PushReaction.DESTROY)));
    public static final Block WAXED_OXIDIZED_COPPER_BULB = register("waxed_oxidized_copper_bulb", new CopperBulbBlock(Properties.of().mapColor(MapColor.WARPED_NYLIUM).strength(3.0F, 6.0F).sound(SoundType.COPPER).requiresCorrectToolForDrops().lightLevel(s -> s.getValue(BlockStateProperties.LIT) ? 4 : 0)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F)));
    public static final Block HOPPER = register("hopper", new HopperBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0F, 4.8F).sound(SoundType.METAL).noOcclusion()));
    public static final Block LECTERN = register("lectern", new LecternBlock(Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F).lightLevel(s -> s.getValue(BlockStateProperties.LIT) ? 13 : 0)));
    public static final Block SPAWNER = register("spawner", new SpawnerBlock(Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(5.0F).sound(SoundType.SPAWNER).noOcclusion()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().mapColor(MapColor.COLOR_RED).sound(SoundType.WOOD).strength(0.2F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    /**
     * A plain block here, so the torch neither needs support below nor gives off flame particles,
     * unlike Minecraft.
     */
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollision().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));

    private static Block register(String name, Block block) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        block.setIdString(key.identifier().toString());
        if (BuiltInRegistries.BLOCK instanceof MappedRegistry<Block> registry) registry.register(key, block);
        return block;
    }

    public static boolean never(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) { return false; }

    public static boolean always(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) { return true; }

    public static boolean ocelotOrParrot(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return id != null && (id.equals(Identifier.withDefaultNamespace("ocelot")) || id.equals(Identifier.withDefaultNamespace("parrot")));
    }

    /** Plain air: replaceable, no shape. */
    static final class AirBlock extends Block {
        AirBlock(Properties properties) { super(properties); }

        @Override
        protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                net.minecraft.world.phys.shapes.CollisionContext context) {
            return net.minecraft.world.phys.shapes.Shapes.empty();
        }

        @Override
        protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    }

    static final class HorizontalFacingBlock extends HorizontalDirectionalBlock {
        HorizontalFacingBlock(Properties properties) {
            super(properties);
            registerDefaultState(stateDefinition.any().setValue(FACING, net.minecraft.core.Direction.NORTH));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    }

    static final class CarpetShapedBlock extends CarpetBlock {
        CarpetShapedBlock(Properties properties) { super(properties); }

        @Override
        protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                net.minecraft.world.phys.shapes.CollisionContext context) {
            return Block.box(0, 0, 0, 16, 1, 16);
        }
    }

    /**
     * Unlike Minecraft's light block, there is no WATERLOGGED property and the outline is always
     * empty, even for a player holding a light item.
     */
    static final class LightBlock extends Block {
        static final net.minecraft.world.level.block.state.properties.IntegerProperty LEVEL = BlockStateProperties.LEVEL;

        LightBlock(Properties properties) {
            super(properties.lightLevel(s -> s.getValue(BlockStateProperties.LEVEL)));
            registerDefaultState(stateDefinition.any().setValue(LEVEL, 15));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LEVEL); }

        @Override
        protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                net.minecraft.world.phys.shapes.CollisionContext context) {
            return net.minecraft.world.phys.shapes.Shapes.empty();
        }
    }

    /**
     * Only moisture and the 15-pixel shape exist here; Minecraft's farmland also dries, hydrates
     * near water and turns to dirt when trampled or covered.
     */
    static final class FarmlandBlock extends Block {
        FarmlandBlock(Properties properties) {
            super(properties);
            registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.MOISTURE, 0));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.MOISTURE); }

        @Override
        protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                net.minecraft.world.phys.shapes.CollisionContext context) {
            return Block.box(0, 0, 0, 16, 15, 16);
        }
    }

    /**
     * LIT and POWERED never change here; Minecraft's copper bulb toggles its light on each rising
     * redstone signal and feeds comparators.
     */
    static final class CopperBulbBlock extends Block {
        CopperBulbBlock(Properties properties) {
            super(properties);
            registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.LIT, false).setValue(BlockStateProperties.POWERED, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.LIT, BlockStateProperties.POWERED);
        }
    }
}
