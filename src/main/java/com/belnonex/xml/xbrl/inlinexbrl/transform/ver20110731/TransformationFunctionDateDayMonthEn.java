/*
 * Transforms a day followed by an English month name, such as "5 March" or "05-MAR", into the
 * "--MM-dd" form. The month must be a full name or a three-letter abbreviation written in title
 * case or all capitals; other casings such as "march" do not match. After validation the day and
 * month are captured, the month passes through convertMonth2TwoDigitNumber, and a strict parse
 * with a leap year appended rejects impossible days.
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

public class TransformationFunctionDateDayMonthEn 
extends TransformationFunction{

	public static final String FUNCTION_LOCAL_NAME = "datedaymonthen";
	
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
	 * The month name must end the input, so a trailing year or any other text makes matches()
	 * fail.
	 */
	private static final Pattern VALIDATION_PATTERN
					= Pattern.compile("[0-9]{1,2}[^0-9]+" + PATTERN_MONTH + "");
	
	private static final Pattern CAPTURE_PATTERN
					= Pattern.compile("([0-9]{1,2})[^0-9]+" + PATTERN_MONTH + "");
	
	/**
	 * Here the year is placed last, so the check appends "-2000"; 2000 is a leap year, which lets
	 * the 29th of February through.
	 */
	private static final SimpleDateFormat DATE_FORMAT
					= new SimpleDateFormat("--MM-dd-yyyy", Locale.UK);
	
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
		// Group 1 holds the day digits and group 2 holds the month name exactly as written.
		String day = match.group(1);	
		String month = match.group(2);
		
		day = TransformationFunctionUtility.normalizeTwoDigitNumber(day);
		month= TransformationFunctionUtility.convertMonth2TwoDigitNumber(month);
		
		// Seven characters fit "--MM-dd" when both parts have two characters.
		StringBuffer buffer = 
			new StringBuffer(7);
			buffer.append("--");
			buffer.append(month);
			buffer.append("-");
			buffer.append(day);
		String capturedValue = buffer.toString();	
		
		try{
			synchronized(DATE_FORMAT){
				// If the built value is "--04-31", parsing "--04-31-2000" fails under strict rules
				// and yields error code 1.
				DATE_FORMAT.parse(capturedValue + "-2000");
			}
		}catch(ParseException exception){
			// The ParseException is passed along with the input.
			throw createException(1, input, exception);	
		}
		return capturedValue;
	}
}
