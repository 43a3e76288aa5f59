/*
 * Maps an annotation reference as written in source to a fully qualified name, using the
 * compilation unit's package and imports. The constructor splits the imports into single-type
 * imports, which carry a qualified name, and on-demand package imports. resolve then tries four
 * sources in order: an already qualified reference, a matching single-type import, a known
 * annotation in an on-demand package, and a known annotation in the current package.
 */
package io.github.ixtavio.javac;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

final class AnnotationNameResolver {

    private final PackageName packageName;
    private final Set<PackageName> onDemandImports;
    private final Set<QualifiedName> qualifiedImports;

    AnnotationNameResolver(PackageName packageName, Set<ImportDeclaration> importDeclarations) {
        this.packageName = packageName;
        this.qualifiedImports = importDeclarations.stream()
                .map(ImportDeclaration::qualifiedName)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toSet());
        this.onDemandImports = importDeclarations.stream()
                .filter(importDeclaration -> !importDeclaration.qualifiedName().isPresent())
                .map(ImportDeclaration::packageName)
                .collect(Collectors.toSet());
    }

    /**
     * An already qualified reference or a single-type import match is returned even when it is not
     * in knownAnnotations, so callers still check membership. Collectors.toSet gives no ordering
     * guarantee, so when several candidates match, which one findFirst returns is unspecified.
     */
    Optional<QualifiedName> resolve(Set<QualifiedName> knownAnnotations, ClassReference classReference) {
        if (classReference instanceof QualifiedName) {
            return Optional.of((QualifiedName) classReference);
        }

        // single type imports take precedence
        var matchingQualifiedImport = qualifiedImports.stream()
                .filter(qualifiedName -> qualifiedName.simpleName().equals(classReference))
                .findFirst();
        if (matchingQualifiedImport.isPresent()) {
            return matchingQualifiedImport;
        }

        // fall back to on-demand imports (by package)
        var matchingOnDemandImport = onDemandImports.stream()
                .flatMap(onDemandImport -> knownAnnotations.stream()
                        .filter(qualifiedName -> qualifiedName.packageName().equals(onDemandImport)))
                .filter(annotation -> annotation.simpleName().equals(classReference))
                .findFirst();

        if (matchingOnDemandImport.isPresent()) {
            return matchingOnDemandImport;
        }

        // fall back to same package
        return knownAnnotations.stream()
                .filter(qualifiedName -> qualifiedName.packageName().equals(packageName))
                .filter(qualifiedName -> qualifiedName.simpleName().equals(classReference))
                .findFirst();
    }
}
