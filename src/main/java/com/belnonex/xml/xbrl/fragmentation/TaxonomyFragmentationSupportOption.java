/*
 * Holds the taxonomy set and, for each of the three link types, the role URIs found in it, a
 * parallel selection flag for each role and a display label for each role. Type codes are 1 for
 * presentation, 2 for calculation and 3 for definition; any other code yields false or an empty
 * array. Position i in a type's role list, selection array and label array refers to the same
 * role, so arrays passed in or read out follow the order of getAllLinkroles. The fragmentation run
 * reads the selected and deselected partitions.
 */
package com.belnonex.xml.xbrl.fragmentation;

import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.List;

public class TaxonomyFragmentationSupportOption {
	private TaxonomySet taxonomySet = null;
	private List presentationRoles = null;
	private List definitionRoles = null;
	private List calculationRoles = null;
	private boolean[] presentationSelection = null;
	private boolean[] definitionSelection = null;
	private boolean[] calculationSelection = null;
	private String[] presentationDefinitions = null;
	private String[] definitionDefinitions = null;
	private String[] calculationDefinitions = null;
	
	/**
	 * Loads roles and labels immediately, so every selection starts false.
	 */
	public TaxonomyFragmentationSupportOption(TaxonomySet ts) {
		taxonomySet = ts;
		initialize();
	}
	/**
	 * Rebuilds all three role lists, resets every selection to false and recomputes the labels;
	 * the three loops are the same apart from the link type.
	 */
	private void initialize() {
		RoleExtractor extractor = new RoleExtractor();
		extractor.loadXLinkRoles(taxonomySet);
		presentationRoles = extractor.getXLinkRoles((short) 1);
		definitionRoles = extractor.getXLinkRoles((short) 3);
		calculationRoles = extractor.getXLinkRoles((short) 2);
		presentationRoles = presentationRoles;
		presentationSelection = new boolean[presentationRoles.size()];
		presentationDefinitions = new String[presentationRoles.size()];
		for (int i=0; i<presentationSelection.length; i++) {
			presentationSelection[i] = false;
			presentationDefinitions[i] = null;
			String uri = (String) presentationRoles.get(i);
			// A role's label is the definition of the first role type declared for its URI. When
			// there is no role type, no definition, or an empty value, the URI itself is used, so
			// a role type without a definition is shown by its URI.
			RoleTypeList rtl = taxonomySet.getRoleTypesByRoleURI(uri);
			if (rtl.size() > 0) {
				Definition definition = rtl.get(0).getDefinition();
				if (definition != null) {
					presentationDefinitions[i] = definition.getValue(); 
				}
			}
			if (presentationDefinitions[i] == null || presentationDefinitions[i].length() == 0) {
				presentationDefinitions[i] = uri;
			}
		}
		definitionRoles = definitionRoles;
		definitionSelection = new boolean[definitionRoles.size()];
		definitionDefinitions = new String[definitionRoles.size()];
		for (int i=0; i<definitionSelection.length; i++) {
			definitionSelection[i] = false;
			definitionDefinitions[i] = null;
			String uri = (String) definitionRoles.get(i);
			RoleTypeList rtl = taxonomySet.getRoleTypesByRoleURI(uri);
			if (rtl.size() > 0) {
				Definition definition = rtl.get(0).getDefinition();
				if (definition != null) {
					definitionDefinitions[i] = definition.getValue(); 
				}
			}
			if (definitionDefinitions[i] == null || definitionDefinitions[i].length() == 0) {
				definitionDefinitions[i] = uri;
			}
		}
		calculationRoles = calculationRoles;
		calculationSelection = new boolean[calculationRoles.size()];	
		calculationDefinitions = new String[calculationRoles.size()];
		for (int i=0; i<calculationSelection.length; i++) {
			calculationSelection[i] = false;
			calculationDefinitions[i] = null;
			String uri = (String) calculationRoles.get(i);
			RoleTypeList rtl = taxonomySet.getRoleTypesByRoleURI(uri);
			if (rtl.size() > 0) {
				Definition definition = rtl.get(0).getDefinition();
				if (definition != null) {
					calculationDefinitions[i] = definition.getValue(); 
				}
			}
			if (calculationDefinitions[i] == null || calculationDefinitions[i].length() == 0) {
				calculationDefinitions[i] = uri;
			}
		}
	}
	/**
	 * Replacing the set discards every earlier selection, because initialize rebuilds the arrays.
	 */
	public void setTaxonomySet(TaxonomySet ts) {
		taxonomySet = ts;
		initialize();
	}
	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}
	/**
	 * Returns false for an unknown type code or for a URI that is not among that type's roles.
	 */
	public boolean isSelectedToOutput(String uri, short linkroleType) {
		List uriList; boolean[] selection;
		switch (linkroleType) {
		case 1 : uriList = presentationRoles; selection = presentationSelection; break;
		case 2 : uriList = calculationRoles; selection = calculationSelection; break;
		case 3 : uriList = definitionRoles; selection = definitionSelection; break;
		default : return false;
		}
		int idx = uriList.indexOf(uri);
		if (idx < 0) return false;
		return selection[idx];
	}
	/**
	 * Returns true only when the flag was stored; an unknown type or URI leaves everything
	 * unchanged and returns false.
	 */
	public boolean setSelectedToOutput(String uri, boolean aBoolean, short linkroleType) {
		List uriList; boolean[] selection;
		switch (linkroleType) {
		case 1 : uriList = presentationRoles; selection = presentationSelection; break;
		case 2 : uriList = calculationRoles; selection = calculationSelection; break;
		case 3 : uriList = definitionRoles; selection = definitionSelection; break;
		default : return false;
		}
		int idx = uriList.indexOf(uri);
		if (idx < 0) return false;
		selection[idx] = aBoolean;
		return true;
	}
	/**
	 * Copies the whole flag array only when its length equals the number of roles of that type;
	 * otherwise nothing changes and false is returned. The caller's array is copied element by
	 * element, so later edits to it have no effect.
	 */
	public boolean setLinkroleOutputSelctionStatus(boolean[] selections , short linkroleType) {
		boolean[] sArray;
		switch (linkroleType) {
		case 1 : sArray = presentationSelection; break;
		case 2 : sArray = calculationSelection; break;
		case 3 : sArray = definitionSelection; break;
		default : return false;
		}
		if (sArray.length != selections.length) return false;
		for (int i=0; i<sArray.length; i++) {
			sArray[i] = selections[i];
		}
		return true;
	}
	/**
	 * Returns a copy, so changing it does not alter the stored selection.
	 */
	public boolean[] getLinkroleOutputSelctionStatus(int linkroleType) {
		boolean[] sArray;
		switch (linkroleType) {
		case 1 : sArray = presentationSelection; break;
		case 2 : sArray = calculationSelection; break;
		case 3 : sArray = definitionSelection; break;
		default : return new boolean[0];
		}
		boolean[] selections = new boolean[sArray.length];
		for (int i=0; i<sArray.length; i++) {
			selections[i] = sArray[i];
		}
		return selections;
	}
	/**
	 * Unlike the selection getter, this returns the stored label array itself, so writes to it
	 * change the labels.
	 */
	public String[] getLinkroleDefinitions(int linkroleType) {
		String[] sArray;
		switch (linkroleType) {
		case 1 : sArray = presentationDefinitions; break;
		case 2 : sArray = calculationDefinitions; break;
		case 3 : sArray = definitionDefinitions; break;
		default : return new String[0];
		}
		return sArray;
	}
	/**
	 * Returns a fresh array of the role URIs in list order, which is the order every index-based
	 * method uses.
	 */
	public String[] getAllLinkroles(int linkroleType) {
		List uriList;
		switch (linkroleType) {
		case 1 : uriList = presentationRoles; break;
		case 2 : uriList = calculationRoles; break;
		case 3 : uriList = definitionRoles; break;
		default : return new String[0];
		}
		String[] sArray = new String[uriList.size()];
		uriList.toArray(sArray);
		return sArray;
	}
	/**
	 * Returns the selected URIs in role order: with roles [a, b, c] and flags [true, false, true],
	 * the result is [a, c].
	 */
	public String[] getSelectedLinkroles(int linkroleType) {
		List uriList; boolean[] sArray;
		switch (linkroleType) {
		case 1 : uriList = presentationRoles; sArray = presentationSelection; break;
		case 2 : uriList = calculationRoles; sArray = calculationSelection; break;
		case 3 : uriList = definitionRoles; sArray = definitionSelection; break;
		default : return new String[0];
		}
		ArrayList resultList = new ArrayList();
		for (int i=0; i<sArray.length; i++) {
			if (sArray[i]) {
				resultList.add((String) uriList.get(i));
			}
		}
		String[] sArray2 = new String[resultList.size()];
		resultList.toArray(sArray2);
		return sArray2;
	}
	/**
	 * Complement of getSelectedLinkroles: the same example [a, b, c] with [true, false, true]
	 * yields [b], and together the two methods cover each role exactly once.
	 */
	public String[] getDeSelectedLinkroles(int linkroleType) {
		List uriList; boolean[] sArray;
		switch (linkroleType) {
		case 1 : uriList = presentationRoles; sArray = presentationSelection; break;
		case 2 : uriList = calculationRoles; sArray = calculationSelection; break;
		case 3 : uriList = definitionRoles; sArray = definitionSelection; break;
		default : return new String[0];
		}
		ArrayList resultList = new ArrayList();
		for (int i=0; i<sArray.length; i++) {
			if (!sArray[i]) {
				resultList.add((String) uriList.get(i));
			}
		}
		String[] sArray2 = new String[resultList.size()];
		resultList.toArray(sArray2);
		return sArray2;
	}
}
