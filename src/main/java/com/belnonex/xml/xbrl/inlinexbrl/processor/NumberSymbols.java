/*
 * Holds the sign markers: a minus and a pair of parentheses.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

/*
 * 数字記号のうち、符号を表す記号を格納。
 */
class NumberSymbols {
	public static final String[] markers = { "-", "(", ")" };
}
