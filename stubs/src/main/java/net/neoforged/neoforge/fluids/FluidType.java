// Plain stand-in for the host's net.neoforged.neoforge.fluids.FluidType.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.SoundAction;

public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    /**
     * Unless descriptionId was called, this gives the fixed default held in Properties, whereas
     * NeoForge builds the id from the fluid type's registry name.
     */
    public String getDescriptionId() {
        return properties.descriptionId;
    }

    public boolean canSwim() {
        return properties.canSwim;
    }

    public boolean canDrown() {
        return properties.canDrown;
    }

    public boolean canExtinguish() {
        return properties.canExtinguish;
    }

    public boolean canConvertToSource() {
        return properties.canConvertToSource;
    }

    public boolean supportsBoating() {
        return properties.supportsBoating;
    }

    public boolean canHydrate() {
        return properties.canHydrate;
    }

    public float getFallDistanceModifier() {
        return properties.fallDistanceModifier;
    }

    public double motionScale() {
        return properties.motionScale;
    }

    public PathType getPathType() {
        return properties.pathType;
    }

    public PathType getAdjacentPathType() {
        return properties.adjacentPathType;
    }

    public SoundEvent getSound(SoundAction action) {
        return properties.sounds.get(action);
    }

    public static final class Properties {
        private String descriptionId = "fluid_type.unknown";
        private boolean canSwim = true;
        private boolean canDrown = true;
        private boolean canExtinguish;
        private boolean canConvertToSource;
        private boolean supportsBoating;
        private boolean canHydrate;
        private float fallDistanceModifier = 0.5F;
        private double motionScale = 0.014D;
        /**
         * Both path types stay null unless set; NeoForge defaults them to PathType.WATER and
         * PathType.WATER_BORDER.
         */
        private PathType pathType;
        private PathType adjacentPathType;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String id) {
            this.descriptionId = id;
            return this;
        }

        public Properties canSwim(boolean value) {
            this.canSwim = value;
            return this;
        }

        public Properties canDrown(boolean value) {
            this.canDrown = value;
            return this;
        }

        public Properties canExtinguish(boolean value) {
            this.canExtinguish = value;
            return this;
        }

        public Properties canConvertToSource(boolean value) {
            this.canConvertToSource = value;
            return this;
        }

        public Properties supportsBoating(boolean value) {
            this.supportsBoating = value;
            return this;
        }

        public Properties canHydrate(boolean value) {
            this.canHydrate = value;
            return this;
        }

        public Properties fallDistanceModifier(float value) {
            this.fallDistanceModifier = value;
            return this;
        }

        public Properties motionScale(double value) {
            this.motionScale = value;
            return this;
        }

        public Properties pathType(PathType type) {
            this.pathType = type;
            return this;
        }

        public Properties adjacentPathType(PathType type) {
            this.adjacentPathType = type;
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
