// Plain stand-in for the host's net.minecraft.client.data.models.model.ItemModelUtils.
package net.minecraft.client.data.models.model;

public class ItemModelUtils {
}
