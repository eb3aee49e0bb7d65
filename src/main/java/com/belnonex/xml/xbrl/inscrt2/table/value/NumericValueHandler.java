/*
 * Converts between numeric items or values and their text forms for cell editing. removeComma
 * normalises typed text by removing grouping commas and turning bracket, triangle and percent
 * notation into plain numbers. It runs before a value is checked, stored or written into an item.
 * setValue reduces numeric items, numeric values, BigDecimals and strings to a string before the
 * base class stores it.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.StringTokenizer;

/**
 * 数値型値ハンドラです。数値アイテム、およびNumericValueを編集対象とします。
 * 数値入力では、カンマの除去や負数表記・パーセント表記の変換など、基本的な機能をサポートしています。
 * ただし、これらの機能は編集時でなく、値チェックが行われる時やシート上にアイテム値が書き戻される時に
 * 実施されるものです。
 */
public class NumericValueHandler extends ValueHandlerBase {
	
	private static final BigDecimal HUNDRED = new BigDecimal("100"); 
	
	//
	// 分数アイテムの値を小数表記にするためのフォーマッタ
	//
	private BigDecimalFormat fractionFormat = new BigDecimalFormat(new DecimalFormat("#.#####"));

	/**
	 * 指定された文字列からカンマを除去し、括弧や三角記号による負数表記とパーセント表記を数値表記に変換します。
	 * @param v 変換対象の文字列です。
	 * @return 変換後の文字列です。
	 */
	protected String removeComma(String v) {

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();

		// For example, "(1,234)" loses its comma to give "(1234)" and then becomes "-1234"; "▲500"
		// becomes "-500".
		v = v.trim();
		
		// グルーピングDelimiterが','なら消す
		if (symbols.getGroupingSeparator() == ',' && v.indexOf(',') != -1) {
			// Commas are stripped only when the default locale's grouping separator is a comma,
			// and StringTokenizer drops every comma, including repeated ones.
			StringBuffer buff = new StringBuffer();
			StringTokenizer st = new StringTokenizer(v,",");
			while(st.hasMoreTokens()) {
				buff.append(st.nextToken());
			}
			v = buff.toString();
		}
		// 括弧や▲・△による負数表記を変換する
		if ((v.startsWith("(") || v.startsWith("（"))
				&& (v.endsWith(")") || v.endsWith("）"))) {
			// Halfwidth and fullwidth brackets both count, and the two kinds may be mixed, as in
			// "(5）".
			v = "-" + v.substring(1, v.length() -1);
		} else if ((v.startsWith("▲") || v.startsWith("△"))) {
			v = "-" + v.substring(1);
		}
		// パーセント表記の場合
		if (v.endsWith("%")) {
			// Percent is handled after sign conversion, so "(5%)" becomes "-5%" and then -0.05.
			// The scale grows by two, so "12.5%" gives exactly 0.125. A non-number before the '%'
			// throws NumberFormatException.
			BigDecimal bd = new BigDecimal(v.substring(0, v.length()-1));
			v = BigDecimalFormat.convertBigDecimalToString(
					bd.divide(HUNDRED, bd.scale() + 2, BigDecimal.ROUND_HALF_UP));
		}
		return v;
	}
	
	//*** ValueHandler ***//

	/**
	 * 指定された文字列の値チェックを行います。
	 * 数値値ハンドラの実装では、入力値からカンマを除去した後、super.checkStringValueを呼び出します。
	 * @param value セル値座標です。
	 * @param v チェック値です。
	 */
	public void checkStringValue(InstanceSheetValue value, String v) {
		
		// The handler sees the normalised text, so "(1,000)" is checked as "-1000".
		super.checkStringValue(value, removeComma(v));
	}

	/**
	 * 指定された内容を文字列表現に変換し、
	 * 指定ItemCreatorを利用して格納します。NumericItemのspecifiedValueもしくはNumericValueへの
	 * 格納が想定されています。
	 * @param creator アイテム選択＆生成ユーティリティです。
	 * @param value 格納先のセル位置です。
	 * @param content アイテム値です。NumericItemまたはNumericValueかその文字列表現です。
	 * @see com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler#setValue(
	 * com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator,
	 * com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue,
	 * java.lang.Object)
	 */
	public Command setValue(InstanceItemCreator creator, 
			InstanceSheetValue value, Object content) {
			
		if (content instanceof NumericItem) {
			
			NumericItem item = (NumericItem)content;
			
			// A nil item becomes a nil setting only if the declaration allows nil; otherwise null
			// is returned and nothing is stored.
			if (item.isNil()) {
				
				if (item.getElementDecl().isNillable()) {
					return setValueToNil(creator, value);
				} else {
					return null;
				}
			} else if (item.getElementDecl().isFractionItemDecl()) {
				BigDecimal numerator = item.getNumerator();
				BigDecimal denominator = item.getDenominator();
				if (numerator == null || denominator == null
						|| denominator.doubleValue() == 0d) {
					return null;
				}
				// The fraction is stored as a decimal rounded half up to five places, so 1/3 gives
				// 0.33333 before formatting. A missing part or a zero denominator stores nothing.
				BigDecimal r = numerator.divide(denominator, 5, BigDecimal.ROUND_HALF_UP);
				content = fractionFormat.format(r);
			} else if (item.isInfinity() || item.isNegativeInfinity() || item.isNaN()) {
				// Infinite and NaN values are stored by their specified text because they have no
				// BigDecimal form.
				content = item.getSpecifiedValue();
			} else {
				BigDecimal bd = item.getValue();
				if (bd == null) {
					return null;
				} else {
					content = BigDecimalFormat.convertBigDecimalToString(bd);
				}
			}
		} else if (content instanceof NumericValue) {
			content = XWandUtils.getStringForNumericValue((NumericValue)content);
		} else if (content instanceof BigDecimal) {
			content = content.toString();
		} else if (content instanceof String) {
			content = removeComma((String)content);
		}
		
		// Content of any other type is passed to the base class unchanged.
		return super.setValue(creator, value, content);
	}
	
	/**
	 * 指定されたNumericValueの値を、表示用の文字列形式に変換します。
	 * @param value 対象とする数値値インスタンスです。nullの場合は空文字を返します。
	 * @return 表示用文字列形式です。
	 */
	public String getCalculatedStringValue(NumericValue value) {
		
		if (value == null) {
			return "";
		}
		
		return XWandUtils.getStringForNumericValue(value, true);  
	}
	
	/**
	 * 指定されたアイテムに対して、指定された文字列表現から内容を設定します。NumericItemのSpecifiedValueです。
	 * 文字列に含まれるカンマは除去されます。
	 * @param dstItem 設定先のアイテムです。
	 * @param x 設定文字列です。
	 */
	public void setItemValue(Item dstItem, String x) {

		// The item keeps the normalised text, not the raw input.
		dstItem.setSpecifiedValue(removeComma(x));
	}
}
