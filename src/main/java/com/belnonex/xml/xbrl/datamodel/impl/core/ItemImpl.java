package com.belnonex.xml.xbrl.datamodel.impl.core;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.instance.NonNumericValueImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.NumericValueImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.ValueImpl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.ValueValidator;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;
import com.belnonex.xml.xbrl.util.EmptyEnumeration;
import com.belnonex.xml.xbrl.util.LocationPath;
import com.belnonex.xml.xbrl.util.LocationStep;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.PseudoXPathProcessor;
import com.belnonex.xml.xbrl.util.XBRLStringManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  An "item" element in an XBRL schema.
 */
public final class ItemImpl extends
	XBRLElementImpl implements Item, ValueValidator {
	
	//
	// Fields
	//
	
	/**
	 *  Value mappings. <br>
	 *  contexts &gt; locators &gt; values
	 */
	private Hashtable valueMap;
	
	/**
	 *  Balance type.
	 */
	private String balance;
	
	/**
	 *  Balance type set.
	 */
	private static Hashtable balanceSet = new Hashtable();
	
	/**
	 *  Numeric Context Type set.
	 */
	private static Hashtable numericContextTypeSet;
	
	/**
	 *  Non Numeric Context Type set.
	 */
	private static Hashtable nonNumericContextTypeSet;
	
	/**
	 *  StockFlow type.
	 */
	private String stockFlow;
	
	/**
	 *  StockFlow type "stock".
	 */
	private static final String STOCK_FLOW_STOCK = "stock";
	
	/**
	 *  StockFlow type "flow".
	 */
	private static final String STOCK_FLOW_FLOW = "flow";
	
	
	//
	// Initializer
	//
	static {
		// Initialize balance set
		balanceSet.put("credit", "credit");
		// These tables serve as sets: key and value are the same string, and only containsKey is
		// consulted.
		balanceSet.put("debit", "debit");
		
		// Initialize numeric context type set
		numericContextTypeSet = new Hashtable();
		// Types bound to NumericContext
		numericContextTypeSet.put("monetaryItemType", "monetaryItemType");
		// Item types listed here are accepted only in contexts of type 1.
		numericContextTypeSet.put("sharesItemType", "sharesItemType");
		numericContextTypeSet.put("decimalItemType", "decimalItemType");

		// Initialize non numeric context type set
		nonNumericContextTypeSet = new Hashtable();
		// Types bound to NonNumericContext
		nonNumericContextTypeSet.put("stringItemType", "stringItemType");
		// Item types listed here are accepted only in contexts of type 2. validateValue picks a
		// schema type for each local name.
		nonNumericContextTypeSet.put("uriItemType", "uriItemType");
		nonNumericContextTypeSet.put("dateTimeItemType", "dateTimeItemType");
	}
	
	//
	// Constructor
	//
	
	/**
	 *  Creates an "item" element in an XBRL schema.
	 *  @param  ownerTaxonomyInfo  the taxonomy information which the schema
	 *                             containing this taxonomy element belongs to.
	 */
	public ItemImpl(TaxonomyInformation ownerTaxonomyInfo) {
		// valueMap is set before setType is called below, because this class's setType walks the
		// stored values.
		super(ownerTaxonomyInfo);
		// Value mappings
		this.valueMap = new Hashtable();
		// Balance type
		this.balance = null;
		// StockFlow type
		this.stockFlow = null;
		// Type
		this.setType(null, null);
	}
	
	/**
	 *  Sets the type.
	 *  @param  typeNsURI    the url of the namespace of the type.
	 *  @param  typeLocalName  the type local name.
	 */
	public void setType(String typeNsURI, String typeLocalName) {
		// Validate
		Enumeration contexts = getContexts();
		// Every stored context and value is checked against the new type before the type changes,
		// so if any check throws, the old type stays. With a null namespace or local name nothing
		// is checked.
		for(;contexts.hasMoreElements();) {
			Context context = (Context) contexts.nextElement();
			validateContext(context, typeNsURI, typeLocalName);
			Enumeration locators = getXPaths(context);
			for(;locators.hasMoreElements();) {
				String xpath = (String) locators.nextElement();
				Enumeration values = getValues(context, xpath);
				for(;values.hasMoreElements();) {
					Value value = (Value) values.nextElement();
					validateValue(value.getSpecified(),
						typeNsURI, typeLocalName);
				}
			}
		}
		
		// This line is reached only when all stored contexts and values fit the new type.
		super.setType(typeNsURI, typeLocalName);
	}
	
	/**
	 *  Returns the balance type.
	 *  @return  the balance type.
	 */
	public String getBalance() {
		return this.balance;
	}
	
	/**
	 *  Sets the balance type.
	 *  @param  balance  the balance type.
	 */
	public void setBalance(String balance) {
		// Validate
		if(balance != null &&
			balanceSet.containsKey(balance) == false) {
			// Hashtable.containsKey throws on null, so null is tested first, and a null balance
			// clears the field. Only "credit" and "debit" are accepted.
			String[] args1 = new String[1];
			args1[0] = balance;
			
			Object[] args2 = new Object[2];
			args2[0] = this;
			args2[1] = balance;
			
			throw new XBRLDataException(
				XBRLDataException.ERROR_UNKNOWN_BALANCE, args1, args2);
		}
		
		this.balance = balance;
	}
	
	/**
	 *  Returns the stockFlow type.
	 *  @return  the stockFlow type.
	 */
	public String getStockFlow() {
		return this.stockFlow;
	}
	
	/**
	 *  Sets the stockFlow type.
	 *  @param  stockFlow  the stockFlow type.
	 */
	public void setStockFlow(String stockFlow) {
		// Add to instance
		this.stockFlow = stockFlow;
	}
	
	/**
	 *  Specifies whether this element is abstract.
	 *  @param  abstractValue  the abstract.
	 */
	public void setAbstract(boolean abstractValue) {
		
		// Validate
		if(abstractValue == true) {
			// Has value ?
			if(this.getContexts().hasMoreElements()) {
				// An item holding values cannot become abstract, and addValue refuses values for
				// abstract items, so an abstract item never holds values. Clearing the flag is
				// always allowed.
				String[] args1 = new String[1];
				args1[0] = this.getName();
				
				Object[] args2 = new Object[1];
				args2[0] = this;
				
				throw new XBRLDataException(
					XBRLDataException.ERROR_CAN_NOT_ADD_VALUE_TO_ABSTRACT_ITEM, args1, args2);
			}
		}
		
		super.setAbstract(abstractValue);
	}



	//
	// Methods added to Item
	//
	
	/**
	 *  Returns enumeration of contexts holded by this item.
	 *  @return  an enumeration.
	 */
	public Enumeration getContexts() {
		// removeValue drops a context once it holds no values, so every context listed here has at
		// least one value.
		return valueMap.keys();
	}
	
	/**
	 *  Returns enumeration of locator XPaths holded by the context of
	 *  another item tuple.
	 *  @param  context  the context.
	 *  @return  an enumeration of XPath.
	 *           of which elements are string and refer string value.
	 */
	public Enumeration getXPaths(Context context) {
		// A null context makes Hashtable.get throw NullPointerException.
		Hashtable locatorTable =
			(Hashtable) this.valueMap.get(context);
			
		if(locatorTable == null) {
			return new EmptyEnumeration();
		} else {
			return locatorTable.keys();
		}
	}
	
	/**
	 *  Returns enumeration of values.
	 *  @param  context     the context.
	 *  @param  locatorPath the locator path.
	 *  @return an enumeration.
	 */
	public Enumeration getValues(Context context, String locatorPath) {
		// Nulls are rejected up front. An unknown context or path yields an empty enumeration,
		// never null.
		if(context == null ||
			locatorPath == null) {
			throw new NullPointerException();
		}
		
		Hashtable locatorTable =
			(Hashtable) this.valueMap.get(context);
			
		if(locatorTable == null) {
			return new EmptyEnumeration();
		}
		
		Vector valueList = (Vector) locatorTable.get(locatorPath);
		
		if(valueList == null) {
			return new EmptyEnumeration();
		} else {
			return valueList.elements();
		}
	}
	
	/**
	 *  Adds a value to this item tuple object.
	 *  @param  context     the context.
	 *  @param  locatorPath the locator path.
	 *  @param  value       the value to add.
	 *  @return whether the value was added.
	 */
	public boolean addValue(Context context, String locatorPath, Value value) {
		// Every check below runs before the map is touched, so a rejected value leaves the item
		// unchanged.
		if(context == null ||
			locatorPath == null ||
			value == null) {
			throw new NullPointerException();
		}
		
		// Validate:
		// - context
		// - value
		
		// 0. Abstract 
		if(this.getAbstract()) {
			String[] args1 = new String[1];
			args1[0] = this.getName();
			
			Object[] args2 = new Object[1];
			args2[0] = this;
			
			throw new XBRLDataException(
				XBRLDataException.ERROR_CAN_NOT_ADD_VALUE_TO_ABSTRACT_ITEM, args1, args2);
		}
		
		// 1. Context
		// Check context belong to owner instance
		if(!this.getOwnerTaxonomyInformation().getOwnerDocument().containsContext(context)) {
			// The context must belong to the same document as this item's taxonomy.
			String[] args = new String[1];
			args[0] = context.getId();
			throw new XBRLDataException(
				XBRLDataException.ERROR_CONTEXT_NOT_REGISTERED,
				args, null);
		}
		
		// Validate context type
		validateContext(context);
		
		// 2. Value
		// Value type 
		if(context.getContextType() != value.getValueType()) {
			// Value type and context type are compared as raw codes; for example, a value from
			// createValue(1) needs a context whose type is 1.
			throw new XBRLDataException(
				XBRLDataException.ERROR_CONTEXT_TYPE_AND_VALUE_TYPES_ARE_NOT_IDENTICAL, null, null);
		}
		
		// Stock/Flow
		if(stockFlow != null) {
			// Context has period ?
			Period period = context.getPeriod();
			
			// Stock items need a period of type 1, and flow items need type 3, 4 or 5; a missing
			// period fails both. Any other stockFlow string, which setStockFlow does not check,
			// skips this test.
			if(stockFlow.equals(STOCK_FLOW_STOCK)) {
				// Stock
				if(period == null ||
					period.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
					String[] args = new String[4];
					args[0] = getName();
					args[1] = getOwnerTaxonomyInformation().getSystemId();
					args[2] = context.getId();
					args[3] = context.getOwnerInstanceInformation().getSystemId();
					
					throw new XBRLDataException(
						XBRLDataException.ERROR_STOCK_FLOW_IS_STOCK_BUT_PERIOD_IS_INVALID, args, null);
				}
			} else if(stockFlow.equals(STOCK_FLOW_FLOW)) {
				// Flow
				if(period == null ||
					(period.getPeriodType() != Period.PERIOD_TYPE_START_END &&
					period.getPeriodType() != Period.PERIOD_TYPE_START_DURATION &&
					period.getPeriodType() != Period.PERIOD_TYPE_DURATION_END)) {
					String[] args = new String[4];
					args[0] = getName();
					args[1] = getOwnerTaxonomyInformation().getSystemId();
					args[2] = context.getId();
					args[3] = context.getOwnerInstanceInformation().getSystemId();
					
					throw new XBRLDataException(
						XBRLDataException.ERROR_STOCK_FLOW_IS_FLOW_BUT_PERIOD_IS_INVALID, args, null);
				}
			}
		}
		
		// Locator
		try {
			// The root of an xpath must be a context token
			LocationPath lpath = PseudoXPathProcessor.process(locatorPath);
			// Path has steps ?
			if(lpath.getLength() == 0) {
				// An empty path and an unparsable path report the same code, 28672.
				String[] args = new String[1];
				args[0] = locatorPath;
				throw new XBRLDataException(
					XBRLDataException.ERROR_INVALID_PSEUDO_XPATH, args, null);
			}
			// Check the start is NameGroup and index is 1
			LocationStep rootStep = lpath.item(0);
			
			// The first step must have position 1, lie in the XBRL instance namespace, and be
			// named as a group or xbrl element per XBRLStringManager. Only the root step is
			// checked.
			if(rootStep.getPosition() != 1 ||
				!XBRLStringManager.isXbrlInsNsURI(rootStep.getNamespaceURI()) ||
				(!XBRLStringManager.isNameGroup(rootStep.getLocalName()) &&
				!XBRLStringManager.isNameXBRL(rootStep.getLocalName()))) {
				String[] args = new String[1];
				// For namespace N, local name L and position 2, the message text reads "{N}:L[2]".
				args[0] = "{"+rootStep.getNamespaceURI()+"}:"+
					rootStep.getLocalName()+"["+rootStep.getPosition()+"]";
				throw new XBRLDataException(
					XBRLDataException.ERROR_INVALID_LOCATION_STEP, args, null);
			}
		} catch (PseudoXPathException e) {
			String[] args = new String[1];
			args[0] = e.getMessage();
			throw new XBRLDataException(
				XBRLDataException.ERROR_INVALID_PSEUDO_XPATH,
				args, null);
		}
		
		// Validate value
		validateValue(value.getSpecified());
		
		// Add to instance
		Hashtable locatorTable = (Hashtable) this.valueMap.get(context);
		
		// Nested tables are created lazily here, and removeValue deletes them once they are empty.
		if(locatorTable == null) {
			locatorTable = new Hashtable();
			this.valueMap.put(context, locatorTable);
		}
		
		Vector valueList = (Vector) locatorTable.get(locatorPath);
		
		if(valueList == null) {
			valueList = new Vector();
			locatorTable.put(locatorPath, valueList);
		}
		
		// This registers the item as a validator on the value, and removeValue unregisters it.
		if(value instanceof ValueImpl) {
			((ValueImpl)value).addValidator(this);
		}
		
		// Vector.add always returns true and allows duplicates, so adding the same value twice
		// stores it twice.
		return valueList.add(value);
	}
	
	/**
	 *  Removes a value from this.
	 *  @param  context     the context.
	 *  @param  locatorPath the locator path.
	 *  @param  value       the value to remove.
	 *  @return the removed value exits or not.
	 */
	public boolean removeValue(Context context, String locatorPath, Value value) {
		if(context == null ||
			locatorPath == null ||
			value == null) {
			throw new NullPointerException();
		}
		
		Hashtable locatorTable = (Hashtable) this.valueMap.get(context);
		
		// Nothing is stored under this context, so there is nothing to remove.
		if(locatorTable == null) {
			return false;
		}
		
		Vector valueList = (Vector)locatorTable.get(locatorPath);
		
		if(valueList == null) {
			return false;
		}
		
		// Can remove footnotes ?
		FootnoteLinkData fnLinks = this.getOwnerTaxonomyInformation().getOwnerDocument().getFootnoteLinkData();
		
		// A value referenced by a footnote cannot be removed, and this check runs before anything
		// changes.
		if((fnLinks != null)
			&& fnLinks.getFootnotes(value).hasMoreElements()) {
			Object[] args = new Object[2];
			args[0] = fnLinks;
			args[1] = value;
			
			throw new XBRLDataException(
				XBRLDataException.ERROR_VALUE_REFERED,
				null, 
				args);
		}
		
		if(value instanceof ValueImpl) {
			((ValueImpl)value).removeValidator(this);
		}
		
		// Vector.remove drops only the first element equal to the value.
		boolean result = valueList.remove(value);
			
		// Empty lists and tables are pruned so that getContexts and getXPaths only report entries
		// that still hold values.
		if(valueList.size() == 0) {
			locatorTable.remove(locatorPath);
		}
			
		if(locatorTable.size() == 0) {
			this.valueMap.remove(context);
		}
		
		return result;
	}
	
	/**
	 *  Creates an "Value" object.
	 *  @param  valueType  the value type.
	 */
	public Value createValue(short valueType) {
		
		// Create it
		ValueImpl value = null;
		
		// Code 1 makes a numeric value and 2 a non-numeric one. addValue accepts a value only when
		// this code equals the context type.
		switch(valueType) {
			case 1:
				value = new NumericValueImpl();
				break;
			case 2:
				value = new NonNumericValueImpl();
				break;
			default:
				value = null;
		}
		
		// Error
		if(value != null) {
			return value;
		} else {
			String[] args = new String[1];
			// The code goes into the message as decimal text.
			args[0] = Short.toString(valueType);
			throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_VALUE_TYPE,
				args, null);
		}
	}
	
	/**
	 *  Returns element's type.
	 *  @return  element's type.
	 */
	public short getElementType() {
		// Each element class returns its own code: items 1, tuples 2, other elements 3.
		return XBRLElement.ELEMENT_TYPE_ITEM;
	}
	
	/**
	 *  Clears all contents in this instance.
	 */
	public void clearInstance() {
		
		// Check values are using in a footnote or not
		FootnoteLinkData fnLinks = this.getOwnerTaxonomyInformation().getOwnerDocument().getFootnoteLinkData();
		
		// All values are checked before clearing, so one footnoted value leaves the whole item
		// untouched. Without footnote data nothing is checked.
		if(fnLinks != null) {
			// Loop for context
			Enumeration contextList = this.getContexts();
		
			for(;contextList.hasMoreElements();) {
				// Get the context
				Context context = (Context)contextList.nextElement();
				// Loop for locator path
				Enumeration locatorList = this.getXPaths(context);
				for(;locatorList.hasMoreElements();) {
					// Get the locator path
					String locator = (String)locatorList.nextElement();
					// Loop for values
					Enumeration valueList = this.getValues(context, locator);
					for(;valueList.hasMoreElements();) {
						Value tempValue = (Value)valueList.nextElement();
						// Referred by a footnote ?
						if(fnLinks.getFootnotes(tempValue).hasMoreElements()) {
							Object[] args = new Object[2];
							args[0] = fnLinks;
							args[1] = tempValue;
				
							throw new XBRLDataException(
								XBRLDataException.ERROR_VALUE_REFERED,
								null, 
								args);
						}
					}
				}
			}
		}
		
		// Clear it
		this.valueMap.clear();
	}

	/**
	 *  Validates an added value.
	 *  @param  value  the value.
	 */
	public void validateValue(String value) {
		// This public overload is the ValueValidator entry point and checks against the current
		// type.
		validateValue(value, this.getTypeNamespaceURI(), this.getTypeLocalName());
	}
	
	/**
	 *  Validates a value.
	 *  @param  value          the value.
	 *  @param  typeNsURI      the type namespace uri.
	 *  @param  typeLocalName  the type local name.
	 */
	private void validateValue(String value, String typeNsURI, String typeLocalName) {
		// Check value type
		if(typeNsURI != null &&
			typeLocalName != null &&
			XBRLStringManager.isXbrlInsNsURI(typeNsURI)) {
			
			// A schema type of 0 means no check. Types outside the XBRL instance namespace, or
			// outside both sets, are never validated.
			int schemaType = 0;
				
			// Validate
			if(numericContextTypeSet.containsKey(typeLocalName)) {
				schemaType = 3;
			} else if(nonNumericContextTypeSet.containsKey(typeLocalName)) {
				if(typeLocalName.equals("stringItemType")) {
					schemaType = 1;
				} else if(typeLocalName.equals("uriItemType")) {
					// This is the same schema type code that setRole validates as a URI reference.
					schemaType = 29;
				} else if(typeLocalName.equals("dateTimeItemType")) {
					schemaType = 100;
				}
			}
				
			if(schemaType != 0) {
				XMLSchemaValidator.
					validateTypeDefinition(schemaType, value);
			}
		}
	}

	/**
	 *  Validates a context.
	 *  @param context  the context.
	 */
	private void validateContext(Context context) {
		// The context is checked against the item's current type.
		validateContext(context, this.getTypeNamespaceURI(), this.getTypeLocalName());
	}
	
	/**
	 *  Validates a context.
	 *  @param  context        the context.
	 *  @param  typeNsURI      the type namespace uri.
	 *  @param  typeLocalName  the type local name.
	 */
	private void validateContext(Context context, String typeNsURI, String typeLocalName) {
		
		// Check value type
		if(typeNsURI != null &&
			typeLocalName != null &&
			XBRLStringManager.isXbrlInsNsURI(typeNsURI) &&
			(numericContextTypeSet.containsKey(typeLocalName) ||
			nonNumericContextTypeSet.containsKey(typeLocalName))) {
			
			// Internal check - numeric type
			if(context.getContextType() == Context.CONTEXT_TYPE_NUMERIC &&
				!numericContextTypeSet.containsKey(typeLocalName)) {
				// Context type 1 requires a numeric item type. Unlisted item types skip both
				// checks, as do context types other than 1 and 2.
				String[] args1 = new String[3];
				args1[0] = context.getId();
				args1[1] = getName();
				args1[2] = typeLocalName;
				
				Object[] args2 = new Object[2];
				args2[0] = this;
				args2[1] = context;
				
				throw new XBRLDataException(
					XBRLDataException.ERROR_NUMERIC_CONTEXT_CAN_NOT_BE_SET, args1, args2);
			}
			
			// Internal check - non-numeric type
			if(context.getContextType() == Context.CONTEXT_TYPE_NON_NUMERIC &&
				!nonNumericContextTypeSet.containsKey(typeLocalName)) {
				// Context type 2 requires a non-numeric item type.
				String[] args1 = new String[3];
				args1[0] = context.getId();
				args1[1] = getName();
				args1[2] = typeLocalName;
				
				Object[] args2 = new Object[2];
				args2[0] = this;
				args2[1] = context;
				
				throw new XBRLDataException(
					XBRLDataException.ERROR_NON_NUMERIC_CONTEXT_CAN_NOT_BE_SET, args1, args2);
			}
		}
	}
}
