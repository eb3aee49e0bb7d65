/*
 * Wraps an existing role type so that a wrapping schema can expose it read-only. Readers forward
 * to the wrapped role type, methods that would edit its content throw
 * UnsupportedOperationException, and getOwnerXMLSchema returns the wrapping schema. Reference
 * counting lives in the wrapper as a count plus a flag, which addReferenceCount and
 * reduceReferenceCount keep in step. The owner-schema URI is cached on first read. Internal
 * readers cast the wrapped object to RoleTypeInt, so it must implement that interface too.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.wrapper;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.DefinitionList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

import java.io.Serializable;

public final class RoleTypeWrapper implements RoleTypeInt, Serializable{
	private static final long serialVersionUID = 1829238488844361024L;
	
	/**
	 * Schema wrapper returned by getOwnerXMLSchema in place of the wrapped role type's own schema.
	 */
	private final XMLSchemaWrapper m_wrpSchema;
	private final RoleType m_orgRoleType;
	/**
	 * Cached owner-schema URI; stays null until getOrgOwnerXMLSchema first reads it or
	 * setOrgOwnerXMLSchema stores it.
	 */
	private String m_orgXsSysId;
	private int m_wrpRefCount;
	/**
	 * Flag answered by isReferenced; every add sets it, and every reduce recomputes it from the
	 * count.
	 */
	private boolean m_isReferenced;
	
	public RoleTypeWrapper(XMLSchemaWrapper wrapper, RoleType type){
		m_wrpRefCount = 0;
		m_isReferenced = false;
		m_wrpSchema = wrapper;
		m_orgRoleType = type;
	}
	
	public String getRoleURI(){
		return m_orgRoleType.getRoleURI();
	}

	public void setRoleURI(String roleURI){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public void changeRoleURI(String roleURI){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public String getId(){
		return m_orgRoleType.getId();
	}

	public void setId(String id){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public Definition getDefinition(){
		return m_orgRoleType.getDefinition();
	}

	public void setDefinition(Definition definition){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}

	public DefinitionList getDefinitions(){
		return m_orgRoleType.getDefinitions();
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
		return m_orgRoleType.getUsedOns();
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
		return m_orgRoleType.getUsedOnByExpandedName(expandedName);
	}
	
	
	
	public boolean isRegisteredRole(){
		return m_orgRoleType.isRegisteredRole();
	}
	
	public XMLSchema getOwnerXMLSchema(){
		return m_wrpSchema;
	}
	
	/**
	 * Reads the flag rather than the count; before any addReferenceCount call it is false.
	 */
	public synchronized boolean isReferenced(){
		return m_isReferenced;
	}
		
	/**
	 * Every add marks the wrapper referenced whatever the earlier count was, and returns this
	 * wrapper so calls can be chained.
	 */
	public synchronized RoleTypeInt addReferenceCount(){
		m_wrpRefCount++;
		m_isReferenced = true;
		return this;
	}
	
	/**
	 * Recomputes the flag from the new count. After add, add, reduce, the count is 1 and the flag
	 * stays true; one more reduce gives 0 and clears it.
	 */
	public synchronized RoleTypeInt reduceReferenceCount(){
		m_wrpRefCount--;
		m_isReferenced = (m_wrpRefCount > 0);
		return this;
	}	
	
	public RegisteredRole getRegisteredRole(){
		return ((RoleTypeInt)m_orgRoleType).getRegisteredRole();
	}

	public void setRegisteredRole(RegisteredRole registeredRole){
		// UOE 読み取り専用であるため、一切の編集を禁ずる。
		throw new UnsupportedOperationException();
	}
	
	public String getName(){
		return ((RoleTypeInt)m_orgRoleType).getName();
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
		return ((RoleTypeInt)m_orgRoleType).hasUsedOn(expandedName);
	}
	
	public boolean isBuiltin(){
		return ((RoleTypeInt)m_orgRoleType).isBuiltin();
	}

	/**
	 * Copies the wrapped role type's URI on the first call while the cache is null and returns the
	 * cached string afterwards. A value stored through setOrgOwnerXMLSchema takes precedence, and
	 * storing null makes the next call read the wrapped type again.
	 */
	public synchronized String getOrgOwnerXMLSchema(){
		if(m_orgXsSysId == null)
			m_orgXsSysId = ((RoleTypeInt)m_orgRoleType).getOrgOwnerXMLSchema();
		return m_orgXsSysId;
	}

	public void setOrgOwnerXMLSchema(String orgXsSysId){
		m_orgXsSysId = orgXsSysId;
	}	

	public short getRoleTypeType(){
		return ((RoleTypeInt)m_orgRoleType).getRoleTypeType();
	}

	/**
	 * The wrapped role type performs the comparison, so the answer is its s_equals result for obj
	 * and does not involve this wrapper.
	 */
	public boolean s_equals(Object obj){
		return ((RoleTypeInt)m_orgRoleType).s_equals(obj);
	}
	
	/**
	 * Forwards to the wrapped role type, so wrapper and original print the same text.
	 */
	public String toString(){
		return m_orgRoleType.toString();
	}
}
