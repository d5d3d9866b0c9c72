package unnamed;

import cadex.Collada_Reader;
import cadex.DXF_Reader;
import cadex.FBX_Reader;
import cadex.IFC_Reader;
import cadex.Para_Reader;
import cadex.SLD_Reader;
import cadex.STEP_Reader;
import cadex.STL_Reader;
import cadex.VRML_Reader;

import annotations.Nullable2;
import annotations.Property;

import java.io.File;
import java.io.IOException;
import java.util.List;

@NativeLibrary(directory = "lib/CADExchange/", library = "Plugin_STEP/lib_64bits/CADExchange")
@Property
public class CadReaderPlugins implements CadPlugin {
	public static final FileFilter3[] STEP_FILTERS = new FileFilter3[] { ReportExporter.STEP_FILTER, ReportExporter.STP_FILTER };
	public static final FileFilter3[] IFC_FILTERS = new FileFilter3[] { ReportExporter.IFC_FILTER };
	public static final FileFilter3[] STL_FILTERS = new FileFilter3[] { ReportExporter.STL_FILTER };
	public static final FileFilter3[] VRML_FILTERS = new FileFilter3[] { ReportExporter.VRML_FILTER };
	public static final FileFilter3[] COLLADA_FILTERS = new FileFilter3[] { ReportExporter.COLLADA_FILTER };
	public static final FileFilter3[] PARASOLID_FILTERS = new FileFilter3[] { ReportExporter.PARASOLID_TEXT_FILTER, ReportExporter.PARASOLID_BINARY_FILTER };
	public static final FileFilter3[] SOLIDWORKS_FILTERS = new FileFilter3[] { ReportExporter.SOLIDWORKS_PART_FILTER, ReportExporter.SOLIDWORKS_ASSEMBLY_FILTER };
	public static final FileFilter3[] FBX_FILTERS = new FileFilter3[] { ReportExporter.FBX_FILTER };
	public static final FileFilter3[] DXF_FILTERS = new FileFilter3[] { ReportExporter.DXF_FILTER };
	private static StepReaderPlugin stepPlugin = null;
	private static IfcReaderPlugin ifcPlugin = null;
	private static FbxReaderPlugin fbxPlugin = null;
	private static DxfReaderPlugin dxfPlugin = null;
	private static StlReaderPlugin stlPlugin = null;
	private static VrmlReaderPlugin vrmlPlugin = null;
	private static ColladaReaderPlugin colladaPlugin = null;
	private static ParaReaderPlugin paraPlugin = null;
	private static SldReaderPlugin sldPlugin = null;
	static boolean available = false;
	static ClassLoader pluginClassLoader;

	@Property
	public CadReaderPlugins() {
		super();
	}

	private static Model loadReader(ExportOptions exportOptions, ClassLoader classLoader) {
		File exportFile = exportOptions.getFile();
		String formatName = exportOptions.getFormat().getName();
		Model importedModel = null;
		ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
		boolean switchedClassLoader = false;
		try {
			if (classLoader != null) {
				Thread.currentThread().setContextClassLoader(classLoader);
				switchedClassLoader = true;
			}
			importedModel = ModelImporter.importModel(exportOptions);
			Log.logger.info(formatName + STRINGS[11] + exportFile);
			Log.logger.info(formatName + STRINGS[25] + importedModel);
		} catch (Throwable e) {
			Log.logger.error(formatName + STRINGS[12] + exportFile);
			Log.logger.error(Log.getStackTrace(e));
		} finally {
			if (switchedClassLoader) {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		return importedModel;
	}

	@Override
	public boolean initialize(@Nullable2 Context2 context, @Nullable2 PluginLoader loader) {
		try {
			available = ModelImporter.loadNativeLibraries() && ModelImporter.checkLicense();
			Log.logger.info(STRINGS[13]);
		} catch (Throwable e) {
			Log.logger.error(STRINGS[8]);
			Log.logger.error(Log.getStackTrace(e));
		}
		if (available) {
			try {
				return loadPlugins();
			} catch (Throwable throwable) {
				Log.logger.error(STRINGS[19]);
			}
		} else {
			Log.logger.error(STRINGS[20]);
		}
		return false;
	}

	public static boolean loadPlugins() {
		Settings[] propertiesArray = Holder.settings.getAll();
		if (stepPlugin == null) {
			Log.logger.info(STRINGS[21]);
			stepPlugin = new StepReaderPlugin();
			FileGroup.GROUP.add(stepPlugin);
			ModelConverter2.registerReader(STRINGS[6], STEP_Reader.class);
			ModelConverter2.registerReader(STRINGS[0], STEP_Reader.class);
		}
		if (ifcPlugin == null) {
			Log.logger.info(STRINGS[10]);
			ifcPlugin = new IfcReaderPlugin();
			FileGroup.GROUP.add(ifcPlugin);
			ModelConverter2.registerReader(STRINGS[7], IFC_Reader.class);
		}
		if (stlPlugin == null) {
			Log.logger.info(STRINGS[15]);
			stlPlugin = new StlReaderPlugin();
			FileGroup.GROUP.add(stlPlugin);
			ModelConverter2.registerReader(STRINGS[22], STL_Reader.class);
		}
		if (vrmlPlugin == null) {
			Log.logger.info(STRINGS[3]);
			vrmlPlugin = new VrmlReaderPlugin();
			FileGroup.GROUP.add(vrmlPlugin);
			ModelConverter2.registerReader(STRINGS[14], VRML_Reader.class);
		}
		if (colladaPlugin == null) {
			Log.logger.info(STRINGS[27]);
			colladaPlugin = new ColladaReaderPlugin();
			FileGroup.GROUP.add(colladaPlugin);
			ModelConverter2.registerReader(STRINGS[5], Collada_Reader.class);
		}
		if (paraPlugin == null) {
			Log.logger.info(STRINGS[2]);
			paraPlugin = new ParaReaderPlugin();
			FileGroup.GROUP.add(paraPlugin);
			ModelConverter2.registerReader(STRINGS[28], Para_Reader.class);
			ModelConverter2.registerReader(STRINGS[18], Para_Reader.class);
		}
		if (sldPlugin == null) {
			Log.logger.info(STRINGS[29]);
			sldPlugin = new SldReaderPlugin();
			FileGroup.GROUP.add(sldPlugin);
			ModelConverter2.registerReader(STRINGS[1], SLD_Reader.class);
			ModelConverter2.registerReader(STRINGS[30], SLD_Reader.class);
		}
		if (fbxPlugin == null) {
			Log.logger.info(STRINGS[17]);
			fbxPlugin = new FbxReaderPlugin();
			FileGroup.GROUP.add(fbxPlugin);
			ModelConverter2.registerReader(STRINGS[23], FBX_Reader.class);
		}
		if (dxfPlugin == null) {
			Log.logger.info(STRINGS[9]);
			dxfPlugin = new DxfReaderPlugin();
			FileGroup.GROUP.add(dxfPlugin);
			ModelConverter2.registerReader(STRINGS[16], DXF_Reader.class);
		}
		Log.logger.info(STRINGS[24]);
		if (propertiesArray != null) {
			Settings.apply(propertiesArray);
		}
		return true;
	}

	@Override
	public boolean accepts(File file) {
		return false;
	}

	@Override
	public FlagSet getInputFlags() {
		return new FlagSet(0, 1);
	}

	@Override
	public FlagSet getOutputFlags() {
		return new FlagSet(1, 4, 2, 0);
	}

	@Override
	public void collectFeatures(Object element, List<Result> outputList) {
	}

	public static void main(String[] args) {
		System.out.println(STRINGS[4]);
		System.out.println(STRINGS[26]);
		try {
			System.in.read();
		} catch (IOException e) {
			Log.logger.debug(Log.getStackTrace(e));
		}
	}

	@Override
	public void setClassLoader(ClassLoader classLoader) {
		pluginClassLoader = classLoader;
	}

	@Override
	public boolean isAvailable() {
		return available;
	}

	private static final String[] STRINGS;

	// Decodes the string table: two encoded parts, each a run of length-prefixed chunks.
	static {
		String[] strings = new String[31];
		int stringIndex = 0;
		String encodedString = "";
		int length = encodedString.length();
		char chunkLength = '\u0003';
		int index = -1;
		int key = 21;
		boolean lastPart = false;
		while (index + 1 < length) {
			index++;
			char[] chars = encodedString.substring(index, index + chunkLength).toCharArray();
			for (int xorIndex = 0; xorIndex < chars.length; xorIndex++) {
				int mask;
				switch (xorIndex % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 13;
					break;
				}
				chars[xorIndex] = (char) (chars[xorIndex] ^ (key ^ mask));
			}
			strings[stringIndex++] = new String(chars).intern();
			if ((index += chunkLength) < length) {
				chunkLength = encodedString.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			encodedString = "";
			length = encodedString.length();
			chunkLength = ' ';
			index = -1;
			key = 75;
			lastPart = true;
		}
		STRINGS = strings;
	}
}
