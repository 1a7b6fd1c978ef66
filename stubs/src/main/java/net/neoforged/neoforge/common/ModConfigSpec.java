// Plain stand-in for the host's net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import net.neoforged.fml.config.IConfigSpec;

/** A config: named values with defaults and comments; loaded from the file once the mod's config is registered. */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Each value takes the file's one when it is of its type (a number brought into its range); a value missing or
     * of the wrong type takes its default. What the file lacks, or held out of range, is written into it, with the
     * comments of the values and sections it lacks.
     */
    @Override
    public boolean load(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.getPath());
            Object kept = value.accept(raw);
            if (!kept.equals(raw)) {
                config.set(value.getPath(), kept);
                changed = true;
            }
            if (value.fileComment() != null && config.getComment(value.getPath()) == null) {
                config.setComment(value.getPath(), value.fileComment());
                changed = true;
            }
        }
        for (Map.Entry<String, String> section : sectionComments.entrySet()) {
            if (config.getComment(section.getKey()) == null) {
                config.setComment(section.getKey(), section.getValue());
                changed = true;
            }
        }
        loaded = true;
        return changed;
    }

    public List<ConfigValue<?>> getValues() {
        return Collections.unmodifiableList(values);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(String.join(".", path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private String path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return String.join(".", full);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private T value;

        protected ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Before load this returns the default, unlike NeoForge, which throws when a value is read
         * before its config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getPath() {
            return path;
        }

        /** Takes the file's value when it is one of this type, else the default; returns the value kept. */
        protected T accept(Object raw) {
            value = defaultValue;
            return value;
        }

        /** The comment written above the value in the file. */
        protected String fileComment() {
            return comment;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        protected Boolean accept(Object raw) {
            if (!(raw instanceof Boolean b)) return super.accept(raw);
            set(b);
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Integer value) {
            super.set(Math.max(min, Math.min(max, value)));
        }

        @Override
        protected Integer accept(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return super.accept(raw);
            set((int) Math.max(min, Math.min(max, ((Number) raw).longValue())));
            return get();
        }

        @Override
        protected String fileComment() {
            return (super.fileComment() == null ? "" : super.fileComment() + "\n") + "Range: " + min + " ~ " + max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Double value) {
            super.set(Math.max(min, Math.min(max, value)));
        }

        @Override
        protected Double accept(Object raw) {
            if (!(raw instanceof Number n)) return super.accept(raw);
            set(n.doubleValue());
            return get();
        }

        @Override
        protected String fileComment() {
            return (super.fileComment() == null ? "" : super.fileComment() + "\n") + "Range: " + min + " ~ " + max;
        }
    }
}
