/*
 * Restricts the attribute list of a numeric item. The no-namespace attributes contextRef, unitRef,
 * precision and decimals are reported valid yet not settable here, and every other name is decided
 * by ItemAttrListImpl.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import java.util.HashSet;

/**
 * AttrListOwner が数値データ項目であるAttrList。
 */
public final class NumericItemAttrListImpl extends ItemAttrListImpl {
	
	private static final long	serialVersionUID	= 1820192805651379723L;
	
	/**
	 * Filled once in the static block and not changed afterwards; both sets hold the same four
	 * names.
	 */
	private static final HashSet unsettableAttrs;
	private static final HashSet validAttrs;
	
	// NumericItemが持つ項目をセット
	static {
		unsettableAttrs = new HashSet();
		unsettableAttrs.add( "contextRef" );
		unsettableAttrs.add( "unitRef" );
		unsettableAttrs.add( "precision" );
		unsettableAttrs.add( "decimals" );
		
		validAttrs = new HashSet();
		validAttrs.add( "contextRef" );
		validAttrs.add( "unitRef" );
		validAttrs.add( "precision" );
		validAttrs.add( "decimals" );
	}
	
	
	/**
	 *	コンストラクター。
	 *
	 * @param owner
	 */
	public NumericItemAttrListImpl( NumericItemImpl owner ) {
		super( owner );
	}
	
	
	/**
	 *	属性が設定可能な属性かチェックする。
	 *
	 *  @param namespaceURI
	 *  @param localName
	 *
	 *  @return 設定可能な場合はtrue
	 */
	public boolean isSettableAttribute( String namespaceURI, String localName ) {
		// Example: ("", "decimals") returns false here, while ("", "foo") or a namespaced
		// "decimals" is passed to the superclass.
		if( isEmpty( namespaceURI ) && localName != null && unsettableAttrs.contains( localName ) ){
			return false;
		} else {
			return super.isSettableAttribute( namespaceURI, localName );
		}
	}
	
	
	/**
	 *	指定した属性が有効かどうか判定する。
	 *
	 *  @param namespaceURI
	 *  @param localName
	 *
	 *  @return 有効な場合はtrue
	 */
	public boolean isValidAttribute( String namespaceURI, String localName ) {
		if( isEmpty( namespaceURI ) && localName != null && validAttrs.contains( localName ) ){
			return true;
		} else {
			return super.isValidAttribute( namespaceURI, localName );
		}
	}
	
}
