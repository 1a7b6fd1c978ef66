// Plain stand-in for the host's net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    /**
     * Ignores the context; Minecraft's constructor keeps its dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.partialTick = partialTick;
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxHeight = entity.getBbHeight();
        BlockPos pos = entity.blockPosition();
        state.lightCoords = getBlockLightLevel(entity, pos) << 4 | getSkyLightLevel(entity, pos) << 20;
    }

    /** Nothing is drawn. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }

    protected AABB getBoundingBoxForCulling(T entity) {
        return entity.getBoundingBox();
    }

    /** Block light where the entity stands: what the block there gives off (the plain level spreads no light). */
    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return entity.level().getBlockState(pos).getLightEmission();
    }

    protected int getSkyLightLevel(T entity, BlockPos pos) {
        // 15 or 0 by sky visibility, unlike Minecraft's stored sky light.
        return entity.level().canSeeSky(pos) ? 15 : 0;
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }
}
