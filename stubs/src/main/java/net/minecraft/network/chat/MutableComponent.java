// Plain stand-in for the host's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

public class MutableComponent {
}
