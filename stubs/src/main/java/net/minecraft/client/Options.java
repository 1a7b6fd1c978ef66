// Plain stand-in for the host's net.minecraft.client.Options.
package net.minecraft.client;

/** The client's settings; the key bindings the mod reads. */
public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyShift = new KeyMapping("key.sneak");
}
