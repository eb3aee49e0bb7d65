/*
 * Keeps visibility and customizability per ID in two maps, plus a LinkedHashSet of every ID set in
 * either, in first-set order. An ID without a stored value counts as visible and
 * SUPER_USER_CUSTOMIZABLE.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 表示管理のデフォルト実装です。
 */
public class DefaultVisibilityManager implements VisibilityManager {

	private Set ids = new LinkedHashSet();

	private Map visibilities = new HashMap();

	private Map customizabilities = new HashMap();

	public boolean isVisible(String id) {
		Boolean visible = (Boolean) visibilities.get(id);
		// An unknown ID is visible.
		return visible == null || visible.booleanValue();
	}

	public void setVisible(String id, boolean visible) {
		ids.add(id);
		visibilities.put(id, Boolean.valueOf(visible));
	}

	public Customizability getCustomizability(String id) {
		Customizability c = (Customizability) customizabilities.get(id);
		return c != null ? c : Customizability.SUPER_USER_CUSTOMIZABLE;
	}

	public void setCustomizability(String id, Customizability customizability) {
		ids.add(id);
		customizabilities.put(id, customizability);
	}

	public String[] getIds() {
		return (String[]) ids.toArray(new String[ids.size()]);
	}

	/**
	 * A GENERAL_USER_CUSTOMIZABLE ID always counts; a SUPER_USER_CUSTOMIZABLE ID counts only for a
	 * super user. For example, with every ID at the default and a general user, the result is
	 * false.
	 */
	public boolean containsCustomizableComponents(Customizability user) {
		for (Iterator ite = ids.iterator(); ite.hasNext(); ) {
			Customizability c = getCustomizability((String) ite.next());
			if (c == Customizability.GENERAL_USER_CUSTOMIZABLE)
				return true;
			if (c == Customizability.SUPER_USER_CUSTOMIZABLE && user == Customizability.SUPER_USER_CUSTOMIZABLE)
				return true;
		}
		return false;
	}

	public void copyFrom(VisibilityManager source) {
		// Clearing first makes this an exact copy. Both values are then set for each source ID in
		// source order, so defaults become stored entries.
		ids.clear();
		visibilities.clear();
		customizabilities.clear();
		String[] sourceIds = source.getIds();
		for (int i = 0; i < sourceIds.length; i++) {
			setVisible(sourceIds[i], source.isVisible(sourceIds[i]));
			setCustomizability(sourceIds[i], source.getCustomizability(sourceIds[i]));
		}
	}
}
