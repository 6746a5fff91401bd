package com.belvofen.commands;

/**
 * Which kinds of sender a command accepts: players, console, or both.
 */
public enum CommandSource {

	PLAYER,
	CONSOLE,
	BOTH

}
