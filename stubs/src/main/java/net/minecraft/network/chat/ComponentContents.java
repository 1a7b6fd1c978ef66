// Plain stand-in for the host's net.minecraft.network.chat.ComponentContents.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text these contents show. */
    String text();
}
