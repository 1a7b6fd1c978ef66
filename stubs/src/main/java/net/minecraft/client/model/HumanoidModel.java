// Plain stand-in for the host's net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

public class HumanoidModel<T> {
    public static class ArmPose {
    }
}
