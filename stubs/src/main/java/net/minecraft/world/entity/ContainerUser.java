// Plain stand-in for the host's net.minecraft.world.entity.ContainerUser.
package net.minecraft.world.entity;

public interface ContainerUser {
    LivingEntity getLivingEntity();

    double getContainerInteractionRange();
}
