/*
 * Holds document metadata strings for a workbook: author and company start with fixed placeholder
 * values, version with "1.0" and the creation stamp empty, and setters replace them without
 * checks.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

/**
 * ワークブックプロパティモデルクラス
 */
public final class WorkbookProperties {

	private String author = "Sample Reporting Module.";
	/**
	 * Empty until setCreated; no format is enforced.
	 */
	private String created = ""; 		
	private String company = "Example Corporation.";
	private String version = "1.0";
	
	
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
