/*
 * Compares a string that a subclass extracts from each context, or from an item's context, with
 * the configured value. Blank strings on either side are treated as absent, so an unset value
 * matches only contexts that lack the string.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.io.Serializable;

/**
 * Context Value Filter. 基本クラス
 * 
 */
public abstract class ContextValueFilterBase implements ContextValueFilter, Serializable{

	private String value;

	public ContextValueFilterBase() {
	}
	
    public ContextValueFilterBase(String value) {
    	this.value = value;
    }

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public abstract String getValueFromContext(Context context);

	public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition) {

		if(instance instanceof Item){
			instance = ((Item)instance).getContext();
		}
		
		if(instance instanceof Context){
		
			Context context = (Context)instance;
			String cValue = getValueFromContext(context);
			// A context value made only of whitespace becomes null. For example, a configured null
			// or "" matches a context value of null or "   ", while "X" matches only exactly "X";
			// a context value of " X " does not match "X".
			if(cValue != null && cValue.trim().length() == 0){
				cValue = null;
			}
			if(value != null && value.length() != 0){
				return value.equals(cValue);
			}else{
				return cValue == null;
			}
		}
		return false;
	}
 
	public String toString(){
		return "Filter for " + getName() + " : " + getValue();
	}

	/**
	 * accept never reads the condition, so this reports it as having no effect.
	 */
	public boolean isConditionEffective() {
		return false;
	}
}
