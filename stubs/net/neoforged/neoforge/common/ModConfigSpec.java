// Stand-in for NeoForge's ModConfigSpec: typed values kept in a TOML file; a value that is missing or invalid on load takes its default.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Values defined through Builder take stored values on load when valid and defaults otherwise, and
 * save writes all of them back to the file.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** (game) Reads the file, then writes it back with every value, so a missing file gets the defaults. */
    public void load(Path path) {
        try { Files.createDirectories(path.getParent()); } catch (IOException e) { throw new UncheckedIOException(e); }
        this.file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        this.file.load();
        for (ConfigValue<?> value : this.values) value.load(this.file.get(value.path));
        this.save();
    }

    public void save() { for (ConfigValue<?> value : this.values) this.file.set(value.path, value.written()); this.file.save(); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public BooleanValue define(String path, boolean defaultValue) { return this.add(new BooleanValue(path, defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return this.add(new IntValue(path, defaultValue, min, max)); }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) { return this.add(new EnumValue<>(path, defaultValue)); }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return this.add(new ConfigValue<>(path, defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), o -> new ArrayList<>((List<T>) o), ArrayList::new));
        }

        public ModConfigSpec build() { return new ModConfigSpec(this.values); }

        private <C extends ConfigValue<?>> C add(C value) { this.values.add(value); return value; }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private final Function<T, Object> write;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid, Function<Object, T> read, Function<T, Object> write) { this.path = path; this.defaultValue = defaultValue; this.valid = valid; this.read = read; this.write = write; this.value = defaultValue; }

        public T get() { return this.value; }

        public void set(T value) { this.value = value; }

        private void load(Object stored) { this.value = stored != null && this.valid.test(stored) ? this.read.apply(stored) : this.defaultValue; }

        private Object written() { return this.write.apply(this.value); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o, v -> v); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        /**
         * An out-of-range stored number falls back to the default here, unlike NeoForge's
         * ModConfigSpec, which clamps it to min or max.
         */
        IntValue(String path, int defaultValue, int min, int max) { super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, o -> (Integer) o, v -> v); }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        EnumValue(String path, V defaultValue) {
            // Names must match exactly here, while NeoForge's defineEnum reads them ignoring case.
            super(path, defaultValue, o -> o instanceof String s && List.of(defaultValue.getDeclaringClass().getEnumConstants()).stream().anyMatch(e -> e.name().equals(s)), o -> Enum.valueOf(defaultValue.getDeclaringClass(), (String) o), Enum::name);
        }
    }
}
