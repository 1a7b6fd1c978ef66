// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.NoteBlockInstrument.
package net.minecraft.world.level.block.state.properties;

public class NoteBlockInstrument {
}
