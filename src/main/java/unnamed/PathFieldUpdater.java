/*
 * Runs later on the Swing event thread and writes the normalized path, captured by
 * PathFieldListener, back into the dialog's path field.
 */
package unnamed;

import java.nio.file.Path;

class PathFieldUpdater implements Runnable
{
    final PathFieldListener outer;

    private final Path path;

    PathFieldUpdater( final PathFieldListener out, final Path path )
    {
            super();
            outer = out;
            this.path = path;
    }

    @Override
    public void run()
    {
            PathFieldListener.getDialog( outer ).pathField.setText( path.toString() );
    }
} // end of class PathFieldUpdater
