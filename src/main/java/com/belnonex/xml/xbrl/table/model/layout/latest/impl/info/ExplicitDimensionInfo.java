/*
 * Value holder for one explicit dimension, its member declaration and whether that member is the
 * dimension default, all fixed at construction.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ExplicitDimensionInfo {

	private ElementDecl dimDecl = null;

	private ElementDecl memDecl = null;

	/** Whether the member is the dimension default. */
	private boolean def = false;
	
	/**
	 * No argument checks are made; either declaration may be null.
	 */
	public ExplicitDimensionInfo(ElementDecl dimDecl,ElementDecl memDecl,boolean def){
		this.dimDecl = dimDecl;
		this.memDecl = memDecl;
		this.def = def;
	}

	public ElementDecl getDimDecl(){
		return dimDecl;
	}

	public ElementDecl getMemDecl() {
		return memDecl;
	}

	public boolean isDefault() {
		return def;
	}
	
}
