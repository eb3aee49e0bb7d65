package com.belnonex.xml.xbrl.manifest.model;

/** 
 * This interface represents the information of table of contents definition in XBRL manifest.
 *
 * @see ManifestInfo
 * @see TOCItemInfo
 * @see TOCInsertInfo
 **/
public interface TOCDefinitionInfo {
	/** 
	 * Get the title string written in a given language.
	 *
	 * @param lang language
	 * @return the title string written in a given language.
	 * @exception NullPointerException if lang is null
	 **/
	public String getTitle(String lang);


	/**
	 * Get all languages which has title of TOC definition.
	 *
	 * @return all languages which has title of TOC definition
	 **/
	public String[] getTitleLanguages();

	/**
	 * Get the number of TOC item in this TOC definition.
	 * @return the number of TOC item in this TOC definition.
	 **/
	public int getItemCount();


	/**
	 * Get TOCItemInfo at the index'th in the document order.
	 * @return TOCItemInfo object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getItemCount())
	 **/
	public TOCItemInfo getItem(int index);


	/**
	 * Get the number of xl:section elements.
	 *
	 * @return the number of xl:section elements under the xl:document level.
	 **/
	public int getSectionInfoCount();


	/**
	 * Get SectionInfo at the index'th in the document order.
	 *
	 * @return SectionInfo object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getSectionInfoCount())
	 **/
	public SectionInfo getSectionInfo(int index);
}
