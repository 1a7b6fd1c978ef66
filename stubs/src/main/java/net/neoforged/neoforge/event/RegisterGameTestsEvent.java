// Plain stand-in for the host's net.neoforged.neoforge.event.RegisterGameTestsEvent.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Keeps the environments and tests registered, in order. */
public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private static final ResourceKey<Registry<TestEnvironmentDefinition<?>>> ENVIRONMENTS =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("test_environment"));
    private static final ResourceKey<Registry<GameTestInstance>> TESTS =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("test_instance"));

    private final Map<Identifier, Holder<TestEnvironmentDefinition<?>>> environments = new LinkedHashMap<>();
    private final Map<Identifier, Holder<GameTestInstance>> tests = new LinkedHashMap<>();

    /**
     * Holders made here are only kept in this event's maps, while NeoForge's event registers them
     * into the game's test environment and test instance registries.
     */
    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier name, TestEnvironmentDefinition<?> definition) {
        Holder<TestEnvironmentDefinition<?>> holder = new Holder.Reference<>(ResourceKey.create(ENVIRONMENTS, name), definition);
        environments.put(name, holder);
        return holder;
    }

    public Holder<GameTestInstance> registerTest(Identifier name, GameTestInstance test) {
        Holder<GameTestInstance> holder = new Holder.Reference<>(ResourceKey.create(TESTS, name), test);
        tests.put(name, holder);
        return holder;
    }

    public Map<Identifier, Holder<TestEnvironmentDefinition<?>>> getEnvironments() {
        return environments;
    }

    public Map<Identifier, Holder<GameTestInstance>> getTests() {
        return tests;
    }
}
