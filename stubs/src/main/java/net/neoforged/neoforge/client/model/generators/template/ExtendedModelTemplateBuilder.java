// Plain stand-in for the host's net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder.
package net.neoforged.neoforge.client.model.generators.template;

public class ExtendedModelTemplateBuilder {
}
