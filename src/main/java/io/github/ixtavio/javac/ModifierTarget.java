/*
 * Abstracts a declaration so its final flag and annotations can be checked and set.
 */
package io.github.ixtavio.javac;

import java.util.Set;

interface ModifierTarget {
    boolean hasFinalModifier();

    void addFinalModifier();

    boolean hasAnyAnnotation(Set<QualifiedName> annotations);
}
