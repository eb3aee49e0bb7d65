/*
 * Feeds a fixed marshaler array, held by reference and used in its given order, to the inherited
 * first-match lookups.
 */
package com.belnonex.xml.xbrl.mapping.parse;

public class DefaultPartialMarshalerManager extends AbstractPartialMarshalerManager {
	

	private PartialMarshaler[] marshalers; 
	
	public DefaultPartialMarshalerManager(PartialMarshaler[] marshalers){
		this.marshalers = marshalers;
	}
	
	/**
	 * 該当パーシャルマーシャラマネージャに予め登録済みのパーシャルマーシャラを取得する。
	 * @return {@code null}でないパーシャルマーシャラ配列。
	 */
	public PartialMarshaler[] getAvailableMarshalers(){
		return this.marshalers;
	}
}
