/*
 * Wraps another XBRLDocumentComponentMap and adds groups of element declarations to be treated as
 * interchangeable. A lookup can then return a similar element for which an instance of the target
 * taxonomy set holds items. The constructor records, for each instance's taxonomy set, the
 * declarations of all Item elements in that instance. addSimilarElements builds and merges the
 * groups. getElementDecl first tries group members that belong to the target set directly, then
 * maps each member through the wrapped map. XLink roles go straight to the wrapped map.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SimilarElementXBRLDocumentComponentMap implements
		XBRLDocumentComponentMap
{
	XBRLDocumentComponentMap map;
	Map elementDeclSimilarElemSetMap = new HashMap();
	/**
	 * Maps each taxonomy set to the declarations used by items; if two instances share a taxonomy
	 * set, the later instance's set replaces the earlier one.
	 */
	Map taxSetAvailableElemSetMap = new HashMap();
	
	public SimilarElementXBRLDocumentComponentMap(Instance[] instances, XBRLDocumentComponentMap map)
	{
		this.map = map;
		for (int i = 0; i < instances.length; i++) {
			Instance instance = instances[i];
			Set elems = new HashSet();
			InstanceElementList list = instance.getDescendantsAndSelf((InstanceElementFilter) null);
			int len = list.size();
			for (int j = 0; j < len; j++) {
				InstanceElement instElem = list.get(j);
				if (instElem instanceof Item){
					Item item = (Item) instElem;
					elems.add(item.getElementDecl());
				}
			}
			taxSetAvailableElemSetMap.put(instance.getTaxonomySet(), elems);
		}
	}

	/**
	 * An element with no group is passed straight to the wrapped map, without the check on which
	 * items are present. With a group, taxSet must be one of the constructor instances' taxonomy
	 * sets, and the result is null when neither pass finds a member used by items. Groups are
	 * HashSets, so if several members qualify, which one is returned is not fixed.
	 */
	public ElementDecl getElementDecl(ElementDecl elem, TaxonomySet taxSet)
	{
		Set similarElemSet = (Set) elementDeclSimilarElemSetMap.get(elem);
		if (similarElemSet == null){
			return map.getElementDecl(elem, taxSet);
		}
		Iterator itr = similarElemSet.iterator();
		while (itr.hasNext()) {
			ElementDecl similar = (ElementDecl) itr.next();
			if (similar.getOwnerXMLSchema().getOwnerTaxonomySet() == taxSet){
				if (((Set)taxSetAvailableElemSetMap.get(taxSet)).contains(similar)){
					return similar;
				}
			}
		}
		// Second pass: a group member from another taxonomy set can still match if the wrapped map
		// translates it into one that items use.
		itr = similarElemSet.iterator();
		while (itr.hasNext()) {
			ElementDecl similar = (ElementDecl) itr.next();
			elem = map.getElementDecl(similar, taxSet);
			if (elem != null){
				if (((Set)taxSetAvailableElemSetMap.get(taxSet)).contains(elem)){
					return elem;
				}
			}
		}
		return null;
	}

	public String getXLinkRole(String role, TaxonomySet taxSet)
	{
		return map.getXLinkRole(role, taxSet);
	}
	
	/**
	 * If any of the new elements already has a group, all of them are added to the first such
	 * group in array order and pointed at it; for example, an existing group {A, B} plus the new
	 * elements {B, C} becomes {A, B, C}. Only that first group is extended, so a second existing
	 * group keeps its set while its overlapping element is pointed at the merged one.
	 */
	public void addSimilarElements(ElementDecl[] elems)
	{
		Set elemSet = new HashSet(elems.length);
		for (int i = 0; i < elems.length; i++) {
			elemSet.add(elems[i]);
		}
		
		for (int i = 0; i < elems.length; i++) {
			ElementDecl elem = elems[i];
			Set existSimilarSet = (Set) elementDeclSimilarElemSetMap.get(elem);
			if (existSimilarSet != null){
				existSimilarSet.addAll(elemSet);
				Iterator itr = elemSet.iterator();
				while (itr.hasNext()) {
					ElementDecl decl = (ElementDecl) itr.next();
					elementDeclSimilarElemSetMap.put(decl, existSimilarSet);
				}
				return;
			}
		}
		
		for (int i = 0; i < elems.length; i++) {
			ElementDecl elem = elems[i];
			elementDeclSimilarElemSetMap.put(elem, elemSet);			
		}
	}

	public Set getSimilarElementDecls(ElementDecl elementDecl)
	{
		Set set = (Set) elementDeclSimilarElemSetMap.get(elementDecl);
		if (set != null){
			// Returns a copy so that callers cannot change the group stored in the map.
			return new HashSet(set);
		}
		return null;
	}

	/**
	 * Only the instance root maps, to the target instance itself; every other element gives null.
	 */
	public InstanceElement getInstanceElement(InstanceElement elementInAnotherInstance,
			Instance target)
	{
		// element type 1 is the instance root
		if (elementInAnotherInstance.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT){
			return target;
		}
		return null;
	}
}
