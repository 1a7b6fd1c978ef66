// Plain stand-in for the host's net.neoforged.neoforge.common.conditions.ICondition.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonObject;

/** A load condition written into a data file's "neoforge:conditions". */
public interface ICondition {
    /** The condition as plain JSON. */
    JsonObject toJson();
}
