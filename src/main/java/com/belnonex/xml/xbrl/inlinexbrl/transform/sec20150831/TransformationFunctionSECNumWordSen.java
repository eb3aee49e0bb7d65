/*
 * Converts an English number phrase such as "three hundred twenty-one thousand, five" into a
 * numeric string for the numwordsen transformation function. Both matches and transform first
 * normalize the input with collapseProcessForSECString and then test the whole normalized string
 * against one shared full-sentence pattern, so both methods accept exactly the same inputs. Beyond
 * that check, transform answers the zero words with "0", hands any other accepted phrase to
 * text2num and reports failures as numbered exceptions. Both patterns are static and compiled
 * once, so calls share no mutable state beyond them.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Identified to callers by the namespace and local-name pair returned by the two getters below.
 */
public class TransformationFunctionSECNumWordSen extends TransformationFunction {
    
    private static final String FUNCTION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
    
    /**
     * Optional groups for quintillion, quadrillion, trillion, billion and million come in
     * descending order. Each group holds a 1 to 999 word number followed by its scale word and
     * then a comma, whitespace or end of text. A thousands phrase with an optional remainder, or a
     * bare number below a thousand, may follow them. Zero, no and none are a separate alternative.
     * Only the first letter of each word may be capitalized, and "and" must be lowercase. For
     * example, "one hundred and five million, twenty-two" passes as a million group followed by
     * "twenty-two".
     */
    private static final String FUNCTION_INPUT_PATTERN = "^\\s*(("
            + "(((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))\\s+[Qq]uintillion(\\s*,\\s*|\\s+|$))?"
            + "(((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))\\s+[Qq]uadrillion(\\s*,\\s*|\\s+|$))?"
            + "(((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))\\s+[Tt]rillion(\\s*,\\s*|\\s+|$))?"
            + "(((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))\\s+[Bb]illion(\\s*,\\s*|\\s+|$))?"
            + "(((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))\\s+[Mm]illion(\\s*,\\s*|\\s+|$))?"
            + "((((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))\\s+[Tt]housand((\\s*,\\s*|\\s+)((([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?)))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)\\s+[Hh]undred(\\s+(and\\s+)?(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|(([Oo]ne|[Tt](wo|hree|en|welve|hirteen)|[Ff](our(teen)?|ive|ifteen)|[Ss](ix(teen)?|even(teen)?)|[Ee](ight(een)?|leven)|[Nn]ine(teen)?)|([Tt](wenty|hirty)|[Ff](orty|ifty)|[Ss](ixty|eventy)|[Ee]ighty|[Nn]inety)((-|\\s+)([Oo]ne|[Tt](wo|hree)|[Ff](our|ive)|[Ss](ix|even)|[Ee]ight|[Nn]ine))?))?)"
            + "|[Zz]ero|[Nn]o(ne)?)\\s*$";
    
    /**
     * A compiled Pattern can be shared across threads, so each call builds its own Matcher from
     * it.
     */
    private static final Pattern PATTERN = Pattern.compile(FUNCTION_INPUT_PATTERN);
    
    /**
     * Picks out the inputs that mean zero, namely "zero", "no" and "none" with an optional capital
     * first letter, so transform can answer them without conversion.
     */
    private static final String FUNCTION_INPUT_PATTERN2 = "^\\s*([Zz]ero|[Nn]o(ne)?)\\s*$";
    
    private static final Pattern PATTERN2 = Pattern.compile(FUNCTION_INPUT_PATTERN2);
    
    public static final String FUNCTION_LOCAL_NAME = "numwordsen";
    
    private static List<String> none = new ArrayList<String>();
    
    static {
        none.add("none");
        none.add("no");
        none.add("zero");
    }
    
    @Override
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }
    
    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }
    
    /**
     * Rejects null with a NullPointerException instead of returning false. A true result only
     * means the normalized text has the right word shape, and text2num may still fail on it in
     * transform.
     */
    @Override
    public boolean matches(String input) {
        if (input == null) {
            throw new NullPointerException();
        }
        // Normalizing before matching keeps this check identical to the one in transform, so an
        // input accepted here is also accepted there.
        input = TransformationFunctionUtility.collapseProcessForSECString(input);
        Matcher matcher = PATTERN.matcher(input);
        // The length test is needed because every group in the main pattern is optional, so an
        // empty string would otherwise count as a full match.
        if (input.length() == 0 || !matcher.matches()) {
            return false;
        }
        return true;
    }
    
    /**
     * Follows the same null and pattern checks as matches. Exception code 1 marks text that does
     * not fit the pattern, and code 2 marks text that fits but cannot be converted.
     */
    @Override
    public String transform(String input) throws TransformationFunctionException {
        if (input == null) {
            throw new NullPointerException();
        }
        input = TransformationFunctionUtility.collapseProcessForSECString(input);
        Matcher matcher = PATTERN.matcher(input);
        if (input.length() == 0 || !matcher.matches()) {
            throw createException(1, input);
        }
        // This runs only after the full pattern has accepted the input. "No" and "none" are not
        // numerals, so all three zero words are answered here with "0" before text2num is reached.
        matcher = PATTERN2.matcher(input);
        if (matcher.matches()) {
            // zero or no[ne]
            return "0";
        }

        // Any exception from text2num, including runtime ones, is replaced by a code 2 exception
        // built from the normalized input, and the original exception is not passed to
        // createException.
        try {
            return TransformationFunctionUtility.text2num(input);
        } catch (Exception e) {
            throw createException(2, input);
        }   
    }
}
