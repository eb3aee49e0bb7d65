/*
 * Transforms a numeric day-then-month text into the "--MM-dd" month-day form. transform checks the
 * whole input against the validation pattern, matches again with capture groups to pull out day
 * and month, assembles the result, and confirms that the date exists by strictly parsing it with a
 * year attached. Failures become exceptions from createException with code 1.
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

public class TransformationFunctionDateDayMonth 
extends TransformationFunction{

	public static final String FUNCTION_LOCAL_NAME = "datedaymonth";
	
	/**
	 * Day comes first; each part has one or two digits and any run of non-digits separates them,
	 * so "5. 3" matches while "123/4" does not.
	 */
	private static final Pattern VALIDATION_PATTERN
					= Pattern.compile("[0-9]{1,2}[^0-9]+[0-9]{1,2}");
	
	private static final Pattern CAPTURE_PATTERN
					= Pattern.compile("([0-9]{1,2})[^0-9]+([0-9]{1,2})");
	
	/**
	 * Strict parsing makes a month above 12 or a day past the month's end raise ParseException.
	 */
	private static final SimpleDateFormat DATE_FORMAT
					= new SimpleDateFormat("yyyy--MM-dd", Locale.UK);
	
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
		String day = match.group(1);	
		String month = match.group(2);
		
		day = TransformationFunctionUtility.normalizeTwoDigitNumber(day);
		month= TransformationFunctionUtility.normalizeTwoDigitNumber(month);
		
		// The result takes the "--MM-dd" form, which DATE_FORMAT parses after a leap-year prefix.
		StringBuffer buffer = 
			new StringBuffer(7);
			buffer.append("--");
			buffer.append(month);
			buffer.append("-");
			buffer.append(day);
		String capturedValue = buffer.toString();	
		
		// strict parse rejects impossible dates such as --02-30
		try{
			// The shared static SimpleDateFormat is not thread-safe, so parsing holds its lock.
			synchronized(DATE_FORMAT){
				DATE_FORMAT.parse("2000" + capturedValue);
			}
		}catch(ParseException exception){
			throw createException(1, input, exception);	
		}
		return capturedValue;
	}
}
