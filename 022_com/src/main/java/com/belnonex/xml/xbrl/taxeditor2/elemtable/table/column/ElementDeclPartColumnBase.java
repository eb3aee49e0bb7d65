/*
 * Base for element-table columns that show one part of a reference link attached to an element
 * declaration. The link role, arcrole, reference role and part QName are all held in one
 * ReferenceLinkResolver, so the constructor's setters and every getter read and write that shared
 * object rather than fields of their own. Subclasses supply only the title; the column name, ID
 * and tooltip are built from the title plus the resolver's settings. getColumnName and
 * getColumnToolTipText format the part QName through getEditorView(), so an editor view must be
 * available whenever a part local name is set.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/** タクソノミ要素スキーマの宣言(xsd:element)の箇条リンクの情報のパーツの情報の列<br>
 *
 * <br>
 */
public abstract class ElementDeclPartColumnBase
	extends ElementDeclListCommandTableColumn
	implements TaxonomyEditabilityHolder, EditorViewHolder
{
	/**
	 * Holds every role and part setting of the column; subclasses also query reference infos for a
	 * declaration through it.
	 */
	protected ReferenceLinkResolver m_rlResolver = new ReferenceLinkResolver();
	protected ReferenceLinkOperator m_refLinkOperator;	// 参照リンクの操作者
	/**
	 * Used by subclasses as the owner component of the message dialogs they show.
	 */
	protected Component m_parent;						// 親コンポーネント
	/** コンストラクタ<br>
	 *
	 * @param	xLinkRole	箇条リンクのロール<br>
	 * @param	arcrole		記事リンクのロール<br>
	 * @param	role		リソースの役割<br>
	 * @param	partNamespaceURI	パーツのネームスペースの URI<br>
	 * @param	partLocalName		パーツのローカル名<br>
	 * @param	parent	親コンポーネント<br>
	 * @param	refLinkOperator	参照リンクの操作者<br>
	 */
	public ElementDeclPartColumnBase(
		String xLinkRole,
		String arcrole,
		String role,
		String partNamespaceURI,
		String partLocalName,
		Component parent,
		ReferenceLinkOperator refLinkOperator
	) {
		init();
		setXLinkRole(xLinkRole);
		setArcrole(arcrole);
		setReferenceRole(role);
		setPart(partNamespaceURI, partLocalName);
		m_parent = parent;
		m_refLinkOperator = refLinkOperator;
	}
	/** 初期化する<br>
	 *
	 */
	protected final void init() {
	}
	public final String getXLinkRole() {
		return m_rlResolver.getXLinkRole();
	}
	public final void setXLinkRole(String xLinkRole) {
		m_rlResolver.setXLinkRole(xLinkRole);
	}
	public final String getArcrole() {
		return m_rlResolver.getArcrole();
	}
	public final void setArcrole(String arcrole) {
		m_rlResolver.setArcrole(arcrole);
	}
	public final String getReferenceRole() {
		return m_rlResolver.getReferenceRole();
	}
	public final void setReferenceRole(String referenceRole) {
		m_rlResolver.setReferenceRole(referenceRole);
	}
	public final String getPartNamespaceURI() {
		return m_rlResolver.getPartNamespaceURI();
	}
	public final String getPartLocalName() {
		return m_rlResolver.getPartLocalName();
	}
	public final void setPart(String partNamespaceURI, String partLocalName) {
		m_rlResolver.setPart(partNamespaceURI, partLocalName);
	}
	/** パーツ要素の宣言を取得する<br>
	 * 
	 * @param	taxonomySet	タクソノミ集合<br>
	 * @return	パーツ要素の宣言<br>
	 */
	public final ElementDecl getPartElementDecl(TaxonomySet taxonomySet) {
		String partNamespaceURI = getPartNamespaceURI();
		String partLocalName = getPartLocalName();
		// Both halves of the part QName must be set; if either is null the taxonomy set is not
		// consulted and null is returned.
		if( partNamespaceURI != null && partLocalName != null ) {
			return taxonomySet.getElementDecl(partNamespaceURI, partLocalName);
		}
		return null;
	}
	// ----------------------------------------------------------------------
	//	implementation of the ElementDeclListCommandTableColumn
	// ----------------------------------------------------------------------
	/** 列名を取得する<br>
	 *
	 * @return	列名<br>
	 */
	public final String getColumnName() {
		EditorView editorView = getEditorView();
		// Roles are shortened with XWandUtils.getShortName for display; null or empty results are
		// dropped just below.
		String xLinkRole = XWandUtils.getShortName(m_rlResolver.getXLinkRole());
		String role = XWandUtils.getShortName(m_rlResolver.getReferenceRole());
		String partNamespaceURI = m_rlResolver.getPartNamespaceURI();
		String partLocalName = m_rlResolver.getPartLocalName();
		List desc = new ArrayList();
		if( xLinkRole != null && xLinkRole.length() > 0 ) {
			desc.add(xLinkRole);
		}
		if( role != null && role.length() > 0 ) {
			desc.add(role);
		}
		// Only the local name is checked, so a part with a null namespace URI is still formatted
		// through getQName.
		if( partLocalName != null ) {
			desc.add(editorView.getQName(partNamespaceURI, partLocalName));
		}
		String[] strs = new String[desc.size()];
		desc.toArray(strs);
		// Example: title T, a shortened link role A, no reference role and part QName p:x give "T
		// (A, p:x)"; with nothing set, the bare title is returned.
		if( strs.length > 0 ) {
			return new StringBuffer()
				.append(getTitle())	// ABSTRACT
				.append(" (")
				.append(StringUtils.join(strs,", "))
				.append(')')
				.toString();
		}
		return getTitle();	// ABSTRACT
	}
	/** IDを取得する<br>
	 *
	 * @return	ID<br>
	 */
	public final String getColumnId() {
		// Unlike the display name, the ID uses all five settings, including arcrole and namespace
		// URI, each null replaced by a non-null string; for title T and values a, b, c, n, x the
		// result is "T (a|b|c|n|x)".
		String xLinkRole = StringUtils.getNonNullString(m_rlResolver.getXLinkRole());
		String arcrole = StringUtils.getNonNullString(m_rlResolver.getArcrole());
		String role = StringUtils.getNonNullString(m_rlResolver.getReferenceRole());
		String partNamespaceURI = StringUtils.getNonNullString(m_rlResolver.getPartNamespaceURI());
		String partLocalName = StringUtils.getNonNullString(m_rlResolver.getPartLocalName());
		List desc = new ArrayList();
		desc.add(xLinkRole);
		desc.add(arcrole);
		desc.add(role);
		desc.add(partNamespaceURI);
		desc.add(partLocalName);
		String[] strs = new String[desc.size()];
		desc.toArray(strs);
		return new StringBuffer()
			.append(getTitle())	// ABSTRACT
			.append(" (")
			.append(StringUtils.join(strs,"|"))
			.append(')')
			.toString();
	}
	/**
	 * Base label that getColumnName and getColumnId wrap with the role and part details.
	 */
	protected abstract String getTitle();
	/** ツールチップテキストを取得する<br>
	 *
	 * @return	ツールチップテキスト<br>
	 */
	public final String getColumnToolTipText() {
		EditorView editorView = getEditorView();
		String partNamespaceURI = m_rlResolver.getPartNamespaceURI();
		String partLocalName = m_rlResolver.getPartLocalName();
		// The QName is only built when a local name is set, which is also the only case where the
		// editor view is used.
		String partQName = partLocalName != null ? editorView.getQName(partNamespaceURI, partLocalName) : null;
		// One HTML table row is added per non-null setting; roles appear here in full, not
		// shortened as in the column name.
		String tooltip = "<html><table border=\"1\" cellpadding=\"1\">";
		if( getXLinkRole() != null ) {
			tooltip += "<tr><td>XLink Role</td><td>" + getXLinkRole() + "</td></tr>";
		}
		if( getArcrole() != null ) {
			tooltip += "<tr><td>Arcrole</td><td>" + getArcrole() + "</td></tr>";
		}
		if( getReferenceRole() != null ) {
			tooltip += "<tr><td>Reference Role</td><td>" + getReferenceRole() + "</td></tr>";
		}
		if( partQName != null ) {
			tooltip += "<tr><td>Part</td><td>" + partQName + "</td></tr>";
		}
		tooltip += "</table></html>";
		return tooltip;
	}
	/** 値が複数であるかの判定をする<br>
	 *
	 * @param	elementDecl	要素宣言<br>
	 * @return	値が複数である場合は true、そうでない場合は false<br>
	 *
	 */
	public final boolean hasMultipleValues(ElementDecl elementDecl) {
		// 文書更新に関する情報を設定する
		m_rlResolver.setTaxonomyEditability(null);
		// 参照情報
		ReferenceLinkResolver.ReferenceInfo[] refInfos = m_rlResolver.getReferenceInfos(elementDecl);
		// 参照が１つの場合はパーツの数で判定する
		if( refInfos.length == 1 ) {
			// With exactly one reference the answer depends on its parts: 2 parts give true, 1
			// gives false. With zero references the result is false, with two or more it is true.
			return refInfos[0].getParts().length > 1;
		}
		return refInfos.length > 1;
	}
	
}
