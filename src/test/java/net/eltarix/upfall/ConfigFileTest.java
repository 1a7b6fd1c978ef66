/*
 * Writes a partial, partly invalid common config into a temporary game folder and starts the mod
 * on it. It then checks both the values that were loaded and the file that was written back.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start loads the common config from config/upfall-common.toml under its folder, correcting and completing the file. */
class ConfigFileTest {

    @Test
    void theFileTunesTheModAndIsCorrected(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/upfall-common.toml");
        Files.createDirectories(file.getParent());
        // range is valid, interval 99 is above its allowed maximum of 40, minLight is text where a
        // number belongs, and jumpChance is missing entirely.
        Files.writeString(file, "[observation]\nrange = 100\ninterval = 99\nminLight = \"dark\"\n");
        // Set before the start, which reads the config from this folder.
        System.setProperty(Launcher.GAME_DIR, dir.toString());
        Launcher.start(false, null, false, false);

        assertEquals(100, UpfallConfig.getInt(UpfallConfig.OBSERVATION_RANGE));
        assertEquals(40, UpfallConfig.getInt(UpfallConfig.OBSERVATION_INTERVAL), "out of range: brought to its maximum");
        assertEquals(4, UpfallConfig.getInt(UpfallConfig.OBSERVATION_MIN_LIGHT), "not a number: its default");
        String written = Files.readString(file);
        assertTrue(written.contains("range = 100") && written.contains("interval = 40") && written.contains("minLight = 4"), written);
        assertTrue(written.contains("#Chance per observation check for an unobserved cluster to jump elsewhere")
                && written.contains("jumpChance = 0.15"), "a value the file lacked comes with its default and comment: " + written);
    }
}
