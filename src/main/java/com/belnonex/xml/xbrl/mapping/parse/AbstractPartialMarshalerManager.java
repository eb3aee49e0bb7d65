/*
 * Picks the first registered PartialMarshaler that accepts a DOM element or an object, taking the
 * candidates from getAvailableMarshalers, which subclasses supply.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import org.w3c.dom.Element;

public abstract class AbstractPartialMarshalerManager implements PartialMarshalerManager {

	
	/**
	 * DOMエレメントに対応したPartialMarshalerの取得
	 * @param domElement DOMエレメント
	 * @return PartialMarshaler
	 */
	public PartialMarshaler getMarshalerForElement(Element domElement){
		
		PartialMarshaler[] marshalers = this.getAvailableMarshalers();
		// Array order is priority: the first marshaler whose check passes is returned, even if a
		// later one would also accept.
		for(int i = 0; i < marshalers.length; i++){
			
			PartialMarshaler marshaler = marshalers[i];
			if( marshaler.isSupportedElement(this, domElement) ){
				return marshaler;
			}
		}
		
		// Null means no match, including an empty array, so callers must test for it.
		return null;
	}
	
	/**
	 * オブジェクトに対応したPartialMarshalerの取得
	 * @param object オブジェクト
	 * @return PartialMarshaler
	 */
	public PartialMarshaler getMarshalerForObject(Object object){
		
		PartialMarshaler[] marshalers = this.getAvailableMarshalers();
		for(int i = 0; i < marshalers.length; i++){
			
			PartialMarshaler marshaler = marshalers[i];
			if( marshaler.isSupportedObject(this, object) ){
				return marshaler;
			}
		}
		
		return null;
	}
}
