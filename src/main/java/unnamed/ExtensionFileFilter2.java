package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 *
 * Filter out all files except those matching the given suffix; directories
 * are always accepted
 * 
 *
 */
class ExtensionFileFilter2 implements FileFilter{

	private static final String suffix;
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is decoded with the key and a mask that repeats every seven positions
		if (chars.length > 0) do
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 75;
				break;
			case 4:
				mask = 79;
				break;
			case 5:
				mask = 124;
				break;
			default:
				mask = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ (78 ^ mask));
			i++;
		}
		while (i < chars.length);
		suffix = new String(chars).intern() ;
	}

	/** {@inheritDoc} */
	@Override
	public boolean accept(File pathname)
	{
		// show all directories 
		if (!pathname.isDirectory() && !pathname.getName().endsWith(suffix))
			return false;
		
		return true;
	}
}
