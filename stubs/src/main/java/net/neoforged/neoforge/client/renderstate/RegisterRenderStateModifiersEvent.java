// Plain stand-in for the host's net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    private final List<AvatarRenderStateModifier> avatarModifiers = new ArrayList<>();

    public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) {
        avatarModifiers.add(modifier);
    }

    /** What was registered, in order. */
    public List<AvatarRenderStateModifier> avatarModifiers() {
        return Collections.unmodifiableList(avatarModifiers);
    }
}
