// Plain stand-in for the host's net.neoforged.neoforge.common.data.SoundDefinition.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.data.DataPaths;
import net.minecraft.resources.Identifier;

/** One sound event's entry in sounds.json: its sounds, subtitle and replace flag. */
public final class SoundDefinition {
    private final List<Sound> sounds = new ArrayList<>();
    private boolean replace;
    private String subtitle;

    private SoundDefinition() {
    }

    public static SoundDefinition definition() {
        return new SoundDefinition();
    }

    public SoundDefinition replace(boolean replace) {
        this.replace = replace;
        return this;
    }

    public SoundDefinition subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SoundDefinition with(Sound sound) {
        sounds.add(sound);
        return this;
    }

    public SoundDefinition with(Sound... sounds) {
        for (Sound sound : sounds) {
            with(sound);
        }
        return this;
    }

    public List<Sound> soundList() {
        return List.copyOf(sounds);
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (replace) {
            json.addProperty("replace", true);
        }
        if (subtitle != null) {
            json.addProperty("subtitle", subtitle);
        }
        JsonArray array = new JsonArray();
        sounds.forEach(sound -> array.add(sound.toJson()));
        json.add("sounds", array);
        return json;
    }

    /** Whether a sound names a file or another sound event. */
    public enum SoundType {
        SOUND,
        EVENT;

        String jsonName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** One playable sound: a file or an event, with its volume, pitch, weight and flags. */
    public static final class Sound {
        private final Identifier name;
        private final SoundType type;
        private double volume = 1.0;
        private double pitch = 1.0;
        private int weight = 1;
        private boolean stream;
        private int attenuationDistance = 16;
        private boolean preload;

        private Sound(Identifier name, SoundType type) {
            this.name = name;
            this.type = type;
        }

        public static Sound sound(Identifier name, SoundType type) {
            return new Sound(name, type);
        }

        public Sound volume(double volume) {
            if (volume <= 0) {
                throw new IllegalArgumentException("Volume must be positive");
            }
            this.volume = volume;
            return this;
        }

        public Sound pitch(double pitch) {
            if (pitch <= 0) {
                throw new IllegalArgumentException("Pitch must be positive");
            }
            this.pitch = pitch;
            return this;
        }

        public Sound weight(int weight) {
            if (weight <= 0) {
                throw new IllegalArgumentException("Weight must be positive");
            }
            this.weight = weight;
            return this;
        }

        public Sound stream() {
            return stream(true);
        }

        public Sound stream(boolean stream) {
            this.stream = stream;
            return this;
        }

        public Sound attenuationDistance(int distance) {
            this.attenuationDistance = distance;
            return this;
        }

        public Sound preload() {
            this.preload = true;
            return this;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("name", DataPaths.str(name));
            if (volume != 1.0) json.addProperty("volume", volume);
            if (pitch != 1.0) json.addProperty("pitch", pitch);
            if (weight != 1) json.addProperty("weight", weight);
            if (stream) json.addProperty("stream", true);
            if (attenuationDistance != 16) json.addProperty("attenuation_distance", attenuationDistance);
            if (preload) json.addProperty("preload", true);
            if (type != SoundType.SOUND) json.addProperty("type", type.jsonName());
            return json;
        }
    }
}
