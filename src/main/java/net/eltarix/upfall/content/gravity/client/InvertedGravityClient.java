package net.eltarix.upfall.content.gravity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.client.McCamera;
import net.eltarix.upfall.content.gravity.InvertedGravity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Quaternionf;

/**
 * Client-side visuals for inverted gravity:
 *
 * <ul>
 *   <li>the <b>camera</b> rolls 180&deg; while the viewed entity is flipped;</li>
 *   <li>mouse look and strafing are adjusted while the local view is upside down; and</li>
 *   <li>the <b>player model</b> is rotated to match the flip.</li>
 * </ul>
 */
public final class InvertedGravityClient {

    /**
     * Static holder; never instantiated.
     */
    private InvertedGravityClient() {}

    /** Flip data carried from the render state modifier to the render events. */
    private record FlipData(float progress, float bodyYaw) {}

    /**
     * Render-data key; the Pre and Post render handlers look it up on the same key instance to
     * agree on whether a flip applies.
     */
    private static final ContextKey<FlipData> FLIP =
            new ContextKey<>(Upfall.id("inverted_gravity_flip"));

    public static void register(IEventBus modEventBus) {
        // In-game events go on the NeoForge bus. The render state modifier registration below is a
        // mod-lifecycle event, so it takes the mod bus instead.
        NeoForge.EVENT_BUS.addListener(InvertedGravityClient::onCameraAngles);
        NeoForge.EVENT_BUS.addListener(InvertedGravityClient::onPlayerTurn);
        NeoForge.EVENT_BUS.addListener(InvertedGravityClient::onMovementInput);
        // LOWEST: runs after the other listeners of this event.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, InvertedGravityClient::onRenderPlayerPre);
        // Must stay paired with onRenderPlayerPre: every push there needs exactly one pop here.
        NeoForge.EVENT_BUS.addListener(InvertedGravityClient::onRenderPlayerPost);
        modEventBus.addListener(InvertedGravityClient::registerRenderStateModifiers);
    }

    /** Smoothstep, so the flip eases in and out. */
    private static float eased(float progress) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends. For example, 0.25
        // gives 0.15625.
        return progress * progress * (3.0f - 2.0f * progress);
    }

    /** Rolls the camera by the eased flip progress of the camera entity. */
    private static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Uses the camera entity rather than the player, so spectating a flipped entity also rolls
        // the view.
        float flip = InvertedGravity.flipProgress(McCamera.entity(event.getCamera()), (float) event.getPartialTick());
        // A progress of 0 leaves the roll untouched, so other roll changes pass through unaltered.
        if (flip > 0.0f) event.setRoll(event.getRoll() + 180.0f * eased(flip));
    }

    /** The local player's view is upside down once its flip is past halfway. */
    private static boolean viewUpsideDown() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Partial tick 1.0 reads the current tick's progress. Only the local player's own
        // first-person view counts, not spectating another entity.
        return player != null && mc.getCameraEntity() == player
                && InvertedGravity.flipProgress(player, 1.0f) > 0.5f;
    }

    /**
     * Inverts mouse look while upside down and turns off the cinematic camera,
     * which would otherwise fight the roll.
     */
    private static void onPlayerTurn(CalculatePlayerTurnEvent event) {
        if (!viewUpsideDown()) return;
        // Vanilla turns sensitivity s into s*0.6+0.2 before cubing. This value makes that term the
        // exact negative of the original, for example 0.5 becomes about -1.1667 and yields -0.5.
        // Cubing keeps the sign, so both look axes invert.
        event.setMouseSensitivity(-(event.getMouseSensitivity() * 0.6 + 0.4) / 0.6);
        // Cinematic smoothing is fixed to off while upside down.
        event.setCinematicCameraEnabled(false);
    }

    /**
     * Mirrors strafing while upside down: the sideways movement axis is negated
     * and the left and right key presses are swapped.
     */
    private static void onMovementInput(MovementInputUpdateEvent event) {
        // Movement input for other entities passes through unchanged.
        if (event.getEntity() != Minecraft.getInstance().player || !viewUpsideDown()) return;
        ClientInput input = event.getInput();
        // Only the sideways axis flips; forward and back keep their sign.
        input.moveVector = new Vec2(-input.moveVector.x, input.moveVector.y);
        Input keys = input.keyPresses;
        // The right key is passed in the left slot and the left key in the right slot; all other
        // keys keep their order.
        input.keyPresses = new Input(keys.forward(), keys.backward(), keys.right(), keys.left(),
                keys.jump(), keys.shift(), keys.sprint());
    }

    private static void registerRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        event.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
            @Override
            public <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state) {
                // Progress is sampled at the frame's partial tick, so the model matches the
                // interpolated camera roll.
                float flip = InvertedGravity.flipProgress(avatar, state.partialTick);
                // No data is attached when there is no flip, and both render handlers then skip
                // the entity.
                if (flip <= 0.0f) return;

                // Interpolated body yaw, converted to radians for the sin and cos in the tilt
                // axis.
                float bodyYaw = (float) Mth.rotLerp(state.partialTick, avatar.yBodyRotO, avatar.yBodyRot)
                        * Mth.DEG_TO_RAD;
                state.setRenderData(FLIP, new FlipData(flip, bodyYaw));
            }
        });
    }

    /** Tilts the model by the eased flip: translate to mid-body, rotate, translate back. */
    private static void onRenderPlayerPre(RenderPlayerEvent.Pre<?> event) {
        AvatarRenderState state = event.getRenderState();
        FlipData data = state.getRenderData(FLIP);
        if (data == null) return;

        // Eased progress 0 to 1 maps to a 0 to 180 degree tilt.
        float angle = 180.0f * eased(data.progress());
        float half = state.boundingBoxHeight / 2.0f;
        PoseStack poseStack = event.getPoseStack();
        // Popped in onRenderPlayerPost. Pre and Post must see the same FLIP data or the pose stack
        // goes unbalanced.
        poseStack.pushPose();
        poseStack.translate(0.0f, half, 0.0f);
        // The axis (-sin yaw, 0, cos yaw) is the body's horizontal facing direction, so the model
        // rolls head-over-side about the way it faces.
        poseStack.mulPose(new Quaternionf().rotationAxis(angle * Mth.DEG_TO_RAD,
                -Mth.sin(data.bodyYaw()), 0.0f, Mth.cos(data.bodyYaw())));
        poseStack.translate(0.0f, -half, 0.0f);

        // Past 90° the model is mostly upside down, so the head rotations are mirrored.
        if (angle > 90.0f) {
            state.xRot = -state.xRot;
            state.yRot = -state.yRot;
        }
    }

    /** Pops the tilt pushed in {@link #onRenderPlayerPre} (guard must match it exactly). */
    private static void onRenderPlayerPost(RenderPlayerEvent.Post<?> event) {
        if (event.getRenderState().getRenderData(FLIP) == null) return;
        event.getPoseStack().popPose();
    }
}
