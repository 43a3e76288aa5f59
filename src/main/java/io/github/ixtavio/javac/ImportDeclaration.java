package io.github.ixtavio.javac;

import com.sun.source.tree.ImportTree;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An import of a compilation unit: a single-type import has a qualified name, an on-demand
 * ({@code package.*}) import only its package.
 */
record ImportDeclaration(PackageName packageName, Optional<QualifiedName> qualifiedName) {

    static Set<ImportDeclaration> of(List<? extends ImportTree> imports) {
        return imports.stream()
                .map(importTree -> (QualifiedName) ClassReference.parse(importTree.getQualifiedIdentifier().toString()))
                .map(name -> new ImportDeclaration(name.packageName(),
                        Optional.of(name).filter(qualifiedName -> !qualifiedName.simpleName().name().equals("*"))))
                .collect(Collectors.toSet());
    }
}
