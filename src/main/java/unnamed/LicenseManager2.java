/*
 * Manages one product's license with license4j and Swing dialogs. loadLicense must run first: it
 * picks the license directory and the cache and offline file paths, and records whether a
 * certificate file exists. readLicense then loads a license from the certificate, the offline file
 * or the cache file, works out the active type, and pushes it to LevelChecker through setStatus.
 * checkLicense runs both steps, reports the validation result in dialogs and may ask for a new
 * license. autoActivate and saveLicense write the activated license back to the offline file,
 * unless applyLicense has set licenseApplied.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * Instances hold mutable per-run state: the three type fields, the file paths and the flags.
 * Methods read what earlier calls left behind, so the call order matters.
 */
public class LicenseManager2 {
	
	public static final String prefixText;
	public static final String headerMarker;
	public static final String productName;
	public static final String footerMarker;
	
	private static String licenseSuffix;
	private static String buildDateText;
	
	private static Icon dialogIcon;
	
	/**
	 * Decoded text table. Every message, file suffix and header marker below is read from it by
	 * index, so the indexes must stay aligned with the packed data.
	 */
	private static final String[] strings;
	
	static {
		String[] table = new String[64];
		// The second packed segment is written right after the first, at the index the first call
		// returns. Both calls fill one shared table.
		int count = decodeStrings("", '*', 16, table, 0);
		decodeStrings("", '\u001b', 74, table, count);
		strings = table;
		
		prefixText = strings[57];
		headerMarker = strings[20];
		productName = strings[59];
		footerMarker = strings[36];
		
		licenseSuffix = strings[1];
		buildDateText = strings[54];
		
		// The icon loads once, at class initialisation, and is reused by every dialog in
		// readLicense.
		dialogIcon = IconLoader.loadIcon(strings[46], strings[40], 24);
	}
	
	private Component parentComponent = null;
	
	/**
	 * Passed to LicenseReader.storeLicense in readLicense and autoActivate.
	 */
	public boolean autoSave = true;
	
	private License license;
	
	private File licenseFile = null;
	
	private LicenseProduct product;
	
	/**
	 * Every change should go through setStatus so that LevelChecker stays in step with this field.
	 */
	LicenseType status = LicenseType.UNDEFINED;

	private boolean directoryReady = false;
	private File cacheFile = null;
	private File offlineFile = null;
	
	private String licensePath = null; 
	
	private String userInfo = "";
	
	private String licenseSource = "";
	
	private LicenseType storedType = null; // license type detected in the file

	private LicenseType requestedType = null; // license type detected in the file that was located
	private LicenseType activeType = null; // license type currently active

	/**
	 * Set to true only in readLicense, once a generation date has been compared with the build
	 * date. parseLicense sets it back to false.
	 */
	private boolean expiredChecked = false;

	/**
	 * Not reset when a license has no generation time, so it keeps its value from an earlier
	 * readLicense call.
	 */
	private boolean dateMismatch = false;
	
	private String licenseText;
	
	private boolean autoActivated = false;
	
	private String activationCode = null;
	private String serialNumber = null;

	private String userName = null;
	private String userMail = null;
	private String userCompany = null;
	
	/**
	 * Once applyLicense sets this, saveLicense returns true without writing anything.
	 */
	private boolean licenseApplied;

	/**
	 * Decodes a packed string table into the given array, starting at index.
	 * Every entry after the first one is preceded by a character holding its length.
	 * 
	 * @return the index following the last decoded entry
	 */
	private static int decodeStrings(String packed, int firstLength, int seed, String[] table, int index) {
		// Only the first entry's length comes from the caller. After each entry, the character at
		// pos holds the next entry's length, and the loop's pos++ steps past it.
		int length = firstLength;
		int pos = -1;
		while (pos + 1 < packed.length()) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with the seed and a key that repeats every seven
				// positions. For example, with seed 16 at position 0 the mask is 16 ^ 87 = 71.
				chars[i] ^= (seed ^ keyFor(i));
				i++;
			} while (i < chars.length);
			// Interning lets equal table entries share one String instance.
			table[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
		}
		return index;
	}

	private static int keyFor(int index) {
		// Key cycle for decodeStrings. Position 8 gives 8 % 7 = 1, which returns 21.
		switch (index % 7) {
		case 0:
			return 87;
		case 1:
			return 21;
		case 2:
			return 78;
		case 3:
			return 72;
		case 4:
			return 92;
		case 5:
			return 67;
		default:
			return 13;
		}
	}

	public void setLicense(License license) {
		this.license = license;
	}

	public License getLicense() {
		return license;
	}

	public void setLicenseFile(File licenseFile) {
		this.licenseFile = licenseFile;
	}

	public File getLicenseFile() {
		return licenseFile;
	}

	public LicenseProduct getProduct() {
		return product;
	}

	public LicenseType getStatus() {
		return status;
	}

	/**
	 * Every status change also sets the global level, so callers don't need to update LevelChecker
	 * themselves.
	 */
	public void setStatus(LicenseType status) {
		this.status = status;
		LevelChecker.setLevel(this.status);
	}

	public boolean isDirectoryReady() {
		return directoryReady;
	}


	public File getCacheFile() {
		return cacheFile;
	}


	public File getOfflineFile() {
		return offlineFile;
	}


	public String getUserInfo() {
		return userInfo;
	}


	public String getLicenseSource() {
		return licenseSource;
	}


	public LicenseType getRequestedType() {
		return requestedType;
	}


	public LicenseType getActiveType() {
		return activeType;
	}

	public void setActiveType(LicenseType activeType) {
		this.activeType = activeType;
	}

	public boolean isExpiredChecked() {
		return expiredChecked;
	}


	public String getLicenseText() {
		return licenseText;
	}


	public LicenseManager2(LicenseProduct product, License license, File licenseFile) {
		super();
		this.product = product;
		this.license = license;
		this.licenseFile = licenseFile;
	}


	public LicenseManager2(LicenseProduct product) {
		super();
		this.product = product;
	}
	
	/**
	 * Returns true only if a status other than null or UNDEFINED is set and the environment's
	 * license settings report the license as OK. A failed environment check returns false at once,
	 * with no license request.
	 */
	public boolean checkLicense(AppSettings env, boolean checkTrial) {
		
		boolean requestLicense = false;
		
		// check that the license is installed
		
		JFrame mainWindow = new JFrame();
		
		// The frame is created only to parent the dialogs. It also becomes parentComponent, which
		// saveLicense uses for its error dialog.
		parentComponent = mainWindow;
		
		// The return value is ignored, so readLicense still runs when the directory could not be
		// created.
		loadLicense(mainWindow, env);

		license = readLicense(mainWindow);
		
		// checkTrial forces a license request even when the license validates. Each failure branch
		// below also turns it on.
		requestLicense = checkTrial;

		if (license != null) {
			// log the license string
			
			String licenseStr = license.getLicenseString();
			
			if (licenseStr == null) {
				licenseStr = strings[41];
			} else {
				if (licenseStr.indexOf("") > -1) {
					licenseStr = licenseStr.substring(0, licenseStr.indexOf("")+1);
				}
				
			}
			
			Log.logger.info(strings[29]
					+licenseStr);
			
			

			// An environment mismatch ends the check before any license request is offered.
			if (!Environment3.check(env.getEnvironmentInfo())) {
				return false;
			}
			
			if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				
				// A valid license still needs the request step if it is not yet activated, or if
				// it has zero activation days left.
				if (license.isActivationRequired() 
						|| license.getLicenseActivationDaysRemaining(null) == 0) {

					requestLicense = true;
					
					Log.logger.info(strings[19]);
					
					// if it is valid but requires activation
					
					JOptionPane.showMessageDialog(mainWindow, Localizer.translate(strings[4]), 
							Localizer.translate(strings[30]), JOptionPane.WARNING_MESSAGE);

				}
				
			} else if (license.getValidationStatus() == null) {

				Log.logger.info(strings[10]);
				
				JOptionPane.showMessageDialog(mainWindow, 
						Localizer.translate(strings[43]), 
						Localizer.translate(strings[44])
						, JOptionPane.ERROR_MESSAGE);
				
				requestLicense = true;

			} else {
				
				String messageText = "";
				String messageTitle = "";
				
				// Both plain expiry and maintenance expiry show the expiry date. Any other status
				// shows its enum name instead.
				if (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED 
						|| license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
					
					// report the license expiration
					
					SimpleDateFormat df = new SimpleDateFormat(strings[2]);
					
					String expDateStr = df.format(license.getLicenseText().getLicenseExpireDate());
							
					messageText =  Localizer.translate(strings[62])
							+" "+expDateStr
							+strings[42];
					
					messageTitle = Localizer.translate(strings[49]);
					
					Log.logger.info(strings[21]
							+expDateStr);
					
				} else {
					messageText = Localizer.translate(strings[17])
								+license.getValidationStatus()+"";
					
					messageTitle = Localizer.translate(strings[12]);

					Log.logger.info(messageText);
					
				}
				
				Log.logger.info(strings[24]);
				
				requestLicense = true;
				
				JOptionPane.showMessageDialog(mainWindow, messageText
						+Localizer.translate(strings[45]), 
						messageTitle, JOptionPane.WARNING_MESSAGE);
			}
			
		} else if (env.isLicenseRequested()) {
			// With no license read, a request is made only if the environment asks for one or
			// checkTrial was set.
			requestLicense = true;
		}
		
		if (requestLicense) {
			// The request may change the status and license settings, so the result is computed
			// only after it returns.
			LicenseChecks.requestLicense(mainWindow, env);
		}

		boolean edfLicenseOk = env.getLicenseSettings().isLicenseOk();
		
		if (getStatus() == null || getStatus() == LicenseType.UNDEFINED 
				|| !edfLicenseOk) {
			
			Log.logger.info(strings[14]);
			
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * prepares the license directory and the locations of the license files
	 */
	
	public boolean loadLicense(Component parent, AppSettings env) {
		// Kept for the error dialog in saveLicense.
		this.parentComponent = parent;
		
		String prefixName = "";
		
		// Reset first so that only this call's certificate check can set a requested type.
		requestedType = LicenseType.UNDEFINED;

		Path licenseDirPath = FileOps.basePath;

		switch (product) {
		// The admin product uses a fixed file prefix. The application, and every other product
		// through default, uses the application name.
		case MYSURVEYADMIN:
			
			prefixName = LicenseProduct.MYSURVEYADMIN.getFilePrefix();

			licenseDirPath = env.getLicenseDirectory();
			
			break;
		case MYSURVEYAPPLICATION:
		default:
			
			prefixName = env.getApplicationName();
			
			licenseDirPath = env.getLicenseDirectory();
			
			// As a side effect, this sets licensePath and requestedType, which readLicense depends
			// on.
			if (hasLicenseFile(env)) {
				prefixName += strings[33]; 
			}
			
			break;
		}

		
		
		File licenseDir = licenseDirPath.toFile();
		
		// The flag stays true unless mkdirs fails. The file paths below are assigned either way.
		directoryReady = true;
		
		if (!licenseDir.exists()){
			if (!licenseDir.mkdirs()) {
				JOptionPane.showMessageDialog(parent, Localizer.translate(strings[11])
						+licenseDirPath, 
						Localizer.translate(strings[23]), JOptionPane.ERROR_MESSAGE);
				
				directoryReady = false;
			}
		}
		
		// Both file names share the same prefix, so the admin and application products keep
		// separate cache and offline files in a shared directory.
		cacheFile = licenseDirPath.resolve(prefixName+strings[27]).toFile();
		
		offlineFile = licenseDirPath.resolve(prefixName+strings[39]).toFile();

		return isDirectoryReady();
		
	}

	public boolean hasLicenseFile(AppSettings env) {
		// The path is kept in a field because readLicense reads the certificate from it later.
		licensePath = env.getCertificateBasePath()+licenseSuffix;
		if (new File(licensePath).exists()) {
			// A certificate on disk requests EDFAVANCEE. readLicense takes this as the active type
			// unless an offline file overrides it.
			requestedType = LicenseType.EDFAVANCEE;
			return true;
		} 
		return false;
	}
	
	/**
	 * Tries sources in order: the certificate (if loadLicense found one), then the offline file,
	 * then the cache file as a fallback when neither gave a license or an IOException was thrown.
	 * Returns the license field, which may still hold an older value if no source exists.
	 */
	public License readLicense(Component c) {
		
		boolean toFile = false;
		
		boolean licenseFound = false;
		
		String licenseStr;
		licenseStr = "";
		String savedLicense = "";
		licenseSource = "";
		
		try {
			/*
			 * find if there is a certificate
			 */
			
			if (LicenseType.isValid(requestedType)) {
				
				// toFile marks that the license came from the certificate. Such licenses skip the
				// type and date checks below.
				toFile = true;
				licenseFound = true;
				
				licenseSource = licensePath;

				savedLicense = licensePath;

				licenseStr = FileUtils.readFileToString(new File(savedLicense));
				
				activeType = requestedType;

				if (offlineFile.exists()) {
					savedLicense = FileUtils.readFileToString(offlineFile);
					storedType = LicenseType.EDFSTANDARD;
					
					// An offline file with a header only supplies the stored type, defaulting to
					// EDFSTANDARD. One without a header replaces the certificate text entirely.
					if (savedLicense.startsWith(strings[52])) { // extract the stored type
						// first try to use the header information
						storedType = LicenseType.fromHeader(savedLicense);
						if (!LicenseType.isValid(storedType)) {
							storedType = LicenseType.EDFSTANDARD;
						}
					} else {
						licenseStr = savedLicense;
					}
					
					activeType = storedType;
					
					Log.logger.info(strings[48]
						+activeType.getLevelString()+
						strings[47]
						+licenseSource);
				}
				
			} else { // based on the type stored in the file
				
				storedType = LicenseType.UNDEFINED;
				
				licenseSource = offlineFile.getAbsolutePath();

				if (offlineFile.exists()) {
					licenseFound = true;
					
					String licenseData = FileUtils.readFileToString(offlineFile);
					
					if (licenseData.startsWith(strings[52])) { // extract the stored type
						storedType = LicenseType.fromHeader(licenseData);
						
						// The body starts 4 characters after the last header marker. For a marker
						// at 40 in a 100-character file, the body is substring(44), which is 56
						// characters. A file that ends there gives an empty body.
						int headerEndMarkerPos = licenseData.lastIndexOf(strings[52]);

						if (licenseData.length() > headerEndMarkerPos+4) {
							licenseStr = licenseData.substring(headerEndMarkerPos+4);
						} else {
							licenseStr = "";
						}
						
					} else {
						licenseStr = licenseData;
					}

					activeType = storedType;
					
					Log.logger.info(strings[56]
						+activeType.getLevelString()+
						strings[5]
						+licenseSource);

				}
				
			}
			
			if (licenseFound) {
				
				// read the user information from the header
				
				if (licenseStr.startsWith("")) {
					// User info is taken only when there are more than 4 space-separated tokens
					// and token 1 matches a table entry. It is then built from tokens 2 and 3.
					String[] tokens = licenseStr.split(" ");
					
					if (tokens.length > 4) {
						if (tokens[1].equals(strings[22])) {
							userInfo = tokens[2]+" "+tokens[3];
						}
					}
				}
				
				// parse the license file
				
				if (licenseStr.equals("")) {
					// Empty text yields no license. The status is then set from activeType in the
					// null branch below.
					license = null;
				} else {
					license = new LicenseReader(licenseStr, product).load(false);
					
					if (!toFile) {
						
						LicenseType detectedType = LicenseReader.detectType(license);
						
						// A type mismatch is only logged here. activeType changes only in the
						// date-mismatch branch.
						if (detectedType != activeType) {
							if (detectedType != null) {
								Log.logger.error(strings[15]
										+activeType.getLevelString()+strings[26]
										+detectedType.getLevelString()
										+"");
							} else {
								Log.logger.error(strings[16]);
							}
						}

						// report problems
						
						if (license == null || license.getLicenseText() == null) {
							
							Log.logger.error(strings[60]
									+licenseStr);
							
						} else {
						
							Long lastUpdated = license.getLicenseText().getLicenseGenerationDateTime();
							
							if (lastUpdated != null) {
								
								Date lastUpdatedDate = new Date(lastUpdated);
								
								Log.logger.error(strings[34]
										+lastUpdatedDate);
								
								Date buildDate = new Date();
								// find out the product build date
								try {
									// If the build date cannot be parsed, buildDate stays at the
									// current time, so any license generated before now counts as
									// not newer.
									buildDate = TimeFormat2.getDateFormat().parse(buildDateText);
								} catch (ParseException e) {
									// use the current date instead
									
									Log.logger.error(strings[6]
											+buildDateText);
								}
								
								// compare the license generation date with the product build date
								expiredChecked = true;
								
								// A license generated after the build date is treated as an
								// update: the user is warned, the detected type becomes active,
								// and the offline file is rewritten with that type's header.
								if (lastUpdatedDate.compareTo(buildDate)>0) { 
									// license has been updated after the product was built
									
									dateMismatch = true;
									
								} else {
									dateMismatch=false;
								}
							}
	
							if (dateMismatch) {
								
								// license has been updated after the version was released
								
								String warnTitle = Localizer.translate(strings[51]);
								
								JOptionPane.showMessageDialog(c,
										MessageFormat.format(Localizer.translate(strings[58]), 
												new Object[]{activeType, detectedType}), 
												warnTitle, JOptionPane.WARNING_MESSAGE, dialogIcon);
								
								Log.logger.error(MessageFormat.format(strings[8], 
										new Object[]{activeType, detectedType}));
								
								activeType = detectedType;
								
								saveLicense(offlineFile, activeType.getLevelString(), 
										license.getLicenseString());
								
							} else {
								
								String infoTitle = Localizer.translate(strings[63]);
								
								JOptionPane.showMessageDialog(c,
										Localizer.translate(strings[38]), 
										infoTitle, JOptionPane.INFORMATION_MESSAGE, dialogIcon);
								
							}
						}
					}
					
					if (cacheFile.exists()) {
						licenseText = stripHeader(FileUtils.readFileToString(cacheFile));
					}
				}
				
				if (license == null) { 
					setLicense(null);

					// A certificate-driven read that produced no license falls back to UNDEFINED.
					// An offline-only read keeps the header type as the status.
					if (requestedType != LicenseType.UNDEFINED) {
						requestedType = LicenseType.UNDEFINED;
						activeType = LicenseType.UNDEFINED;
					}
					
					setStatus(activeType);
					
				} else {
					
					setStatus(activeType);
					
					// Only a license that was actually read is stored and set on the manager.
					LicenseReader.storeLicense(license, autoSave);
					
					setLicense(license);
					
				}
				
				return license;
			}
						
		} catch (IOException e) {
			// Read errors in the first stage fall through to the cache-file attempt below.
			Log.logger.warn(e);
		} 
		
		try {

			if (cacheFile.exists()) {
				licenseStr = FileUtils.readFileToString(cacheFile);
				// separate header from the main text
				
				storedType = LicenseType.fromHeader(licenseStr);

				activeType = storedType;
				
				// licenseText holds the cache body without its header, and that body is what gets
				// parsed.
				licenseText = stripHeader(licenseStr);
				
				Log.logger.info(strings[37]
						+activeType.getLevelString()+
					strings[5]
						+cacheFile);

				license = new LicenseReader(licenseText, 3, LicenseReader.defaultMode, getProduct()).parse();
				
				setStatus(activeType);
			}

			return license;
			
		} catch (IOException e) {
			Log.logger.error(e);
		}

		return null;
	}

	/**
	 * Makes the given license authoritative: all three type fields agree and the status follows.
	 * licenseApplied then stops saveLicense from overwriting files.
	 */
	public void applyLicense(License license, LicenseType edfType) {
		
		this.license = license;
		requestedType = edfType;
		activeType = edfType;
		storedType = edfType;
		
		setStatus(edfType);
		
		licenseApplied = true;
	}

	public boolean saveLicense(File offlineFile, String edfType, String licenseStr) {
		if (licenseApplied) {
			return true;
		}
		
		// The false flag truncates the file. Its content is one header line followed by the
		// license string, with no trailing newline.
		try (FileWriter fw = new FileWriter(offlineFile, false)) {
			
			PrintWriter pw = new PrintWriter(fw);
			
			pw.println(wrapLicenseText(edfType));

			pw.print(licenseStr);

			pw.close();

			Log.logger.info(strings[9]
					+edfType +
					strings[18]
					+offlineFile.getAbsolutePath());
			
		} catch (IOException e) {
			Log.logger.error(strings[35]
					+edfType+
					strings[31]
					+offlineFile.getAbsolutePath());
			Log.logger.error(e);
			
			String licenseTitle = Localizer.translate(strings[32])+"\n"
					+offlineFile.getAbsolutePath();
			
			// parentComponent is null until loadLicense or checkLicense has run, so the dialog may
			// have no owner.
			JOptionPane.showMessageDialog(parentComponent, 
					licenseTitle, 
					Localizer.translate(strings[55]), JOptionPane.ERROR_MESSAGE);
			
			// On failure the caller gets false, after the error has been logged and shown.
			return false;
			
		}
		
		
		return true;
	}


	/**
	 * Produces the header line that saveLicense writes and that fromHeader later reads back.
	 */
	public static String wrapLicenseText(String levelString) {
		return strings[25]
				+levelString
				+strings[50];
	}

	public static String extractLicenseText(String string) {
		String prefix = strings[13];
		int prefixLen = prefix.length();
		// Assumes the string begins with the prefix and contains the closing marker after it. If
		// the marker is missing, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		return string.substring(prefixLen, string.indexOf(strings[28], prefixLen));
	}
	
	
	
	/**
	 * Null gives an empty string. A string starting with the opening marker is cut 4 characters
	 * past the last header marker, and gives an empty string if nothing follows. Any other string
	 * is returned unchanged.
	 */
	public String stripHeader(String fileString) {
		String piece = "";
		
		if (fileString == null) {
			return "";
		}
		
		// The start test and the cut search use two different table entries.
		if (fileString.startsWith(strings[53])) {
			// remove the first header
			int headerEndMarkerPos = fileString.lastIndexOf(strings[52]);

			if (fileString.length() > headerEndMarkerPos+4) {
				piece = fileString.substring(headerEndMarkerPos+4);
			}
			
		} else {
			piece = fileString;
		}
		
		return piece;
		
	}

	public boolean isAutoActivated() {
		return autoActivated;
	}

	public void setAutoActivated(boolean autoActivated) {
		this.autoActivated = autoActivated;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String newSerial) {
		this.serialNumber = newSerial;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String newCode) {
		this.activationCode = newCode;
	}

	/**
	 * Missing license, missing license text, a null field or an unlisted enum value all give an
	 * empty string, never null.
	 */
	public String getUserField(UserField userField) {
		if (license == null) {
			return "";
		}
		LicenseText licenseText = license.getLicenseText();
		if (licenseText == null) {
			return "";
		}
		switch (userField) {
		case USER_COMPANY:
			return licenseText.getUserCompany() != null ? licenseText.getUserCompany() : "";
		case USER_MAIL:
			return licenseText.getUserEMail() != null ? licenseText.getUserEMail() : "";
		case USER_NAME:
			return licenseText.getUserFullName() != null ? licenseText.getUserFullName() : "";
		default:
			return "";
		}
	}

	/**
	 * Only parses: the result is not stored in the license field and the status is not changed. A
	 * null argument fails at trim.
	 */
	public License parseLicense(String licenseText) {
		License license = null;

		expiredChecked = false;

		// Resets activeType to UNDEFINED.
		activeType = LicenseType.UNDEFINED;

		String strippedLicenseText = licenseText.trim();
		
		license = new LicenseReader(strippedLicenseText, 3, LicenseReader.defaultMode, product).parse();
		
		return license;
		
	}

	public void autoActivate() {
		License license = getLicense();
		if (license != null) {
			// If activation is required but not completed, nothing changes and nothing is saved.
			License autoActivatedLicense = LicenseValidator.autoActivate(license);
			if (autoActivatedLicense.isActivationCompleted() || !autoActivatedLicense.isActivationRequired()) {
				
				setLicense(autoActivatedLicense);
				
				// verify with which type the license was saved
				
				LicenseType detectedType = LicenseReader.detectType(autoActivatedLicense);
				
				// The type stored in the activated license wins over the current active type, and
				// the status is refreshed from it.
				if (detectedType != getActiveType()) {
					Log.logger.error(strings[61]
							+getActiveType().getLevelString()+strings[0]
							+detectedType.getLevelString()+"");
					
					Log.logger.error(strings[7]
							+detectedType.getLevelString());
					
					setActiveType(detectedType);
				}
				
				setStatus(getActiveType());
				
				String licenseString = strings[3];
				
				// The offline file gets the full license string only after a completed activation.
				// Otherwise it gets a fixed table entry.
				if (autoActivatedLicense.isActivationCompleted()) {
					licenseString = getLicense().getLicenseString();
				}
				
				// save the activated license
				
				saveLicense(getOfflineFile(), getActiveType().getLevelString(), licenseString);
				
				LicenseReader.storeLicense(this.license, autoSave);

			}
		}
	}

}
