package app.stitch;

import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import annotations.NonNull;
import annotations.Nullable2;
import patch.AppSettings;
import unnamed.AppConfig;
import unnamed.AppDirs;
import unnamed.Archive;
import unnamed.ConsoleInput;
import unnamed.Constants;
import unnamed.EntryFlag;
import unnamed.Environment;
import unnamed.ImageFormat;
import unnamed.Messages;
import unnamed.MessageView;
import unnamed.ProgressListener;

public class StitchJob
{
	// Settings
	
	@NonNull
	public final Path sourceDir;
	
	@NonNull
	public final Path outputDir;
	
	@NonNull
	public final OutputMode outputMode;
	
	public boolean useExposure = true;
	
	public int gridSize = 16;
	
	public int kernelSize = 8;
	
	public int padding = 0;
	
	public int workerCount = 1;
	
	public int minMatches = 2;
	
	public float matchRatio = 0.5f;
	
	public boolean rebuildCache = true;
	
	public int projection = 1;
	
	public int blendMode = 1;
	
	// Extra options, passed on to the tool as a single argument
	@NonNull
	public String extraOptions = "";
	
	// Utils
	
	@NonNull
	public final MessageView progress;
	
	private static final Boolean legacyMode;
	private static final Path baseDir;
	
	private static boolean isLegacyMode()
	{
		return legacyMode;
	}

	public static Path resolveExecutable()
	{
		String state = StitchUtils.getOverride();
		if (Environment.isBundled()) {
			Path exePath = null;
			
			if (isLegacyMode()) {
				exePath = Paths.get(strings[15], strings[29], strings[26], strings[16], strings[3]);
				
				if (state != null) {
					exePath = Paths.get(strings[17], strings[9], strings[18], strings[31],
										strings[27]);
				}
			}
			else {
				exePath = Paths.get(strings[17], strings[9], strings[18], strings[31], strings[27]);
			}
			
			return baseDir.resolve(exePath);
		}
		else {
			return Paths.get(AppConfig.getInstance().getExecutablePath());
		}
	}
	
	public StitchJob(@NonNull Path sourceDir, @NonNull Path outputDir, @Nullable2 OutputMode outputMode,
					 @Nullable2 MessageView view)
	{
		this.sourceDir = Objects.requireNonNull(sourceDir);
		this.outputDir = Objects.requireNonNull(outputDir);
		this.outputMode = outputMode != null ? outputMode : OutputMode.FOLDER;
		this.progress = view != null ? view : Constants.SILENT_VIEW;
	}
	
	public StitchJob(@NonNull Path sourceDir, @NonNull Path outputDir, @Nullable2 OutputMode outputMode)
	{
		this(sourceDir, outputDir, outputMode, null);
	}
	
	public StitchJob(@NonNull Path sourceDir, @NonNull Path outputDir)
	{
		this(sourceDir, outputDir, null);
	}
	
	public int execute()
	{
		if (!validate()) {
			progress.error(strings[23]);
			return -1;
		}
		
		List<String> argsList = new ArrayList<>();
		argsList.add(resolveExecutable().toString());
		argsList.add(sourceDir.toString());
		argsList.add(outputDir.toString());
		argsList.add(outputMode.name().toLowerCase());
		
		if (!isLegacyMode()) {
			argsList.add(strings[33]);
			argsList.add(Boolean.toString(useExposure));

			argsList.add(strings[2]);
			argsList.add(Integer.toString(gridSize));

			argsList.add(strings[6]);
			argsList.add(Integer.toString(kernelSize));

			argsList.add(strings[7]);
			argsList.add(Integer.toString(padding));

			argsList.add(strings[5]);
			argsList.add(Integer.toString(workerCount));

			argsList.add(strings[12]);
			argsList.add(Integer.toString(minMatches));

			argsList.add(strings[10]);
			argsList.add(Float.toString(matchRatio));

			argsList.add(strings[11]);
			argsList.add(Boolean.toString(rebuildCache));

			if (projection != 1) {
				argsList.add(strings[21]);
				argsList.add(Integer.toString(projection));
			}

			if (blendMode != 1) {
				argsList.add(strings[25]);
				argsList.add(Integer.toString(blendMode));
			}

			if (!extraOptions.isEmpty()) {
				argsList.add(strings[4]);
				argsList.add(extraOptions);
			}
		}
		
		StringWriter se = new StringWriter(1000);
		int result = ConsoleInput.run(se, resolveExecutable().getParent().toFile(),
										argsList.toArray(new String[0]));
	
		progress.info(se.toString());
		progress.info(strings[0] + result);
		progress.finish();
		
		return result;
	}
	
	public boolean validate()
	{
		Path exePath = resolveExecutable();
		
		if (!exePath.toFile().exists()){
			progress.error(exePath + strings[24]);
			return false;
		}
		
		if (!sourceDir.toFile().exists()) {
			progress.error(sourceDir + strings[13]);
			return false;
		}
		
		if (!outputDir.toFile().exists()) {
			progress.error(outputDir + strings[13]);
			return false;
		}
		
		if (outputMode == null) {
			return false;
		}
		
		if (gridSize < 1) return false;
		
		if (kernelSize < 1) return false;
		
		if (padding < 0.0f) return false;
		
		if (minMatches < 1) return false;
		
		if (matchRatio < 0.05f) return false;
		
		if (workerCount < 1) return false;
		
		return true;
	}

	public static boolean stitchImage(@NonNull Archive archive)
	{
		AppSettings appSettings = AppSettings.getInstance();
		
		ProgressListener pi = appSettings.startProgress(Messages.get(strings[14]) + strings[30] + archive.getName());
		pi.setMessage(Messages.get(strings[1]));
		boolean wasStitched = stitchImageWithProgress(archive, pi);
		pi.finish();
		
		return wasStitched;
	}
	
	public static boolean stitchImageWithProgress(@NonNull Archive archive, @Nullable2 ProgressListener pi)
	{
		if (archive.isEmpty()) {
			pi.error(strings[32]);
			return false;
		}
		
		Path outDir = null;
		try {
			outDir = AppDirs.createOutputDir(archive.getId(), 100.0f);
		}
		catch (FileAlreadyExistsException ex) {
			pi.fail(ex);
			return false;
		}
		
		Path inDir = archive.getPath();
		if (!archive.isFolder()) {
			String filename = archive.getEntry().getString(EntryFlag.FILE_NAME);
			inDir = inDir.resolve(ImageFormat.JPG.fileName(filename, false));
		}
		
		StitchJob job = new StitchJob(inDir, outDir, archive.isFolder() ? OutputMode.STITCHED_UHD_FOLDER : OutputMode.SINGLE_IMAGE, pi);
		job.useExposure = true;
		
		if (job.execute() != 0) {
			pi.error(strings[28]);
			return false;
		}
		
		return true;
	}
	
	private static final String[] strings;
	static {
		String[] decoded = new String[35];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '!';
		int pos = -1;
		int key = 11;
		boolean secondPart = false;
		
		while (pos + 1 < dataLength) {
			++pos;
			char[] buffer = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 89;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 89;
						break;
					case 4:
						mask = 88;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 35;
						break;
				}
				buffer[i] = (char) (buffer[i] ^ (key ^ mask));
				++i;
			}
			while (i < buffer.length);
			
			decoded[count++] = new String(buffer).intern();
			
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			
			if (secondPart) {
				break;
			}
			
			// The remaining entries come from a second block with its own key
			data = "";
			dataLength = "".length();
			chunkLength = '\u0002';
			pos = -1;
			key = 76;
			secondPart = true;
		}
		
		strings = decoded;
		legacyMode = true;
		baseDir = Paths.get(decoded[22], decoded[8], decoded[19], decoded[34], decoded[20]);
	}
}
