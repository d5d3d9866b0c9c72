/*
 * Decides whether a project may be opened under its license. The constructor finds a license file
 * in the project folder, parses it through readLicense into a LicenseManager2, then checks in
 * order the serial number, required data, validation status, expiry date, the user name against
 * the project key, and the mail against the configured user id. A failed check shows a dialog and
 * returns early, leaving valid false; only reaching the end sets it true. All user-visible text
 * comes from the messages array, which the static initializer fills before product and
 * licenseStore are set.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable2;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker2 {

  /**
   * An expiry from 0 to 10 days ahead, inclusive, gives a warning instead of an error.
   */
  private final long warningDays = 10L;
  private static final LicenseProduct product;
  public static final boolean DEBUG_MODE = false;

  /**
   * Becomes true only when the project carries no license or every check in the constructor
   * passes.
   */
  private boolean valid = false;

  public boolean isValid() {
    return valid;
  }

  private void setValid(boolean valid) {
    this.valid = valid;
  }

  private LicenseManager2 license;

  public LicenseManager2 getLicense() {
    return license;
  }

  public void setLicense(LicenseManager2 license) {
    this.license = license;
  }

  public static final FileFilter licenseStore;

  private static final String[] messages;

  /**
   * Cycled by each character's index within its segment, modulo 7, and combined with the block
   * key.
   */
  private static final int[] XOR_TABLE = {24, 5, 88, 91, 63, 113, 17};

  static {
    // Must run first, because licenseStore below is built from messages[40].
    messages = decodeMessages();
    product = LicenseProduct.MYSURVEYPROJECT;
    licenseStore = new FileFilter3(messages[40]);
  }

  // messages are stored in two encoded blocks of length-prefixed segments
  private static String[] decodeMessages() {
    // The two blocks fill the 47 slots one after another; the second block starts at the count the
    // first returns.
    String[] result = new String[47];
    int count = decodeBlock(result, 0, "", '[', 39);
    decodeBlock(result, count, "", '\u0016', 41);
    return result;
  }

  // the first segment's length is given, every further segment is preceded by its length
  private static int decodeBlock(String[] target, int count, String packed, int firstLength, int key) {
    // The index k used for the table restarts at zero in every segment, so for k = 8 the mask is
    // key ^ XOR_TABLE[1].
    int segmentLength = firstLength;
    int pos = 0;
    while (pos < packed.length()) {
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ XOR_TABLE[k % 7]));
      }
      target[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= packed.length()) {
        return count;
      }
      // The character after a segment is read by its numeric value as the next segment's length
      // and then skipped.
      segmentLength = packed.charAt(pos);
      pos++;
    }
    return count;
  }

  public LicenseChecker2(Window frame, AppConfig config, AppEntry project) {
    if (frame == null) {
      // A fresh JFrame gives the dialogs below an owner when no window was passed.
      frame = new JFrame();
    }
    setValid(false);
    if (project.hasLicense()) {

      // check project license
      Path aN = project.getPath();
      // Only the first match of licenseStore directly in the project directory is used; subfolders
      // are not searched.
      File locFile = findLicenseFile(aN.toFile());
      if (locFile == null) {
        String m = messages[1] + messages[30] + aN + messages[23] + messages[24];
        JOptionPane.showMessageDialog(frame,
          m, messages[42],
          JOptionPane.ERROR_MESSAGE, Console.getIcon());
        return;
      }
      license = readLicense(frame, locFile);
      if (license == null) {
        return;
      }

      // check serial number
      if ((license.getSerialNumber() == null)
        || !license.getSerialNumber().equals(project.getProjectId())) {
        // The serial number must equal the project id; the message tells a missing serial apart
        // from a different one.
        String m = messages[7] + messages[18];
        if (license.getSerialNumber() == null) {
          m += messages[43];
        } else {
          m += license.getSerialNumber() + messages[11];
        }
        JOptionPane.showMessageDialog(frame,
          m, messages[8],
          JOptionPane.ERROR_MESSAGE, Console.getIcon());
        return;
      }

      // check for missing data
      License slicense = license.getLicense();
      if ((slicense.getLicenseText() == null)
        || (slicense.getLicenseText().getLicenseExpireDate() == null)) {
        // The expiry date is needed for the day count below, so missing license text or date stops
        // here.
        String m = messages[35];
        JOptionPane.showMessageDialog(frame,
          m + messages[22], messages[44],
          JOptionPane.ERROR_MESSAGE, Console.getIcon());
        return;
      }
      long ticketId = slicense.getLicenseText().getLicenseID();

      // check validation status
      if (!slicense.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
        // Any validation status other than LICENSE_VALID rejects the license.
        String m = messages[15] + ticketId + messages[32] + messages[11] + messages[11];
        JOptionPane.showMessageDialog(frame,
          m + messages[28], messages[3],
          JOptionPane.ERROR_MESSAGE, Console.getIcon());
        return;
      }

      // check nearly expired
      Date expireDate = slicense.getLicenseText().getLicenseExpireDate();
      Date today = new Date();
      // daysBetween rounds up, so 36 hours left gives 2, and up to one day past expiry still gives
      // 0.
      int diff = daysBetween(today, expireDate);
      // Days 0 to 10 only warn and fall through to the next checks; a negative count returns with
      // valid false.
      if ((diff <= warningDays) && (diff >= 0)) {
        String m = messages[45] + ticketId + messages[17] + messages[11] + messages[11];
        if (diff == 1) {
          m += (messages[14]);
        } else {
          m += (messages[38] + diff + messages[33] + messages[11]);
        }
        JOptionPane.showMessageDialog(frame,
          m, messages[21],
          JOptionPane.WARNING_MESSAGE, Console.getIcon());
      } else if (diff < 0) {
        String m = messages[39] + ticketId + messages[19] + messages[11] + messages[11];
        JOptionPane.showMessageDialog(frame,
          m + messages[31], messages[6],
          JOptionPane.ERROR_MESSAGE, Console.getIcon());
        return;
      }

      // check user
      if ((license.getUserName() != null)
        && !license.getUserName().equals("")
        && !license.getUserName().equals(messages[9])) {
        project.getName().substring(0, 2);
        String m = messages[27];
        // An empty user name, or one equal to messages[9], skips this check; otherwise it must
        // equal the project key as padKey returns it.
        String key = padKey(project.getKey());
        if ((key == null)
          || !license.getUserName().equals(key)) {
          JOptionPane.showMessageDialog(frame,
            m + messages[0], messages[12],
            JOptionPane.ERROR_MESSAGE, Console.getIcon());
          return;
        }
      }

      if ((license.getUserMail() != null)
        && !license.getUserMail().equals("")
        && !license.getUserMail().equals(messages[10])) {
        String uid = config.getUserId();
        // A missing user id becomes empty, so the case-insensitive compare runs instead of failing
        // on null.
        if (uid == null) {
          uid = "";
        }
        String m = messages[37];
        if (!license.getUserMail().equalsIgnoreCase(uid)) {
          JOptionPane.showMessageDialog(frame,
            m + messages[34], messages[20],
            JOptionPane.ERROR_MESSAGE, Console.getIcon());
          return;
        }
      }

      // Manually activate
      if (license.isAutoActivated()) {
        String message = "";
        // An auto-activated license asks for an activation code; an empty or cancelled entry
        // returns with valid false.
        PasswordDialog passwordDialog = new PasswordDialog(frame);
        String code = passwordDialog.showPassword();
        if (code != null && !code.equals("")) {
          license.setActivationCode(code);
        } else {
          // user cancelled activation
          return;
        }
      }
    }
    setValid(true);
  }

  /**
   * Reads the license only; no checks run and valid stays false.
   */
  public LicenseChecker2(File locFile) {
    license = readLicense(null, locFile);
  }

  /**
   * Returns date2 minus date1 in days, rounded up, so any positive fraction counts as a whole day.
   */
  public int daysBetween(Date date1, Date date2) {
    long MILLIS_PER_DAY = (long) 24 * 3600 * 1000;
    double msecsDiff = date2.getTime() - date1.getTime();
    return (int) Math.ceil(msecsDiff / MILLIS_PER_DAY);
  }

  private static File findLicenseFile(File php) {
    boolean recure = false;
    List<File> files = AppDirs.listFiles(php, licenseStore, recure);
    // Returns null when nothing in the folder matches, which the constructor reports as a missing
    // license.
    return files.isEmpty() ? null : files.get(0);
  }

  public static LicenseManager2 readLicense(Component frame, File locFile) {
    License lic = null;

    LicenseManager2 license = null;
    if (locFile != null) {
      try {
        // Kept when parsing yields null, so the status comparison below then uses messages[4].
        String cLicenseInfo = messages[4];
        String cLicenseData = FileUtils.readFileToString(locFile);
        lic = new LicenseReader(cLicenseData, product).read();
        if (lic != null) {
          cLicenseInfo = lic.getActivationStatus().toString();
        }
        // Only ACTIVATION_COMPLETED or ACTIVATION_NOT_REQUIRED lets reading continue; other
        // statuses show the status in a dialog and return null.
        if (!cLicenseInfo.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) &&
          !cLicenseInfo.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
          String m = messages[26];
          JOptionPane.showMessageDialog(frame,
            m + cLicenseInfo + messages[36], messages[16],
            JOptionPane.ERROR_MESSAGE);
          return null;
        }
      } catch (IOException e) {
        JOptionPane.showMessageDialog(frame, messages[41], messages[13],
          JOptionPane.ERROR_MESSAGE);
        return null;
      } catch (Exception e) {
        JOptionPane.showMessageDialog(frame,
          messages[2] + Log.getMessage(e),
          messages[46],
          JOptionPane.ERROR_MESSAGE);
        return null;
      }
    }

    // These custom fields feed the manager: PROJECTID as serial number, LICHWID as user name,
    // LICDNS as user mail, KEYSTRING padded as company.
    String projectID = LicenseReader.getField(lic, LicenseField.PROJECTID.name());
    String licCode = LicenseReader.getField(lic, LicenseField.LICCODE.name());
    String licDns = LicenseReader.getField(lic, LicenseField.LICDNS.name());
    String licHwid = LicenseReader.getField(lic, LicenseField.LICHWID.name());
    String keystr = LicenseReader.getField(lic, LicenseField.KEYSTRING.name());

    lic.getValidationStatus().toString();

    // Without license text no manager is built and null is returned, which the constructor treats
    // as failure.
    if (lic.getLicenseText() != null) {

      license = new LicenseManager2(product, lic, locFile);
      license.setSerialNumber(projectID);
      // Auto-activation is set when LICCODE matches messages[5] or messages[25], ignoring case.
      license.setAutoActivated(
        licCode.equalsIgnoreCase(messages[5])
          ||
          licCode.equalsIgnoreCase(messages[25])
      );
      if (licHwid != null) {
        license.setUserName(licHwid);
      }
      if (licDns != null) {
        license.setUserMail(licDns);
      }
      license.setUserCompany(padKey(keystr));
    }

    // Runs whether or not a manager was built above.
    LicenseReader.setFlag(lic, false);
    return license;
  }

  // pads the key to 44 characters
  public static String padKey(String fkey) {
    // A null key passes through as null, which the user check in the constructor treats as a
    // mismatch.
    if (fkey == null) {
      return null;
    }
    while (fkey.length() < 44) {
      fkey = fkey + "";
    }
    return fkey;
  }

  /**
   * Reads the file-store attribute named by messages[29] at the root of path, parses it as a
   * decimal int and returns it as uppercase hex, so 255 becomes FF. An empty path, a null store or
   * an IOException, which is logged, yields null.
   */
  @Nullable2
  public static String getVolumeSerial(Path path) {
    if (CollectionUtil.isEmpty(path)) {
      return null;
    }
    try {
      FileStore fs = Files.getFileStore(path.getRoot());
      if (fs == null) {
        return null;
      }
      Object put = fs.getAttribute(messages[29]);
      String program = put.toString();
      if (program == null) {
        return null;
      }
      String result = Integer.toHexString(Integer.parseInt(program.trim())).toUpperCase();
      do {
        if (result.length() >= 8) {
          break;
        }
        result = "" + result;
      } while (!DEBUG_MODE);
      return result;
    } catch (IOException ex) {
      Log.logger.error(ex);
    }
    return null;
  }
}
