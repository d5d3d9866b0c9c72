package unnamed;

import bibliothek.util.Path;

import annotations.NonNull;

import java.nio.file.Paths;
import java.util.List;

import javax.swing.JToolBar;

import model.LayoutModel;

public class ToolWindow extends ToolPanel {

	private static final String[] TEXTS;

	static {
		String[] texts = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0004';
		int key = 126;
		boolean lastPart = false;
		int position = -1;
		while (position + 1 < encodedLength) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is xored with the part key and a mask repeating every seven characters
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 117;
						break;
					case 1:
						mask = 115;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 63;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 81;
						break;
					default:
						mask = 30;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			texts[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\f';
			key = 59;
			lastPart = true;
			position = -1;
		}
		TEXTS = texts;
	}
	
	 public ToolWindow(
	            @NonNull Workspace dm,
	            @NonNull Path lay, 
	            @NonNull PropertyMap pref)
	    {
	        super(dm, lay, pref);
	        initialize(pref);
	    }
	    
	    protected final void  initialize (PropertyMap l)
	    {
	        initActions();
	        initComponents();
	        toolBar = createToolBar();
	        content = createContent (l);
	        layoutComponents();
	        setActionOffers(createActionOffers());
	    }
	    
	    @Override
	    protected java.nio.file.Path defaultPath ()
	    {
	        return Paths.get(TEXTS[4]);
	    }
	    
	    @Override
	    public String getTitleText()
	    {
	        return Messages.format(TEXTS[8], new Object[0]);
	    }
	    
	    @Override
	    public String getDescription()
	    {
	        return Messages.format(TEXTS[7], new Object[0]);
	        
	    }
	    
	    
	    @Override
	      protected final JToolBar createToolBar()
	    {
	    	JToolBar toolBar = super.createToolBar();
		    toolBar.add(new JToolBar.Separator());	    	
	    	addFirstButtons(toolBar);
	    	addSecondButtons(toolBar);
	    	return toolBar;
	    	
	    }
	    
	      
	    
	    public void addFirstButtons(JToolBar toolbar) {
	        
	    	FirstButtonAction action = new FirstButtonAction (this, null);
	    	Messages tooltip = new Messages(TEXTS[1]);
	    	List items = ButtonFactory.createItems(TEXTS[10], TEXTS[6]);
	        toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, items, TEXTS[5], null, action, tooltip, 32));
	    }
	    
	    
	
	    public void addSecondButtons(JToolBar toolbar)
	    {
	        List items = ButtonFactory.createItems(new String[]{TEXTS[2]});
	        Messages tooltip = new Messages(TEXTS[3]);
	        SecondButtonAction action = new SecondButtonAction (this, null);
	        toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, items, TEXTS[9], null, action, tooltip, 32), TEXTS[0]);
	    }
	    
	    
	   protected LayoutModel createModel()
	    {
	        return DataSource.createLayoutModel();
	    }
	  
	    public void onShown()
	    {
	        // there are currently no special actions that need to be taken
	    }
}
