/*
 * Provides the client renderers for four mob types, each a MobRenderer subclass that bakes its
 * model layer, copies per-entity values into its own render state in extractRenderState, and
 * returns one fixed texture. The shared base values are filled by the super call first, and the
 * mob-specific fields are added after it. The skin helper builds every texture path, and glow
 * wraps a second texture named after the same base name into an eyes-style layer. The duskwing,
 * cragmaw and mistjelly renderers add that layer. The mistjelly and skygrazer renderers also
 * change pose scale, and the mistjelly fixes its block light.
 */
package net.eltarix.upfall.content.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.mobs.entity.Cragmaw;
import net.eltarix.upfall.content.mobs.entity.Duskwing;
import net.eltarix.upfall.content.mobs.entity.Mistjelly;
import net.eltarix.upfall.content.mobs.entity.Skygrazer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * Client renderers for the four creatures, with their self-illumination
 * (see {@link EyesLayer}).
 */
public final class MobRenderers {
    /**
     * Holds only static helpers and nested renderer classes, so it is never instantiated.
     */
    private MobRenderers() {}

    /**
     * Turns a base name into the texture path passed to Upfall.id, e.g. "duskwing" becomes
     * "textures/entity/duskwing.png".
     */
    private static Identifier skin(String name) {
        return Upfall.id("textures/entity/" + name + ".png");
    }

    /** The self-illumination layer: re-draws the model's glow texture fullbright. */
    private static <S extends LivingEntityRenderState, M extends EntityModel<S>> EyesLayer<S, M> glow(RenderLayerParent<S, M> parent, String name) {
        // The render type is built once, when the layer is created in a renderer constructor, and
        // is then handed back on every frame; for "cragmaw" it points at
        // "textures/entity/cragmaw_glow.png".
        RenderType type = RenderTypes.eyes(skin(name + "_glow"));
        // EyesLayer leaves the choice of render type to subclasses, so an anonymous subclass
        // supplies the captured one.
        return new EyesLayer<S, M>(parent) {
            @Override
            public RenderType renderType() {
                return type;
            }
        };
    }

    // -- Gliders ---------------------------------------------------------

    /** The duskwing flitter, drawn unscaled. */
    public static class DuskwingRenderer extends MobRenderer<Duskwing, DuskwingRenderState, DuskwingModel> {
        /**
         * Resolved once when the class loads and returned for every state, so all duskwings share
         * one skin.
         */
        private static final Identifier TEXTURE = skin("duskwing");

        public DuskwingRenderer(EntityRendererProvider.Context context) {
            // The last constructor argument is the shadow radius: 0.3 here, against 0.8 for the
            // cragmaw and 0.6 for the skygrazer.
            super(context, new DuskwingModel(context.bakeLayer(DuskwingModel.LAYER)), 0.3f);
            this.addLayer(glow(this, "duskwing"));
        }

        @Override
        public DuskwingRenderState createRenderState() {
            return new DuskwingRenderState();
        }

        @Override
        public void extractRenderState(Duskwing entity, DuskwingRenderState state, float partialTick) {
            // The super call must run first so the shared fields such as ageInTicks are set before
            // the extra fields are added.
            super.extractRenderState(entity, state, partialTick);
            state.entityId = entity.getId();
            state.diving = entity.isDiving();
            // Raw vertical velocity, not interpolated by partialTick; it is positive while
            // climbing and negative while falling.
            state.rise = (float) entity.getDeltaMovement().y;
        }

        @Override
        public Identifier getTextureLocation(DuskwingRenderState state) {
            return TEXTURE;
        }
    }

    public static class CragmawRenderer extends MobRenderer<Cragmaw, CragmawRenderState, CragmawModel> {
        private static final Identifier TEXTURE = skin("cragmaw");

        public CragmawRenderer(EntityRendererProvider.Context context) {
            super(context, new CragmawModel(context.bakeLayer(CragmawModel.LAYER)), 0.8f);
            this.addLayer(glow(this, "cragmaw"));
        }

        @Override
        public CragmawRenderState createRenderState() {
            return new CragmawRenderState();
        }

        @Override
        public void extractRenderState(Cragmaw entity, CragmawRenderState state, float partialTick) {
            super.extractRenderState(entity, state, partialTick);
            state.aggressive = entity.isAggressive();
            // Copied straight from the entity field without blending by partialTick.
            state.attackAnim = entity.attackAnim;
        }

        @Override
        public Identifier getTextureLocation(CragmawRenderState state) {
            return TEXTURE;
        }
    }

    // -- Jellies ---------------------------------------------------------

    public static class MistjellyRenderer extends MobRenderer<Mistjelly, MistjellyRenderState, MistjellyModel> {
        private static final Identifier TEXTURE = skin("mistjelly");

        public MistjellyRenderer(EntityRendererProvider.Context context) {
            // A shadow radius of zero means no shadow is drawn under the jelly.
            super(context, new MistjellyModel(context.bakeLayer(MistjellyModel.LAYER)), 0f);
            this.addLayer(glow(this, "mistjelly"));
        }

        @Override
        public MistjellyRenderState createRenderState() {
            return new MistjellyRenderState();
        }

        @Override
        public void extractRenderState(Mistjelly entity, MistjellyRenderState state, float partialTick) {
            super.extractRenderState(entity, state, partialTick);
            state.entityId = entity.getId();
            state.aggressive = entity.isAggressive();
            // Length of the x/z velocity, e.g. (0.3, 0, 0.4) gives 0.5; the model doubles this
            // into drift and adds half of it, 0.5 radians, to each upper tentacle's lean.
            state.horizontalSpeed = (float) entity.getDeltaMovement().horizontalDistance();
        }

        @Override
        protected void scale(MistjellyRenderState renderState, PoseStack poseStack) {
            // Scales all three axes by the same factor, 1.4, so the model's proportions are kept.
            poseStack.scale(MistjellyModel.RENDER_SCALE, MistjellyModel.RENDER_SCALE, MistjellyModel.RENDER_SCALE);
        }

        @Override
        protected int getBlockLightLevel(Mistjelly entity, BlockPos pos) {
            // The block light no longer depends on pos; it is always 13, while sky light still
            // comes from the world.
            return MistjellyModel.BLOCK_LIGHT;
        }

        @Override
        public Identifier getTextureLocation(MistjellyRenderState state) {
            return TEXTURE;
        }
    }

    // -- Grazers ---------------------------------------------------------

    /** The skygrazer — babies are drawn smaller, with a smaller shadow. */
    public static class SkygrazerRenderer extends MobRenderer<Skygrazer, SkygrazerRenderState, SkygrazerModel> {
        private static final Identifier TEXTURE = skin("skygrazer");

        public SkygrazerRenderer(EntityRendererProvider.Context context) {
            super(context, new SkygrazerModel(context.bakeLayer(SkygrazerModel.LAYER)), 0.6f);
            // No glow layer for the skygrazer.
        }

        @Override
        public SkygrazerRenderState createRenderState() {
            return new SkygrazerRenderState();
        }

        @Override
        public void extractRenderState(Skygrazer entity, SkygrazerRenderState state, float partialTick) {
            super.extractRenderState(entity, state, partialTick);
            // Only the id is added here; isBaby, which scale and getShadowRadius read, is set by
            // the super call.
            state.entityId = entity.getId();
        }

        @Override
        protected void scale(SkygrazerRenderState state, PoseStack poseStack) {
            // Adults skip the call and keep full size; babies are drawn at 0.55 on every axis.
            if (state.isBaby) {
                poseStack.scale(0.55f, 0.55f, 0.55f);
            }
        }

        @Override
        protected float getShadowRadius(SkygrazerRenderState state) {
            // Halves whatever radius the base class returns for babies, e.g. 0.6 becomes 0.3.
            return super.getShadowRadius(state) * (state.isBaby ? 0.5f : 1.0f);
        }

        @Override
        public Identifier getTextureLocation(SkygrazerRenderState state) {
            return TEXTURE;
        }
    }
}
