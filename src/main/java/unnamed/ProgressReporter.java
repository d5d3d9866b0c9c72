/*
 * Reports progress to the console for a ProgressListener. Text lines go through Log.logger unless
 * the environment is quiet. When the constructor gets log=true, a HelpInfo also collects key/value
 * pairs. setProgress clamps a percentage and draws a 50-cell text bar on System.out through
 * printBar. startTime marks construction or the last resetTimer call, and elapsedTime measures
 * from it. The GUI-facing methods do nothing or return null, zero or an empty string.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class ProgressReporter implements ProgressListener
{
	/**
	 * Null unless the constructor was given log=true; logPair and flushLogger check hasLogger
	 * before using it.
	 */
	@Nullable2
	protected final HelpInfo logger;
	
	/**
	 * Start time in millis since epoch.
	 */
	protected long startTime;

	/**
	 * Last accepted percentage, kept in the range 0 to 100 by setProgress.
	 */
	float progress;
	protected StringBuilder buffer = new StringBuilder();

	/**
	 * Message templates indexed by position in printProgress, logPair, printBar and the
	 * constructor; filled once by the static block below.
	 */
	private static final String[] strings;
	static
	{
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 17;
		int pos = -1;
		int key = 7;
		boolean lastPart = false;
		// Each pass reads one part of partLength chars, transforms it and stores it as the next
		// array entry.
		while (pos + 1 < packedLength)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0:
					mask = 21; break;
				case 1:
					mask = 127; break;
				case 2:
					mask = 4; break;
				case 3:
					mask = 48; break;
				case 4:
					mask = 53; break;
				case 5:
					mask = 107; break;
				default:
					mask = 72; break;
				}
				// Each char is XORed with the key combined with a mask chosen by the char's
				// position modulo 7, so the masks repeat every seven chars.
				chars[j] = (char)(chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			// The char right after a part gives the length of the next part, so parts can differ
			// in size.
			if (pos < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			// After the first packed source runs out, a second source with its own key and length
			// is read once; lastPart then stops the loop.
			if (lastPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 7;
			pos = -1;
			key = 21;
			lastPart = true;
		}
		strings = decoded;
	}
	
	@Override
	public void setTitle(String text)
	{
	}

	@Override
	public void logLine(@Nullable2 String text)
	{
		if (!Environment.isQuiet())
		{
			Log.logger.info(text);
		}
    }

	/**
	 * The pair goes to the logger when one exists; it is also logged through Log.logger when there
	 * is no logger or when Clock.current() is null.
	 */
	@Override
	public void logPair(String key, String value)
	{
		String clock = Clock.current();

		if (hasLogger())
		{
			logger.addPair(key, value);

			if (clock != null)
			{
				return;
			}
		}

		Log.logger.info(strings[3], key, value);
	}
	
	@Override
	public GaugeWidget getNothing() { return null; }

	@Override
	public AbstractButton getButton() { return null; }
	
	public ProgressReporter() { this(false); }

	public ProgressReporter(boolean log) { this(log, null); }
	
	public ProgressReporter(boolean log, @Nullable2 String title) { this(log, title, null); }
	
	/**
	 * The other constructors chain into this one with null defaults; the title is logged through a
	 * template, and the message only when not blank.
	 */
	public ProgressReporter(boolean log, @Nullable2 String title, @Nullable2 String message)
	{
		this.logger = log ? new HelpInfo() : null;

		if (title != null)
		{
			Log.logger.info(strings[4], title);
		}

		if (!CollectionUtil.isBlank(message))
		{
			Log.logger.info(message);
		}

		// resetTimer is final, so no subclass override runs here before subclass fields are set.
		resetTimer();
        
        if (Settings.current() == null)
        {
            Clock.setCurrent("");
        }
	}
	
	@Override
	public void setCount(int newCount) {}
	
	@Override
	public int getCount() { return 0; }
	
	/**
	 * Default null.
	 */
	@Override
	public Owner2 getOwner()
    {
        return null;
	}
	
	@Override
	public String getText() { return ""; }
	
	@Override
	public void printProgress()
	{
		if (isVerbose())
		{
			System.out.print(strings[0] + getLogger().getText());
		}
	}
	
	/**
	 * Flush the logger, if any.
	 */
	@Override
	public void flushLogger()
	{
		if (hasLogger())
		{
			logger.flush();
		}
	}
	
	/**
	 * Return true if has logger.
	 * @return Whether a logger is present.
	 */
	private boolean hasLogger()
	{
		return logger != null;
	}

	
	/**
	 * A negative value returns false and leaves progress unchanged; otherwise the value is capped
	 * at 100, e.g. 130 becomes 100 and draws a full bar; a null argument fails on unboxing.
	 */
	@Override
	public boolean setProgress(Float percentage)
	{
		if (percentage >= 0)
		{
			progress = Math.min(100, percentage);
			
			ProgressReporter.printBar(progress, 100);
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Fills scale cells out of 50 and appends the truncated percentage, e.g. current 37.5 of total
	 * 100 gives 18 filled cells and 37.
	 */
	public static void printBar(float current, int total)
	{
		final int width = 50; // width of the progress bar
		
		String clock = Clock.current();

		int scale = (int)((double) current / total * width);
		StringBuilder str = new StringBuilder();

		str.append(strings[1]);

		if (clock == null)
		{
			Settings.register(new Settings[4]);
		}

		for (int i = 0; i < width; i++)
		{
			if (i < scale)
			{
				str.append("");
				
				// Without a clock each filled cell gets an extra space, so the bar is printed
				// wider.
				if (clock == null)
				{
					str.append(" ");
				}
			}
			else
			{
				str.append(" ");
			}
		}
		
		str.append(strings[2]);
		str.append(((int)((double) current / total * 100.0))).append("");
		System.out.print(str.toString());
		
		// The line ends only when current exactly equals total, so later bars keep printing on the
		// same line.
		if (current == total)
		{
			System.out.println();
		}
	}

	
	@Override
	public float getProgress()
	{
		return progress;
	}
	
	@Override
	@Nullable2
	public HelpInfo getLogger()
	{
        return logger;
	}
	
	// Gui
	// ---------------------------------------------------------------- //
	@Override
	public Component getComponent(Locator locator)
	{
		return null;
	}
	
	@Override
	public void clearView()
	{
	}
	
	@Override
	public void setSubtitle(String subtitle)
	{
	}
	
	@Override
	public void setHeaders(String[] headers)
	{
	}
	
	@Override
	public void setRows(String[] rows)
	{
	}

	@Override
	public final void resetTimer()
	{
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public long getStartTime()
	{
		return startTime;
	}
	
	/**
	 * Milliseconds since construction or the last resetTimer call.
	 */
	@Override
	public long elapsedTime()
	{
		long endTime = System.currentTimeMillis();
		return endTime - startTime;
	}

	@Override
	public void logInfo(String text)
	{
		Log.logger.info(text);
	}
	
	@Override
	public List<String> getLines()
	{
		return null;
	}
    
}
