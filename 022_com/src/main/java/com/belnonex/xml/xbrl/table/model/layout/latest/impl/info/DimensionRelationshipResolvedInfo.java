/*
 * Resolved relationship for a dimension domain member: the superclass is built from the member's
 * element declaration, and the member itself is kept for later lookup.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;

public class DimensionRelationshipResolvedInfo extends RelationshipResolvedInfo {

    private DomainMember member;
    
    public DimensionRelationshipResolvedInfo(DomainMember member, String role, int order) {
        // The member must not be null, because its element declaration is read before the field is
        // set.
        super(member.getElementDecl(), role, null, order);
        this.member = member;
    }
    
    public DomainMember getMember() {
        return member;
    }
    
}
