/*
 * Listener that answers each added-modifier event by marking the target final.
 */
package io.github.ixtavio.javac;

enum FinalModifierSetter implements DefaultModifierMod.Listener {
    INSTANCE;

    @Override
    public void modifierAdded(DefaultModifierMod source, ModifierTarget target) {
        target.addFinalModifier();
    }
}
