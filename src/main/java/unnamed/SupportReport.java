/*
 * Builds a plain-text support report about the running product, its user, license key and machine,
 * and sends it to the clipboard, a mail client or a file, or reads it back from a file. The
 * four-argument constructor taking an AppEntry gathers values from AppRegistry, its
 * LicenseChecker, the AppEntry and HardwareID. The file constructor fills the same fields through
 * loadReport, which hands the lines to parseReport. copyToClipboard, openInMail and saveReport all
 * get their text from buildReport. Labels, formats, separators and mail strings all come from the
 * STRINGS table built in the static initializer, and both date formats are created from it.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class SupportReport {

	/**
	 * dateFormat writes and parses the occurrence date in buildReport and parseReport, and
	 * timestampFormat produces the timestamp field.
	 */
	public static final SimpleDateFormat dateFormat;
	public static final SimpleDateFormat timestampFormat;

	private String productName = "";
	private String systemInfo = "";
	private String userName = "";
	private String userEmail = "";
	private String userCompany = "";
	private String productVersion = "";
	private String productEdition = "";
	private String productBuild = "";
	private String licenseKey = null;
	private String hardwareId = "";
	private String timestamp = "";
	/**
	 * count and date together form the occurrence line, and buildReport fills that line only when
	 * count is above zero.
	 */
	private int count = 0;
	private Date date = null;
	private String comment = "";
	private String details = "";
	private boolean confirmed = false;
	/**
	 * status is only reachable through its getter and setter; buildReport never writes it and
	 * parseReport never reads it.
	 */
	private String status = "";

	private String subject, mailUrl;
	private Component parentComponent;
	private AppRegistry context;
	/**
	 * Set by the file constructor and by a successful saveReport, and used in parseReport's error
	 * messages.
	 */
	private File reportFile;

	/**
	 * Members read entries by fixed index, so the order of entries in the table must not change.
	 */
	private static final String[] STRINGS;

	static {
		// The string table is stored in two parts, each XOR-encoded with its own key.
		// Every entry is followed by the length of the next one.
		final String[] strings = new String[53];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// entryLength holds the length of the first entry of the current part, and key is that
		// part's XOR key.
		int entryLength = 8;
		int key = 114;
		boolean secondPart = false;
		// Starting at -1 lets the increment at the top of the loop land on index 0.
		int pos = -1;
		while (pos + 1 < dataLength) {
			pos++;
			final char[] chars = data.substring(pos, pos + entryLength).toCharArray();
			int index = 0;
			do {
				// Each char is XORed with key ^ mask(index); for example, at index 8 of part one
				// mask gives 105, and 114 ^ 105 = 27.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			// After an entry, pos points at a length char whose value sets the next entry's
			// length, and the loop's increment then skips that char.
			pos += entryLength;
			if (pos < dataLength) {
				entryLength = data.charAt(pos);
				continue;
			}
			// When a part runs out, the second part ends the loop, while the first part switches
			// to part two with key 11 and length 28 and restarts at -1.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			entryLength = 28;
			key = 11;
			secondPart = true;
			pos = -1;
		}
		STRINGS = strings;
		dateFormat = new SimpleDateFormat(STRINGS[39]);
		timestampFormat = new SimpleDateFormat(STRINGS[11]);
	}

	/**
	 * The mask repeats with period 7, so index 7 gets the same value as index 0 (113).
	 */
	private static int mask(final int index) {
		switch (index % 7) {
		case 0:
			return 113;
		case 1:
			return 105;
		case 2:
			return 7;
		case 3:
			return 117;
		case 4:
			return 118;
		case 5:
			return 6;
		default:
			return 30;
		}
	}


	/**
	 * Only the file is kept, and every report field comes from loadReport reading it at once.
	 */
	public SupportReport(Component parent, AppRegistry context, String title, File file) {
		this.reportFile = null;
		reportFile = file;
		subject = STRINGS[5];
		mailUrl = STRINGS[52];
		loadReport(file);
	}


	/**
	 * Every report field keeps its default until the setters are called.
	 */
	public SupportReport(Component parent, AppRegistry context, String title) {
		this.reportFile = null;
		subject = STRINGS[5];
		mailUrl = STRINGS[52];
	}


	/**
	 * Takes a snapshot at construction time, including the timestamp, so later changes in the
	 * registry or license checker do not reach this report.
	 */
	public SupportReport(final Component parentComponent, final AppRegistry context, final String productName,
			final AppEntry appEntry) {
		this.reportFile = null;
		this.subject = STRINGS[34];
		this.mailUrl = STRINGS[40];
		this.parentComponent = parentComponent;
		this.context = context;
		this.productName = productName;
		final LicenseChecker lc = context.getLicenseChecker();
		this.systemInfo = lc.getSystemInfo();
		this.userName = lc.getUserValue(UserField.USER_NAME);
		this.userEmail = lc.getUserValue(UserField.USER_MAIL);
		this.userCompany = lc.getUserValue(UserField.USER_COMPANY);
		this.productVersion = context.getProductVersion();
		this.productEdition = context.getProductEdition();
		this.productBuild = context.getProductBuild();
		this.licenseKey = appEntry.getLicenseKey(true);
		this.hardwareId = HardwareID.getHardwareIDFromHostName();
		this.timestamp = SupportReport.timestampFormat.format(new Date());
		this.mailUrl = STRINGS[52];
		this.subject = STRINGS[5];
	}

	/**
	 * Writes one label, value and STRINGS[21] per field in a fixed order, and parseReport reads
	 * these lines back by their labels. A null licenseKey is written as the text "null".
	 */
	public String buildReport() {
		String report = "";
		report = String.valueOf(report) + STRINGS[14];
		report = String.valueOf(this.subject) + STRINGS[21];
		String dateStr = "";
		// With count 3 the occurrence text is the formatted date, then STRINGS[1], then "3"; with
		// count 0 it stays empty.
		if (this.count > 0) {
			dateStr = SupportReport.dateFormat.format(this.date) + STRINGS[1] + this.count + "";
		}
		report = String.valueOf(report) + STRINGS[43] + this.getProductName() + STRINGS[21];
		report = String.valueOf(report) + STRINGS[35] + this.timestamp + STRINGS[21];
		report = String.valueOf(report) + STRINGS[17] + this.productEdition + ""
				+ this.productBuild + "" + this.productVersion + STRINGS[21];
		report = String.valueOf(report) + STRINGS[10] + this.hardwareId + STRINGS[21];
		report = String.valueOf(report) + STRINGS[7] + this.systemInfo + STRINGS[21];
		report = String.valueOf(report) + STRINGS[13] + this.userName + STRINGS[6]
				+ this.userCompany + STRINGS[21];
		report = String.valueOf(report) + STRINGS[9] + this.userEmail + STRINGS[21];
		report = String.valueOf(report) + STRINGS[48] + this.licenseKey + STRINGS[21];
		report = String.valueOf(report) + STRINGS[23] + dateStr + STRINGS[21];
		report = String.valueOf(report) + STRINGS[49] + this.comment + STRINGS[21];
		report = String.valueOf(report) + STRINGS[31] + this.details + STRINGS[21];
		report = String.valueOf(report) + STRINGS[22] + this.confirmed + STRINGS[21];
		report = String.valueOf(report) + STRINGS[8];
		return report;
	}

	/**
	 * Passing a null owner means no callback runs when another program replaces the clipboard
	 * contents.
	 */
	public void copyToClipboard() {
		final String reportText = this.buildReport();
		final StringSelection stringSelection = new StringSelection(reportText);
		final Clipboard clp = Toolkit.getDefaultToolkit().getSystemClipboard();
		clp.setContents(stringSelection, null);
	}


	public void openInMail() throws IOException, URISyntaxException {
		final String reportText = this.buildReport();
		this.openMailUrl(this.mailUrl, this.subject, reportText);
	}


	/**
	 * The STRINGS[51] pattern receives the base, the encoded subject and the encoded body in that
	 * order. A URISyntaxException is thrown if the result is not a valid URI, and an IOException
	 * if the system handler fails.
	 */
	public void openMailUrl(final String baseUrl, final String subject, final String body) throws IOException, URISyntaxException {
		final String mailUrl = String.format(STRINGS[51], baseUrl, urlEncode(subject),
				urlEncode(body));
		Desktop.getDesktop().browse(new URI(mailUrl));
	}

	/**
	 * The charset name comes from STRINGS[20], and the checked exception is wrapped as unchecked
	 * so callers need not catch it.
	 */
	private static final String urlEncode(final String sourceStr) {
		try {
			return URLEncoder.encode(sourceStr, STRINGS[20]).replace("", STRINGS[12]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Returns false without writing when folder is null. The file name joins the version, the
	 * timestamp without spaces and the STRINGS[45] suffix, and println adds a line separator after
	 * the report.
	 */
	public boolean saveReport(final File folder) {
		boolean isSaved = false;
		if (folder != null) {
			String timeStamp = this.timestamp.replace("", "").replace(" ", "");
			final String fileName = String.valueOf(this.productVersion) + "" + timeStamp + STRINGS[45];
			final String path = String.valueOf(folder.getAbsolutePath()) + File.separator + fileName;
			try {
				try (FileWriter writer = new FileWriter(path)) {
					final PrintWriter writer2 = new PrintWriter(writer);
					writer2.println(this.buildReport());
					writer2.close();
					// reportFile changes only after the write succeeds, so a failed save leaves
					// the previous file in place.
					this.reportFile = new File(path);
					isSaved = true;
				}
			} catch (IOException e) {
				// Message type 2 is JOptionPane.WARNING_MESSAGE.
				JOptionPane.showMessageDialog(this.parentComponent,
						String.valueOf(STRINGS[25]) + path,
						STRINGS[32], 2);
				AppLog.logger.error(String.valueOf(STRINGS[28]) + AppLog.format(e));
				isSaved = false;
			}
		}
		return isSaved;
	}


	/**
	 * No error reaches the caller: a missing or unreadable file is logged to AppLog.logger, or to
	 * stderr when that logger is null.
	 */
	public void loadReport(final File reportFile) {
		if (reportFile.exists()) {
			try (FileReader fileReader = new FileReader(reportFile)) {
				this.parseReport(new BufferedReader(fileReader));
			} catch (Exception e) {
				if (AppLog.logger != null) {
					AppLog.logger.error(String.valueOf(STRINGS[47]) + STRINGS[46] + reportFile.getAbsolutePath());
					AppLog.logger.error(AppLog.format(e));
				} else {
					System.err.println(String.valueOf(STRINGS[36]) + STRINGS[38] + reportFile.getAbsolutePath());
				}
			}
		} else if (AppLog.logger != null) {
			AppLog.logger.error(String.valueOf(STRINGS[2]) + reportFile.getAbsolutePath());
		} else {
			System.err.println(String.valueOf(STRINGS[41]) + reportFile.getAbsolutePath());
		}
	}

	public void parseReport(final BufferedReader r) {
		String key = "";
		try {
			if (r != null) {
				String line;
				while ((line = r.readLine()) != null) {
					// split treats STRINGS[29] as a regular expression; only the first two fields
					// are used and any further fields are dropped.
					final String[] record = line.split(STRINGS[29]);
					if (record.length > 0) {
						key = record[0];
						String value;
						if (record.length == 1) {
							value = "";
						} else {
							value = record[1].trim();
						}
						// keys are matched by hash code first, then compared in full
						switch (key.hashCode()) {
						// Each case confirms the key with equals, because different strings can
						// share a hash code; a mismatch skips the line.
						case 884697876: {
							if (!key.equals(STRINGS[18])) {
								continue;
							}
							String date = "";
							final String[] occuredStrings = value.split(" ");
							if (occuredStrings.length > 0) {
								date = occuredStrings[0].trim();
							}
							if (occuredStrings.length > 1) {
								final int countIndex = occuredStrings[1].indexOf("");
								final int countIndexEnd = occuredStrings[1].indexOf("");
								// A token that is not a number throws here, and the outer catch
								// then stops parsing the rest of the file.
								this.count = Integer.valueOf(occuredStrings[1].substring(countIndex + 1, countIndexEnd).trim());
							}
							try {
								this.date = SupportReport.dateFormat.parse(date);
								continue;
							} catch (Exception e) {
								AppLog.logger.error(STRINGS[37]);
								continue;
							}
						}
						case 2090926: {
							if (key.equals(STRINGS[15])) {
								this.timestamp = value;
							}
							continue;
						}
						case 2223528: {
							if (!key.equals(STRINGS[3])) {
								continue;
							}
							// The product value splits into edition and a remainder, and the
							// remainder splits into build and version.
							final String[] productStrings = value.split("");
							if (productStrings.length > 0) {
								this.productEdition = productStrings[0].trim();
							}
							if (productStrings.length <= 1) {
								continue;
							}
							final String[] productVersions = productStrings[1].split(STRINGS[4]);
							if (productVersions.length > 0) {
								this.productBuild = productVersions[0].trim();
							}
							if (productVersions.length > 1) {
								this.productVersion = productVersions[1].trim();
								continue;
							}
							continue;
						}
						case 1891763668: {
							if (key.equals(STRINGS[30])) {
								this.licenseKey = value;
							}
							continue;
						}
						case 1816684731: {
							if (key.equals(STRINGS[27])) {
								this.hardwareId = value;
							}
							continue;
						}
						case -186476329: {
							if (key.equals(STRINGS[0])) {
								this.systemInfo = value;
							}
							continue;
						}
						case -186466828: {
							// recognised key that is not stored
							continue;
						}
						case 885221169: {
							if (!key.equals(STRINGS[44])) {
								continue;
							}
							final String[] userStrings = value.split("");
							if (userStrings.length > 0) {
								this.userName = userStrings[0].trim();
							}
							if (userStrings.length <= 1) {
								continue;
							}
							this.userCompany = userStrings[1].trim();
							continue;
						}
						case 884965661: {
							if (key.equals(STRINGS[26])) {
								this.userEmail = value;
							}
							continue;
						}
						case -2049670941: {
							if (key.equals(STRINGS[42])) {
								this.comment = value;
							}
							continue;
						}
						case 884837840: {
							if (key.equals(STRINGS[19])) {
								this.details = value;
							}
							continue;
						}
						case 884681043: {
							if (key.equals(STRINGS[16])) {
								// confirmed becomes true only when the lowercased value equals
								// STRINGS[24]; any other value, including an empty one, gives
								// false.
								this.confirmed = value.toLowerCase().equals(STRINGS[24]);
							}
							continue;
						}
						// Unknown keys are ignored, so extra lines in a report file do no harm.
						default:
							break;
						}
					}
				}
				r.close();
			} else {
				if (AppLog.logger != null) {
					AppLog.logger.error(String.valueOf(STRINGS[41]) + this.reportFile.getAbsolutePath());
				} else {
					System.err.println(String.valueOf(STRINGS[41]) + this.reportFile.getAbsolutePath());
				}
			}
		} catch (Exception ex) {
			AppLog.logger.error(String.valueOf(STRINGS[33]) + key + STRINGS[38] + this.reportFile.getAbsolutePath());
			AppLog.logger.error(ex.getStackTrace());
		}
	}

	/**
	 * count and date set here drive the occurrence line that buildReport writes.
	 */
	public int getCount() {
		return this.count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public String getDetails() {
		return this.details;
	}

	public void setDetails(final String details) {
		this.details = details;
	}

	public boolean isConfirmed() {
		return this.confirmed;
	}

	public void setConfirmed(final boolean confirmed) {
		this.confirmed = confirmed;
	}

	public File getReportFile() {
		return this.reportFile;
	}

	public void setReportFile(final File reportFile) {
		this.reportFile = reportFile;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public String getLicenseKey() {
		return this.licenseKey;
	}

	public String getSystemInfo() {
		return this.systemInfo;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public String getProductVersion() {
		return this.productVersion;
	}

	public String getProductEdition() {
		return this.productEdition;
	}

	public String getProductBuild() {
		return this.productBuild;
	}

	public String getProductName() {
		return this.productName;
	}

	public void setProductName(final String productName) {
		this.productName = productName;
	}
}
