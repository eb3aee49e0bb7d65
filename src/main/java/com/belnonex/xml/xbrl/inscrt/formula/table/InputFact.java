/*
 * Read-only view of one input fact: its qualified name, raw value and display string.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * ★入力事実の情報を表すためのインターフェースです。
 */
public interface InputFact {

	public QName getName();

	public Object getValue();

	public String getValueAsString();

}
