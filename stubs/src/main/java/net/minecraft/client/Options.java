// Plain stand-in for the host's net.minecraft.client.Options.
package net.minecraft.client;

/** The client's settings: the key bindings, the view distance in chunks, the view and the GUI's width. */
public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyShift = new KeyMapping("key.sneak");
    public final KeyMapping keyUp = new KeyMapping("key.forward");
    public final KeyMapping keyDown = new KeyMapping("key.back");
    public final KeyMapping keyLeft = new KeyMapping("key.left");
    public final KeyMapping keyRight = new KeyMapping("key.right");
    public final KeyMapping keyUse = new KeyMapping("key.use");
    /**
     * Real options hold this in an OptionInstance.
     */
    public int renderDistance = 12;
    public boolean thirdPersonView;
    public int guiWidth = 427;
}
