/*
 * Accepts every directory and any file whose lower-cased name ends with a suffix decoded once at
 * class load.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class FirstExtensionFilter implements FileFilter {
	private final static String extension;
	static {
		// the suffix is stored encoded
		int[] mask = {96, 2, 112, 32, 60, 24, 3};
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each char is XORed with 93 and with a mask entry that cycles every seven positions.
			chars[i] ^= 93 ^ mask[i % 7];
		}
		extension = new String(chars).intern();
	}
	@Override
	public boolean accept(File pathname) {
		// Only the file name is lower-cased; the decoded suffix is compared exactly as stored.
		if (!pathname.isDirectory() && !(pathname.getName().toLowerCase().endsWith(extension))) {
			return false;
		}
		return true;
	}

}
