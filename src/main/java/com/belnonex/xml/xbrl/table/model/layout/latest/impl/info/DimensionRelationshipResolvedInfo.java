/*
 * Specializes RelationshipResolvedInfo for a dimension domain member, passing the member's element
 * declaration up to the superclass and keeping the member itself for getMember.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

/** Relationship resolution result for a dimension domain member. */
public class DimensionRelationshipResolvedInfo extends RelationshipResolvedInfo{
	
	private DomainMember member;
	
	public DimensionRelationshipResolvedInfo(
			DomainMember member,
			String arsRole, int arc_use, LinkModel linkModel, TableLabelInformation tableLabelInfo){
		// member must not be null, since getElementDecl is called on it inside the super call,
		// before the field is assigned.
		super(member.getElementDecl(), arsRole, null, arc_use, linkModel, tableLabelInfo);
		this.member = member;
	}
	
	public DomainMember getMember(){
		return this.member;
	}
}
