/*
 * Document that accepts only digits, passing the digit limit to its superclass.
 */
package com.belnonex.xml.xbrl.swing.general;

import com.belnonex.xml.xbrl.swing.option.LimitedDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 桁数の上限までの数字だけを受け付けるドキュメントです。数字以外を含む入力は捨てます。
 */
public class NumberDocument extends LimitedDocument {

	/**
	 * コンストラクタ
	 * @param digit 桁数の上限
	 */
	public NumberDocument(int digit) {
		super(digit);
	}

	protected void insertStringImpl(int offset, String str, AttributeSet attr) throws BadLocationException {
		// A single non-digit rejects the whole insertion, so pasting "12a" inserts nothing.
		// Character.isDigit also accepts Unicode digits other than ASCII ones.
		for (int i = 0; i < str.length(); i++) {
			if (! Character.isDigit(str.charAt(i)))
				return;
		}
		super.insertStringImpl(offset, str, attr);
	}
}
