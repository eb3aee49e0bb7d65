/*
 * Holds the switches and names that steer how merge relationships are built between concepts, as
 * plain fields with getters and setters and no checks between them. Four main flags choose whether
 * relationships are built from concepts, label values, reference values or values referred to
 * inside references. Ten numbered flags are read and written only as a ten-element array, and
 * further flags tune role awareness, complete matching, deletion after merge and same-schema
 * skipping. String fields name the reference role, the extended link role, and the part names and
 * namespace used for merge references. isExcludedSchema checks a namespace against a set shared by
 * every instance.
 */
package com.belnonex.xml.xbrl.merge.component;

import com.belnonex.xml.xbrl.merge.common.FrameworkConstants;
import com.belnonex.xml.xbrl.merge.common.MergeCommonTaxonomyURISet;

public class MergeConceptOption {
	
	/**
	 * Static, so every option object consults the same set; it is built once with the default
	 * constructor.
	 */
	private static MergeCommonTaxonomyURISet excludedSchemaSet = new MergeCommonTaxonomyURISet();
	
	private boolean constructMergeRelationshipByConcept = true;
	private boolean constructMergeRelationshipByLabelValue = true;
	private boolean constructMergeRelationshipByReferenceValue = true;
	private boolean constructMergeRelationshipByReferencingValueInReference = false;
	
	/**
	 * Defaults: options 0 and 2-7 are on, options 1, 8 and 9 are off. They are reachable only
	 * through the array getter and setter below.
	 */
	private boolean constructByConceptOption0 = true;
	private boolean constructByConceptOption1 = false;
	private boolean constructByConceptOption2 = true;
	private boolean constructByConceptOption3 = true;
	
	private boolean constructByConceptOption4 = true;
	private boolean constructByConceptOption5 = true;
	private boolean constructByConceptOption6 = true;
	private boolean constructByConceptOption7 = true;
	
	private boolean constructByConceptOption8 = false;
	private boolean constructByConceptOption9 = false;
	
	private boolean constructMergeRelationshipByReferenceValueRolesAware = false;
	private boolean constructMergeRelationshipByReferenceValueCompleteMatch = false;
	
	private boolean constructMergeRelationshipByLabelValueRoleAware = false;
	private boolean constructMergeRelationshipByLabelValueLC3conversion = false;
	
	/**
	 * These defaults hold until a setter replaces them; the setters store whatever they are given,
	 * including null.
	 */
	private String mergeReferenceRole = "http://www.xbrl.org/development/2007/mergeRef";
	/**
	 * Copied from FrameworkConstants when the object is created, so later changes go through the
	 * setter only.
	 */
	private String referenceLinkExtendedLinkRole = FrameworkConstants.MERGE_REF_EXTENDED_LINKROLE;
	private String mergePartName = "merge";
	private String partTargetNS = "http://www.xbrl.org/parts/2007/development/merge";
	private String partNameForTargetNS = "Namespace";
	private String partNameForLocalName = "Name";
	
	/**
	 * All three default to true.
	 */
	private boolean deleteElementDeclAfterMerge = true;
	private boolean deleteMergeRelationshipAfterMerge = true;
	private boolean skipDirectComparisonInSameSchemaForMergeRelationshipConstruction = true;
	
	/**
	 * Requires exactly ten entries, mapped by index to options 0-9. Any other length returns false
	 * and leaves every flag unchanged; for example, a nine-element array changes nothing. A null
	 * array throws when its length is read.
	 */
	public boolean setConstructMergeRelationshipByConceptOptions(boolean[] options) {
		if(options.length != 10) {
			return false;
		}
		constructByConceptOption0 = options[0];
		constructByConceptOption1 = options[1];
		constructByConceptOption2 = options[2];
		constructByConceptOption3 = options[3];
		
		constructByConceptOption4 = options[4];
		constructByConceptOption5 = options[5];
		constructByConceptOption6 = options[6];
		constructByConceptOption7 = options[7];
		
		constructByConceptOption8 = options[8];
		constructByConceptOption9 = options[9];
		
		return true;
	}
	
	/**
	 * Builds a new array on each call, so editing it does not change the options until it is
	 * passed back through the setter.
	 */
	public boolean[] getConstructMergeRelationshipByConceptOptions() {
		boolean[] result = new boolean[10];
		result[0] = constructByConceptOption0;
		result[1] = constructByConceptOption1;
		result[2] = constructByConceptOption2;
		result[3] = constructByConceptOption3;
		
		result[4] = constructByConceptOption4;
		result[5] = constructByConceptOption5;
		result[6] = constructByConceptOption6;
		result[7] = constructByConceptOption7;
		
		result[8] = constructByConceptOption8;
		result[9] = constructByConceptOption9;
		
		return result;
	}
	
	public boolean isConstructMergeRelationshipByReferenceValueRolesAware() {
		return constructMergeRelationshipByReferenceValueRolesAware;
	}

	public void setConstructMergeRelationshipByReferenceValueRolesAware(
			boolean constructMergeRelationshipByReferenceValueRolesAware) {
		this.constructMergeRelationshipByReferenceValueRolesAware = constructMergeRelationshipByReferenceValueRolesAware;
	}

	public boolean isConstructMergeRelationshipByReferenceValueCompleteMatch() {
		return constructMergeRelationshipByReferenceValueCompleteMatch;
	}

	public void setConstructMergeRelationshipByReferenceValueCompleteMatch(
			boolean constructMergeRelationshipByReferenceValueCompleteMatch) {
		this.constructMergeRelationshipByReferenceValueCompleteMatch = constructMergeRelationshipByReferenceValueCompleteMatch;
	}

	public boolean isConstructMergeRelationshipByLabelValueRoleAware() {
		return constructMergeRelationshipByLabelValueRoleAware;
	}

	public void setConstructMergeRelationshipByLabelValueRoleAware(
			boolean constructMergeRelationshipByLabelValueRoleAware) {
		this.constructMergeRelationshipByLabelValueRoleAware = constructMergeRelationshipByLabelValueRoleAware;
	}

	public boolean isConstructMergeRelationshipByLabelValueLC3conversion() {
		return constructMergeRelationshipByLabelValueLC3conversion;
	}

	public void setConstructMergeRelationshipByLabelValueLC3conversion(
			boolean constructMergeRelationshipByLabelValueLC3conversion) {
		this.constructMergeRelationshipByLabelValueLC3conversion = constructMergeRelationshipByLabelValueLC3conversion;
	}

	public void setReferenceLinkExtendedLinkRole(String referenceLinkExtendedLinkRole) {
		this.referenceLinkExtendedLinkRole = referenceLinkExtendedLinkRole;
	}
	
	public String getReferenceLinkExtendedLinkRole() {
		return referenceLinkExtendedLinkRole;
	}
	
	public void setMergeReferenceRole(String mergeReferenceRole) {
		this.mergeReferenceRole = mergeReferenceRole;
	}
	
	public String getMergeReferenceRole() {
		return mergeReferenceRole;
	}
	
	public void setPartTargetNS(String partTargetNS) {
		this.partTargetNS = partTargetNS;
	}
	
	public String getPartTargetNS() {
		return partTargetNS;
	}
	
	public void setPartNameForTargetNS(String partNameForTargetNS) {
		this.partNameForTargetNS = partNameForTargetNS;
	}
	
	public String getPartNameForTargetNS() {
		return partNameForTargetNS;
	}
	
	public void setPartNameForLocalName(String partNameForLocalName) {
		this.partNameForLocalName = partNameForLocalName;
	}
	
	public String getPartNameForLocalName() {
		return partNameForLocalName;
	}
	
	public boolean isConstructMergeRelationshipByConcept() {
		return constructMergeRelationshipByConcept;
	}
	
	public void setConstructMergeRelationshipByConcept(boolean constructMergeRelationshipByConcept) {
		this.constructMergeRelationshipByConcept = constructMergeRelationshipByConcept;
	}
	
	public boolean isConstructMergeRelationshipByLabelValue() {
		return constructMergeRelationshipByLabelValue;
	}
	
	public void setConstructMergeRelationshipByLabelValue(boolean constructMergeRelationshipByLabelValue) {
		this.constructMergeRelationshipByLabelValue = constructMergeRelationshipByLabelValue;
	}
	
	public boolean isConstructMergeRelationshipByReferenceValue() {
		return constructMergeRelationshipByReferenceValue;
	}
	
	public void setConstructMergeRelationshipByReferenceValue(boolean constructMergeRelationshipByReferenceValue) {
		this.constructMergeRelationshipByReferenceValue = constructMergeRelationshipByReferenceValue;
	}
	
	public boolean isConstructMergeRelationshipByReferencingValueInReference() {
		return constructMergeRelationshipByReferencingValueInReference;
	}
	
	public void setConstructMergeRelationshipByReferencingValueInReference(boolean constructMergeRelationshipByReferencingValueInReference) {
		this.constructMergeRelationshipByReferencingValueInReference = constructMergeRelationshipByReferencingValueInReference;
	}
	
	public boolean isDeleteElementDeclAfterMerge() {
		return deleteElementDeclAfterMerge;
	}
	
	public void setDeleteElementDeclAfterMerge(boolean deleteElementDeclAfterMerge) {
		this.deleteElementDeclAfterMerge = deleteElementDeclAfterMerge;
	}
	
	public boolean isDeleteMergeRelationshipAfterMerge() {
		return deleteMergeRelationshipAfterMerge;
	}
	
	public void setDeleteMergeRelationshipAfterMerge(boolean deleteMergeRelationshipAfterMerge) {
		this.deleteMergeRelationshipAfterMerge = deleteMergeRelationshipAfterMerge;
	}

	public boolean isSkipDirectComparisonInSameSchemaForMergeRelationshipConstruction() {
		return skipDirectComparisonInSameSchemaForMergeRelationshipConstruction;
	}
	
	public void setSkipDirectComparisonInSameSchemaForMergeRelationshipConstruction(
			boolean skipDirectComparisonInSameSchemaForMergeRelationshipConstruction) {
		this.skipDirectComparisonInSameSchemaForMergeRelationshipConstruction = skipDirectComparisonInSameSchemaForMergeRelationshipConstruction;
	}

	/**
	 * Reports only whether the shared set contains the given namespace; no per-instance state is
	 * involved.
	 */
	public boolean isExcludedSchema(String namespaceURI) {
		return excludedSchemaSet.contains(namespaceURI);
	}
}
