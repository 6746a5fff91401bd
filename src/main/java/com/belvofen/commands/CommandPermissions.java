package com.belvofen.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime annotation naming a command's permission node and allowed sender kinds; commands lacking
 * it are not registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandPermissions {
	
	boolean hasPermission() default true;
	String permission() default "";
	CommandSource source();

}
