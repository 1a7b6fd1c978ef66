// Plain stand-in for the host's net.neoforged.neoforge.common.util.FakePlayer.
package net.neoforged.neoforge.common.util;

public class FakePlayer {
}
