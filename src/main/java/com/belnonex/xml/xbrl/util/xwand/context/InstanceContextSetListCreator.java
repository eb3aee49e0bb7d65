/*
 * Starts the grouping pipeline by putting every context of an instance or context list into one
 * unlabelled set. That one-set list goes to the creator if one was given, or is returned as is
 * otherwise.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class InstanceContextSetListCreator {
	
	private ContextList contexts;
	private ContextSetListCreator creator; 
	
	public InstanceContextSetListCreator(Instance instance){
		this.contexts = instance.getContexts();
	}

	public InstanceContextSetListCreator(Instance instance, ContextSetListCreator creator){
		this(instance);
		this.creator = creator;
	}

	public InstanceContextSetListCreator(ContextList contexts){
		this.contexts = contexts;
	}

	public InstanceContextSetListCreator(ContextList contexts, ContextSetListCreator creator){
		this(contexts);
		this.creator = creator;
	}


	/**
	 * The starting set keeps ContextSet's default empty label, so the first creator's labels begin
	 * with no parent text or newline.
	 */
	public ContextSetList createContextSetList(){
		ContextSetList result = new ContextSetList();
		ContextSet contextSet = new ContextSet();
		result.add(contextSet);
		ContextList contexts = this.contexts;
		int size = contexts.size();
		for (int i = 0; i < size; ++i){
			contextSet.add(contexts.get(i));
		}
		if (creator != null){
			return creator.createContextSetList(result);
		} else {
			return result;
		}
	}
	
}
