/*
 * Validates a column source and keeps its values as a name list. The constructor runs checkErrors,
 * which logs an info line with the column label and error lines through the owning checker's
 * reporter, then copies every value into names whether or not errors were found. isValid is true
 * only when no error was logged and at least two names were collected. Callers should check
 * isValid before getFirstName.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ReportSummary
{
	public final boolean isValid;
	public final List<ChangeEvent2> records;
	public final List<String> ids;
	public final List<String> names;
	public final List<String> messages;
	/**
	 * Its reporter receives every log line written by checkErrors.
	 */
	final DuplicateNameCheck owner;
	
	public ReportSummary(DuplicateNameCheck checker, ColumnSource columnSource)
	{
		owner = checker;
		records = new ArrayList<ChangeEvent2>();
		ids = new ArrayList<String>();
		names = new ArrayList<String>();
		messages = new ArrayList<String>();
		boolean pass = !checkErrors(columnSource);
		
		names.addAll(columnSource.getValues());
		// Two or more names are needed, so a single clean value still yields false.
		isValid = (pass && names.size() >= 2);
	}
	
	/**
	 * names.get(0) throws IndexOutOfBoundsException on an empty list, so callers should check
	 * isValid first.
	 */
	public String getFirstName()
	{
		return names.get(0);
	}
	
	/**
	 * Returns true when any error was logged.
	 */
	private boolean checkErrors(ColumnSource columnSource)
	{
		StringBuilder builder = new StringBuilder(new Messages(strings[0]).toString());
		
		builder.append(strings[3]);
		builder.append(columnSource.getLabel().toString());
		
		Settings[] allSettings = Options.getAllSettings();
		
		owner.reporter.add(LogLevel.INFO.getLevel(), builder.toString());
		
		boolean error = false;
		List<String> values = columnSource.getValues();
		
		if (values.isEmpty() || values.contains(null))
		{
			owner.reporter.add(LogLevel.ERROR.getLevel(), new Messages(strings[1]).toString());
			error = true;
			
			// When no settings exist, the count check below is skipped after the first error.
			if (allSettings == null)
			{
				return error;
			}
		}
		
		// Flags a mismatch between the number of values read and the count the source reports.
		if (values.size() != columnSource.getCount())
		{
			owner.reporter.add(LogLevel.ERROR.getLevel(), new Messages(strings[2]).toString());
			error = true;
		}
		
		return error;
	}
	
	/**
	 * Filled once at class load; entries are used by index as message keys.
	 */
	private static final String[] strings;
	
	static
	{
		String[] strs = new String[4];
		int idx = 0;
		
		// decodes the string table
		int[] mask = {42, 22, 69, 2, 112, 23, 68};
		String data = "";
		int length = data.length();
		char chunk = '\u001c';
		int pos = -1;
		int seed = 99;
		boolean lastPart = false;
		
		while (pos + 1 < length)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunk).toCharArray();
			int index = 0;
			
			do
			{
				chars[index] = (char) (chars[index] ^ (seed ^ mask[index % 7]));
				index++;
			}
			while (index < chars.length);
			
			strs[idx++] = new String(chars).intern();
			pos += chunk;
			
			if (pos < length)
			{
				chunk = data.charAt(pos);
				continue;
			}
			
			if (lastPart)
			{
				break;
			}
			
			lastPart = true;
			data = "";
			length = data.length();
			chunk = '\u001d';
			pos = -1;
			seed = 77;
		}
		
		strings = strs;
	}
}
