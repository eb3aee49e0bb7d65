package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides various URL conversion methods.
 *
 */
public abstract class Utils {
    private static final BigDecimal ZERO = new BigDecimal("0");

	/**
	 * Converts a fully qualified file name to a URL.
	 *
	 * @param fileName  a fully qualified file name
	 *
	 * @return  a converted URL
	 */
	public static final URL toURL(String fileName) throws MalformedURLException {
		String tmpStr = fileName.replace('\\', '/');
		if (tmpStr.indexOf(':') > 2) {
			return new URL(tmpStr);
		} else {
			return (new File(tmpStr)).toURL();
		}
	}

	/**
	 * Converts a URL to an absolute URL string.
	 *
	 * @param url  an URL to be converted
	 *
	 * @return  a converted absolute URL string
	 */
	public static final String toAbsoluteURLString(URL url) {
		String urlStr = url.toString();
		if (urlStr.length() > 6 && urlStr.charAt(6) != '/' && urlStr.startsWith("file:/")) {
			urlStr = "file:///" + urlStr.substring(6, urlStr.length());
		}
		return urlStr;
	}

	/**
	 * Converts a file name to a URL.
	 *
	 * @param base  the base URL
	 * @param fileName  a fully qualified file name
	 *
	 * @return  a converted URL
	 */
	public static final URL toURL(URL base, String fileName) throws MalformedURLException {
		String tmpStr = fileName.replace('\\', '/');
		// Any colon past index 0 goes to the absolute path, and toURL(String) then tells a drive
		// letter from a scheme. Anything else is resolved against base.
		if (tmpStr.indexOf(':') > 0) {
			return toURL(tmpStr);
		} else {
			return new URL(base, tmpStr);
		}
	}

	/**
	 * Converts a file name to a URL.
	 *
	 * @param baseURL  the base URL
	 * @param fileName  a fully qualified file name
	 *
	 * @return  a converted URL
	 */
	public static final URL toURL(String baseURL, String fileName) throws MalformedURLException {
		return toURL(toURL(baseURL), fileName);
	}

	/**
	 * Converts an absolute URL to a relative to the base URL.
	 * 
	 * @param base  an base URL
	 * @param target an URL to convert
	 * @return  a converted relative URL
	 */
	public static final String toRelativeURL(String base, String target) throws MalformedURLException {
		// NORMALIZE ABSOLUTE URLS
		String baseURL = toAbsoluteURLString(toURL(base));
		String targetURL = toAbsoluteURLString(toURL(target));

		if (! baseURL.endsWith("/")) {
			baseURL = baseURL.substring(0, baseURL.lastIndexOf("/") + 1);
		}

		String[] baseComponents = Utils.split(baseURL, "/");
		String[] targetComponents = Utils.split(targetURL, "/");

		if (baseComponents.length == 0 || targetComponents.length == 0)
			throw new MalformedURLException("Scheme must be specified.");

		// A different scheme cannot be made relative, so the absolute target is returned.
		if (!targetComponents[0].equals(baseComponents[0])) return targetURL;

		if (baseComponents.length > 1 && targetComponents.length > 1
				&& !targetComponents[1].equals(baseComponents[1])) { // for authority part
			// a different windows drive or a different authority of a non-local URL
			if (baseComponents[1].indexOf(":") == 1 || !baseComponents[0].equals("file:")) {
				return targetURL;
			}
		}

		// Index 0 is never compared in the loop, so branchIndex 0 means the paths never diverged.
		int branchIndex = 0;
		Vector resultVector = new Vector();
		Vector pathVector = new Vector();

		// From the first differing component onward, each remaining base component adds "..". For
		// example, base [file:,C:,a,b] and target [file:,C:,a,c,y.xml] give "../c/y.xml".
		for (int i = 1; i < baseComponents.length; i++) {
			if (i >= targetComponents.length || branchIndex > 0) {
				resultVector.add("..");
			} else if (!targetComponents[i].equals(baseComponents[i])) {
				branchIndex = i;
				resultVector.add("..");
			}
		}

		// With no divergence, the target's components after the base directory are copied. For
		// base [file:,C:,a], target [...,a,y.xml] gives "y.xml".
		for (int i = (branchIndex == 0) ? baseComponents.length : branchIndex; i < targetComponents.length; i++) {
			pathVector.add(targetComponents[i]);
		}
		resultVector.addAll(pathVector);

		String[] stringArray = new String[resultVector.size()];
		resultVector.copyInto(stringArray);
		return Utils.join(stringArray, "/");
	}

	/**
	 * Splits delimited sentences by specified delimiters.
	 *
	 * @param splittedString  sentences to be splitted
	 * @param separator  delimiters
	 *
	 * @return  an array of splitted sentences
	 */
	public static final String[] split(String splittedString, String separator) {
		// Null gives an empty array.
		if (splittedString == null) {
			return new String[] {};
		}

		Vector vector = new Vector();
		// Every character of separator acts as a delimiter on its own, and empty tokens between
		// adjacent delimiters are dropped.
		StringTokenizer tokenizer = new StringTokenizer(splittedString, separator);
		while (tokenizer.hasMoreTokens()) {
			vector.addElement(tokenizer.nextToken());
		}
		String[] stringArray = new String[vector.size()];
		vector.copyInto(stringArray);
		return stringArray;
	}

	/**
	 * Splits delimited sentences by whitespace.
	 *
	 * @param splittedString  sentences to be splitted
	 *
	 * @return  an array of splitted sentences
	 */
	public static final String[] split(String splittedString) {
		return split(splittedString, " \t\n\r\f");
	}

	/**
	 * Concatenates delimited words by specified delimiters.
	 *
	 * @param words  an array of words
	 * @param delimiter  specified delimiters
	 *
	 * @return  concatenated sentences
	 */
	public static final String join(String[] words, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		// Null words give null, and an empty array gives "".
		if (words == null) {
			return null;
		}
		for (int i = 0; i < words.length; i++) {
			if (i != 0) {
				buffer.append(delimiter);
			}
			buffer.append(words[i]);
		}
		return buffer.toString();
	}

	/**
	 * Gets a file name string from an URL string.
	 *
	 * @param str  a fully qualified string of a file position
	 *
	 * @return a substring of a URL
	 */
	public static final String getFileName(String str) {
		String tmpStr = str.replace('\\', '/');
		// Returns the text after the last '/' or '\', the whole string if neither occurs, or "" if
		// the string ends with one.
		return tmpStr.substring(tmpStr.lastIndexOf('/') + 1, tmpStr.length());
	}

	/**
	 * Converts an URI string to an Escaped URI.
	 *
	 * @param uri  an URI string
	 *
	 * @return an Escaped URI string
	 */
	public static final String toEscapedURI(String uri) throws MalformedURLException, UnsupportedEncodingException {
		return XMLBaseResolver.toEscapedUri(uri);
	}

	/**
	 * Converts an Escaped URI string to an URI.
	 *
	 * @param uri  an Escaped URI string
	 *
	 * @return an URI string
	 */
	public static final String fromEscapedURI(String uri) throws NullPointerException, IndexOutOfBoundsException, NumberFormatException, UnsupportedEncodingException {
		int size = uri.length();
		// Each input character yields at most three bytes: one for an escape or a char up to 127,
		// and up to three for UTF-8 of a higher char.
		byte[] outBuffer = new byte[size * 3];
		int outIndex = 0;

		for (int i = 0; i < size; i++) {
			char ch = uri.charAt(i);
			if ('%' == ch) {
				// Throws IndexOutOfBoundsException when fewer than two characters follow '%'.
				uri.charAt(i+1);
				uri.charAt(i+2);
				// Each escape is one raw byte, and the bytes are decoded together at the end, so
				// "%C3%A9" becomes "é".
				int code = Integer.parseInt(uri.substring(i+1, i+3), 16);
				outBuffer[outIndex++] = (byte) code;
				i += 2;
			} else if (ch > 127) {
				byte[] bytes = new Character(ch).toString().getBytes("UTF-8");
				for (int j = 0; j < bytes.length; j++) {
					outBuffer[outIndex++] = bytes[j];
				}
			} else {
				// Characters up to 127 are copied as a single byte.
				outBuffer[outIndex++] = (byte) ch;
			}
		}
		return new String(outBuffer, 0, outIndex, "UTF-8");
	}

    	/**
     	* Converts the precision of a BigDecimal<br/>
     	* 
     	* <p><b>Example:</b> convert 543.21 to a BigDecimal with precision of 2: <samp>540</samp></p>
     	* 
	* @param  value The BigDecimal to change
     	* @param  precision The precision to set (must be positive)
     	* @param  roundingMode The rounding mode to use
     	* @return The new BigDecimal with the adjusted precision
     	*/
    	public static final BigDecimal convertPrecision(BigDecimal value, int precision, int roundingMode) {
        	// rounded twice, as rounding may add a digit
        	BigDecimal temp = roundToPrecision(value, precision, roundingMode);
        	// Example: 999.6 at precision 3 rounds to 1.000 in the first pass. The second pass
        	// runs on that result.
        	return roundToPrecision(temp, precision, roundingMode);
    	}

    	/**
     	* Converts the precision of a BigDecimal<br/>
     	* 
     	* <p><b>Example:</b> convert 543.21 to a BigDecimal with precision of 2: <samp>540</samp></p>
     	* 
     	* @param  value The BigDecimal to change
     	* @param  precision The precision to set (must be positive)
     	* @param  roundingMode The rounding mode to use
     	* @return The new BigDecimal with the adjusted precision
     	* @see BigDecimal
     	*/
    	private static final BigDecimal roundToPrecision(BigDecimal value, int precision, int roundingMode) {
		// Example: 543.21 at precision 2 gives scale 2, work 54321, five digits, multiply -3,
		// result 0.54321, rounded to 0.54, then shifted 3 places right to give 540.
		final int scale = value.scale();
        	// Work is the unscaled value with scale 0, even when scale is negative. That is why
        	// equals(ZERO) catches every zero.
        	final BigDecimal work = value.movePointRight(value.scale());
        	// special 0 case
        	if (work.equals(ZERO)) {
            		if (precision > 0) {
                		// A zero comes back with precision-1 decimal places, for example precision
                		// 3 gives 0.00.
                		return ZERO.setScale(precision-1, roundingMode);
            		} else {
                		return ZERO;
            		}
        	}

		int multiply = 0;
        	BigDecimal result = null;
        	if (work.signum() >= 0) {
			// number of digits of the unscaled value
            		int workLength = work.toString().length();
            		multiply = scale - workLength;
            		result = work.movePointLeft(workLength);
        	} else {
			// number of digits of the unscaled value, without the minus sign
          		int workLength = work.toString().length() - 1;
            		multiply = scale - workLength;
            		result = work.movePointLeft(workLength);
        	}
        	// roundingMode takes the int ROUND_ constants of BigDecimal.
        	result = result.setScale(precision, roundingMode);

        	// A negative multiply moves the point to the right.
        	return result.movePointLeft(multiply);
    	}
 }
