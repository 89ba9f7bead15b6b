/* Stand-in for the protobuf runtime (obfuscated Square Wire 1.x): a message field's tag, type and label. */
package com.c.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface o {
    int a();

    i.b_2 b();

    i.c c() default i.c.OPTIONAL;
}
