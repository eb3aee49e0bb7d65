/*
 * Holds the item sequence of one XPath evaluation, together with the evaluation context and data
 * model manager used to produce it. There are three constructors. One records a failed evaluation
 * with no items, and success is false. One drains an ItemIterator into an array. One copies a
 * given item array. Callers read the items as an iterator, a list or the raw array, and set the
 * parameterFound and cash flags afterwards.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

public class XPathResultInfo {

	/**
	 * Null only after the item-less constructor. getItemList treats null as empty, and
	 * getItemArray returns it as is.
	 */
	private Item[] items;
    private XBRLFunctionExprContext evalContext ;
    private XPath2DataModelManager manager ;
    /**
     * Set only through hasParameter(boolean), which overloads the getter's name.
     */
    private boolean parameterFound = false;
    private boolean parameter = false;
    /**
     * Starts false after every constructor and changes only through setCash.
     */
    private boolean cash = false;
    /**
     * True by default; only the item-less constructor sets it to false.
     */
    private boolean success = true;
    
    /**
     * A result without items: success is false and items stays null, so getItemList returns an
     * empty list.
     */
    public XPathResultInfo(XBRLFunctionExprContext xBRLFunctionExprContext, 
    		   XPath2DataModelManager manager, 
	           boolean isParam){
    	
    	this.evalContext = xBRLFunctionExprContext;
    	this.manager = manager;
    	this.parameter = isParam;
    	this.cash = false;
		this.success = false;
    }

    /**
     * Reads the iterator to its end. An XPathException from next propagates, so no object is
     * built.
     */
    public XPathResultInfo(ItemIterator iterator, 
    		   XBRLFunctionExprContext evalContext, 
    		   XPath2DataModelManager manager, 
    		   boolean isParam) throws XPathException {

    	this.evalContext = evalContext;
    	this.manager = manager;
    	this.loadItems(iterator);
    	this.parameter = isParam;
    	this.cash = false;
	}

	public XPathResultInfo(Item[] resultItems
			                , XBRLFunctionExprContext evalContext
			                , XPath2DataModelManager manager
			                , boolean isParam) {
    	this.evalContext = evalContext;
    	this.manager = manager;
    	this.parameter = isParam;
    	// A shallow copy, so later changes to the caller's array do not reach this result. An
    	// empty array gives zero items.
    	this.items = new Item[resultItems.length]; 
    	for ( int i=0, l=resultItems.length; i<l; i++ ){
    		this.items[i] = resultItems[i]; 
    	}

	}

	public ItemIterator getIte() {
    	
    	// Each call makes a new iterator over the same array, so the items can be walked more than
    	// once.
    	ItemIterator iterator = new ArrayItemIterator(items);
		return iterator;
	
	}

    public XBRLFunctionExprContext getEvalContext() {

    	return this.evalContext;

    }

    public XPath2DataModelManager getManager() {

    	return this.manager;

    }

	/**
	 * A fresh list on each call; for example, three stored items give a three-element list, and a
	 * null array gives an empty list.
	 */
	public List<Item> getItemList() {
		List<Item> itemList = new ArrayList<Item>();
		for ( int i=0, l=(this.items != null ? this.items.length : 0); i<l; i++ ){
			itemList.add(this.items[i]);
		}
		return itemList;
	}

    private void loadItems(ItemIterator iterator) throws XPathException {

     	List<Item> list = new ArrayList<Item>();
    	Item item = null;
    	// The iterator signals its end by returning null.
    	while ( (item = iterator.next()) != null ){
    		list.add(item);
     	}
    	this.items = new Item[list.size()];
    	for ( int i=0, l=this.items.length; i<l; i++){
    		this.items[i] = list.get(i);
    	}

	}

	/**
	 * Returns the stored array itself, so writes through it change this result.
	 */
	public Item[] getItemArray(){	
		return this.items;
	}

	public boolean isParameter() {

		return this.parameter;

	}

	public void hasParameter(boolean b) {

		this.parameterFound = b;

	}

	public boolean hasParameter() {

		return this.parameterFound;

	}

	public boolean isCash() {
		return cash;
	}

  	public void setCash(boolean cash) {
		this.cash = cash;
	}

	public boolean isSuccess() { return success; }

}
