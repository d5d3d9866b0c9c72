/*
 * Swing panel for stepping a length or angle along one frame axis. The constructor builds a nested
 * MigLayout (mode toggles, minus button, value spinner, plus button, value label), all laid out by
 * constraint strings from a static table decoded at class load. The three toggles set the string
 * `mode`. The buttons call adjustValue with ±1, which turns that mode into an axis from the
 * transform manager's frames and applies the spinner value in SI units to the current field event.
 * Locale observers rebuild or refresh the spinner when units change, and a static flag shared by
 * every instance gates extra signalling.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import geom.Vector3;

import net.miginfocom.swing.MigLayout;

// A QuantityPanel holds a value spinner (length or angle), a decrement and an
// increment button and three mode toggles. Pushing one of the buttons applies
// the value, multiplied by the button's sign, to the current field event along
// the axis that belongs to the selected mode.
//
// Clients register a ValueListener to be notified of changes of the spinner.

public class QuantityPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private JPanel innerPanel;			// The holder of the main table
    /**
     * A listener that calls fireListeners again while this is true gets no nested notification.
     */
    private boolean updating = false;	// fireListeners() in progress

public static final String KEY_NEGATED;
public static final String KEY_LENGTH;
public static final String KEY_ANGLE_NEGATED;
/**
 * Table holding every layout constraint, icon name, tool tip, message pattern and mode key used
 * below, indexed by position; the array has 54 slots, so valid indexes run 0 to 53.
 */
private static final String[] strings;

static {
    // Each encoded segment starts with a char giving its length, and the chars of that segment
    // follow it; each decoded segment fills the next slot of this array in order.
    String[] decoded = new String[54];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Length of the first segment; later lengths are read from the encoded text just after each
    // segment.
    char partLength = '\r';
    // Resets the static flag shared by every instance before any panel exists.
    setSuppressed(false);
    int position = -1;
    // Each pass through the labelled loop decodes one segment; the loop stops when the position
    // reaches the end of the encoded text.
    decode: while (position + 1 < encodedLength) {
        int key = 55;
        position++;
        String part = encoded.substring(position, position + partLength);
        int block = -1;
        while (true) {
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles with period seven over the char index, so char i is combined
                // with the salt for i % 7.
                switch (index % 7) {
                    case 0:
                        salt = 56;
                        break;
                    case 1:
                        salt = 66;
                        break;
                    case 2:
                        salt = 61;
                        break;
                    case 3:
                        salt = 120;
                        break;
                    case 4:
                        salt = 28;
                        break;
                    case 5:
                        salt = 121;
                        break;
                    default:
                        salt = 92;
                        break;
                }
                // XOR with key^salt is its own inverse, so applying the same key and salt again
                // restores the encoded char.
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            // Interned so that the mode keys can be compared by identity as well as by equals.
            String value = new String(chars).intern();
            // Block -1 is the first source, decoded with key 55; once it is used up, decoding
            // switches to a second source with key 66 and block 0, and the block 0 branch ends the
            // whole loop when its text runs out.
            switch (block) {
                case 0:
                    decoded[count++] = value;
                    if ((position += partLength) < encodedLength) {
                        partLength = encoded.charAt(position);
                        break;
                    }
                    break decode;
                default:
                    decoded[count++] = value;
                    if ((position += partLength) < encodedLength) {
                        partLength = encoded.charAt(position);
                        continue decode;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    partLength = '\n';
                    position = -1;
                    break;
            }
            key = 66;
            position++;
            part = encoded.substring(position, position + partLength);
            block = 0;
        }
    }
    // The three public keys are aliases into the decoded table; adjustValue compares `mode`
    // against them.
    strings = decoded;
    KEY_ANGLE_NEGATED = decoded[31];
    KEY_NEGATED = decoded[23];
    KEY_LENGTH = decoded[16];
}

public static final int MODE_ONE = 1;
public static final int MODE_TWO = 2;
	
	/**
	 * Holds one of the decoded strings; adjustValue maps it to a frame axis, and updateLabel shows
	 * it with one substring removed.
	 */
	private String mode = KEY_NEGATED;		// Current mode
	
	private int scale = 1;
	/**
	 * Source of the TransformManager used by adjustValue; it is stored as given, with no null
	 * check.
	 */
	private Context2 model = null;			// Client model
	
	// Returns the value of the panel in metres or radians.
	public Double getValue() 
	{
	    // Read once before the switch, so a change to the static flag during the conversion has no
	    // effect on this call.
	    boolean enabled = isUnsuppressed();
	    
	    Quantity value = this.display.getQuantity();
        switch(this.kind)
        {
        case TRANSLATE:
            value = value.convertTo(LengthUnit.METRE);
            break;
            
        case ROTATE:
            value = value.convertTo(AngleUnit.RADIAN);
            if(!enabled)
                value = value.convertTo(LengthUnit.METRE);
            break;
        }
        
		// Any null conversion result yields null, and adjustValue then does nothing.
		return (value != null) ? value.doubleValue() : null;
	} // getValue()

    public double getFactor()
    {
        return this.factor;
    }
    
    /**
     * The scale and digits arguments are not used here; kind decides in createEditor whether a
     * length or an angle spinner is built.
     */
    public QuantityPanel(Context2 model, String title, int scale,
                         int digits, UnitMode kind)
	{
		super();
		this.setBorder(null);									// No surrounding border
		this.kind = kind;										// Set the mode
        
		this.model = model;										// Set the client model
		// Order matters: innerPanel must exist before createEditor adds the spinner to it, and
		// display must be set before updateLabel reads it.
		try
		{
			this.innerPanel = new JPanel();						// Panel to contain the table
			this.setLayout
				(new MigLayout(strings[17], 
				strings[28], strings[47]));
			setPreferredSize(new Dimension(140, 86));
    		innerPanel.setLayout(new MigLayout(strings[18], 
			    strings[7], strings[10]));
			add(innerPanel, strings[12]);

			minusButton = new JButton("");
			minusButton.setIcon(IconLoader.load(strings[37],
			    strings[46], 16));
			minusButton.setMargin(new Insets(0,buttonMargin,0,buttonMargin));
			// The decrement button applies the current value with sign -1, moving against the
			// chosen axis.
			minusButton.addActionListener(new ActionListener()
		    {
		public void actionPerformed(ActionEvent e)
		{
		
		    adjustValue(-1);
		}
		    }); // adjustValue(-1)

			buttonRow = new JPanel();
			innerPanel.add(buttonRow, strings[8]);
			buttonRow.setLayout(new MigLayout(strings[18], 
			    strings[25], strings[36]));
			
			firstModeToggle = new JToggleButton("");
			// The first toggle starts selected, and mode is set to the matching key so the label
			// and adjustValue agree from the start.
			firstModeToggle.setSelected(true);
			this.mode = KEY_NEGATED;
			// The ButtonGroup keeps exactly one of the three toggles selected at a time.
			modeGroup.add(firstModeToggle);
			String tag = strings[51];
			firstModeToggle.setIcon(IconLoader.load(tag, strings[19], 24));
			firstModeToggle.setSelectedIcon(IconLoader.load(tag, strings[41],
			    24));
			firstModeToggle.setToolTipText(strings[29]);
			firstModeToggle.setMargin(new Insets(0,0,0,0));
			firstModeToggle.setBorderPainted(false);
			firstModeToggle.setOpaque(true);
			firstModeToggle.setContentAreaFilled(false);

			firstModeToggle.addActionListener(new ActionListener()
		    {
		public void actionPerformed(ActionEvent e)
		{
			// Each toggle stores its own table entry as the mode and redraws the label so the new
			// mode shows immediately.
			mode = strings[38];
			updateLabel();
		}
		    });
			buttonRow.add(firstModeToggle, strings[39]);
			
			secondModeToggle = new JToggleButton("");
			modeGroup.add(secondModeToggle);
			secondModeToggle.setIcon(IconLoader.load(tag, strings[27], 24));
			secondModeToggle.setSelectedIcon(IconLoader.load(tag, strings[42],
			    24));
			secondModeToggle.setToolTipText(strings[40]);
			secondModeToggle.setMargin(new Insets(0,0,0,0));
			secondModeToggle.setBorderPainted(false);
			secondModeToggle.setFocusPainted(true);
			secondModeToggle.setOpaque(true);
			secondModeToggle.setContentAreaFilled(false);

			secondModeToggle.addActionListener(new ActionListener()
		    {
		public void actionPerformed(ActionEvent e)
		{
		    mode = strings[14];
		    updateLabel();
		}
		    }); // actionPerformed(...)
		
			buttonRow.add(secondModeToggle, strings[20]);
			
			thirdModeToggle = new JToggleButton("");
			modeGroup.add(thirdModeToggle);
			thirdModeToggle.setIcon(IconLoader.load(tag, strings[52], 24));
			thirdModeToggle.setSelectedIcon(IconLoader.load(tag, strings[34], 
			    24));
			thirdModeToggle.setToolTipText(strings[53]);
			thirdModeToggle.setMargin(new Insets(0,0,0,0));
			thirdModeToggle.setBorderPainted(false);
			thirdModeToggle.setFocusPainted(true);
			thirdModeToggle.setOpaque(true);
			thirdModeToggle.setContentAreaFilled(false);

			thirdModeToggle.addActionListener(new ActionListener()
		    {
		public void actionPerformed(ActionEvent e)
		{

		    mode = strings[9];
		    updateLabel();
		}
		    });
			buttonRow.add(thirdModeToggle, strings[4]);
		
			// Components go into innerPanel in this order: minus button, spinner (added inside
			// createEditor), then plus button.
			innerPanel.add(minusButton, strings[2]);
			Registry2.getCurrent();
			createEditor(1.0F);
	    
			plusButton = new JButton("");
			plusButton.addActionListener(new ActionListener()
		    {
				public void actionPerformed(ActionEvent e)
				{
				    adjustValue(+1);
				}
		    }); // adjustValue(+1)
			plusButton.setMargin(new Insets(0,buttonMargin,0,buttonMargin));
			plusButton.setIcon(IconLoader.load(strings[48],
			    strings[50], 16));			
			innerPanel.add(plusButton, strings[0]);
			valuePanel = new JPanel();
			innerPanel.add(valuePanel, strings[44]);
			valuePanel.setLayout(new MigLayout(strings[18], 
			    strings[33], strings[11]));
			valueLabel = new JLabel("");
			valuePanel.add(valueLabel, strings[3]);

			// When the length or angle unit changes, rebuildEditor replaces the spinner so it uses
			// the new unit.
			LocaleManager.addObserver((java.util.Observer) this::rebuildEditor, UnitKind.LENGTH.getNotifier());
            LocaleManager.addObserver((java.util.Observer) this::rebuildEditor, UnitKind.ANGLE.getNotifier());
            	
			updateLabel();
		} // try
		catch (Exception e)
		{
			// Any exception ends construction early and is logged only at debug level, so the
			// panel may be left with only some of its parts.
			Log.LOGGER.debug(Log.stackTrace(e));
		} // catch(Exception)
	} // QuantityPanel

    // Rewrites the text fields of the spinner with the current value
    public void refreshFields(Observable o, Object arg)
    {
		// Every JTextField child of the spinner is rewritten with the display string of the
		// current magnitude, so the text follows a unit change.
		Component[] children = this.display.getSpinner().getComponents();
		for(Component child:children)
		{
		    if(child instanceof JTextField)
		        ((JTextField)child).setText(this.display.getQuantity().getMagnitude().toDisplayString());
		} // for
	} // refreshFields(...)

    // Replaces the spinner, keeping its current value
    public void rebuildEditor(Observable o, Object arg)
    {
        // The old view is removed first so the new spinner takes its place, and the current
        // magnitude is passed on so the value survives the rebuild.
        this.innerPanel.remove(this.display.getView());
        createEditor(this.display.getQuantity().getMagnitude().floatValue());
        updateLabel();
    } // rebuildEditor(...)
    
    private void createEditor(float start)
    {
        // Only TRANSLATE and ROTATE create a display; each registers refreshFields with the
        // observer for its own unit kind.
        if(this.kind == UnitMode.TRANSLATE)
		{
            this.display = CaptionFactory.create(CheckType.LENGTH, LengthUnit.getCurrent(),
	            start, strings[30], null);		            
		    LocaleManager.addObserver((java.util.Observer) this::refreshFields, UnitKind.LENGTH.getNotifier());
		}
		else if(this.kind == UnitMode.ROTATE)
		{
            this.display = CaptionFactory.create(CheckType.ANGLE, AngleUnit.getCurrent(),
	            start, strings[49], null);		            
		    LocaleManager.addObserver((java.util.Observer) this::refreshFields, UnitKind.ANGLE.getNotifier());
		}
        
        ((ValueSpinner)this.display.getSpinner()).addChangeListener(new SpinnerChangeListener(this));
		// Each new spinner gets a SpinnerChangeListener tied to this panel, added after the
		// previous view was removed.
		this.innerPanel.add(this.display.getSpinner(), strings[5]);
	} // createEditor(float)
							
	// Updates the value label and the tool tip from the current value,
	// mode and overlay mode
	public void updateLabel()
	{
	    // Read before the label is built, so the dispatch at the end follows the flag's state at
	    // entry.
	    boolean suppressed = isSuppressed();
	    
		String toolTip;
		ArrowOverlay overlay = ArrowOverlay.getInstance();								
		// The tool tip pattern depends on the overlay's global mode, not on this panel's kind.
		switch(overlay.mode)
		{
		case ROTATE:
			toolTip = strings[26];
			break;
			
		case TRANSLATE:
			toolTip = strings[32];
			break;
		
		default:
			toolTip = strings[24];
			break;
		}				
        
        Quantity quantity = this.display.getQuantity();

        // The label pattern joins two table parts around a localised message and is filled with
        // the magnitude's display string and the mode text.
        StringBuilder s = new StringBuilder(strings[13]);
        s.append(Messages2.get(strings[15]));
        s.append(strings[35]);
        String modeString = this.mode;
        modeString = modeString.replace(strings[21], "");
        String enteredText = String.format(s.toString(), 
            quantity.getMagnitude().toDisplayString(), modeString);
        this.valueLabel.setText(enteredText);
        
        String unitString = new Messages(toolTip, 
			((NumberFormatter)quantity.getUnit()).name()).toString();
		this.setToolTipText(unitString);
		
		// Dispatches a new three-element ChangeSignal array only while the static flag is set.
		if(suppressed)
		    ChangeSignal.dispatch(new ChangeSignal[3]);
	} // updateLabel()
	
	// Returns the FormattedTextField that holds the value of the spinner's text
	public JFormattedTextField getSpinnerTextField(JSpinner aSpinner)
	{
		JComponent editor = aSpinner.getEditor();
		
		// Only DefaultEditor subclasses expose a text field; for any other editor, the class name
		// is printed to stderr and null is returned.
		if (editor instanceof JSpinner.DefaultEditor)
		{
			return ((JSpinner.DefaultEditor)editor).getTextField();
		} // if
		else
		{
			System.err.println
				(strings[6]
			+ aSpinner.getEditor().getClass() + strings[1]);
			return null;
		} // else
		
	} // getSpinnerTextField(JSpinner)
	
	// Applies the current value, multiplied by sign, to the current field
	// event along the axis that belongs to the selected mode.
	public void adjustValue(int sign)
	{
		// Each missing prerequisite (manager, target, field event, non-default overlay mode, axis,
		// acceptance, value) ends the call with nothing changed.
		TransformManager sourceManager = model.getTransformManager();
		if(sourceManager == null)
		    return;
		TransformTarget target = TransformTarget.current();
	    if(target == null)
	        return;
	    
	    ArrowOverlay overlay = ArrowOverlay.getInstance();
	    FieldEvent fieldEvent = Registry2.getFieldEvent();
	    if(fieldEvent == null)
	        return;	    
		Log.LOGGER.debug(strings[45]
				+ fieldEvent.getLabel());
		Log.LOGGER.debug(strings[22]
				+ ((Registry2.getCurrent() == null) ? "" : Registry2.getCurrent().getDescription()));
		
		UnitMode mode = overlay.mode;
		if(mode == UnitMode.DEFAULT)
		    return;
		
		FrameSet frames = sourceManager.getFrames();
		
        Vector3 factor = null;
        
		// Mode to axis: the first key gives the primary axis reversed, the second the secondary
		// axis, the third the tertiary axis; a mode matching none of them leaves factor null and
		// the call returns.
		if(this.mode.equals(KEY_NEGATED))
		{
			factor = new Vector3(frames.getPrimaryAxis());
			factor.negate();
		}
		else if(this.mode.equals(KEY_LENGTH))
		{
            factor = new Vector3(frames.getSecondaryAxis());
		}
		else if(this.mode.equals(KEY_ANGLE_NEGATED))
		{
			factor = new Vector3(frames.getTertiaryAxis());
		}
		
		if(factor == null)
		    return;
		
		// The field event must accept the overlay mode with no constraint before any change is
		// prepared.
		if(!fieldEvent.accepts(mode, (Constraint) null))
		    return;
		
		Double value = getValue();
		if(value == null)
		    return;
		    
		// prepare must run before apply, and commit comes last to push the result into the
		// target's scene; for example, a value of 0.5 with sign -1 applies -0.5 along the axis.
		sourceManager.prepare(fieldEvent, mode, overlay.handle);
		
		sourceManager.apply(fieldEvent, factor, 
		    value*sign, target);
		TransformManager.commit(fieldEvent, target.getScene(), true);
	} // adjustValue(int)

	/**
	 * @return the listeners registered for this panel
	 */
	public ValueListener[] getValueListeners()
	{
	    // Returns the listeners as a typed array in registration order; with none registered, the
	    // array is empty.
	    return listeners.getListeners(ValueListener.class);
	} // getValueListeners()
    
    // Registers a listener
    public void addValueListener(ValueListener l)
    {
        this.listeners.add(ValueListener.class, l);
    } // addValueListener(ValueListener)

    // Removes a listener
    public void removeValueListener(ValueListener l)
    {
        this.listeners.remove(ValueListener.class, l);
    } // removeValueListener(ValueListener)

    void fireListeners()
    {
		try
		{
			// The updating guard drops re-entrant calls, so a listener that changes the value does
			// not start a second round of notification.
			if(!this.updating)
			{
			 	this.updating = true;
				// The event is created only if at least one listener exists, and that one event
				// object is shared by all of them.
				ValueEvent event = null;
		        for(ValueListener l:getValueListeners())
		        {		        
		            if(event == null)
					    event = new ValueEvent(this);
		            l.valueChanged(event);
		        }
		        this.updating = false;
			} // if
		} // try
		catch (Exception e)
		{
			Log.LOGGER.error(strings[43]
			     + e.getMessage());
		} // catch(Exception)
		
		// Reset again after the catch so an exception thrown by a listener cannot leave
		// notifications blocked for good.
		this.updating = false;
    } // fireListeners()
    
    // Retrieves the units displayed
    public UnitSystem getUnits()
	{
		return this.units;
	} // getUnits()
		
	public void setUnits(UnitSystem units)
	{
	    this.units = units;
	} // setUnits(UnitSystem)
    
    private JPanel buttonRow;	// Row holding the mode toggles
    private JButton plusButton;		// Increment button
    private JToggleButton firstModeToggle;
    private JToggleButton secondModeToggle;
    private JToggleButton thirdModeToggle;
    private JButton minusButton;		// Decrement button
    private final ButtonGroup modeGroup = 
        new ButtonGroup();
    private JPanel valuePanel;		// Holds the value label
    private JLabel valueLabel;
    private final UnitMode kind;	// Translate or rotate
    private int buttonMargin = 1;		// Horizontal margin of the increment buttons
    private UnitSystem units = AppRegistry.defaultUnits();
    public ValueDisplay display;
    
    private final EventListenerList listeners = new EventListenerList();

	private double factor = 1.0;

    /**
     * One static flag for the whole class: setting it on any panel affects getValue and
     * updateLabel in all instances.
     */
    private static boolean suppressed;
    
    public static void setSuppressed(boolean suppressed)
    {
        QuantityPanel.suppressed = suppressed;
    } // setSuppressed(boolean)
    
    public static boolean isSuppressed()
    {
        return QuantityPanel.suppressed;
    } // isSuppressed()
    
    public static boolean isUnsuppressed()
	{
	    // Plain negation of isSuppressed.
	    return (QuantityPanel.isSuppressed()) ? false : true;
	} // isUnsuppressed()
} // class QuantityPanel
