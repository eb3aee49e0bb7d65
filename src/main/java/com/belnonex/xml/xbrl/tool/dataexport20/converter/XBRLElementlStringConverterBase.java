/*
 * Base for converters that read an XBRL element: a Fact is unwrapped to its item first, and only
 * an XBRLElement reaches the subclass hook, every other object giving null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.tool.dataexport20.Fact;

public abstract class XBRLElementlStringConverterBase implements StringConverter {
    
    public String convertToString(Object obj) {
        if (obj instanceof Fact) {
            obj = ((Fact)obj).getItem();
        }
        
        if (obj instanceof XBRLElement) {
            return convertXBRLElementToString((XBRLElement)obj);
        }
        
        return null;
    }

    public abstract String convertXBRLElementToString(XBRLElement element);
}
