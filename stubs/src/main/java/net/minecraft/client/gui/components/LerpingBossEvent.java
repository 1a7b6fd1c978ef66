// Plain stand-in for the host's net.minecraft.client.gui.components.LerpingBossEvent.
package net.minecraft.client.gui.components;

public class LerpingBossEvent {
}
