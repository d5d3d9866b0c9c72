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
