/*
 * Registers a javac plugin that runs after each compilation unit is parsed. When the mod is
 * enabled, it runs the immutable-parameter mod over that unit, letting FinalModifierSetter mark
 * declarations final before later compiler phases see them.
 */
package io.github.ixtavio.javac;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.Plugin;
import com.sun.source.util.TaskEvent;

public final class JavacPlugin implements Plugin {

    /**
     * javac selects the plugin by this name, as in -Xplugin:ixtavio.
     */
    public static final String NAME = "ixtavio";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void init(JavacTask task, String... args) {
        var options = ImmutableParameterModOptions.parse(args);
        task.addTaskListener(TaskListeners.onFinished(TaskListeners.whenEventKindIs(TaskEvent.Kind.PARSE), event -> {
            CompilationUnitTree compilationUnit = event.getCompilationUnit();

            if (options.isEnabled()) {
                VariableScanner.scan(compilationUnit, new ImmutableParameterMod(options.suppressionAnnotations(), FinalModifierSetter.INSTANCE));
            }
        }));
    }
}
