// Plain stand-in for the host's net.neoforged.neoforge.client.event.ViewportEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.FogEnvironment;
import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    /**
     * Takes no game renderer, so there is no getRenderer() here, unlike NeoForge's ViewportEvent.
     */
    protected ViewportEvent(Camera camera, double partialTick) {
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Camera getCamera() {
        return camera;
    }

    public double getPartialTick() {
        return partialTick;
    }

    /** Fog distances for this frame; listeners change the fog data and the plane distances. */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private final FogType type;
        private final FogEnvironment environment;
        private final FogData fogData;
        private float farPlaneDistance;
        private float nearPlaneDistance;

        public RenderFog(Camera camera, double partialTick, FogType type, FogEnvironment environment,
                         FogData fogData, float nearPlaneDistance, float farPlaneDistance) {
            super(camera, partialTick);
            this.type = type;
            this.environment = environment;
            this.fogData = fogData;
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
        }

        public FogType getType() {
            return type;
        }

        public FogEnvironment getEnvironment() {
            return environment;
        }

        public FogData getFogData() {
            return fogData;
        }

        public float getFarPlaneDistance() {
            return farPlaneDistance;
        }

        public float getNearPlaneDistance() {
            return nearPlaneDistance;
        }

        public void setFarPlaneDistance(float distance) {
            this.farPlaneDistance = distance;
        }

        public void setNearPlaneDistance(float distance) {
            this.nearPlaneDistance = distance;
        }
    }

    /** The fog colour for this frame, channel by channel in [0, 1]. */
    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(Camera camera, double partialTick, float red, float green, float blue) {
            super(camera, partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public float getGreen() {
            return green;
        }

        public float getBlue() {
            return blue;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }

    /** The camera's angles in degrees for this frame. */
    public static class ComputeCameraAngles extends ViewportEvent {
        /**
         * Only roll is carried here; NeoForge's event also exposes yaw and pitch, with setters.
         */
        private float roll;

        public ComputeCameraAngles(Camera camera, double partialTick, float roll) {
            super(camera, partialTick);
            this.roll = roll;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }
    }
}
