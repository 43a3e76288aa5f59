/*
 * Adapts a javac variable declaration to ModifierTarget. It resolves the variable's annotations
 * through the compilation unit's imports and makes the variable final by setting the FINAL bit
 * directly in the tree's modifier flags.
 */
package io.github.ixtavio.javac;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.VariableTree;
import com.sun.tools.javac.code.Flags;
import com.sun.tools.javac.tree.JCTree;

import java.util.Optional;
import java.util.Set;

import javax.lang.model.element.Modifier;

final class JCVariableDeclWrapper implements ModifierTarget {
    private final JCTree.JCVariableDecl variable;
    private final AnnotationNameResolver resolver;

    /**
     * A new resolver is built per wrapper, so the import sets are recomputed for each wrapped
     * variable.
     */
    JCVariableDeclWrapper(CompilationUnitTree compilationUnit, VariableTree variable) {
        this.variable = (JCTree.JCVariableDecl) variable;
        this.resolver = new AnnotationNameResolver(
                new PackageName(String.valueOf(compilationUnit.getPackageName())),
                ImportDeclaration.of(compilationUnit.getImports()));
    }

    @Override
    public boolean hasFinalModifier() {
        return this.variable.getModifiers().getFlags().contains(Modifier.FINAL);
    }

    @Override
    public boolean hasAnyAnnotation(Set<QualifiedName> annotations) {
        return this.variable.getModifiers().getAnnotations().stream()
                .map(ClassReference::of)
                .map(annotation -> resolver.resolve(annotations, annotation))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .anyMatch(annotations::contains);
    }

    @Override
    public void addFinalModifier() {
        JCTree.JCModifiers modifiers = this.variable.mods;
        if ((modifiers.flags & Flags.VOLATILE) != 0L) {
            // a volatile variable cannot be final
            return;
        }

        // Setting the bit on the parsed tree means later compiler phases treat the variable as
        // declared final; the change is made in place on the shared tree.
        modifiers.flags |= Flags.FINAL;
    }
}
