// Stand-in for Realm Java's io.realm.annotations.Ignore: a model field that is not stored (the
// in-memory store neither copies, compares nor rolls it back).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
