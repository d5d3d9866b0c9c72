/*
 * Imports a model file in two ways: importModel converts it to an intermediate output file, reads
 * that file through a Pipeline into a Model and writes it with an ImportWriter, while convertFile
 * saves the converted model straight beside a chosen output file. Both begin with checkLicense and
 * return early (null or false) when activation fails. The shared static flag activated makes
 * activation run at most once after it succeeds. Messages, property keys and library names come
 * from the STRINGS table, which the static initializer fills once. Elapsed time since the start of
 * each call is logged after the license step and at the end.
 */
package unnamed;

import cadex.Base_Settings;
import cadex.Base_Settings$Id;
import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

public class ModelImporter extends ImporterBase {
    /**
     * Set only after a successful LicenseManager.Activate and never reset, so later checkLicense
     * calls return true without activating again.
     */
    private static boolean activated = false;
    /**
     * Indexed by fixed positions throughout the class; the static block fills it before any method
     * can run.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[41];
        // Next free slot in decoded; each finished entry is stored here and the slot then advances
        // by one.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 8;
        int key = 88;
        boolean secondPart = false;
        int index = -1;
        while (index + 1 < dataLength) {
            index++;
            // Each entry is a run of partLength characters starting at index; the character right
            // after the run gives the length of the next entry.
            char[] chars = data.substring(index, index + partLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                // Each character is XORed with key XOR a mask picked by position modulo 7, so
                // position 8 uses the same mask as position 1; with key 88 and mask 100 the XOR
                // value is 60.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            index += partLength;
            // While data remains, the character at index is read as the next entry length and
            // decoding continues.
            if (index < dataLength) {
                partLength = data.charAt(index);
                continue;
            }
            // After the first block runs out, one second block is decoded with key 11 and a first
            // entry length of 27; secondPart ends the loop once that block is done.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = 27;
            key = 11;
            secondPart = true;
            index = -1;
        }
        STRINGS = decoded;
    }

    /** The registered settings. */
    public static Settings[] getTokens() {
        return Holder.settings.getAll();
    }

    /**
     * Synchronized so two callers cannot load the libraries at once; returns true only when every
     * loadLibrary call in the try block succeeds.
     */
    public static synchronized boolean loadNativeLibraries() {
        // This system property is logged first and, in debug mode, used to list where each library
        // file was expected.
        final String values = System.getProperty(STRINGS[2]);
        Log.logger.debug(STRINGS[39], values);
        boolean result = false;
        try {
            System.loadLibrary(STRINGS[15]);
            System.loadLibrary(STRINGS[22]);
            System.loadLibrary(STRINGS[32]);
            System.loadLibrary(STRINGS[11]);
            System.loadLibrary(STRINGS[12]);
            System.loadLibrary(STRINGS[13]);
            System.loadLibrary(STRINGS[36]);
            System.loadLibrary(STRINGS[30]);
            System.loadLibrary(STRINGS[10]);
            System.loadLibrary(STRINGS[34]);
            System.loadLibrary(STRINGS[8]);
            System.loadLibrary(STRINGS[37]);
            System.loadLibrary(STRINGS[35]);
            System.loadLibrary(STRINGS[14]);
            System.loadLibrary(STRINGS[0]);
            result = true;
        } catch (UnsatisfiedLinkError e) {
            // In debug mode, each piece of the property is resolved against a platform-specific
            // file name plus ReportExporter.formatAt's suffix, and that path is logged with
            // whether it exists.
            if (Environment.isDebug()) {
                for (String value : values.split("")) {
                    final Path resolve = Paths
                            .get(value)
                            .resolve((PlatformInfo.isWindows()
                                    ? STRINGS[25]
                                    : STRINGS[31])+ReportExporter.formatAt.getSuffix());
                    Log.logger.error(String.format(STRINGS[18], resolve, resolve.toFile().exists()));
                }
                Log.logger.error(STRINGS[26] + e);
                Log.logger.error(Log.stackTrace(e));
                Log.logger.error("");
            }
            // These errors are logged whether or not debug mode is on; result stays false.
            Log.logger.error(STRINGS[5]);
            Log.logger.error(String.format(STRINGS[33], Log.stackTrace(e)));
            Log.logger.error("");
        }
        return result;
    }

    public static boolean checkLicense() {
        if (activated) {
            return true;
        }
        else {
            // Log.logger can be null at this point, so the failure falls back to standard error.
            if (!LicenseManager.Activate(STRINGS[19])) {
                if (Log.logger != null) Log.logger.error(STRINGS[3]);
                else System.err.println(STRINGS[9]);
                return false;
            }
            activated = true;
            return true;
        }
    }

    public static Model importModel(final ExportOptions exportOptions) {
        final File file = exportOptions.getFile();
        final String name = file.getName();
        final long currentTimeMillis = System.currentTimeMillis();
        // When the license check fails the method returns null before any conversion work or temp
        // files are created.
        if (!checkLicense()) {
            Log.logger.info(STRINGS[24]);
            return null;
        }
        final long currentTimeMillis2 = System.currentTimeMillis();
        Log.logger.info(STRINGS[27] + (currentTimeMillis2 - currentTimeMillis));
        Log.logger.info(String.format(STRINGS[28], file));
        final boolean saveAssert = true;
        final boolean importUV = true;
        ModelData_Model target = new ModelData_Model();
        Document3 document = exportOptions.getDocument();
        Options options;
        // With no document, options stay null and are passed on as null to both the converter and
        // the pipeline.
        if (document == null)
            options = null;
        else
            options = document.getOptions();
        ModelConverter2 converter = new ModelConverter2(file.toString(), exportOptions, target, options);
        // Turns on exceptions in the library's process-wide default settings before converting;
        // convertFile does the same.
        Base_Settings.Default().SetValue(Base_Settings$Id.UseExceptions, true);
        // exportModel produces the output file that is read below; if it reports failure the
        // method returns null at once.
        if (!converter.exportModel(name, target, saveAssert, importUV, exportOptions))
            return null;
        final boolean processed = !exportOptions.isRaw();
        Model load = null;
        // The whole converter output is read into memory; originalBytes keeps these bytes because
        // allBytes may be replaced below.
        try (FileInputStream fileInputStream = new FileInputStream(converter.getOutputFile())) {
            byte[] allBytes = fileInputStream.readAllBytes();
            BinaryReader reader = new BinaryReader(new ByteArrayInputStream(allBytes));
            byte[] originalBytes = allBytes;
            Pipeline pipeline = new Pipeline(Context.getInstance(), options);
            PipelineOptions pipelineOptions = new PipelineOptions();
            pipelineOptions.raw = exportOptions.isRaw();
            pipelineOptions.document = document;
            pipelineOptions.processed = processed;
            pipeline.setOptions(pipelineOptions);
            pipeline.read(reader);
            load = pipeline.getResult().get(STRINGS[6], Model.class);
            // When the converter changed the model, export info is attached and allBytes is
            // re-serialized from the loaded model, so the writer gets the new bytes while
            // info.data is later reset to the converter's original bytes.
            if (load != null && converter.isModified()) {
                final Format format = Format.of(document.getFormatId());
                final ExportInfo exportInfo = ExportFactory.create(file.toPath(), format, options);
                exportInfo.generator = STRINGS[21];
                exportInfo.data = allBytes;
                exportInfo.units = converter.getUnits();
                exportInfo.orientation = converter.getOrientation();
                load.setExportInfo(exportInfo);
                allBytes = Exporter.toBytes(load, true, true, false, converter.getUnits(), converter.getOrientation());
            }
            // The writer runs even when the pipeline produced no model; the null return just after
            // it leaves the try block before the temp-file cleanup further down.
            final ImportWriter writer = new ImportWriter(load, null, FileFormat.MSZ, true, exportOptions.isRaw(), true, exportOptions.getMode(), false, document, null, exportOptions.getDestination(), exportOptions.getMetadata(), allBytes, true, pipeline.getMaterials(), pipeline.getTextures(), null);
            writer.setExtraFiles(converter.getPathMap());
            writer.write();
            if (load == null) {
                return null;
            }
            final ExportInfo info = load.getExportInfo();
            info.data = originalBytes;
            info.modified = converter.isModified();
        }
        catch (Exception ex2) {
            Log.logger.error(STRINGS[29]);
            Log.logger.error(Log.stackTrace(ex2));
        }
        // The converter output file is deleted later on the Swing event thread rather than right
        // away.
        SwingUtilities.invokeLater(() -> FileOps.delete(converter.getOutputFile()));
        // The pair holds a temporary path and a flag; that path is deleted only when the flag is
        // true.
        final Pair pair = converter.getTempPathInfo();
        if (pair != null && (Boolean) pair.getValue())
            FileOps.delete(((Path) pair.getKey()).toFile());
        final long currentTimeMillis3 = System.currentTimeMillis();
        final String extension = FilenameUtils.getExtension(file.toString());
        Log.logger.info(String.format(STRINGS[1], extension.toUpperCase(), file));
        // Logs total time from the start of the call, including the license check.
        Log.logger.info(STRINGS[4] + extension.toUpperCase() + STRINGS[16] + (currentTimeMillis3 - currentTimeMillis));
        return load;
    }

    @Override
    public ImportResult createResult() {
        // Always throws, so results come only from the static methods.
        throw new LicenseException();
    }

    /**
     * Converts the source file named in exportOptions and saves the model beside output; returns
     * false on license or conversion failure, otherwise true.
     */
    public static boolean convertFile(final ExportOptions exportOptions, final File output) {
        final File source = exportOptions.getFile();
        final long currentTimeMillis = System.currentTimeMillis();
        if (!checkLicense()) {
            Log.logger.info(STRINGS[38]);
            return false;
        }
        final long currentTimeMillis2 = System.currentTimeMillis();
        Log.logger.info(STRINGS[20] + (currentTimeMillis2 - currentTimeMillis));
        Log.logger.info(String.format(STRINGS[23], source));
        boolean saveAssert = true;
        boolean converterUV = true;

        ModelData_Model target = new ModelData_Model();
        Document3 document = exportOptions.getDocument();
        Options options;
        if (document == null)
            options = null;
        else
            options = document.getOptions();

        ModelConverter2 converter2 = new ModelConverter2(source.toString(), exportOptions, target, options);
        Base_Settings.Default().SetValue(Base_Settings$Id.UseExceptions, true);
        // Progress starts at -1 and is set to 1 once saving finishes.
        final ProgressListener progressListener = Clock.createListener(null, STRINGS[17], Float.valueOf(-1.0f));
        Model model = converter2.exportToFile(output, target, saveAssert, converterUV, exportOptions, progressListener);

        if (model == null) {
            return false;
        }

        try {
            // ontoFile is output's path without its extension, in the same directory; for example
            // /out/part.stp gives /out/part.
            String baseName = FilenameUtils.getBaseName(output.getName());
            File ontoFile = output.getParentFile().toPath().resolve(baseName).toFile();
            // Each extra file from the converter's path map is copied under ontoFile, placed by
            // the parent of its mapped path.
            if (converter2.getPathMap().size() > 0) {
                Iterator<Map.Entry<Path, Path>> iterator = converter2.getPathMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Path, Path> entry = iterator.next();
                    Path key = entry.getKey();
                    Path parent = entry.getValue().getParent();
                    DiagnosticReport.copyIntoDirectory(key, ontoFile.toPath(), parent);
                }
            }

            if (ontoFile == null) {
                Log.logger.error(STRINGS[40]);
                return false;
            }

            // The model is saved first, then the report file moves from output to ontoFile.
            Exporter.save(model, ontoFile);
            DiagnosticReport.moveReportFile(output, "", ontoFile, progressListener);

            progressListener.accept(1.f, "");
        } catch (IOException e ) {
            Log.logger.error(STRINGS[7] + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }
}
