/*
 * Starts the application and runs one project through a fixed sequence of checks, each of which
 * can end the run with an exit code. main builds a launcher and passes it to the inherited launch.
 * createOperation picks the operation object. execute loads build information, then handles the
 * version and root-directory switches. runProject parses options, may hand the request to an
 * already running instance, creates a session lock file, checks the installation and licence,
 * loads and verifies the project, writes a report and backup, and runs the context. Static fields
 * hold state that the static helpers share: the string table, the lock file, flags set during
 * parsing, and the last constructed launcher.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

/**
 * Application entry point. Parses the command line, checks the installation
 * and the licence, prepares the lock file and starts the selected project.
 */
public class AppLauncher extends LauncherBase {

	/**
	 * All of these are assigned from the string table in the static initializer, so they hold
	 * values only after class initialization has run.
	 */
	public static final String inputPathKey, outputPathKey, templateKey, configKey, sessionKey, versionKey,
			userKey, checkUpdateKey, debugKey, languageKey, modeKey, licenseKey, reportKey, outputDirKey, nameKey,
			keyValueKey, projectKey;

	/**
	 * Comes from Console.defaultLockName() in the static initializer. checkLicenseFile appends it
	 * directly to the base directory text without adding a separator.
	 */
	private static String lockFileName;
	/**
	 * Set from the parsed parameters in runProject. When true, backupProject returns before doing
	 * any work.
	 */
	private static boolean skipChecks;

	protected static SharedState sharedState;

	/**
	 * Creates the shared state on first use and reuses it afterwards. callRemoteInstance,
	 * runProject and shutdown all go through this accessor.
	 */
	protected static SharedState getSharedState() {
		if (sharedState == null)
			sharedState = new SharedState();
		return sharedState;
	}

	/**
	 * Holds the most recently constructed launcher. runOperation and shutdown dispatch their hooks
	 * to it, so runOperation needs a launcher to have been constructed first.
	 */
	private static AppLauncher instance;

	protected AppLauncher() {
		instance = this;
	}

	/**
	 * Only parseOptions sets this, when it meets the section 5 switch. When true, shouldRunLocally
	 * asks a running instance before this process does any work.
	 */
	private static boolean remoteMode;

	public static void main(String[] args) {
		launch(new AppLauncher(), args);
	}

	@Override
	protected void handleExit(ExitCode exitCode) {
		if (exitCode != ExitCode.SUCCESS) {
			if (exitCode == ExitCode.USER_ABORT || exitCode == ExitCode.LICENCE_REJECTED
					|| exitCode == ExitCode.NOTALLOAWED_BYADMIN)
				deleteLockFile();
			System.exit(exitCode.ordinal());
		}

	}

	@Override
	protected App2 createOperation(String[] args) {
		// Runs first so that logging is configured before any operation is chosen. If OperationOne
		// accepts the arguments, it takes precedence. Otherwise the factory's supplier is used
		// when it is not null, and the method falls back to App2::new.
		initDirectories();
		if (OperationOne.check(args))
			return new OperationOne();
		Supplier<App2> supplier = App2::new;
		Supplier<App2> prj = OperationFactory.resolve(args);
		if (prj != null)
			supplier = prj;
		return supplier.get();
	}

	/**
	 * Reads the build information, handles the command-line switches that need
	 * no project and then starts the project.
	 * @param context Application context of this run.
	 * @param args    Command-line arguments passed to application.
	 * @return Exit code of the run.
	 */
	@Override
	protected ExitCode execute(Context2 context, String[] args) {
		// The value is used only on failure paths. It becomes skipManifest when the development
		// properties cannot be loaded, and it decides whether an exception that was logged is also
		// printed to stderr.
		boolean ad = AppUtils.fastPath();
		context.initialize();
		Path rootDir = null;
		boolean skipManifest = false;

		// In development, three property resources are loaded. If all of them load, the jar
		// manifest is not read at all.
		if (Environment.isDevelopment()) {
			try {
				Properties common = new Properties();
				common.load(this.getClass().getClassLoader().getResourceAsStream(strings[27]));
				Properties eclipse = new Properties();
				eclipse.load(Context2.class.getClassLoader()
						.getResourceAsStream(strings[44]));
				Properties dev = new Properties();
				dev.load(this.getClass().getClassLoader()
						.getResourceAsStream(strings[141]));
				SystemInfo.loadProperties(eclipse, common, dev);
				skipManifest = true;
			} catch (IOException e1) {
				Log.logger.debug(Log.stackTrace(e1));
				skipManifest = ad;
			}
		}

		if (!skipManifest) {
			try {
				// Converts the location of this class's code source into a file and reads that
				// file as a jar. Failures at this step are logged at debug level and the run
				// continues without manifest data.
				URI src = AppLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
				System.out.println(strings[108] + src);
				File jarFile = Paths.get(src).toFile();
				System.out.println(strings[20] + jarFile + "");
				try (JarFile jar = new JarFile(jarFile)) {
					SystemInfo.loadManifest(jar.getManifest());
				} catch (IOException e) {
					Log.logger.debug(Log.stackTrace(e));
				}
			} catch (URISyntaxException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}

		System.out.println(strings[143] + String.join(strings[102], args));

		// Only two switches are handled here, and both are matched after lower-casing. Entry 0
		// takes the next argument as the root directory. Entry 120 prints the version and build
		// date and ends with SUCCESS before any project work starts.
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i].toLowerCase();

				if (arg.equals(strings[0])) {
					System.out.println(strings[95]);
					rootDir = Paths.get(args[++i]).toAbsolutePath();
				} else if (arg.equals(strings[120])) {
					System.out.println(strings[118] + SystemInfo.getVersion() + strings[94] + SystemInfo.getBuildDate());
					return ExitCode.SUCCESS;
				}
			}
		}

		System.out.println(strings[135]);

		// Resets the start time so that the later logElapsed call measures project preparation
		// from this point.
		Log.startTime = Log.now();

		try {
			return this.runProject(context, args, rootDir);
		} catch (Exception e) {
			// When ad is false, the trace is printed to stderr even though the logger already
			// recorded it. In every case a dialog is shown and FAILED is returned.
			boolean logged = false;

			if (Log.logger != null) {
				Log.logger.error(Log.stackTrace(e));
				logged = ad;
			}

			if (!logged)
				System.err.println(Log.stackTrace(e));

			context.showDialog(new Messages(strings[124], Log.stackTrace(e)),
					new Messages(strings[23]), ErrorKind.ERROR, null);
		}

		return ExitCode.FAILED;
	}

	private ExitCode runProject(Context2 context, String[] args, Path rootDir) {
		boolean ae = AppUtils.strictMode();
		Map<String, String> params = parseArgs(args);
		AppRegistry registry = AppRegistry.getInstance();
		boolean verbose = ae;

		if (params.containsKey(strings[119]))
			registry.setName(params.get(strings[65]));

		// The options file is loaded only when both keys are present and OperationOne accepts the
		// raw arguments.
		if (params.containsKey(strings[55]) && params.containsKey(strings[132])
				&& OperationOne.check(args))
			Options.load(Paths.get(params.get(strings[177])), AppEntry.class,
					AppEntry.FORMAT);

		Messages2.init();
		AppearanceFactory.init();
		Log.logger.info(strings[24]);

		// A false result means a running instance took the request. The method then returns
		// SUCCESS without creating a lock file.
		if (!shouldRunLocally(params)) {
			Log.logger.info(strings[29]);
			return ExitCode.SUCCESS;
		}

		// Creates the session lock before the checks below run. Its boolean result is ignored, so
		// the run continues even if the lock could not be created.
		prepareLockFile(registry, context);
		LookAndFeelManager.setLookAndFeel(LookAndFeelManager.getThemeName());
		setupWorkDir(rootDir, registry);
		Path path = registry.getDataDir();
		registry.addPath(path, strings[34]);
		if (Environment.isDevelopment())
			registry.addPath(registry.getDataDir(), strings[109]);

		// Returning this code makes handleExit delete the lock file that was just created.
		if (!checkInstallPath(context, registry))
			return ExitCode.NOTALLOAWED_BYADMIN;

		if (!checkLicenseFile(context, registry))
			return ExitCode.FAILED;

		registry.loadSettings();

		// A language is chosen only when none is configured. An interactive run shows a dialog,
		// and cancelling it leaves the language unset. Saving it sets the chosen locale, and the
		// combo box then overrides that choice only when verbose is set. A non-interactive run
		// selects the default locale's language in a combo box, for example "de", and stores the
		// key that box reports.
		if (CollectionUtil.isBlank(AppConfig.getLanguage())) {
			String deflKey = Locale.getDefault().getLanguage();
			boolean useComboBox = true;

			if (registry.isInteractive()) {
				LanguageDialog dialog = new LanguageDialog(null, null, deflKey);
				dialog.setVisible(true);
				useComboBox = false;

				if (dialog.saved) {
					AppConfig.setLanguage(dialog.currentLocale);
					useComboBox = verbose;
				}
			}

			if (useComboBox) {
				TypeComboBox tb = new TypeComboBox();
				tb.selectByKey(deflKey);
				AppConfig.setLanguage(tb.getSelectedKey());
			}
		}

		// Applies the configured language to the JVM default locale and to both locale managers
		// before any later formatting happens.
		Locale locale = new Locale(AppRegistry.getLanguage());
		Locale.setDefault(locale);
		Messages2.setLocale(locale);
		LocaleManager.setLocale(locale);
		LocaleManager.setFormatLocale(locale);
		System.out.println(strings[146] + locale.getLanguage());
		String workDir = registry.getWorkDir();
		System.out.println(strings[171] + workDir);
		String configDir = registry.getConfigDir();
		System.out.println(strings[115] + configDir);
		// configDir now holds the projects directory, and that is the value createDescriptor
		// receives further down.
		configDir = registry.getProjectsDir();
		System.out.println(strings[52] + configDir);
		System.out.println(strings[4]
				+ System.getenv(strings[89]));
		System.out.println(strings[25] + registry.getProjectsDir());

		String ver = registry.getVersion();
		RecordRegistry recs = new RecordRegistry(workDir, ver);
		bindSession(registry, recs);
		LicenseChecker lc = resolveLicense(registry, params);

		// A missing or invalid licence skips everything below and ends with LICENCE_REJECTED.
		if (lc != null && lc.isValid()) {
			Options options = context.loadOptions(params, registry, recs);

			if (options == null) {
				Log.logger.warn(strings[92]);
				return this.finish(ExitCode.USER_ABORT, lc);
			}

			if (params.containsKey(strings[66]))
				skipChecks = Boolean.valueOf(params.get(strings[87]));

			// A null result or any object that is not an AppEntry ends the run with NO_PROJECT,
			// and the licence checker is released.
			if (!(ProjectLoader.load(options, registry, recs) instanceof AppEntry entry)) {
				Log.logger.info(strings[186]);
				Log.logger.error(strings[18]);
				context.showDialog(new Messages(strings[96]),
						new Messages(strings[48]), ErrorKind.ERROR, null);
				return this.finish(ExitCode.NO_PROJECT, lc);
			}

			ProjectSignature signature = entry.getSignature();

			// A missing signature, or one not valid for the registry version, ends with
			// PROJECT_SECURITY. Only an accepted signature gets stored as registry attributes.
			if (signature == null) {
				context.showDialog(new Messages(strings[47]),
						new Messages(strings[90]), ErrorKind.ERROR, Console.exitOption());
				return this.finish(ExitCode.PROJECT_SECURITY, lc);
			} else if (!signature.isValidFor(registry.getVersion())) {
				context.showDialog(new Messages(strings[81]),
						new Messages(strings[126]), ErrorKind.ERROR, Console.closeOption());
				return this.finish(ExitCode.PROJECT_SECURITY, lc);
			} else {
				registry.setAttribute(strings[101], signature);
				List<String> trustedProjects = signature.getTrustedProjects();
				registry.setAttribute(strings[85], trustedProjects);
				registry.addPath(entry.getProjectPath(), strings[12]);
				ProjectDescriptor descriptor = recs.createDescriptor(configDir, entry);
				descriptor.setPath(entry.getLocation());
				descriptor.updateModified();
				entry.setModified(descriptor.getModified());
				// The level defaults to INFO. It becomes DEBUG, and Context2.debugMode is set,
				// only when parameter 93 (default entry 103) equals entry 156. The report is
				// written with whichever level was chosen.
				org.apache.logging.log4j.Level level = org.apache.logging.log4j.Level.INFO;

				if (params.getOrDefault(strings[93], strings[103]).equals(strings[156])) {
					Context2.debugMode = true;
					level = org.apache.logging.log4j.Level.DEBUG;
				}

				Context2.setLogLevel(level);
				Path report = SystemReport.writeReport(recs, registry, entry, level);
				Log.logger.info(strings[148] + String.join(strings[121], args));
				Log.logger.info(strings[117] + Context2.environment().toString());
				// The order is: update check, startup registration, registry start in writeOutput,
				// saving records, then backup. The duplicate-project test and the licence feature
				// checks come only after all of these.
				this.handleUpdateOption(params);
				this.registerStartup(params);
				this.writeOutput(registry, recs, entry, report);
				Path projectDir = registry.getSessionDir();
				recs.save(entry, false, registry.getProjectsDir(), projectDir);
				FileChooser.setStartDirectory(registry.getProjectDir(entry, false).toFile());
				this.backupProject(args, registry, recs, entry);
				DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
				otherSymbols.setDecimalSeparator('.');
				otherSymbols.setGroupingSeparator(' ');

				if (AppRegistry.isProjectOpen(registry.getProjectKey(false))) {
					context.showDialog(new Messages(strings[2]),
							new Messages(strings[79]), ErrorKind.ERROR, Console.exitOption());
					return this.finish(ExitCode.DUPLICATE_PROJECT, lc);
				}

				ExitCode exitCode = validateLicense(context, registry, lc, entry);

				if (exitCode != ExitCode.SUCCESS)
					return this.finish(exitCode, lc);

				Log.logger.info(strings[10]);
				Log.logElapsed(strings[30], Log.startTime);
				// Resets the timer again so that the run itself is timed separately from
				// preparation. On success, an App2 context has its result registered in the shared
				// state.
				Log.startTime = Log.now();
				ExitCode ex = context.run(
						registry, options, params);

				if (ex == ExitCode.SUCCESS && context instanceof App2)
					getSharedState().register(((App2) context).getResult());

				return ex;
			}
		}

		return ExitCode.LICENCE_REJECTED;
	}

	/**
	 * Tries three sources in turn. First, licence text in the data directory, returned if valid.
	 * Second, a key from the parameters or a file, returned only when ad is set. Third,
	 * activation. Each checker created along the way is registered with the registry, so the
	 * registry keeps the last one.
	 */
	private LicenseChecker resolveLicense(AppRegistry registry, Map<String, String> params) {
		boolean ad = AppUtils.fastPath();
		LicenseChecker checker;
		String content = this.readLicenseText(registry);

		if (!CollectionUtil.isBlank(content)) {
			checker = new LicenseChecker(registry, content);
			registry.setLicense(checker);

			if (checker.isValid())
				return checker;
		}

		String key = loadLicenseKey(registry, params);

		if (key != null) {
			checker = newLicenseFromKey(registry, key);

			if (ad)
				return checker;
		}

		return activateLicense(registry);
	}

	/**
	 * Returns null when the registry is null or the file cannot be read. The IOException message
	 * is logged at debug level.
	 */
	private String readLicenseText(AppRegistry registry) {
		if (registry != null) {
			Path ini = registry.getDataDir().resolve(strings[31]);

			try {
				String content = AppDirs.readText(ini);
				Log.logger.info(strings[39]);
				return content;
			} catch (IOException e) {
				Log.logger.debug(e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Every early return in runProject after licence resolution goes through here, so the checker
	 * is released on each of those paths.
	 */
	private ExitCode finish(ExitCode exitCode, LicenseChecker checker) {
		if (checker != null)
			checker.release();

		return exitCode;
	}

	/**
	 * A value given on the command line under entry 131 takes precedence over the file named by
	 * entry 106 in the data directory. An unreadable file gives null.
	 */
	private String loadLicenseKey(AppRegistry registry, Map<String, String> params) {
		if (params.containsKey(strings[131])) {
			return params.get(strings[131]);
		} else {
			try {
				Path file = registry.getDataDir().resolve(strings[106]);

				String content = AppDirs.readText(file);
				Log.logger.info(strings[3]);
				return content;
			} catch (IOException e) {
				Log.logger.debug(e.getMessage());
			}

			return null;
		}
	}

	/**
	 * Registers this class with the registry. When a path is given, its parent becomes the root
	 * directory; for example, /opt/app/bin gives /opt/app.
	 */
	private void setupWorkDir(@Nullable2 Path context, @NonNull AppRegistry registry) {
		registry.register(AppLauncher.class);

		if (context != null)
			registry.setRootDir(context.getParent().toString());
	}

	/**
	 * Looks first for the base directory text followed by the lock file name. If that is missing
	 * and the system property named by entry 162 (with entry 21 replaced by spaces) contains the
	 * name, it keeps the text before the character preceding the name and appends the name. A
	 * message is shown only when both attempts fail.
	 */
	private boolean checkLicenseFile(Context2 context, AppRegistry registry) {
		String licFile = registry.getBaseDir() + lockFileName;
		File file = new File(licFile);
		boolean exists = file.exists();

		if (!exists) {
			System.err.println(strings[187] + licFile);
			String cmd = System.getProperty(strings[162]).replace(strings[21], " ");

			if (cmd.contains(lockFileName)) {
				cmd = cmd.substring(0, cmd.indexOf(lockFileName) - 1);
				licFile = cmd + "" + lockFileName;
				file = new File(licFile);
				exists = file.exists();
			}
		}

		if (!exists) {
			context.showMessage(new Messages(strings[16], file.getAbsolutePath()),
					new Messages(strings[6]), ErrorKind.ERROR, null);
			return false;
		} else {
			return true;
		}
	}

	private void handleUpdateOption(Map<String, String> params) {
		// The check runs whenever parameter 181 is present with any value other than entry 60.
		if (!params.getOrDefault(strings[181], strings[60]).equals(strings[60]))
			UpdateService.instance.updater().checkNow();
	}

	/**
	 * registerStartup calls get() on this result, so it needs the command to be available.
	 */
	public static Optional<String> currentProcessCommand() {
		return ProcessHandle.current().info().command();
	}

	/**
	 * reset is true when parameter 136 is absent or equals entry 60. If no startup command is
	 * registered, one is written only when reset is set. When v is set, the stored value is logged
	 * as well. Exceptions from the startup registry are logged and not rethrown.
	 */
	private void registerStartup(Map<String, String> params) {
		String path = "";
		boolean reset = params.getOrDefault(strings[136], strings[60]).equals(strings[60]);
		boolean v = AppUtils.strictMode();
		String cmd = currentProcessCommand().get();
		Log.logger.info(strings[22], cmd);

		try {
			String cmdOnStart = StartupRegistry.read(strings[110], cmd);

			if (CollectionUtil.isBlank(cmdOnStart)) {
				Log.logger.info(strings[161]);

				if (!reset)
					return;

				Log.logger.info(strings[7]);
				StartupRegistry.write(strings[82], cmd, strings[153]);
				Log.logger.info(strings[59], cmd);

				if (!v)
					return;
			}

			Log.logger.info(strings[174], cmdOnStart);
		} catch (Exception e) {
			Log.logger.error(strings[140], Log.stackTrace(e));
		}

	}

	/**
	 * Records are attached before refresh and initialize. A default project is set only when none
	 * exists. The theme is applied after initialization, and start runs last, once the report path
	 * and current project are set.
	 */
	private void writeOutput(AppRegistry registry, RecordRegistry recs, AppEntry operation, Path report) {
		registry.setRecords(recs);

		if (!registry.hasProject())
			registry.setDefaultProject(operation);

		registry.refresh();
		registry.initialize();

		LookAndFeelManager.setLookAndFeel(registry.getTheme());

		registry.setReportPath(report);
		registry.setCurrentProject(operation);
		registry.start();
	}

	/**
	 * Checks run in a fixed order, and the first one that fails shows its message and returns
	 * LICENCE_REJECTED. Protected or encrypted projects need ProtectedProjectReading, and a
	 * context that uses the creator needs MSCREATOR.
	 */
	private ExitCode validateLicense(Context2 context, AppRegistry registry, LicenseChecker lc, AppEntry operation) {
		Log.logger.info(strings[168]);

		if (Feature.EVAL.isEnabled())
			Feature.EVAL.setEnabled(true);

		if (!isLicensed(lc, operation, registry)) {
			context.showMessage(new Messages(strings[159]), new Messages(strings[133]), ErrorKind.ERROR, null);
			return ExitCode.LICENCE_REJECTED;
		} else if (Feature.SMART_ONLY.isEnabled()) {
			context.showMessage(new Messages(strings[98]), new Messages(strings[6]), ErrorKind.ERROR, null);
			return ExitCode.LICENCE_REJECTED;
		} else if (!Feature.ProtectedProjectReading.isEnabled() && operation.isProtected()) {
			context.showMessage(new Messages(strings[67]), new Messages(strings[64]), ErrorKind.ERROR, Console.closeOption());
			return ExitCode.LICENCE_REJECTED;
		} else if (!Feature.ProtectedProjectReading.isEnabled() && operation.isEncrypted()) {
			context.showMessage(new Messages(strings[68]), new Messages(strings[40]), ErrorKind.ERROR, Console.closeOption());
			return ExitCode.LICENCE_REJECTED;
		} else if (!Feature.MSCREATOR.isEnabled() && context.usesCreator()) {
			context.showMessage(new Messages(strings[49]), new Messages(strings[116]), ErrorKind.ERROR, Console.closeOption());
			return ExitCode.LICENCE_REJECTED;
		} else {
			return ExitCode.SUCCESS;
		}
	}

	/**
	 * The base implementation looks only at activation. Subclasses can override it to take the
	 * entry and registry into account.
	 */
	protected boolean isLicensed(LicenseChecker lc, AppEntry operation, AppRegistry registry) {
		return lc.isActivated();
	}

	/**
	 * Validates silently first. The activation window is shown only for one licence provider, and
	 * activation is checked again afterwards. The method returns null when the checker is still
	 * not activated.
	 */
	protected LicenseChecker activateLicense(AppRegistry registry) {
		LicenseChecker checker = new LicenseChecker(registry, LicenseProduct.MYSURVEYAPPLICATION);
		registry.setLicense(checker);

		checker.validate(false);

		if (checker.isActivated())
			return checker;

		if (checker.getProvider() == LicenseProvider.CRYPTLEX)
			LicenseDialogs.showActivationWindow(null, registry);

		if (checker.isActivated())
			return checker;

		return null;

	}

	/**
	 * Creates the checker from the key and registers it without validating it. The caller decides
	 * whether to use it.
	 */
	private LicenseChecker newLicenseFromKey(AppRegistry registry, String key) {
		LicenseChecker checker = new LicenseChecker(registry, LicenseProduct.MYSURVEYAPPLICATION, key, true);
		registry.setLicense(checker);

		return checker;
	}

	protected void bindSession(AppRegistry registry, RecordRegistry recs) {
		recs.loadFrom(registry);
	}

	/**
	 * A null install path passes. An existing path is logged and passes unless ae is set, in which
	 * case it falls through to the warning. A missing path shows the install notice and fails.
	 */
	private boolean checkInstallPath(Context2 context, AppRegistry registry) {
		boolean ae = AppUtils.strictMode();
		Path path = registry.getInstallPath();

		if (CollectionUtil.isNull(path) || path.toFile().exists()) {
			if (CollectionUtil.isNull(path))
				return true;

			Log.logger.info(strings[127] + path);

			if (!ae)
				return true;
		}

		Log.logger.info(strings[51] + path);
		context.showNotice(new NamedKey(registry.getProductName()),
				new NamedKey(registry.getInstallMessage()), ErrorKind.WARNING, null);
		Log.logger.info(strings[56]);
		return false;
	}

	/**
	 * Skipped in development, when skipChecks is set, or when backup is disabled. The source
	 * defaults to the project file in the base directory. The destination is the registry backup
	 * directory, created if needed, or a fallback built from system property 104 and entry 113.
	 */
	private void backupProject(String[] args, AppRegistry registry, RecordRegistry recs, AppEntry operation) {
		boolean ae = AppUtils.strictMode();

		if (Environment.isDevelopment())
			return;

		if (skipChecks) {
			Log.logger.info(strings[88]);
			return;
		} else if (!registry.isBackupEnabled()) {
			Log.logger.info(strings[43]);
			return;
		}

		String fileName = registry.getProjectFileName();
		Path backupPath = Paths.get(registry.getBaseDir(), fileName);

		try {
			String backupFolderName = strings[1] + operation.getName()
					+ strings[176];
			Path fallback = Paths.get(System.getProperty(strings[104]), strings[113]);
			Path appPath = null;
			boolean destDirExists = false;

			// An invalid backup directory path leaves appPath null, which sends the backup to the
			// fallback directory.
			try {
				appPath = Paths.get(registry.getBackupDir(operation));
			} catch (Exception e) {
				Log.logger.error(strings[8] + registry.getBackupDir(operation));
			}

			if (!CollectionUtil.isNull(appPath)) {
				destDirExists = true;

				if (!appPath.toFile().exists())
					destDirExists = appPath.toFile().mkdirs();
			}

			if (!destDirExists) {
				Log.logger.error(strings[42] + appPath
						+ strings[37]);
				appPath = fallback;
			}

			int i = 0;
			// with the flag set the first argument is read before the bounds test
			boolean skipCheck = ae;

			while (skipCheck || i < args.length) {
				skipCheck = false;

				// The argument after entry 14 replaces the source path, and the last occurrence
				// wins. The flag is ignored when it is the final argument.
				if (strings[14].equals(args[i]) && i < args.length - 1) {
					++i;
					backupPath = Paths.get(args[i]);
				}

				++i;
			}

			Log.logger.info(strings[36] + backupPath + strings[78]
					+ appPath);
			Path copyTarget = appPath.resolve(backupFolderName);
			ProjectArchive diff = ProjectArchive.create(backupPath.toFile());
			diff.setBaseDir(backupPath.getParent());
			diff.setProperty(strings[154], operation.getLocation().toString());
			diff.addFile(backupPath);
			// Any archive already at the target is opened only so its version and date can be
			// logged before it is overwritten.
			ProjectArchive stat = ProjectArchive.open(copyTarget);

			Log.logger.info(strings[80] + backupPath
					+ strings[11] + copyTarget);

			if (stat != null)
				Log.logger.info(strings[158] + stat.getVersion() + strings[134]
						+ stat.getDate());

			// A failed write logs an error and returns, unless ae is set, in which case the
			// completion message is also logged.
			if (!diff.writeTo(copyTarget)) {
				Log.logger.error(strings[137]);

				if (!ae)
					return;
			}

			Log.logger.info(strings[50]);
		} catch (IOException e) {
			Log.logger.error(strings[33]);
			Log.logger.error(Log.stackTrace(e));
		}

	}

	/**
	 * The file name is the current id followed by the filter's extension, resolved inside the
	 * given directory.
	 */
	public static File licenseFileFor(Path dir) {
		return dir.resolve(AppDirs2.currentId() + extensions.getExtension()).toFile();
	}

	/**
	 * Deletes every file with the extension whose base name is not the current id. For example,
	 * with a current-id file and one other file, only the other is removed and true is returned.
	 * anyDeleted is set even when a deletion fails. A missing directory or a failed listing
	 * returns false, and so does any deletion in development.
	 */
	public static boolean cleanOldFiles(Path dir) {
		boolean ad = AppUtils.fastPath();

		if (!CollectionUtil.isNull(dir) && dir.toFile().exists()) {
			File[] files = dir.toFile()
					.listFiles((d, name) -> name.toLowerCase().endsWith(extensions.getExtension()));

			if (files == null) {
				Log.logger.warn(strings[125]);
				return false;
			}

			boolean anyDeleted = false;
			File[] ver = files;
			int len = files.length;
			int counter = 0;
			// without the flag the first file is read before the bounds test
			boolean skipCheck = !ad;

			while (skipCheck || counter < len) {
				skipCheck = false;
				File licFile = ver[counter];
				String digest = FilenameUtils.getBaseName(licFile.getName());

				if (!AppDirs2.isCurrent(digest)) {
					Log.logger.warn(strings[167] + licFile);
					if (!licFile.delete())
						Log.logger.error(strings[114] + licFile);

					anyDeleted = true;
				}

				++counter;
			}

			if (Environment.isDevelopment() && anyDeleted) {
				Log.logger.error(strings[123]);
				return false;
			} else {
				return anyDeleted;
			}
		} else {
			Log.logger.warn(strings[84]);
			return false;
		}
	}

	/**
	 * When old lock files were removed and safe mode is off, the user is asked, and a yes enables
	 * SafeMode. The new lock file is then created. The exit action that deletes it is registered
	 * only when creation succeeds.
	 */
	private static boolean prepareLockFile(AppRegistry registry, Context2 context) {
		Path path = registry.getSessionDir();
		boolean reset = cleanOldFiles(path);

		if (reset && !Feature.SafeMode.isEnabled()) {
			boolean action = context.ask(new Messages(strings[151]),
					new Messages(strings[61]),
					ErrorKind.QUESTION);

			if (action)
				Feature.SafeMode.setEnabled(true);
		}

		lockFile = licenseFileFor(path);
		Log.logger.debug(strings[86] + lockFile);

		if (!AppDirs.create(lockFile)) {
			Log.logger.error(strings[163]);
			return false;
		} else {
			Context2.onExit(context2 -> {
				deleteLockFile();
			}, new ActionKey(strings[139]));
			return true;
		}
	}

	/**
	 * Assigned by prepareLockFile and null until then. deleteLockFile and handleExit read it.
	 */
	protected static File lockFile;

	/**
	 * The path is logged before the null test. The method returns false when no lock file was
	 * prepared, true when the file is already gone, and otherwise the result of the delete.
	 */
	public static boolean deleteLockFile() {
		Log.logger.info(strings[63] + lockFile);

		if (lockFile == null)
			return false;
		else if (!lockFile.exists())
			return true;
		else
			return lockFile.delete();
	}

	protected boolean shouldRunLocally(Map<String, String> params) {
		if (remoteMode)
			return callRemoteInstance(params);
		else
			return true;
	}

	/**
	 * If another instance is active, the parameters are passed to it, and acceptance means this
	 * process stops. Otherwise it polls every 500 ms until that instance becomes inactive and then
	 * runs locally. A RemoteException also leads to a local run. An interruption restores the
	 * interrupt flag and returns false.
	 */
	private boolean callRemoteInstance(Map<String, String> params) {
		boolean ae = AppUtils.strictMode();

		try {
			if (getSharedState().isActive()) {
				System.out.println(strings[145]);
				if (getSharedState().call(params))
					return false;

				do {
					Thread.sleep(500L);
				} while (getSharedState().isActive());

				if (!ae)
					return true;
			}

			System.out.println(strings[15]);
			return true;
		} catch (RemoteException e) {
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();

			Log.logger.error(strings[38]);
			return false;
		}
	}

	/**
	 * Empty arguments give an empty map. A single argument naming an existing file, such as
	 * {"/tmp/p"}, is stored under entry 177. Anything else goes through parseOptions.
	 */
	private static Map<String, String> parseArgs(String[] args) {
		Map<String, String> map = new HashMap<>();

		if (CollectionUtil.isEmpty(args)) {
			return map;
		} else if (args.length == 1 && Paths.get(args[0]).toFile().exists()) {
			map.put(strings[177], args[0]);
			return map;
		} else {
			return parseOptions(args);
		}
	}

	/**
	 * Each argument is lower-cased and mapped to a section. Sections that take values consume the
	 * following arguments by advancing counter themselves, and the increment at the end of the
	 * loop then moves past the last one consumed. Unrecognized arguments map to -1 and are
	 * ignored.
	 */
	private static Map<String, String> parseOptions(String[] args) {
		boolean ad = AppUtils.strictMode();
		boolean v = ad;
		Map<String, String> map = new HashMap<>();
		int counter = 0;
		// with the flag set the first argument is read before the bounds test
		boolean skipCheck = v;

		while (skipCheck || counter < args.length) {
			skipCheck = false;
			String arg = args[counter];
			String key = arg.toLowerCase();
			int section;

			if (key.equals(strings[177]) || key.equals(strings[5]) || key.equals(strings[54])
					|| key.equals(strings[128]) || key.equals(strings[32]))
				section = 0;
			else if (key.equals(strings[69]) || key.equals(strings[57]))
				section = 1;
			else if (key.equals(strings[178]))
				section = 2;
			else if (key.equals(strings[72]) || key.equals(strings[150]) || key.equals(strings[149])
					|| key.equals(strings[74]) || key.equals(strings[142]))
				section = 3;
			else if (key.equals(strings[138]))
				section = 4;
			else if (key.equals(strings[183]))
				section = 5;
			else if (key.equals(strings[164]))
				section = 6;
			else if (key.equals(strings[46]))
				section = 7;
			else if (key.equals(strings[76]))
				section = 8;
			else if (key.equals(strings[9]))
				section = 9;
			else if (key.equals(strings[70]))
				section = 10;
			else if (key.equals(strings[152]))
				section = 11;
			else if (key.equals(strings[111]))
				section = 12;
			else if (key.equals(strings[179]))
				section = 13;
			else if (key.equals(strings[75]) || key.equals(strings[26]))
				section = 14;
			else if (key.equals(strings[17]) || key.equals(strings[173]))
				section = 15;
			else if (key.equals(strings[97]) || key.equals(strings[45]))
				section = 16;
			else if (key.equals(strings[99]) || key.equals(strings[180]) || key.equals(strings[165]))
				section = 17;
			else if (key.equals(strings[58]) || key.equals(strings[53]))
				section = 18;
			else
				section = -1;

			// with the flag set every section continues into the next one
			switch (section) {
			case 0:
				// Needs a following argument. It stores that argument under entry 177 and also
				// sets parameter 87, the same entry that section 2 sets.
				if (counter >= args.length - 1)
					break;

				map.put(strings[177], args[++counter]);
				map.put(strings[87], strings[83]);

				if (!v)
					break;
			case 1:
				map.put(strings[73], strings[83]);

				if (!v)
					break;
			case 2:
				map.put(strings[87], strings[83]);

				if (!v)
					break;
			case 3:
				if (counter >= args.length - 1)
					break;

				map.put(strings[185], args[++counter]);

				if (!v)
					break;
			case 4:
				if (counter >= args.length - 1)
					break;

				map.put(strings[105], args[++counter]);

				if (!v)
					break;
			case 5:
				remoteMode = true;

				if (!v)
					break;
			case 6:
				Feature.POCFeatures.setEnabled(true);

				if (!v)
					break;
			case 7:
				Feature.SafeMode.setEnabled(true);

				if (!v)
					break;
			case 8:
				Diagnostics.setEnabled(true);

				if (!v)
					break;
			// Needs two more arguments, strictly. With 5 arguments and the flag at index 2, the
			// test 2 < 3 passes and indices 3 and 4 are read. With the flag at index 3, nothing is
			// read. Both values are rounded to five decimals.
			case 9:
				try {
					if (counter < args.length - 2) {
						++counter;
						double lon = CollectionUtil.parseDouble(args[counter].replace("", ""));
						++counter;
						double lat = CollectionUtil.parseDouble(args[counter].replace("", ""));
						map.put(strings[155],
								String.format(strings[112],
										CollectionUtil.round(lon, 5),
										CollectionUtil.round(lat, 5)));
					}

					break;
				} catch (Throwable e) {
					System.err.print(Log.stackTrace(e));
					System.err.println();

					if (!v)
						break;
				}
			case 10:
				map.put(strings[71], strings[83]);

				if (!v)
					break;
			case 11:
				map.put(strings[19], strings[83]);

				if (!v)
					break;
			case 12:
				map.put(strings[130], strings[83]);

				if (!v)
					break;
			// Same scheme as section 9, but with three values, so the guard needs three more
			// arguments after the flag.
			case 13:
				try {
					if (counter < args.length - 3) {
						++counter;
						double lon = CollectionUtil.parseDouble(args[counter].replace("", ""));
						++counter;
						double lat = CollectionUtil.parseDouble(args[counter].replace("", ""));
						++counter;
						double alt = CollectionUtil.parseDouble(args[counter].replace("", ""));
						map.put(strings[160],
								String.format(strings[62],
										CollectionUtil.round(lon, 5),
										CollectionUtil.round(lat, 5),
										CollectionUtil.round(alt, 5)));
					}

					break;
				} catch (Throwable e) {
					System.err.print(Log.stackTrace(e));
					System.err.println();

					if (!v)
						break;
				}
			case 14:
				// When a value follows, it is stored as the name under entry 65. A trailing flag
				// with no value only prints a message that includes the flag.
				if (counter < args.length - 1) {
					map.put(strings[65], "" + args[++counter]);

					if (!v)
						break;
				}

				System.out.println(CollectionUtil.format(strings[170], new Object[] { arg }));

				if (!v)
					break;
			case 15:
				if (counter < args.length - 1) {
					map.put(strings[65], args[++counter]);

					if (!v)
						break;
				}

				System.out.println(CollectionUtil.format(strings[147], new Object[] { arg }));

				if (!v)
					break;
			case 16:
				map.put(strings[77], strings[83]);

				if (!v)
					break;
			case 17:
				map.put(strings[28], strings[83]);

				if (!v)
					break;
			case 18:
				if (counter < args.length - 1) {
					map.put(strings[131], args[++counter]);

					if (!v)
						break;
				}

				map.put(strings[131], "");
				break;
			default:
				break;
			}

			// Moves past the flag itself, or past the last value a section consumed.
			++counter;
		}

		return map;
	}

	/**
	 * Dispatches to the launcher instance. The base onOperation does nothing, so only subclasses
	 * react.
	 */
	public static void runOperation(App2 prj) {
		instance.onOperation(prj);
	}

	protected void onOperation(App2 prj) {
	}

	/**
	 * Closes the shared state and lets the running launcher log its shutdown.
	 */
	public static void shutdown() {
		// After the shared state is closed, the onStart hook of the current launcher runs, which
		// by default only logs a message.
		getSharedState().close();

		if (instance != null) {
			instance.onStart();
		}
	}

	protected void onStart() {
		Log.logger.info(strings[166]);
	}

	/**
	 * Passed to Log.configure as the application name. Subclasses can override it to change the
	 * log file name.
	 */
	protected String getAppName() {
		return strings[157];
	}

	/**
	 * Builds the log directory from the environment variable named by entry 13 plus two fixed
	 * entries. If the directory cannot be created, the method returns before logging is
	 * configured. A null result from Log.configure is reported on stderr.
	 */
	protected void initDirectories() {
		Path logDir = Paths.get(System.getenv(strings[13]),
				strings[169], strings[35]);
		File logFileName = logDir.toFile();
		if (!logFileName.exists()) {
			if (!logFileName.mkdirs()) {
				System.err.println(strings[175] + logFileName);
				return;
			}
		}
		Path logFile = Log.configure(logDir, getAppName(), Level.DEBUG);
		SystemReport.logSystemInfo(null);
		if (logFile == null) {
			System.err.println(strings[144]);
		}
	}


	/**
	 * Filled once in the static initializer. Every index used in this class must be below 188.
	 */
	private static final String[] strings;

	// Decodes the string table of this class and sets the constants taken from it.
	static {
		String[] decoded = new String[188];
		int count = 0;

		String data = "";

		int dataLength = "".length();

		// The first chunk length is set here. Each later length is read from the data character
		// that follows the previous chunk.
		char chunkLength = '\t';
		int position = -1;

		outer:
		while (position + 1 < dataLength) {
			int seed = 21;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;

			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;

				do {
					int key;
					// Each character is XORed with the current seed combined with one of seven
					// keys, chosen by the character's index modulo 7. The seed changes for the
					// chunks handled in stage 0.
					switch (index % 7) {
					case 0:
						key = 68;
						break;
					case 1:
						key = 45;
						break;
					case 2:
						key = 87;
						break;
					case 3:
						key = 106;
						break;
					case 4:
						key = 17;
						break;
					case 5:
						key = 5;
						break;
					default:
						key = 12;
						break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ key));
					index++;
				} while (index < chars.length);

				String value = new String(chars).intern();

				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}

					// When the first pass reaches its end, processing switches to a second data
					// segment. Position and chunk length are reset, and stage 0 then runs until
					// that segment's end breaks out of the outer loop.
					data = "";

					dataLength = "".length();

					chunkLength = '0';
					position = -1;
					break;
				}

				seed = 106;
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
		// The named constants are assigned only after the table is complete, because each one
		// reads its value from the table.
		strings = decoded;
		inputPathKey = strings[177];
		projectKey = strings[73];
		userKey = strings[107];
		licenseKey = strings[130];
		nameKey = strings[65];
		reportKey = strings[28];
		configKey = strings[172];
		languageKey = strings[129];
		checkUpdateKey = strings[181];
		outputPathKey = strings[100];
		debugKey = strings[136];
		keyValueKey = strings[131];
		outputDirKey = strings[184];
		modeKey = strings[87];
		sessionKey = strings[122];
		versionKey = strings[182];
		templateKey = strings[91];
		lockFileName = Console.defaultLockName();
		skipChecks = false;
		extensions = new FileFilter3(strings[41]);
	}

	/**
	 * Assigned in the static initializer. licenseFileFor and cleanOldFiles both use its extension.
	 */
	public static final Filter2 extensions;

}
