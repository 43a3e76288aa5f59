package io.github.ixtavio.javac;

/**
 * The dotted name of a package, such as {@code io.github.ixtavio}.
 */
record PackageName(String name) {
}
