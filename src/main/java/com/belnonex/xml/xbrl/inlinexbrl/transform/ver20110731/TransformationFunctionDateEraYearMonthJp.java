/*
 * Converts a Japanese era year-month string into a Gregorian "year-month" string. The input is an
 * era name, full or one character, then an era year in half- or full-width digits or 元, then 年,
 * then a month number and 月, with optional whitespace or non-breaking spaces between the parts.
 * matches() only tests the whole string against ERA_PATTERN. transform() runs the same pattern,
 * adds the era year to a base year that the utility class gives for the era, and formats the
 * month. It then checks the result by parsing it as yyyy-MM before returning it.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ixt:dateerayearmonthjp特質を処理する変換関数。
 * 
 * 
 * 
 */
public class TransformationFunctionDateEraYearMonthJp extends TransformationFunction {

	/**
	 * 変換関数のローカル名
	 */
	public static final String FUNCTION_LOCAL_NAME = "dateerayearmonthjp";
	/**
	 * 年号のパターン
	 */
	private static final Pattern ERA_PATTERN = Pattern.compile("(明治|明|大正|大|昭和|昭|平成|平)[\\s\u00a0]*([0-9０-９]{1,2}|元)[\\s\u00a0]*(年)" +
			"[\\s\u00a0]*([0-9０-９]{1,2})[\\s\u00a0]*(月)");

	/**
	 * コンストラクタ。
	 */
	public TransformationFunctionDateEraYearMonthJp() {
		return;
	}

	/**
	 * 変換関数名前空間のURIを戻す。
	 * 
	 * @return
	 * 名前空間のURI
	 */
	@Override
	public String getFunctionNamespace() {

		return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
	}

	/**
	 * 変換関数ローカル名を戻す。
	 * 
	 * @return
	 * 変換関数ローカル名
	 */
	@Override
	public String getFunctionLocalName() {

		return FUNCTION_LOCAL_NAME;
	}

	/**
	 * 文字列が特質の値空間に属するか判定する。
	 * 
	 * @param value
	 * 判定したい文字列
	 * 
	 * @return
	 * 属するか否か（true: 属する、false: 属さない）
	 */
	@Override
	public boolean matches(String value) {

		// 引数チェック
		if (value == null) {
			throw new NullPointerException();
		}

		// matches() needs the whole string to fit, so any extra text before or after, such as a
		// trailing day and 日, makes this false.
		return ERA_PATTERN.matcher(value).matches();
	}

	/**
	 * 変換を実行する。
	 * 
	 * @return
	 * 変換した文字列
	 * 
	 * @exception TransformationFunctionException
	 * 変換に失敗した場合
	 */
	@Override
	public String transform(String value) throws TransformationFunctionException {

		// 引数チェック
		if (value == null) {
			throw new NullPointerException();
		}

		// マッチするか判定し、キャプチャ・グループを取得
		Matcher m = ERA_PATTERN.matcher(value);
		if (! m.matches()) {
			throw this.createException(1, value);
		}
		// Groups 3 and 5 only capture the literal 年 and 月, so the era, year and month are read
		// from groups 1, 2 and 4.
		String era = m.group(1);
		String year = m.group(2);
		String month = m.group(4);

		// 元号を西暦に変換
		int baseYear = TransformationFunctionUtility.convertEraName2WesternYear(era);
		int yearI = 0;
		// 元 marks the first year of an era and counts as 1; any other year is one or two digits,
		// half- or full-width, converted by the utility.
		if (year.length() == 1 && year.equals("元")) {
			yearI = 1;
		}
		else {
			yearI = TransformationFunctionUtility.convertNumericCharacter2Integer(year);
		}
		// The era year is added to the base year as it is: 元 gives baseYear + 1 and 23 gives
		// baseYear + 23.
		int convertedYear = baseYear + yearI;

		// 月を整形
		String convertedMonth = TransformationFunctionUtility.normalizeTwoDigitNumberForJapanese(month);

		// 日付文字列を定義通りに整形
		StringBuffer bufConvertedValue = new StringBuffer(7);
		// The int is appended as plain decimal digits with no zero padding.
		bufConvertedValue.append(convertedYear);
		bufConvertedValue.append("-");
		bufConvertedValue.append(convertedMonth);
		String convertedValue = bufConvertedValue.toString();

		// 値空間に属するか判定する
		try {
			// Parsing the built string as yyyy-MM is the value-space check; a ParseException is
			// rethrown as the usual failure with the cause attached, and the string is returned
			// only if parsing succeeds.
			TransformationFunctionUtility.convertNumericCharacter2Date(
					convertedValue, "yyyy-MM", Locale.UK, false);
		}
		catch (ParseException pe) {
			throw this.createException(1, value, pe);
		}

		return convertedValue;
	}


}
