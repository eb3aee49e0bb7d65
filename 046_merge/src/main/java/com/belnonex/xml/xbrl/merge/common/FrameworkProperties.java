package com.belnonex.xml.xbrl.merge.common;

/**
 * Define URIs for Merge framework
 */
public class FrameworkProperties {
	
	/**
	 * Defaults used until a setter is called. None of the setters checks its argument, so a null
	 * passed in is stored and returned as is.
	 */
	private String mergeArcrole = "http://www.xbrl.org/arcrole/2007/merge/target-item";
	
	private String mergeRelationshipPreserveExtendedLinkRole = "http://www.xbrl.org/role/2007/merge";
	
	/**
	 * Has no default: the getter returns null until setFrameworkSchemaImpotingSchemaNS is called.
	 */
	private String frameworkSchemaImportingSchemaNS = null;
	private String frameworkTargetNS = "http://www.xbrl.org/control/2007/development/taxonomy";
	
	private String frameworkSchemaSysid = "framework.xsd";
	private String frameworkDefinitionLinkbaseSysid = "framework-definition.xml";
	private String frameworkReferenceLinkbaseSysid = "framework-reference.xml";
		
	/**
	 * On by default, so the merge log is recorded unless a caller turns it off.
	 */
	private boolean recordMergeLog = true;
	
	/**
	 * Static, so one set is shared by every FrameworkProperties instance and no setter here
	 * changes it.
	 */
	private static MergeCommonTaxonomyURISet untouchableSchemaSet = new MergeCommonTaxonomyURISet();
	
	public void setMergeArcrole(String mergeArcrole) {
		this.mergeArcrole = mergeArcrole;
	}
	
	/**
	 * Get the merge arcrole of Merge framework
	 * @return String
	 * 			Value of merge arcrole
	 */
	public String getMergeArcrole() {
		return mergeArcrole;
	}
	
	public void setMergeRelationshipPreserveExtendedLinkRole(String mergeRelationshipPreserveExtendedLinkRole) {
		this.mergeRelationshipPreserveExtendedLinkRole = mergeRelationshipPreserveExtendedLinkRole;
	}
	
	/**
	 * Get a extended link role of merge relationship preservation
	 * @return String
	 * 			Value of extended link role
	 */
	public String getMergeRelationshipPreserveExtendedLinkRole() {
		return mergeRelationshipPreserveExtendedLinkRole;
	}
		
	public void setFrameworkSchemaImpotingSchemaNS(String frameworkSchemaImportingSchemaNS) {
		this.frameworkSchemaImportingSchemaNS = frameworkSchemaImportingSchemaNS;
	}
	
	/**
	 * Get a importing schema of Merge framework
	 * @return String
	 * 			Value of importing schema
	 */
	public String getFrameworkSchemaImpotingSchemaNS() {
		return frameworkSchemaImportingSchemaNS;
	}
	
	public void setFrameworkTargetNS(String frameworkTargetNS) {
		this.frameworkTargetNS = frameworkTargetNS;
	}
	
	/**
	 * Get a namespace of Merge framework
	 * @return String
	 * 			Namespace of Merge framework
	 */
	public String getFrameworkTargetNS() {
		return frameworkTargetNS;
	}
	
	public void setFrameworkSchemaSysid(String frameworkSchemaSysid) {
		this.frameworkSchemaSysid = frameworkSchemaSysid;
	}
	
	/**
	 * Get a sysid of Merge framework
	 * @return String
	 * 			Sysid of Merge framework
	 */
	public String getFrameworkSchemaSysid() {
		return frameworkSchemaSysid;
	}
	
	public void setFrameworkDefinitionLinkbaseSysid(String frameworkDefinitionLinkbaseSysid) {
		this.frameworkDefinitionLinkbaseSysid = frameworkDefinitionLinkbaseSysid;
	}
	
	public String getFrameworkDefinitionLinkbaseSysid() {
		return frameworkDefinitionLinkbaseSysid;
	}
	
	public void setFrameworkReferenceLinkbaseSysid(String frameworkReferenceLinkbaseSysid) {
		this.frameworkReferenceLinkbaseSysid = frameworkReferenceLinkbaseSysid;
	}
	
	public String getFrameworkReferenceLinkbaseSysid() {
		return frameworkReferenceLinkbaseSysid;
	}
	
	public boolean isRecordMergeLog() {
		return recordMergeLog;
	}

	public void setRecordMergeLog(boolean recordMergeLog) {
		this.recordMergeLog = recordMergeLog;
	}
	
	/**
	 * The answer depends only on the shared static set, never on this instance's fields.
	 */
	public boolean isUntouchableSchema(String schemaNS) {
		return untouchableSchemaSet.contains(schemaNS);
	}
}
