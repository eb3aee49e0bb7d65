/*
 * Collects the XBRL contexts of an instance that pass a filter test. Subclasses supply the
 * two-argument accept test, and the three-argument form here ignores its extra information and
 * defers to it. getValueInformation takes an XBRL21Context holding the instance, the condition
 * string and an accessor, tests every context in the instance, and wraps the matches in a
 * value-information result.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.filter.ValueInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashSet;
import java.util.Set;

/**
 * ノードがXBRLContextに対応するような AbstractFilterProcessor
 */
public abstract class AbstractXBRL21ContextFilterProcessor implements FilterProcessor {

	/** このフィルタプロセッサに対応するフィルタ */
	private Filter filter;
	
	/**
	 * コンストラクタ
	 * @param filter
	 */
	public AbstractXBRL21ContextFilterProcessor(Filter filter) {
		this.filter = filter;
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor#getFilter()
	 */
	public Filter getFilter() {
		return filter;
	}

	/**
	 * 付加情報を使わないフィルタは、付加情報なしの判定に委ねる
	 */
	public boolean accept(Object element, String role, Object info) {
		return accept(element, role);
	}
	
 	/**
 	 * 文脈に従って判定し、valueInformation を作成する
 	 * @param context
 	 * @return
 	 */
 	public ValueInformation getValueInformation(Object context){
 		// Any other argument type throws ClassCastException here.
 		XBRL21Context xbrl21Context = (XBRL21Context)context;
 		// This is null when the context was built with the three-argument constructor; subclasses
 		// that override the three-argument accept receive it unchanged.
 		InstanceAccessor instanceAccessor = (InstanceAccessor)xbrl21Context.getInstanceAccessor();
		Instance instance = xbrl21Context.getInstance();
		Set acceptContextSet = new HashSet();
		ContextList contextList = instance.getContexts();
		final int length = contextList.size();
		for(int i=0;i<length;i++){
			Context acceptableContext = contextList.get(i);
			// Every context is tested against the same condition string.
			if(accept(acceptableContext, xbrl21Context.getContextCondition(), instanceAccessor)){
				acceptContextSet.add(acceptableContext);
			}
		}
 		return new XBRL21ContextValueInformation(acceptContextSet);
	}

}
