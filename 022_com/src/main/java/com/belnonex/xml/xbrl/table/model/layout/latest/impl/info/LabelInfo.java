/*
 * Label text with an optional preferred label role, where null inputs become empty strings.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

public class LabelInfo {
	
	private String label = "";
	
	private boolean preferredLabel = false;
	
	private String preferredLabelRole = "";
	
	public LabelInfo(String label, String preferredLabelRole) {
		
		if (label != null) {
			this.label = label;
		}
		
		// A non-empty role both stores the role and sets preferredLabel, so the flag is true
		// exactly when the role is non-empty.
		if (preferredLabelRole != null &&
				preferredLabelRole.length() != 0) {
			this.preferredLabelRole = preferredLabelRole;
			this.preferredLabel = true;
		}		
	}

	public String getLabel() {
		return label;
	}

	public boolean isPreferredLabel() {
		return preferredLabel;
	}

	public String getPreferredLabelRole() {
		return preferredLabelRole;
	}
}
