/*
 * Reports the system identifier of the schema that declares an element, role type or arcrole type.
 * getXMLSchema finds that owning schema, and convertXMLSchemaToString unescapes its system id
 * through URIUtils. convertToString chains the two, while convertToObject returns the schema
 * itself. isSupportedDataClass accepts the same three kinds that getXMLSchema handles.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandElementDeclHolder;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

public class SchemaSystemIdColumn extends StringColumnBase {

    public static final String NAME = "SchemaSystemId";

    public SchemaSystemIdColumn() {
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
     * The row is resolved first through getObject (group, table and outer-join handling). A
     * QueryXWandElementDeclHolder is then swapped for its element declaration, so it is handled
     * like a bare declaration. Any other object gives null.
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

    /**
     * A missing system id returns null instead of being passed to URIUtils.
     */
    public String convertXMLSchemaToString(XBRLQueryContext dbSesCon,
                                           XMLSchema tXMLSchema) {
        String systemId = tXMLSchema.getSystemId();
        if (systemId==null)return null;
        return URIUtils.getUnescapedSystemId(systemId);
    }

    /**
     * The object form is the XMLSchema, not the unescaped string.
     */
    public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
        return getXMLSchema(tObj);
    }

    public String getDescription() {
        return "Schema System ID";
    }

    public String getName() {
        return NAME;
    }

}
