/*
 * Extends the QName atomic value with a dimension domain member and an integer layer. Both are set
 * once in the constructor and are only read back through getters.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.copy;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Name;

public class AtomicDomainQNameValue extends AtomicQNameValue {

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
