/*
 * Runs a WorkerTask over a list of Archive entries and reports its progress, either in a small
 * Swing window or through the log when no window exists. The constructor may build the frame, then
 * calls runTask. When no list is given, runTask asks the user for a folder and fills the list from
 * it. setStatus, setProgress and showMessage each test frame for null to choose between updating
 * widgets and logging. main opens the window, waits until it is closed, then deletes a file
 * resolved under a directory read from a system property.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ProgressWindow {
    JProgressBar      progressBar;
    private JLabel    statusLabel;
    private JButton   actionButton;

    /**
     * Shared by all instances and created during class initialisation with one thread per
     * available processor.
     */
    static final ExecutorService executor;

    // Decodes the masked string table.
    static {
        final String[] stringsLocal = new String[18];
        int lIndex = 0;
        String lE = "";
        int unmaskLen = lE.length();
        // lDelta is the length of the chunk being unmasked: 7 for the first chunk, and afterwards
        // the char that follows each chunk.
        int lDelta = 7;
        int lPos = -1;
        int unmaskKey = 0x72;
        boolean secondTable = false;

        while (lPos + 1 < unmaskLen) {
            lPos++;
            char[] lPlain = lE.substring(lPos, lPos + lDelta).toCharArray();
            int lK = 0;
            do
            {
                char mask;
                // The mask cycles by position with period 7 and is combined with unmaskKey, so
                // position 0 under key 0x72 is XORed with 0x72 ^ 0x28 = 0x5A.
                switch (lK % 7)
                {
                case 0:  
                    mask = (char) 0x28;
                    break;
                case 1:  
                    mask = (char) 0x20;
                    break;
                case 2:  
                    mask = (char) 0x2f;
                    break;
                case 3:  
                    mask = (char) 0x45;
                    break;
                case 4:  
                    mask = (char) 0x62;
                    break;
                case 5:  
                    mask = (char) 0x04;
                    break;
                default:
                    mask = (char) 0x16;                
                }
                lPlain[lK] = (char) (lPlain[lK] ^ (unmaskKey ^ mask));
                lK++;
            }
            while (lK < lPlain.length);

            // Strings are stored in the order they are unmasked, continuing across both tables, so
            // each index into strings follows chunk order.
            stringsLocal[lIndex++] = new String(lPlain).intern();

            // After skipping the chunk, lPos sits on a length char, and the loop's lPos++ then
            // steps past it to the start of the next chunk.
            if ((lPos += lDelta) < unmaskLen) {
                lDelta = lE.charAt(lPos);
                continue;
            }
            // Running out of input on the second table ends the loop; on the first table it
            // switches to the second.
            if (secondTable) {
                break;
            }

            // the remaining strings are masked with a different key
            secondTable = true;
            lE = "";
            unmaskLen = lE.length();
            lDelta = 0xd;
            lPos = -1;
            unmaskKey = 0x45;
        }

        strings = stringsLocal;
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
    JFrame            frame;
    boolean           quiet;

    /**
     * If showWindow is false, frame stays null, all output goes to the log, and the task finishes
     * before the constructor returns.
     */
    public ProgressWindow(boolean showWindow, List<Archive> taskProps, boolean quiet) throws HeadlessException {
        this.quiet = quiet;

        if (showWindow) {
            buildWindow();
        }
        runTask(taskProps);
    }

    private void buildWindow() {
    	frame = new JFrame( );

    	JPanel lEastPanel = new JPanel();
    	lEastPanel.setLayout(new BoxLayout(lEastPanel, BoxLayout.Y_AXIS));

    	JToolBar lTopToolBar = new JToolBar(SwingConstants.HORIZONTAL);
    	lTopToolBar.add(actionButton = ButtonFactory.createButton(new Messages(strings[9]), Messages.DEFAULT, new ButtonListener(this)));
    	lTopToolBar.setFloatable(false);
    	frame.getContentPane().add(strings[6], lTopToolBar);

    	progressBar = new JProgressBar(0, 1000);
    	statusLabel = new JLabel(strings[8]);

    	progressBar.setMinimumSize(new Dimension(400, (int) progressBar.getMinimumSize().getHeight()));
    	// This replaces the maximum of 1000 set above, so progress values run from 0 to 100.
    	progressBar.setMaximum(100);
    	statusLabel.setMinimumSize(new Dimension(400, (int) statusLabel.getMinimumSize().getHeight()));

    	lEastPanel.add(statusLabel);
    	lEastPanel.add(progressBar);
    	frame.getContentPane().add(strings[10], lEastPanel);
    	progressBar.setValue(0);

    	frame.pack();
    	frame.setTitle(strings[3]);
    	frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    	// Called after pack, so the window is 400x300 whatever the packed size was.
    	frame.setSize(new Dimension(400, 300));
    	frame.setVisible(true);
    }

    public static void main(String[] args) {
    	Log.init(strings[7]);
    	ProgressWindow lWindow = new ProgressWindow(true, null, false);

	    String lFnameProp = System.getProperty(strings[5]), 
	           lFileName;
	    
	    // A missing property becomes the empty path, so the file resolves against the working
	    // directory.
	    lFileName = lFnameProp == null? "" : lFnameProp;
	    
	    Path lP = Paths.get(lFileName).resolve(strings[13]);
	    
 	    // Polls every 500 ms while the window is visible; once it is closed or was never shown, it
 	    // moves on to the file check.
 	    for ( ; ; )
	    {
	    	if (lWindow.frame != null && lWindow.frame.isVisible()) {
	    		try {
	    			Thread.sleep(500);
	    		} catch (InterruptedException e) {
	    			Log.logger.error(strings[12] + e.getMessage()+"\n" + e.getStackTrace());
	    			Thread.currentThread().interrupt();
	    		}
	    	} else {
	   			if ( lP.toFile().exists() == false){
	   				// A missing file ends main with nothing logged or deleted.
	   				return;
	    		}
    	    	Log.logger.info(strings[14] + lP + strings[15]);
		    	Log.flush();
	    	    	
	        	try {
					// Gives the flushed log a short pause before the file is removed.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Log.logger.error(strings[2] + e.getMessage()+"\n" + e.getStackTrace());
	                Thread.currentThread().interrupt();
				}
	        	break;
	    	}
	    }
	    
	    try {
	   		// A failed delete is silently ignored.
	   		Files.deleteIfExists(lP);
		} catch (IOException e1) {}
    }

    private void runTask(List<Archive> taskProps)
    {
    	setProgress(0);
    	WorkerTask lTask;

    	// A null list means the entries come from a folder the user picks.
    	if (taskProps == null) {
    		setStatus(strings[17]);
    		File lDir = chooseFolder();

    		taskProps = new ArrayList<>();
    		FileNameFilter.collect(lDir, taskProps);
    		if (lDir == null || lDir.isDirectory() == false) {
    			showMessage(strings[4]);
    			return;
    		}
    	}
    	lTask = new WorkerTask(this, taskProps);
    	if (frame != null)
    	{
    		new Thread(lTask).start();
    	} else {
    		// run() executes on the calling thread, so with no window the caller blocks until the
    		// task completes; with a frame, the task runs on a new thread instead.
    		new Thread(lTask).run();
    	}
    }

    private void showMessage(String text)
    {
    	if (frame == null)
    	{
    		Log.logger.info(text);
    	} else {
    		// The dialog is modal and blocks until the user dismisses it.
    		JOptionPane.showMessageDialog(frame, text);
    	}
    }
 
    final void setStatus(String text)
    {
    	if (frame == null)
    	{
    		Log.logger.info(text);
    	} else {
    		statusLabel.setText(text);
    	}
    }
    
    /**
     * Sets the value of <code>progressBar</code>, or logs it when no window is shown.
     * @param progress new progress value
     */
    private void setProgress(int progress)
    {
    	if (frame == null)
    	{
    		Log.logger.info(progress + strings[11]);
    	} else {
    		progressBar.setValue(progress);
    	}
    }
    
    /**
     * Shows a directory chooser to let the user select the desired directory.
     * @return - Directory selected by user or <code>null</code>, if the dialog was not approved.
     */
    private File chooseFolder()
    {
        final ExtendedFileChooser lFolderChooser = new ExtendedFileChooser();

        lFolderChooser.setDialogTitle(strings[16]);
        lFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        lFolderChooser.setAcceptAllFileFilterUsed(false);
        
        // The chooser opens in a directory taken from a system property.
        lFolderChooser.setCurrentDirectory(
        		new File( 
        				System.getProperty(strings[1])
        				)
        		);
  
        // strings[0] is the approve-button label; any other result, such as cancel, returns null.
        if (lFolderChooser.showDialog(frame, strings[0]) == JFileChooser.APPROVE_OPTION) { 
             return lFolderChooser.getSelectedFile();
        } 

		return null;
	}
    private static final String[] strings;
}
