// Plain stand-in for the host's net.neoforged.neoforge.common.util.FakePlayerFactory.
package net.neoforged.neoforge.common.util;

public class FakePlayerFactory {
}
