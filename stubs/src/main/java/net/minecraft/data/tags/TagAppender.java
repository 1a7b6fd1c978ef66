// Plain stand-in for the host's net.minecraft.data.tags.TagAppender.
package net.minecraft.data.tags;

import java.util.List;
import java.util.function.Function;

import net.minecraft.tags.TagKey;

/** Appends entries (as ids) and nested tags (as "#id") to one tag's value list. */
public class TagAppender<E, T> {
    private final List<String> values;
    private final Function<E, String> idOf;

    public TagAppender(List<String> values, Function<E, String> idOf) {
        this.values = values;
        this.idOf = idOf;
    }

    @SafeVarargs
    public final TagAppender<E, T> add(E... entries) {
        for (E entry : entries) {
            values.add(idOf.apply(entry));
        }
        return this;
    }

    public TagAppender<E, T> addTag(TagKey<T> tag) {
        values.add("#" + TagsProvider.idOf(tag));
        return this;
    }
}
