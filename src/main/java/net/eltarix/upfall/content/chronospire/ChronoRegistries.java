/*
 * Holds the Chronospire's non-block registers in the upfall namespace and the entries filed into
 * them: two block entity types, the drift platform entity, a CompoundTag entity-data serializer,
 * the rewinding hourglass item, and the tower's structure and piece types. Every entry is a
 * supplier that runs only when its register fires, which is why the block entity suppliers can
 * call get on ChronoBlocks handles. ChronospireModule attaches each register to the mod bus.
 */
package net.eltarix.upfall.content.chronospire;

/**
 * Deferred registries for the Chronospire, registered by {@link ChronospireModule}.
 */
@SuppressWarnings("unused")
public final class ChronoRegistries {

	private ChronoRegistries() {
	}

	/**
	 * Each type's supplier pairs a block entity constructor with the one block it belongs to.
	 */
	public static final net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITIES =
			net.neoforged.neoforge.registries.DeferredRegister.create(net.minecraft.core.registries.Registries.BLOCK_ENTITY_TYPE, "upfall");

	public static final net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPES =
			net.neoforged.neoforge.registries.DeferredRegister.create(net.minecraft.core.registries.Registries.ENTITY_TYPE, "upfall");

	/**
	 * Uses NeoForge's serializer registry key, since entity data serializers form a NeoForge
	 * registry rather than a vanilla one.
	 */
	public static final net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.network.syncher.EntityDataSerializer<?>> ENTITY_DATA_SERIALIZERS =
			net.neoforged.neoforge.registries.DeferredRegister.create(net.neoforged.neoforge.registries.NeoForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS, "upfall");

	/**
	 * Separate from ChronoBlocks.ITEMS, which only holds block items; both must be registered for
	 * their entries to exist.
	 */
	public static final net.neoforged.neoforge.registries.DeferredRegister.Items ITEMS =
			net.neoforged.neoforge.registries.DeferredRegister.createItems("upfall");

	public static final net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.level.levelgen.structure.StructureType<?>> STRUCTURE_TYPES =
			net.neoforged.neoforge.registries.DeferredRegister.create(net.minecraft.core.registries.Registries.STRUCTURE_TYPE, "upfall");

	public static final net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType> STRUCTURE_PIECES =
			net.neoforged.neoforge.registries.DeferredRegister.create(net.minecraft.core.registries.Registries.STRUCTURE_PIECE, "upfall");

	/**
	 * The get call sits inside the supplier, so the glyph pedestal block is only looked up when
	 * block entity types register, after blocks already exist.
	 */
	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.world.level.block.entity.BlockEntityType<?>,
			net.minecraft.world.level.block.entity.BlockEntityType<net.eltarix.upfall.content.chronospire.block.entity.GlyphPedestalBlockEntity>>
			GLYPH_PEDESTAL = BLOCK_ENTITIES.register("glyph_pedestal",
			() -> net.eltarix.upfall.compat.mc.McRegistration.blockEntityType(
					net.eltarix.upfall.content.chronospire.block.entity.GlyphPedestalBlockEntity::new,
					ChronoBlocks.GLYPH_PEDESTAL.get()));

	/**
	 * Same pattern for the gnomon, bound to the CHRONO_GNOMON block alone.
	 */
	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.world.level.block.entity.BlockEntityType<?>,
			net.minecraft.world.level.block.entity.BlockEntityType<net.eltarix.upfall.content.chronospire.block.entity.ChronoGnomonBlockEntity>>
			CHRONO_GNOMON = BLOCK_ENTITIES.register("chrono_gnomon",
			() -> net.eltarix.upfall.compat.mc.McRegistration.blockEntityType(
					net.eltarix.upfall.content.chronospire.block.entity.ChronoGnomonBlockEntity::new,
					ChronoBlocks.CHRONO_GNOMON.get()));

	/**
	 * A 3 by 0.5 block hitbox in the MISC category; clients track it within 10 chunks and receive
	 * updates every 20 ticks, once a second.
	 */
	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.world.entity.EntityType<?>,
			net.minecraft.world.entity.EntityType<net.eltarix.upfall.content.chronospire.entity.DriftPlatform>>
			DRIFT_PLATFORM = ENTITY_TYPES.register("drift_platform",
			() -> net.eltarix.upfall.compat.mc.McRegistration.entityType(
					net.minecraft.world.entity.EntityType.Builder
							.of(net.eltarix.upfall.content.chronospire.entity.DriftPlatform::new,
									net.minecraft.world.entity.MobCategory.MISC)
							.sized(3.0f, 0.5f)
							.fireImmune()
							.clientTrackingRange(10)
							.updateInterval(20),
					"drift_platform"));

	/** Syncs {@code CompoundTag} values as entity data. */
	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.network.syncher.EntityDataSerializer<?>,
			net.minecraft.network.syncher.EntityDataSerializer<net.minecraft.nbt.CompoundTag>>
			COMPOUND_TAG = ENTITY_DATA_SERIALIZERS.register("compound_tag",
			() -> new net.minecraft.network.syncher.EntityDataSerializer<>() {
				// Writes and reads the whole tag through vanilla's TRUSTED_COMPOUND_TAG stream
				// codec.
				@Override public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, net.minecraft.nbt.CompoundTag> codec() {
					return net.minecraft.network.codec.ByteBufCodecs.TRUSTED_COMPOUND_TAG;
				}

				// Returns a deep copy so later edits to a tag the caller still holds cannot change
				// the stored entity-data value.
				@Override public net.minecraft.nbt.CompoundTag copy(net.minecraft.nbt.CompoundTag value) {
					return value.copy();
				}
			});

	/**
	 * A single-stack, epic-rarity item that survives fire; its tab placement happens in
	 * ChronospireModule, not here.
	 */
	public static final net.neoforged.neoforge.registries.DeferredItem<net.eltarix.upfall.content.chronospire.item.RewindingHourglassItem>
			REWINDING_HOURGLASS = net.eltarix.upfall.compat.mc.McRegistration.item(ITEMS,
			"rewinding_hourglass", net.eltarix.upfall.content.chronospire.item.RewindingHourglassItem::new,
			new net.minecraft.world.item.Item.Properties().stacksTo(1)
					.rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());

	/** The Chronospire structure type. */
	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.world.level.levelgen.structure.StructureType<?>,
			net.minecraft.world.level.levelgen.structure.StructureType<net.eltarix.upfall.content.chronospire.worldgen.ChronospireStructure>>
			CHRONOSPIRE = STRUCTURE_TYPES.register("chronospire",
			() -> () -> net.eltarix.upfall.content.chronospire.worldgen.ChronospireStructure.CODEC);

	/** The tower's structure piece. */
	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType,
			net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType>
			CHRONOSPIRE_PIECE = STRUCTURE_PIECES.register("chronospire_tower",
			() -> (net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType.ContextlessType)
					net.eltarix.upfall.content.chronospire.worldgen.ChronospirePiece::new);
}
