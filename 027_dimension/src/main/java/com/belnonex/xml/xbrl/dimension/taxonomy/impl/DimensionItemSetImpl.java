/*
 * Holds a fixed list of dimension items and answers lookups over it: all items, items of one kind
 * (explicit or typed), items with one XLink role, and the single item for a given dimension
 * declaration. Declarations are matched by object identity (==), not by equals. At construction it
 * also builds a map from each explicit dimension's declaration to its default domain member
 * declaration. That map is filled only in the constructor, so getDefaultDomainMemberDecl reflects
 * the list as it stood then.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/***
 * Implementation class for the DimensionItemSet interface.
 *
 */
public class DimensionItemSetImpl implements DimensionItemSet, Serializable {

	/**
	 * The list is stored as passed in, not copied, and getDimensionItems hands out this same list.
	 */
	private DimensionItemListImpl dimensionItems;
	/**
	 * Raw map from an explicit dimension's ElementDecl to its default domain member ElementDecl;
	 * as a HashMap it matches keys by equals and hashCode, unlike the == checks in the lookup
	 * methods.
	 */
	private Map defaultMemberMap;

	public DimensionItemSetImpl(DimensionItemListImpl dimensionItems){
		this.dimensionItems = dimensionItems;
		defaultMemberMap = new HashMap();
		populateDefaultMemberMap();
	}

	public DimensionItemList getDimensionItems(){
		return dimensionItems;
	}

	public DimensionItemList getExplicitDimensionItems(){
		return getItemsByType(DimensionItemType.EXPLICIT);
	}

	public DimensionItemList getTypedDimensionItems(){
		return getItemsByType(DimensionItemType.TYPED);
	}

	/**
	 * Makes a new list in the source order. The kind is tested with ==, so every returned element
	 * has exactly that DimensionItemType.
	 */
	private DimensionItemList getItemsByType(DimensionItemType type){
		DimensionItemListImpl result = new DimensionItemListImpl();
		for(int i = 0, size = dimensionItems.size(); i < size; i++){
			DimensionItem item = (DimensionItem)dimensionItems.get(i);
			if(type == item.getType()){
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Returns the first explicit item, in list order, whose declaration is the same object as
	 * dimension and whose role equals role. A null role accepts any role. Returns null when
	 * nothing matches.
	 */
	public ExplicitDimensionItem getExplicitDimensionItem(String role, ElementDecl dimension){
		// role is optional

		if(dimension == null){
			throw new NullPointerException();
		}

		for(int i = 0, size = dimensionItems.size(); i < size; i++){
			DimensionItem item = (DimensionItem)dimensionItems.get(i);
			if(item.getType() == DimensionItemType.EXPLICIT
				&& (role == null || role.equals(((ExplicitDimensionItem)item).getXLinkRole()))
				&& dimension == item.getElementDecl()){
				return (ExplicitDimensionItem)item;
			}
		}
		return null;
	}

	/**
	 * A null role means no filter, so the call falls back to every explicit item.
	 */
	public DimensionItemList getExplicitDimensionItems(String role){
		if(role == null){
			return getExplicitDimensionItems();
		}

		DimensionItemListImpl result = new DimensionItemListImpl();
		for(int i = 0, size = dimensionItems.size(); i < size; i++){
			DimensionItem item = (DimensionItem)dimensionItems.get(i);
			if(item.getType() == DimensionItemType.EXPLICIT
				&& role.equals(((ExplicitDimensionItem)item).getXLinkRole())){
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Unlike the explicit lookup this has no role filter, so the first typed item with this
	 * declaration is returned whatever its role.
	 */
	public TypedDimensionItem getTypedDimensionItem(ElementDecl dimension){
		if(dimension == null){
			throw new NullPointerException();
		}

		for(int i = 0, size = dimensionItems.size(); i < size; i++){
			DimensionItem item = (DimensionItem)dimensionItems.get(i);
			if(item.getType() == DimensionItemType.TYPED
				&& dimension == item.getElementDecl()){
				return (TypedDimensionItem)item;
			}
		}
		return null;
	}

	/**
	 * Reads the map built at construction; returns null when no explicit item for this dimension
	 * had a non-null default.
	 */
	public ElementDecl getDefaultDomainMemberDecl(ElementDecl dimension){
		if(dimension == null){
			throw new NullPointerException();
		}

		return (ElementDecl)defaultMemberMap.get(dimension);
	}

	// Populate the map between dimension items and its default domain members.
	private void populateDefaultMemberMap(){
		// Clearing first means a repeated call rebuilds the map instead of merging into it.
		defaultMemberMap.clear();

		for(int i = 0, size = dimensionItems.size(); i < size; i++){
			DimensionItem dimensionItem = (DimensionItem)dimensionItems.get(i);
			if(dimensionItem.getType() == DimensionItemType.EXPLICIT){
				ExplicitDimensionItem item = (ExplicitDimensionItem)dimensionItem;
				// The first item in list order that has a non-null default wins; items with a null
				// default add nothing. Example: items for dimension A with defaults null, M1, M2
				// in that order give A to M1.
				if(defaultMemberMap.containsKey(item.getElementDecl())){
					continue;
				}
				if(item.getDefaultDomainMemberDecl() != null){
					defaultMemberMap.put(item.getElementDecl(), item.getDefaultDomainMemberDecl());
				}
			}
		}
	}
}
