// Plain stand-in for the host's net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

/**
 * Fewer constants and another order than the game's enum.
 */
public enum SoundSource {
    BLOCKS("block"),
    HOSTILE("hostile"),
    PLAYERS("player"),
    AMBIENT("ambient"),
    NEUTRAL("neutral"),
    UI("ui");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
