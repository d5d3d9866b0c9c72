/*
 * Turns command-line arguments into an option object and then checks its settings before a run.
 * fromArgs sorts each argument by matching its lower-cased form against entries of a decoded
 * string table, sets flags, a number and up to four paths, and gives leftover arguments to the
 * required paths not yet set. run then checks the paths, prompting on the console for the first
 * two while interactive, and fills in a default number. It then splits records into valid ones and
 * contradictions and asks for confirmation. The static block must build the string table before
 * any of this runs.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class OptionParser
{
	/**
	 * NaN marks "no value given", so any real number, including zero, counts as parsed.
	 */
	public boolean hasParsedValue()
	{
		return !Double.isNaN(parsedValue);
	}

	static final double NEG_HALF_PI = Math.PI * -0.5d;
	
	/**
	 * Stays NaN until a value option supplies a number; run replaces NaN with NEG_HALF_PI unless
	 * forceFlag is set.
	 */
	double parsedValue = Double.NaN;
	Path primaryPath = null;
	Path secondaryPath = null;
	Path tertiaryPath = null;
	Path quaternaryPath = null;
	
	/**
	 * Starts true and is cleared by any of four flag spellings; when false, run never reads from
	 * the console.
	 */
	boolean interactive = true;
	public boolean enabled = false;
	boolean forceFlag = false;
	
	public double threshold = 0.5d;
	
	/**
	 * Picks one of four path fields by identifier, prints the assignment first and throws for an
	 * unknown identifier. The first two branches also demand that the file already exists.
	 */
	public void assignPath( String identifier, Path path, PrintStream out )
	throws IllegalArgumentException
	{
		boolean fileExists = path.toFile().exists();
		out.println( MessageFormat.format( strings[ 48 ], identifier, path ) );
		Path previousPath;
		if ( identifier.equals( strings[ 12 ] ) )
		{
			if ( !fileExists )
				throw new IllegalArgumentException( strings[ 43 ] + path );
			previousPath = primaryPath;
			primaryPath = path;
		}
		else if ( identifier.equals( strings[ 42 ] ) )
		{
			if ( !fileExists )
				throw new IllegalArgumentException( strings[ 34 ] + path );
			previousPath = secondaryPath;
			secondaryPath = path;
		}
		else if ( identifier.equals( strings[ 61 ] ) )
		{
			previousPath = tertiaryPath;
			tertiaryPath = path;
		}
		else if ( identifier.equals( strings[ 36 ] ) )
		{
			previousPath = quaternaryPath;
			quaternaryPath = path;
		}
		else
			throw new IllegalArgumentException( strings[ 1 ] + identifier );
		
		// a path may only be assigned once
		if ( !CollectionUtil.isNull( previousPath ) )
			throw new IllegalArgumentException( strings[ 13 ] + path + strings[ 5 ] + identifier + strings[ 47 ] + previousPath );
	}
	
	/**
	 * Returns null instead of throwing: an option missing its value or any
	 * IllegalArgumentException is printed to out and swallowed.
	 */
	public static OptionParser fromArgs( String[] args, PrintStream out )
	{
		List< String > argPool = CollectionUtil.listOf( args );
		// A mutable copy in a fixed order, so the loop at the end can hand out path keys by
		// position; named path options remove their key by value.
		List< String > required = new LinkedList<>(
			CollectionUtil.listOf( new String[] {
					strings[ 25 ],
					strings[ 21 ],
					strings[ 65 ],
					strings[ 19 ]
			} ) );
		OptionParser optionParser = new OptionParser();
		List< String > orphanedArgs = new LinkedList<>();

		// Kept outside the loop so the catch block can report the last argument read.
		String arg = "";
		try
		{
			Iterator< String > argumentIterator = argPool.iterator();
			while ( argumentIterator.hasNext() )
			{
				arg = argumentIterator.next();
				String lowerArg = arg.toLowerCase();
				if ( lowerArg.equals( strings[ 28 ] ) || lowerArg.equals( strings[ 54 ] ) )
				{
					optionParser.enabled = true;
				}
				else if ( lowerArg.equals( strings[ 55 ] ) || lowerArg.equals( strings[ 14 ] )
						|| lowerArg.equals( strings[ 45 ] ) || lowerArg.equals( strings[ 26 ] ) )
				{
					optionParser.interactive = false;
				}
				else if ( lowerArg.equals( strings[ 39 ] ) || lowerArg.equals( strings[ 38 ] )
						|| lowerArg.equals( strings[ 23 ] ) )
				{
					// only one value may be given
					String valueArg = argumentIterator.next();
					if ( optionParser.hasParsedValue() )
						throw new IllegalArgumentException( strings[ 20 ] + valueArg + strings[ 6 ] + optionParser.parsedValue );
					
					out.println( strings[ 24 ] + valueArg );
					// One case-insensitive word sets forceFlag instead of a number, and
					// parsedValue stays NaN.
					if ( valueArg.equalsIgnoreCase( strings[ 2 ] ) )
						optionParser.forceFlag = true;
					else
						optionParser.parsedValue = NumberParser.parse( valueArg );
				}
				else if ( lowerArg.equals( strings[ 62 ] ) || lowerArg.equals( strings[ 37 ] )
						|| lowerArg.equals( strings[ 60 ] ) )
				{
					optionParser.assignPath( strings[ 25 ], Paths.get( argumentIterator.next() ), out );
					required.remove( strings[ 25 ] );
				}
				else if ( lowerArg.equals( strings[ 15 ] ) || lowerArg.equals( strings[ 51 ] )
						|| lowerArg.equals( strings[ 53 ] ) )
				{
					optionParser.assignPath( strings[ 21 ], Paths.get( argumentIterator.next() ), out );
					required.remove( strings[ 21 ] );
				}
				else if ( lowerArg.equals( strings[ 50 ] ) || lowerArg.equals( strings[ 9 ] )
						|| lowerArg.equals( strings[ 64 ] ) )
				{
					optionParser.assignPath( strings[ 65 ], Paths.get( argumentIterator.next() ), out );
					required.remove( strings[ 65 ] );
				}
				else if ( lowerArg.equals( strings[ 57 ] ) || lowerArg.equals( strings[ 16 ] )
						|| lowerArg.equals( strings[ 3 ] ) || lowerArg.equals( strings[ 66 ] ) )
				{
					optionParser.assignPath( strings[ 19 ], Paths.get( argumentIterator.next() ), out );
					required.remove( strings[ 19 ] );
				}
				else if ( lowerArg.equals( strings[ 52 ] ) )
				{
					// Passes the current threshold, starting at 0.5, as the second argument to
					// parse.
					optionParser.threshold = NumberParser.parse( argumentIterator.next(), optionParser.threshold );
				}
				else
				{
					orphanedArgs.add( arg );
				}
			}
	
			// unnamed arguments fill the paths that are still missing, in order
			for ( String strayArg : orphanedArgs )
			{
				if ( CollectionUtil.isEmpty( required ) )
					throw new IllegalArgumentException( strings[ 31 ] + strayArg + strings[ 11 ] );
				optionParser.assignPath( required.remove( 0 ), Paths.get( strayArg ), out );
			}
			
			return optionParser;
		}
		catch ( NoSuchElementException outOfArguments )
		{
			out.println( strings[ 49 ] + arg + strings[ 33 ] );
		}
		catch ( IllegalArgumentException incohesiveArguments )
		{
			out.println( incohesiveArguments.getMessage() );
		}
		
		return null;
	}
	
	/**
	 * Filled by run with the valid records, plus the contradictions when forceFlag is set.
	 */
	List< Record > entries;
	
	/**
	 * Returns FAIL when either of the first two paths is still invalid after prompting, or on an
	 * IOException. It returns SKIP when the user declines confirmation and SUCCESS otherwise.
	 */
	public ResultCode run( PrintStream out, InputStream in )
	{
		out.println( strings[ 32 ] );
		
		try
		{
			boolean primaryValid;
			// The assignment inside the condition keeps the latest check result. When not
			// interactive, the loop stops after one failed check and that false result leads to
			// FAIL below.
			while ( !( primaryValid = checkPath( out, primaryPath, strings[ 10 ] ) ) && interactive )
			{
				out.println( strings[ 59 ] );
				primaryPath = Paths.get( ConsoleInput.readLine( in ).replaceAll( "", "" ) );
			}
			boolean secondaryValid;
			while ( !( secondaryValid = checkPath( out, secondaryPath, strings[ 41 ] ) ) && interactive )
			{
				out.println( strings[ 46 ] );
				secondaryPath = Paths.get( ConsoleInput.readLine( in ).replaceAll( "", "" ) );
			}
			
			if ( !secondaryValid || !primaryValid )
				return ResultCode.FAIL;
			
			// These results are ignored; the last two paths are optional and are only reported.
			checkPath( out, tertiaryPath, strings[ 40 ] );
			checkPath( out, quaternaryPath, strings[ 67 ] );
			
			if ( !hasParsedValue() )
			{
				out.println();
				out.print( strings[ 68 ] );
				if ( forceFlag )
					out.println( strings[ 63 ] );
				else
				{
					out.println( strings[ 4 ] );
					// Default of -π/2, about -1.5708, used only when no number was given and force
					// was not set.
					parsedValue = NEG_HALF_PI;
				}
				out.println();
			}
			
			out.println( strings[ 22 ] );
			Map< Boolean, List< Record > > partitioned = Record.partitionValid( this );
			// computeIfAbsent makes sure both lists exist even if the partition lacks a key, so
			// size() and addAll are safe here.
			entries = partitioned.computeIfAbsent( true, key -> new ArrayList<>() );
			List< Record > contradictions = partitioned.computeIfAbsent( false, key -> new ArrayList<>() );
		
			out.printf( strings[ 17 ], entries.size() + contradictions.size() );
			if ( CollectionUtil.isEmpty( contradictions ) )
				out.println( strings[ 30 ] );
			else if ( forceFlag )
			{
				out.println( contradictions.size() + strings[ 7 ] );
				entries.addAll( contradictions );
			}
			else
			{
				out.println( contradictions.size() + strings[ 8 ] );
				 out.println( 
					 contradictions
					 .parallelStream()
					 .map( Record::getArchive )
					 .map( Archive::toString )
					 .collect( Collectors.joining( strings[ 35 ], strings[ 58 ], "" ) )
				 );
			}
		}
		catch ( IOException e )
		{
			return ResultCode.FAIL;
		}
		
		out.println();
		
		try
		{
			// confirm is given true as its default, and SKIP is returned only when it yields
			// false.
			if ( interactive && !ConsoleInput.confirm( strings[ 29 ], true, out, in ) )
			{
				return ResultCode.SKIP;
			}
		}
		catch ( IOException e )
		{
			return ResultCode.FAIL;
		}
		
		return ResultCode.SUCCESS;
	}

/**
 * Prints one status line in every case, and reports true only for a non-null path whose file
 * exists.
 */
private boolean checkPath( PrintStream out, Path onePath, String identifier )
{
	if ( CollectionUtil.isNull( onePath ) )
	{
		out.println( strings[ 27 ] + identifier + "" ); //$NON-NLS-1$
		return false;
	}
	
	if ( !onePath.toFile().exists() )
	{
		out.println( strings[ 44 ] + identifier + strings[ 0 ] + onePath );
		return false;
	}
	
	out.println( strings[ 18 ] + identifier + strings[ 56 ] + onePath );
	return true;
}

/**
 * These four alias the table entries 25, 21, 19 and 65, the same keys fromArgs hands to
 * assignPath.
 */
private static final String FIRST_PATH_KEY;
private static final String SECOND_PATH_KEY;
private static final String THIRD_PATH_KEY;
private static final String FOURTH_PATH_KEY;

private static final String[] strings;
static
{
	// Decodes the string table from two blobs; each blob is a sequence of
	// length-prefixed segments XOR-masked with the blob's key and a 7-step pattern.
	String[] decoded = new String[69];
	int count = 0;
	String blob = "";
	int blobLength = blob.length();
	int segmentLength = 17;
	int position = -1;
	int key = 14;
	boolean secondBlob = false;
	while (position + 1 < blobLength)
	{
		position++;
		char[] charArray = blob.substring(position, position + segmentLength).toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
			case 0:
				mask = 16;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 95;
				break;
			case 3:
				mask = 83;
				break;
			case 4:
				mask = 73;
				break;
			case 5:
				mask = 84;
				break;
			default:
				mask = 100;
				break;
			}
			// Each char is XORed with key ^ mask. For example, in the first blob (key 14) the char
			// at index 0 is XORed with 14 ^ 16 = 30.
			charArray[index] = (char) (charArray[index] ^ (key ^ mask));
			index++;
		}
		while (index < charArray.length);
		
		decoded[count++] = new String(charArray).intern();
		position += segmentLength;
		if (position < blobLength)
		{
			// The char after a segment is read as the length of the next segment, and the
			// position++ at the loop top steps past that char.
			segmentLength = blob.charAt(position);
			continue;
		}
		if (secondBlob)
			break;
		
		blob = "";
		blobLength = blob.length();
		// Resets the decoder for the second blob with its own first segment length and key. The
		// secondBlob flag stops the loop once that blob is used up.
		segmentLength = 19;
		position = -1;
		key = 17;
		secondBlob = true;
	}
	
	strings = decoded;
	SECOND_PATH_KEY = strings[21];
	FIRST_PATH_KEY = strings[25];
	FOURTH_PATH_KEY = strings[19];
	THIRD_PATH_KEY = strings[65];
}

}
