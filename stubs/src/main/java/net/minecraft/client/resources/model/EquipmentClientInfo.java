// Plain stand-in for the host's net.minecraft.client.resources.model.EquipmentClientInfo.
package net.minecraft.client.resources.model;

public class EquipmentClientInfo {
    public static class LayerType {
    }
}
