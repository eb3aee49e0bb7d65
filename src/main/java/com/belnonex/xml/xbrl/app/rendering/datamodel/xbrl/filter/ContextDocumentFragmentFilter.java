/*
 * Compares a DOM fragment taken from each context with a stored fragment. Subclasses decide which
 * fragment to take by implementing getDocumentFragmentFromContext, and XMLUtils.equalsNodes
 * decides equality. The stored fragment is transient, so it is not written when the filter is
 * serialized and must be set again afterwards.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.io.Serializable;

import org.w3c.dom.DocumentFragment;

/**
 * DocumentFragmentをフィルタ条件として含むフィルタ。
 * 
 */
public abstract class ContextDocumentFragmentFilter implements ContextValueFilter, Serializable{

	/**
	 * Transient: after deserialization this is null until setDocumentFargment is called.
	 */
	private transient DocumentFragment documentFargment;
	private byte[] buf;

	/**
	 * Constructor.
	 */
	public ContextDocumentFragmentFilter() {
	}
	
	/**
	 * Constructor.
	 * @param documentFargment DocumentFragment
	 */
    public ContextDocumentFragmentFilter(DocumentFragment documentFargment) {
    	this.documentFargment = documentFargment;
    }

    /**
     * DocumentFragmentを取得する
     * @return transient DocumentFragment
     */
	public DocumentFragment getDocumentFargment() {
		return documentFargment;
	}

	/**
	 * DocumentFragmentを設定する。 
	 * @param documentFargment
	 */
	public void setDocumentFargment(DocumentFragment documentFargment) {
		this.documentFargment = documentFargment;
	}
	
	public abstract DocumentFragment getDocumentFragmentFromContext(Context context);

	/**
	 * 与えられた条件でフィルタリングし、true/false を返す。 
	 * @param condition フィルタリング条件
	 * @return true / false
	 */
	public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition) {

		if(instance instanceof Item){
			instance = ((Item)instance).getContext();
		}
		
		if(instance instanceof Context){
		
			// 指定されたDocumentFragmentかどうかチェック
			Context context = (Context)instance;
			DocumentFragment df = getDocumentFragmentFromContext(context);
			// Equality of the two node trees is left entirely to XMLUtils.equalsNodes.
			return XMLUtils.equalsNodes(documentFargment, df);
		}
		// Unlike the other context filters, an object that is neither an item nor a context is
		// accepted rather than rejected.
		return true;
	}
 
	public String toString(){
		return "Filter for " + getName() + " : " + XMLUtils.documentFragmentToString(documentFargment);
	}

	/**
	 * The condition argument is never read by accept, so this reports it as having no effect.
	 */
	public boolean isConditionEffective() {
		return false;
	}
}
