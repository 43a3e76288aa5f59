/*
 * Builds the plugin's configuration from javac plugin arguments into one Properties object. It
 * then answers whether the immutable-parameter mod is switched on and which annotations suppress
 * it.
 */
package io.github.ixtavio.javac;

import io.github.ixtavio.Mutable;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

final class ImmutableParameterModOptions {
    private final Properties properties;

    private ImmutableParameterModOptions(Properties properties) {
        this.properties = properties;
    }

    /**
     * Arguments are applied left to right, so a later -P setting or config file overrides earlier
     * values for the same key. For example, -Pio.github.ixtavio.mods=immutableParameter sets that
     * key. Arguments matching neither prefix are ignored.
     */
    static ImmutableParameterModOptions parse(String... args) {
        Properties properties = new Properties();
        for (var arg : args) {
            if (arg.startsWith("--config-file=")) {
                var keyValue = arg.split("=");
                try (var reader = new FileReader(keyValue[1])) {
                    properties.load(reader);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (arg.startsWith("-P")) {
                var keyValue = arg.substring(2).split("=");
                properties.setProperty(keyValue[0], keyValue[1]);
            }
        }

        return new ImmutableParameterModOptions(properties);
    }
    
    boolean isEnabled() {
        return "immutableParameter".equals(properties.get("io.github.ixtavio.mods"));
    }

    Set<QualifiedName> suppressionAnnotations() {
        if (!isEnabled()) {
            return Collections.emptySet();
        }

        Set<QualifiedName> qualifiedNames = new HashSet<>();
        // Mutable is always a suppression annotation when the mod is enabled. Configured
        // comma-separated entries that ClassReference.parse does not turn into a QualifiedName are
        // dropped.
        qualifiedNames.add(QualifiedName.of(Mutable.class));

        String suppressionAnnotations = properties.getProperty("io.github.ixtavio.mods.immutableParameter.suppressionAnnotations", "");
        Stream.of(suppressionAnnotations.split(","))
                .map(ClassReference::parse)
                .filter(classReference -> classReference instanceof QualifiedName)
                .map(classReference -> (QualifiedName) classReference)
                .forEach(qualifiedNames::add);

        return Collections.unmodifiableSet(qualifiedNames);
    }
}
