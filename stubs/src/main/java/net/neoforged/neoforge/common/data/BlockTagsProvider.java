// Plain stand-in for the host's net.neoforged.neoforge.common.data.BlockTagsProvider.
package net.neoforged.neoforge.common.data;

public class BlockTagsProvider {
}
