/*
 * Adapts a javac method declaration to ModifierTarget, so that mods can check its annotations and
 * make it final by editing the parse tree's modifier flags. Annotation names are resolved against
 * the enclosing compilation unit's package and imports.
 */
package io.github.ixtavio.javac;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.tools.javac.code.Flags;
import com.sun.tools.javac.tree.JCTree;

import java.util.Optional;
import java.util.Set;

import javax.lang.model.element.Modifier;

final class JCMethodDeclWrapper implements ModifierTarget {
    private final JCTree.JCMethodDecl method;
    private final AnnotationNameResolver resolver;

    JCMethodDeclWrapper(CompilationUnitTree compilationUnit, MethodTree method) {
        // The cast requires the tree to be javac's own implementation; any other MethodTree fails
        // with ClassCastException.
        this.method = (JCTree.JCMethodDecl) method;
        this.resolver = new AnnotationNameResolver(
                new PackageName(String.valueOf(compilationUnit.getPackageName())),
                ImportDeclaration.of(compilationUnit.getImports()));
    }

    @Override
    public boolean hasFinalModifier() {
        return this.method.getModifiers().getFlags().contains(Modifier.FINAL);
    }

    @Override
    public boolean hasAnyAnnotation(Set<QualifiedName> annotations) {
        // True when at least one annotation resolves to a name contained in the given set;
        // annotations that cannot be resolved are ignored.
        return this.method.getModifiers().getAnnotations().stream()
                .map(ClassReference::of)
                .map(annotation -> resolver.resolve(annotations, annotation))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .anyMatch(annotations::contains);
    }

    @Override
    public void addFinalModifier() {
        JCTree.JCModifiers modifiers = this.method.mods;
        if ((modifiers.flags & Flags.VOLATILE) != 0L) {
            // volatile flag set, leave untouched
            return;
        }

        modifiers.flags |= Flags.FINAL;
    }
}
