/*
 * Resolves element declarations in a target taxonomy set in four steps. An element already owned
 * by that set is returned as it is. If the set has a schema for the element's namespace, the
 * element is looked up there by name. Otherwise the mapping registered through putElementDeclMap
 * is used. As a last step, every schema is scanned for the same local name under an equal
 * namespace. XLink roles resolve only through putXLinkRoleMap. Both kinds of mapping live in one
 * map for each taxonomy set.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Map;

public class XBRLDocumentComponentMapImpl implements XBRLDocumentComponentMap
{
	/**
	 * For each taxonomy set, one inner map holds both ElementDecl keys and xlink-role String keys.
	 */
	private Map xbrlDocCompMapMap = new HashMap();

	public ElementDecl getElementDecl(ElementDecl element, TaxonomySet taxonomySet)
	{
		if (element.getOwnerXMLSchema().getOwnerTaxonomySet() == taxonomySet){
			return element;
		}
		XMLSchema xmlSchema = taxonomySet.getXMLSchema(element.getNamespace());
		// Once a schema for the namespace exists, its lookup result, even null, is returned, and
		// the registered map and the full scan are never tried.
		if (xmlSchema != null){
			return xmlSchema.getElementDeclByName(element.getName());
		}
		
		Map map = (Map) xbrlDocCompMapMap.get(taxonomySet);
		if (map != null){
			Object object = map.get(element);
			if (object != null){
				return (ElementDecl)object;
			}
		}
		
		String ns = element.getNamespace();
		if (ns != null){
			ns = getNamespaceForComparison(ns);
		}
		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
		int size = allSchemas.size();
		for (int i = 0; i < size; ++i){
			XMLSchema x =  (XMLSchema) allSchemas.get(i);
			ElementDecl elemDecl = x.getElementDeclByName(element.getName());
			if (elemDecl != null){
				String ons = x.getTargetNamespace();
				if (ons != null){
					ons = getNamespaceForComparison(ons);
				}
				// Two null namespaces count as equal; otherwise the names are compared with equals
				// after getNamespaceForComparison.
				if (ns == ons || ns != null && ns.equals(ons)){
					return elemDecl;
				}
			}
		}
		
		return null;
	}
	
	public String getXLinkRole(String matchedXLinkRole, TaxonomySet targetTaxSet)
	{
		Map map = (Map) xbrlDocCompMapMap.get(targetTaxSet);
		if (map != null){
			Object object = map.get(matchedXLinkRole);
			if (object != null){
				return (String)object;
			}
		}
		return null;
	}
	
	/**
	 * Stores other as the key and elem as the value, so getElementDecl(other, taxonomySet) can
	 * return elem, but only when the first two steps do not already give a result.
	 */
	public void putElementDeclMap(ElementDecl elem, ElementDecl other, TaxonomySet taxonomySet)
	{
		Map map = (Map) xbrlDocCompMapMap.get(taxonomySet);
		if (map == null){
			map = new HashMap();
			xbrlDocCompMapMap.put(taxonomySet, map);
		}
		map.put(other, elem);
	}
	
	/**
	 * Stores matchedXLinkRole as the key, so getXLinkRole(matchedXLinkRole, targetTaxSet) returns
	 * srcXLinkRole.
	 */
	public void putXLinkRoleMap(String srcXLinkRole, String matchedXLinkRole, TaxonomySet targetTaxSet)
	{
		Map map = (Map) xbrlDocCompMapMap.get(targetTaxSet);
		if (map == null){
			map = new HashMap();
			xbrlDocCompMapMap.put(targetTaxSet, map);
		}
		map.put(matchedXLinkRole, srcXLinkRole);
	}
	
	/**
	 * Returns the namespace unchanged; a subclass can override this to change how namespaces are
	 * compared in the last lookup step.
	 */
	protected String getNamespaceForComparison(String namespace)
	{
		return namespace;
	}
}
