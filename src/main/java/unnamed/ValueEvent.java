package unnamed;

/**
 * Value Event class
 * 
 * 
 *
 */

public class ValueEvent
{
 // ---------------------------- private declarations -------------------------------------------
 private PropertyMap value = null;
 private Object source;

 // ---------------------------- end private declarations ---------------------------------------

 /**
  * Constructor for the class
  *
  * @param value
  */
 public ValueEvent(PropertyMap value)
 {
  this.value = value;
 }

 /** An event of the source whose value changed (a QuantityPanel). */
 public ValueEvent(Object source)
 {
  this.source = source;
 }

 public Object getSource()
 {
  return (source);
 }

 /**
  * Return the value
  *
  * @return
  */
 public PropertyMap getValue()
 {
  return (value);
 }

} // **** End of ValueEvent class ***
