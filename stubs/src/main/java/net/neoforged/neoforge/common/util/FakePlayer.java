// Plain stand-in for the host's net.neoforged.neoforge.common.util.FakePlayer.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player with no connection, acting for the mod (or a test) in a level. */
public class FakePlayer extends ServerPlayer {
    private final String name;

    public FakePlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    public String fakeName() {
        return name;
    }

    /** A fake player has no one to steer for it, so it mounts nothing. */
    @Override
    public boolean startRiding(net.minecraft.world.entity.Entity vehicle, boolean force, boolean sendEvent) {
        return false;
    }
}
