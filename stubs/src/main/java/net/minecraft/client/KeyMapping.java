// Plain stand-in for the host's net.minecraft.client.KeyMapping.
package net.minecraft.client;

/** A named key binding and whether it is held. */
public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name) {
        this.name = name;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
