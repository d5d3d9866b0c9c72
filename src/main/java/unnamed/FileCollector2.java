package unnamed;

import java.io.File;
import java.util.ArrayList;

public class FileCollector2
{

	/**
	 *
	 * Recursively visits each sub directory, collecting those directories that
	 * contain a marker file. A directory with a marker file is not searched any
	 * further
	 * 
	 * @param dir the directory to search
	 * @return a list of the directories containing a marker file
	 */
	public static ArrayList<File> collectFiles(File dir)
	{
		ArrayList<File> files = new ArrayList<>();
		try
		{
			if (dir.isDirectory())
			{
				if (hasMarkerFile(dir))
				{
					Log.logger.info(strings[0] + dir.getName() + "");
					files.add(dir);
				}
				else
				{
					Log.logger.info(strings[3] + dir.getName());
					// descend into the entries of this directory
					for (File file : dir.listFiles())	
						files.addAll(collectFiles(file));
				}
			}
		}
		catch (NullPointerException e)
		{
			// do nothing
		}
		return files;
	}

	private static boolean hasMarkerFile(File dir) throws NullPointerException
	{
		for (File file : dir.listFiles())
			if (file.isFile() && (

					file.getName().equalsIgnoreCase(dir.getName() + strings[1])

					|| 

					file.getName().equalsIgnoreCase(dir.getName() + strings[2])

					|| 

					file.getName().equalsIgnoreCase(dir.getName() + strings[4])))

				return true;

		return false;
	}

	private static final String[] strings;
	static
	{
		String[] decrypted = new String[5];
		int count = 0;
		String encrypted = "";
		int len = encrypted.length();
		char size = '\u0010';
		int index = -1;
		int key = 39;
		boolean lastBlock = false;
		while (index + 1 < len)
		{
			index++;
			char[] chars = encrypted.substring(index, index + size).toCharArray();
			int i = 0;
			// each character is decoded with the key and a mask that repeats every seven positions
			do
			{
				int mask;
				switch (i % 7)
				{
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 60;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			}
			while (i < chars.length);
			decrypted[count++] = new String(chars).intern();
			if ((index += size) < len)
			{
				size = encrypted.charAt(index);
				continue;
			}
			if (lastBlock)
				break;
			// the remaining strings come from a second block with its own key
			encrypted = "";
			len = encrypted.length();
			size = '\u0016';
			index = -1;
			key = 19;
			lastBlock = true;
		}
		strings = decrypted;
	}
}
