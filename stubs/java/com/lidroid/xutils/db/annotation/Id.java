// Stand-in for xUtils' Id annotation (com.lidroid.xutils.db.annotation.Id).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key. Without it a field whose column is "id" or "_id" is the key. An int or
 * long key is AUTOINCREMENT unless the field also has {@link NoAutoIncrement}.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
