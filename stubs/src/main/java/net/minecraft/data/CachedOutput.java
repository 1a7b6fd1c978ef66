// Plain stand-in for the host's net.minecraft.data.CachedOutput.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Writes each file as handed in and remembers what it wrote. */
public class CachedOutput {
    private final List<Path> written = Collections.synchronizedList(new ArrayList<>());

    public void writeIfNeeded(Path path, byte[] data) {
        try {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            written.add(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<Path> written() {
        return List.copyOf(written);
    }
}
