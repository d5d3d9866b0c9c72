/*
 * Callbacks that receive the PairHolder whose first or second value changed.
 */
package unnamed;

import java.util.EventListener;

public interface PairListener extends EventListener {

    void firstChanged(PairHolder pair);
    void secondChanged(PairHolder pair);

}
