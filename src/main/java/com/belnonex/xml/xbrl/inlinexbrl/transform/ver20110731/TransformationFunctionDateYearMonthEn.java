/*
 * Converts a year followed by an English month name into a year-month string. The year may have
 * one, two or four ASCII digits, and any non-digit run may separate it from the month name.
 * transform() checks the string with CHECK_PATTERN and captures the year and month with
 * PARSE_PATTERN. It maps the month name and widens the year through the utility class, then
 * returns year-month. The assembled string is returned directly, with no parsing step after it.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ixt:dateyearmonthen特質を処理する変換関数。
 * 
 * 
 * 
 */
public class TransformationFunctionDateYearMonthEn extends TransformationFunction {

	/**
	 * 変換関数のローカル名
	 */
	public static final String FUNCTION_LOCAL_NAME = "dateyearmonthen";
	/**
	 * 判定用のパターン
	 */
	private static final Pattern CHECK_PATTERN = Pattern.compile("([0-9]{1,2}|[0-9]{4})[^0-9]+(January|February|March|April|May|June|" +
			"July|August|September|October|November|December|" +
			"Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec|" +
			"JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC|" +
			"JANUARY|FEBRUARY|MARCH|APRIL|MAY|JUNE|JULY|AUGUST|SEPTEMBER|OCTOBER|NOVEMBER|DECEMBER)");
	/**
	 * 解析用のパターン
	 */
	private static final Pattern PARSE_PATTERN = Pattern.compile("([0-9]{1,2}|[0-9]{4})[^0-9]+(January|February|March|April|May|June|" +
			"July|August|September|October|November|December|" +
			"Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec|" +
			"JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC|" +
			"JANUARY|FEBRUARY|MARCH|APRIL|MAY|JUNE|JULY|AUGUST|SEPTEMBER|OCTOBER|NOVEMBER|DECEMBER)");

	/**
	 * コンストラクタ。
	 */
	public TransformationFunctionDateYearMonthEn() {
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

		Matcher m = CHECK_PATTERN.matcher(value);
		// The month name must end the string, so "2011 March" and "11-Mar" match, while "2011
		// March 5" does not.
		return m.matches();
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

		// チェック用のパターンにマッチするか判定
		Matcher m = CHECK_PATTERN.matcher(value);
		if (! m.matches()) {
			throw this.createException(1, value);
		}

		// 月、年を抽出して変換
		m = PARSE_PATTERN.matcher(value);
		if (! m.matches()) {
			throw this.createException(1, value);
		}
		// Here the year is group 1 and the month group 2. Because the name must reach the end of
		// the string, "2011 JANUARY" captures "JANUARY" in full: "JAN" would leave "UARY"
		// unmatched, so the match falls back to the longer alternative.
		String month = m.group(2);
		String year = m.group(1);
		month = TransformationFunctionUtility.convertMonth2TwoDigitNumber(month);
		// A one- or two-digit year goes to the utility to become four digits; a four-digit year is
		// passed as is.
		year = TransformationFunctionUtility.convertYear2FourDigitNumber(year);

		// 日付文字列を定義通りに整形
		StringBuffer bufConvertedValue = new StringBuffer(7);
		bufConvertedValue.append(year);
		bufConvertedValue.append("-");
		bufConvertedValue.append(month);
		// Example: "2011 March" is written as "2011-" followed by the converted month.
		return bufConvertedValue.toString();
	}


}
