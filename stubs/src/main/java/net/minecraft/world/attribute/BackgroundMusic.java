// Plain stand-in for the host's net.minecraft.world.attribute.BackgroundMusic.
package net.minecraft.world.attribute;

import java.util.Optional;

import net.minecraft.sounds.Music;

public record BackgroundMusic(Optional<Music> defaultMusic) {
    public static final BackgroundMusic EMPTY = new BackgroundMusic(Optional.empty());

    public BackgroundMusic(Music music) {
        this(Optional.of(music));
    }
}
