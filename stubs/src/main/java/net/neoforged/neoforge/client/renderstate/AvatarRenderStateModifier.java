// Plain stand-in for the host's net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier.
package net.neoforged.neoforge.client.renderstate;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

/** Adds to an avatar's render state after it is extracted. */
public interface AvatarRenderStateModifier {
    <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state);
}
