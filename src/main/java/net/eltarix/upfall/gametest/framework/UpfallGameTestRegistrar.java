/*
 * Registers every discovered game test with NeoForge, but only when game testing is enabled.
 * register() adds each spec's body to the test-function register and hooks onRegisterGameTests on
 * the mod bus. The handler rebuilds the specs and registers one test instance per spec, which
 * points at the function with the same id. Specs that share a batch also share one environment.
 */
package net.eltarix.upfall.gametest.framework;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.gamerules.GameRuleMap;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.gametest.GameTestHooks;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class UpfallGameTestRegistrar {
    /**
     * Entries are keyed by spec name. onRegisterGameTests finds them through a ResourceKey of
     * Upfall.id(name), so the two ids must agree.
     */
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "upfall");

    private UpfallGameTestRegistrar() {
    }

    public static void register(IEventBus modBus) {
        // When testing is disabled, neither the functions nor the listener are registered, so the
        // handler never runs.
        if (!GameTestHooks.isGametestEnabled()) {
            return;
        }
        for (var spec : UpfallGameTestClasses.specs()) {
            FUNCTIONS.register(spec.name(), () -> spec.body());
        }
        FUNCTIONS.register(modBus);
        modBus.addListener(UpfallGameTestRegistrar::onRegisterGameTests);
    }

    private static void onRegisterGameTests(RegisterGameTestsEvent event) {
        Map<String, Holder<TestEnvironmentDefinition<?>>> environments = new HashMap<>();
        for (var spec : UpfallGameTestClasses.specs()) {
            // computeIfAbsent registers each batch's environment only once, with random ticks and
            // fire spread set to 0. For example, ten specs in defaultBatch share one environment
            // whose id path is defaultbatch, lowercased because resource paths must be lowercase.
            Holder<TestEnvironmentDefinition<?>> environment = environments.computeIfAbsent(spec.batch(),
                    batch -> event.registerEnvironment(Upfall.id(batch.toLowerCase(Locale.ROOT)),
                            new TestEnvironmentDefinition.SetGameRules(new GameRuleMap.Builder()
                                    .set(GameRules.RANDOM_TICK_SPEED, 0)
                                    .set(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER, 0)
                                    .build())));
            Identifier id = Upfall.id(spec.name());
            // Template, timeout, setup ticks, required and sky access come from the annotation.
            // The template name is turned into an id through Upfall.id.
            TestData<Holder<TestEnvironmentDefinition<?>>> data = new TestData<>(
                    environment, Upfall.id(spec.template()), spec.timeoutTicks(), spec.setupTicks(),
                    spec.required(), Rotation.NONE, false, 1, 1, spec.skyAccess(), 0);
            event.registerTest(id, new FunctionGameTestInstance(
                    ResourceKey.create(Registries.TEST_FUNCTION, id), data));
        }
    }
}
