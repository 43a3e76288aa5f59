package io.github.ixtavio.javac;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.util.TreeScanner;

/**
 * Walks a whole compilation unit, nested, local and anonymous classes included, and hands every
 * method and constructor parameter to a mod. Other variables are left alone.
 */
final class VariableScanner extends TreeScanner<Void, Void> {
    private final CompilationUnitTree compilationUnit;
    private final ImmutableParameterMod mod;

    private VariableScanner(CompilationUnitTree compilationUnit, ImmutableParameterMod mod) {
        this.compilationUnit = compilationUnit;
        this.mod = mod;
    }

    static void scan(CompilationUnitTree compilationUnit, ImmutableParameterMod mod) {
        compilationUnit.accept(new VariableScanner(compilationUnit, mod), null);
    }

    @Override
    public Void visitMethod(MethodTree method, Void unused) {
        method.getParameters().forEach(parameter -> mod.visit(new JCVariableDeclWrapper(compilationUnit, parameter)));
        return super.visitMethod(method, unused);
    }
}
