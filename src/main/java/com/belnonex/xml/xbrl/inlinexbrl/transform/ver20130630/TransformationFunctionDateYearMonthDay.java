/*
 * Converts a date written as year, month and day separated by runs of non-digit characters, in
 * ASCII or full-width digits, into a yyyy-MM-dd string. matches only tests the input against the
 * shared pattern. transform repeats that match, normalizes each captured field through
 * TransformationFunctionUtility, joins the fields with hyphens and checks the joined string as a
 * date before returning it.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "年"、"月"、"日"が数字以外の文字で区切られた日付変換を行うクラスです。
 * 平成・昭和を含む和暦は対応しません。
 */
public class TransformationFunctionDateYearMonthDay extends TransformationFunction{

	/**
	 * この日付書式変換関数のローカル名です。
	 */
	public static final String FUNCTION_LOCAL_NAME = "dateyearmonthday";
	/**
	 * この日付書式変換関数に対応する入力パターンです。
	 */
	private static final Pattern pattern = Pattern.compile(
		"([0-9０-９]{1,2}|[0-9０-９]{4})[^0-9０-９]+([0-9０-９]{1,2})[^0-9０-９]+([0-9０-９]{1,2})");
	
	/**
	 * {@inheritDoc}
	 */
	public String getFunctionNamespace(){
		
		return "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getFunctionLocalName(){
		
		return FUNCTION_LOCAL_NAME;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean matches(String input){
		
		if( input == null) throw new NullPointerException();

		// 入力パターンに一致するかチェックします
		return pattern.matcher(input).matches();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String transform(String input) throws TransformationFunctionException {
		
		if( input == null) throw new NullPointerException();

		// 入力パターンに一致した場合、日付変換を行います
		Matcher matcher = pattern.matcher(input);
		// The year group takes one, two or four digits, so a three-digit year fails here; for
		// example "2013年6月30日" captures 2013, 6 and 30.
		if( matcher.matches()){
			String year = matcher.group(1);
			String month = matcher.group(2);
			String date = matcher.group(3);
			// 月と日を半角の数値文字に変換します(全角数値を半角化します)
			month = TransformationFunctionUtility.normalizeTwoDigitNumberForJapanese(month);
			date = TransformationFunctionUtility.normalizeTwoDigitNumberForJapanese(date);
			// 年は半角数値文字に変換後、4桁に変換します
			year = TransformationFunctionUtility.normalizeFourDigitNumberForJapanese(year);
			// A year captured with one or two digits is widened to four here, so the joined string
			// always starts with a four-digit year.
			year = TransformationFunctionUtility.convertYear2FourDigitNumber(year);
			
			// 年月日を文字列として連結します
			StringBuffer dateBuffer = new StringBuffer(7);
			dateBuffer.append(year);
			dateBuffer.append("-");
			dateBuffer.append(month);
			dateBuffer.append("-");
			dateBuffer.append(date);
			String dateString = dateBuffer.toString();
			
			// 日付形式の文字列に適合しているかチェックします
			try {
				// The parsed result is discarded, because this call only serves as a check that
				// the joined string is a valid date.
				TransformationFunctionUtility.convertNumericCharacter2Date(dateString, "yyyy-MM-dd",
					Locale.UK, false);
				// The string is returned as built, not reformatted from the parsed date.
				return dateString;
				
			} catch (ParseException e) {
				// 日付の文字形式が異なる場合は、例外を発生させます
				throw createException(1, input, e);
			}
		}
		else {
			// 入力パターンに一致しない場合、例外を発生させます
			throw createException(1, input);
		}
	}
}
