package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
  * An immutable XPath 2.0 atomic value of type <code>xs:boolean</code>. 
  * <p>
  * The truth value is held as a Java <code>Boolean</code>.
  * <p>
  * Instances for the plain values can be obtained by the 
  * method <code>valueOf</code>, which returns one of the two 
  * cached instances <code>AtomicBooleanValue.TRUE</code> and 
  * <code>AtomicBooleanValue.FALSE</code>.
  * <p>
  * The values of this type supported this class interface is
  * <ul>
  * 		<li> <code>true</code>
  * 		<li> <code>false</code>
  * </ul>.
  *
  *
  * @see AtomicStringValue
  * @see AtomicIntegerValue
  *
**/
public class AtomicBooleanValue extends AtomicValue {
	/** An instance that corresponds xs:boolean type's value 
	  * <code>true</code>. **/
	public final static AtomicBooleanValue TRUE = 
		new AtomicBooleanValue(Boolean.TRUE);

	/** An instance that corresponds xs:boolean type's value  
	  * <code>false</code>. **/
	public final static AtomicBooleanValue FALSE 
		= new AtomicBooleanValue(Boolean.FALSE);

	/**
	* Return the AtomicBooleanValue corresponding to the specified boolean. 
	*
	* @param value the truth value
	*
	* <p> No new object is allocated, since 
	*		only two objects in this class suffice to this value. 
	*
	**/
	public static AtomicBooleanValue valueOf(boolean value) {
		// Only TRUE and FALSE come from here and from negate, but the public constructor and
		// _makeGeneralized create new instances, so compare with equals rather than ==.
		return value ? TRUE : FALSE;
	}

	/** 
	* A private constructor for the objects corresponding the boolean values,
	* typed with the vanilla schema's boolean type.
	* 
	**/
	private AtomicBooleanValue(Boolean value) {
		// Used only to build TRUE and FALSE, so the static vanilla corpus and schema must already
		// be initialized when this class is initialized.
		this(
			value, 
			m_vanillaCorpus,
			m_vanillaCorpus.getTypeOfSchema(
				m_vanillaSchema, 3)
		);
	}

	/**
	* A public constructor with the type-id information.
	*
	**/
	public  AtomicBooleanValue(
		SchemaCorpus schemaCorpus, int dataTypeId, Boolean value
	) throws XPathException {
		super(schemaCorpus, dataTypeId, value);
		// Rejects a type id whose primitive type is not the boolean one, so no other type can be
		// wrapped here.
		if (m_xpathPrimTypeId != 3)
			throw new XPathRuntimeException(
				"The primitive type of id " 
				+ m_xpathPrimTypeId
				+ " is not a boolean type.");
		this.value = value;
	}


	/**
	* A method for constructing from an effective boolean value.
	* 
	**/
	public static AtomicBooleanValue effectiveValueOf(ItemIterator iter) 
	throws XPathException {

		// Empty sequence gives FALSE. A node as first item gives TRUE without reading further. One
		// atomic item gives its own EBV. Two or more items with an atomic first throw. A
		// non-cloneable iterator is wrapped and consumed.
		final CloneableItemIterator citer;
		if (iter instanceof CloneableItemIterator)
			citer = (CloneableItemIterator) iter;
		else
			citer = new CloneableItemIterator(iter);

		// first item exhausted case does not make an exception. 
		ItemIterator citer2 = citer.makeClone();
		// Reads from a clone so citer stays at its start and the exception carries the whole
		// sequence.
		Item item2 = citer2.next();
		if (item2 == null) return AtomicBooleanValue.FALSE;
		else if (item2.isNode()) return AtomicBooleanValue.TRUE;

		// two or more items of non-node item kinds have no EBV.
		if (citer2.next() != null)
			throw new XPathDataModelException(5, null, citer, null);

		// here the single item is of some atomic type.
		try {
			return ((AtomicValue) item2).toEBV();
		} catch (XPathDataModelException ex) {
			// The item's own failure is rethrown under the same code, with the full sequence
			// attached.
			throw new XPathDataModelException(5, null, citer, ex);
		}
	}

	AtomicBooleanValue(Boolean value, SchemaCorpus corpus, int typeId) {
		super(corpus, typeId);
		if (m_xpathPrimTypeId != 3)
			throw new XPathRuntimeException(
				"The primitive type of id " 
				+ m_xpathPrimTypeId
				+ " is not a boolean type.");
		this.value = value;
	}

	/**
	* Compare two instances; <code>false</code> precedes <code>true</code>. 
	* 
	**/
	public int compareTo(AtomicBooleanValue valueA) {
		// false precedes true: FALSE.compareTo(TRUE) is -1, TRUE.compareTo(FALSE) is 1, equal
		// values give 0.
		if (this.value.booleanValue() == valueA.value.booleanValue()) 
			return(0);	
		else
		if ( (! this.value.booleanValue()) && 
					valueA.value.booleanValue())
			return(-1);
		else return(1);
	}

	/**
	* Return <code>true</code> iff two instances represent 
	* the same truth value, which is true or false.
	* 
	**/
	public boolean equals(Object obj) {
		if (obj instanceof AtomicBooleanValue) {
			// Equality goes by truth value only, not by schema type, so a generalized copy equals
			// its original.
			return this.value.equals(((AtomicBooleanValue) obj).value);
		} else return false;
	}

	/**
	* Returns an Item as <code>Boolean</code> type. 
	* 
	**/
	Object getValue() {
		return value;
	}

	/**
	* 
	* @return a value as Object that wraps a Java primitive value.  
	* Currently, it's a Java <code>Boolean</code> type. 
	* 
	**/
	final Object getRawValue() {
		return(value);
	}

	/*
	 * Returns a <code>java.lang.Boolean</code> object that represents this 
	 * <code>AtomicBooleanValue</code>. 
	**/
	public final Boolean getBooleanValue() {
		return(value);
	}
	
	/**
	 * Returns a <code>boolean</code> value that represents this
	 * <code>AtomicBooleanValue</code>. 
	**/
	public final boolean booleanValue() {
		return(value.booleanValue());
	}

	/**
	 * Returns a <code>xs:string</code> value that represents this
	 * <code>AtomicBooleanValue</code>. The string value is 
	 * either <code>"true"</code> or <code>"false"</code>. 
	**/
	public String getStringValue() {
		return value.booleanValue() ? "true" : "false";
	}

	/**
	 * Returns a ebv value that represents negation of this
	 * <code>AtomicBooleanValue</code>.
	**/
	public AtomicBooleanValue negate() {
		return value.booleanValue() ? FALSE : TRUE;
	}

	protected final AtomicValue _makeGeneralized(
		SchemaCorpus corpus, int typeId)
	{
		// Keeps the truth value under the new corpus and type id; the constructor throws if that
		// type's primitive is not boolean.
		return new AtomicBooleanValue( 
			this.value, corpus, typeId);
	}

	public final AtomicBooleanValue toEBV() {
		return this;
	}

	public final AtomicNumericValue toNumeric() {
		return AtomicIntegerValue.valueOf(value.booleanValue());
	}

	/**
	 * The <code>boolean</code> value that this object represents. 
	**/
	private final Boolean value;

}
