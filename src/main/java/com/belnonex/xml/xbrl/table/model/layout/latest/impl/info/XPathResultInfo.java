/*
 * Holds the outcome of one XPath evaluation: the resulting items as an array, the evaluation
 * context and data model manager used, and status flags. One constructor records a failure with no
 * items and success false; one drains an iterator into the array; one copies a given array. getIte
 * hands out a new iterator on each call, so a stored result can be read many times.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

public class XPathResultInfo {

		/**
		 * Set only through hasParameter(boolean) and independent of isParameter, which the
		 * constructors fix.
		 */
		private boolean hasParameter = false;

		// XPath式の評価結果
		private Item[] items;

		private XBRLFunctionExprContext evalContext;
		private XPath2DataModelManager manager;

		private boolean isParameter = false;

		/**
		 * Every constructor leaves it false; only setCash changes it.
		 */
		private boolean isCash = false;
		/**
		 * Stays true unless the failure constructor is used.
		 */
		private boolean success = true;

		private boolean refParamResolveFailed = false;

		/**
		 * <p>評価結果を持たない(失敗した)結果情報を構築する
		 *
		 * </p>
		 *
		 * @param evalContext
		 * @param manager
		 * @param isParameter
		 */
		public XPathResultInfo( XBRLFunctionExprContext evalContext, XPath2DataModelManager manager, boolean isParameter, boolean refParamResolveFailed ){

			// items stays null, so getIte yields the shared empty iterator, getItemList an empty
			// list and getItemArray null.
			this.evalContext = evalContext;
			this.manager = manager;
			this.isParameter = isParameter;

			isCash = false;

			success = false;

			this.refParamResolveFailed = refParamResolveFailed;
		}

		/**
		 * @param evalContext
		 * @param manager
		 * @param isParameter
		 * @param itr 選択ノード・パラメータなどの評価結果
		 * @throws XPathException
		 */
		public XPathResultInfo( ItemIterator itr, XBRLFunctionExprContext evalContext, XPath2DataModelManager manager, boolean isParameter, boolean refParamResolveFailed ) throws XPathException {

			this.evalContext = evalContext;
			this.manager = manager;

			// Consumes the whole iterator; an XPathException from it propagates out of the
			// constructor.
			createArray(itr);

			this.isParameter = isParameter;

			isCash = false;

			this.refParamResolveFailed = refParamResolveFailed;
		}

		/**
		 * success stays true; a null items array throws NullPointerException at the length read.
		 */
		public XPathResultInfo( Item[] items, XBRLFunctionExprContext evalContext, XPath2DataModelManager manager, boolean isParameter, boolean refParamResolveFailed ){

			this.evalContext = evalContext;
			this.manager = manager;

			this.isParameter = isParameter;

			// Copying the array means later changes to the caller's array do not alter this
			// result; the items themselves are shared.
			this.items = new Item[items.length];
			for( int i = 0, length = items.length; i < length; i++ ){
				this.items[i] = items[i];
			}

			this.refParamResolveFailed = refParamResolveFailed;
		}

		public ItemIterator getIte(){

			// A failed result has null items and gets the shared empty iterator; otherwise each
			// call gets a fresh iterator from the start.
			if( items != null ){
				return new ArrayItemIterator( items );
			}

			else {
				return NullItemIterator.getInstance();
			}
		}

		public XBRLFunctionExprContext getEvalContext() {
			return evalContext;
		}

		public XPath2DataModelManager getManager() {
			return manager;
		}

		public List<Item> getItemList(){

			List<Item> result = new ArrayList<Item>();

			// Treats null items as zero length, so a failed result gives an empty list rather than
			// throwing.
			for( int i = 0, length = ( items != null ? items.length : 0 ); i < length; i++ ){
				result.add( items[i] );
			}

			return result;
		}

		private void createArray( ItemIterator ite ) throws XPathException {

			List<Item> itemList = new ArrayList<Item>();

			Item item = null;

			// The iterator signals its end by returning null.
			while( (item = ite.next()) != null ){
				itemList.add( item );
			}

			items = new Item[itemList.size()];
			for( int i = 0, length = items.length; i < length; i++ ){
				items[i] = itemList.get( i );
			}
		}

		/**
		 * Returns the internal array itself, so changes to it change this result; it is null for a
		 * failed result.
		 */
		public Item[] getItemArray(){
			return items;
		}

		/**
		 * <p>他に parameter ( 評価結果 ) を参照している場合は true になる
		 *
		 * </p>
		 *
		 * @return
		 */
		public boolean isParameter(){
			return isParameter;
		}

		/**
		 * <p>selectStructureExpressionによる評価の際に、他に parameter ( 評価結果 ) を参照しているかを設定する
		 *
		 * </p>
		 *
		 * @param hasParamFlag
		 */
		public void hasParameter( boolean hasParamFlag ) {
			hasParameter = hasParamFlag;
		}

		/**
		 * selectStructureExpressionによる評価の際に、他に parameter ( 評価結果 ) を参照している場合に true になる
		 *
		 * @return
		 */
		public boolean hasParameter() {
			return hasParameter;
		}

		public boolean isCash(){
			return isCash;
		}

		public void setCash( boolean cash ) {
			isCash = cash;
		}

		public boolean isSuccess(){
			return success;
		}

		public boolean refParamResolveFailed(){
			return refParamResolveFailed;
		}
}
