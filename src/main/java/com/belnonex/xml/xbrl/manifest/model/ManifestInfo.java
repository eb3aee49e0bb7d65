package com.belnonex.xml.xbrl.manifest.model;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

/** 
 * This interface represents an XBRL manifest document.
 *
 * @see InstanceFileInfo
 * @see TOCDefinitionInfo
 **/
public interface ManifestInfo {
	/**
	 * Get "TOCDefinitionInfo" object.
	 *
	 * @return target TOCDefInfo or null
	 **/
	TOCDefinitionInfo getTOCDefinition();

	/**
	 * Get the number of instances related by this manifest document.
	 *
	 * @return the number of instances related by this manifest document.
	 **/
	int getInstanceFileCount();



	/**
	 * Get InstanceFileInfo at the index'th in the document order.
	 *
	 * @return InstanceFileInfo object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getInstanceFileCount())
	 **/
	InstanceFileInfo getInstanceFile(int index);



	/**
	 * Get InstanceFileInfo which has a given ID.
	 *
	 * @return InstanceFileInfo object
	 * @exception NullPointerException if id is null
	 **/
	InstanceFileInfo getInstanceFileById(String id);

	/**
	 * Get DimensionalInstance at the index'th in the document order.
	 *
	 * @return DimensionalInstance object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getInstanceFileCount())
	 **/
	DimensionalInstance getInstance(int index);


	/**
	 * Get the DimensionalInstance object corresponding to given ID.
	 *
	 * @return DimensionalInstance object
	 * @exception NullPointerException if id is null
	 **/
	DimensionalInstance getInstanceById(String id);


	/** 
	 * Get the system id of the manifest file.
	 **/
	String getSystemId();


	/**
	 * Create a new "SQLXBRLQuery" object for accessing DimensionalInstance at indicated index position.
	 *
	 * @param index index of DimensionalInstance
	 * @return SQLXBRLQuery object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getInstanceFileCount())
	 **/
	SQLXBRLQuery createSQLXBRLQueryForInstance(int index);
}
