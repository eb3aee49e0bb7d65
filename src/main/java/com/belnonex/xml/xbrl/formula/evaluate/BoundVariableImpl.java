package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfoSnap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.List;

/**
 * Implementation of BoundVariable.
 */
public class BoundVariableImpl implements BoundVariable {

	// ---- instance fields ----
	private final List<BoundVariableValue> boundValueList;
	private final ResourceInformation resourceInfo;
	private final AspectInfoSnap aspectInfoSnap;
	private final QName qname;
	/**
	 * whether to use the compatible object mapping
	 */
	protected final boolean useCompatibleObjectMapping;

	/**
	 * Constructor
	 * 
	 * @param qname
	 * @param resourceInfo
	 * @param boundValueList
	 * @param useCompatibleObjectMapping
	 * @param aspectInfoSnap
	 */
	public BoundVariableImpl(QName qname, ResourceInformation resourceInfo, 
	    List<BoundVariableValue> boundValueList, boolean useCompatibleObjectMapping, 
	    AspectInfoSnap aspectInfoSnap) {
	  
		this.qname = qname;
		// The list is stored as given. Every indexed getter reads it, so bindex must be in
		// 0..getBoundSize()-1 or List.get throws IndexOutOfBoundsException.
		this.boundValueList = boundValueList;
		this.resourceInfo = resourceInfo;
		this.useCompatibleObjectMapping = useCompatibleObjectMapping;
		this.aspectInfoSnap = aspectInfoSnap;
	}

	// === API ===

	/**
	 * whether the value at the given index is a bound fact
	 * 
	 * @param bindex
	 *            index of the bound value
	 * @return true if a fact is bound
	 */
	public boolean isBoundFact(int bindex) {
		return boundValueList.get(bindex).getBoundFact() != null;
	}

	/**
	 * get the bound fact at the given index
	 * 
	 * @param bindex
	 *            index of the bound value
	 * @return bound fact, null if none
	 */
	public UserElement getBoundFact(int bindex) {
		return boundValueList.get(bindex).getBoundFact();
	}

	/**
	 * Get Variable Type "variable" or "parameter".
	 * 
	 * @return
	 */
	public short getVariableType() {
		// Variable type and resource type are the same code.
		return getResourceType();
	}

	public String getLocalName() {
		return qname.getLocalName();
	}

	public String getNamespaceURI() {
		return qname.getNamespaceURI();
	}

	public int getBoundSize() {
		
		return boundValueList.size();
	}

	public String getDataTypeLocalName(int bindex) {
		
		return boundValueList.get(bindex).getDataTypeLocalName(useCompatibleObjectMapping);
	}

	public String getDataTypeNamespaceURI(int bindex) {
		
		return boundValueList.get(bindex).getDataTypeNamespace(useCompatibleObjectMapping);
	}

	public String getValueAsString(int bindex) {
		
		return boundValueList.get(bindex).getValueAsString();
	}

	public Object getValue(int bindex) {
	  
		// Precedence: bound fact, then bound instance, then the mapped atomic value. The mapped
		// value is null for unsupported types.
		BoundVariableValue vs = boundValueList.get(bindex);
		UserElement fact = vs.getBoundFact();
		if (fact != null) return fact;
		Instance instance = vs.getBoundInstance();
		if (instance != null) return instance;
		return vs.getValueObject(useCompatibleObjectMapping);
	}

	/**
	 * get ResourceInformation.
	 * 
	 * @return
	 */
	public ResourceInformation getResourceInformation() {
		
		return resourceInfo;
	}

	/**
	 * get resource type.
	 * 
	 * @return resource type
	 */
	public short getResourceType() {
		
		return resourceInfo.getResourceType();
	}

	public AspectValue[] getAspectValues(int bindex) {
		
		// Aspect values exist only for bound facts. Instances, atomic values or a missing snapshot
		// give an empty array.
		if (aspectInfoSnap == null) return new AspectValue[0];
		final BoundVariableValue vs = boundValueList.get(bindex);
		final UserElement fact = vs.getBoundFact();
		if (fact != null) {
			return aspectInfoSnap.getAspectValues(fact);
		}
		return new AspectValue[0];
	}
}
