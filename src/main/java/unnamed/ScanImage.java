/*
 * ScanImage wraps a parent Archive: it copies the parent's state in when built, and linkToParent
 * copies its own state back. Table values are looked up by MetaField first, then EdfField, then
 * the superclass, and an empty string is returned when none of them gives a value. loadColumns
 * reads one row from a ColumnSource, stores recognised keys as properties, and sets values on
 * known columns. locationFor sorts the file into a Location using its paths and the options, and
 * publish and convertAndSave use that Location to decide whether to move or copy files, or to
 * convert and save.
 */
package unnamed;

import annotations.NonNull;
import geom.Matrix;
import patch.Folders;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * An image entry backed by a parent archive.
 */
public class ScanImage extends Archive {

	/**
	 * The parent is held by reference and compared by identity in equals, so state moves between
	 * the two only through the explicit copyFrom calls.
	 */
	@NonNull
	final Archive parent;
	/**
	 * The order of this list is the order in which columns() streams the table columns.
	 */
	private List<Check> columns;
	/**
	 * Filled once by the static initializer; the rest of the class reads entries by fixed index.
	 */
	private static final String[] labels;

	static {
		// Decode the string table
		String[] decoded = new String[40];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Sets the length of the first chunk only; each later chunk length is read from the
		// character that follows the previous chunk.
		char chunkLength = '\r';
		int position = -1;
		int key = 2;
		boolean lastPart = false;
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the position inside the chunk, and each
				// character is XORed with key ^ mask; for example, index 8 gives 8 % 7 = 1, mask
				// 92, and with key 2 the XOR value is 94.
				switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 13;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// This moves position onto the length character of the next chunk, or past the end
			// once the data is used up.
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// When the first segment runs out, decoding starts over on a second segment with key
			// 99 and an initial chunk length of 20, and lastPart stops the loop after that
			// segment.
			if (lastPart)
				break;
			lastPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0014';
			position = -1;
			key = 99;
		}
		labels = decoded;
	}
	
	public ScanImage() {
		this(new Archive());
	}
	
	public ScanImage(@NonNull Archive parent) {
		this.parent = Objects.requireNonNull(parent);
		// parent is assigned before copyFrom, so the field is never null, even if copying reads
		// from it.
		copyFrom(parent);
		
		columns = new ArrayList<>();
		columns.add(FixedColumn.LOC_ID);
		columns.add(PropertyKey2.NAME);
		columns.add(FixedColumn.LOC_STATUS);
		columns.addAll(Arrays.asList(MetaField.values()));
		columns.add(PropertyKey2.COMMENT);
		columns.addAll(Arrays.asList(EdfField.values()));
	}

	/**
	 * If load fails, only the path is recorded; otherwise the loaded data is refreshed.
	 * computeLocation runs in both cases, so location is always set after construction.
	 */
	public ScanImage(@NonNull Path path) {
		this();
		// Load information from the given file
		if (!load(path, false)) {
			setPath(path);
		} else {
			refresh((HelpInfo) null);
		}
		computeLocation();
	}

	@Override
	public boolean equals(Object o) {
		// Equality needs superclass equality and the same parent instance (==), so copies of two
		// equal but distinct archives are not equal; hashCode stays consistent because equal
		// objects share the same parent.
		if (!super.equals(o))
			return false;
		if (!(o instanceof ScanImage))
			return false;
		ScanImage ir = (ScanImage)o;
		if (this.parent != ir.parent)
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), parent);
	}
	
	
	/**
	 * Pushes this image's state into the parent, while adoptParent pulls it the other way; both
	 * always report true.
	 */
	public boolean linkToParent() {
		parent.copyFrom(this);
		return true;
	}
	
	public boolean adoptParent() {
		this.copyFrom(parent);
		return true;
	}
	
	@Override
	public Object valueOf(Check column) {
		// Lookups run in order, MetaField, then EdfField, then the superclass, and the first
		// non-null value wins, so a column that resolves nowhere shows as an empty string rather
		// than null.
		Object value = null;

		// Basic property
		MetaField field = column.unwrap(MetaField.class);
		if (field != null)
			value = typedValue(field);

		// EDF column
		if (value == null) {
			EdfField edfCol = column.unwrap(EdfField.class);
			if (edfCol != null)
				value = edfValue(edfCol);
		}
		
		if (value == null)
			value = super.valueOf(column);
		
		if (value == null)
			return "";
		return value;
	}
	
	private Object typedValue(MetaField field) {
		switch (field) {
		case FILENAME:
		case PATH:
		case EXTENSION:
			// An unconverted image has no converted file yet, so its name, folder and extension
			// come from the original path.
			Path path = location == Location.UNCONVERTED ? getOriginalPath() : getFilePath();
			if (path != null) {
				if (field == MetaField.PATH)
					return path.getParent();
				else 
					if (field == MetaField.FILENAME)
						return FileFilter2.stripExtension(path.getFileName()).toString();
					else
						if (field == MetaField.EXTENSION)
							return FileFilter3.extension(path).toString();
			}
			// A null path falls through to the final null, which valueOf then tries to resolve
			// elsewhere.
			break;
		case TYPE:
			return isOriented() ? labels[4] : labels[6];
		case LEVEL:
			String level = getLevel().getLabel();
			return level;
		case LINKED_LOCATOR:
			Archive loc = getLinkedLocator();
			return loc == null ? null : loc.getId();
		case X:
		case Y:
		case Z:
			Matrix t = MatrixUtil.toMatrix(getTransform());
			// X, Y and Z are the translation entries m03, m13 and m23 of the transform matrix.
			return field == MetaField.X ? t.m03 : (field == MetaField.Y ? t.m13 : Double.valueOf(t.m23));
		case NORTH_ANGLE:
			// Images that are not oriented always report a north angle of 0.
			return isOriented() ? AngleUnits.toDisplay(getNorthAngle()).doubleValue() : 0d;
		case COLOR:
			Color color = getColor();
			return String.format(labels[0], color.getRed(), color.getGreen(), color.getBlue());
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Each EdfField reads a property stored under a fixed label key, and applyField writes several
	 * of the same keys; any constant not listed returns null.
	 */
	private Object edfValue(EdfField field) {
		switch (field) {
			case AQUISITION_DATE:
				return getProperty(labels[28]);
			case EDF_BATIMENT:
				return getProperty(labels[14]);
			case EDF_CNPE:
				return getProperty(labels[23]);
			case EDF_DATESCAN:
				return getProperty(labels[24]);
			case EDF_DED:
				return getProperty(labels[3]);
			case EDF_INDEX:
				return getProperty(labels[21]);
			case EDF_LOCAL:
				return getProperty(labels[18]);
			case EDF_NIVEAU:
				return getProperty(labels[9]);
			case EDF_PALIER:
				return getProperty(labels[30]);
			case EDF_PLANCHER:
				return getProperty(labels[35]);
			case EDF_TRANCHE:
				return getProperty(labels[32]);
			case SCANNER_MODEL:
				return getProperty(labels[16]);
		}
		return null;
	}

	@Override
	public Stream<Check> columns() {
		return columns.stream();
	}
	
	/**
	 * For each column index, the row's value first goes through applyField and Check.register, and
	 * only then is the column looked up. Unknown keys are logged with the image name and skipped;
	 * known ones are set with the false flag.
	 */
	public void loadColumns(List<String> columnNames, ColumnSource properties, int row) {
		// Custom column values found in the table
		int index = 0;
		while (index < columnNames.size()) {
			String key = columnNames.get(index);
			String value = properties.valueAt(row, index);
			
            // Map known keys onto properties
            applyField(key, value);
            Check.register(this, key, value);
            
			// Unknown columns are only reported
			Check column = Check.lookup(key, this);
			if (column == null) {
            	Log.logger.error(new StringBuilder(labels[5]).
            			append(key).append(labels[34]).
            			append(getName()).
            			toString());
			} else {
				setValue(column, value, false);
			}
			
			++index;			
		}

	}
	
	private void applyField(String key, String value) {
		if (key.equals(labels[2])) {
			if (!isOriented())
				return;
			// Skipped for images that are not oriented. Commas become dots, so "12,5" parses as
			// 12.5 before conversion; text that is not a number makes parseDouble throw.
			setNorthAngle(AngleUnits.fromDisplay(Double.parseDouble(value.replace(',', '.'))).doubleValue(), true);
		} else if (key.equals(labels[25])) {
			// Color.decode throws on text it cannot parse. The branches after this one copy the
			// value into a property under a different label key, and unmatched keys are ignored.
			setColor(Color.decode(value));
		} else if (key.equals(labels[20])) {
			setProperty(labels[21], value, false);
		} else if (key.equals(labels[19])) {
			setProperty(labels[10], value, false);
		} else if (key.equals(labels[29])) {
			setProperty(labels[30], value, false);
		} else if (key.equals(labels[26])) {
			setProperty(labels[3], value, false);
		} else if (key.equals(labels[31])) {
			setProperty(labels[18], value, false);
		} else if (key.equals(labels[27])) {
			setProperty(labels[35], value, false);
		} else if (key.equals(labels[36])) {
			setProperty(labels[14], value, false);
		} else if (key.equals(labels[8])) {
			setProperty(labels[9], value, false);
		} else if (key.equals(labels[7])) {
			setProperty(labels[24], value, false);
		} else if (key.equals(labels[1])) {
			setProperty(labels[23], value, false);
		} else if (key.equals(labels[11])) {
			setProperty(labels[32], value, false);
		} else if (key.equals(labels[13])) {
			setProperty(labels[15], value, false);
		}
	}
	
    public void setLocation(Location loc) {
		this.location = loc;
	}

	/**
     * Compute a status for this image
     * @return a new status
     */
    public Location computeLocation() {
    	return locationFor(getOptions());
    }
    
    /**
     * Compute a status based on given options
     * @param options
     * @return a new status
     */
    public Location locationFor(Options options) {
		// A null location becomes UNKNOWN first, so it is returned as is when no branch below
		// applies.
		location = location == null ? Location.UNKNOWN : location;
		
		Path de = getFilePath();
		Path path = getFolder();
		// The image counts as unconverted when its file lies under unconvertedFolder, or when that
		// file is missing but the original file exists.
		if ((de != null && de.startsWith(unconvertedFolder))
				|| ((de == null || !de.toFile().exists()) && getOriginalPath().toFile().exists())) {
			location = Location.UNCONVERTED;
		} else if (options != null) {
			// The RAW subfolder is checked before the publication folder because RAW paths also
			// start with the publication folder and would otherwise be classed as PUBLISHED.
			if (path.startsWith(options.getPublicationFolder().resolve(Folders.RAW)))
				location = Location.LOC_RAW;
			else
				if (path.startsWith(options.getPublicationFolder()))
					location = Location.PUBLISHED;
				else
					if (path.startsWith(options.resolveFolder(true, Folders.DE)))
						location = Location.DE;
					else
						if (path.startsWith(options.resolveFolder(true, Patches.FOLDER))) {
	    					location = Location.PATCH;
						} else if (!hasLocation(Location.UNCONVERTED) && !isTransient()
								&& !path.startsWith(options.getImportFolder())) {
							location = Location.LOC_EXTERNAL;
						}
		} else if (!hasLocation(Location.UNCONVERTED)
				&& !isTransient()
	    		&& (options == null || !path.startsWith(options.getImportFolder())))
			location = Location.LOC_EXTERNAL;
    	return location;
    }

	/**
	 * Names created this way always get volume code 0.
	 */
	public static ScanImage fromString(String name) {
		return create(name, 0);
	}

	/**
	 * Create a ScanImage from its case ID and volume code
	 * @param caseId
	 * @param volumeCode
	 * @return the new ScanImage
	 */
	public static ScanImage create(String caseId, int volumeCode) {
		ScanImage result = new ScanImage(new Archive(caseId));
		result.setItemValue(ItemValue.UHD);
		result.setScaleKind(ScaleKind.UHD);
		result.setVolumeCode(volumeCode);
		result.applyDefaults();
		// The location is set last, after applyDefaults, so the new image starts out UNCONVERTED.
		result.setLocation(Location.UNCONVERTED);
		return result;
	}

	/**
	 * Move the image files to the target folder and mark the image as published.
	 * @param listener a progress listener
	 * @param target the target folder
	 * @return true on success
	 */
	public boolean publish(ProgressListener listener, Path target) {
		// Images that are already published, in DE or in PATCH count as success without moving any
		// file.
		if (hasLocation(Location.PUBLISHED, Location.DE, Location.PATCH))
			return true;
		
		// Needing conversion only produces a warning; publishing still goes ahead.
		boolean convertFiles = OptionsHolder.needsConversion(this);
		if (convertFiles) {
			String msg = String.format(labels[37], this);
			Log.logger.warn(msg);
			listener.warning(msg);
		}

		Path origin = getFolder();
		if (CollectionUtil.isEmpty(origin)
				|| target.equals(origin))
			return false;
		Log.logger.info(new StringBuilder(labels[22]).
				append(origin).append(labels[39]).append(target).toString());

		// The old file path is kept so moveTo can restore it if the file transfer fails.
		Path path = getFilePath();
		if (!moveTo(target))
			return false;
		boolean updated = false;
		// Files are moved only for LOC_RAW images that need no conversion; in every other case the
		// origin is copied and left in place.
		if (convertFiles || !hasLocation(Location.LOC_RAW)) {
			if (AppDirs.copy(origin.toFile(), target.toFile(), true))
				updated = true;
		} else {
			if (AppDirs.move(origin.toFile(), target.toFile(), true))
				updated = true;
		}
		
		if (!updated) {
			// Rolls the path back to its earlier value before reporting failure.
			moveTo(path);
			return updated;
		}
		
		// Update metadata output path
		Path metadataFile = target.resolve(path.getFileName());
		AppDirs.touch(metadataFile.toFile(), true);
		if (save(true)) {
			if (!metadataFile.equals(getFilePath())) {
				AppDirs.markChanged(metadataFile);
			}
		}
		
		// update location, status
		updateStatus(null, getOptions(), null);
		setLocation(Location.PUBLISHED);
		setModified(false);
		return updated;
	}
	
	/**
	 * Convert the image and save it with its parent.
	 * @param converter the converter to use
	 * @param context the current context
	 * @return true on success, false on failure
	 */
	public boolean convertAndSave(Converter converter, Context context) {
		// Nothing to do if already placed or saved
		if (hasLocation(Location.PUBLISHED, Location.DE, Location.LOC_RAW)
				|| isAutoSaved())
			return true;
		// An unconverted image needs a converter. After conversion it is marked modified and
		// pushed to the parent, and the flag is cleared only if saving the options succeeds.
		if (hasLocation(Location.UNCONVERTED)) {
			if (converter == null) {
	    		String msg = labels[17] + this + labels[38];
	        	context.getListener().error(msg);
	        	return false;
			}
			if (!Conversions.convert(this, converter, context))
				return false;
			setModified(true);
			if (!linkToParent())
				return false;
	        if (getOptions().save(context.getListener())) {
	        	setModified(false);
	        	return true;
	        }
	        return false;
		}
		// Any other location, such as UNKNOWN, PATCH or LOC_EXTERNAL, is reported as an error.
		String msg = labels[33] + this + labels[12];
		context.getListener().error(msg);
		return false;
	}

	/**
	 * Create a 'do nothing' ScanImage used to obtain column names.
	 * @return the empty ScanImage
	 */
	public static ScanImage createEmpty() {
		ScanImage metadata = new ScanImage();
		// Disabled, because this instance only serves to expose column names.
		metadata.setEnabled(false);
		return metadata;
	}
}
