/*
 * Chains two creators: the first splits the incoming list and the second splits that output again,
 * so groups nest by the first criterion, then the second.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

public class CompositeContextSetListCreator implements ContextSetListCreator {
	ContextSetListCreator first;
	ContextSetListCreator second;
		
	public CompositeContextSetListCreator(ContextSetListCreator first, ContextSetListCreator second){
		this.first = first;
		this.second = second;
		
	}
	public ContextSetList createContextSetList(ContextSetList baseList) {
		ContextSetList contextSetList = first.createContextSetList(baseList);
		contextSetList = second.createContextSetList(contextSetList);
		return contextSetList;
	}

}
