/*
 * Runtime-retained field annotation carrying a view id, so reflection can read it while the app
 * runs.
 */
package com.jalvaLix.genericListAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InvokeView {
	int viewId();
}
