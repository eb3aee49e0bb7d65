/*
 * A read-only view of an evaluated variable: its name, its resource information and a list of
 * bound values addressed by index. The index-based getters cast the list entry to
 * BoundVariableValue and delegate to it. An index outside 0 to getBoundSize() - 1 fails with the
 * list's own exception. The compatible-mapping flag chosen at construction is passed to every
 * data-type and value lookup. The aspect snapshot, when present, supplies aspect values for bound
 * facts.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfoSnap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.List;

public class BoundVariableImpl implements BoundVariable {

	private final ResourceInformation resourceInfo;
	private final QName qname;
	/**
	 * Entries are BoundVariableValue objects. The list is stored as given.
	 */
	private final List boundValueList;
	protected final boolean useCompatibleObjectMapping;
	/**
	 * May be null, and then getAspectValues returns an empty array for every index.
	 */
	private final AspectInfoSnap aspectInfoSnap;
	
	
	public BoundVariableImpl(QName qname, ResourceInformation resourceInfo, List boundValueList, boolean useCompatibleObjectMapping, AspectInfoSnap aspectInfoSnap) {
		this.qname = qname;
		this.boundValueList = boundValueList;
		this.resourceInfo = resourceInfo;
		this.useCompatibleObjectMapping = useCompatibleObjectMapping;
		this.aspectInfoSnap = aspectInfoSnap;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#isBoundFact(int)
	 */
	public boolean isBoundFact(int index) {
		// True only when the entry at index holds a fact.
		return ( ((BoundVariableValue) boundValueList.get(index)).getBoundFact() != null );
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getBoundFact(int)
	 */
	public UserElement getBoundFact(int index) {
		return ((BoundVariableValue) boundValueList.get(index)).getBoundFact();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getVariableType()
	 */
	public short getVariableType() {
		// Variable type and resource type are the same value.
		return getResourceType();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getLocalName()
	 */
	public String getLocalName() {
		return qname.getLocalName();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getNamespaceURI()
	 */
	public String getNamespaceURI() {
		return qname.getNamespaceURI();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getBoundSize()
	 */
	public int getBoundSize() {
		return boundValueList.size();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getDataTypeLocalName(int)
	 */
	public String getDataTypeLocalName(int index) {
		return ((BoundVariableValue) boundValueList.get(index)).getDataTypeLocalName(useCompatibleObjectMapping);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getDataTypeNamespaceURI(int)
	 */
	public String getDataTypeNamespaceURI(int index) {
		return ((BoundVariableValue) boundValueList.get(index)).getDataTypeNamespace(useCompatibleObjectMapping);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getValueAsString(int)
	 */
	public String getValueAsString(int index) {
		return ((BoundVariableValue) boundValueList.get(index)).getValueAsString();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getValue(int)
	 */
	public Object getValue(int index) {
		// Resolution order: the bound fact if present, then the bound instance, and only then the
		// mapped value object. A fact-bound entry therefore returns the fact, not its value.
		BoundVariableValue bfv = (BoundVariableValue) boundValueList.get(index);
		UserElement fact = bfv.getBoundFact();
		if ( fact != null )
			return fact;
		Instance ins = bfv.getBoundInstance();
		if ( ins != null )
			return ins;
		return bfv.getValueObject(useCompatibleObjectMapping);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getResourceInformation()
	 */
	public ResourceInformation getResourceInformation() {
		return resourceInfo;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getResourceType()
	 */
	public short getResourceType() {
		return resourceInfo.getResourceType();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.BoundVariable#getAspectValues(int)
	 */
	public AspectValue[] getAspectValues(int index) {
		// Only fact-bound entries have aspect values. With no snapshot, or with a non-fact entry,
		// the result is an empty array.
		if ( aspectInfoSnap == null )
			return new AspectValue[0];

		BoundVariableValue bfv = (BoundVariableValue) boundValueList.get(index);
		UserElement fact = bfv.getBoundFact();
		if ( fact != null ) {
			return aspectInfoSnap.getAspectValues(fact);
		}
		return new AspectValue[0];
	}
	
}
