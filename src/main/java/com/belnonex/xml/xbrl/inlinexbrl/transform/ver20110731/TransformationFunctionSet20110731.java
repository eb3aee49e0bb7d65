/*
 * Registry of the 2011-07-31 transformation functions. A static initializer fills one shared map
 * from local name to a single instance of each function class, and every lookup hands out those
 * same instances. isFunctionNamespace tells callers whether a namespace URI belongs to this set,
 * and getFunction resolves a local name within it. Because each instance is shared by all callers,
 * the function classes must keep no per-call state; the classes shown keep only static patterns
 * and constants.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to represent the transformation functions of the 2011-07-31
 * namespace.
 */
public class TransformationFunctionSet20110731 extends
        TransformationFunctionSet {

    /** The transformation functions keyed by local name. */
    private static final Map FUNCTION_MAP = new HashMap();

    static {
        // Registers 21 names in total. Some keys are string literals and others are the classes'
        // FUNCTION_LOCAL_NAME constants. A literal key is not tied to its class's
        // getFunctionLocalName, so when renaming, the key and the class must be changed together.
        FUNCTION_MAP
                .put("booleanfalse",
                        new TransformationFunctionBooleanFalse());
        FUNCTION_MAP
                .put("booleantrue",
                        new TransformationFunctionBooleanTrue());
        FUNCTION_MAP
                .put("datedaymonth",
                        new TransformationFunctionDateDayMonth());
        FUNCTION_MAP
                .put("datedaymonthen",
                        new TransformationFunctionDateDayMonthEn());
        FUNCTION_MAP
                .put("datedaymonthyear",
                        new TransformationFunctionDateDayMonthYear());
        FUNCTION_MAP
                .put("datedaymonthyearen",
                        new TransformationFunctionDateDayMonthYearEn());
        FUNCTION_MAP
                .put("dateerayearmonthdayjp",
                        new TransformationFunctionDateEraYearMonthDayJp());
        FUNCTION_MAP
                .put("dateerayearmonthjp",
                        new TransformationFunctionDateEraYearMonthJp());
        FUNCTION_MAP
                .put("datemonthday",
                        new TransformationFunctionDateMonthDay());
        FUNCTION_MAP
                .put("datemonthdayen",
                        new TransformationFunctionDateMonthDayEn());
        FUNCTION_MAP
                .put("datemonthdayyear",
                        new TransformationFunctionDateMonthDayYear());
        FUNCTION_MAP
                .put("datemonthdayyearen",
                        new TransformationFunctionDateMonthDayYearEn());
        FUNCTION_MAP
                .put("datemonthyearen",
                        new TransformationFunctionDateMonthYearEn());
        FUNCTION_MAP
                .put("dateyearmonthcjk",
                        new TransformationFunctionDateYearMonthCjk());
        FUNCTION_MAP
                .put("dateyearmonthdaycjk",
                        new TransformationFunctionDateYearMonthDayCjk());
        FUNCTION_MAP
                .put("dateyearmonthen",
                        new TransformationFunctionDateYearMonthEn());
        FUNCTION_MAP.put("nocontent",
                new TransformationFunctionNoContent());
        // These four entries use each class's own constant as the key, so the map key and
        // getFunctionLocalName cannot drift apart.
        FUNCTION_MAP.put(
                TransformationFunctionNumCommaDecimal.FUNCTION_LOCAL_NAME,
                new TransformationFunctionNumCommaDecimal());
        FUNCTION_MAP.put(
                TransformationFunctionNumDotDecimal.FUNCTION_LOCAL_NAME,
                new TransformationFunctionNumDotDecimal());
        FUNCTION_MAP.put(
                TransformationFunctionNumUnitDecimal.FUNCTION_LOCAL_NAME,
                new TransformationFunctionNumUnitDecimal());
        FUNCTION_MAP.put(TransformationFunctionZeroDash.FUNCTION_LOCAL_NAME,
                new TransformationFunctionZeroDash());
    }

    @Override
    public String getFunctionNamespace() {
        return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
    }

    @Override
    public Map getFunctionMap() {
        // Returns the live static map, not a copy, so any put or remove made through it changes
        // what getFunction finds for every caller.
        return FUNCTION_MAP;
    }

    @Override
    public boolean isFunctionNamespace(String namespace) {
        if (namespace == null) {
            throw new NullPointerException();
        }
        // The comparison is exact and case-sensitive, so a URI with a trailing slash or a
        // different scheme is not recognized as this set's namespace.
        return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(namespace);
    }

    @Override
    public TransformationFunction getFunction(String localName) {
        if (localName == null) {
            throw new NullPointerException();
        }

        // HashMap.get returns null for an unknown local name, so callers must check for null
        // rather than expect an exception. The cast is needed because the map is a raw type.
        return (TransformationFunction) FUNCTION_MAP.get(localName);
    }
}
