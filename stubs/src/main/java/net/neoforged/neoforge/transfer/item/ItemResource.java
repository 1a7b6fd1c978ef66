// Plain stand-in for the host's net.neoforged.neoforge.transfer.item.ItemResource.
package net.neoforged.neoforge.transfer.item;

public class ItemResource {
}
