package com.belnonex.xml.xbrl.access.sql.function.impl.java;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class to execute external Java method<br>
 */

public abstract class MethodFunctionColumnBase extends StringFunctionColumnBase{

/**<br>
 * <br>
 * [Contents]<br>
 * Return whether the result object matches the class.<br>
 * Return false for this class.<br>
 * <br>
 * @param clazz Class to compare
 * @return Matches or not<br>
 * 			boolean
 */
public boolean matchesResultObjectClass(Class clazz){
	return false;
}

/**<br>
 * <br>
 * [Contents]<br>
 * Return whether the class to compare is supported or not.<br>
 * All classes are supported. Return true.<br>
 * <br>
 * @param clazz Class to compare
 * @return Support or not<br>
 * 			boolean
 */

public boolean isSupportedDataClass(Class clazz){
	return true;
}

/**<br>
 * <br>
 * [Contents]<br>
 * Get the String of this value.<br>
 * toString operation of the result of convertToObject.<br>
 * <br>
 * @param context Context
 * @param srcObj Object to get the value
 * @return The value of this value<br>
 * 			String
 */
public String convertToString(XBRLQueryContext context, Object srcObj) {
	Object result = convertToObject(context, srcObj);
	if(result == null){
		return null;
	}
	return result.toString();
}

/**<br>
 * <br>
 * [Contents]<br>
 * Get the value of method as Date.<br>
 * <br>
 * @param context Context
 * @param srcObj Object to get the value
 * @return The value of method, or null if it is not a Date<br>
 * 			Date
 */
public Date convertToDate(XBRLQueryContext context, Object srcObj) throws QueryConvertException{
	// Assume that it may return Date
	Object obj = convertToObject(context, srcObj);
	if(obj instanceof Date){
		return (Date)obj;
	}
	return null;
}

/**<br>
 * <br>
 * [Contents]<br>
 * Check the suitability of the arguments, convert the arguments if needed.<br>
 * One of (1)-(3) must be satisfied.<br>
 * (1)Parameter type isAssignable from the argument type.<br>
 * (2)The parameter type is primitive and the argument is of its wrapper class.<br>
 * (3)Both are subclass of java.lang.Number.<br>
 * In this cases, convert the argument.<br>
 * <br>
 * @param parameterTypes Parameter type of the method
 * @param args Arguments<br>
 * 			Object[]
 * @return Result<br>
 * 			true : assignable<br>
 *          false : not assignable<br>
 * 			boolean
 */

protected boolean adjustArguments(Class[] parameterTypes, Object[] args){

	if(args.length == 0){
		return true;
	}
	Object argsAdjusted[] = new Object[args.length];

	for(int iArg = 0; iArg < args.length; iArg++){
		Class argClass = args[iArg] == null ? null : args[iArg].getClass();
		Class parClass = parameterTypes[iArg];
		argsAdjusted[iArg] = args[iArg];
		if(argClass == null){
			// null assignable
			continue;
		}
		if(parClass.isAssignableFrom(argClass)){
			// Directly assignable
			continue;
		}

		synchronized(primitiveWrapperMap){
			Class primitiveWrapper = parClass;
			if(!Number.class.isAssignableFrom(primitiveWrapper)){
				// Use primitive wrapper class
				primitiveWrapper = (Class)primitiveWrapperMap.get(parClass);
			}
			if(primitiveWrapper == null){
				// Given class is neither a number nor a primitive
				return false;
			}
			if(!primitiveWrapper.isAssignableFrom(argClass)){
				// Argument is not of the wrapper class, not assignable
				if(Number.class.isAssignableFrom(argClass) && Number.class.isAssignableFrom(primitiveWrapper)){
					// Argument's class is number class, convert to primitive wrappper class
					Number argNumber = ((Number)(args[iArg]));
					Number argNumberAdjusted = null;
					if(Integer.class.isAssignableFrom(primitiveWrapper)){
						argNumberAdjusted = new Integer(argNumber.intValue());
					}
					else if(Long.class.isAssignableFrom(primitiveWrapper)){
						argNumberAdjusted = new Long(argNumber.longValue());
					}
					else if(Short.class.isAssignableFrom(primitiveWrapper)){
						argNumberAdjusted = new Short(argNumber.shortValue());
					}
					else if(Byte.class.isAssignableFrom(primitiveWrapper)){
						argNumberAdjusted = new Byte(argNumber.byteValue());
					}
					else if(Float.class.isAssignableFrom(primitiveWrapper)){
						argNumberAdjusted = new Float(argNumber.floatValue());
					}
					else if(Double.class.isAssignableFrom(primitiveWrapper)){
						argNumberAdjusted = new Double(argNumber.doubleValue());
					}
					else{
						// This case would not occur
						return false;
					}
					// Set adjusted argument
					argsAdjusted[iArg] = argNumberAdjusted;
				}
				else{
					// Not assignable
					return false;
				}
			}

		}


	}

	System.arraycopy(argsAdjusted, 0, args, 0, args.length);
	return true;
}

// Maps wrapper classes to their primitive types and back
private static final Map primitiveWrapperMap = new HashMap();
static  {
primitiveWrapperMap.put(Integer.class, Integer.TYPE);
primitiveWrapperMap.put(Long.class, Long.TYPE);
primitiveWrapperMap.put(Short.class, Short.TYPE);
primitiveWrapperMap.put(Byte.class, Byte.TYPE);
primitiveWrapperMap.put(Float.class, Float.TYPE);
primitiveWrapperMap.put(Double.class, Double.TYPE);
primitiveWrapperMap.put(Integer.TYPE, Integer.class);
primitiveWrapperMap.put(Long.TYPE, Long.class);
primitiveWrapperMap.put(Short.TYPE, Short.class);
primitiveWrapperMap.put(Byte.TYPE, Byte.class);
primitiveWrapperMap.put(Float.TYPE, Float.class);
primitiveWrapperMap.put(Double.TYPE, Double.class);
primitiveWrapperMap.put(Boolean.TYPE, Boolean.class);
primitiveWrapperMap.put(Character.TYPE, Character.class);
}

}
