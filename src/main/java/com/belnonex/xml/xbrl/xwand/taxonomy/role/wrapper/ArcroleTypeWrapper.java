/*
 * Presents an existing arcrole type as read-only content of a wrapping schema. Readers forward to
 * the wrapped arcrole type, and every method that would edit its content throws
 * UnsupportedOperationException. getOwnerXMLSchema answers with the wrapping schema instead of the
 * wrapped type's own. The wrapper keeps only two pieces of state of its own: a reference count and
 * a cached owner-schema URI. The internal-only readers cast the wrapped object to ArcroleTypeInt,
 * so it must implement that interface as well as ArcroleType.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.wrapper;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.DefinitionList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

import java.io.Serializable;

public final class ArcroleTypeWrapper implements ArcroleTypeInt, Serializable{
	private static final long serialVersionUID = -1897605174691770864L;
	
	/**
	 * Schema wrapper handed out by getOwnerXMLSchema, so callers see the arcrole as owned by the
	 * wrapping schema rather than by its original one.
	 */
	private final XMLSchemaWrapper m_wrpSchema;
	private final ArcroleType m_orgArcroleType;
	/**
	 * Cached owner-schema URI; null means it has not yet been read from the wrapped type or set
	 * directly, see getOrgOwnerXMLSchema.
	 */
	private String m_orgXsSysId;
	/**
	 * Number of references counted on this wrapper alone; it starts at zero and is kept apart from
	 * any count in the wrapped type.
	 */
	private int m_wrpRefCount;
	
	public ArcroleTypeWrapper(XMLSchemaWrapper wrapper, ArcroleType type){
		m_wrpRefCount = 0;
		m_wrpSchema = wrapper;
		m_orgArcroleType = type;
	}
	

	public String getArcroleURI(){
		return m_orgArcroleType.getArcroleURI();
	}

	public void setArcroleURI(String arcroleURI){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public void changeArcroleURI(String arcroleURI){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public String getCyclesAllowed(){
		return m_orgArcroleType.getCyclesAllowed();
	}

	public void setCyclesAllowed(String cyclesAllowed){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public String getId(){
		return m_orgArcroleType.getId();
	}

	public void setId(String id){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public Definition getDefinition(){
		return m_orgArcroleType.getDefinition();
	}

	public void setDefinition(Definition definition){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public DefinitionList getDefinitions(){
		return m_orgArcroleType.getDefinitions();
	}

	public void addDefinition(Definition definition){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public void insertDefinition(Definition definition, Definition anchor){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public boolean removeDefinition(Definition definition){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public UsedOnList getUsedOns(){
		return m_orgArcroleType.getUsedOns();
	}

	public void addUsedOn(UsedOn usedOn){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public void insertUsedOn(UsedOn usedOn, UsedOn anchor){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public boolean removeUsedOn(UsedOn usedOn){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public UsedOn getUsedOnByExpandedName(String expandedName){
		return m_orgArcroleType.getUsedOnByExpandedName(expandedName);
	}
	
	public boolean isRegisteredArcrole(){
		return m_orgArcroleType.isRegisteredArcrole();
	}
	
	public XMLSchema getOwnerXMLSchema(){
		return m_wrpSchema;
	}
	
	public synchronized boolean isReferenced(){
		return (m_wrpRefCount > 0);
	}
		
	/**
	 * Returns this wrapper rather than the wrapped type, so callers that chain on the result keep
	 * counting on the wrapper.
	 */
	public synchronized ArcroleTypeInt addReferenceCount(){
		m_wrpRefCount++;
		return this;
	}
	
	public synchronized ArcroleTypeInt reduceReferenceCount(){
		m_wrpRefCount--;
		return this;
	}	
	
	public RegisteredArcrole getRegisteredArcrole(){
		return ((ArcroleTypeInt)m_orgArcroleType).getRegisteredArcrole();
	}

	public void setRegisteredArcrole(RegisteredArcrole registeredArcrole){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}
	
	public String getName(){
		return ((ArcroleTypeInt)m_orgArcroleType).getName();
	}
	
	public void addDefinition(String definition){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}
	
	public void addUsedOn(String expandedName){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}
	
	public boolean hasUsedOn(String expandedName){
		return ((ArcroleTypeInt)m_orgArcroleType).hasUsedOn(expandedName);
	}
	
	public boolean isBuiltin(){
		return ((ArcroleTypeInt)m_orgArcroleType).isBuiltin();
	}

	/**
	 * The first call made while the cache is null copies the wrapped type's URI, and later calls
	 * return the cached string. A value stored through setOrgOwnerXMLSchema takes precedence over
	 * the wrapped one, and storing null makes the next call read the wrapped type again.
	 */
	public synchronized String getOrgOwnerXMLSchema(){
		if(m_orgXsSysId == null)
			m_orgXsSysId = ((ArcroleTypeInt)m_orgArcroleType).getOrgOwnerXMLSchema();
		return m_orgXsSysId;
	}

	public void setOrgOwnerXMLSchema(String orgXsSysId){
		m_orgXsSysId = orgXsSysId;
	}
	

	public short getRoleTypeType(){
		return ((ArcroleTypeInt)m_orgArcroleType).getRoleTypeType();
	}

	/**
	 * The comparison is done by the wrapped type, so the result is whatever its s_equals gives for
	 * obj; the wrapper itself takes no part.
	 */
	public boolean s_equals(Object obj){
		return ((ArcroleTypeInt)m_orgArcroleType).s_equals(obj);
	}
	
	/**
	 * Forwards to the wrapped type, so a wrapper prints the same text as the arcrole type it
	 * wraps.
	 */
	public String toString(){
		return m_orgArcroleType.toString();
	}
}
