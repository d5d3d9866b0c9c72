/*
 * Runnable that selects all text in the editor field of the given FieldFocusListener when it runs.
 */
package unnamed;

class SelectAllTask implements Runnable {
    final FieldFocusListener owner;

    SelectAllTask(FieldFocusListener ref) {
        this.owner = ref;
    }

    @Override
    public void run() {
        var editor = FieldFocusListener.getEditor(owner);
        editor.field.selectAll();
    }
}
