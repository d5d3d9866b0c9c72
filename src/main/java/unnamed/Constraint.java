package unnamed;

/** A limit on the moves and turns a scene object takes (FieldEvent.accepts). */
public interface Constraint {

	boolean allows(FieldEvent event, UnitMode mode);
}
