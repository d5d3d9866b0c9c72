package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import geom.Matrix;
import geom.Matrix4;
import geom.Vector33;
import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportExporter {
	
	private static final String[] stringTable;
	
	private static final Locale defaultLocale;
	
	/**
	 * Number of decimal places for formatting values during export.
	 */
	private static final int decimalPlaces = 5;
	
	public static final Messages unitLengthC;
	public static final Messages unitAreaD;
	public static final Messages unitVolumeE;
	public static final Messages unitMassF;
	public static final Messages unitAngleG;
	public static final Messages unitTimeH;
	public static final Messages unitSpeedI;
	public static final Messages unitForceJ;
	public static final Messages unitPressureK;
	public static final Messages unitEnergyL;
	public static final Messages unitPowerM;
	public static final Messages unitDensityN;
	public static final Messages unitTorqueO;
	public static final Messages unitFlowP;
	public static final Messages unitTempQ;
	public static final Messages unitRateR;
	public static final Messages unitMiscS;
	public static final String labelT;
	public static final String labelU;
	public static final String labelV;
	public static final String labelW;
	public static final String labelX;
	public static final String EMPTY = "";
	public static final String EMPTY_Z = "";
	public static final String EMPTY_A = "";
	public static final String NEWLINE = "\n";
	public static final String headerC;
	public static final String LINE_SEPARATOR;
	public static final String TAB = "\t";
	public static final String headerF;
	public static final FileFilter3 formatG;
	/** The format a project import writes its page tree in. */
	public static final FileFormat OUTPUT_FORMAT = FileFormat.RVM;
	/** The format of a page that a remote caller sends without an extension: that of page trees. */
	public static final FileFormat STANDARD = OUTPUT_FORMAT;
	public static final FileFilter3 formatH;
	public static final FileFilter3 formatI;
	public static final FileFilter3 formatJ;
	public static final FileFilter3 formatK;
	public static final FileFilter3 formatL;
	public static final FileFilter3 formatM;
	public static final FileFilter3 formatN;
	public static final FileFilter3 formatO;
	public static final FileFilter3 formatP;
	public static final FileFilter3 formatQ;
	public static final FileFilter3 formatR;
	public static final FileFilter3 formatS;
	public static final FileFilter3 formatT;
	public static final FileFilter3 formatU;
	public static final FileFilter3 formatV;
	public static final FileFilter3 formatW;
	public static final FileFilter3 formatX;
	public static final FileFilter3 formatY;
	public static final FileFilter3 formatZ;
	public static final FileFilter3 formatAa;
	public static final FileFilter3 formatAb;
	public static final FileFilter3 formatAc;
	public static final FileFilter3 formatAd;
	public static final FileFilter3 formatAe;
	public static final FileFilter3 formatAf;
	public static final FileFilter3 formatAg;
	public static final FileFilter3 formatAh;
	public static final FileFilter3 formatAi;
	public static final FileFilter3 formatAj;
	public static final FileFilter3 formatAk;
	public static final FileFilter3 formatAl;
	public static final FileFilter3 formatAm;
	public static final FileFilter3 formatAn;
	public static final FileFilter3 formatAo;
	public static final FileFilter3 formatAp;
	public static final FileFilter3 formatAq;
	public static final FileFilter3 formatAr;
	public static final FileFilter3 formatAs;
	public static final FileFilter3 formatAt;
	// the CAD kinds the reader plug-ins open (CadReaderPlugins); no table entry gives their extensions
	public static final FileFilter3 STEP_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 STP_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 IFC_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 STL_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 VRML_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 COLLADA_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 PARASOLID_TEXT_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 PARASOLID_BINARY_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 SOLIDWORKS_PART_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 SOLIDWORKS_ASSEMBLY_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 FBX_FILTER = new FileFilter3((String) null);
	public static final FileFilter3 DXF_FILTER = new FileFilter3((String) null);
	
	public static final ElementType[] defaultTypes;
	
	private ReportExporter() {
	}
	
	public static boolean exportXml(File file, FieldEvent root, Matrix transform) {
		try {
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			final Document document = documentBuilder.newDocument();
			final Element rootElement = document.createElement(ReportExporter.stringTable[52]);
			document.appendChild(rootElement);
			if (root instanceof Model) {
				((Model) root).forEachModel((Consumer<Model>) childModel -> {
					Element modelElement = document.createElement(childModel.getName());
					rootElement.appendChild(modelElement);
				});
			}
			for (final ChangeEvent2 change : Model.collectEvents(root)) {
				final Element childElement = document.createElement(change.getTypeName());
				rootElement.appendChild(childElement);
			}
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(ReportExporter.stringTable[94], ReportExporter.stringTable[10]);
			transformer.setOutputProperty(ReportExporter.stringTable[85], "");
			transformer.transform(new javax.xml.transform.dom.DOMSource(document), new javax.xml.transform.stream.StreamResult(file));
			return true;
		}
		catch (ParserConfigurationException | TransformerException e1) {
			Log.logger.debug(Log.stackTrace(e1));
			return false;
		}
	}
	
	private static Charset defaultCharset() {
		return Charset.forName(ReportExporter.stringTable[24]);
	}
	
	public static BufferedWriter newWriter(Path path) throws IOException {
		return new BufferedWriter(new FileWriter(resolveFile(path), defaultCharset()));
	}
	
	private static File resolveFile(Path path) {
		return formatH.appendExtension(path, true).toFile();
	}
	
	public static BufferedReader newReader(Path path) throws IOException {
		return new BufferedReader(new FileReader(resolveFile(path), defaultCharset()));
	}
	
	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, defaultCharset());
	}
	
	public static boolean writeAllXml(final Path dir, final Map<String, List<ChangeEvent2>> map) {
		for (final Map.Entry<String, List<ChangeEvent2>> entry : map.entrySet()) {
			final String name = entry.getKey();
			final List<ChangeEvent2> list = entry.getValue();
			Log.logger.info(ReportExporter.stringTable[16], name);
			if (!Exporter.export(dir, name, list, Constants.DEFAULT)) {
				Log.logger.error(ReportExporter.stringTable[66], name);
				return false;
			}
		}
		return true;
	}
	
	public static void putFormatted(final Check key, final Object value, final Map<Check, String> map) {
		map.put(key, formatValue(value, ReportExporter.defaultLocale, decimalPlaces));
	}
	
	public static String formatValue(final Object value, final Locale locale, final int precision) {
		if (value == null) {
			return null;
		}
		String result;
		if (value instanceof Measure<?>) {
			final Measure<?> j = (Measure<?>)value;
			result = formatQuantity(j, locale, precision);
		}
		else if (value instanceof Color) {
			final Color color = (Color)value;
			result = ColorUtil.toText(color);
		}
		else if (value instanceof Number) {
			final Number num = (Number)value;
			if (ColorUtil.isIntegral(num)) {
				result = num.toString();
			}
			else {
				result = NumberFormatter.format(num, precision, 1, locale);
			}
		}
		else if (value instanceof FileCleaner) {
			final FileCleaner formattable = (FileCleaner)value;
			result = formattable.toString();
		}
		else if (value instanceof String) {
			final String str = (String)value;
			return str;
		}
		else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
			return value.toString();
		}
		else {
			Log.logger.error(ReportExporter.stringTable[124], value);
			result = value.toString();
		}
		return CollectionUtil.sanitize(result);
	}
	
	private static String formatQuantity(final Measure<?> quantity, final Locale locale, final int precision) {
		final UnitKind kind = quantity.getKind();
		switch (kind) {
			case LENGTH:
				return quantity.convertTo(LengthUnit.METRE).format(precision, locale);
			case SURFACE:
				return quantity.convertTo(AreaUnit.METRE2).format(precision, locale);
			case VOLUME:
				return quantity.convertTo(VolumeUnit.METRE3).format(precision, locale);
			case ANGLE:
				return quantity.convertTo(AngleUnit.RADIAN).format(precision, locale);
			case TIME:
				return quantity.convertTo(TimeUnit2.SECONDS).format(precision, locale);
			default:
				return quantity.format(precision, locale);
		}
	}
	
	public static Map<String, List<ChangeEvent2>> groupByName(final FieldEvent root) {
		return groupByName(Model.collectEvents(root));
	}
	
	public static Map<String, List<ChangeEvent2>> groupByName(final List<ChangeEvent2> events) {
		final Map<String, List<ChangeEvent2>> byGroup = new HashMap<String, List<ChangeEvent2>>();
		if (events != null) {
			for (final ChangeEvent2 change : events) {
				final String typeName = change.getTypeName();
				List<ChangeEvent2> changeList;
				if (byGroup.get(typeName) == null) {
					changeList = new ArrayList<ChangeEvent2>();
					byGroup.put(typeName, changeList);
				}
				else {
					changeList = byGroup.get(typeName);
				}
				changeList.add(change);
			}
		}
		return byGroup;
	}
	
	public static boolean exportWithColors(final File file, final FieldEvent root, final ArrayList<Color> colorStack, final Matrix transform) {
		final List<String> lines = new ArrayList<String>();
		final Context2 context = Context2.getInstance();
		lines.add(String.valueOf(ReportExporter.stringTable[55]) + context.getTitle() + ReportExporter.stringTable[39] + context.getVersion() + "");
		lines.add("");
		lines.add(new SimpleDateFormat(ReportExporter.stringTable[65]).format(new Date()));
		lines.add(ReportExporter.stringTable[6]);
		lines.add(ReportExporter.stringTable[113]);
		lines.add(ReportExporter.stringTable[13]);
		lines.add(ReportExporter.stringTable[115]);
		lines.add(ReportExporter.stringTable[34]);
		lines.add("" + root.getName());
		root.appendColoredLines(lines, 0, root, colorStack, transform);
		lines.add(ReportExporter.stringTable[14]);
		lines.add(ReportExporter.stringTable[96]);
		lines.add("");
		final String content = String.join("\n", lines);
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(content);
		}
		catch (IOException e) {
			Log.logger.error(String.valueOf(ReportExporter.stringTable[100]) + Log.stackTrace(e));
			return false;
		}
		return true;
	}
	
	public static boolean isSupportedType(final ElementType type) {
		return FileFormat.MSZ.equals(type) || FileFormat.VSZ.equals(type);
	}
	
	public static boolean isSupportedHandle(final FileFilter2 handle) {
		return FileFormat.MSZ.matches(handle) || FileFormat.VSZ.matches(handle);
	}
	
	/** Whether the program reads files of the kind. */
	public static boolean accepts(final FileFilter3 kind) {
		return FileGroup.GROUP.getReader(kind) != null;
	}
	
	/** Whether the reader's files are the program's own packages, whose content is checked already. */
	public static boolean isVerified(final LoadResult2 reader) {
		return reader != null && isSupportedType(reader.getType());
	}
	
	public static boolean exportDefault(final File file, final FieldEvent root, final Matrix transform) {
		final ArrayList<Color> colorStack = new ArrayList<Color>(64);
		colorStack.add(null);
		return exportWithColors(file, root, colorStack, transform);
	}
	
	public static void export(final File file, final FieldEvent root, final Matrix transform, final boolean flag) {
		exportText(file, root, transform, flag);
	}
	
	public static boolean exportText(final File file, final FieldEvent root, final Matrix transform, final boolean flag) {
		final SimpleDateFormat format = new SimpleDateFormat(ReportExporter.stringTable[78]);
		final List<String> lines = new ArrayList<String>();
		String application = AppConfig.getDefaultApplication();
		final AppConfig config = AppConfig.getInstance();
		if (config != null) {
			application = String.valueOf(config.getApplicationName()) + "" + config.getApplicationVersion();
		}
		lines.add(ReportExporter.stringTable[37]);
		lines.add(ReportExporter.stringTable[20] + Context2.getInstance().getTitle());
		lines.add(ReportExporter.stringTable[109]);
		lines.add(ReportExporter.stringTable[80]);
		lines.add(ReportExporter.stringTable[60] + format.format(new Date()));
		lines.add(ReportExporter.stringTable[73] + application);
		lines.add(ReportExporter.stringTable[41]);
		lines.add(ReportExporter.stringTable[120]);
		root.appendTextLines(lines, 0, root, transform, ReportExporter.stringTable[7], flag);
		boolean written = false;
		final String content = String.join("\n", lines);
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(content);
			written = true;
		}
		catch (IOException e) {
			Log.logger.error(String.valueOf(ReportExporter.stringTable[53]) + Log.stackTrace(e));
		}
		boolean segmentsWritten = true;
		Model model = null;
		final List<Element2> elementList = new ArrayList<Element2>();
		if (root instanceof Element2) {
			final Element2 element = (Element2)root;
			model = element.getModel();
			elementList.add((Element2)root);
		}
		else if (root instanceof Model) {
			((Model)root).forEachElement(dElement -> {
				if (dElement instanceof Element2) {
					elementList.add((Element2)dElement);
				}
			});
			model = (Model)root;
		}
		if (!CollectionUtil.isEmpty((Collection<?>) elementList) && model != null) {
			boolean hasSegments = false;
			final List<String> segmentLines = new ArrayList<String>();
			segmentLines.add(ReportExporter.stringTable[25]);
			segmentLines.add(ReportExporter.stringTable[99] + Context2.getInstance().getTitle());
			segmentLines.add(ReportExporter.stringTable[58]);
			segmentLines.add(ReportExporter.stringTable[21]);
			segmentLines.add(ReportExporter.stringTable[47] + format.format(new Date()));
			segmentLines.add(ReportExporter.stringTable[59] + application);
			segmentLines.add(ReportExporter.stringTable[97]);
			for (final Element2 element2 : elementList) {
				if (!element2.isExported()) {
					continue;
				}
				final List<?> contour = element2.getContour(false);
				if (CollectionUtil.isEmpty((Collection<?>) contour) || contour.size() < 2) {
					continue;
				}
				hasSegments = true;
				final Model category = element2.getModel();
				final String categoryShort = category.getPath().relativeTo(model.getPath());
				final String type = element2.getName().replaceAll(" ", "");
				String info = String.valueOf(ReportExporter.stringTable[57]) + "" + type + ReportExporter.TAB + ReportExporter.stringTable[116] + ReportExporter.EMPTY_Z + categoryShort + ReportExporter.EMPTY_Z;
				String name = cleanText(element2.getDescription());
				if (!CollectionUtil.isBlank(name)) {
					name = name.replace(ReportExporter.EMPTY_Z, "");
					info = String.valueOf(info) + ReportExporter.TAB + ReportExporter.stringTable[76] + ReportExporter.EMPTY_Z + name + ReportExporter.EMPTY_Z;
				}
				segmentLines.add(info);
				// a closed contour also gets the segment from the last point back to the first
				for (int j = 0, size = contour.size() + (element2.isClosed() ? 1 : 0); j < size - 1; ++j) {
					final Vector33 vA = new Vector33((Tuple3f) contour.get(j));
					final Vector33 vB = new Vector33((Tuple3f) contour.get((j + 1) % contour.size()));
					segmentLines.add(String.valueOf(ReportExporter.stringTable[48]) + ReportExporter.TAB + ReportExporter.stringTable[126] + formatPoint(vA, element2.getDocument(), transform, null) + ReportExporter.TAB + ReportExporter.stringTable[46] + formatPoint(vB, element2.getDocument(), transform, null) + ReportExporter.TAB + ReportExporter.stringTable[43] + ReportExporter.EMPTY + formatScaled(2.0f * element2.getRadius(false), transform) + ReportExporter.EMPTY);
				}
			}
			if (hasSegments) {
				final String basePath = FileOps.removeExtension(file.getAbsolutePath());
				final String segmentsFileName = String.valueOf(basePath) + ReportExporter.stringTable[63];
				final File segmentsFile = new File(segmentsFileName);
				final String segmentsContent = String.join("\n", segmentLines);
				try (final BufferedWriter segmentsWriter = new BufferedWriter(new FileWriter(segmentsFile))) {
					segmentsWriter.write(segmentsContent);
				}
				catch (IOException e) {
					Log.logger.error(String.valueOf(ReportExporter.stringTable[103]) + Log.stackTrace(e));
					segmentsWritten = false;
				}
			}
		}
		return written && segmentsWritten;
	}
	
	public static String formatName(final String name, final int n, final FieldEvent node, final boolean withPrefix) {
		final String baseName = (!CollectionUtil.isBlank(name)) ? name : ChangeEvent2.defaultName(n);
		String partremove = new StringBuilder().append(CollectionUtil.normalize(baseName)).toString();
		if (withPrefix && node instanceof Model) {
			partremove = String.valueOf(((Model) node).buildPrefix(node, withPrefix)) + partremove;
		}
		partremove = partremove.replaceAll(" ", "");
		return partremove;
	}
	
	public static String cleanText(final String text) {
		return (text != null) ? CollectionUtil.normalize(text.replace("\n", ReportExporter.EMPTY_Z)) : ReportExporter.EMPTY_Z;
	}
	
	public static String formatPoint(final Vector33 vec, final Document4 header, final Matrix transform, final String name) {
		final Vector33 v = MatrixUtil.transform(new Vector33(vec), transform);
		final float f1 = (float)v.x * 1000.0f;
		final float f2 = (float)v.y * 1000.0f;
		final float f3 = (float)v.z * 1000.0f;
		final boolean flag = CollectionUtil.isBlank(name);
		return String.valueOf(ReportExporter.stringTable[75]) + String.format(Locale.US, ReportExporter.stringTable[127], f1) + ReportExporter.stringTable[62] + ReportExporter.stringTable[61] + String.format(Locale.US, ReportExporter.stringTable[19], f2) + ReportExporter.stringTable[27] + ReportExporter.stringTable[125] + String.format(Locale.US, ReportExporter.stringTable[19], f3) + ReportExporter.stringTable[9] + (flag ? EMPTY_Z : (String.valueOf(ReportExporter.stringTable[106]) + name));
	}
	
	public static String formatVector(final Matrix4 offset, final Matrix transform, final Document4 header) {
		final Matrix m1 = AngleUtil.combine(new Object[] { transform, offset });
		final Matrix m2 = AngleUtil.multiply(new Matrix[] { header.getTransform(false), m1 });
		return MatrixUtil.format(new Matrix4(m2), true, false);
	}
	
	public static String formatDouble(final double value) {
		final double rounded = AngleUtil2.round(value);
		return String.valueOf(String.format(Locale.US, ReportExporter.stringTable[19], rounded)) + ReportExporter.stringTable[123];
	}
	
	public static String formatScaled(final double value, final Matrix transform) {
		final double globalScale = (transform != null) ? transform.getScale() : 1.0;
		final double scale = globalScale * value * 1000.0;
		return String.valueOf(String.format(Locale.US, ReportExporter.stringTable[19], scale)) + ReportExporter.stringTable[44];
	}
	
	public static String resolveCode(final String material) {
		final String upper = material.toUpperCase();
		if (upper.equals(ReportExporter.stringTable[121])) {
			return ReportExporter.stringTable[79];
		}
		if (upper.equals(ReportExporter.stringTable[15])) {
			return ReportExporter.stringTable[119];
		}
		if (upper.equals(ReportExporter.stringTable[119])) {
			return ReportExporter.stringTable[3];
		}
		return ReportExporter.stringTable[79];
	}

	public static boolean writeAllText(final Path dir, final Map<String, List<ChangeEvent2>> map) {
		for (final Map.Entry<String, List<ChangeEvent2>> entry : map.entrySet()) {
			if (!writeFileXml(dir, entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	public static boolean writeAllBinary(final Path dir, final Map<String, List<ChangeEvent2>> map) {
		for (final Map.Entry<String, List<ChangeEvent2>> entry : map.entrySet()) {
			if (!writeFileText(dir, entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	public static boolean compareFiles(final File exportFile, final Path dir) {
		final Path outputPath = exportFile.toPath().resolve(ReportExporter.stringTable[118]);
		if (CollectionUtil.isNull(dir) || !dir.toFile().exists()) {
			Log.logger.error(String.valueOf(ReportExporter.stringTable[42]) + dir);
			return false;
		}
		if (!FileOps.ensureExists(outputPath, true)) {
			return false;
		}
		if (ConsoleInput.run(dir.toString(), exportFile.toString(), outputPath.toString()) == 0) {
			return true;
		}
		return false;
	}

	public static boolean writeFileXml(final Path dir, final String name, final List<ChangeEvent2> list) {
		if (list.isEmpty()) {
			return true;
		}
		final ChangeEvent2 thisChange = list.get(0);
		if (!thisChange.isXmlExportable()) {
			return true;
		}
		final File file = dir.resolve(formatG.toFileName(name, true)).toFile();
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(String.valueOf(Comment.INSTANCE.prefix()) + ReportExporter.stringTable[114] + DateFormatter.currentTimestamp() + "\n");
			final StringBuilder append = new StringBuilder(String.valueOf(Comment.INSTANCE.prefix())).append(CollectionUtil.join("\t", thisChange.getHeaderColumns())).append(ReportExporter.stringTable[86]);
			writer.write(append.toString());
			for (final ChangeEvent2 c : list) {
				c.writeXml(writer);
			}
		}
		catch (IOException e) {
			Log.logger.error(String.valueOf(ReportExporter.stringTable[81]) + Log.stackTrace(e));
			return false;
		}
		return true;
	}

	public static boolean writeFileText(final Path dir, final String name, final List<ChangeEvent2> list) {
		if (list.isEmpty()) {
			return true;
		}
		final ChangeEvent2 thisChange = list.get(0);
		if (!thisChange.isTextExportable()) {
			return true;
		}
		final File file = dir.resolve(ReportExporter.formatI.toFileName(name, true)).toFile();
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(String.valueOf(Header.INSTANCE.prefix()) + Header.INSTANCE.format(ReportExporter.stringTable[102], DateFormatter.currentTimestamp()) + "\n");
			writer.write("\n");
			for (final ChangeEvent2 c : list) {
				c.writeText(writer);
			}
		}
		catch (IOException e) {
			Log.logger.error(String.valueOf(ReportExporter.stringTable[89]) + Log.stackTrace(e));
			return false;
		}
		return true;
	}

	public static boolean exportBinary(final File file, final FieldEvent root, final Matrix transform) {
		try (FileSink sink = new FileSink(file)) {
			final List<ChangeEvent2> data = Model.collectEvents(root);
			if (data != null) {
				for (final ChangeEvent2 d : data) {
					d.writeBinary(sink, transform);
				}
			}
		}
		catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
		return true;
	}

	public static boolean exportAll(final File file, final FieldEvent root, Matrix transform, boolean zeroedOrigin) {
		final boolean flag = exportText(file, root, transform, zeroedOrigin);
		return flag;
	}

	public static boolean exportUnsupported(final File file, final FieldEvent root, final Matrix transform) {
		return false;
	}
	
	/**
	 * Decodes one encoded block into the string table. The block is a sequence of parts;
	 * the first part has three characters, every later part is preceded by a character
	 * holding its length. Each character is XOR-masked with the block key and a position mask.
	 */
	private static int decodeBlock(final String data, final int key, final String[] table, int count) {
		final int length = data.length();
		char partLength = '\u0003';
		int position = -1;
		while (position + 1 < length) {
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += partLength;
			if (position >= length) {
				return count;
			}
			partLength = data.charAt(position);
		}
		return count;
	}
	
	private static int mask(final int index) {
		switch (index % 7) {
			case 0:
				return 7;
			case 1:
				return 109;
			case 2:
				return 110;
			case 3:
				return 127;
			case 4:
				return 103;
			case 5:
				return 109;
			default:
				return 41;
		}
	}
	
	static {
		final String[] table = new String[132];
		final int count = decodeBlock("", 88, table, 0);
		decodeBlock("", 105, table, count);
		stringTable = table;
		labelT = stringTable[101];
		labelU = stringTable[129];
		labelV = stringTable[88];
		labelW = stringTable[69];
		labelX = stringTable[111];
		headerC = ReportExporter.stringTable[38];
		headerF = ReportExporter.stringTable[40];
		
		defaultLocale = Locale.FRENCH;
		
		unitLengthC = new Messages(stringTable[87]);
		unitAreaD = new Messages(stringTable[93]);
		unitVolumeE = new Messages(stringTable[18]);
		unitMassF = new Messages(stringTable[31]);
		unitAngleG = new Messages(stringTable[112]);
		unitTimeH = new Messages(stringTable[50]);
		unitSpeedI = new Messages(stringTable[83]);
		unitForceJ = new Messages(stringTable[56]);
		unitPressureK = new Messages(stringTable[8]);
		unitEnergyL = new Messages(stringTable[90]);
		unitPowerM = new Messages(stringTable[67]);
		unitDensityN = new Messages(stringTable[51]);
		unitTorqueO = new Messages(stringTable[45]);
		unitFlowP = new Messages(stringTable[30]);
		unitTempQ = new Messages(stringTable[95]);
		unitRateR = new Messages(stringTable[32]);
		unitMiscS = new Messages(stringTable[104]);
		LINE_SEPARATOR = System.lineSeparator();
		formatG = new FileFilter3(ReportExporter.stringTable[64]);
		formatH = new FileFilter3(ReportExporter.stringTable[68]);
		formatI = new FileFilter3(ReportExporter.stringTable[4]);
		formatJ = new FileFilter3(ReportExporter.stringTable[70]);
		formatK = new FileFilter3(ReportExporter.stringTable[92]);
		formatL = new FileFilter3(ReportExporter.stringTable[98]);
		formatM = new FileFilter3(ReportExporter.stringTable[77]);
		formatN = new FileFilter3(ReportExporter.stringTable[0]);
		formatO = new FileFilter3(ReportExporter.stringTable[28]);
		formatP = new FileFilter3(ReportExporter.stringTable[91]);
		formatQ = new FileFilter3(ReportExporter.stringTable[117]);
		formatR = new FileFilter3(ReportExporter.stringTable[110]);
		formatS = new FileFilter3(ReportExporter.stringTable[11]);
		formatT = new FileFilter3(ReportExporter.stringTable[128]);
		formatU = new FileFilter3(ReportExporter.stringTable[23]);
		formatV = new FileFilter3(ReportExporter.stringTable[2]);
		formatW = new FileFilter3(ReportExporter.stringTable[71]);
		formatX = new FileFilter3(ReportExporter.stringTable[54]);
		formatY = new FileFilter3(ReportExporter.stringTable[12]);
		formatZ = new FileFilter3(ReportExporter.stringTable[22]);
		formatAa = new FileFilter3(ReportExporter.stringTable[35]);
		formatAb = new FileFilter3(ReportExporter.stringTable[105]);
		formatAc = new FileFilter3(ReportExporter.stringTable[5]);
		formatAd = new FileFilter3(ReportExporter.stringTable[26]);
		formatAe = new FileFilter3(ReportExporter.stringTable[36]);
		formatAf = new FileFilter3(ReportExporter.stringTable[1]);
		formatAg = new FileFilter3(ReportExporter.stringTable[74]);
		formatAh = new FileFilter3(ReportExporter.stringTable[130]);
		formatAi = new FileFilter3(ReportExporter.stringTable[17]);
		formatAj = new FileFilter3(ReportExporter.stringTable[72]);
		formatAk = new FileFilter3(ReportExporter.stringTable[122]);
		formatAl = new FileFilter3(ReportExporter.stringTable[82]);
		formatAm = new FileFilter3(ReportExporter.stringTable[107]);
		formatAn = new FileFilter3(ReportExporter.stringTable[108]);
		formatAo = new FileFilter3(ReportExporter.stringTable[131]);
		formatAp = new FileFilter3(ReportExporter.stringTable[84]);
		formatAq = new FileFilter3(ReportExporter.stringTable[33]);
		formatAr = new FileFilter3(ReportExporter.stringTable[29]);
		formatAs = new FileFilter3(ReportExporter.stringTable[49]);
		formatAt = PlatformInfo.isWindows() ? ReportExporter.formatAr : ReportExporter.formatAs;
		
		defaultTypes = new ElementType[] { ElementType.DEFAULT };
	}
}
