/*
 * Shows the identifier scheme of a context's entity. A context is walked to its entity, then to
 * the identifier and its scheme. Rows that resolve directly to an entity or identifier are read
 * through convertObjectToString. The object form is the Identifier.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

public class SchemeColumn extends ContextStringColumnBase {

    public static final String NAME = "Scheme";

    public SchemeColumn() {
    }

    @Override
    public String convertContextToString(XBRLQueryContext dbSesCon,
                                            Context tContext) {
        // A missing entity or identifier gives "" rather than null.
        ContextEntity ce = tContext.getEntity();
        if (ce == null) {
            return "";
        }
        Identifier ide = ce.getIdentifier();
        if (ide == null) {
            return "";
        }
        return ide.getScheme();
    }

    @Override
    public String convertObjectToString(XBRLQueryContext dbSesCon,
                                           Object tObj) {
        // After getObject, an entity is read through its identifier, an identifier is read
        // directly, and any other object gives null.
        tObj = this.getObject(tObj);

        if (tObj instanceof ContextEntity) {
            Identifier ide = ( (ContextEntity) tObj).getIdentifier();
            if (ide == null) {
                return "";
            }
            return ide.getScheme();
        } else if (tObj instanceof Identifier) {
            return ( (Identifier) tObj).getScheme();
        } else {
            return null;
        }
    }

    public String getDescription() {
        return "Scheme";
    }

    public String getName() {
        return NAME;
    }

    /**
     * This returns the Identifier object, not the scheme string, and gives null when the context
     * or its entity is missing.
     */
    public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
        Context tConv = getContext(tObj);
        if (tConv != null) {
            ContextEntity tEnt = tConv.getEntity();
            if (tEnt != null) {
                return tEnt.getIdentifier();
            }
        }
        return null;
    }
}
