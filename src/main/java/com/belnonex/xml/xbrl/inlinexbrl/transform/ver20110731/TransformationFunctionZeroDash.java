/*
 * Accepts a value that is exactly one character from a fixed set of dash characters and transforms
 * it to the string "0". matches and transform share PATTERN, and transform throws the format
 * exception for anything matches would reject.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to cast (transform) any dash string to Zero.
 */
public class TransformationFunctionZeroDash extends TransformationFunction {

    /** The transformation function name : zerodash. */
    public static final String FUNCTION_LOCAL_NAME = "zerodash";

    /**
     * Used with Matcher.matches, so the whole value must be a single listed character: "-" passes,
     * while "--", " -" and "" fail.
     */
    private static final Pattern PATTERN = Pattern
            .compile("(-|\u058A|\u05BE|\u2010|\u2011|\u2012|\u2013|\u2014|\u2015|\uFE58|\uFE63|\uFF0D)");

    @Override
    public String getFunctionNamespace() {
        return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
    }

    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    @Override
    public boolean matches(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        Matcher matcher = PATTERN.matcher(value);
        return matcher.matches();
    }

    @Override
    public String transform(String value) throws TransformationFunctionException {
        if (value == null) {
            throw new NullPointerException();
        }

        Matcher matcher = PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        // Reached only after the match succeeds. The dash itself is not kept, so every accepted
        // value yields the same result.
        return "0";
    }
}
