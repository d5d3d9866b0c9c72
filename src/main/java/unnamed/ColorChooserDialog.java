/*
 * Builds an undecorated, non-resizable utility dialog that shows a single chooser panel taken from
 * a JColorChooser and matched by class name, inside a panel with a 3-pixel black matte border.
 * Layout constraints and the panel class name come from a string table that the static initializer
 * builds once; lookup reads it by index. The shared ColorButton label is read during construction
 * and reset to an empty string when Settings has no value; main opens the dialog on the event
 * thread and logs any failure.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import net.miginfocom.swing.MigLayout;

public class ColorChooserDialog extends JDialog
{

	private static final long serialVersionUID = 1L;
	JPanel contentPanel;
	private JFrame frame = null;

	public static void main(final String[] args)
	{
		EventQueue.invokeLater(() ->
		{
			try
			{
				final ColorChooserDialog frame = new ColorChooserDialog();
				frame.setVisible(true);
			}
			catch (final Exception e)
			{
				Log.logger.error(e);
			}
		});
	}

	/**
	 * Replaces the bounds' parent-relative location with the on-screen location, so the rectangle
	 * and the pointer are compared in screen coordinates; the component must be showing, or
	 * getLocationOnScreen throws.
	 */
	public static boolean isPointerOver(final Component component)
	{
		final Point screenPointerPosition = MouseInfo.getPointerInfo().getLocation();
		final Rectangle bounds = component.getBounds();
		bounds.setLocation(component.getLocationOnScreen());
		return bounds.contains(screenPointerPosition);
	}

	public ColorChooserDialog()
	{
		this.setUndecorated(true);
		this.setResizable(false);
		this.setType(Window.Type.UTILITY);
		final String title = ColorButton.getLabel();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.setBounds(100, 100, 421, 120);
		contentPanel = new JPanel();
		this.contentPanel.addMouseListener(new MouseAdapter2(this));
		this.contentPanel.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.black));
		this.setContentPane(contentPanel);
		this.contentPanel.setLayout(new MigLayout(lookup(0), lookup(2), lookup(4)));

		final JColorChooser colorChooser = new JColorChooser();
		final String oldTitle = title;
		// The array is sized to the chooser's panel count, but only slot 0 is filled: with the
		// panel whose class name equals table entry 3, placed under constraint entry 1.
		final AbstractColorChooserPanel[] panels = new AbstractColorChooserPanel[colorChooser
				.getChooserPanels().length];
		panels[0] = findChooserPanel(colorChooser, lookup(3));
		colorChooser.getSelectionModel().addChangeListener(event ->
		{
			// selection changes are not acted on
		});
		this.contentPanel.add(panels[0], lookup(1));
		if (Settings.getValue() == null)
		{
			ColorButton.setLabel("");
		}
	}

	/**
	 * Scans the chooser's panels in order and compares each fully qualified class name with name,
	 * returning the first match or null once the index passes the end; for panels [A, B, C] and
	 * B's class name, it returns B at i = 1.
	 */
	public static AbstractColorChooserPanel findChooserPanel(final JColorChooser colorChooser, final String name)
	{
		final AbstractColorChooserPanel[] panel = colorChooser.getChooserPanels();
		final String label = ColorButton.getLabel();
		int i = 0;
		// the first bounds check is skipped when no label is set
		boolean checkBounds = label != null;
		while (true)
		{
			if (checkBounds && i >= panel.length)
			{
				return null;
			}
			if (panel[i].getClass().getName().equals(name))
			{
				return panel[i];
			}
			i++;
			checkBounds = true;
		}
	}

	/**
	 * Holds five entries filled once by the static initializer; lookup indexes it directly, so an
	 * index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] lookupStrings;
	private static final String lookup(final int i)
	{
		return lookupStrings[i];
	}

	// decodes the string table used for layouts and lookups
	static
	{
		final String[] strings = new String[5];
		final int[] mask = { 75, 68, 95, 45, 112, 27, 13 };
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 5;
		int offset = -1;
		int key = 47;
		boolean secondPart = false;
		// Each pass takes chunkLength characters after offset and XORs each one with key ^
		// mask[pos % 7]; the character right after a chunk gives the next chunk's length. When the
		// first data runs out, a second data string is read with its own key and starting length,
		// and the loop ends after that one.
		while (offset + 1 < dataLength)
		{
			offset++;
			final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// entries of at most one character are decoded before any length check
			if (chars.length <= 1)
			{
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			}
			while (pos < chars.length)
			{
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			}
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength)
			{
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 50;
			offset = -1;
			key = 66;
			secondPart = true;
		}
		lookupStrings = strings;
	}
}
