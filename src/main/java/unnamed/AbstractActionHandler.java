/*
 * Base for actions that, when fired, pass whatever action the subclass returns from getSelection
 * to the workspace to execute.
 */
package unnamed;

import bibliothek.util.Path;

import java.awt.event.ActionEvent;

public abstract class AbstractActionHandler extends BaseAction {

    protected AbstractActionHandler(Workspace iden, Path path){
        super(iden, path);
    }

    public abstract Action getSelection();

    @Override
    protected void onAction(ActionEvent event) {
        getWorkspace().execute(this.getSelection());
    }
}
