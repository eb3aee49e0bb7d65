/*
 * Entry points that turn an instance into a ContextSetList. One builds a single set labelled "All"
 * holding every context. The other builds a nested grouping: it always splits by period first,
 * then adds identifier, scheme, segment and scenario steps in that order, but only where
 * ContextClassificationHints reports differing values. The chained creator is fed one set of all
 * contexts by InstanceContextSetListCreator.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class ContextUtils {
	
	private ContextUtils(){
		
	} 
	
	public static ContextSetList createContextSetList(Instance instance){
		ContextSetList result = new ContextSetList();
		ContextSet contextSet = new ContextSet();
		contextSet.setLabel("All");
		result.add(contextSet);
		ContextList contexts = instance.getContexts();
		int size = contexts.size();
		for (int i = 0; i < size; ++i){
			contextSet.add(contexts.get(i));
		}
		return result;
	}

	public static ContextSetList createContextSetListAutomatically(Instance instance){
		ContextClassificationHints hints = new ContextClassificationHints(instance);
		// combine(null, x) returns x, so the period creator becomes the start of the chain.
		ContextSetListCreator creator = combine(null,new PeriodContextSetListCreator());		
		if (hints.hasDifferentIdentifiers()){
			creator = combine(creator, new IdentifierContextSetListCreator());
		}
		if (hints.hasDifferentSchemes()){
			creator = combine(creator, new SchemeContextSetListCreator());
		}		
		if (hints.hasDifferentSegments()){
			creator = combine(creator, new SegmentContextSetListCreator());
		}
		if (hints.hasDifferentScenarios()){
			creator = combine(creator, new ScenarioContextSetListCreator());
		}		
		return new InstanceContextSetListCreator(instance,creator).createContextSetList();
	}

	/**
	 * A null on either side yields the other creator, and two nulls yield null.
	 */
	private static ContextSetListCreator combine(ContextSetListCreator first, ContextSetListCreator second){
		if (first == null){
			return second;
		} else if (second == null){
			return first;
		} else {
			return new CompositeContextSetListCreator(first,second);
		} 
	}
}
