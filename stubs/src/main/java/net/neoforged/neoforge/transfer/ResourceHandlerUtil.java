// Plain stand-in for the host's net.neoforged.neoforge.transfer.ResourceHandlerUtil.
package net.neoforged.neoforge.transfer;

public class ResourceHandlerUtil {
}
