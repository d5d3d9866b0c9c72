/*
 * Marks the owning OptionsDialog modified whenever an observed object notifies, ignoring the
 * object and argument.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ObserverRefresh
implements Observer {
	final OptionsDialog owner;

	ObserverRefresh(OptionsDialog p) {
		this.owner = p;
	}

	@Override
	public void update(Observable observable, Object object) {
		this.owner.markModified();
	}
}
