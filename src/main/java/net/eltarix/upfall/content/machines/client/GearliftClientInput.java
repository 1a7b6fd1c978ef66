package net.eltarix.upfall.content.machines.client;

import net.eltarix.upfall.compat.mc.client.McClientNet;
import net.eltarix.upfall.content.machines.GearliftPayload;
import net.eltarix.upfall.content.machines.block.GearliftBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Sends a gearlift payload to the server when jump (up) or sneak (down) is
 * newly pressed while the player stands on the ground above a gearlift.
 * Key state is polled once per client tick.
 */
final class GearliftClientInput {

    /**
     * Previous tick's key states, used to act only on the press edge rather than while held.
     */
    private static boolean jumpWasDown;
    private static boolean sneakWasDown;

    private GearliftClientInput() {
    }

    static void onClientTick(ClientTickEvent.Pre event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        var options = Minecraft.getInstance().options;
        boolean jump = options.keyJump.isDown();
        boolean sneak = options.keyShift.isDown();

        if (player.onGround() && !player.isSpectator() && GearliftBlock.below(player.level(), player.getX(), player.getY(), player.getZ()) != null) {
            // Jump wins over sneak if both are newly pressed in the same tick.
            if (jump && !jumpWasDown) {
                McClientNet.sendToServer(new GearliftPayload(true));
            } else if (sneak && !sneakWasDown) {
                McClientNet.sendToServer(new GearliftPayload(false));
            }
        }
        // Updated every tick, even off a gearlift, so a key held while stepping on does not fire
        // as a new press.
        jumpWasDown = jump;
        sneakWasDown = sneak;
    }
}
