/*
 * Shows a small window with a toolbar button, a status label and a 0 to 1000 progress bar, and
 * scans folders for files to turn into thumbnail jobs. The button starts a BatchExportTask on a
 * new thread, passing this frame; chooseDirectory and collectFiles are package-visible helpers for
 * picking the root folder and walking it recursively. All user-visible text and several names come
 * from a static string table filled when the class loads. main opens the frame, polls until it is
 * closed, then removes an exit flag file from a directory taken from a system property.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ProgressFrame extends JFrame {
    private JToolBar toolBar;
    private JButton actionButton;
    JProgressBar progressBar;     // プログレスバー
    JLabel statusLabel;           // ステータスラベル
    /**
     * parallelEnabled is set to true just before this, so the pool built here has one thread.
     */
    final static ExecutorService executor; // スレッドプール
    private static boolean parallelEnabled;
    private static final String[] messages = new String[14];
    static {
        // The second block continues at the index the first one returns, so both blocks fill a
        // single table.
        int next = decode("", 6, 117, messages, 0);
        decode("", 5, 116, messages, next);
        parallelEnabled = true;
        executor = parallelEnabled
                ? Executors.newFixedThreadPool(1)
                : Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

    // Unpacks one encoded block of strings into out, starting at index; returns the next free index.
    private static int decode(String encoded, int firstLength, int seed, String[] out, int index) {
        int length = encoded.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (pos + 1 < length) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with the block's seed combined with one of seven key
                // values, picked by position modulo 7.
                chars[j] = (char) (chars[j] ^ (seed ^ key(j % 7)));
                j++;
            } while (j < chars.length);
            out[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) return index;
            // The character after a chunk gives the next chunk's length; the first length comes
            // from the caller.
            chunkLength = encoded.charAt(pos);
        }
        return index;
    }

    private static int key(int slot) {
        switch (slot) {
            case 0: return 29;
            case 1: return 112;
            case 2: return 64;
            case 3: return 20;
            case 4: return 64;
            case 5: return 79;
            default: return 36;
        }
    }

    public ProgressFrame() throws HeadlessException {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        actionButton = createButton(messages[9], "", e -> startScan());
        toolBar.add(actionButton);
        this.toolBar = toolBar;
        toolBar.setFloatable(false);
        // The content pane is given the toolbar under a string constraint from the table, and the
        // status panel likewise below.
        getContentPane().add(messages[11], toolBar);

        JProgressBar progressBar = new JProgressBar(0, 1000);
        JLabel statusLabel = new JLabel(messages[1]);
        this.progressBar = progressBar;
        this.statusLabel = statusLabel;
        // Only the minimum width is forced to 400; the height keeps each component's own minimum.
        progressBar.setMinimumSize(new java.awt.Dimension(400, progressBar.getMinimumSize().height));
        statusLabel.setMinimumSize(new java.awt.Dimension(400, statusLabel.getMinimumSize().height));
        contentPanel.add(statusLabel);
        contentPanel.add(progressBar);
        getContentPane().add(messages[3], contentPanel);
        progressBar.setValue(0);
        pack();
    }

    private void startScan() {
        // The task runs on a fresh thread, not on the shared executor, so the button handler
        // returns at once.
        BatchExportTask batchExportTask = new BatchExportTask(this, this);
        (new Thread(batchExportTask)).start();
    }

    final void collectFiles(File dir, ArrayList<ThumbnailJob> files) {
        boolean onlyTab = RuntimeFlags2.scanFlag();
        // A null result, for example when dir is not a readable directory, leaves the list
        // unchanged.
        File[] fileList = dir.listFiles(FileNameFilter.INSTANCE);
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isDirectory()) {
                    // Subdirectories whose names contain the table entry are skipped entirely,
                    // including everything inside them.
                    if (f.getName().contains(messages[6]))
                    	continue;
                    collectFiles(f, files);
                	// After the recursion, a directory is also added as an archive job unless the
                	// scan flag is set; plain files are always added.
                	if (onlyTab) continue;
                } // サブディレクトリを再帰的に探索
                Archive unarr = new Archive(f.toPath(), null);
                files.add(new ThumbnailJob(unarr)); // 圧縮ファイルを追加
            }
        }
    }

    final File chooseDirectory() {
        ExtendedFileChooser chooser = new ExtendedFileChooser();
        // Directory-only mode also adds a DirectoryFileFilter through the ExtendedFileChooser
        // override.
        chooser.setDialogTitle(messages[13]);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setCurrentDirectory(new File(messages[10]));
        int option = chooser.showDialog(this, messages[5]);
        if (option == JFileChooser.APPROVE_OPTION) {
        	File selectedDir = chooser.getSelectedFile();
        	return selectedDir;
        }
        // Returns null when the dialog is cancelled or closed.
        return null;
    }

    private JButton createButton(String text, String tip, ActionListener listener) {
        JButton btn = new JButton(text);
        btn.setToolTipText(tip);
        btn.addActionListener(listener);
        return btn;
    }

    public static void main(String[] args) throws IOException {
        boolean done = RuntimeFlags2.waitFlag();
        Log.init(messages[0]);

        ProgressFrame frame = new ProgressFrame();
        frame.setTitle(messages[7]);
        // DISPOSE_ON_CLOSE makes the frame invisible when closed, which ends the polling loop
        // below without exiting the JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(new java.awt.Dimension(400, 300));
        frame.setVisible(true);

        // When the property is unset, the empty default makes the flag path resolve against the
        // working directory.
        String tempDirPath = System.getProperty(messages[2], "");
        Path exitFlag = Paths.get(tempDirPath).resolve(messages[8]);
        // Wait until the frame is closed; when the flag is set, sleep once before the first check.
        boolean waitFirst = done;
        // Polls every 500 ms; an interrupted sleep is only logged and polling goes on.
        while (waitFirst || frame.isVisible()) {
            waitFirst = false;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        // Nothing is logged or deleted when the flag file is absent.
        if (!exitFlag.toFile().exists()) return;
        Log.logger.info(new StringBuilder(messages[12]).append(exitFlag).append(messages[4]).toString());
        // The log is flushed and given 100 ms before the flag file is deleted.
        Log.flush();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        try {
            Files.deleteIfExists(exitFlag);
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
