/*
 * Accepts items and contexts whose context belongs to a ContextSet, and can also require a
 * per-context condition to equal the one given; tuples always pass. The filter name copies the
 * set's label at construction and whenever setContextSet is called. cloneThis builds a separate
 * set that carries the same contexts and conditions under the current name.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.util.Iterator;

/**
 * 複数のコンテキストを表すコンテキストセットのフィルタ実装.
 * 
 * 
 */
public class MultipleContextFilter extends DefaultNamedFilter {
	/**	
	 * @uml.property  name="contextSet"
	 * @uml.associationEnd  
	 */
	private ContextSet contextSet;
	
	public MultipleContextFilter(){
		this(new ContextSet());
	}
	public MultipleContextFilter(ContextSet contextSet){
		// The name is copied once, so relabeling the set later does not rename the filter.
		super(contextSet.getLabel());
		this.contextSet = contextSet;
	}
	public void addContext(Context context){
		contextSet.add(context); 
	}
	public void setContextCondition(Context context, Object condition){
		contextSet.setContextCondition(context, condition);
	}
	public Object getContextCondition(Context context){
		return contextSet.getContextCondition(context);
	}
	public void removeContext(Context context){
		contextSet.remove(context);
	}
	
	/**
	 * Objects that are neither Item nor Context give a null context and are rejected. A null
	 * condition on either side accepts any member context; otherwise the two conditions must be
	 * equal by equals.
	 */
	public boolean accept(Object userElem, Object condition){
		Context context = null;
		if(userElem instanceof Tuple) return true;
		if(userElem instanceof Item){
			context = ((Item) userElem).getContext();
		}
		else if(userElem instanceof Context){
			context = (Context) userElem;
		}
		if(context == null ) return false;
		if(!contextSet.contains(context)) return false;
		Object contextCondition = getContextCondition(context);
		if(condition == null || contextCondition == null){
			// 条件の指定が無ければ許可
			return true;
		}
		
		return condition != null && condition.equals(contextCondition);
	}
	public int getContextCount(){
		return contextSet.size();
	}
	public Iterator getContexts(){
		return contextSet.getContexts();
	}
	/**
	 * @return
	 * @uml.property  name="contextSet"
	 */
	public ContextSet getContextSet() {
		return contextSet;
	}
	/**
	 * @param contextSet
	 * @uml.property  name="contextSet"
	 */
	public void setContextSet(ContextSet contextSet) {
		this.contextSet = contextSet;
		setName(contextSet.getLabel());
	}
	/**
	 * The clone's label comes from getName, so a name set with setName wins over the old set's
	 * label.
	 */
	public MultipleContextFilter cloneThis() {
		ContextSet clone = new ContextSet();
		clone.setLabel(getName());
		Iterator itr = contextSet.getContexts();
		while(itr.hasNext()) {
			Context c = (Context)itr.next();
			clone.add(c);
			clone.setContextCondition(c, contextSet.getContextCondition(c));
		}
		return new MultipleContextFilter(clone);
	}
}
