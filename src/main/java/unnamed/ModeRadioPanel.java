package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * This class represents the panel containing the radio buttons for selecting the mode.
 */
public class ModeRadioPanel extends RenderGuard {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Whether the simplified interface is used.
	 */
	protected boolean simple = false;
	
	/**
	 * Groups the mode buttons.
	 */
	@Nullable
	private ButtonGroup group = null;
	
	/**
	 * Accessor for the simplified interface configuration.
	 * 
	 * @return whether the simplified interface is used
	 */
	public boolean isSimple()
	{ return simple; }
	
	ModeRadioPanel(Workspace core, int mode)
	{
		super(core, mode);
		simple = this.getWorkspace().isSimpleInterface();
		initialize();
		setLayout( new PanelLayout(0) );
	}
	
	@Override
	public final boolean initialize()
	{
		//initialize
		if( simple )
		{ group = new ButtonGroup(); }
		
		getWorkspace().execute(CommandType.SET_ITEM_CREATE_MODE_CLASS, null);

		try
		{
			if( isSimple() )
			{ 
				Log.logger.info(strings[39]);
				createButtons();
				
				/* terminate */
				
				return true; 
			}
			
			//(otherwise) create the buttons from the registry
			loadButtons();
		}
		catch(Exception error)
		{
			Log.logger.error(strings[34]); 
			Log.logger.error(error.getLocalizedMessage());
		}
		
		return true;
	}
	
	/**
	 * Switches to the mode of the clicked registry button.
	 */
	private final ActionListener modeListener = e -> setSelectedCommand(e.getActionCommand());
	
	@Deprecated
	private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	
	@Deprecated
	private List<String> actionKeys = new ArrayList<String>();
	
	@Deprecated
	private List<Integer> codes = new ArrayList<Integer>();
	
	@Deprecated
	private List<String> hints = new ArrayList<String>();
	
	/**
	 * The command of the last successfully selected mode.
	 */
	public String selectedCommand = strings[14];
	
	/**
	 * Creates buttons from the registry's list of button definitions.
	 */
	@Deprecated
	private void loadButtons()
	{	
		/* load the buttons */
		
		List<String> lines = (List<String>)EntryRegistry.getInstance().get((Object) strings[57]);
		
		for(String line : lines) 
		{
			String values[] = line.split("");
			
			if( values == null || values.length < 4 )
			{ continue; }
				
			//fields
			
			String key = values[0].trim();
			
			String command = values[1].trim();
			
			String icon = values[2].trim();
			
			Messages hint = new Messages(null, values[3].trim());
			
			int code = -1;
			
			if( values.length >= 5 )
			{
				try
				{
					code = Integer.parseInt(values[4].trim()); 
				}
				catch( Exception parseError )
				{ continue; }
			}
			
			String operation = "";
			
			if( values.length >= 6 )
			{
				operation = values[5].trim();
			}
			
			/* fill up the group and panel */
			
			List<String> icons = ButtonFactory.iconNames
			(
				icon, icon + strings[28], icon + strings[16]
			);
			
			JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, icons, getIconSize(), command, null, hint, getButtonStyle());
			
			/* add the listeners */
			
			button.addActionListener(modeListener);
			
			button.setSelected((command.equals(strings[14])));

			/* add the button */
			
			buttons.add(button);
			
			this.actionKeys.add(key);
			
			this.codes.add(code);
			
			this.hints.add(operation);
			
			/* feature-specific */
			
			if( code == 3425 )
			{ 
				if( !Feature.RFTAG.isEnabled() )
				{ continue; } 
				
				add( button );
				
				continue;
			}
			
			/* add */
			
			add(button);
		}
		
	}
	
	@Override
	public void removeAll()
	{
		//initialize
		group = new ButtonGroup();
		
		//call the original function
		super.removeAll();	
	}
	
	/**
	 * The button selected by default.
	 */
	private JRadioButton defaultButton;
	
	/**
	 * Creates buttons in a hard-coded fashion.
	 */
	private void createButtons()
	{
		createDefaultButton();
		
		selectDefault();
		
		addPrimaryOption();
		
		addSecondaryOption();
		
		addTertiaryOption();
		
		addQuaternaryOption();
		
		addQuinaryOption();
		
		addSenaryOption();
		
		addSeptenaryOption();
		
		addOctonaryOption();
		
		addNonaryOption();
		
		addDenaryOption();
		
		addUndenaryOption();
		
		addDuodenaryOption();
		
		addTridenaryOption();
		
		addQuattuordenaryOption();
		
		addQuindenaryOption();
		
		addSexdenaryOption();
		
		addSeptendenaryOption();
		
		addOctodenaryOption();
		
		addNovendenaryOption();
	}
	
	public void createDefaultButton()
	{
		defaultButton = createButton
		(
			strings[59], strings[14], 0
		);	
	}
	
	public void addPrimaryOption()
	{
		if( !simple )
		createButton( strings[52], strings[48], 3202 );
	}
	
	public void addSecondaryOption()
	{
		if( !simple )
		createButton( strings[63], strings[53], 3204 );
	}
	
	public void addTertiaryOption()
	{
		if( !simple )
		createButton( strings[5], strings[8], 3203 );
	}
	
	public void addQuaternaryOption()
	{
		createButton( strings[29] , strings[65], 3201 );
	}
	
	public void addQuinaryOption()
	{
		createButtonWithAction( strings[35] , strings[2] , 3105 , strings[12] );
	}
	
	public void addSenaryOption()
	{
		if( !simple )
		createButton( strings[21] , strings[10] , 3105 );
	}
	
	public void addSeptenaryOption()
	{
		if( !simple )
		createButtonWithAction( strings[24] , strings[36] , 3105 , strings[61] );
	}
	
	public void addOctonaryOption()
	{
		if( !simple )
		createButtonWithAction( strings[23] , strings[46] , 3105 , strings[55] );
	}
	
	public void addNonaryOption()
	{
		if( !simple )
		createButton( strings[11] , strings[15] , 3306 );
	}

	public void addDenaryOption()
	{
		if( !simple && Feature.VolumeObjectCreation.isEnabled() )
		createButtonWithAction( strings[13] , strings[22] , 3430 , strings[45] );

	}
	
	public void addUndenaryOption()
	{
		if( !simple )
		createButtonWithAction( strings[19] , strings[0] , 3430 , strings[27] );
		
	}
	
	public void addDuodenaryOption()
	{
		if( !simple )
		createButtonWithAction( strings[18] , strings[31] , 3430 , strings[6] );

	}
	
	public void addTridenaryOption()
	{
		if( !simple && Feature.VolumeObjectCreation.isEnabled() ) 
		createButtonWithAction( strings[54], strings[32]  , 3413, strings[26]);
		
	}
	
	public void addQuattuordenaryOption()
	{
		if( !simple && Feature.VolumeObjectCreation.isEnabled() ) 
		createButton( strings[4] , strings[1] , 3408 );
		
	}
	
	public void addQuindenaryOption()
	{
		if( !simple )
		createButtonWithAction( strings[43] , strings[7] , 3424 , strings[40] );
		
	}
	
	public void addSexdenaryOption()
	{
		if( !simple && Feature.RFTAG.isEnabled() ) 
		createButtonWithAction(
			strings[56],
			strings[30],
			3425,
			strings[42]
		);
		
	}
	
	public void addSeptendenaryOption()
	{
		createButton( strings[47], strings[50], 1005 );
			
	}
	
	public void addOctodenaryOption()
	{
		if( !simple && getWorkspace().isCanvasAvailable() )
		createButtonWithAction( strings[38], 
			strings[33], 3408, strings[64]);
		
	}
	
	public void addNovendenaryOption()
	{
		if( getWorkspace().isCanvasAvailable() )
		createButton( strings[17], strings[9], 1002 );
		
	}
	
	/**
	 * Selects the default button.
	 */
	public void selectDefault()
	{ defaultButton.setSelected(true); }
	
	/**
	 * Creates a button that switches the mode.
	 * 
	 * @param textKey
	 * @param actionCommand
	 * @param mode
	 * @return the created button
	 */
	@NonNull
	public JRadioButton createButton(
		@NonNull String textKey, @NonNull String actionCommand,
		int mode)
	{ return createButtonWithAction(textKey, actionCommand, mode, null); }
	
	/**
	 * Creates a button that switches the mode and adds it to the group and panel.
	 * 
	 * @param textKey
	 * @param actionCommand
	 * @param mode
	 * @param action
	 * @return the created button
	 */
	@NonNull
	public JRadioButton createButtonWithAction(
			@NonNull String textKey, @NonNull String actionCommand, 
			final int mode,
			@Nullable String action )
	{
		final String[] s = strings;
		
		/* add bubble text */
		
		Messages hint  = new Messages( s[58] + actionCommand);
		
		/* create button and listener */
		
		List<String> icon = ButtonFactory.iconNames
		(
			textKey , textKey + s[20] , textKey + s[51]
		);

		JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, icon, getIconSize(), actionCommand, null, hint, getButtonStyle());
		
		button.addActionListener
		( 
			(ActionEvent e) ->
			{
				/* get the previous mode */
				
				ModeChange event2 = getWorkspace().getLastModeChange();
				
				int previous = -1;
				
				if( event2 != null )
				{ 
					previous = event2.getMode();
				}
				
				canSelect(previous, mode, action);
			}
		);
		
		//add button to panel
		group.add( button );
		
		add( button );
		
		return button;
	}
	
	private static final String[] strings;
	
	static
	{
		String[] decoded = new String[66];
		
		int count = 0;
		
		String data = "";
		
		int dataLength = ""
				.length();
		
		char chunkLength = '\'';
		
		int position = -1;
		
		int key = 61;
		
		boolean lastPart = false;
		
		while( position + 1 < dataLength )
		{
			position++;
			
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			
			int index = 0;
			
			do
			{
				int salt;
				
				switch( index % 7 )
				{
					case 0:
						salt = 46;
						break;
					case 1:
						salt = 60;
						break;
					case 2:
						salt = 70;
						break;
					case 3:
						salt = 51;
						break;
					case 4:
						salt = 10;
						break;
					case 5:
						salt = 79;
						break;
					default:
						salt = 42;
						break;
				}
				
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				
				index++;
			}
			while( index < chars.length );
			
			decoded[count++] = new String(chars).intern();
			
			if( (position += chunkLength) < dataLength )
			{
				chunkLength = data.charAt(position);
				continue;
			}
			
			if( lastPart )
			{ break; }
			
			//continue with the second block of data
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0012';
			position = -1;
			key = 83;
			lastPart = true;
		}
		
		strings = decoded;
	}

	@Override
	public boolean updateVisibility()
	{
		/* simple variant */
		
		if( simple )
		{
			refreshButtons();
			
			/* terminate */
			
			return true;
		}
		
		/* (otherwise) advanced variant */
		
		for(JRadioButton button : buttons)
		{
			String command = button.getActionCommand();
			
			boolean visible = true;
	
			if( command.startsWith(strings[37]) )
			{ visible = Feature.CloudSegmentation.isEnabled(); }	
			
			if( command.startsWith(strings[3]) )
			{ visible = Feature.VolumeObjectCreation.isEnabled(); }
			
			if( command.startsWith(strings[62]) )
			{ visible = Feature.VolumeObjectCreation.isEnabled(); }
			
			if( command.startsWith(strings[41]) )
			{ visible = Feature.VolumeObjectCreation.isEnabled(); }
	
			if( command.startsWith(strings[49]) )
			{ visible = Feature.VolumeObjectCreation.isEnabled(); }
	
			if( command.startsWith(strings[44]) )
			{ visible = getWorkspace().isCanvasAvailable(); }
			
			if( command.startsWith(strings[25]) )
			{ visible = getWorkspace().isCanvasAvailable(); }
			
			button.setVisible(visible);
			
			button.setEnabled(visible);
			
		}
		
		/* terminate */
		
		return true;
	}
	
	/**
	 * Programmatically sets the selected mode if the given command belongs to a button.
	 * 
	 * Note that if the mode cannot be selected for any reason,
	 * the default command is used instead and the stored command is kept.
	 * 
	 * @param command
	 */
	@Deprecated
	public void setSelectedCommand(String command)
	{
		/* get the previous mode */
		
		ModeChange event2 = getWorkspace().getLastModeChange();
		
		int previous = -1;
		
		if( event2 != null )
		{ 
			previous = event2.getMode();
		}
		
		/* update fields */
		
		//fall back to the default command if it can't be used
		for( int i = 0; i < buttons.size(); i++ )
		{
			JRadioButton button = buttons.get(i);
			
			if( command.equals(button.getActionCommand()) )
			{ 
				if
				( 
					!applySelection(previous, i, button)
				)
				{ command = strings[14]; }
			}
			
		}
		
		/* update visuals */
		
		updateSelection(command);
		
		if
		( 
			command != null && !command.equals(strings[14]) 
		)
		{ 
			this.selectedCommand = command;
		}
		
	}
	
	@Deprecated
	public boolean applySelection
	(
		int previous, int i, JRadioButton button		
	)
	{ 
		boolean canSelect = false;
		
		/* get the resulting mode */
		
		int mode = codes.get(i);
		
		String message = hints.get(i);
		
		canSelect = canSelect(previous, mode, message);
		
		if( canSelect )
		{ button.setSelected(true); }
		
		return canSelect;
	}
	
	public boolean canSelect
	(
		int previous, int mode, 
		String message
	)
	{
		if
		( 
			mode > 0 && mode == previous
		)
		{ return false; }
		
		/* pass the settings to the workspace */
		
		return getWorkspace().setMode(mode, message);	
	}
	
	/**
	 * Manually sets the button for the given mode as the selected radio button.
	 * Does not overwrite any values.
	 * 
	 *  @param command
	 */
	public void updateSelection(String command)
	{
		/*
		 * Code #1: Simple variant
		 */
		
		if( simple )
		{
			//select the default button for the default command
			if( strings[14].equals(command) )
			{ selectDefault(); }
			
			/* terminate */
			
			return;
		}
		
		/*
		 * Code #2: Advanced variant
		 */
		
		/* selectable */
		
		ArrowOverlay rota = ArrowOverlay.getInstance();
		
		boolean defaultButton = false;
		
		boolean anchorSelected = Registry2.getAnchor() != null;
		
		//are we translating (the anchor)?
		boolean translating = false;
		
		//are we rotating (the anchor)?
		boolean rotating = false;
		
		if( rota != null )
		{
			switch( rota.mode )
			{
				case TRANSLATE:
					translating = anchorSelected;
					break;
				case ROTATE:
					rotating = anchorSelected;
					break;
				default:
					break;
			}
		}
		
		if ( command == null )
		{ return; }
		
		//nothing whatsoever is selected, and the default
		if
		( 
			!getWorkspace().isBusy() &&
			!rotating && 
			!translating && 
			command.equals(strings[14])
			
		)
		{ defaultButton = true; }
		
		for( JRadioButton selectedButton : buttons )
		{
			selectedButton.setSelected
			(
				selectedButton.getActionCommand().equals(command) 
			);
			
			//enabled if its the default or if selected (at time)
			
			//default
			if( 
				selectedButton.getActionCommand().equals(strings[14])
			)
			{
				selectedButton.setEnabled(true);
				continue;
			}
			
			//this is a non-default button and it can be selected
			if
			(
				defaultButton || 
				selectedButton.getActionCommand().equals(command)
			)
			{
				selectedButton.setEnabled(true);
				continue;
			}
			
			//(otherwise)
			selectedButton.setEnabled(false); 	
		}
		
	}
	
	/**
	 * Selects the button with the reset command and deselects and enables the others.
	 */
	@Deprecated
	public void resetSelection()
	{
		for( JRadioButton button : buttons )
		{
			if( button.getActionCommand().equals(strings[60]) )
			{ 
				button.setSelected(true); 
				continue;
			}
			
			//(otherwise)
			
			button.setSelected(false); 
			
			button.setEnabled(true); 
		}

	}
}
