/*
 * Cache entry for an expression result, identified by a string key, a scope object and either an
 * instance or a taxonomy set. Each constructor fills one of the two sources and leaves the other
 * null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class ExprInfo {
	
	private String key = null;	
	
	private Instance instance = null;	
	
	private TaxonomySet taxonomySet = null;	
	
	private Object scope = null;	
	
	private XPathResultInfo result = null;

	public ExprInfo(String key, Instance instance, Object scope, XPathResultInfo result) {
		this.key = key;
		this.instance = instance;
		this.scope = scope;
		this.result = result;
	}	

  public ExprInfo(String key, TaxonomySet taxonomySet, Object scope, XPathResultInfo result) {
    this.key = key;
    this.taxonomySet = taxonomySet;
    this.scope = scope;
    this.result = result;
  } 	
	
	public XPathResultInfo getResult() {
		return result;
	}	
	
	public boolean hasResult(String key, Instance instance, Object scope) {
		// The key is compared with equals, but instance and scope with ==, so an equal but
		// different object is a miss; the stored key must not be null.
		if(this.key.equals(key) == true && this.instance == instance && this.scope == scope) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * An entry built with an instance has a null taxonomySet, so here it matches only when null is
	 * passed.
	 */
	public boolean hasResult(String key, TaxonomySet taxonomySet, Object scope) {
    if(this.key.equals(key) == true 
    		&& this.taxonomySet == taxonomySet 
  			&& this.scope == scope) {
      return true;
    } else {
      return false;
    }
  }	
}
