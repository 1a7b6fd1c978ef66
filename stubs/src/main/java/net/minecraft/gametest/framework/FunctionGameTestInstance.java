// Plain stand-in for the host's net.minecraft.gametest.framework.FunctionGameTestInstance.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

/** A test that runs the test function registered under its key. */
public class FunctionGameTestInstance extends GameTestInstance {
    private final ResourceKey<Consumer<GameTestHelper>> function;

    public FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function,
                                    TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        super(info);
        this.function = function;
    }

    public ResourceKey<Consumer<GameTestHelper>> function() {
        return function;
    }

    @Override
    public void run(GameTestHelper helper) {
        Registry<Consumer<GameTestHelper>> functions = BuiltInRegistries.registry(Registries.TEST_FUNCTION);
        Consumer<GameTestHelper> body = functions.getValue(function);
        if (body == null) {
            throw new IllegalStateException("Trying to access missing test function: " + function);
        }
        body.accept(helper);
    }
}
