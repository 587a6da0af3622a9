// Stand-in for DBFlow 4's @Table (DBFlow is not on Maven Central). Marks a model class and names
// its database; the table itself is described by the model's *_Table adapter.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database();
}
