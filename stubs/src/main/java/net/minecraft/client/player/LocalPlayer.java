// Plain stand-in for the host's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
    public ClientInput input = new ClientInput();
    private Input lastSentInput = Input.EMPTY;
    private Vec3 lastSentPosition = Vec3.ZERO;
    private float lastSentYRot;
    private float lastSentXRot;
    private boolean lastSentOnGround;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** The client drives its own player: it falls and lands here, and its place goes to the server. */
    @Override
    protected boolean isLocalClientAuthoritative() {
        return true;
    }

    /** Sneaking moves slowly. */
    public boolean isMovingSlowly() {
        return isShiftKeyDown();
    }

    /** The player's tick, then what changed of its input, its place and its ground state goes to the server (the input and move packets). */
    @Override
    public void tick() {
        super.tick();
        ServerGamePacketListenerImpl connection = Minecraft.getInstance().serverConnection();
        if (connection == null) return;
        if (!input.keyPresses.equals(lastSentInput)) {
            lastSentInput = input.keyPresses;
            connection.handlePlayerInput(lastSentInput);
        }
        if (!position().equals(lastSentPosition) || getYRot() != lastSentYRot || getXRot() != lastSentXRot
                || onGround() != lastSentOnGround) {
            positionSent();
            connection.handleMovePlayer(getX(), getY(), getZ(), getYRot(), getXRot(), onGround());
        }
    }

    /** Where the server knows the player to be: its place and ground state now (after a move the server made). */
    public void positionSent() {
        lastSentPosition = position();
        lastSentYRot = getYRot();
        lastSentXRot = getXRot();
        lastSentOnGround = onGround();
    }

    /** Reads the movement keys into the input (the update event may change it), sneaks and jumps with it, then moves. */
    @Override
    public void aiStep() {
        Options keys = Minecraft.getInstance().options;
        // Sprint is always false here; the host's keyboard input reads the sprint key.
        input.keyPresses = new Input(keys.keyUp.isDown(), keys.keyDown.isDown(), keys.keyLeft.isDown(),
                keys.keyRight.isDown(), keys.keyJump.isDown(), keys.keyShift.isDown(), false);
        input.moveVector = new Vec2((keys.keyLeft.isDown() ? 1 : 0) - (keys.keyRight.isDown() ? 1 : 0),
                (keys.keyUp.isDown() ? 1 : 0) - (keys.keyDown.isDown() ? 1 : 0));
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        setShiftKeyDown(input.keyPresses.shift());
        setJumping(input.keyPresses.jump());
        super.aiStep();
    }
}
