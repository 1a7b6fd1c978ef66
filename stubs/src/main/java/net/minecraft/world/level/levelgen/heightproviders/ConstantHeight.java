// Plain stand-in for the host's net.minecraft.world.level.levelgen.heightproviders.ConstantHeight.
package net.minecraft.world.level.levelgen.heightproviders;

public class ConstantHeight {
}
