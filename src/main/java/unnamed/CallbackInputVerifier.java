/*
 * Input verifier that, on every verify call, has the owning ScanDialog run validateInputs and
 * always lets focus leave.
 */
package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class CallbackInputVerifier extends InputVerifier {
    final ScanDialog owner;

    CallbackInputVerifier(ScanDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        this.owner.validateInputs();
        return true;
    }
}
