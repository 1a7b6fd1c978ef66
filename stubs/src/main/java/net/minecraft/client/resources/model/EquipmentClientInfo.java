// Plain stand-in for the host's net.minecraft.client.resources.model.EquipmentClientInfo.
package net.minecraft.client.resources.model;

public final class EquipmentClientInfo {
    private EquipmentClientInfo() {
    }

    /** Which worn-equipment layer is drawn. */
    public enum LayerType {
        /**
         * The host's enum has more layer types than these three.
         */
        HUMANOID,
        HUMANOID_LEGGINGS,
        HUMANOID_BABY
    }
}
