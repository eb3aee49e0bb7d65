/*
 * Turns a fact's XPath into a tuple path by cutting off its first step.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.tool.dataexport20.Fact;

public class TupleValueStringConverter extends FactStringConverterBase {
    
    public static final String ID = "Tuple";
    
    public String convertFactToString(Fact fact) {
        // A leading step of the form /{...}:name is removed, e.g. /{a}:r/{a}:t becomes /{a}:t;
        // other paths stay unchanged.
        return fact.getXPath().replaceAll("^/\\{[^}]*\\}:[^/]+", "");
    }

    public String getName() {
        return ID;
    }

    public String getId() {
        return ID;
    }
}
