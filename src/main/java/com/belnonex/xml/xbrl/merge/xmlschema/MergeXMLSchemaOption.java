package com.belnonex.xml.xbrl.merge.xmlschema;

import com.belnonex.xml.xbrl.merge.common.MergeCommonTaxonomyURISet;

import java.util.ArrayList;

/**
 * Options of the merge of several xs:schema files into one.
 */
public class MergeXMLSchemaOption {

	/** schemas that can't be changed are never merged */
	private static MergeCommonTaxonomyURISet commonSchemaSet = new MergeCommonTaxonomyURISet();

	private String mergeTargetSchemaNS = null;
	private String mergeTargetSchemaPrefix = null;
	private String mergeTargetSchemaSysid = null;
	private boolean constructMergeRelationshipForLocalNameConfliction = true;
	private boolean logMergeXMLSchemaOperation = false;
	private String recordMergeXMLSchemaLogDirectoryPath = "";
	/** namespaces excluded from the merge by the user */
	private ArrayList mergeXMLSchemaExcludeList = new ArrayList();
	/** linkbase types 1 to 5 merged into the target */
	private boolean[] targetLinkbases = {true, true, true, true, true, true};

	public String getMergeTargetSchemaNS() {
		return mergeTargetSchemaNS;
	}

	public void setMergeTargetSchemaNS(String mergeTargetSchemaNS) {
		this.mergeTargetSchemaNS = mergeTargetSchemaNS;
	}

	public String getMergeTargetSchemaPrefix() {
		return mergeTargetSchemaPrefix;
	}

	public void setMergeTargetSchemaPrefix(String mergeTargetSchemaPrefix) {
		this.mergeTargetSchemaPrefix = mergeTargetSchemaPrefix;
	}

	public String getMergeTargetSchemaSysid() {
		return mergeTargetSchemaSysid;
	}

	public void setMergeTargetSchemaSysid(String mergeTargetSchemaSysid) {
		this.mergeTargetSchemaSysid = mergeTargetSchemaSysid;
	}

	public boolean isConstructMergeRelationshipForLocalNameConfliction() {
		return constructMergeRelationshipForLocalNameConfliction;
	}

	public void setConstructMergeRelationshipForLocalNameConfliction(boolean construct) {
		this.constructMergeRelationshipForLocalNameConfliction = construct;
	}

	public boolean isLogMergeXMLSchemaOperation() {
		return logMergeXMLSchemaOperation;
	}

	public void setLogMergeXMLSchemaOperation(boolean logMergeXMLSchemaOperation) {
		this.logMergeXMLSchemaOperation = logMergeXMLSchemaOperation;
	}

	public String getRecordMergeXMLSchemaLogDirectoryPath() {
		return recordMergeXMLSchemaLogDirectoryPath;
	}

	public void setRecordMergeXMLSchemaLogDirectoryPath(String path) {
		this.recordMergeXMLSchemaLogDirectoryPath = path;
	}

	/**
	 * The list itself, not a copy: callers edit the excluded namespaces through it.
	 */
	public ArrayList getMergeXMLSchemaExcludeList() {
		return mergeXMLSchemaExcludeList;
	}

	/**
	 * A namespace is not merged when it is one of the unchangeable taxonomies or the user excluded it.
	 */
	public boolean isExcludedSchemaToMerge(String namespaceURI) {
		return commonSchemaSet.contains(namespaceURI) || mergeXMLSchemaExcludeList.contains(namespaceURI);
	}

	public boolean isTargetLinkbase(short linkbaseType) {
		return targetLinkbases[linkbaseType];
	}

	public void setTargetLinkbase(short linkbaseType, boolean target) {
		targetLinkbases[linkbaseType] = target;
	}
}
