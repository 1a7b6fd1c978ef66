// Plain stand-in for the host's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

public class Component {
}
