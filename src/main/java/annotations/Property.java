package annotations;

import java.lang.annotation.Documented;

@Documented
public @interface Property {
}
