/*
 * Checks and converts English duration phrases such as "Two years, 3 months and ten days" into a
 * duration string beginning with P, for the SEC 2015-08-31 transformation namespace. Both matches
 * and transform first collapse the text with
 * TransformationFunctionUtility.collapseProcessForSECString and then test it against one large
 * pattern. transform reads the year, month and day counts from that match and passes each to
 * text2num, which turns it into a number followed by its designator letter. The patterns are
 * compiled once into static fields and the class keeps no instance state, so calls may come in any
 * order.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransformationFunctionSECDurWordSen extends TransformationFunction {

    private static final String FUNCTION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
    /**
     * The pattern has three optional clauses in the fixed order years, months, days, and they
     * share one number grammar: a word number up to "Nine hundred ninety-nine", or Zero, No, or
     * one to four digits. A years or months clause must be followed by an optional comma and
     * whitespace with an optional "and", or by the end of the text, so "5 years 10 days" matches.
     * Because each clause is optional, an empty string also satisfies this pattern on its own.
     */
    private static final String FUNCTION_INPUT_PATTERN = "^\\s*"+
                               "((((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)|"+
                                               "(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))"+
                               "|[Zz]ero|[Nn]o|[0-9][0-9]{0,3})"+
                               "\\s+[Yy]ears?(,?\\s+(and\\s+)?|$))?"+
                               "((((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)|"+
                                               "(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))"+
                               "|[Zz]ero|[Nn]o|[0-9][0-9]{0,3})"+
                               "\\s+[Mm]onths?(,?\\s+(and\\s+)?|$))?"+
                               "((((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)|"+
                                               "(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))"+
                               "|[Zz]ero|[Nn]o|[0-9][0-9]{0,3})"+
                               "\\s+[Dd]ays?)?"+
                               "\\s*$";
    private static final Pattern PATTERN = Pattern.compile(FUNCTION_INPUT_PATTERN);
    
    /**
     * Recognises counts that mean nothing, so that their clause is left out of the result.
     */
    private static final String FUNCTION_INPUT_PATTERN2 = "^\\s*([Zz]ero|[Nn]o(ne)?)\\s*$";
    private static final Pattern PATTERN2 = Pattern.compile(FUNCTION_INPUT_PATTERN2);
    
    /**
     * Recognises counts made only of digits, which text2num copies through unchanged.
     */
    private static final String FUNCTION_INPUT_PATTERN3 = "(([0-9]+)[\\s]?)+";
    private static final Pattern PATTERN3 = Pattern.compile(FUNCTION_INPUT_PATTERN3);

    public static final String FUNCTION_LOCAL_NAME = "durwordsen";

    @Override
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    @Override
    public boolean matches(String text) {
        if (text == null) {
            throw new java.lang.NullPointerException();
        }
        text = TransformationFunctionUtility.collapseProcessForSECString(text);
        Matcher m = PATTERN.matcher(text);
        // The length check is what rejects empty text, because PATTERN alone would accept it.
        if (text.length() == 0 || !m.matches()) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public String transform(String text) throws TransformationFunctionException {
        if (text == null) {
            throw new java.lang.NullPointerException();
        }
        text = TransformationFunctionUtility.collapseProcessForSECString(text);
        Matcher m = PATTERN.matcher(text);
        if (text.length() == 0 || !m.matches()) {
            // Code 1 means the text did not fit the pattern; code 2 below means a matched count
            // could not be converted.
            throw createException(1, text);
        }
        else {
            StringBuffer result = new StringBuffer("P");
            try {
                // Groups 2, 62 and 122 capture the count in front of Years, Months and Days. Each
                // clause repeats the same block of 60 groups, which is why the numbers step by 60.
                result.append(text2num(m.group(2),"Y"));
                result.append(text2num(m.group(62),"M"));
                result.append(text2num(m.group(122),"D"));
                // If every clause was missing or said Zero or No, only "P" is in the buffer, and
                // "P0D" is returned so the result is never a bare P.
                if (result.length() == 1) {
                    result.append("0D");
                }
            }
            catch (Exception e) {
                // Any failure in text2num, including one raised inside the utility's word-number
                // conversion, is reported as code 2 with the collapsed text.
                throw createException(2, text);
            }
            return result.toString();
        }
    }
    
    /**
     * Returns the count as text followed by the period letter, or an empty string when the clause
     * is absent or zero. For example, "5" with "Y" gives "5Y", so "5 years 10 days" becomes
     * P5Y10D.
     */
    private String text2num(String group, String period) {
        if (group == null || group.length()==0) {
            return "";
        }
        else if (PATTERN2.matcher(group).matches()) {
            return "";
        }
        else if (PATTERN3.matcher(group).matches()) {
            return group+period;
        }
        else {
            // Word numbers are converted by the shared utility, and whatever it returns is placed
            // in front of the designator.
            return TransformationFunctionUtility.text2num(group)+period;
        }
    }
}
