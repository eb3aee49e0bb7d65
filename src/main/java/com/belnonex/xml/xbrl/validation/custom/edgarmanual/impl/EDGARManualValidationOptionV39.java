/*
 * Supplies default settings for a later validation profile in the same way as the V37 class. It
 * extends EDGARManualValidationOptionInternal directly rather than V37, so it carries its own
 * section set, its own schema manager field and a catalogue from EDGARManualValidationKeywordsV39.
 * The static block fills the shared set once at class load. The constructor keeps any list
 * location the superclass set, uses the default otherwise, and then resets the targets to the set.
 * V40 to V42 inherit all of this without overriding anything.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

public class EDGARManualValidationOptionV39  extends EDGARManualValidationOptionInternal {
	
	/**
	 * Holds the same value as the V37 constant but is a separate field, so editing one leaves the
	 * other unchanged. The constructor uses it only when the superclass leaves the location null.
	 */
	public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION ="https://www.sec.gov/info/edgar/edgartaxonomies.xml";

	/**
	 * Shared by all instances and filled once by the static block. HashSet storage gives no
	 * ordering and collapses duplicate IDs into one entry.
	 */
	private static final HashSet DEFAULT_SECTION_SET = new HashSet();

	static {
		//SECT-5.2.5:
		DEFAULT_SECTION_SET.add("5.2.5");
		DEFAULT_SECTION_SET.add("5.2.5.0");
		DEFAULT_SECTION_SET.add("5.2.5.1");
		DEFAULT_SECTION_SET.add("5.2.5.2");
		DEFAULT_SECTION_SET.add("5.2.5.3");
		DEFAULT_SECTION_SET.add("5.2.5.4");
		DEFAULT_SECTION_SET.add("5.2.5.5");
		DEFAULT_SECTION_SET.add("5.2.5.6");
		DEFAULT_SECTION_SET.add("5.2.5.7");
		DEFAULT_SECTION_SET.add("5.2.5.8");
		DEFAULT_SECTION_SET.add("5.2.5.9");
		DEFAULT_SECTION_SET.add("5.2.5.10");
		DEFAULT_SECTION_SET.add("5.2.5.11");
		DEFAULT_SECTION_SET.add("5.2.5.12");
		DEFAULT_SECTION_SET.add("5.2.5.13");
		DEFAULT_SECTION_SET.add("5.2.5.14");

		//SECT-6.3:
		DEFAULT_SECTION_SET.add("6.3.3");
		DEFAULT_SECTION_SET.add("6.3.4");
		DEFAULT_SECTION_SET.add("6.3.5");
		DEFAULT_SECTION_SET.add("6.3.6");
		DEFAULT_SECTION_SET.add("6.3.7");
		DEFAULT_SECTION_SET.add("6.3.9");
		DEFAULT_SECTION_SET.add("6.3.10");
		DEFAULT_SECTION_SET.add("6.3.11");

		//SECT-6.4:
		DEFAULT_SECTION_SET.add("6.4.3");

		//SECT-6.5: 
		DEFAULT_SECTION_SET.add("6.5.1");
		DEFAULT_SECTION_SET.add("6.5.2");
		DEFAULT_SECTION_SET.add("6.5.3");
		DEFAULT_SECTION_SET.add("6.5.4");
		// 6.5.5 would fall between these two lines; unlike the V37 set it is absent here, so that
		// section is not targeted after a reset.
		DEFAULT_SECTION_SET.add("6.5.7");

		DEFAULT_SECTION_SET.add("6.5.8");
		DEFAULT_SECTION_SET.add("6.5.9");
		DEFAULT_SECTION_SET.add("6.5.11");
		DEFAULT_SECTION_SET.add("6.5.12");

		DEFAULT_SECTION_SET.add("6.5.14");
		DEFAULT_SECTION_SET.add("6.5.15");
		DEFAULT_SECTION_SET.add("6.5.16");
		DEFAULT_SECTION_SET.add("6.5.17");
		
		DEFAULT_SECTION_SET.add("6.5.19");
		DEFAULT_SECTION_SET.add("6.5.20");
		DEFAULT_SECTION_SET.add("6.5.21");
		DEFAULT_SECTION_SET.add("6.5.23");
		DEFAULT_SECTION_SET.add("6.5.24");

		DEFAULT_SECTION_SET.add("6.5.25");
		DEFAULT_SECTION_SET.add("6.5.26");
		DEFAULT_SECTION_SET.add("6.5.27");
		DEFAULT_SECTION_SET.add("6.5.28");
		DEFAULT_SECTION_SET.add("6.5.29");
		DEFAULT_SECTION_SET.add("6.5.30");

		DEFAULT_SECTION_SET.add("6.5.32");
		DEFAULT_SECTION_SET.add("6.5.33");
		DEFAULT_SECTION_SET.add("6.5.34");
		DEFAULT_SECTION_SET.add("6.5.35");
		DEFAULT_SECTION_SET.add("6.5.36");

		DEFAULT_SECTION_SET.add("6.5.37");
		DEFAULT_SECTION_SET.add("6.5.38");
		// 6.5.39 is also absent from the V37 set. Apart from the 5.2.5 and 6.5 changes, the
		// remaining entries match that set.
		DEFAULT_SECTION_SET.add("6.5.39");

		//SECT-6.7:
		DEFAULT_SECTION_SET.add("6.7.1");
		DEFAULT_SECTION_SET.add("6.7.2");
		DEFAULT_SECTION_SET.add("6.7.3");
		DEFAULT_SECTION_SET.add("6.7.4");
		DEFAULT_SECTION_SET.add("6.7.7");
		DEFAULT_SECTION_SET.add("6.7.8");
		DEFAULT_SECTION_SET.add("6.7.9");
		DEFAULT_SECTION_SET.add("6.7.10");
		DEFAULT_SECTION_SET.add("6.7.11");

		DEFAULT_SECTION_SET.add("6.7.12");
		DEFAULT_SECTION_SET.add("6.7.13");
		DEFAULT_SECTION_SET.add("6.7.14");
		DEFAULT_SECTION_SET.add("6.7.15");
		DEFAULT_SECTION_SET.add("6.7.16");
		DEFAULT_SECTION_SET.add("6.7.17");
		DEFAULT_SECTION_SET.add("6.7.18");
		DEFAULT_SECTION_SET.add("6.7.19");
		DEFAULT_SECTION_SET.add("6.7.20");
		DEFAULT_SECTION_SET.add("6.7.21");

		DEFAULT_SECTION_SET.add("6.7.23");
		DEFAULT_SECTION_SET.add("6.7.24");
		DEFAULT_SECTION_SET.add("6.7.25");
		DEFAULT_SECTION_SET.add("6.7.26");
		DEFAULT_SECTION_SET.add("6.7.27");

		DEFAULT_SECTION_SET.add("6.7.28");
		DEFAULT_SECTION_SET.add("6.7.29");
		DEFAULT_SECTION_SET.add("6.7.30");
		DEFAULT_SECTION_SET.add("6.7.31");
		DEFAULT_SECTION_SET.add("6.7.32");

		//SECT-6.8:
		DEFAULT_SECTION_SET.add("6.8.11");
		
		//SECT-6.9:
		DEFAULT_SECTION_SET.add("6.9.1");
		DEFAULT_SECTION_SET.add("6.9.3");
		DEFAULT_SECTION_SET.add("6.9.4");
		DEFAULT_SECTION_SET.add("6.9.5");
		DEFAULT_SECTION_SET.add("6.9.6");
		DEFAULT_SECTION_SET.add("6.9.7");
		DEFAULT_SECTION_SET.add("6.9.9");

		//SECT-6.10:
		DEFAULT_SECTION_SET.add("6.10.1");
		DEFAULT_SECTION_SET.add("6.10.2");
		DEFAULT_SECTION_SET.add("6.10.3");
		DEFAULT_SECTION_SET.add("6.10.4");
		DEFAULT_SECTION_SET.add("6.10.5");
		DEFAULT_SECTION_SET.add("6.10.6");
		DEFAULT_SECTION_SET.add("6.10.8");
		DEFAULT_SECTION_SET.add("6.10.9");

		//SECT-6.11:
		DEFAULT_SECTION_SET.add("6.11.5");

		//SECT-6.12:
		DEFAULT_SECTION_SET.add("6.12.1");
		DEFAULT_SECTION_SET.add("6.12.2");
		DEFAULT_SECTION_SET.add("6.12.3");
		DEFAULT_SECTION_SET.add("6.12.5");

		DEFAULT_SECTION_SET.add("6.12.6");
		DEFAULT_SECTION_SET.add("6.12.7");
		DEFAULT_SECTION_SET.add("6.12.8");
		DEFAULT_SECTION_SET.add("6.12.9");

		//SECT-6.14:
		DEFAULT_SECTION_SET.add("6.14.1");
		DEFAULT_SECTION_SET.add("6.14.2");
		DEFAULT_SECTION_SET.add("6.14.3");
		DEFAULT_SECTION_SET.add("6.14.4");
		DEFAULT_SECTION_SET.add("6.14.5");

		//SECT-6.15:
		DEFAULT_SECTION_SET.add("6.15.4");

		//SECT-6.16:
		DEFAULT_SECTION_SET.add("6.16.1");
		DEFAULT_SECTION_SET.add("6.16.3");
		DEFAULT_SECTION_SET.add("6.16.4");
		DEFAULT_SECTION_SET.add("6.16.5");

		DEFAULT_SECTION_SET.add("6.16.6");
		DEFAULT_SECTION_SET.add("6.16.7");
		DEFAULT_SECTION_SET.add("6.16.8");
		DEFAULT_SECTION_SET.add("6.16.9");

		//SECT-6.18:
		DEFAULT_SECTION_SET.add("6.18.1");
		DEFAULT_SECTION_SET.add("6.18.2");

		//SECT-6.22
		DEFAULT_SECTION_SET.add("6.22");

		//SECT-6.26
		DEFAULT_SECTION_SET.add("6.26.4");
		DEFAULT_SECTION_SET.add("6.26.5");
		DEFAULT_SECTION_SET.add("6.26.6");
		DEFAULT_SECTION_SET.add("6.26.7");
		DEFAULT_SECTION_SET.add("6.26.8");
		DEFAULT_SECTION_SET.add("6.26.9");

	}
	
	/**
	 * Assigned after super() returns and before the constructor body runs. The setter replaces it
	 * with no check, so a null stored there is returned as is.
	 */
	private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();


	public EDGARManualValidationOptionV39(){
		
		super();
		// Runs after super() so that a location already chosen by the superclass survives; only
		// null brings in the default.
		if(getTaxonomyFileListLocation()==null){
			//対象のリストファイルも設定する
			setTaxonomyFileListLocation( DEFAULT_TAXONOMY_FILE_LIST_LOCATION );  
		}
		//対象sectionをデフォルトに初期化する。
		resetTargetSections();
	}

	/**
	 * Clears the targets through removeAllTargetSections before adding the defaults, so any
	 * sections a caller added earlier are lost. Because the constructor calls this last, V40, V41
	 * and V42 instances also start from this set.
	 */
	@Override
	public void resetTargetSections() {
		removeAllTargetSections();
		Iterator iter = DEFAULT_SECTION_SET.iterator();
		while( iter.hasNext() ){
			// The cast is safe because only String values are added to the raw set in the static
			// block.
			addTargetSection( (String)iter.next() );
		}
	}
	

	public StandardSchemaManager getStandardSchemaManager() {
		return standardSchemaManager;
	}


	public void setStandardSchemaManager( StandardSchemaManager standardSchemaManager ){
		this.standardSchemaManager = standardSchemaManager;
	}


	/**
	 * すべてのsection
	 */
	@Override
	public EDGARManualValidationSectionInfo[] getAllSections(){
		// Takes the full catalogue from EDGARManualValidationKeywordsV39, apart from the default
		// targets. Sections listed there but missing from DEFAULT_SECTION_SET remain known but are
		// not targeted after a reset.
		return EDGARManualValidationKeywordsV39.getAllSections();
	}
    
    
}
