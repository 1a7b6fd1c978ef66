// Plain stand-in for the host's net.neoforged.neoforge.attachment.AttachmentType.
package net.neoforged.neoforge.attachment;

public class AttachmentType<T> {
}
