// Plain stand-in for the host's net.neoforged.neoforge.transfer.item.ItemUtil.
package net.neoforged.neoforge.transfer.item;

public class ItemUtil {
}
