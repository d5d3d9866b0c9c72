package unnamed;

/** A scene object that links items to one another; linking it updates those items. */
public interface LinkEvent extends FieldEvent {
}
