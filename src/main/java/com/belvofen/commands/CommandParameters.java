/*
 * Runtime annotation giving a command's description, usage and optional aliases; commands without
 * it are not registered.
 */
package com.belvofen.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandParameters {

	String description();
	String usage();
	String aliases() default "";

}
