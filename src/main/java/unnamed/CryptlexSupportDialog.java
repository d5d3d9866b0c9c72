package unnamed;

import javax.swing.JDialog;

/** The support dialog for a licence protected by Cryptlex. */
public class CryptlexSupportDialog extends SupportDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexSupportDialog(JDialog owner, boolean licenseOk, String anchor, String infoText,
			LicenseChecker licenseChecker) {
		super(owner, licenseOk, anchor, infoText, licenseChecker);
	}
}
