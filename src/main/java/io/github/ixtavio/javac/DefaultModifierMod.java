package io.github.ixtavio.javac;

import java.util.Set;

/**
 * Tells its listener about each target that lacks the final modifier and carries none of the
 * suppression annotations.
 */
class DefaultModifierMod {
    private final Set<QualifiedName> suppressionAnnotations;
    private final Listener listener;

    DefaultModifierMod(Set<QualifiedName> suppressionAnnotations, Listener listener) {
        this.suppressionAnnotations = suppressionAnnotations;
        this.listener = listener;
    }

    final void visit(ModifierTarget target) {
        if (!target.hasFinalModifier() && !target.hasAnyAnnotation(suppressionAnnotations)) {
            listener.modifierAdded(this, target);
        }
    }

    /**
     * Acts on the targets that a mod picks.
     */
    interface Listener {
        void modifierAdded(DefaultModifierMod source, ModifierTarget target);
    }
}
