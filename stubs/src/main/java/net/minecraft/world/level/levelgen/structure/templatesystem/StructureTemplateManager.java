// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.ReloadableServerResources;

/** The server's structure templates: those of the data pack it loaded, read from their files once. */
public class StructureTemplateManager {
    private final Map<Identifier, Optional<StructureTemplate>> templates = new HashMap<>();

    public Optional<StructureTemplate> get(Identifier id) {
        return templates.computeIfAbsent(id, key -> Optional.ofNullable(ReloadableServerResources.template(key)).map(tag -> {
            StructureTemplate template = new StructureTemplate();
            template.load(BuiltInRegistries.BLOCK, tag);
            return template;
        }));
    }
}
