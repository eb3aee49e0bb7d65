/*
 * Exposes the entity identifier value of a context as a query column. The string form walks
 * context to entity to identifier and returns "" when either link is missing, while
 * convertToObject returns the Identifier itself or null. convertObjectToString also accepts an
 * entity or identifier directly.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

/**
 * This class represents the SQL query column whose value is the identifier
 * of the XWand Context.
 */
public class IdentifierColumn extends ContextStringColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "Identifier";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Identifier";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertContextToString(XBRLQueryContext queryContext, Context context) {
        // A missing entity or identifier yields an empty string rather than null.
        ContextEntity entity = context.getEntity();
        if (entity == null) {
            return "";
        }
        Identifier id = entity.getIdentifier();
        if (id == null) {
            return "";
        }
        return id.getValue();
    }

    /**
     * Works on what getObject returns for obj. An entity without an identifier gives "", and any
     * other type gives null.
     */
    public String convertObjectToString(XBRLQueryContext queryContext, Object obj) {
        Object extractedObj = getObject(obj);
        if (extractedObj instanceof ContextEntity) {
            Identifier id = ((ContextEntity) extractedObj).getIdentifier();
            if (id == null) {
                return "";
            }
            return id.getValue();
        } else if (extractedObj instanceof Identifier) {
            return ((Identifier) extractedObj).getValue();
        }
        return null;
    }

    /**
     * A context, entity or identifier missing along the chain gives null.
     */
    public Object convertToObject(XBRLQueryContext queryContext, Object obj) {
        Context context = getContext(obj);
        if (context != null) {
            ContextEntity entity = context.getEntity();
            if (entity != null) {
                return entity.getIdentifier();
            }
        }
        return null;
    }

	/**
	 * Matches convertToObject, which returns an Identifier.
	 */
	public Class getObjectClass() {
		return Identifier.class;
	}

}
