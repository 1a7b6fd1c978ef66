// Plain stand-in for the host's net.neoforged.neoforge.client.model.generators.template.FaceBuilder.
package net.neoforged.neoforge.client.model.generators.template;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.math.Quadrant;

import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.core.Direction;

/** One face of a cuboid: its texture slot, UVs, cull side and UV turn. */
public class FaceBuilder {
    private TextureSlot texture;
    private float[] uvs;
    private Direction cullface;
    private Quadrant rotation = Quadrant.R0;

    public FaceBuilder texture(TextureSlot texture) {
        this.texture = texture;
        return this;
    }

    public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
        this.uvs = new float[] {u1, v1, u2, v2};
        return this;
    }

    public FaceBuilder cullface(Direction cullface) {
        this.cullface = cullface;
        return this;
    }

    public FaceBuilder rotation(Quadrant rotation) {
        this.rotation = rotation;
        return this;
    }

    JsonObject toJson() {
        if (texture == null) {
            throw new IllegalStateException("A model face needs a texture");
        }
        JsonObject json = new JsonObject();
        json.addProperty("texture", "#" + texture.getId());
        if (uvs != null) {
            json.add("uv", array(uvs));
        }
        if (cullface != null) {
            json.addProperty("cullface", cullface.getName());
        }
        if (rotation != Quadrant.R0) {
            json.addProperty("rotation", rotation.ordinal() * 90);
        }
        return json;
    }

    static JsonArray array(float[] values) {
        JsonArray array = new JsonArray();
        for (float v : values) {
            array.add(v);
        }
        return array;
    }
}
