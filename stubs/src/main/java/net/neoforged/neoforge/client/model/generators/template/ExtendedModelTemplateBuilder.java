// Plain stand-in for the host's net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.resources.Identifier;

/** Builds a model template with its own cuboid elements. */
public class ExtendedModelTemplateBuilder {
    private Identifier parent;
    private final Set<TextureSlot> requiredSlots = new LinkedHashSet<>();
    private final List<ElementBuilder> elements = new ArrayList<>();
    private Boolean ambientOcclusion;

    public static ExtendedModelTemplateBuilder builder() {
        return new ExtendedModelTemplateBuilder();
    }

    public ExtendedModelTemplateBuilder parent(Identifier parent) {
        this.parent = parent;
        return this;
    }

    public ExtendedModelTemplateBuilder requiredTextureSlot(TextureSlot slot) {
        requiredSlots.add(slot);
        return this;
    }

    public ExtendedModelTemplateBuilder ambientOcclusion(boolean ambientOcclusion) {
        this.ambientOcclusion = ambientOcclusion;
        return this;
    }

    public ExtendedModelTemplateBuilder element(Consumer<ElementBuilder> element) {
        ElementBuilder builder = new ElementBuilder();
        element.accept(builder);
        elements.add(builder);
        return this;
    }

    public ModelTemplate build() {
        JsonArray elementJson = new JsonArray();
        elements.forEach(e -> elementJson.add(e.toJson()));
        Boolean ao = ambientOcclusion;
        return new ModelTemplate(Optional.ofNullable(parent), Optional.empty(), requiredSlots.toArray(TextureSlot[]::new)) {
            @Override
            protected void extend(JsonObject json) {
                if (ao != null) {
                    json.addProperty("ambientocclusion", ao);
                }
                if (!elementJson.isEmpty()) {
                    json.add("elements", elementJson.deepCopy());
                }
            }
        };
    }
}
