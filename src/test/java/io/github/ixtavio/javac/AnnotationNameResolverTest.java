/*
 * Checks the order AnnotationNameResolver uses to turn a written annotation name into a qualified
 * one against a set of known names: a qualified name as written, then a single-type import, then
 * an on-demand import, then the file's own package.
 */
package io.github.ixtavio.javac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

final class AnnotationNameResolverTest {

    /**
     * Only names with a dot parse to a QualifiedName, so this cast holds for the dotted names used
     * here.
     */
    private static QualifiedName name(String name) {
        return (QualifiedName) ClassReference.parse(name);
    }

    @Test
    void triesQualifiedThenSingleTypeImportThenOnDemandImportThenSamePackage() {
        var resolver = new AnnotationNameResolver(new PackageName("p"), Set.of(
                new ImportDeclaration(new PackageName("a"), Optional.of(name("a.X"))),
                new ImportDeclaration(new PackageName("b"), Optional.empty())));
        var known = Set.of(name("b.X"), name("b.Y"), name("p.Y"), name("p.Z"));

        // z.Q is in no known set, yet it is expected back unchanged because it is already
        // qualified.
        assertEquals(Optional.of(name("z.Q")), resolver.resolve(known, ClassReference.parse("z.Q")));
        // b.X is known through the on-demand import of b, but the single-type import a.X wins.
        assertEquals(Optional.of(name("a.X")), resolver.resolve(known, ClassReference.parse("X")));
        // b.Y is expected over p.Y, so an on-demand import is tried before the own package p.
        assertEquals(Optional.of(name("b.Y")), resolver.resolve(known, ClassReference.parse("Y")));
        assertEquals(Optional.of(name("p.Z")), resolver.resolve(known, ClassReference.parse("Z")));
        assertEquals(Optional.empty(), resolver.resolve(known, ClassReference.parse("W")));
    }
}
