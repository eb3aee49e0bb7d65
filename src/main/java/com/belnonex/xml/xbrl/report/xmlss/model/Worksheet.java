package com.belnonex.xml.xbrl.report.xmlss.model;

/**
 * ワークシートモデルクラス
 */
public final class Worksheet {

	private String name = "";
	private Table table;
	private WorksheetOptions worksheetOptions;
	/**
	 * Stays null until createAutoFilter is called, so getAutoFilter may return null.
	 */
	private AutoFilter autoFilter;
	
	public Worksheet() {
		table = new Table();
		worksheetOptions = new WorksheetOptions();
		autoFilter = null;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public Table getTable(){
		return table;
	}

	public WorksheetOptions getWorksheetOptions(){
		return worksheetOptions;
	}

	public AutoFilter getAutoFilter(){
		return autoFilter;
	}
	
	/**
	 * Creates the filter on the first call and returns that same instance on every later call.
	 */
	public AutoFilter createAutoFilter(){
		if(autoFilter == null){
			autoFilter = new AutoFilter();
		}
		return autoFilter;
	}
}
