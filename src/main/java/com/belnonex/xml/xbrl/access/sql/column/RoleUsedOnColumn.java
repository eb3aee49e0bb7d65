/*
 * Builds a query column that lists the elements a role type may be used on. The string form joins
 * each used-on entry as an optionally prefixed name, separated by commas. The object form returns
 * the raw used-on list. The role type is found with the inherited getRoleType.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

public class RoleUsedOnColumn extends RoleTypeColumnBase {

    public static final String NAME = "RoleUsedOn";

    /**
     * The prefix is looked up in the role type's owner schema only when the entry has a namespace,
     * and it is dropped when it is null or empty. For example, an entry with prefix p and local
     * name a, followed by an entry with no namespace and local name b, gives "p:a,b".
     */
    public String convertRoleTypeToString(XBRLQueryContext tContext, RoleType tRoleType) {
        StringBuffer sb = new StringBuffer();
        UsedOnList tUsedOnList = tRoleType.getUsedOns(); 
        int l = tUsedOnList.size();
        for (int i=0; i<l; i++){
            UsedOn tUsedOn = tUsedOnList.get(i);
            String uri = tUsedOn.getNamespaceURI();
            String localName = tUsedOn.getLocalName();
            String prefix = null;
            if (uri!=null)prefix = tRoleType.getOwnerXMLSchema().getNamespacePrefix(uri);
            
            if (prefix!=null && prefix.length()>0){
                sb.append(prefix);
                sb.append(':');
            }
            sb.append(localName);
            
            // The comma goes only between entries, so there is no trailing comma, and an empty
            // list gives "".
            if (i<l-1)sb.append(',');
        }
        return sb.toString();
    }

    @Override
    public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
        // This returns the UsedOnList itself, not the joined string, and gives null when no role
        // type can be found.
        RoleType tRoleType = getRoleType(tObj);
        if (tRoleType!=null){
            return tRoleType.getUsedOns();
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return "Role Used On";
    }

}
