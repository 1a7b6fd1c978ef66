// Plain stand-in for the host's net.neoforged.fml.config.IConfigSpec.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/** A config spec the host loads from the mod's config file after the mod registers it. */
public interface IConfigSpec {
    /**
     * Takes its values from the file's contents, correcting there what is missing, of the wrong type or out of
     * range (with the comments); says whether it changed the contents.
     */
    boolean load(CommentedConfig config);
}
