package io.github.ixtavio.javac;

import java.util.Set;

/**
 * The mod for method and constructor parameters, as handed to it by {@link VariableScanner}.
 */
final class ImmutableParameterMod extends DefaultModifierMod {

    ImmutableParameterMod(Set<QualifiedName> suppressionAnnotations, Listener listener) {
        super(suppressionAnnotations, listener);
    }
}
