// Plain stand-in for the host's net.minecraft.gametest.framework.GameTestInstance.
package net.minecraft.gametest.framework;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** A registered test: what it runs and how (its test data). */
public abstract class GameTestInstance {
    private final TestData<Holder<TestEnvironmentDefinition<?>>> info;

    protected GameTestInstance(TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        this.info = info;
    }

    public TestData<Holder<TestEnvironmentDefinition<?>>> info() {
        return info;
    }

    public Identifier structure() {
        return info.structure();
    }

    public int maxTicks() {
        return info.maxTicks();
    }

    public boolean required() {
        return info.required();
    }

    public abstract void run(GameTestHelper helper);
}
