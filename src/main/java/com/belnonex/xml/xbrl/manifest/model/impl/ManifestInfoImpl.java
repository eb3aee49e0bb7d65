/*
 * Holds a parsed manifest: its system id, TOC definition and instance file entries in the order
 * they were added. It also keeps two lists of loaded DimensionalInstances and inline fact tables,
 * each created on first add. Lookups by position or id assume the ith entry of each list belongs
 * to the ith instance file. So the add methods must be called in the same order.
 * createSQLXBRLQueryForInstance joins one instance's tables, its taxonomy set's tables and its
 * inline fact table behind a single SQL query object.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCDefinitionInfo;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;

public class ManifestInfoImpl implements ManifestInfo {

	private String systemId;

	private TOCDefinitionInfo tocDefinition;

	private List instanceFiles = new ArrayList(5);

	/**
	 * Null until the first addInstance, and again after clearInstances; getInstance then returns
	 * null instead of throwing.
	 */
	private List instances;

	/**
	 * Same indexing as instanceFiles; a null entry is allowed and is left out of the query's
	 * tables.
	 */
	private List inlineFactTables;

	public InstanceFileInfo getInstanceFile(int index){
		return (InstanceFileInfo)instanceFiles.get(index);
	}

	public int getInstanceFileCount() {
		return instanceFiles.size();
	}

	/**
	 * Get "TOCDefinitionInfo" object.
	 *
	 * @return target TOCDefInfo or null
	 **/
	public TOCDefinitionInfo getTOCDefinition() {
		return tocDefinition;
	}

	public void setTOCDefinition(TOCDefinitionInfo tocDefinition) {
		this.tocDefinition = tocDefinition;
	}

	public void addInstanceFile(InstanceFileInfo instanceFile) {
		instanceFiles.add(instanceFile);	
	}


	/**
	 * Get InstanceFileInfo which has a given ID.
	 *
	 * @return InstanceFileInfo object
	 * @exception NullPointerException if id is null
	 **/
	public InstanceFileInfo getInstanceFileById(String id) {
		
		if(id == null)
			throw new NullPointerException("id is null");


		InstanceFileInfo instanceFile;
		int instanceFileCount = getInstanceFileCount();

		// Linear scan in add order, so with duplicate ids the first entry wins; an unknown id
		// gives null.
		for(int i = 0; i < instanceFileCount; i++) {
			instanceFile = getInstanceFile(i);
			if(id.equals(instanceFile.getId()))
				return instanceFile; 
		}

		return null;
	}

	public DimensionalInstance getInstance(int index) {
		if(instances == null)
			return null;

		return (DimensionalInstance)instances.get(index);
	}

	public DimensionalInstance getInstanceById(String id) {
		if(id == null)
			throw new NullPointerException("id is null");
		
		if(instances == null)
			return null;

		int instanceFileCount = getInstanceFileCount();

		// The id is matched against instanceFiles and the same position is read from instances,
		// e.g. ids "a","b" and id "b" return instances.get(1).
		for(int i  = 0; i < instanceFileCount; ++i) {
			if(id.equals(getInstanceFile(i).getId())) {
				return (DimensionalInstance)instances.get(i);
			}
		}
		
		return null;
	}
	
	public void addInstance(DimensionalInstance dimensionalInstance) {

		// Capacity is sized to the file count, since one instance is expected per instance file.
		if(instances == null)
			instances = new ArrayList(getInstanceFileCount());

		instances.add(dimensionalInstance);
	}

	public void addInlineFactTable(SQLTable inlineFactTable) {
		if(inlineFactTables == null)
			inlineFactTables = new ArrayList(getInstanceFileCount());
		inlineFactTables.add(inlineFactTable);
	}

	public void clearInstances() {
		instances = null;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public SQLXBRLQuery createSQLXBRLQueryForInstance(int index) {
		// Needs an entry at index in both instances and inlineFactTables before this is called.
		DimensionalInstance dimensionalInstance = getInstance(index);
		Instance instance = dimensionalInstance.getInstance();

		DefaultSQLTableManager inlineFactTableManager = new DefaultSQLTableManager();
		SQLTable inlineFactTable = (SQLTable)inlineFactTables.get(index);
		if(inlineFactTable != null) {
			inlineFactTableManager.addTable(inlineFactTable);
		}

		// Instance and taxonomy tables are combined first, then the inline fact tables are added
		// as a second layer.
		CompositeSQLTableManager tableManager =
			new CompositeSQLTableManager(
				new CompositeSQLTableManager(
					new InstanceSQLTableManager(instance),
					new TaxonomySetSQLTableManager(instance.getTaxonomySet())
				),
				inlineFactTableManager
			);

		SQLAccessor sqlAccessor = new SQLAccessor(tableManager);
		return new MySQLXBRLQuery(sqlAccessor);
	}

	/**
	 * Adds nothing to SQLXBRLQuery; it only passes the accessor to its constructor.
	 */
	private static class MySQLXBRLQuery extends SQLXBRLQuery {
		public MySQLXBRLQuery(SQLAccessor sqlAccessor) {
			super(sqlAccessor);
		}	
	}
}
