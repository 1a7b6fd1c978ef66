// Plain stand-in for the host's net.neoforged.neoforge.common.data.BlockTagCopyingItemTagProvider.
package net.neoforged.neoforge.common.data;

public class BlockTagCopyingItemTagProvider {
}
