// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelInstance.
package net.minecraft.client.data.models.model;

import java.util.function.Supplier;

import com.google.gson.JsonElement;

/** A model file's JSON, made when written. */
@FunctionalInterface
public interface ModelInstance extends Supplier<JsonElement> {
}
