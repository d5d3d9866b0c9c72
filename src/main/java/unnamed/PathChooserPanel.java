/*
 * A Swing panel that lets the user type or browse for a file path, checks that path against the
 * file system, and publishes the result to registered observers. The constructor builds a titled
 * inner panel holding a name label, a status label, a text field and a browse button, then marks
 * the panel ready and runs a first update. updateValue reads the field text and passes it to the
 * static validatePath, which sets the status icon, tooltip and text color. It then stores either
 * an empty value or the text plus the configured suffix, and notifies each ChangeObserver. The
 * ready and updating flags stop updates from running before construction ends or from nesting
 * while observers run.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

/**
 * JPanel para selecci&oacute;n de una ruta de archivo.
 */
public class PathChooserPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Inner panel that holds the controls and carries the optional title border and the popup
     * menu.
     */
    private JPanel fieldPanel;
    private App2 host;
    private AppRegistry context;
    /**
     * Stays false until every control exists, so updateValue does nothing while pathField and
     * statusLabel may still be null.
     */
    private boolean ready = false;
    /**
     * Set while updateValue validates and notifies, so a setValue made by an observer changes the
     * field but starts no nested validation.
     */
    private boolean updating = false;
    private JTextField pathField;
    private JButton browseButton;
    private String currentText;
    private JLabel statusLabel;
    private boolean mustExist;
    /**
     * Empty when the last validation failed, otherwise the field text with the suffix appended.
     */
    private String value = "";
    /**
     * Appended only to the stored value; updateValue passes an empty suffix to validatePath.
     */
    private String suffix = "";
    private String title = "";
    private String tooltip = "";
    private final EventListenerList listenerList = new EventListenerList();
    private JLabel nameLabel;
    private JPopupMenu popupMenu;
    private JMenuItem secondMenuItem;
    private JMenuItem thirdMenuItem;
    private JMenuItem firstMenuItem;

    /**
     * Obtiene el valor almacenado.
     * 
     * @return Configurado como string.
     */
    public String getValue() {
        // Returns the result of the last update, not the raw field text, so an invalid path reads
        // as an empty string.
        return this.value;
    }

    /**
     * Establece el valor almacenado.
     * 
     * @param value
     *            Valor a asignar.
     */
    public void setValue(final String value) {
        // The assignment is normally replaced by updateValue: with suffix ".csv" and an existing
        // "/data/out", getValue then returns "/data/out.csv". The argument survives only when the
        // update is skipped.
        this.value = value;
        this.pathField.setText(this.value);
        updateValue();
    }

    /**
     * Agrega un listener para responder a cambios en el valor asignado.
     * 
     * @param observer
     *            Observador a registrar.
     */
    public void addValueChangeListener(final ChangeObserver observer) {
        // EventListenerList does not filter duplicates, so an observer registered twice is
        // notified twice.
        this.listenerList.add(ChangeObserver.class, observer);
    }

    /**
     * Remueve un listener.
     * 
     * @param observer
     *            Observador a remover.
     */
    public void removeValueChangeListener(final ChangeObserver observer) {
        this.listenerList.remove(ChangeObserver.class, observer);
    }

    /**
     * Obtiene los listeners asignados.
     * 
     * @return Array con los listeners asignados.
     */
    public ChangeObserver[] getValueChangeListeners() {
        // getListeners returns a new array, so observers may register or remove listeners while
        // updateValue iterates it.
        return this.listenerList.getListeners(ChangeObserver.class);
    }

    /**
     * Construye el panel con los par&aacute;metros indicados.
     * 
     * @param dialog
     *            Di&aacute;logo contenedor.
     * @param host
     *            Panel host.
     * @param context
     *            Contexto de ejecuci&oacute;n de la aplicaci&oacute;n.
     * @param title
     *            T&iacute;tulo del panel.
     * @param suffix
     *            Sufijo del nombre del archivo a capturar.
     * @param tooltip
     *            Texto para tooltips.
     * @param mustExist
     *            <code>true</code> si el archivo ya debe existir.
     */
    public PathChooserPanel(final JDialog dialog, final App2 host,
            final AppRegistry context, final String title, final String suffix,
            final String tooltip, final boolean mustExist) {
        // Any exception while building is logged and swallowed; ready then stays false and
        // updateValue never runs for this panel.
        try {
            this.fieldPanel = new JPanel();
            this.context = context;
            this.host = host;
            this.suffix = suffix;
            this.title = title;
            this.tooltip = tooltip;
            this.mustExist = mustExist;
            setLayout(new MigLayout(strings[8], strings[13], strings[28]));
            setPreferredSize(new Dimension(425, 57));

            // An empty title leaves the inner panel without a border.
            if (!this.title.equals("")) {
                this.fieldPanel.setBorder(new TitledBorder(null,
                        this.title, TitledBorder.LEADING,
                        TitledBorder.TOP, null, null));
            }
            this.popupMenu = new JPopupMenu();

            // Right-clicks on the inner panel open the popup menu through PopupTriggerListener.
            PathChooserPanel.attachPopupMenu(this.fieldPanel,
                    this.popupMenu);
            this.firstMenuItem = new JMenuItem(strings[26]);
            this.popupMenu.add(this.firstMenuItem);
            this.secondMenuItem = new JMenuItem(strings[21]);
            this.popupMenu.add(this.secondMenuItem);
            this.thirdMenuItem = new JMenuItem(strings[17]);
            this.popupMenu.add(this.thirdMenuItem);
            this.fieldPanel.setLayout(new MigLayout("", strings[7], strings[22]));
            add(this.fieldPanel, strings[23]);

            this.nameLabel = new JLabel(strings[1]);
            this.fieldPanel.add(this.nameLabel, strings[14]);

            this.statusLabel = new JLabel(strings[18]);
            this.fieldPanel.add(this.statusLabel, strings[11]);
            this.pathField = new JTextField();
            this.fieldPanel.add(this.pathField, strings[5]);
            this.pathField.setColumns(10);
            this.pathField.addKeyListener(new PathKeyListener(this));
            this.pathField.setToolTipText(this.tooltip);
            this.pathField.setFont(new Font(strings[3], Font.PLAIN, 11));
            this.pathField.setColumns(10);

            this.browseButton = new JButton();
            this.browseButton.setIcon(IconLoader.getIcon(strings[4], strings[29], 16));
            this.browseButton.setMaximumSize(new Dimension(30, 30));
            this.browseButton.setFocusPainted(false);
            this.fieldPanel.add(this.browseButton, strings[9]);
            // Opens a file chooser at the typed path. On approval it writes the chosen file's
            // absolute path, or the parent directory of a file that does not exist, back into the
            // field. It revalidates whatever the outcome.
            this.browseButton.addActionListener(actionEvent -> {
                host.prepareDialog();
                final File web01 = new File(PathChooserPanel.this.pathField
                        .getText());
                final ExtendedFileChooser pathfield = new ExtendedFileChooser();
                pathfield.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // JFileChooser uses the parent when given a non-directory, so the chooser opens
                // beside the typed path.
                pathfield.setCurrentDirectory(web01.getAbsoluteFile());
                pathfield.setSelectedFile(web01.getAbsoluteFile());
                pathfield.setDialogTitle(Messages.get(strings[24]));
                pathfield.setApproveButtonText(Messages.get(strings[27]));
                File file = null;
                final int result = pathfield.showOpenDialog(dialog);
                // Focus goes back to the owning dialog once the chooser closes.
                dialog.requestFocus();
                switch (result) {
                case JFileChooser.APPROVE_OPTION:
                    if (pathfield.getSelectedFile() != null) {
                        if (pathfield.getSelectedFile().exists()) {
                            file = pathfield.getSelectedFile();
                        } else {
                            // Choosing a new name such as "/data/report.txt" that does not exist
                            // puts "/data" in the field.
                            file = new File(pathfield.getSelectedFile()
                                    .getParent());
                        }
                        PathChooserPanel.this.pathField.setText(file
                                .getAbsolutePath());
                    }
                }
                pathfield.removeAll();
                // Runs even on cancel, so the status always matches the current text.
                updateValue();
            });
            // Set only after all controls exist, just before the first validation.
            this.ready = true;
            CaptionFactory.decorate(this.fieldPanel, this.popupMenu);
            updateValue();
        } catch (final Exception e) {
            Log.logger.error(e);
        }
    }

    /**
     * Valida la ruta indicada.
     * 
     * @param field
     *            JTextField a validar.
     * @param label
     *            Etiqueta para mostrar resultados de la validaci&oacute;n.
     * @param path
     *            Ruta a verificar.
     * @param suffix
     *            Sufijo
     * @param mustExist
     *            <code>true</code> si la ruta ya debe existir.
     * @return Resultado de la validaci&oacute;n; <code>null</code> si el
     *         directorio no admite escritura o si ocurre un error.
     */
    public static Boolean validatePath(final JTextField field,
            final JLabel label, final String path, final String suffix,
            final boolean mustExist) {
        // Stays null when the directory is not writable or an exception occurs; otherwise true for
        // a valid path and false for a missing one.
        Boolean enterlog = null;
        try {
            String check = path;
            File file;
            // With an empty path the field text is used instead, and a trailing separator is
            // dropped: "/data/" becomes "/data".
            if (check.equals("")) {
                check = field.getText();
                if (check.endsWith(File.separator)) {
                    check = check.substring(0, check
                            .lastIndexOf(File.separator));
                }
            } else {
                try {
                    file = new File(check);
                    if (!file.exists()) {
                        // A missing path ending in the suffix is cut to its parent, e.g.
                        // "/data/out.csv" becomes "/data". An empty suffix matches every path. A
                        // name with no separator makes substring throw, which ends in a null
                        // result.
                        if (check.endsWith(suffix)) {
                            check = check.substring(0, check
                                    .lastIndexOf(File.separator));
                        }
                    }
                } catch (final Exception ioe) {
                    throw ioe;
                }
            }
            String webControl = "";
            String tooltipText = "";
            // In the branch where the file need not exist, check is the directory tested for
            // writability.
            file = new File(check);
            label.setText("");
            // When the file must exist, only the field text itself is tested, not check.
            if (mustExist) {
                file = new File(field.getText());
                if (file.exists()) {
                    webControl = strings[25];
                    tooltipText = Messages.get(strings[2]);
                    enterlog = true;
                    field.setForeground(Color.BLACK);
                } else {
                    webControl = strings[16];
                    tooltipText = Messages.get(strings[30]);
                    field.setForeground(Color.RED);
                    enterlog = false;
                }
            } else {
                // Once the directory is writable, existence of the field text decides the result:
                // black text if it exists, warning color if not.
                if (file.canWrite()) {
                    file = new File(field.getText());
                    if (file.exists()) {
                        webControl = strings[10];
                        tooltipText = Messages.get(strings[19]);
                        enterlog = true;
                        field.setForeground(Color.BLACK);
                    } else {
                        webControl = strings[0];
                        tooltipText = Messages.get(strings[12]);
                        field.setForeground(Palette.WARNING);
                        enterlog = false;
                    }
                } else {
                    // An unwritable directory shows red and leaves the result null.
                    webControl = strings[15];
                    tooltipText = Messages.get(strings[6]);
                    field.setForeground(Color.RED);
                }
            }
            // The icon and tooltip are applied once, after whichever branch picked them.
            label.setIcon(IconLoader.getIcon("", webControl, 16));
            label.setToolTipText(tooltipText);
        } catch (final Exception e) {
            // On error the label keeps its cleared text and the method returns null.
            Log.logger.error(Log.describe(e));
        }
        return enterlog;
    }

    /**
     * Actualiza el valor del control asociado.
     */
    final void updateValue() {
        try {
            // Skips work when there is no registry, before construction ends, or while an update
            // is already running.
            if (this.context != null && this.ready && !this.updating) {
                this.updating = true;
                Boolean enterlog = false;
                this.currentText = this.pathField.getText();
                // The field text is passed as the path, so validatePath only falls back to reading
                // the field when that text is empty.
                enterlog = PathChooserPanel.validatePath(this.pathField,
                        this.statusLabel, this.currentText, 
                        "", this.mustExist);
                // Both a null and a false result clear the value.
                if (enterlog == null || !enterlog) {
                    this.value = "";
                } else {
                    this.value = this.currentText + this.suffix;
                }
                // Replaces the tooltip given to the constructor with the path itself.
                this.pathField.setToolTipText(this.pathField.getText());
                DataEvent event = null;
                // A single DataEvent is created lazily, only if some observer exists, and shared
                // by all of them.
                for (final ChangeObserver observer : getValueChangeListeners()) {
                    if (event == null) {
                        event = new DataEvent(this);
                    }
                    observer.valueChanged(event);
                }
                this.updating = false;
            }
        } catch (final Exception e) {
            Log.logger.error(strings[20] + e.getMessage());
        }
        // Cleared again here so an exception cannot leave the guard set and block every later
        // update.
        this.updating = false;
    }

    private static void attachPopupMenu(final Component component,
            final JPopupMenu menu) {
        component.addMouseListener(new PopupTriggerListener(menu));
    }

    /**
     * Number of entries in the text table; code reads indices up to one below this.
     */
    private static final int POOL_SIZE = 31;

    /**
     * Text table indexed by position, supplying layout constraints, label texts, icon names and
     * message keys.
     */
    private static final String[] strings;

    // Decodifica la tabla de textos de la clase.
    static {
        final String[] decoded = new String[POOL_SIZE];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Each chunk is preceded by a character giving its length; this is the first chunk's
        // length.
        char chunkLength = '%';
        int position = -1;
        int key = 123;
        boolean lastPart = false;

        // Reads one chunk per pass, decodes it, and stores it as the next table entry.
        while (position + 1 < dataLength) {
            position++;
            final char[] chars = data.substring(position,
                    position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by character index modulo seven. Each
                // character is XORed with key combined with that mask, and applying the same XOR
                // again restores it.
                switch (index % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 38;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interned so equal decoded texts share a single instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // The character after a chunk gives the next chunk's length. When the data runs out, a
            // second segment with its own key is loaded once, and lastPart ends the loop after it.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                dataLength = "".length();
                chunkLength = '\n';
                position = -1;
                key = 37;
                lastPart = true;
            }
        }

        strings = decoded;
    }

}
