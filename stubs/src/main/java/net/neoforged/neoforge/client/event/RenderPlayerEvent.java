// Plain stand-in for the host's net.neoforged.neoforge.client.event.RenderPlayerEvent.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted around the drawing of a player (avatar) from its render state. */
public abstract class RenderPlayerEvent<T extends Avatar & ClientAvatarEntity> extends Event {
    private final AvatarRenderState renderState;
    private final PoseStack poseStack;

    protected RenderPlayerEvent(AvatarRenderState renderState, PoseStack poseStack) {
        this.renderState = renderState;
        this.poseStack = poseStack;
    }

    public AvatarRenderState getRenderState() {
        return renderState;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public static class Pre<T extends Avatar & ClientAvatarEntity> extends RenderPlayerEvent<T>
            implements ICancellableEvent {
        public Pre(AvatarRenderState renderState, PoseStack poseStack) {
            super(renderState, poseStack);
        }
    }

    public static class Post<T extends Avatar & ClientAvatarEntity> extends RenderPlayerEvent<T> {
        public Post(AvatarRenderState renderState, PoseStack poseStack) {
            super(renderState, poseStack);
        }
    }
}
