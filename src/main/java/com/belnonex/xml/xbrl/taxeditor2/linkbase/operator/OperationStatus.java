/*
 * Carries state through one multi-step operation: whether adding linkbases and XLink declarations
 * is allowed, and which linkbases and which (linkbase, endpoint role) declarations have already
 * been handled. System IDs are normalised to escaped absolute URI strings, so differently written
 * references to the same location count as one.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OperationStatus 
{
	public Set procSrcCRLDSet = new HashSet();
	public boolean addLinkbase = false;
	public boolean addXLinkDecl = false;
	
	private Set m_sysIdSet = new HashSet();
	private Map m_sysIdToRoleSetMap = new HashMap();
	
	public OperationStatus( boolean addLinkbase, boolean addXLinkDecl )
	{
		this.addLinkbase  = addLinkbase;
		this.addXLinkDecl = addXLinkDecl;
	}
	/**
	 * Null system IDs are never recorded and never reported as contained.
	 */
	public boolean containsLinkbase( String systemId)
	{
		return systemId != null && m_sysIdSet.contains( toEscapedAbsoluteURIString(systemId));
	}
	public void putLinkbase(String systemId)
	{
		if(systemId != null)
		{
			m_sysIdSet.add(toEscapedAbsoluteURIString(systemId));
		}
	}
	/**
	 * A lookup creates and stores an empty role set for an unseen system ID as a side effect; a
	 * null ID or role returns false.
	 */
	public boolean containsXLinkDec(String systemId, String endPointRole)
	{
		if(systemId != null && endPointRole != null)
		{
			Set roleSet = (Set)m_sysIdToRoleSetMap.get(
				toEscapedAbsoluteURIString(systemId));

			if(roleSet == null)
			{
				roleSet = new HashSet();
				m_sysIdToRoleSetMap.put(toEscapedAbsoluteURIString(systemId), roleSet);
			}
			return roleSet.contains(endPointRole);
		}	
		return false;
	}
	public void putXLinkDecl(String systemId, String endPointRole)
 	{
		if(systemId != null && endPointRole != null)
		{
			
			Set roleSet = (Set)m_sysIdToRoleSetMap.get(
				toEscapedAbsoluteURIString(systemId));
				
			if(roleSet == null)
			{
				roleSet = new HashSet();
				m_sysIdToRoleSetMap.put(toEscapedAbsoluteURIString(systemId), roleSet);
			}
			roleSet.add(endPointRole);			
		}
	}
	/**
	 * Falls back to the unescaped absolute form when escaping throws, so recording and lookup
	 * still agree on one key.
	 */
	private String toEscapedAbsoluteURIString(String systemId)
	{
 		String retVal = null;
 		try
 		{
 			retVal = URIUtils.toEscapedAbsoluteURIString(systemId);
 		}
 		catch(Exception ex)
 		{
 			retVal = URIUtils.toAbsoluteURIString(systemId);
 		}	
 		return retVal;	
	}	
}
