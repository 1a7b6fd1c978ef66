// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** How a template is placed: as saved (no rotation, mirror or processors). */
public class StructurePlaceSettings {
}
