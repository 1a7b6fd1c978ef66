// Plain stand-in for the host's net.minecraft.gametest.framework.GameTestAssertException.
package net.minecraft.gametest.framework;

import net.minecraft.network.chat.Component;

public class GameTestAssertException extends RuntimeException {
    private final Component description;

    public GameTestAssertException(Component description, String message) {
        super(message);
        this.description = description;
    }

    public GameTestAssertException(String message) {
        this(null, message);
    }

    public Component getDescription() {
        return description;
    }
}
