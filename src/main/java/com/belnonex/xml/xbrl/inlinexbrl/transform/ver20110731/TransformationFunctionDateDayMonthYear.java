/*
 * Validates a day, month and year written as digits with any non-digit separators, and rewrites
 * them as a "yyyy-MM-dd" string. matches() only tests the validation pattern. transform() repeats
 * that test, captures the three fields with a second pattern, normalizes them through
 * TransformationFunctionUtility, joins them with hyphens and parses the result with a strict
 * shared SimpleDateFormat to reject impossible dates. The formatter is static state shared by all
 * callers, so each parse runs while holding a lock on it. Null input throws NullPointerException,
 * and any other rejection goes through createException with code 1.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransformationFunctionDateDayMonthYear 
extends TransformationFunction{
	
	public static final String FUNCTION_LOCAL_NAME = "datedaymonthyear";
	
	/**
	 * The year has one or two digits or exactly four, so a three-digit year fails. "31.12.2011"
	 * captures 31, 12 and 2011.
	 */
	private static final Pattern VALIDATION_PATTERN
					= Pattern.compile("[0-9]{1,2}[^0-9]+[0-9]{1,2}[^0-9]+([0-9]{1,2}|[0-9]{4})");
	
	/**
	 * This pattern has the same shape as VALIDATION_PATTERN, with every field grouped: group 1 is
	 * the day, group 2 the month and group 3 the year.
	 */
	private static final Pattern CAPTURE_PATTERN
					= Pattern.compile("([0-9]{1,2})[^0-9]+([0-9]{1,2})[^0-9]+([0-9]{1,2}|[0-9]{4})");
	
	/**
	 * One instance serves every caller, and SimpleDateFormat keeps parse state, so transform locks
	 * on it before parsing.
	 */
	private static final SimpleDateFormat DATE_FORMAT
					= new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
	
	static{
		DATE_FORMAT.setLenient(false);	
	}
	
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
		
		Matcher match = VALIDATION_PATTERN.matcher(input);
		// The whole string must match, so a leading or trailing space makes this false.
		return match.matches();
	}
	
	public String transform(String input)
	throws TransformationFunctionException{
		
		if(input == null){
			throw new NullPointerException();	
		}
		
		Matcher match = VALIDATION_PATTERN.matcher(input);
		
		if(!match.matches()){
			throw createException(1, input);	
		}
		// Groups do not change which strings match, so this cannot fail once the first check has
		// passed.
		match = CAPTURE_PATTERN.matcher(input);
				
		if(!match.matches()){
			throw createException(1, input);	
		}		
		String day = match.group(1);	
		String month = match.group(2);
		String year = match.group(3);	
		
		day = TransformationFunctionUtility.normalizeTwoDigitNumber(day);
		month = TransformationFunctionUtility.normalizeTwoDigitNumber(month);
		// Short years are widened so the result fits the yyyy of DATE_FORMAT.
		year = TransformationFunctionUtility.convertYear2FourDigitNumber(year);
		
		// 7 is only the initial capacity. The buffer grows to hold the ten-character date.
		StringBuffer buffer = 
			new StringBuffer(7);
			// The parts are joined as year, month and day, the order DATE_FORMAT expects.
			buffer.append(year);
			buffer.append("-");
			buffer.append(month);
			buffer.append("-");
			buffer.append(day);
		String capturedValue = buffer.toString();	
		
		// Strict parsing rejects dates such as 2011-02-29 and month 13.
		try{
			synchronized(DATE_FORMAT){
				DATE_FORMAT.parse(capturedValue);
			}
		}catch(ParseException exception){
			throw createException(1, input, exception);	
		}
		// This returns the built string, not the parsed Date, so its text is exactly what the
		// utility conversions produced.
		return capturedValue;	
	}
}
