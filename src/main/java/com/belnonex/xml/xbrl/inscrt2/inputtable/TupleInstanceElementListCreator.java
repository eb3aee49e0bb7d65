/*
 * Hands the direct children of the set tuple, or of the instance when no tuple is set, to a
 * ListCreateHandler in list order.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

public class TupleInstanceElementListCreator implements InstanceElementListCreator {
	private Instance instance;
	private Tuple tuple;

	/**
	 * @return the instance
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * @param instance the instance to set
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
	}

	public void createList(ListCreateHandler handler){
		// Nothing is reported without an instance, even when a tuple is set.
		if(instance == null)return;
		InstanceElement instanceElement;
		// A set tuple takes precedence over the instance as the parent being listed.
		if(tuple != null)
			instanceElement = tuple;
		else
			instanceElement = instance;
		InstanceElementList elementList = instanceElement.getChildren();
		int count = elementList.size();
		// Only direct children are passed on; deeper elements are not visited.
		for(int i=0;i<count;i++){
			InstanceElement element = elementList.get(i);
			handler.add(element);
		}
	}

	/**
	 * @return tuple
	 */
	public Tuple getTuple() {
		return tuple;
	}

	public void setTuple(Tuple tuple) {
		this.tuple = tuple;
	}




}
