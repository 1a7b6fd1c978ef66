// Plain stand-in for the host's mod loader: finds the @Mod classes, builds the mod bus and posts the start-up events.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.PlainEmiRegistry;
import guideme.Guide;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.PlainJeiRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCauldronInteractionEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Starts the mods on the class path as the host does: {@code --client} also runs the client side,
 * {@code --data DIR} runs the data run into DIR, {@code --gametest} turns game tests on, {@code --gameDir DIR}
 * runs in DIR rather than {@code run}.
 */
public final class Launcher {
    private static volatile boolean started;

    private static final String[] CLIENT_EVENTS = {
        "net.neoforged.neoforge.client.event.EntityRenderersEvent$RegisterLayerDefinitions",
        "net.neoforged.neoforge.client.event.EntityRenderersEvent$RegisterRenderers",
        "net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent",
        "net.neoforged.neoforge.client.event.RegisterColorHandlersEvent$BlockTintSources",
        "net.neoforged.neoforge.client.event.RegisterFluidModelsEvent",
        "net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent",
        "net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent",
        "net.neoforged.neoforge.client.event.ModelEvent$RegisterStandalone",
        "net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent",
        "net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent",
    };

    /** The other mods' stand-ins the client start carries, by mod id: each is loaded when its class is on the class path. */
    private static final Map<String, String> CLIENT_MODS = Map.of(
            "guideme", "guideme.Guide", "jei", "mezz.jei.api.IModPlugin", "emi", "dev.emi.emi.api.EmiPlugin");

    /** What a start left behind: the mod bus and the events it posted, by their class. */
    public record Started(IEventBus modBus, Map<Class<?>, Event> events) {
        public <E extends Event> E event(Class<E> type) {
            return type.cast(events.get(type));
        }
    }

    /** The property naming the folder the start runs in; {@code --gameDir DIR} sets it. */
    public static final String GAME_DIR = "fml.gameDir";

    /** The folder the start runs in (the mods' config files are under its {@code config/}): {@code run} unless chosen. */
    public static Path gameDir() {
        return Path.of(System.getProperty(GAME_DIR, "run"));
    }

    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        if (options.contains("--gameDir")) System.setProperty(GAME_DIR, options.get(options.indexOf("--gameDir") + 1));
        Path data = options.contains("--data") ? Path.of(options.get(options.indexOf("--data") + 1)) : null;
        // The data run is the host's client data run: it sets up the client side too.
        start(options.contains("--client") || data != null, data, options.contains("--gametest"), true);
    }

    public static Started start(boolean client, Path dataDir, boolean gameTests, boolean print) throws Exception {
        if (gameTests) System.setProperty("neoforge.enableGameTest", "true");
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLEnvironment.setDist(dist);
        if (client) addClientMods();
        IEventBus modBus = BusBuilder.builder().build();
        Map<Class<?>, Event> posted = new HashMap<>();
        List<String> classes = classes();
        int subscribers = 0;
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is never read, so every matching subscriber's mod-bus
            // listeners join the one shared bus, where FML attaches them to the bus of the mod the
            // annotation names.
            if (sub != null && List.of(sub.value()).contains(dist)) subscribers += subscribe(type, modBus, Event.class);
        }
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !List.of(mod.dist()).contains(dist)) continue;
            // Every container gets the same mod bus, so all mods share one bus and each mod-bus
            // event is posted once for all of them, where FML gives each mod a bus of its own.
            ModContainer container = new ModContainer(mod.value(), modBus);
            ModList.get().add(mod.value());
            construct(type, modBus, container);
            if (print) System.out.println("constructed " + type.getName() + " for mod " + mod.value());
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        post(modBus, posted, new EntityAttributeCreationEvent(net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS));
        post(modBus, posted, new RegisterSpawnPlacementsEvent());
        post(modBus, posted, new RegisterCapabilitiesEvent());
        post(modBus, posted, new RegisterCauldronInteractionEvent());
        FMLCommonSetupEvent setup = post(modBus, posted, new FMLCommonSetupEvent());
        setup.runEnqueuedWork();
        PacketDistributor.register(post(modBus, posted, new RegisterPayloadHandlersEvent()).getRegistrations());
        // Each creative tab's contents: the registered tabs, then the vanilla tab the stand-in knows.
        List<net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab>> tabs = new ArrayList<>();
        BuiltInRegistries.registry(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB).entrySet().forEach(e -> tabs.add(e.getKey()));
        tabs.add(net.minecraft.world.item.CreativeModeTabs.SPAWN_EGGS);
        for (var tab : tabs) post(modBus, posted, new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(tab));
        if (client) {
            for (String name : CLIENT_EVENTS) {
                post(modBus, posted, (Event) Class.forName(name).getConstructor().newInstance());
            }
            bakeModels(modBus, posted);
            Minecraft.getInstance().levelRenderer.setEnvironmentRenderers((net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent)
                    posted.get(net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent.class));
            started = true; // the registries are bound: the integrated server may load the data pack
            Minecraft mc = Minecraft.getInstance();
            MinecraftServer server = new MinecraftServer();
            // A client joins a world before the recipe viewers start (not on a data run).
            if (dataDir == null) mc.joinSingleplayerServer(server, new ServerPlayer(new ServerLevel(server, Level.OVERWORLD)));
            List<IModPlugin> jeiPlugins = new ArrayList<>();
            List<EmiPlugin> emiPlugins = new ArrayList<>();
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
                if (type.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add((IModPlugin) type.getConstructor().newInstance());
                if (type.isAnnotationPresent(EmiEntrypoint.class)) emiPlugins.add((EmiPlugin) type.getConstructor().newInstance());
            }
            PlainJeiRegistration jei = PlainJeiRegistration.run(jeiPlugins);
            PlainEmiRegistry emi = PlainEmiRegistry.run(emiPlugins);
            if (print) {
                jeiPlugins.forEach(p -> System.out.println("JEI plugin " + p.getClass().getName() + " (" + p.getPluginUid() + ")"));
                emiPlugins.forEach(p -> System.out.println("EMI plugin " + p.getClass().getName()));
                jei.summary().forEach(System.out::println);
                emi.summary().forEach(System.out::println);
            }
            mc.tick();
            mc.renderFrame(1.0F);
            if (print && dataDir == null) {
                System.out.println("integrated server: " + server.getPlayerList().getPlayers().size() + " player joined; client ticked and drew a frame");
                System.out.println("loaded mods: " + CLIENT_MODS.keySet().stream().filter(ModList.get()::isLoaded).sorted().toList()
                        + "; guides built: " + Guide.guides().keySet());
            }
        }
        if (gameTests) post(modBus, posted, new RegisterGameTestsEvent());
        if (print) {
            System.out.println("listeners from @EventBusSubscriber classes: " + subscribers);
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                long own = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).count();
                if (own > 0) System.out.println("registered " + own + " in " + registry.key().identifier());
            }
            posted.values().forEach(Launcher::report);
        }
        if (dataDir != null) {
            DataGenerator generator = new DataGenerator(dataDir);
            CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(VanillaRegistries.createLookup());
            post(modBus, posted, client ? new GatherDataEvent.Client(generator, lookup) : new GatherDataEvent.Server(generator, lookup));
            generator.run();
            if (print) {
                try (Stream<Path> files = Files.walk(dataDir)) {
                    System.out.println("data run wrote " + files.filter(Files::isRegularFile).count() + " files under " + dataDir.toAbsolutePath());
                }
            }
        }
        started = true;
        return new Started(modBus, posted);
    }

    /** The stand-ins of the other mods found on the class path are loaded mods, as the host lists installed mods. */
    private static void addClientMods() {
        CLIENT_MODS.forEach((id, type) -> {
            try {
                Class.forName(type, false, Launcher.class.getClassLoader());
                ModList.get().add(id);
            } catch (ClassNotFoundException absent) {
                // not installed
            }
        });
    }

    /** Bakes the standalone and block models, posting the baking result for the mods to change. */
    private static void bakeModels(IEventBus modBus, Map<Class<?>, Event> posted) {
        ModelManager models = Minecraft.getInstance().getModelManager();
        ModelEvent.RegisterStandalone standalone = (ModelEvent.RegisterStandalone) posted.get(ModelEvent.RegisterStandalone.class);
        models.bakeStandaloneModels(standalone.models());
        post(modBus, posted, new ModelEvent.ModifyBakingResult(new ModelBakery.BakingResult(models.getBlockModelShaper().bakeBlockModels())));
        Minecraft.getInstance().setAvatarModifiers(((RegisterRenderStateModifiersEvent) posted.get(RegisterRenderStateModifiersEvent.class)).avatarModifiers());
    }

    /** Whether the mods have been started in this JVM. */
    public static boolean hasStarted() {
        return started;
    }

    /**
     * Posts the client data run's event to the mods' data listeners alone, on a bus of their own,
     * filling the generator (the server loads the mods' data pack from it).
     */
    public static void gatherData(DataGenerator generator) throws Exception {
        // Only static listeners of @EventBusSubscriber classes hear this event, and their dist
        // list is not checked; listeners a mod adds to its bus in its constructor are not called,
        // unlike FML, which posts the data event on each mod's bus.
        IEventBus bus = BusBuilder.builder().build();
        for (String name : classes()) {
            Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
            if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribe(type, bus, GatherDataEvent.class);
        }
        bus.post(new GatherDataEvent.Client(generator, CompletableFuture.completedFuture(VanillaRegistries.createLookup())));
    }

    private static <E extends Event> E post(IEventBus bus, Map<Class<?>, Event> posted, E event) {
        bus.post(event);
        posted.put(event.getClass(), event);
        return event;
    }

    /** Prints the size of every collection an event kept. */
    private static void report(Event event) {
        for (Method method : event.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || method.getDeclaringClass() == Object.class) continue;
            try {
                Object kept = method.invoke(event);
                int size = kept instanceof Map<?, ?> map ? map.size() : kept instanceof Collection<?> c ? c.size() : -1;
                if (size >= 0) System.out.println(event.getClass().getSimpleName() + "." + method.getName() + ": " + size);
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    private static void construct(Class<?> type, IEventBus bus, ModContainer container) throws Exception {
        // Builds the class with whichever public constructor getConstructors lists first and
        // passes null for a parameter that is not IEventBus, ModContainer or Dist; a class without
        // a public constructor is left unbuilt, where FML requires exactly one public constructor
        // and refuses a parameter type it cannot supply.
        for (Constructor<?> c : type.getConstructors()) {
            Object[] args = new Object[c.getParameterCount()];
            Class<?>[] params = c.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = params[i] == IEventBus.class ? bus : params[i] == ModContainer.class ? container : params[i] == Dist.class ? FMLEnvironment.getDist() : null;
            }
            c.newInstance(args);
            return;
        }
    }

    /** Registers each static @SubscribeEvent method taking an event of type {@code only} on the bus its event goes to. */
    @SuppressWarnings("unchecked")
    private static int subscribe(Class<?> type, IEventBus modBus, Class<?> only) {
        int count = 0;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            // A non-static @SubscribeEvent method is skipped without notice, where NeoForge's bus
            // throws IllegalArgumentException when a class holding one is registered.
            if (sub == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            if (!only.isAssignableFrom(eventType)) continue;
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(sub.priority(), sub.receiveCanceled(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            count++;
        }
        return count;
    }

    /** The names of the classes in the folder the mod was built into, as the host scans the mod files. */
    private static List<String> classes() throws Exception {
        List<String> names = new ArrayList<>();
        // Only the class-path location holding Launcher itself is scanned, and only when it is a
        // folder, so a jar there yields no classes; a class is listed when its bytes contain one
        // of the annotation descriptors below.
        for (Path root : List.of(Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    try {
                        String bytes = new String(Files.readAllBytes(p), java.nio.charset.StandardCharsets.ISO_8859_1);
                        if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")
                                || bytes.contains("Lmezz/jei/api/JeiPlugin;") || bytes.contains("Ldev/emi/emi/api/EmiEntrypoint;")) {
                            String rel = root.relativize(p).toString();
                            names.add(rel.substring(0, rel.length() - 6).replace(java.io.File.separatorChar, '.'));
                        }
                    } catch (IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                });
            }
        }
        names.sort(null);
        return names;
    }

    private Launcher() {
    }
}
