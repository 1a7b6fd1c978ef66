/*
 * Gives tag-writing code one target to write against. Implementations supply put for single
 * entries and putTag for nested tags. tag() returns an Appender bound to one tag key, which
 * forwards each add and addTag call in order and returns itself for chaining.
 */
package net.eltarix.upfall.datagen;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Target that tag entries are written into, so tag methods can be written once against it.
 */
public interface TagSink<T> {
    void put(TagKey<T> tag, ResourceKey<T> value);

    void putTag(TagKey<T> tag, TagKey<T> child);

    /**
     * Builds a fresh Appender on each call; the appender stores no entries of its own, so all
     * writes land in the sink at once.
     */
    default Appender<T> tag(TagKey<T> tag) {
        return new Appender<>(this, tag);
    }

    // -- Appender ---------------------------------------------------------------------------
    final class Appender<T> {
        private final TagSink<T> sink;
        private final TagKey<T> tag;

        private Appender(TagSink<T> sink, TagKey<T> tag) {
            this.sink = sink;
            this.tag = tag;
        }

        @SafeVarargs
        public final Appender<T> add(ResourceKey<T>... values) {
            // An empty argument list writes nothing. Repeated keys are forwarded as given, without
            // deduplication.
            for (ResourceKey<T> value : values) {
                this.sink.put(this.tag, value);
            }
            return this;
        }

        public Appender<T> addTag(TagKey<T> child) {
            this.sink.putTag(this.tag, child);
            return this;
        }
    }
}
