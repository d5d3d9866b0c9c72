package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Listens for edits in the path field and replaces the text with its normalized path. */
class PathFieldListener implements DocumentListener
{
    final ScanDialog outer;
    PathFieldListener( final ScanDialog out )
    {
            super();
            outer = out;
    }

    @Override
    public void changedUpdate( final DocumentEvent e )
    {
            updatePath();
    }
    @Override
    public void removeUpdate( final DocumentEvent e )
    {
            updatePath();
    }
    @Override
    public void insertUpdate( final DocumentEvent e )
    {
            updatePath();
    }

    public void updatePath()
    {
            final Path path = Paths.get( outer.pathField.getText() );
            if ( ! path.toString().equals( outer.pathField.getText() ) )
            {
                    SwingUtilities.invokeLater( new PathFieldUpdater( this, path ) );
            }
    } // end of method updatePath

    static ScanDialog getDialog( final PathFieldListener listener )
    {
            return listener.outer;
    }

} // end of class PathFieldListener
