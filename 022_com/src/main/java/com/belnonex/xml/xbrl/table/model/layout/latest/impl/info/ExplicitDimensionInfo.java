/*
 * Value holder for one explicit dimension setting: the dimension declaration, its member
 * declaration, and whether that member is the default. All three are fixed at construction.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ExplicitDimensionInfo {

	  private ElementDecl dimDecl = null;
	  private ElementDecl memDecl = null;
	  private boolean defaultFlag = false;
	  
	  public ExplicitDimensionInfo(ElementDecl dimDecl, ElementDecl memDecl, boolean defaultFlag) {
	  	this.dimDecl = dimDecl;
	  	this.memDecl = memDecl;
	  	this.defaultFlag = defaultFlag;
	  }

	  public ElementDecl getDimDecl() {
	    return dimDecl;
	  }
	  
	  public ElementDecl getMemDecl() {
	    return memDecl;
	  }
	  
	  /**
	   * Returns the flag as it was given; nothing here checks it against the taxonomy.
	   */
	  public boolean isDefault() {
	    return defaultFlag;
	  }
}
