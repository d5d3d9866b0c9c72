/*
 * Calls the owning ObjectListDialog's refreshDetail on every list selection event, including
 * events sent while the selection is still adjusting.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
  final ObjectListDialog owner;

  SelectionHandler(ObjectListDialog owner) {
    this.owner = owner;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    owner.refreshDetail();
  }
}
