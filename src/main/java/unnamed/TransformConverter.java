/*
 * Copies a source file into an output folder and applies a pose, read from a text file, to that
 * copy. main checks the arguments and that both input files exist, then builds the destination
 * from the source name and either the given folder or a subfolder beside the source. An instance
 * then runs convert, which turns the pose into a Matrix through readTransform and hands it to
 * TransformXmlWriter. User-facing text comes from the messages table built by the static
 * initializer, and every path through main ends in exit.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;

import geom.Matrix;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

public class TransformConverter {
	
	/**
	 * The constructor sets all three paths, and only convert reads them.
	 */
	private Path sourcePath;
	private Path transformPath;
	private Path destPath;
	
	private static final String[] messages;

	static {
		String[] value = new String[21];
		// The second call starts at the count the first one returned, so both blocks fill one
		// array without overlapping.
		int count = unpack("", 21, 125, value, 0);
		unpack("", 18, 103, value, count);
		messages = value;
	}

	// Splits a packed block into length-prefixed parts and decodes each of them
	private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
		// The first part's length is firstLength, and each later length is the char code just
		// after the previous part. For example, firstLength 3 and "abc" followed by char 2 and
		// "de" give the parts "abc" and "de".
		int length = firstLength;
		int index = 0;
		while (index < packed.length()) {
			target[count++] = decode(packed.substring(index, index + length), key);
			index += length;
			// Stopping after the last part avoids reading a length prefix past the end.
			if (index >= packed.length()) {
				return count;
			}
			length = packed.charAt(index);
			index++;
		}
		return count;
	}

	/**
	 * XORs each char with key and a seven-entry mask chosen by position, so char 7 reuses mask[0],
	 * then interns the result.
	 */
	private static String decode(String encoded, int key) {
		int[] mask = {122, 116, 66, 112, 4, 75, 39};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key ^ mask[i % 7];
		}
		return new String(chars).intern();
	}

	public TransformConverter(Path fbxFilepath, Path transformFilepath, Path destFilePath) {
		sourcePath = fbxFilepath;
		transformPath = transformFilepath;
		destPath = destFilePath;
	}
	/**
	 * @param args args[0] is the file to transform,
	 * args[1] is the pose file,
	 * args[2] is the optional destination folder, by default a folder next to the source file.
	 */
	public static void main(String[] args) {
		System.out.println(messages[10]);
		InputStream is = System.in;
		boolean isError = false;
		Path transformFilepath = null;
		Path sourceFilepath = null;
		Path destPath = null;
		Path destFolder = null;
		Path transformFilename = null;
		// This subfolder is created next to the source when no destination folder is given.
		final String outDirName = messages[11];
		try {
			// exit calls System.exit and never returns, so the code below runs only when at least
			// two arguments are given.
			if (args.length < 2) {
				System.out.println(messages[7]);
				exit(is, true);
			}
			else {
				System.out.print(messages[17]+args[0]+" "+args[1]);
				sourceFilepath = Paths.get(args[0]);
				transformFilepath = Paths.get(args[1]);
				if (args.length >= 3) {
					destFolder = Paths.get(args[2]);
					System.out.print(" "+args[2]);
				}
			}
			// The pose file is checked first, so if both files are missing only the pose error is
			// printed.
			if (!transformFilepath.toFile().exists()) {
				System.out.println(messages[2] + transformFilepath);
				exit(is, true);
			}
			if (!sourceFilepath.toFile().exists()) {
				System.out.println(messages[9] + sourceFilepath);
				exit(is, true);
			}
			transformFilename = sourceFilepath.getFileName();
			if (destFolder == null) {
				// For example, a source /data/a.fbx gives the destination
				// /data/<outDirName>/a.fbx.
				destFolder = Paths.get(sourceFilepath.getParent().toString(), outDirName);
			}
			destPath = Paths.get(destFolder.toString(), transformFilename.toString());
			// mkdirs runs only when the folder is missing; if it fails, the conversion is skipped
			// and the run ends as an error.
			if (! destFolder.toFile().exists() && ! destFolder.toFile().mkdirs()) {
				System.out.println(messages[0] + destFolder);
				isError = true;
			}
			if (!isError) {
				new TransformConverter(sourceFilepath, transformFilepath, destPath).convert();
				FileArchive.delete(sourceFilepath, false);
				FileArchive.delete(destPath, false);
			}
		}
		catch (Exception e) {
			// Any exception from the steps above ends as an error result instead of leaving main.
			isError = true;
			System.err.println(messages[3] + e.getMessage() + messages[1] + e.getStackTrace());
		}
		if (!isError) System.out.println(messages[19]+destPath);
		else System.out.println(messages[8]);
		exit(is, isError);
	}
	
	private static void exit(InputStream is, boolean isError) {
		// On error, waits for Enter on the given stream and then exits with status 1; status 0 is
		// reached only on success.
		if (isError) {
			ConsoleInput.waitForEnter(is, messages[12]);
			System.exit(1);
		}
		System.exit(0);
	}
	
	private void convert() {
		try {
			Matrix transformMatrix = readTransform(transformPath.toFile());
			// When the two paths are equal, nothing is copied and TransformXmlWriter works on the
			// source path itself; REPLACE_EXISTING overwrites any earlier output.
			if (!destPath.equals(sourcePath)) Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING);
			new TransformXmlWriter(destPath).applyPose(transformMatrix);
		}
		catch (IOException | ParseException e) {
			Log.logger.error(messages[5]);
			Log.logger.error(Log.describe(e));
		}
	}

	/**
	 * Reads a pose: a translation line (scaled by 1/1000), a rotation axis line and a rotation angle line.
	 * A leading byte order mark is skipped.
	 */
	private static Matrix readTransform(File file) throws ParseException, FileNotFoundException, IOException {
		Matrix transform;
	    try(InputStream is = new BufferedInputStream(new FileInputStream(file));) {
	        // Look for possible byte order mark
	        is.mark(4);
	        // Reading at most four bytes stays inside the mark limit, so reset works; a file
	        // shorter than that leaves zeros in bom, which match no mark and keep the default
	        // charset.
	        byte[] bom = new byte[4];
	        is.read(bom);
	        // skip counts characters of the decoding reader, not bytes, because it is applied
	        // after reset.
	        int skip = 0;
	        Charset cs = Charset.forName(messages[20]);
	        // If BOM found, take note of the number of characters to skip, and set the character
	        // encoding to use while reading text
	        if (bom[0] == (byte) 0xef && bom[1] == (byte) 0xbb && bom[2] == (byte) 0xbf) {
	        	System.out.println(messages[16]);
	            skip = 3;
	        } else if (bom[0] == (byte) 0xfe && bom[1] == (byte) 0xff) {
	        	System.out.println(messages[18]);
	            // Bytes 0xFE 0xFF are the big-endian 16-bit mark and 0xFF 0xFE the little-endian
	            // one; each selects its own charset name.
	            cs = Charset.forName(messages[6]);
	            skip = 1;
	        } else if (bom[0] == (byte) 0xff && bom[1] == (byte) 0xfe) {
	        	System.out.println(messages[13]);
	            cs = Charset.forName(messages[4]);
	            skip = 1;
	        }
	        // return to the start
	        is.reset();
	        BufferedReader r = new BufferedReader(new InputStreamReader(is, cs));
	        // skip byte order mark
	        if (skip > 0) {
	        	r.skip(skip);
	        }
	        // read from BOM processed file
	        String line = readNonBlankLine(r);
	        // Splitting is on single spaces, so "1  2 3" with a double space gives four tokens and
	        // is rejected.
	        String[] lastRowStrings = line.split(" ");
	        if (lastRowStrings.length != 3) {
	        	throw new IOException(messages[14] + line);
	        }
	        Vector3d lastRow = new Vector3d(NumberParser.parse(lastRowStrings[0]).doubleValue(), NumberParser.parse(lastRowStrings[1]).doubleValue(), NumberParser.parse(lastRowStrings[2]).doubleValue());
	        // For example, 1500 0 -250 becomes 1.5 0 -0.25.
	        lastRow.scale(1f/1000f);
	        line = readNonBlankLine(r);
	        String[] rotAxisStrings = line.split(" ");
	        if (rotAxisStrings.length != 3) {
	        	throw new IOException(messages[15] + line);
	        }
	        Vector3d rotAxis = new Vector3d(NumberParser.parse(rotAxisStrings[0]).doubleValue(), NumberParser.parse(rotAxisStrings[1]).doubleValue(), NumberParser.parse(rotAxisStrings[2]).doubleValue());
	        // The third line holds the angle, which AxisAngle4d takes in radians.
	        double angle = NumberParser.parse(readNonBlankLine(r)).doubleValue();
	        AxisAngle4d aa = new AxisAngle4d(rotAxis, angle);
	        Matrix3d rotation = new Matrix3d();
	        // Matrix3d.set normalizes the axis, so the axis line may have any nonzero length.
	        rotation.set(aa);
	        transform = new Matrix();
	        transform.set(rotation);
	        // The rotation is set first and the scaled translation after it.
	        transform.setTranslation(lastRow);
	    }
		return transform;
	}
	
	private static String readNonBlankLine(BufferedReader reader) throws IOException {
		String output;
		// Repeats until a trimmed line passes both checks, so the caller never gets surrounding
		// spaces that would break its split.
		do {
			output = reader.readLine().trim();
			if (CollectionUtil.isEmpty(output)) continue;
			if (output.startsWith("")) continue;
			break;
		}
		while(true);
		return output;
	}

}
