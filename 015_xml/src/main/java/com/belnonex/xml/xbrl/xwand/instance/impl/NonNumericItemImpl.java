/*
 * Represents a non-numeric XBRL item. The constructors reject any element declaration that is not
 * a non-numeric item declaration. Language and user attributes live in a UnCommonInfo_nnItem that
 * is only allocated when needed and is reached through getNnInfo. setLanguage may normalize the
 * value through the validator before handing it to setLang, and getUserAttrs creates the attribute
 * list on first request. Both equality methods require getElementType 3 and then combine the other
 * item's c_equals with x_equals.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

/**
 * 非数値データ項目の実装クラス。
 */
public final class NonNumericItemImpl extends ItemImpl implements NonNumericItem {
	
	private static final long	serialVersionUID	= -5056959555331455719L;

	
	/**
	 *	コンストラクター。
	 */
	public NonNumericItemImpl( Instance instance, ElementDecl elementDecl ) {
		// Casts to ElementDeclInt, so the declaration passed must implement it; supplies true and
		// no ValidationInfo to the full constructor.
		this( instance, (ElementDeclInt)elementDecl, true, null );
	}
	
	
	/**
	 *	コンストラクター。
	 */
	public NonNumericItemImpl( Instance instance, ElementDeclInt elementDecl,
	                           boolean isNumericItemElement, ValidationInfo vinfo ) {
		super( instance, elementDecl, isNumericItemElement, vinfo );
		
		// Runs after the superclass constructor and throws unless the declaration is an item
		// declaration and not a numeric one.
		if( !elementDecl.isItemDecl( isNumericItemElement, vinfo ) || elementDecl.isNumericItemDecl( isNumericItemElement, vinfo ) ) {
			throw new XBRLDataException( 4104, null, null );
		}
	}
	
	
	/**
	 *	言語を取得する。
	 */
	public String getLanguage() {
		return getLang();
	}
	
	
	/**
	 *	言語を指定する。
	 */
	public void setLanguage( String language ) {
		XBRLValidator   validator = getValidator();
		XBRLDataProperties dataProps = getDataProperties();
		String          normalizedLanguage;
		
		// With no validator the argument is stored as given. Otherwise it is replaced by the
		// interned normalized value only when validate returns non-null and value normalization is
		// enabled.
		if( validator != null ) {
			normalizedLanguage = validator.validate( language, "http://www.w3.org/2001/XMLSchema", "language" );
			
			if( normalizedLanguage != null && dataProps.isNormalizeValueEnabled() ) {
				language = Utils.intern( normalizedLanguage );
			}
		}
		setLang( language );
	}
	
	
	/**
	 *	任意属性を保持しているか判定する。
	 */
	public final synchronized boolean hasUserAttrs() {
		// False both when no list was ever created and when the created list has no entries.
		return getAttrList() != null && getAttrList().getLength() > 0;
	}
	
	
	/**
	 *	任意属性の UserAttrList を取得する。
	 */
	public final synchronized UserAttrList getUserAttrs() {
		// The list is created only when first asked for; synchronized so concurrent callers do not
		// each install a separate list.
		if( getAttrList() == null ) {
			setAttrList( new NonNumericItemAttrListImpl( this ) );
		}
		return getAttrList();
	}
	
	
	/**
	 *	このインスタンスと与えられたインスタンスが意味的に等しいか判定する。
	 * @param comp 比較対象のインスタンス
	 * @return 意味的に等しい場合は true、異なる場合は false。
	 */
	public boolean s_equals( UserElement comp ) {
		return s_equals( comp, null );
	}
	
	
	/**
	 *	このインスタンスと与えられたインスタンスが意味的に等しいか判定する。
	 * @param comp 比較対象のインスタンス
	 * @param aligns 対応付け情報
	 * @return 意味的に等しい場合は true、異なる場合は false。
	 */
	public boolean s_equals( UserElement comp, Map aligns ) {
		// 3 is what getElementType returns for this class, so null or any other element kind is
		// unequal before the cast.
		if( comp == null || comp.getElementType() != 3 ) {
			return false;
		}
		NonNumericItem other = (NonNumericItem)comp;
		
		// The other item's c_equals is asked about this one first, then x_equals with false;
		// v_equals differs only by passing true.
		if( !other.c_equals( this, aligns ) ) {
			return false;
		}
		if( !x_equals( other, false ) ) {
			return false;
		}
		return true;
	}
	
	
	/**
	 *	このインスタンスと指定した項目インスタンスが値として一致するか判定する。
	 * @param comp 項目インスタンス
	 * @return 値が一致する場合は true、そうでなければ false。
	 */
	public boolean v_equals( Item comp ) {
		return v_equals( comp, null );
	}
	
	
	/**
	 * このインスタンスと指定した項目インスタンスが値として一致するか判定する。
	 * @param comp 項目インスタンス
	 * @param aligns 対応付け情報
	 * @return 値が一致する場合は true、そうでなければ false。
	 */
	public boolean v_equals( Item comp, Map aligns ) {
		if( comp == null || comp.getElementType() != 3 ) {
			return false;
		}
		return comp.c_equals( this, aligns ) && x_equals( comp, true );
	}
	
	
	/**
	 *	インスタンスの種類を示す値を取得する。
	 */
	public short getElementType() {
		return 3;
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// extended (protected)
	// ----------------------------------------------------------------------------------------------
	
	protected UnCommonInfo createUnCommonInfo() {
		// The private getters cast the stored extra info to UnCommonInfo_nnItem, so this must keep
		// returning that subclass.
		return new UnCommonInfo_nnItem();
	}
	
	
	// ----------------------------------------------------------------------------------------------
	// private
	// ----------------------------------------------------------------------------------------------
	
	private static class UnCommonInfo_nnItem extends UnCommonInfo {
		private static final long	serialVersionUID	= -7595090212566440050L;
		
		private String   lang;
		private UserAttrList m_atts;
	}
	
	
	private String getLang() {
		UnCommonInfo_nnItem uci = getNnInfo( false );
		return ( uci != null ) ? uci.lang : null;
	}
	
	
	/**
	 * Extra info is allocated only to store a non-null value; if it already exists, the value,
	 * even null, overwrites the field. For example, setLang(null) on a fresh item allocates
	 * nothing and getLang still returns null.
	 */
	private void setLang( String lang ) {
		UnCommonInfo_nnItem uci = getNnInfo( false );
		if( uci != null ) {
			uci.lang = lang;
			return;
		}
		if( lang != null ) {
			getNnInfo( true ).lang = lang;
		}
	}
	
	
	private UserAttrList getAttrList() {
		UnCommonInfo_nnItem uci = getNnInfo( false );
		return ( uci != null ) ? uci.m_atts : null;
	}
	
	
	/**
	 * Same rule as setLang: a null list never forces allocation.
	 */
	private void setAttrList( UserAttrList attrList ) {
		UnCommonInfo_nnItem uci = getNnInfo( false );
		if( uci != null ) {
			uci.m_atts = attrList;
			return;
		}
		if( attrList != null ) {
			getNnInfo( true ).m_atts = attrList;
		}
	}
	
	
	/**
	 * false only looks up existing info and may return null; true allocates it when absent.
	 */
	private final UnCommonInfo_nnItem getNnInfo( boolean alloc ) {
		return (UnCommonInfo_nnItem)getUnCommonInfo( alloc );
	}
}
