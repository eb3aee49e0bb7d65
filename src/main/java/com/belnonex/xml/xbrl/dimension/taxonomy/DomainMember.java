package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A node of a domain-member network.
 */
public interface DomainMember extends XLinkRoleHolder {

    /**
     * @return element declaration of the member
     */
    public ElementDecl getElementDecl();

    /**
     * @return the parent member, or null for a root
     */
    public DomainMember getParent();

    /**
     * @return the child members
     */
    public DomainMemberList getChildren();

    /**
     * @return false when the xbrldt:usable attribute of the arc to this member is false
     */
    public boolean isUsable();

    /**
     * @return the arcrole of the arc to this member
     */
    public String getArcrole();

    /**
     * @return the xbrldt:targetRole of the arc to this member, or null
     */
    public String getTargetRole();

    /**
     * @return the attributes of the arc to this member
     */
    public UserAttrList getUserAttrList();
}
