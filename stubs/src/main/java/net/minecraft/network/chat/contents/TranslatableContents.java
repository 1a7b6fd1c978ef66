// Plain stand-in for the host's net.minecraft.network.chat.contents.TranslatableContents.
package net.minecraft.network.chat.contents;

public class TranslatableContents {
}
