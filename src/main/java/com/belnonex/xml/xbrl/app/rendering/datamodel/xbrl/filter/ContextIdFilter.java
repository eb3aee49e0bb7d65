/*
 * Accepts a context, or an item's context, by its id. A null or NORMAL condition checks the main
 * id set. Any other condition checks only the optional set of beginning ids.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.DisplayNameHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * コンテキストIDのフィルター
 * 
 */
public class ContextIdFilter implements ContextValueFilter, DisplayNameHolder, Serializable{

	public static final String NAME = "contextId";
	
	/**
	 * Left package-visible; holds every id accepted under a null or NORMAL condition.
	 */
	Set contextIdSet;
	
	/**
	 * Null unless a beginning id was given, in which case it holds that single id.
	 */
	Set beginningContextIdSet;

	String displayName;
	
	/**
	 * Constructor.
	 * @param contextId コンテキストID
	 */
	public ContextIdFilter(String contextId) {
		// This constructor sets no beginning id, so under any condition other than null or NORMAL
		// this filter rejects every context.
		contextIdSet = new HashSet(1);
		contextIdSet.add(contextId);
	}

    /**
     * Constructor
     * @param contextIds コンテキストID
     */
    public ContextIdFilter(String[] contextIds) {
    	this(contextIds, null);
    }
	
	/**
	 * Constructor
	 * @param contextIds コンテキストID
	 */
	public ContextIdFilter(String[] contextIds, String beginningContextId){
		// A null array throws NullPointerException, and duplicate ids collapse into one set entry.
		contextIdSet = new HashSet(contextIds.length);
		for(int i = 0; i < contextIds.length; i++){
			String contextId = contextIds[i];
			contextIdSet.add(contextId);
		}
		
		if(beginningContextId != null){
			beginningContextIdSet = new HashSet(1);
			beginningContextIdSet.add(beginningContextId);
		}
	}
	
	/**
	 * <p>フィルタリングを行う。
	 */
	public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition) {
	    //アイテムの場合はコンテキストを取得
	    if(instance instanceof Item){
	    	instance = ((Item)instance).getContext();
	    }
	    //コンテキストの場合判定を行う。
	    if(instance instanceof Context){
	        Context context = (Context)instance;
	        // NORMAL is compared by identity. Any other condition, such as BEGINNING, never
	        // consults contextIdSet.
	        if(condition == null || condition == ContextFilterCondition.NORMAL){
	        	return contextIdSet.contains(context.getId());
	        }else if(beginningContextIdSet != null && beginningContextIdSet.contains(context.getId())){
	        	return true;
	        }
	    }
	    return false;
	}
	
	public String getName(){
		return NAME;
	}

	public boolean isConditionEffective() {
		// True only when a beginning id exists, because only then does the condition change the
		// result.
		return beginningContextIdSet != null && !beginningContextIdSet.isEmpty();
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.DisplayNameHolder#getDisplayName()
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.DisplayNameHolder#setDisplayName(java.lang.String)
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
