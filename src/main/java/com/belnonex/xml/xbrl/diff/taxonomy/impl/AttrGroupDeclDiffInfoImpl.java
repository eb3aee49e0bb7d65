/*
 * Compares two attribute group declarations and, when asked, carries one side's declaration over
 * into the other schema. The constructor fills several lazily cached results: the name change, the
 * child diffs for contained attribute declarations and attribute group references, and the
 * wildcard-attribute diff. isModified combines these with OR. updateAddedRemoved finds the pair of
 * enclosing schemas through the parent diff chain, then either copies a declaration into one
 * schema with addAttrGroupDecl and a TaxonomySetImporter, or removes it from the other.
 * getChildren exposes a schema's declarations as a list.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;

import java.util.List;

/**
 * AttributeGroupDeclaration差分情報。
 */
public final class AttrGroupDeclDiffInfoImpl extends XBRLDiffInfoImpl implements
		AttrGroupDeclDiffInfo {

	public AttrGroupDeclDiffInfoImpl(
			final TaxonomySetDiffInfo taxonomySetDiffInfo,
			final DiffInfo parentDiffInfo, final AttrGroupDecl attrGroupDecl1,
			final AttrGroupDecl attrGroupDecl2, final InnerInformation inInfo,
			final DiffOption option) {
		// The base constructor has to run first so that getFirstObject and getSecondObject return
		// the two declarations read by the getters below.
		super(taxonomySetDiffInfo, parentDiffInfo, attrGroupDecl1, attrGroupDecl2, inInfo, option);
		// prepare DiffInfo from descendants.
		this.isNameModified();
		this.getAttrDeclDiffInfoList();
		this.getAttrGroupRefDiffInfoList();
		this.getAnyAttrDiffInfo();
	}

	public AttrGroupDecl getFirstAttrGroupDecl() {
		return (AttrGroupDecl) this.getFirstObject();
	}

	public AttrGroupDecl getSecondAttrGroupDecl() {
		return (AttrGroupDecl) this.getSecondObject();
	}

	/**
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#isModified()
	 */
	@Override
	protected boolean isModified() {
		// A null cache means not yet computed, and the result is fixed after the first call. For
		// example, equal names, empty attribute and reference diff lists and a differing wildcard
		// still give true, because getAnyAttrDiffInfo then returns non-null.
		if (this.modified == null) {
			this.modified = Boolean.valueOf(this.isNameModified()
					|| this.getAttrDeclDiffInfoList().size() > 0
					|| this.getAttrGroupRefDiffInfoList().size() > 0
					|| this.getAnyAttrDiffInfo() != null);
		}
		return this.modified.booleanValue();
	}

	/**
	 * nameの差分を確認する
	 */
	public boolean isNameModified() {
		if (this.nameModified == null) {
			final AttrGroupDecl attrGroupDecl1 = this.getFirstAttrGroupDecl();
			final AttrGroupDecl attrGroupDecl2 = this.getSecondAttrGroupDecl();
			// When isTargetClass rejects the pair, the name counts as unchanged instead of being
			// compared.
			if (isTargetClass(attrGroupDecl1, attrGroupDecl2)) {
				this.nameModified = Boolean.valueOf(!DiffUtils.equals(
						attrGroupDecl1.getName(), attrGroupDecl2.getName()));
			} else {
				this.nameModified = Boolean.FALSE;
			}
		}
		return this.nameModified.booleanValue();
	}

	// //////////////////////////////////////////////////////////////////////////////
	// 要素リストに対する差分情報を生成するメソッド群

	/**
	 * AttributeDeclaration差分リストを返す
	 * @return AttrDeclList差分リスト
	 */
	public DiffInfoList getAttrDeclDiffInfoList() {
		if (this.attrDeclDiffInfoList == null) {
			// The empty default is stored before the check, so a rejected pair still leaves a
			// non-null cache and the lookup is not repeated.
			this.attrDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;

			final AttrGroupDecl attrGroupDecl1 = this.getFirstAttrGroupDecl();
			final AttrGroupDecl attrGroupDecl2 = this.getSecondAttrGroupDecl();
			if (isTargetClass(attrGroupDecl1, attrGroupDecl2)) {
				this.attrDeclDiffInfoList = this.diffAttrDecls(attrGroupDecl1
						.getAttrDecls(), attrGroupDecl2.getAttrDecls());
			}
		}
		return this.attrDeclDiffInfoList;
	}

	/**
	 * AttributeGroupRef差分リストを返す。
	 * @return AttrGroupRefList差分リスト
	 */
	public DiffInfoList getAttrGroupRefDiffInfoList() {
		if (this.attrGroupRefDiffInfoList == null) {
			this.attrGroupRefDiffInfoList = EMPTY_DIFF_INFO_LIST;

			final AttrGroupDecl attrGroupDecl1 = this.getFirstAttrGroupDecl();
			final AttrGroupDecl attrGroupDecl2 = this.getSecondAttrGroupDecl();
			if (isTargetClass(attrGroupDecl1, attrGroupDecl2)) {
				this.attrGroupRefDiffInfoList =
						this.diffAttrGroupRefs(attrGroupDecl1
								.getAttrGroupRefs(), attrGroupDecl2
								.getAttrGroupRefs());
			}

		}
		return this.attrGroupRefDiffInfoList;
	}

	/**
	 * AnyAttribute差分情報を返す。
	 * @return AnyAttribute差分情報
	 */
	public AnyAttrDiffInfo getAnyAttrDiffInfo() {
		if (this.anyAttrDiffInfo == null) {
			final AttrGroupDecl attrGroupDecl1 = this.getFirstAttrGroupDecl();
			final AttrGroupDecl attrGroupDecl2 = this.getSecondAttrGroupDecl();
			if (isTargetClass(attrGroupDecl1, attrGroupDecl2)) {
				final AnyAttr anyAttr1 = attrGroupDecl1.getAnyAttr();
				final AnyAttr anyAttr2 = attrGroupDecl2.getAnyAttr();
				// The wrapper is cached whether or not the wildcards differ; only the return below
				// filters on isDifferent.
				this.anyAttrDiffInfo = new AnyAttrDiffInfoImpl(
						this.getTaxonomySetDiffInfo(), this, anyAttr1, anyAttr2,
						this.m_inInfo, this.m_option);
			}
		}
		// Returns null both when no wrapper was built and when the wildcards match, so a non-null
		// result always means a reported difference, which is what isModified relies on.
		return this.anyAttrDiffInfo != null && this.anyAttrDiffInfo.isDifferent()
				? this.anyAttrDiffInfo : null;
	}

	/**
	 * AttributeGroupRefDiffInfoを生成、差分リストとして返す。
	 * @param attrGroupRef1 差分比較元AttributeGroupRef
	 * @param attrGroupRef2 差分比較先AttributeGroupRef
	 * @return AttributeGroupRef差分リスト
	 */
	private DiffInfoList diffAttrGroupRefs(final AttrGroupRefList attrGroupRef1,
			final AttrGroupRefList attrGroupRef2) {
		// Pairing the references and building each per-item diff is left to DiffUtils, with this
		// instance passed in as the parent.
		return DiffUtils.getAttrGroupRefDiffInfoList(this
				.getTaxonomySetDiffInfo(), this, attrGroupRef1, attrGroupRef2,
				this.m_inInfo, this.m_option);
	}

	/**
	 * AttributeDeclarationDiffInfoを生成、差分リストとして返す。
	 * @param attrDecl1 差分比較元AttributeDeclaration
	 * @param attrDecl2 差分比較先AttributeDeclaration
	 * @return AttributeDeclaration差分リスト
	 */
	private DiffInfoList diffAttrDecls(final AttrDeclList attrDecl1,
			final AttrDeclList attrDecl2) {
		// Same delegation as for references, applied to the attribute declaration lists.
		return DiffUtils.getAttrDeclDiffInfoList(this.getTaxonomySetDiffInfo(),
				this, attrDecl1, attrDecl2, this.m_inInfo, this.m_option);
	}


	/**
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#canUpdateAddedRemoved()
	 */
	@Override
	protected boolean canUpdateAddedRemoved() {
		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.diff.common.impl.
	 * XBRLDiffInfoImpl#updateAddedRemoved(boolean)
	 */
	@Override
	protected boolean updateAddedRemoved(final boolean createFirst)
			throws XBRLProcessorException {
		final AttrGroupDecl attrGroupDecl1 = this.getFirstAttrGroupDecl();
		final AttrGroupDecl attrGroupDecl2 = this.getSecondAttrGroupDecl();

		// 親のXMLSchemaのDiffInfoを取得しておく
		@SuppressWarnings("unchecked")
		final XMLSchemaDiffInfo xmlSchemaDiffInfo =
				(XMLSchemaDiffInfo) DiffUtils
						.getDiffInfoFromDescendantsOrSelf(this
								.getParentDiffInfo(),
								XMLSchemaDiffInfo.class);
		// If the lookup finds no XMLSchemaDiffInfo, both schemas stay null, no branch below can
		// fire, and the method returns false.
		final XMLSchema xmlSchema1 = xmlSchemaDiffInfo != null
				? xmlSchemaDiffInfo.getFirstXMLSchema() : null;
		final XMLSchema xmlSchema2 = xmlSchemaDiffInfo != null
				? xmlSchemaDiffInfo.getSecondXMLSchema() : null;

		// With type 1 only the second declaration is used: with createFirst it is copied into the
		// first schema, otherwise it is removed from the second schema. Type 2 mirrors this with
		// the first declaration.
		if (this.getType() == 1 && attrGroupDecl2 != null) {
			if (createFirst && xmlSchema1 != null) {
				return this.addAttrGroupDecl(xmlSchema1, xmlSchema2,
						attrGroupDecl2, createFirst);
			} else if (!createFirst && xmlSchema2 != null) {
				xmlSchema2.removeAttrGroupDecl(attrGroupDecl2);
				return true;
			}
		} else if (this.getType() == 2 && attrGroupDecl1 != null) {
			if (createFirst && xmlSchema1 != null) {
				xmlSchema1.removeAttrGroupDecl(attrGroupDecl1);
				return true;
			} else if (!createFirst && xmlSchema2 != null) {
				return this.addAttrGroupDecl(xmlSchema2, xmlSchema1,
						attrGroupDecl1, createFirst);
			}
		}
		return false;
	}

	/**
	 * AttributeGroupDeclaration追加処理
	 * 属性値をコピーする、Importerを実行する、失敗したらオブジェクトを捨てる、という流れ。
	 */
	private boolean addAttrGroupDecl(final XMLSchema newParent,
			final XMLSchema oldParent, final AttrGroupDecl oldAttrGroupDecl,
			final boolean updateTo) throws XBRLProcessorException {
		// The target schema creates an empty declaration; its content is filled only by the
		// importer further down.
		final AttrGroupDecl newAttrGroupDecl = newParent.createAttrGroupDecl();
		// The declaration that follows the source in its own schema serves as the insertion
		// anchor, so the copy keeps its relative order.
		AttrGroupDecl nextAttrGroupDecl = (AttrGroupDecl) this
				.getNextSibling(oldParent, oldAttrGroupDecl, updateTo);
		// An anchor that is not in the target schema's list cannot be used, so null is passed
		// instead.
		if (nextAttrGroupDecl != null
				&& !newParent.getAttrGroupDecls().contains(nextAttrGroupDecl)) {
			nextAttrGroupDecl = null;
		}
		newParent.insertAttrGroupDecl(newAttrGroupDecl, nextAttrGroupDecl);
		final TaxonomySetImporter importer = this
				.getTaxonomySetImporter(updateTo);
		// The old-to-new pairing is recorded for the chosen direction before the import runs.
		this.putValueIMP(oldAttrGroupDecl, newAttrGroupDecl, updateTo);
		try {
			importer.importAttrGroupDecl(newAttrGroupDecl, oldAttrGroupDecl);
			return true;
		} catch (final XBRLDataException e) {
			// On a data error the new declaration is removed only when the option enables it;
			// otherwise it stays inserted with a partial import, and false is returned either way.
			if (this.m_option.isRemoveErrorComponentEnabled()) {
				newParent.removeAttrGroupDecl(newAttrGroupDecl);
			}
			return false;
		}
	}

	@Override
	protected final List getChildren(final Object parent) {
		// Only an XMLSchema parent yields a list; any other parent gives null.
		List children = null;
		if (parent instanceof XMLSchema) {
			children = DiffUtils.asList(((XMLSchema) parent)
					.getAttrGroupDecls());
		}
		return children;
	}

	/** AttributeGroupDeclarationModified値 */
	private Boolean modified;
	/** nameModified値 */
	private Boolean nameModified;
	/** anyAttrDiffInfo値 */
	private AnyAttrDiffInfo anyAttrDiffInfo;
	/** attrDeclDiffInfoList値 */
	private DiffInfoList attrDeclDiffInfoList;
	/** attrGroupRefDiffInfoList値 */
	private DiffInfoList attrGroupRefDiffInfoList;
}
