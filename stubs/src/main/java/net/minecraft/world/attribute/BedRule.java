// Plain stand-in for the host's net.minecraft.world.attribute.BedRule.
package net.minecraft.world.attribute;

public class BedRule {
    public static class Rule {
    }
}
