package com.belnonex.xml.xbrl.validation.custom.esma;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class defines the option of ESMA validator.
 */
public abstract class ESMAValidationOption {
	
	/** This is default language. */
	private String defaultLanguage = null;
	
	/** This is set of test section String. */
	private Set testSectionSet = new HashSet();


	/**
	 * This method returns the default language.
	 * <p>
	 * @return default language
	 */
	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	/**
	 * This method remove all target sections options set.
	 */
	public void removeAllTargetSections() {
		testSectionSet.clear();
	}
	

	/**
	 * This method check if the section is target of test.
	 * <p>
	 * @param section String of rule test of ESMA
	 * @return boolean target status
	 */
	public boolean isTargetSection(String section) {
		// A null section is never a target.
		if (section == null) {
			return false;
		} else {
			return testSectionSet.contains(section);
		}
	}

	/**
	 * This method returns array of section String to test.
	 * <p>
	 * @return string array of ESMA rule to check
	 */
	public String[] getTargetSections() {
		String[] targetArray = new String[testSectionSet.size()];
		testSectionSet.toArray(targetArray);
		// The result is sorted by padded section key, since the set's iteration order is
		// unspecified.
		Arrays.sort(targetArray, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				return compareSection((String) obj1, (String) obj2);
			}
		});
		return targetArray;
	}

	/**
	 * This method compare two section of ESMA test rule.
	 */
	private int compareSection(String section1, String section2) {
		// Sections are never null here, because addTargetSection ignores null.
		String key1 = getSectionStringForCompare(section1);
		String key2 = getSectionStringForCompare(section2);
		return key1.compareTo(key2);
	}

	/**
	 * This method converts section string for sort.
	 */
	private String getSectionStringForCompare(String section) {
		StringBuffer keyBuffer = new StringBuffer();
		// Tokens shorter than two characters get a leading zero, so "2.10" becomes "0210" and
		// sorts after "2.9" as "0209". Tokens of three or more characters are not padded.
		StringTokenizer tokenizer = new StringTokenizer(section, ".");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.length() < 2) {
				token = "0" + token;
			}
			keyBuffer.append(token);
		}
		return keyBuffer.toString();
	}

	/**
	 * This method implement behavior of adding section of ESMA test rule.
	 * <p>
	 * @param section String of rule test of ESMA
	 */
	public void addTargetSection(String section) {
		// Null is ignored, which keeps the set free of null for sorting.
		if (section != null) {
			if (!testSectionSet.contains(section)) {
				testSectionSet.add(section);
			}
		}
	}

	/**
	 * This method implement behavior of reseting section of ESMA test rule.
	 */
	public abstract void resetTargetSections();

}
