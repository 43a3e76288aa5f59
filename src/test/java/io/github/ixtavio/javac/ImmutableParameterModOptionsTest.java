/*
 * Checks how ImmutableParameterModOptions reads plug-in arguments: when the mod is enabled,
 * Mutable is always a suppression annotation and configured names without a package are dropped;
 * when it is not enabled, none are given.
 */
package io.github.ixtavio.javac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.ixtavio.Mutable;

import java.util.Set;

import org.junit.jupiter.api.Test;

final class ImmutableParameterModOptionsTest {

    @Test
    void suppressionAnnotationsAlwaysHoldMutableAndOnlyQualifiedNames() {
        // Bare has no dot, so it parses to a SimpleName and is expected to be left out of the set.
        var options = ImmutableParameterModOptions.parse("-Pio.github.ixtavio.mods=immutableParameter",
                "-Pio.github.ixtavio.mods.immutableParameter.suppressionAnnotations=com.example.Var,Bare");

        assertEquals(Set.of(QualifiedName.of(Mutable.class), ClassReference.parse("com.example.Var")),
                options.suppressionAnnotations());
    }

    @Test
    void notEnabledGivesNoSuppressionAnnotations() {
        // The suppression list is set, but the mods option is absent, so the mod stays off.
        var options = ImmutableParameterModOptions.parse("-Pio.github.ixtavio.mods.immutableParameter.suppressionAnnotations=com.example.Var");

        assertFalse(options.isEnabled());
        assertEquals(Set.of(), options.suppressionAnnotations());
    }
}
