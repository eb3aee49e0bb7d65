/*
 * Extends the library TypeSorter to order schema components by the type they refer to: first by
 * ElementDeclListCreator's kind order, then by the type's namespace, then by its local name. For
 * element and attribute declarations the type is their declared type; for a derived type it is its
 * base type. When an EditorView is set and shows qualified names as prefixes, a namespace with a
 * mapped prefix is replaced by that prefix, so the namespace step compares prefixes instead of
 * URIs.
 */
package com.belnonex.xml.xbrl.swing.xwand.modelcreate;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

/**
 * 型名による比較用のソート。
 */
public class TypeSorter extends com.belnonex.xml.xbrl.util.xwand.modelcreate.TypeSorter  implements EditorViewHolder {

	/**
	 * Null until setEditorView is called; each prefix lookup checks for null and then keeps the
	 * namespace URI.
	 */
	private EditorView editorView = null;

	public int compare(Object o1, Object o2) {
		// 種類で比較
		int o1_order = ElementDeclListCreator.getSchemaComponentOrder(o1);
		int o2_order = ElementDeclListCreator.getSchemaComponentOrder(o2);
		if(o1_order != o2_order) {
			// Components of different kinds never reach the type comparison.
			return o1_order < o2_order ? -1 : 1;
		}
		
		// namespace(prefix)で比較。無ければnull
		String o1_prefix = StringUtils.getNonNullString(this.getPrefix(o1));
		String o2_prefix = StringUtils.getNonNullString(this.getPrefix(o2));
		String o1_localName = StringUtils.getNonNullString(this.getLocalName(o1));
		String o2_localName = StringUtils.getNonNullString(this.getLocalName(o2));
		
		// 比較
		int retVal = o1_prefix.compareTo(o2_prefix);
		if(retVal == 0) {
			// Local names only break ties between equal prefixes: with both prefixes xbrli,
			// monetaryItemType sorts before stringItemType; with prefixes a and b the local names
			// are not looked at.
			return o1_localName.compareTo(o2_localName);
		}
		return retVal;
	}
	
	/**
	 * 要素のnamespaceを取得し、EditorViewが設定されている場合はプレフィックスに置き換えます。
	 * 
	 * @param decl 要素
	 * 
	 * @return タイプのnamespace。見つからない場合はnull。
	 */
	private String typePrefix(ElementDecl decl) {
		// namespaceを求める
		String namespace = decl.getTypeNamespaceURI();
		
		// EditorViewが指定されている場合
		if(editorView != null && editorView.getQNameView() == EditorView.QNAME_VIEW_PREFIX
			&& editorView.getNamespacePrefix(namespace) != null) {
			// The prefix replaces the URI only in prefix view mode and only when the namespace has
			// a mapped prefix; an unmapped namespace keeps its URI, so within one sort some
			// objects compare by prefix and others by URI.
			return editorView.getNamespacePrefix(namespace);
		}
		
		return namespace;
	}
	
	/**
	 * 要素のnamespaceを取得し、EditorViewが設定されている場合はプレフィックスに置き換えます。
	 * 
	 * @param decl 要素
	 * 
	 * @return タイプのnamespace。見つからない場合はnull。
	 */
	private String typePrefix(AttrDecl decl) {
		// namespaceを求める
		String namespace = decl.getTypeNamespaceURI();
		
		// EditorViewが指定されている場合
		if(editorView != null && editorView.getQNameView() == EditorView.QNAME_VIEW_PREFIX
			&& editorView.getNamespacePrefix(namespace) != null) {
			return editorView.getNamespacePrefix(namespace);
		}
		
		return namespace;
	}
	
	/**
	 * ベースタイプのnamespaceを取得し、EditorViewが設定されている場合はプレフィックスに置き換えます。
	 * 
	 * @param decl タイプ
	 * 
	 * @return namespace。見つからない場合はnull。
	 */
	private String basePrefix(DerivedType decl) {
		// namespaceを求める
		String baseNamespace = decl.getBaseNamespaceURI();
		
		// EditorViewが指定されている場合
		if(editorView != null && editorView.getQNameView() == EditorView.QNAME_VIEW_PREFIX
			&& editorView.getNamespacePrefix(baseNamespace) != null) {
			// Same rule as typePrefix, applied to the namespace of the type this type derives
			// from.
			return editorView.getNamespacePrefix(baseNamespace);
		}
		
		return baseNamespace;
	}
	
	/**
	 * プロパティ editorView を設定します。
	 * 
	 * @param editorView The editorView to set.
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
	
	/**
	 * プロパティ editorView を取得します。
	 * 
	 * @return Returns the editorView.
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * オブジェクトのprefixを取得します。
	 * 
	 * @param o オブジェクト
	 * 
	 * @return prefix
	 * 
	 */
	protected String getPrefix(Object o) {
		if(o instanceof ElementDecl){
			ElementDecl decl = (ElementDecl) o;
			return this.typePrefix(decl);
		}else if(o instanceof AttrDecl){
			AttrDecl decl = (AttrDecl) o;
			return this.typePrefix(decl);
		}else if(o instanceof DerivedType){
			DerivedType type = (DerivedType)o;
			return this.basePrefix(type);
		}
		// Any other component has no type namespace; compare turns this null into a non-null
		// string, so such components tie on this step.
		return null;		
	}

	/**
	 * オブジェクトのLocalNameを取得します。
	 * 
	 * @param o オブジェクト
	 * 
	 * @return LocalName
	 * 
	 */
	protected String getLocalName(Object o) {
		if(o instanceof ElementDecl){
			ElementDecl decl = (ElementDecl) o;
			return decl.getTypeLocalName();
		}else if(o instanceof AttrDecl){
			AttrDecl decl = (AttrDecl) o;
			return decl.getTypeLocalName();
		}else if(o instanceof DerivedType){
			DerivedType type = (DerivedType)o;
			return type.getBaseLocalName();
		}
		return null;		
	}

}
