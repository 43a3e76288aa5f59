package io.github.ixtavio.javac;

/**
 * A class name with its package, such as {@code io.github.ixtavio.Mutable}.
 */
record QualifiedName(PackageName packageName, ClassReference.SimpleName simpleName) implements ClassReference {

    static QualifiedName of(Class<?> type) {
        return new QualifiedName(new PackageName(type.getPackageName()), new ClassReference.SimpleName(type.getSimpleName()));
    }
}
