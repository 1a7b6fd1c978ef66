// Plain stand-in for the host's net.minecraft.world.entity.ai.control.MoveControl.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
    public static class Operation {
    }
}
