// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.MultiPartGenerator.
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.world.level.block.Block;

/** A "multipart" state definition: model sets shown when their conditions hold (or always). */
public class MultiPartGenerator implements BlockModelDefinitionGenerator {
    private record Part(ConditionBuilder condition, MultiVariant variants) {
    }

    private final Block block;
    private final List<Part> parts = new ArrayList<>();

    private MultiPartGenerator(Block block) {
        this.block = block;
    }

    public static MultiPartGenerator multiPart(Block block) {
        return new MultiPartGenerator(block);
    }

    public MultiPartGenerator with(MultiVariant variants) {
        parts.add(new Part(null, variants));
        return this;
    }

    public MultiPartGenerator with(ConditionBuilder condition, MultiVariant variants) {
        parts.add(new Part(condition, variants));
        return this;
    }

    @Override
    public Block block() {
        return block;
    }

    @Override
    public JsonElement toJson() {
        JsonArray multipart = new JsonArray();
        for (Part part : parts) {
            JsonObject entry = new JsonObject();
            if (part.condition() != null) {
                entry.add("when", part.condition().toJson());
            }
            entry.add("apply", part.variants().toJson());
            multipart.add(entry);
        }
        JsonObject json = new JsonObject();
        json.add("multipart", multipart);
        return json;
    }
}
