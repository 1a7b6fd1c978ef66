/*
 * Registers the entrance block entity type and seven sound events through two deferred registers
 * under the "upfall" namespace, recording each sound's subtitle in an ordered map as it is
 * declared. The register method has to be handed the mod event bus: it attaches both deferred
 * registers, adds listeners for payload and capability registration, and sets up travel hooks,
 * with client hooks added only on the client. Payload registration declares the two
 * server-to-client messages that start and end a pipe ride.
 */
package net.eltarix.upfall.content.machines.pipe;

import java.util.LinkedHashMap;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McEnv;
import net.eltarix.upfall.compat.mc.McItemHandlers;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.pipe.client.PipeTravelClient;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry and wiring for the pneumatic pipe network. Blocks live in
 * {@link net.eltarix.upfall.content.machines.MachinesBlocks};
 * this class owns only what the network itself needs: its block entity, its sounds,
 * the travel payloads, and the inlet capability.
 */
public final class PneumaticPipes {
    /**
     * Only static registrations live here, so the class is never instantiated.
     */
    private PneumaticPipes() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "upfall");
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    /** Subtitle key → text for every registered sound. */
    public static final Map<String, String> SUBTITLES = new LinkedHashMap<>();

    /**
     * The supplier runs only when the register fires, so the entrance block from MachinesBlocks
     * must already be registered by then.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PneumaticPipeEntranceBlockEntity>> ENTRANCE =
            BLOCK_ENTITIES.register("pneumatic_pipe_entrance",
                    () -> McRegistration.blockEntityType(PneumaticPipeEntranceBlockEntity::new, MachinesBlocks.PNEUMATIC_PIPE_ENTRANCE.get()));

    /**
     * Each of these initialisers calls sound(), so SUBTITLES is filled as soon as the class loads,
     * in this declaration order.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTER = sound("block.pneumatic_pipe.enter", "Pneumatic pipe inhales");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRAVEL = sound("block.pneumatic_pipe.travel", "Air rushes through a pipe");
    public static final DeferredHolder<SoundEvent, SoundEvent> BEND = sound("block.pneumatic_pipe.bend", "Pipe rattles");
    public static final DeferredHolder<SoundEvent, SoundEvent> EXIT = sound("block.pneumatic_pipe.exit", "Pneumatic pipe blows");
    public static final DeferredHolder<SoundEvent, SoundEvent> POP = sound("block.pneumatic_pipe.pop", "Pipe pops");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM = sound("block.pneumatic_pipe.item", "Pipe swallows an item");
    public static final DeferredHolder<SoundEvent, SoundEvent> JAMMED = sound("block.pneumatic_pipe.jammed", "Pipe clunks");

    /** Registers a variable-range SoundEvent and records its subtitle. */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String path, String subtitle) {
        // LinkedHashMap keeps insertion order, so iterating SUBTITLES follows the order of the
        // fields above.
        SUBTITLES.put(path, subtitle);
        // The same path is the registry name, the id passed to Upfall.id and the subtitle key. The
        // event itself is created lazily when SOUND_EVENTS fires.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
    }

    /**
     * This needs to run before the registry and registration events fire, or the deferred entries
     * and listeners never take effect.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);
        modEventBus.addListener(PneumaticPipes::registerPayloads);
        modEventBus.addListener(PneumaticPipes::registerCapabilities);
        PipeTravel.register();
        // Client-side hooks are registered only on the client.
        if (McEnv.isClient()) PipeTravelClient.register();
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both payloads are registered as play-to-client only, and each handler forwards to its
        // payload's static handle method.
        event.registrar("1")
                .playToClient(PipeTravelStartPayload.TYPE, PipeTravelStartPayload.STREAM_CODEC,
                        (payload, context) -> PipeTravelStartPayload.handle(payload, context))
                .playToClient(PipeTravelEndPayload.TYPE, PipeTravelEndPayload.STREAM_CODEC,
                        (payload, context) -> PipeTravelEndPayload.handle(payload, context));
    }

    /** The entrance exposes its inlet as an item sink. */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The sink is the entrance's Inlet, so anything inserted through this capability is gated
        // by the entrance's buffer limit and route check.
        McItemHandlers.registerSink(event, ENTRANCE.get(), PneumaticPipeEntranceBlockEntity::inlet);
    }
}
