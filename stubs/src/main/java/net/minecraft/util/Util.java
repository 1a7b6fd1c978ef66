// Plain stand-in for the host's net.minecraft.util.Util.
package net.minecraft.util;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.Identifier;

public class Util {
    public static <T> T make(T object, Consumer<? super T> init) {
        init.accept(object);
        return object;
    }

    public static String makeDescriptionId(String type, Identifier id) {
        return id == null ? type + ".unregistered_sadface"
                : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) {
            int j = random.nextInt(i);
            list.set(i - 1, list.set(j, list.get(i - 1)));
        }
    }
}
