package g;

import java.lang.annotation.Documented;

@Documented
public @interface d_2 {
}
