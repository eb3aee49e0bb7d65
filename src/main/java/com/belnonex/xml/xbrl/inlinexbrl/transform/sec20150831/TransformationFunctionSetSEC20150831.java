/*
 * Registers the SEC 2015-08-31 transformation functions under their local names so callers can
 * look them up by name within that namespace. A static initialiser fills one map, at class load,
 * with seven names, each mapped to a single function instance. That map and those instances are
 * shared by every object of this class. getFunction reads from the map, and getFunctionMap hands
 * out the map itself, not a copy.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;

import java.util.HashMap;
import java.util.Map;

public class TransformationFunctionSetSEC20150831 extends TransformationFunctionSet {
    
    private static final String FUNCTION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
    /**
     * Raw HashMap keyed by local name. Values are TransformationFunction instances, and
     * getFunction casts them back to that type.
     */
    private static final Map functionMap = new HashMap();
    
    static {
        functionMap.put(TransformationFunctionSECDurYear.FUNCTION_LOCAL_NAME,
                new TransformationFunctionSECDurYear());
        functionMap.put("durmonth",
                new TransformationFunctionSECDurMonth());
        functionMap.put("durweek",
                new TransformationFunctionSECDurWeek());
        functionMap.put("durday",
                new TransformationFunctionSECDurDay());
        functionMap.put("durhour",
                new TransformationFunctionSECDurHour());
        functionMap.put("numwordsen",
                new TransformationFunctionSECNumWordSen());
        functionMap.put(TransformationFunctionSECDurWordSen.FUNCTION_LOCAL_NAME,
                new TransformationFunctionSECDurWordSen());
    }
    
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    public Map getFunctionMap() {
        // Returns the shared static map, so any change a caller makes is seen by every instance
        // and by every later getFunction call.
        return functionMap;
    }

    public boolean isFunctionNamespace(String namespace) {
        if (namespace == null) {
            throw new java.lang.NullPointerException();
        }
        // The comparison is an exact, case-sensitive string match with the namespace constant.
        if (FUNCTION_NAMESPACE.equals(namespace)) {
            return true;
        }
        else {
            return false;
        }
    }

    public TransformationFunction getFunction(String localname) {
        if (localname == null) {
            throw new java.lang.NullPointerException();
        }
        // Returns null when no function is registered under the given local name, because
        // HashMap.get returns null for a missing key.
        return (TransformationFunction)functionMap.get(localname);
    }
}
