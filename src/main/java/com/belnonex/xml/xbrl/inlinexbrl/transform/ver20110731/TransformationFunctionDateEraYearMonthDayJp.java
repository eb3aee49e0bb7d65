/*
 * Transforms a Japanese era date such as "平成23年4月1日" into the "yyyy-MM-dd" form. A single pattern
 * both validates and captures the era name, era year, month and day, with each number in ASCII or
 * full-width digits and spaces allowed between tokens. The era maps to a base year, the era year
 * is added to it, and the assembled date is checked by a parse before it is returned.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransformationFunctionDateEraYearMonthDayJp 
extends TransformationFunction{

	public static final String FUNCTION_LOCAL_NAME = "dateerayearmonthdayjp";
	
	/**
	 * Eras may be full names or one-character abbreviations. Groups 1, 2, 4 and 6 hold era, year,
	 * month and day; groups 3, 5 and 7 are the fixed 年, 月 and 日. Without UNICODE_CHARACTER_CLASS,
	 * \s covers only ASCII whitespace, hence the explicit U+00A0; the ideographic space U+3000 is
	 * not accepted.
	 */
	private static final Pattern PATTERN
					= Pattern.compile("(明治|明|大正|大|昭和|昭|平成|平)" +
									  "[\\s\u00A0]*" +
									  "([0-9０-９]{1,2}|元)" +
									  "[\\s\u00A0]*" +
									  "(年)" +
									  "[\\s\u00A0]*" +
									  "([0-9０-９]{1,2})" +
									  "[\\s\u00A0]*" +
									  "(月)" +
									  "[\\s\u00A0]*" +
									  "([0-9０-９]{1,2})" +
									  "[\\s\u00A0]*" +
									  "(日)");

	public String getFunctionNamespace(){
		return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
	}
	
	public String getFunctionLocalName(){
		return FUNCTION_LOCAL_NAME;			
	}
	
	public boolean matches(String input){
		if(input == null){
			throw new NullPointerException();	
		}
		Matcher match = PATTERN.matcher(input);
		return match.matches();
	}
	
	public String transform(String input)
	throws TransformationFunctionException{
		if(input == null){
			throw new NullPointerException();	
		}
		Matcher match = PATTERN.matcher(input);
		if(!match.matches()){
			throw createException(1, input);	
		}
		String era = match.group(1);	
		String year = match.group(2);
		String month = match.group(4);	
		String day = match.group(6);
		
		int intYear = TransformationFunctionUtility.convertEraName2WesternYear(era);
		
		// "元" denotes the first year of an era
		if(year.length() == 1 && year.equals("元")){
			// Adding 1 gives "元年" the same result as "1年".
			intYear += 1;
		}else{
			intYear += TransformationFunctionUtility.convertNumericCharacter2Integer(year);
		}
		day = TransformationFunctionUtility.normalizeTwoDigitNumberForJapanese(day);
		month = TransformationFunctionUtility.normalizeTwoDigitNumberForJapanese(month);
		
		StringBuffer buffer = 
			new StringBuffer(7);
			buffer.append(intYear);
			buffer.append("-");
			buffer.append(month);
			buffer.append("-");
			buffer.append(day);
		String capturedValue = buffer.toString();	
		
		try{
			// The parsed date is discarded; only a ParseException matters.
			TransformationFunctionUtility.convertNumericCharacter2Date(
				capturedValue, "yyyy-MM-dd", Locale.UK, false);
		}catch(ParseException exception){
			throw createException(1, input, exception);	
		}		
		return capturedValue;
	}
}
