// Plain stand-in for the host's net.minecraft.util.valueproviders.ConstantFloat.
package net.minecraft.util.valueproviders;

public class ConstantFloat {
}
