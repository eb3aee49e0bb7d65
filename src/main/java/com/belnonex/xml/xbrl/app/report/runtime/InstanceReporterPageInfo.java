/*
 * Holds the data for one table's report page, passed from InstanceReporterInternal to the info
 * creator. The report and table definitions are fixed at construction. The roles, context groups,
 * additional link roles and class attributes are set as parallel arrays, where index i of each
 * describes the same column group. Setters store and getters return the given arrays directly, so
 * changes are shared.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRole;

import java.util.Set;

public class InstanceReporterPageInfo {
	private ReportDefinitionInfo reportDefinition;
	private AbstractTableDefinitionInfo tableDefinition;
	private Set rootElements;
	/**
	 * roles[i] is the XLink role used for contextGroups[i].
	 */
	private String[] roles;
	private ContextGroup[] contextGroups;
	/**
	 * Each entry is a possibly empty array for one context group. The reportTable paths never
	 * store null here.
	 */
	private AdditionalLinkRole[][] additionalLinkRoles;
	/**
	 * An entry is null when its column defines no class attribute.
	 */
	private String[] classAttributes;
		
	public InstanceReporterPageInfo(ReportDefinitionInfo reportDefinition,
	        AbstractTableDefinitionInfo tableDefinition) {
		this.reportDefinition = reportDefinition;
		this.tableDefinition = tableDefinition;
	}
	
	public String[] getRoles() {
		return roles;
	}
	
	public void setRoles(String[] roles) {
		this.roles = roles;
	}
		
	public AdditionalLinkRole[][] getAdditionalLinkRoles() {
		return additionalLinkRoles;
	}
	
	public void setAdditionalLinkRoles(AdditionalLinkRole[][] additionalLinkRoles) {
		this.additionalLinkRoles = additionalLinkRoles;
	}
	
	public String[] getClassAttributes() {
		return classAttributes;
	}

	public void setClassAttributes(String[] classAttributes) {
		this.classAttributes = classAttributes;
	}

	public ReportDefinitionInfo getReportDefinition() {
		return this.reportDefinition;
	}
	
	public AbstractTableDefinitionInfo getTableDefinition() {
		return this.tableDefinition;
	}
	
	public ContextGroup[] getContextGroups() {
		return this.contextGroups;
	}
	
	public void setContextGroups(ContextGroup[] contextGroups) {
		this.contextGroups = contextGroups;
	}
	
	public Set getRootElements() {
		return this.rootElements;
	}
	
	public void setRootElements(Set rootElements) {
		this.rootElements = rootElements;
	}
}
