package io.github.ixtavio.javac;

import com.sun.source.tree.AnnotationTree;

/**
 * A class name as written in source: a {@link QualifiedName}, or a {@link SimpleName} alone.
 */
interface ClassReference {

    /**
     * A name with a dot gives a QualifiedName; any other gives a SimpleName.
     */
    static ClassReference parse(String name) {
        var lastDot = name.lastIndexOf('.');
        if (lastDot < 0) {
            return new SimpleName(name);
        }
        return new QualifiedName(new PackageName(name.substring(0, lastDot)), new SimpleName(name.substring(lastDot + 1)));
    }

    /**
     * The annotation's type as written, before any import is applied.
     */
    static ClassReference of(AnnotationTree annotation) {
        return parse(annotation.getAnnotationType().toString());
    }

    /**
     * A class name with no package, such as {@code Mutable}.
     */
    record SimpleName(String name) implements ClassReference {
    }
}
