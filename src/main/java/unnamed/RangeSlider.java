package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider with a value knob and, in dual mode, a lower value.
 * 
 */
public class RangeSlider
extends JPanel
implements
MouseListener,
MouseMotionListener,
ChangeListener
{

	private static final long serialVersionUID = 1L;
	/**
	 * trackWidth = getWidth() - (leftMargin + rightMargin)
	 */
	private int trackWidth;
	/**
	 * Offset from the left of the component's bounds
	 */
	private int leftMargin = 5;
	/**
	 * Offset from the right of the component's bounds
	 */
	private int rightMargin = 10;
	/**
	 * (leftMargin - tickOffset) indicates the beginning of the slider's range.
	 */
	private int tickOffset = 5;
	/**
	 * Lower bound of input
	 */
	private int minValue = 0;
	/**
	 * Upper bound of input
	 */
	private int maxValue = 0;
	/**
	 * Lower range value (dual mode only)
	 */
	private int lowerValue;
	/**
	 * Current input value
	 */
	private int value;
	/**
	 * A translucent gray, light grayish-blue
	 */
	private Color fillColor = new Color(145, 168, 172, 125);
	/**
	 * Last coordinate event that occurred over the component.
	 */
	static Point lastPoint;
	/**
	 * Last pressed button that was clicked on the component.
	 */
	private int pressedButton = 0;
	/**
	 * Use dual mode or not
	 */
	private boolean dualMode = false;
	/**
	 * Show labels of <i>lowerValue</i> and <i>value</i>
	 */
	private boolean showLabels = true;
	/**
	 * Show <i>value</i> as a percentage of <i>maxValue</i> instead of as it is
	 */
	private boolean showAbsoluteValue = false;
	/**
	 * Increment or decrement step
	 */
	private int step = 1;

	private static final String fontName = decode("");

	/**
	 * Creates a new slider.
	 * 
	 * @param minValue - minimum value
	 * @param maxValue - maximum value
	 * @param step - the value change
	 * @param isDual - if true, two knobs on the slider.
	 * @param isDualFill - not used.
	 * @param showAbsoluteNumbers - not used.
	 */
	public RangeSlider(final int minValue, final int maxValue, final int step,
			final boolean isDual, final boolean isDualFill,
			final boolean showAbsoluteNumbers) {
		super();
		this.addFocusListener(new FocusRepainter(this));

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;

		this.dualMode = isDual;
		this.value = this.maxValue;
		// set size
		this.setPreferredSize(new Dimension(
				200, 20));
		// enable key event for the panel
		this.setFocusable(true);
		// add mouse listener
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		// has no borders.
		this.setBorder(null);
		{
			final Font font = new Font(
					RangeSlider.fontName,
					Font.PLAIN, 9);
			this.setFont(font);
		}
		this.setLayout(null);
		this.trackWidth =
				this.getWidth()
				- (this.leftMargin + this.rightMargin);
	}

	/**
	 * Returns whether this component has the focus.
	 */
	@Override
	public boolean hasFocus() {
		return super.hasFocus();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);

		final Settings[] flags = AppDirs.getSettings();
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		this.trackWidth =
				this.getWidth() - (this.leftMargin + this.rightMargin);

		// value and lower value as percentages of maxValue, then as x positions on the track
		final int orig_value_x_pos = this.value * 100 / this.maxValue;
		final int valuePosition =
				this.leftMargin
				+ ((orig_value_x_pos * this.trackWidth) / 100);
		final int orig_lower_x_pos = this.lowerValue * 100 / this.maxValue;
		final int lowerPosition =
				this.leftMargin
				+ ((orig_lower_x_pos * this.trackWidth) / 100);

		// The outline of the whole track.
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(this.leftMargin - this.tickOffset, 4,
				this.trackWidth, this.getHeight() - (4 + 6));
		// The outline of the selected range.
		g2.setColor(Color.DARK_GRAY);
		g2.drawRect(this.leftMargin - this.tickOffset, 4,
				valuePosition
				- lowerPosition,
				this.getHeight() - (4 + 6));
		// The background of the track.
		g2.setColor(Color.white);
		g2.fillRect(this.leftMargin + 1, 5, this.trackWidth - 1,
				this.getHeight() - (5 + 6));

		// Fill in the track space according to the value position.
		g2.setColor(this.fillColor);
		final int fillWidth =
				valuePosition
				- lowerPosition;
		g2.fillRect(lowerPosition, 4, fillWidth,
				this.getHeight() - (4 + 5));

		// To make the slider ball-like look, a 12x12 oval was added.
		final int ovalWidth = 12;
		final Stroke lastStroke = g2.getStroke();
		{
			// draw the oval
			g2.setColor(Color.WHITE);
			g2.fillOval(this.leftMargin + valuePosition
					- lowerPosition - 5,
					(this.getHeight() / 2) - (ovalWidth / 2) - 1,
					ovalWidth, ovalWidth);
			g2.setStroke(new BasicStroke(2.0f));
			if (this.hasFocus()) {
				g2.setPaint(Color.DARK_GRAY);
				if (flags == null) {
					g2.setPaint(Color.GRAY);
				}
			} else {
				g2.setPaint(Color.GRAY);
			}
			g2.drawOval(this.leftMargin + valuePosition
					- lowerPosition - 5,
					(this.getHeight() / 2) - (ovalWidth / 2) - 1,
					ovalWidth, ovalWidth);
		}
		g2.setStroke(lastStroke);

		if (this.showLabels) {
			final String drawnValue;
			String lowerValueName = "";
			g2.setColor(Color.DARK_GRAY);
			final Font font = this.getFont();
			String absValValueName;
			if (this.showAbsoluteValue) {
				absValValueName = String.valueOf(orig_value_x_pos);
				if (flags == null) {
					absValValueName = String.valueOf(this.value);
				}
			} else {
				absValValueName = String.valueOf(this.value);
			}
			drawnValue = absValValueName;
			final int width =
					this.getFontMetrics(font).stringWidth(drawnValue);
			// The label goes left of the knob, or right of it when there is no room.
			int valStringPos =
					this.leftMargin + valuePosition - lowerPosition
					// subtract displayed string and displayed string offset.
					- (8 + width);
			if (valStringPos < lowerPosition) {
				valStringPos = valuePosition + 8 + 5;
			}
			final int boundsOffset = 7;
			// Draw the string
			g2.drawString(drawnValue, valStringPos,
					this.getHeight() - boundsOffset);
			if (this.dualMode) {
				lowerValueName = String.valueOf(orig_lower_x_pos);
				final int x_pos = lowerPosition;
				final int y_pos = this.getHeight() - 3;
				g2.drawString(lowerValueName, x_pos, y_pos);
			}
		}
		if (Settings.current() == null) {
			AppDirs.setSettings(new Settings[4]);
		}
	}

	/**
	 * Returns the <i>value</i> field.
	 * 
	 * @return this.value
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Returns the <i>value</i> field.
	 * 
	 * @return this.value as Integer
	 */
	public Object getValueAsObject() {
		return Integer.valueOf(this.value);
	}

	/**
	 * Sets the <i>value</i> field
	 * 
	 * @param v
	 */
	void setValue(final int v) {
		final Settings[] flags = AppDirs.getSettings();
		final int temp = this.value;
		this.value = v;

		clamp: {
			if (v > this.maxValue) {
				this.value = this.maxValue;
				if (flags != null) {
					break clamp;
				}
			}
			if (v < this.minValue) {
				this.value = this.minValue;
			}
		}
		// Keep the lower value at least one step below the value.
		if (this.value <= this.lowerValue) {
			this.lowerValue = this.value - this.step;
			if (this.lowerValue < this.minValue) {
				this.lowerValue = this.minValue;
				this.value = this.lowerValue + this.step;
			}
		}

		if (temp != this.lowerValue) {
			this.repaint();
		}
	}

	/**
	 * Sets the <i>lowerValue</i> field.
	 * 
	 * @param range
	 */
	private void setLowerValue(final int range) {
		final Settings[] flags = AppDirs.getSettings();
		final int temp = this.lowerValue;
		if (this.dualMode) {
			this.lowerValue = range;
			clamp: {
				if (range > this.maxValue) {
					this.lowerValue = this.maxValue;
					if (flags != null) {
						break clamp;
					}
				}
				if (range < this.minValue) {
					this.lowerValue = this.minValue;
				}
			}
			// Keep the value at least one step above the lower value.
			if (this.lowerValue >= this.value) {
				this.value = this.lowerValue + this.step;
				if (this.value > this.maxValue) {
					this.value = this.maxValue;
					this.lowerValue = this.value - this.step;
				}
			}
		}
		if (temp != this.lowerValue) { // the current position has changed, so update graphics..
			this.repaint();
		}
	}

	/**
	 * Sets the <i>fillColor</i> field
	 * 
	 * @param color Color used to fill the area from lower position to upper position.
	 */
	public void setFillColor(final Color color) {
		this.fillColor = color;
	}

	/**
	 * Gets the <i>fillColor</i> field
	 * 
	 * @return the color of the fill of range of the slider
	 */
	Color getFillColor() {
		return this.fillColor;
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		this.requestFocus();
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		this.getParent().requestFocus();
	}

	/*
	 * This is used such that even when the user presses for the first time, the slider will
	 * respond.
	 */
	@Override
	public void mousePressed(final MouseEvent e) {
		final Settings[] flags = AppDirs.getSettings();
		RangeSlider.lastPoint = e.getPoint();
		final int zone =
				(100 * (RangeSlider.lastPoint.x - this.leftMargin))
				/ this.trackWidth;
		final int nvalue =
				((zone + 1) * this.maxValue)
				/ 100;
		final int c = Math.round(nvalue / this.step);
		int pvalue = c * this.step;
		if (pvalue == this.value) {
			// a press on the current value moves it by one step
			if (nvalue > pvalue) {
				pvalue = pvalue + this.step;
				if (flags == null) {
					pvalue = pvalue - this.step;
				}
			} else {
				pvalue = pvalue - this.step;
			}
		}
		this.pressedButton = e.getButton();
		if (this.pressedButton == MouseEvent.BUTTON1) {
			if (this.dualMode) {
				this.setLowerValue(pvalue);
				if (flags != null) {
					return;
				}
			}
			this.setValue(pvalue);
			if (flags != null) {
				return;
			}
		}
		if (this.pressedButton == MouseEvent.BUTTON3) {
			this.setValue(pvalue);
		}
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		final Settings[] flags = AppDirs.getSettings();
		RangeSlider.lastPoint = e.getPoint();
		final int zone =
				(100 * (RangeSlider.lastPoint.x - this.leftMargin))
				/ this.trackWidth;
		final int pvalue =
				Math.round(((1 + zone) * this.maxValue)
						/ 100 / this.step)
						* this.step;
		if (this.pressedButton == MouseEvent.BUTTON1) {
			if (this.dualMode) {
				this.setLowerValue(pvalue);
				if (flags != null) {
					return;
				}
			}
			this.setValue(pvalue);
			if (flags != null) {
				return;
			}
		}
		if (this.pressedButton == MouseEvent.BUTTON3) {
			this.setValue(pvalue);
		}
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		;
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		;
	}

	@Override
	public void setEnabled(final boolean state) {
		super.setEnabled(state);
	}

	@Override
	public void setMaximumSize(final Dimension d) {
		super.setMaximumSize(d);
	}

	@Override
	public void setMinimumSize(final Dimension d) {
		super.setMinimumSize(d);
	}

	@Override
	public void setVisible(final boolean state) {
		super.setVisible(state);
	}

	@Override
	public void setBounds(final int x, final int y, final int w, final int h) {
		super.setBounds(x, y, w, h);
	}

	@Override
	public void setLocation(final int x, final int y) {
		super.setLocation(x, y);
	}

	// methods of ChangeListener
	@Override
	public void stateChanged(final ChangeEvent e) {
		;
	}

	/**
	 * Decodes an encoded string constant of this class.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int key;
			switch (i % 7) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 119;
				break;
			case 4:
				key = 64;
				break;
			case 5:
				key = 90;
				break;
			default:
				key = 103;
				break;
			}
			chars[i] = (char) (chars[i] ^ (38 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
