/*
 * Compiles small sources with the system Java compiler and the plug-in on the class path, then
 * reads javac's errors to see which parameters the plug-in made final. Each test writes its
 * sources under a temporary directory through compile, which also checks that javac printed
 * something exactly when it failed. refused cuts that output down to the sorted names of
 * parameters javac would not let be assigned, so a test compares one string.
 */
package io.github.ixtavio.javac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs javac with the plug-in on small sources, as a user would.
 */
final class JavacPluginTest {
    /**
     * Turns on the plug-in and the immutableParameter mod; some tests append further -P options to
     * it.
     */
    private static final String ENABLED = "-Xplugin:ixtavio -Pio.github.ixtavio.mods=immutableParameter";

    @TempDir
    Path dir;

    @Test
    void changesNothingUnlessEnabled() throws Exception {
        // The parameter a is assigned, so an active mod would make javac fail; empty output shows
        // nothing changed when the mod list is missing or names another mod.
        var assigns = Map.of("Assigns.java", "class Assigns { void m(int a) { a = 1; } }");
        assertEquals("", compile("-Xplugin:ixtavio", assigns));
        assertEquals("", compile("-Xplugin:ixtavio -Pio.github.ixtavio.mods=other", assigns));
    }

    @Test
    void refusesAssignedParametersOnly() throws Exception {
        // Only method and constructor parameters, in top-level, nested and anonymous classes,
        // should be refused; the field, the local variable and the lambda parameter stay
        // assignable.
        var output = compile(ENABLED, Map.of("p/Assigns.java", String.join("\n",
                "package p;",
                "class Assigns {",
                "    int field;",
                "    Assigns(int inConstructor) { inConstructor = 1; field = 1; }",
                "    void m(int inMethod) {",
                "        inMethod = 1;",
                "        int local = 1;",
                "        local = 2;",
                "        java.util.function.IntUnaryOperator f = inLambda -> { inLambda = 1; return inLambda; };",
                "        new Object() { void m(int inAnonymous) { inAnonymous = 1; } };",
                "    }",
                "    static class Nested { void m(int inNested) { inNested = 1; } }",
                "}")));
        // Passing output as the message shows javac's full text when the names differ.
        assertEquals("inAnonymous inConstructor inMethod inNested", refused(output), output);
    }

    @Test
    void compilesAndRunsReadingFileWithNoPackageLine() throws Exception {
        assertEquals("", compile(ENABLED, Map.of("Reads.java",
                "public class Reads { public static String greet(String name) { return \"Hello, \" + name; } }")));
        // Loads the compiled class from the output directory and calls it, to show that code with
        // no package line still compiles and runs.
        try (var loader = new URLClassLoader(new java.net.URL[] {dir.resolve("classes").toUri().toURL()})) {
            assertEquals("Hello, you", loader.loadClass("Reads").getMethod("greet", String.class).invoke(null, "you"));
        }
    }

    @Test
    void readsConfigFileThatLaterOptionsOverride() throws Exception {
        // The properties file uses the same key as the -P option, without the -P prefix.
        var config = Files.writeString(dir.resolve("ixtavio.properties"), "io.github.ixtavio.mods=immutableParameter\n");
        var assigns = Map.of("Assigns.java", "class Assigns { void m(int a) { a = 1; } }");
        assertEquals("a", refused(compile("-Xplugin:ixtavio --config-file=" + config, assigns)));
        // Given after the file, the -P option sets the mod list to off, and a is no longer
        // refused.
        assertEquals("", compile("-Xplugin:ixtavio --config-file=" + config + " -Pio.github.ixtavio.mods=off", assigns));
    }

    @Test
    void keepsParametersWithSuppressionAnnotationMutable() throws Exception {
        // Every source assigns its parameter. Mutable is expected to suppress whether written
        // qualified, imported by name or imported on demand; the configured com.example.Var
        // suppresses through same-package use or an import; another annotation that is also named
        // Mutable does not.
        var output = compile(ENABLED + " -Pio.github.ixtavio.mods.immutableParameter.suppressionAnnotations=com.example.Var",
                Map.of("a/Qualified.java", "package a; class Qualified { void m(@io.github.ixtavio.Mutable int p) { p = 1; } }",
                        "a/ByName.java", "package a; import io.github.ixtavio.Mutable; class ByName { void m(@Mutable int p) { p = 1; } }",
                        "a/OnDemand.java", "package a; import io.github.ixtavio.*; class OnDemand { void m(@Mutable int p) { p = 1; } }",
                        "com/example/Var.java", "package com.example; public @interface Var {}",
                        "com/example/SamePackage.java", "package com.example; class SamePackage { void m(@Var int p) { p = 1; } }",
                        "b/Configured.java", "package b; import com.example.Var; class Configured { void m(@Var int p) { p = 1; } }",
                        "other/Mutable.java", "package other; public @interface Mutable {}",
                        "b/OtherMutable.java", "package b; import other.Mutable; class OtherMutable { void m(@Mutable int other) { other = 1; } }"));
        // Only the parameter named other, annotated with other.Mutable, should be refused.
        assertEquals("other", refused(output), output);
    }

    /**
     * Compiles the sources (path to text) with the plug-in on the class path; returns what javac
     * printed, empty when it succeeded.
     */
    private String compile(String plugin, Map<String, String> sources) throws Exception {
        // The plug-in's classes are found from where JavacPlugin was loaded and passed as the
        // class path, so javac can find the plug-in.
        var pluginClasses = Path.of(JavacPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Classes go to dir/classes, which the run test later loads from.
        var args = new ArrayList<>(List.of("-cp", pluginClasses.toString(), "-d", dir.resolve("classes").toString(), plugin));
        for (var source : sources.entrySet()) {
            var file = dir.resolve(source.getKey());
            // Source keys may hold package folders such as p/, so the parent folders are made
            // first.
            Files.createDirectories(file.getParent());
            args.add(Files.writeString(file, source.getValue()).toString());
        }
        var output = new ByteArrayOutputStream();
        // Standard output and error share one buffer; a null input stream means System.in.
        var status = ToolProvider.getSystemJavaCompiler().run(null, output, output, args.toArray(String[]::new));
        // javac must print nothing when it returns 0 and something when it fails; a warning on
        // success would also break this check.
        assertEquals(status == 0, output.size() == 0, output.toString());
        return output.toString();
    }

    /**
     * The parameters that javac refused to assign, sorted, when those are its only errors.
     */
    private static String refused(String output) {
        // Matches javac's message for assigning a final parameter and captures the parameter's
        // name.
        var pattern = Pattern.compile("error: final parameter (\\w+) may not be assigned");
        return output.lines()
                .filter(line -> line.contains("error:"))
                .map(error -> {
                    var matcher = pattern.matcher(error);
                    // Any other error line is kept whole, so an unexpected error shows up in the
                    // compared string.
                    return matcher.find() ? matcher.group(1) : error;
                })
                .sorted()
                .collect(Collectors.joining(" "));
    }
}
