// Plain stand-in for the host's net.neoforged.neoforge.common.util.FakePlayerFactory.
package net.neoforged.neoforge.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/** One fake player per level, made on first request. */
public class FakePlayerFactory {
    private static final Map<ServerLevel, FakePlayer> MINECRAFT = new WeakHashMap<>();

    private FakePlayerFactory() {
    }

    public static FakePlayer getMinecraft(ServerLevel level) {
        synchronized (MINECRAFT) {
            return MINECRAFT.computeIfAbsent(level, l -> new FakePlayer(l, "[Minecraft]"));
        }
    }
}
