package net.eltarix.upfall.datagen;

import java.util.HashSet;
import java.util.Set;

import net.eltarix.upfall.content.UpfallModules;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * French names. The first value added for a key is kept, so module lines
 * take precedence over {@link FrenchTranslations}.
 */
public class ModFrenchLanguageProvider extends LanguageProvider {

    /**
     * Keys already written; it is checked before each write so that later values for the same key
     * are dropped.
     */
    private final Set<String> added = new HashSet<>();

    public ModFrenchLanguageProvider(PackOutput output) {
        super(output, "upfall", "fr_fr");
    }

    @Override
    public void add(String key, String value) {
        // First write wins: a repeated key is ignored quietly and does not raise a duplicate
        // error.
        if (added.add(key)) {
            super.add(key, value);
        }
    }

    @Override
    protected void addTranslations() {
        // Order matters: module lines run first so they win over the shared table that follows.
        UpfallModules.forEachData(data -> data.langFr(this));
        FrenchTranslations.EXISTING.forEach(this::add);
    }
}
