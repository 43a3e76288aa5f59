package io.github.ixtavio;

/**
 * Annotation to designate that something is package private.
 */
public @interface PackagePrivate {
}
