/*
 * Finds game tests by reflection over a fixed list of classes and turns each annotated method into
 * a Spec that holds its settings and a callable body. specs() walks ALL in list order and sorts
 * each class's methods by name, so the result comes out in the same order every time. It
 * lowercases names and rejects duplicates across all classes. Each call builds a new list, and the
 * registrar calls it once for functions and once for tests.
 */
package net.eltarix.upfall.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.eltarix.upfall.gametest.AerieGameTests;
import net.eltarix.upfall.gametest.ChronospireGameTests;
import net.eltarix.upfall.gametest.ClockworkGameTests;
import net.eltarix.upfall.gametest.EnchantingGameTests;
import net.eltarix.upfall.gametest.EngineGameTests;
import net.eltarix.upfall.gametest.GasCaveGameTests;
import net.eltarix.upfall.gametest.GearGameTests;
import net.eltarix.upfall.gametest.GravityGameTests;
import net.eltarix.upfall.gametest.GrottoGameTests;
import net.eltarix.upfall.gametest.HaloPortalGameTests;
import net.eltarix.upfall.gametest.HamletGameTests;
import net.eltarix.upfall.gametest.IronbarkGameTests;
import net.eltarix.upfall.gametest.LootGameTests;
import net.eltarix.upfall.gametest.MachinesGameTests;
import net.eltarix.upfall.gametest.MobsGameTests;
import net.eltarix.upfall.gametest.PipeBridgeGameTests;
import net.eltarix.upfall.gametest.PneumaticPipeGameTests;
import net.eltarix.upfall.gametest.QuantumGameTests;
import net.eltarix.upfall.gametest.QuantumUpgradeGameTests;
import net.eltarix.upfall.gametest.ReliquaryGameTests;
import net.eltarix.upfall.gametest.RustworksAutomatonGameTests;
import net.eltarix.upfall.gametest.RustworksGameTests;
import net.eltarix.upfall.gametest.RustworksWorldgenGameTests;
import net.eltarix.upfall.gametest.UpfallGameTests;
import net.eltarix.upfall.gametest.WorldGameTests;
import net.minecraft.gametest.framework.GameTestHelper;

public final class UpfallGameTestClasses {
    /**
     * Only methods declared directly on these classes are scanned, so a test class missing here is
     * never registered.
     */
    public static final List<Class<?>> ALL = List.of(
            AerieGameTests.class,
            ChronospireGameTests.class,
            ClockworkGameTests.class,
            EnchantingGameTests.class,
            EngineGameTests.class,
            GasCaveGameTests.class,
            GearGameTests.class,
            GravityGameTests.class,
            GrottoGameTests.class,
            HaloPortalGameTests.class,
            HamletGameTests.class,
            IronbarkGameTests.class,
            LootGameTests.class,
            MachinesGameTests.class,
            MobsGameTests.class,
            PipeBridgeGameTests.class,
            PneumaticPipeGameTests.class,
            QuantumGameTests.class,
            QuantumUpgradeGameTests.class,
            ReliquaryGameTests.class,
            RustworksAutomatonGameTests.class,
            RustworksGameTests.class,
            RustworksWorldgenGameTests.class,
            UpfallGameTests.class,
            WorldGameTests.class);

    /**
     * name is the lowercased method name and serves as both the function and test id. body runs
     * the method with the given helper.
     */
    public record Spec(String name, String template, int timeoutTicks, String batch, int setupTicks,
                       boolean required, boolean skyAccess, Consumer<GameTestHelper> body) {
    }

    private UpfallGameTestClasses() {
    }

    public static List<Spec> specs() {
        List<Spec> specs = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> type : ALL) {
            // getDeclaredMethods has no fixed order and excludes inherited methods. The copy is
            // sorted so spec order is stable from run to run.
            List<Method> methods = new ArrayList<>(List.of(type.getDeclaredMethods()));
            methods.sort(Comparator.comparing(Method::getName));
            for (Method method : methods) {
                UpfallGameTest test = method.getAnnotation(UpfallGameTest.class);
                if (test == null) {
                    continue;
                }
                // Locale.ROOT keeps the result independent of the system locale. For example,
                // fooBar and FooBar in two classes both become foobar, and the check below then
                // throws.
                String name = method.getName().toLowerCase(Locale.ROOT);
                if (!names.add(name)) {
                    throw new IllegalStateException("Duplicate game test name " + name);
                }
                specs.add(new Spec(name, test.template(), test.timeoutTicks(), test.batch(),
                        test.setupTicks(), test.required(), test.skyAccess(),
                        invoker(method)));
            }
        }
        return specs;
    }

    private static Consumer<GameTestHelper> invoker(Method method) {
        return helper -> {
            try {
                // The null receiver means annotated methods must be static and take a single
                // GameTestHelper. Any other signature makes invoke throw, and the test fails.
                method.invoke(null, helper);
            } catch (InvocationTargetException e) {
                // Rethrow the test's own failure instead of the reflection wrapper
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException runtime) {
                    throw runtime;
                }
                // Checked exceptions and Errors raised by the test are wrapped so the Consumer can
                // throw them, and the cause is kept.
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                // Access errors, such as a method that is not public, arrive here.
                throw new RuntimeException(e);
            }
        };
    }
}
