/*
 * Base for columns that show a taxonomy Part as text. getPart takes the value from getObject and
 * unwraps an XBRLReferencePart to its Part. Subclasses supply only the Part-to-string step, and
 * values holding no Part go to convertObjectToString.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLReferencePart;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;

public abstract class PartColumnBase extends StringColumnBase {

    /**
     * When no Part can be extracted, the raw input o, not the getObject result, is handed to the
     * fallback.
     */
    public String convertToString(XBRLQueryContext context, Object o) {
        
        Part part = getPart(o);
        if (part != null) {
            return convertPartToString(context, part);
        }
        return convertObjectToString(context, o);
    }

    protected Part getPart(Object o) {
        o = getObject(o);
        if (o instanceof XBRLReferencePart) {
            o = ((XBRLReferencePart) o).getPart();
        }
        if (o instanceof Part) {
            return ((Part) o);
        }
        return null;
    }

    public abstract String convertPartToString(XBRLQueryContext context, Part part);

    public String convertObjectToString(XBRLQueryContext context, Object o) {
        // A null input yields an empty string rather than null.
        if (o == null) {
            return "";
        }
        return o.toString();
    }

    public boolean isSupportedDataClass(Class c) {
        return XBRLReferencePart.class.isAssignableFrom(c) 
                || Part.class.isAssignableFrom(c);
    }

    public Object convertToObject(XBRLQueryContext context, Object o) {
        Part part = getPart(o);
        if (part != null) {
            return part;
        }
        return null;
    }
}
