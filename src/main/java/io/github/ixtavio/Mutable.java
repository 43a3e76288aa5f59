package io.github.ixtavio;

/**
 * Annotation to designate that something is mutable.
 */
public @interface Mutable {
}
