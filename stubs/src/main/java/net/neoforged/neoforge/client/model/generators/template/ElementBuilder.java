// Plain stand-in for the host's net.neoforged.neoforge.client.model.generators.template.ElementBuilder.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.core.Direction;

/** One cuboid of a model: its corners, faces, rotation and lighting flags. */
public class ElementBuilder {
    private final float[] from = {0, 0, 0};
    private final float[] to = {16, 16, 16};
    private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);
    private RotationBuilder rotation;
    private boolean shade = true;
    private Boolean ambientOcclusion;
    private int lightEmission;

    public ElementBuilder from(float x, float y, float z) {
        from[0] = x;
        from[1] = y;
        from[2] = z;
        return this;
    }

    public ElementBuilder to(float x, float y, float z) {
        to[0] = x;
        to[1] = y;
        to[2] = z;
        return this;
    }

    public ElementBuilder face(Direction direction, Consumer<FaceBuilder> face) {
        face.accept(faces.computeIfAbsent(direction, d -> new FaceBuilder()));
        return this;
    }

    public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> face) {
        for (Direction direction : Direction.values()) {
            face.accept(direction, faces.computeIfAbsent(direction, d -> new FaceBuilder()));
        }
        return this;
    }

    /** Every face shows the slot, culled against its own side. */
    public ElementBuilder cube(TextureSlot texture) {
        return allFaces((direction, face) -> face.texture(texture).cullface(direction));
    }

    public ElementBuilder rotation(Consumer<RotationBuilder> rotation) {
        this.rotation = new RotationBuilder();
        rotation.accept(this.rotation);
        return this;
    }

    public ElementBuilder shade(boolean shade) {
        this.shade = shade;
        return this;
    }

    public ElementBuilder ambientOcclusion(boolean ambientOcclusion) {
        this.ambientOcclusion = ambientOcclusion;
        return this;
    }

    public ElementBuilder lightEmission(int lightEmission) {
        this.lightEmission = lightEmission;
        return this;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("from", FaceBuilder.array(from));
        json.add("to", FaceBuilder.array(to));
        if (rotation != null) {
            json.add("rotation", rotation.toJson());
        }
        if (!shade) {
            json.addProperty("shade", false);
        }
        if (ambientOcclusion != null) {
            json.addProperty("ambientocclusion", ambientOcclusion);
        }
        if (lightEmission != 0) {
            json.addProperty("light_emission", lightEmission);
        }
        JsonObject faceJson = new JsonObject();
        faces.forEach((direction, face) -> faceJson.add(direction.getName(), face.toJson()));
        json.add("faces", faceJson);
        return json;
    }
}
