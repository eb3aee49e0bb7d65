/*
 * Registers the transformation functions of the 2014-05-14 namespace and looks them up by local
 * name. A static initializer fills one HashMap when the class loads, so every instance of this set
 * shares the same six function objects. getFunction is a plain map lookup, and isFunctionNamespace
 * tests whether a namespace string equals the one this set serves.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;

import java.util.HashMap;
import java.util.Map;

/*******************************************************************************
 * Class to provider transformation functions of the namespace
 * "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".
 * 
 *
 */
public class TransformationFunctionSet20140514
    extends TransformationFunctionSet {

    /** Namespace of the functions */
    private static final String FUNCTION_NAMESPACE =
        "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14";

    /** Map of transformation functions */
    private static final Map functionMap = new HashMap();

    /* Register transformation functions */
    static {
        // datedaymonthyearin
        TransformationFunction function1 =
            new TransformationFunctionDateDayMonthYearIn();
        // The same instance is handed out for every lookup of this key, so all callers share it.
        functionMap.put("datedaymonthyearin", function1);

        // datemonthyearin
        TransformationFunction function2 =
            new TransformationFunctionDateMonthYearIn();
        // This literal key equals the class's FUNCTION_LOCAL_NAME; renaming one without the other
        // makes getFunction miss the function.
        functionMap.put("datemonthyearin", function2);

        // numdotdecimalin
        TransformationFunction function3 =
            new TransformationFunctionNumDotDecimalIn();
        functionMap.put("numdotdecimalin", function3);

        // numunitdecimalin
        TransformationFunction function4 =
            new TransformationFunctionNumUnitDecimalIn();
        // The key matches FUNCTION_LOCAL_NAME of TransformationFunctionNumUnitDecimalIn, as the
        // other shown classes do.
        functionMap.put("numunitdecimalin", function4);
        
        // calindaymonthyear
        TransformationFunction function5 =
            new TransformationFunctionDateCalinDayMonthYear();
        functionMap.put("calindaymonthyear", function5);
        
        // datemonthyear
        TransformationFunction function6 =
            new TransformationFunctionDateMonthYear();
        // Reusing a key here would silently replace the earlier entry, because HashMap.put
        // overwrites it.
        functionMap.put("datemonthyear", function6);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet#getFunctionNamespace()
     */
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet#getFunctionMap()
     */
    public Map getFunctionMap() {
        // Returns the shared static map itself, so any change a caller makes affects lookups
        // through every instance.
        return functionMap;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet#isFunctionNamespace(java.lang.String)
     */
    public boolean isFunctionNamespace(String string) {
        if (string == null) {
            throw new NullPointerException();
        }
        // Check given argument's value and function namespace value
        boolean result = FUNCTION_NAMESPACE.equals(string);
        // The comparison is exact and case-sensitive, with no trimming of the argument.
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet#getFunction(java.lang.String)
     */
    public TransformationFunction getFunction(String inputLocalName) {
        // A name that was never registered gives null from the lookup below, whereas a null name
        // throws here.
        if (inputLocalName == null) {
            throw new NullPointerException();
        }

        // Return the function of the namespace
        return (TransformationFunction) functionMap.get(inputLocalName);
    }

}
