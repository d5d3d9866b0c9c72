package unnamed;

/** The program's file chooser as the tool windows open it: starts in the default directory. */
public class ChooserDialog extends ExtendedFileChooser {
}
