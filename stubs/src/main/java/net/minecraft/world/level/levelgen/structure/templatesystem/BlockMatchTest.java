// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class BlockMatchTest {
}
