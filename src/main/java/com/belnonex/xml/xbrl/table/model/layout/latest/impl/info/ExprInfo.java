package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** Cached evaluation result of an XPath expression. */
public class ExprInfo {
	
	private String exp = null;
	
	private Instance ins = null;
	
	private TaxonomySet taxSet = null;

	private Object src = null;
	
	private XPathResultInfo result = null;
	
	/**
	 * Each constructor sets either the instance or the taxonomy set. The other stays null.
	 */
	public ExprInfo(String exp, Instance ins, Object src, XPathResultInfo result){
		this.exp = exp;
		this.ins = ins;
		this.src = src;
		this.result = result;
	}
	
	public ExprInfo(String exp, TaxonomySet taxSet, Object src, XPathResultInfo result){
		this.exp = exp;
		this.taxSet = taxSet;
		this.src = src;
		this.result = result;
	}
	
	public XPathResultInfo getResult(){
		return result;
	}
	
	/** True if this entry was evaluated for the same expression, instance and source. */
	public boolean hasResult(String expression, Instance ins, Object src){
		// The expression is compared by equals, but the instance and source only by identity. An
		// equal but distinct instance does not match.
		if (exp!=null && exp.equals(expression) && this.ins == ins && this.src==src) return true;
		return false;
	}
	
	/** True if this entry was evaluated for the same expression, taxonomy set and source. */
	public boolean hasResult(String expression, TaxonomySet taxSet, Object src){
		// The same rule applies here: string equality for the expression, identity for the
		// taxonomy set and source.
		if (exp.equals(expression) && this.taxSet == taxSet && this.src==src) return true;
		return false;
	}
	
}
