package unnamed;

/** A scene object of the program's own making: a page or a shape. */
public abstract class BaseEvent implements ChangeEvent2 {
}
