/*
 * Pairs a QName atomic value with a dimension domain member and an integer layer. Both are set by
 * the constructor and only read afterwards through getters.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Name;

/**
 * 
 *ドメインメンバのAtomicクラス
 */
public class AtomicDomainQNameValue extends AtomicQNameValue {

	/**
	 * The zero default is always replaced by the constructor argument.
	 */
	private int layer = 0;
	
	private DomainMember member;

	public AtomicDomainQNameValue(Name aName,DomainMember member,int layer) {
		super(aName);
		this.layer = layer;
		this.member = member;
	}
	
	public int getLayer(){
		return this.layer;
	}

	public DomainMember getMember() {
		return this.member;
	}
}
