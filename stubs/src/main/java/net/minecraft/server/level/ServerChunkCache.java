// Plain stand-in for the host's net.minecraft.server.level.ServerChunkCache.
package net.minecraft.server.level;

public class ServerChunkCache {
}
