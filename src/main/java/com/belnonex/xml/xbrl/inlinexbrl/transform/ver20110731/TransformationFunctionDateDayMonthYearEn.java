/*
 * Transforms a day, an English month name and a year, such as "1 April 2011", into the
 * "yyyy-MM-dd" form. The text is validated and captured with the same month-name alternatives as
 * the day-month variant, then day, month and year pass through TransformationFunctionUtility
 * conversions and are joined. A strict parse with the actual year confirms that the date exists,
 * so leap days are checked against that year.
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

public class TransformationFunctionDateDayMonthYearEn 
extends TransformationFunction{
	
	public static final String FUNCTION_LOCAL_NAME = "datedaymonthyearen";
	
	private static final String PATTERN_MONTH 
					= "(" +
					  "January" +
					  "|February" +
					  "|March" +
					  "|April" +
					  "|May" +
					  "|June" +
					  "|July" +
					  "|August" +
					  "|September" +
					  "|October" +
					  "|November" +
					  "|December" +
					  "|Jan" +
					  "|Feb" +
					  "|Mar" +
					  "|Apr" +
					  "|May" +
					  "|Jun" +
					  "|Jul" +
					  "|Aug" +
					  "|Sep" +
					  "|Oct" +
					  "|Nov" +
					  "|Dec" +
					  "|JAN" +
					  "|FEB" +
					  "|MAR" +
					  "|APR" +
					  "|MAY" +
					  "|JUN" +
					  "|JUL" +
					  "|AUG" +
					  "|SEP" +	
					  "|OCT" +
					  "|NOV" +
					  "|DEC" +
					  "|JANUARY" +
					  "|FEBRUARY" +
					  "|MARCH" +
					  "|APRIL" +
					  "|MAY" +
					  "|JUNE" +
					  "|JULY" +
					  "|AUGUST" +
					  "|SEPTEMBER" +	
					  "|OCTOBER" +
					  "|NOVEMBER" +
					  "|DECEMBER" +
					  ")";
	
	/**
	 * The year is one or two digits or exactly four; three digits never match. For "2011",
	 * matches() backtracks from the first alternative to the second.
	 */
	private static final Pattern VALIDATION_PATTERN
					= Pattern.compile("[0-9]{1,2}[^0-9]+" + PATTERN_MONTH + "[^0-9]+([0-9]{1,2}|[0-9]{4})");
	
	/**
	 * Groups: 1 is the day, 2 the month name, 3 the year.
	 */
	private static final Pattern CAPTURE_PATTERN
					= Pattern.compile("([0-9]{1,2})[^0-9]+" + PATTERN_MONTH + "[^0-9]+([0-9]{1,2}|[0-9]{4})");
	
	private static final SimpleDateFormat DATE_FORMAT
					= new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
	
	static{
		// Without this, SimpleDateFormat would roll "2011-02-30" over into March instead of
		// failing.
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
		match = CAPTURE_PATTERN.matcher(input);
				
		if(!match.matches()){
			throw createException(1, input);	
		}		
		String day = match.group(1);	
		String month = match.group(2);
		String year = match.group(3);	
		
		day = TransformationFunctionUtility.normalizeTwoDigitNumber(day);
		month = TransformationFunctionUtility.convertMonth2TwoDigitNumber(month);
		year = TransformationFunctionUtility.convertYear2FourDigitNumber(year);
		
		StringBuffer buffer = 
			new StringBuffer(7);
			buffer.append(year);
			buffer.append("-");
			buffer.append(month);
			buffer.append("-");
			buffer.append(day);
		String capturedValue = buffer.toString();	
		
		try{
			synchronized(DATE_FORMAT){
				// A value such as "2011-02-29" fails here because 2011 has no 29th of February;
				// the parsed Date itself is discarded.
				DATE_FORMAT.parse(capturedValue);
			}
		}catch(ParseException exception){
			// Any parse failure is reported as error code 1 with the cause attached.
			throw createException(1, input, exception);	
		}
		return capturedValue;	
	}
}
