/*
 * Chains two PartialMarshalerManagers so that lookups try the first and fall back to the second,
 * and the combined marshaler list keeps the first manager's entries ahead of the second's. Both
 * managers must be non-null, since the methods call into them without a check.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import org.w3c.dom.Element;

public class CompositePartialMarshalerManager implements PartialMarshalerManager {

	
	private PartialMarshalerManager firstManager;
	
	private PartialMarshalerManager secondManager;
	
	public CompositePartialMarshalerManager(PartialMarshalerManager firstManager, PartialMarshalerManager secondManager){
		
		this.firstManager = firstManager;
		this.secondManager = secondManager;
	}

	/**
	 * 該当パーシャルマーシャラマネージャに予め登録済みのパーシャルマーシャラを取得する。
	 * @return {@code null}でないパーシャルマーシャラ配列。
	 */
	public PartialMarshaler[] getAvailableMarshalers(){
		
		PartialMarshaler[] marshalers1 = firstManager.getAvailableMarshalers();
		PartialMarshaler[] marshalers2 = secondManager.getAvailableMarshalers();
		// Builds a fresh array of the combined length; for example, 2 and 3 marshalers give 5,
		// with the first manager's at indexes 0-1 and the second's at 2-4.
		PartialMarshaler[] marshalers = new PartialMarshaler[marshalers1.length + marshalers2.length];
		System.arraycopy(marshalers1, 0, marshalers, 0, marshalers1.length);
		System.arraycopy(marshalers2, 0, marshalers, marshalers1.length, marshalers2.length);
		return marshalers;
	}
	
	public PartialMarshaler getMarshalerForObject(Object object){
		
		PartialMarshaler marshaler = firstManager.getMarshalerForObject(object);
		// The second manager is asked only when the first finds no match, so the first has
		// priority, and a null from both comes back as null.
		if( marshaler == null ){
			return secondManager.getMarshalerForObject(object);
		}
		else{
			return marshaler;
		}
	}
	
	public PartialMarshaler getMarshalerForElement(Element domElement){
		
		PartialMarshaler marshaler = firstManager.getMarshalerForElement(domElement);
		if( marshaler == null ){
			return secondManager.getMarshalerForElement(domElement);
		}
		else{
			return marshaler;
		}
	}
}
