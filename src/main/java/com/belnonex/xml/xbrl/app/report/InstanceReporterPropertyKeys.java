/*
 * Holds the two property names InstanceReporter accepts besides "reporterInfoProcessor"; the class
 * cannot be instantiated.
 */
package com.belnonex.xml.xbrl.app.report;

/**
 * InstanceReporterのプロパティキー定数の集合
 *
 */
public final class InstanceReporterPropertyKeys {
	/**
	 * 出力形式を指定するプロパティキー
	 */
	public static final String OUTPUT_TYPE = "outputType"; //$NON-NLS-1$

	/**
	 * 出力文字コードを指定するプロパティキー
	 */
	public static final String ENCODING = "encoding"; //$NON-NLS-1$

	private InstanceReporterPropertyKeys() {
	}
}
