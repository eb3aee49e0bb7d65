/*
 * Defines four framework levels on the java.util.logging scale. MESSAGE shares INFO's value of
 * 800, WARNING shares WARNING's 900, FATAL_ERROR shares SEVERE's 1000, and ERROR lies between the
 * last two.
 */
package com.belnonex.xml.xbrl.framework.common.log;

import java.util.logging.Level;

/**
 * フレームワークのログのレベル(メッセージ、警告、エラー、致命的エラー)です。
 */
public class FrameworkLogLevel extends java.util.logging.Level {

	public static final Level MESSAGE = new FrameworkLogLevel("MESSAGE", Level.INFO.intValue());

	public static final Level WARNING = new FrameworkLogLevel("WARNING", Level.WARNING.intValue());

	/**
	 * (900 + 1000) / 2 = 950, so ERROR ranks above WARNING and below SEVERE.
	 */
	public static final Level ERROR = new FrameworkLogLevel("ERROR", (Level.WARNING.intValue() + Level.SEVERE.intValue()) / 2);

	public static final Level FATAL_ERROR = new FrameworkLogLevel("FATAL_ERROR", Level.SEVERE.intValue());

	protected FrameworkLogLevel(String name, int value) {
		super(name, value);
	}
}
