/*
 * A Swing dialog that drives one recording session at a time: the user picks a profile and an
 * output location, then records, pauses and finishes. The constructor builds the UI in a fixed
 * order and ends by applying the READY state and showing the dialog. Record resolves a free output
 * file and starts a RecordingSession whose progress callback updates the bar. A complete progress
 * resets the dialog through REINITIALIZING back to READY. All texts, layout constraints and
 * file-name pieces come from textTable, filled once when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Dialog for controlling a recording session: choose a profile and an output location, then
 * record, pause and finish the recording.
 */
public class RecordDialog2 extends JDialog {

	/**
	 * Used as a neutral piece in file-name concatenation and as the value compared against to
	 * detect a missing extension.
	 */
	private static final String EMPTY_STRING;
	
	/**
	 * Indexed by fixed positions throughout the class, so moving an entry changes every label,
	 * constraint or file-name piece that reads that slot.
	 */
	private static final String[] textTable;

	/**
	 * Shared by all dialogs; each constructor reads it once and hands it to initProfileSelect.
	 */
	private static String currentSetting;

	static {
		// One slot per extracted chunk, so the packed input may hold at most 49 chunks before
		// texts[index++] throws ArrayIndexOutOfBoundsException.
		String[] texts = new String[49];
		int index = 0;
		setCurrentSetting("");
		EMPTY_STRING = "";
		String textStrings = "";
		int textLength = "".length();
		// lastKey is the length of the next chunk; after the first chunk, each length is read from
		// the character that follows the previous chunk.
		char lastKey = 18;
		int offset = -1;

		// currentKey is the XOR base of the current block; decodeState -1 marks the first block
		// and 0 the second.
		int currentKey = 118;
		int decodeState = -1;

		for( ;;  ){
			// Every exit path must assign the table and the three constants, because static finals
			// must be definitely assigned when the initializer ends.
			if (offset + 1 >= textLength) { textTable = texts; LABEL_TEXT = textTable[ 25 ]; FILE_EXTENSION = textTable[ 3 ]; FILE_SUFFIX = textTable[ 6 ]; break; }

			++offset;
			// offset starts at -1, so the first increment lands on 0; later increments step over
			// the length character read at the end of the previous pass.
			String textString = textStrings.substring(offset, offset + lastKey);

			char[] textChars = textString.toCharArray();
			int charLength = textChars.length;

			for (int charIndex = 0; charIndex < charLength; charIndex++) {
				// The mask is currentKey combined with one of seven constants picked by charIndex
				// % 7, so it repeats every seven characters.
				textChars[ charIndex ] ^= (char) ( currentKey ^ ( charIndex % 7 != 0 ? charIndex % 7 != 1 ? charIndex % 7 != 2 ? charIndex % 7 != 3 ? charIndex % 7 != 4 ? charIndex % 7 != 5 ? 66 : 28 : 116 : 113 : 14 : 120 : 31) );
			}

			textString = new String(textChars).intern();
			texts[ index++ ] = textString;

			// More input remains, so the character at the new offset gives the next chunk's
			// length.
			if ((offset += lastKey) < textLength) {
				lastKey = textStrings.charAt(offset);
				continue;
			}

			// The second block is exhausted, so the table is published and the loop ends.
			if (decodeState == 0) {
				textTable = texts;
				LABEL_TEXT = textTable[ 25 ];
				FILE_EXTENSION = textTable[ 3 ];
				FILE_SUFFIX = textTable[ 6 ];

				break;
			}

			//Continue with the second encoded block...
			textStrings = "";
			// Switching blocks resets the length, offset and XOR base; decodeState 0 makes the
			// next exhaustion stop the loop.
			textLength = "".length();
			lastKey = 14;
			offset = -1;
			currentKey = 90;
			decodeState = 0;
		}
	}

	/**
	 * These are set from slots 25, 3 and 6 when the table is published. prepareOutputFile compares
	 * against the slot-3 text and appends the slot-6 text when it replaces an extension.
	 */
	protected static final String LABEL_TEXT;
	protected static final String FILE_EXTENSION;
	protected static final String FILE_SUFFIX;

	//the main panel
    private final JPanel mainPanel;
	
	//The output path for the recording...
	private FilePickerPanel filePicker;
	
	//The information about the available profiles...
	Map<String, ContentInfo> profiles;
		
	//The combo box for selecting the output profile...
	JComboBox<String> profileCombo;
	
	//Groups the record, pause and finish buttons...
	private final ButtonGroup modeGroup;
		
	//The current recording session, if any...
	private RecordingSession session;
	
	//The three state/function buttons...
	private AbstractButton recordButton;
	private AbstractButton pauseButton;
	private AbstractButton finishButton;
	
	/**
	 * setState(null) re-applies this value without changing it, while stopSession resets it to
	 * READY without touching the controls.
	 */
	private RecordingState state;
	
	//The progress info object...
	private JProgressBar progressBar;

	/**
	 * Creates the dialog, centred on the given parent window, and shows it.
	 */
	public RecordDialog2(Window parent)  {
		
		super( parent );
		
		//Create the main panel...
		mainPanel = new JPanel();
				
		// These final fields are created before the init methods, which add them to panels and
		// read them in setState.
		modeGroup = new ButtonGroup();
		
		// Record and pause are toggle buttons so they can stay selected, while finish is a plain
		// JButton.
		recordButton = new JToggleButton();
		
		pauseButton = new JToggleButton();
		
		finishButton = new JButton();
						
		// This initial value is applied by the setState(null) call at the end of
		// initDialogControls.
		state = RecordingState.READY;
		
		String setting = getCurrentSetting();
		
		profiles = new HashMap<>();
		
		// The 0..100 range matches the callback, which scales progress fractions by 100.
		progressBar = new JProgressBar(0,100);
		
		// The order matters. mainPanel gets its layout here before children are added. The profile
		// combo and file picker must exist before initDialogControls calls setState, and that call
		// runs last because it also shows the dialog.
		initMainWindow( parent );
	
		initProfileSelect( setting );
		
		initFilePickers();
		
		initProgressPanel();
		
		initControlPanel();
		
		
		initDialogListeners();
		
		initDialogControls();
	}

	private void initDialogListeners(){
		addWindowListener(createWindowListener());

	}
	private void initMainWindow(Window parent) {
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		
		// The size is set before setLocationRelativeTo, so centring uses the final size.
		setSize( new Dimension( 650, 530 ) );
		
		if ( parent != null ) {
			setLocationRelativeTo( parent );
		}
		
		getContentPane().setLayout( new MigLayout( "", textTable[ 12 ], textTable[ 15 ] ) );
		
		mainPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		
		getContentPane().add( mainPanel, textTable[ 43 ] );
		
		mainPanel.setLayout( new MigLayout( "", textTable[ 19 ], textTable[ 7 ] ) );
				
		addWindowFocusListener( new WindowFocusHandler(this) );
		
		addComponentListener(new ComponentResizeHandler(this));
	}
	
	private void initProfileSelect(String setting) {
		
		//Add the profile select...
		final JPanel selectPanel = new JPanel();
		selectPanel.setBorder( new TitledBorder( null, textTable[ 46 ], TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
		mainPanel.add( selectPanel, textTable[ 30 ] );
		selectPanel.setLayout( new MigLayout( "", textTable[ 35 ], textTable[ 37 ] ) );
		
		selectPanel.add( new JLabel(textTable[ 17 ]), textTable[ 32 ] );
		
		ContentInfo profile;
		int j;
		String profileId;
		
		int length;
		ContentInfo[] list;
		
		// A null setting leads to Settings.update with a two-element array whose entries are all
		// null.
		if(setting == null) {
			Settings.update(new Settings[2]);
		}

		// Profiles are keyed by ID, so a later profile with the same ID replaces an earlier one.
		// The combo then lists one entry per ID, in HashMap key order rather than list order.
		for(j = 0, list = App.getInstance().getProfiles().toArray(new ContentInfo[0]), length = list.length; j < length;) {

			ContentInfo processed = list[j];

			profile = processed;

			 //Use the ID as the key for the combo set...
			profileId = profile.getId();
			profiles.put( profileId, profile );
			j++;

		}
		
		final DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>( profiles.keySet().toArray( new String[ 0 ] ) );
		
		//The profile selection combo...
		profileCombo = new JComboBox<>( model );
		// Changing the selection only matters while a session exists; otherwise prepareOutputFile
		// reads the combo when recording starts.
		profileCombo.addActionListener( event  ->{
			
			ContentInfo tempPro = profiles.get( profileCombo.getSelectedItem() );
			
			setProfile( tempPro );
			
		}  );

		selectPanel.add( profileCombo, textTable[ 11 ] );
	}
	
	private void initFilePickers() {
		
		final Document4 baseDoc = AppContext.getInstance().getCurrentDocument();
				
		final Path basePath = AppConfig.getInstance().getBasePath( baseDoc );
				
		// The default output is a subfolder of the current document's base path, given to the
		// picker both as its start directory and as its current path.
		String tempDirPath = basePath.resolve( textTable[ 10 ] ).toString();

		filePicker = new FilePickerPanel( this, null, null, textTable[ 20 ], tempDirPath, textTable[ 13 ], false, false, true );
		filePicker.setDescription( textTable[ 21 ] );
		
		filePicker.setPath( tempDirPath );
		
		mainPanel.add( filePicker, textTable[ 22 ] );
	}	
	
	private void initProgressPanel() {
		
		final JPanel progressPanel = new JPanel();
		progressPanel.setLayout( new MigLayout( "", textTable[ 48 ], textTable[ 44 ] ) );
						
		progressBar.setString( textTable[ 8 ] );
		progressBar.setVisible( false );
		progressBar.setValue( 0 );
				
		progressPanel.add( progressBar, textTable[ 30 ] );
		
		mainPanel.add( progressPanel, textTable[ 31 ] );
	}	
	
	private void initControlPanel() {
		
		//Prepare the control panel on the dialog...
		JPanel controlPanel = new JPanel();
		
		//Remove the gaps of the panel's flow layout...
		FlowLayout flowLayout = (FlowLayout) controlPanel.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap( 0 );

		mainPanel.add( controlPanel, textTable[ 33 ] );

		//Embed the controls into a button panel for use in window...
		final JPanel recordPanel = new JPanel();
		recordPanel.setBorder( new TitledBorder( null, textTable[ 16 ], TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
		controlPanel.add( recordPanel );

		//Add the 3 control buttons to the button group and the panel...
		modeGroup.add( recordButton );
		recordButton.setBounds( new Rectangle( 2, 2, 2, 2 ) );
		recordPanel.add( recordButton );
		recordButton.setPreferredSize(new Dimension( 100, 100 ));

		recordButton.setToolTipText( textTable[ 0 ] );
		recordButton.setIcon( IconLoader.getIcon( textTable[ 14 ], textTable[ 40 ], 100 ) );
		recordButton.setSelectedIcon( IconLoader.getIcon( textTable[ 45 ], textTable[ 39 ], 100 ) );
		// Toggling record runs startRecording, which clears the group selection again if no
		// session could be started.
		recordButton.addActionListener( event  ->startRecording()   );

		modeGroup.add( pauseButton );
		pauseButton.setBounds( new Rectangle( 2, 2, 2, 2 ) );
		recordPanel.add( pauseButton );
		pauseButton.setPreferredSize(new Dimension( 100, 100 ));

		pauseButton.setToolTipText( textTable[ 26 ] );
		pauseButton.setIcon( IconLoader.getIcon( textTable[ 45 ], textTable[ 27 ], 100 ) );
		pauseButton.setSelectedIcon( IconLoader.getIcon( textTable[ 45 ], textTable[ 18 ], 100 ) );
		pauseButton.addActionListener( event  ->pauseRecording()   );

		modeGroup.add( finishButton );
		finishButton.setBounds( new Rectangle( 2, 2, 2, 2 ) );
		recordPanel.add( finishButton );
		finishButton.setPreferredSize(new Dimension( 100, 100 ));

		finishButton.setToolTipText( textTable[ 29 ] );
		finishButton.setIcon( IconLoader.getIcon( textTable[ 45 ], textTable[ 1 ], 100 ) );
		finishButton.setPressedIcon( IconLoader.getIcon( textTable[ 45 ], textTable[ 38 ], 100 ) );
		finishButton.addActionListener( event  ->finishRecording()  );
	}
	
	private void initDialogControls() {
		
		final JPanel buttonPanel = new JPanel();
		getContentPane().add( buttonPanel, textTable[ 36 ] );
		buttonPanel.setLayout( new MigLayout( "", textTable[ 28 ], textTable[ 41 ] ) );
		
		final JButton cancelButton = new JButton( textTable[ 42 ] );
		cancelButton.setActionCommand( textTable[ 5 ] );
		cancelButton.addActionListener( event -> closeDialog() );
		
		buttonPanel.add( cancelButton, textTable[ 9 ] );
		
		// A null state re-applies the current READY state to the controls, and the dialog then
		// shows itself before the constructor returns.
		setState( null );
		
		setVisible( true );
		
	}
	
	private WindowAdapter createWindowListener() {
		return new WindowCloseHandler(this);
	}	
	
	/**
	 * The session's profile is replaced only when it differs by equals, and only if a session is
	 * active.
	 */
	private void setProfile( ContentInfo info ) {
		if ( session != null )  {
			if ( !session.getProfile().equals( info ) ) {
				session.setProfile( info );
			}
		}
	}
	
	/**
	 * Passing null keeps the current state and only refreshes the controls. The pause button is
	 * hidden on every call, whatever the state.
	 */
	private void setState( RecordingState s ) {

		if ( s != null ) {
			state = s;
		}


		pauseButton.setVisible( false );

		switch ( state ) {
			case READY:

				profileCombo.setEnabled( true );

				filePicker.setEnabled( true );

				recordButton.setEnabled( true );
				pauseButton.setEnabled( false );
				finishButton.setEnabled( false );

				recordButton.setSelected( false );
				pauseButton.setSelected( false );
				finishButton.setSelected( false );

				break;
			case RECORDING:

				recordButton.setEnabled( true );
				// Using the selected icon as the disabled icon keeps the recording look if the
				// button is disabled later, for example by FINALIZING.
				recordButton.setDisabledIcon( recordButton.getSelectedIcon() );
				pauseButton.setEnabled( true );
				finishButton.setEnabled( true );

				recordButton.setSelected( true );
				pauseButton.setSelected( false );
				finishButton.setSelected( false );

				//Don't allow users to change the output location while recording...
				filePicker.setEnabled( false );

				progressBar.setVisible( true );
				progressBar.setStringPainted( true );

				break;
			case PAUSED:

				recordButton.setEnabled( true );
				pauseButton.setEnabled( false );
				finishButton.setEnabled( true );

				recordButton.setSelected( false );
				pauseButton.setSelected( true );
				finishButton.setSelected( false );

				break;
			case FINALIZING:
				//Lock the controls and show the progress while the session is finalized...

				setControlsEnabled( false );

				recordButton.setDisabledIcon( recordButton.getIcon() );

				recordButton.setSelected( false );
				pauseButton.setSelected( false );
				finishButton.setSelected( false );

				progressBar.setVisible( true );
				progressBar.setStringPainted( true );
				break;
			// The recursive call to READY re-enables the controls, so the state always ends as
			// READY. The disabled buttons set here never stay visible as a final state.
			case REINITIALIZING:
				//When reinitializing the session then we should reset the ui and set new appropriate state values...

				progressBar.setValue( 0 );

				progressBar.setVisible( false );

				recordButton.setEnabled( false );
				pauseButton.setEnabled( false );
				finishButton.setEnabled( false );

				recordButton.setSelected( false );
				pauseButton.setSelected( false );
				finishButton.setSelected( false );

				//set the state of the dialog at the end to reflect a ready state so that when repainting occurs the buttons
				//and controls appear correctly enabled...
				setState( RecordingState.READY );
				break;
			default:
				// For any other state this only logs; the controls keep their previous settings.
				Log.logger.error( textTable[ 34 ] );
				break;
		}

		this.revalidate();

		this.repaint();
	}
	
	/**
	 * A failed preparation leaves the record toggle selected, so clearing the group selection
	 * undoes that.
	 */
	private void startRecording() {

		if (prepareOutputFile()) {
			setState(RecordingState.RECORDING);
			return;
		}

		modeGroup.clearSelection();
	}

	/**
	 * Resolves the output path in one of three ways, builds the progress callback, and starts a
	 * new session only if none is active. It returns false on a missing extension, on an active
	 * session, or when the session fails to start.
	 */
	private boolean prepareOutputFile() {
		Path resolvedOutputPath = filePicker.getPath();

		String profileKey = profileCombo.getSelectedItem().toString();
		int fileIndex = 0;
		File candidateFile;
		String suffixToken = EMPTY_STRING;



		//When a directory is chosen, build a file name from the profile key and a counter that is not taken yet...
		if ( resolvedOutputPath.toFile().isDirectory() ) {

			do {
				// The first pass uses an empty counter, so the plain name is tried first, followed
				// by counters 1, 2 and so on. For key k, the candidates are k+piece47+""+ext, then
				// k+piece47+"1"+ext, until one does not exist.
				candidateFile = new File( resolvedOutputPath.toFile(), profileKey + EMPTY_STRING + textTable[ 47 ] + suffixToken + EMPTY_STRING + textTable[ 24 ].toLowerCase());
				suffixToken = String.valueOf( ++fileIndex);
			} while ( candidateFile.exists() );

			resolvedOutputPath = Paths.get( candidateFile.toString() );
		}

		else if ( resolvedOutputPath.toFile().exists() ) {

			//An existing file is never overwritten, a counter is appended to the name instead...
			do {
				// The existing file keeps its directory and base name, with a counter and the
				// slot-2 extension. If that extension matches the original one, the first
				// candidate exists and counter 1 is tried next.
				candidateFile = new File( FilenameUtils.getFullPath( resolvedOutputPath.toString() ) + EMPTY_STRING + FilenameUtils.getBaseName( resolvedOutputPath.toString() ) + suffixToken + textTable[ 2 ]);
				suffixToken = String.valueOf( ++fileIndex);
			} while ( candidateFile.exists() );

			resolvedOutputPath = Paths.get( candidateFile.toString() );
		}

		else {

			// For a path that does not exist yet, the extension is compared case-insensitively. A
			// missing extension shows an error and aborts, while any other extension is swapped
			// for the expected one.
			String correctedPath = FilenameUtils.getExtension( resolvedOutputPath.toString() );

			if ( !correctedPath.equalsIgnoreCase( textTable[ 3 ] ) ) {

				if ( EMPTY_STRING.equals( FilenameUtils.getExtension( resolvedOutputPath.toString() ) ) ) {

					JOptionPane.showMessageDialog( this, textTable[ 4 ], textTable[ 23 ], JOptionPane.ERROR_MESSAGE );

					return false;
				}
				else {
					//replace the extension with the expected one...
					resolvedOutputPath = Paths.get( new StringBuilder().append( FilenameUtils.getFullPath( resolvedOutputPath.toString() ) ).append( FilenameUtils.getBaseName( resolvedOutputPath.toString() ) ).append( textTable[ 6 ] ).toString() );
				}
			}
		}

		// A null progress makes the bar indeterminate. At 1.0 or more the dialog is reset to READY
		// before the value is written, so the hidden bar ends at 100. For example, 0.425 becomes
		// 42.
		ProgressCallback callback = ( Float progressVal, String notify ) -> {
			boolean hasProgress = progressVal != null;
			progressBar.setIndeterminate( !hasProgress );
			if ( hasProgress ) {
				if ( progressVal >= 1.0F) {

					//A complete progress means the session is done and the dialog is reset...
					setState( RecordingState.REINITIALIZING );
				}

				int progressValue = ( int ) (progressVal * 100.0F);

				progressBar.setValue(progressValue);
			}
			if (notify != null) {
				progressBar.setString( notify );
			}
		};

		// Only one session may exist; if one does, false is returned and startRecording clears the
		// selection.
		if ( session == null ) {

			session = new RecordingSession( profiles.get( profileKey ), callback);
			return session.start(resolvedOutputPath);
		} else {

			return false;
		}
	}
	
	/**
	 * The selection is cleared first so no toggle stays selected, and FINALIZING is entered only
	 * if the session reports a successful finish.
	 */
	private void finishRecording() {
		modeGroup.clearSelection();

		if (completeSession()) {
			setState(RecordingState.FINALIZING);
		}
	}

	/**
	 * This expects an active session. On success the session is dropped, so the next record
	 * creates a fresh one.
	 */
	private boolean completeSession() {
		boolean returnVal;

		if(session.finish()){
			session = null;

			returnVal = true;
		}
		else{
			returnVal = false;
		}

		return returnVal;
	}

	/**
	 * Pausing changes only the buttons; the session itself is not told.
	 */
	private void pauseRecording() {
		setState(RecordingState.PAUSED);

		canResume();
	}

	private boolean canResume() {
		return false;
	}

	/**
	 * The dialog is hidden here rather than disposed, so DISPOSE_ON_CLOSE does not apply on this
	 * path.
	 */
	private void closeDialog() {
		stopSession();
		setVisible( false );
	}

	/**
	 * Finishes any active session, ignoring its result, then clears it and resets the state
	 * without refreshing the controls.
	 */
	final void stopSession() {
		if ( session != null ) {
			session.finish();
		}
		session = null;
		state = RecordingState.READY;
	}
	
	/**
	 * This covers every button in the mode group and the profile combo, but not the file picker.
	 */
	private void setControlsEnabled( boolean b ) {

		Enumeration<AbstractButton> enumeration = modeGroup.getElements();

		while ( enumeration.hasMoreElements() ) {

			enumeration.nextElement().setEnabled( b );
		}

		profileCombo.setEnabled(b);
	}

	/**
	 * The value is static, so it affects every dialog created afterwards.
	 */
	public static void setCurrentSetting(String settings) {
		RecordDialog2.currentSetting = settings;
	}

	public static String getCurrentSetting(){
    	return RecordDialog2.currentSetting;
	}
}
