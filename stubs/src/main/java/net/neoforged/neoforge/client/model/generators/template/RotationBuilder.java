// Plain stand-in for the host's net.neoforged.neoforge.client.model.generators.template.RotationBuilder.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.Locale;

import com.google.gson.JsonObject;

import net.minecraft.core.Direction;

/** A cuboid's turn about one axis through an origin. */
public class RotationBuilder {
    private final float[] origin = {8, 8, 8};
    private Direction.Axis axis = Direction.Axis.Y;
    private float angle;
    private boolean rescale;

    public RotationBuilder origin(float x, float y, float z) {
        origin[0] = x;
        origin[1] = y;
        origin[2] = z;
        return this;
    }

    public RotationBuilder singleAxis(Direction.Axis axis, float angle) {
        this.axis = axis;
        this.angle = angle;
        return this;
    }

    public RotationBuilder rescale(boolean rescale) {
        this.rescale = rescale;
        return this;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("origin", FaceBuilder.array(origin));
        json.addProperty("axis", axis.name().toLowerCase(Locale.ROOT));
        json.addProperty("angle", angle);
        if (rescale) {
            json.addProperty("rescale", true);
        }
        return json;
    }
}
