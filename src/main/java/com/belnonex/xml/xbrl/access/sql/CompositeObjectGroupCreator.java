/*
 * Chains two group creators. creator1 splits the incoming group, then creator2 splits each of
 * those results, and every second-stage group is collected in order into one flat array.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

import java.util.ArrayList;
import java.util.List;

public class CompositeObjectGroupCreator implements SQLObjectGroupCreator {
	private SQLObjectGroupCreator creator1;
	private SQLObjectGroupCreator creator2;
	
	public CompositeObjectGroupCreator(SQLObjectGroupCreator creator1,
		  SQLObjectGroupCreator creator2) {
		this.creator1 = creator1;
		this.creator2 = creator2;
	}

	public ObjectGroup[] createObjectGroup(ObjectGroup objGroup,
		       XBRLQueryContext context) {
		List list = new ArrayList();
		ObjectGroup[] groups = creator1.createObjectGroup(objGroup,context);
		for (int i=0;i<groups.length;i++) {
			ObjectGroup group = groups[i];
			ObjectGroup[] cgroups = creator2.createObjectGroup(group,context);
			for (int j=0;j<cgroups.length;j++) {
				list.add(cgroups[j]);
			}
		}
		// If creator1 returns no groups, or creator2 returns none for each of them, the result is
		// an empty array.
		return (ObjectGroup[])list.toArray(new ObjectGroup[list.size()]);
	}
}
