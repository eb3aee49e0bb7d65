/*
 * Reports the target namespace of the schema that owns an element, role type or arcrole type.
 * getXMLSchema resolves the row to that schema, and convertXMLSchemaToString reads
 * getTargetNamespaceOfIncludingSchema from it. convertToString chains the two and gives null when
 * no schema is found. convertToObject returns the schema.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandElementDeclHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

public class SchemaTargetNamespaceColumn extends StringColumnBase {

    public static final String NAME = "SchemaTargetNamespace";

    public SchemaTargetNamespaceColumn() {
    }

    @Override
    public String convertToString(XBRLQueryContext dbSesCon, Object tObj) {
        XMLSchema tXMLSchema = getXMLSchema(tObj);
        if (tXMLSchema != null) {
            return convertXMLSchemaToString(dbSesCon, tXMLSchema);
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportedDataClass(Class c){
        return ElementDecl.class.isAssignableFrom(c) || 
            RoleType.class.isAssignableFrom(c)||
            ArcroleType.class.isAssignableFrom(c);

    }

    /**
     * The value is returned as given, null included, with no unescaping, unlike the system-id
     * column.
     */
    public String convertXMLSchemaToString(XBRLQueryContext dbSesCon,
                                           XMLSchema tXMLSchema) {
        String tmp = tXMLSchema.getTargetNamespaceOfIncludingSchema();
        return tmp;
    }

    /**
     * A holder row is unwrapped to its ElementDecl before the type checks, so holders and plain
     * declarations give the same schema.
     */
    protected XMLSchema getXMLSchema(Object tObj) {
        tObj = this.getObject(tObj);
        
        if (tObj instanceof QueryXWandElementDeclHolder){
            tObj = ((QueryXWandElementDeclHolder)tObj).getElementDecl();
        }

        if (tObj instanceof ElementDecl) {
            return ( (ElementDecl) tObj).getOwnerXMLSchema();
        } else if (tObj instanceof RoleType) {
            return ( (RoleType) tObj).getOwnerXMLSchema();
        } else if (tObj instanceof ArcroleType) {
            return ( (ArcroleType) tObj).getOwnerXMLSchema();
        } else {
            return null;
        }
    }

    public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
        return getXMLSchema(tObj);
    }

    public String getDescription() {
        return "Schema Target Namespace";
    }

    public String getName() {
        return NAME;
    }
}
