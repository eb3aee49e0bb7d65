/*
 * Holds four string document properties for a workbook, each read and written on its own. Nothing
 * is validated or derived, so a setter can store null or an empty string in place of the Keywords
 * default, and the matching getter returns it unchanged.
 */
package com.belnonex.xml.xbrl.report.xmlss.model;

import com.belnonex.xml.xbrl.report.xmlss.model.util.Keywords;

/**
 * ワークブックプロパティモデルクラス
 */
public final class WorkbookProperties {

	/**
	 * Each starts with its Keywords.PROP_* value and stays unless a setter replaces it.
	 */
	private String author = Keywords.PROP_AUTHOR;
	private String created = Keywords.PROP_CREATED;
	private String company = Keywords.PROP_COMPANY;
	private String version = Keywords.PROP_VERSION;
	
	
	public WorkbookProperties() {
	}

	public String getAuthor(){
		return author;
	}

	public void setAuthor(String author){
		this.author = author;
	}

	public String getCreated(){
			return created;
	}

	public void setCreated(String created){
			this.created = created;
	}

	public String getCompany(){
			return company;
	}

	public void setCompany(String company){
			this.company = company;
	}

	public String getVersion(){
			return version;
	}

	public void setVersion(String version){
			this.version = version;
	}
		
}
