/*
 * Compares two attribute group references by whether their target declarations are equivalent, and
 * applies changes to either side. A reference can sit in an AttrGroupDecl or a ContentType, so
 * insertion, removal and child listing branch on those two parent types. updateAddedRemoved copies
 * a reference into the other side's parent through a TaxonomySetImporter, or removes it. For the
 * "AttrGroupDecl" label, canUpdate and init_sub admit the change (init_sub only when both
 * references exist). update_sub then repoints one reference at the local declaration equivalent to
 * the other side's target.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.List;

/**
 * AttributeGroupRef差分情報
 */
public final class AttrGroupRefDiffInfoImpl extends XBRLDiffInfoImpl
		implements AttrGroupRefDiffInfo {

	public AttrGroupRefDiffInfoImpl(
			final TaxonomySetDiffInfo taxonomySetDiffInfo,
			final DiffInfo parentDiffInfo, final AttrGroupRef ref1,
			final AttrGroupRef ref2, final InnerInformation inInfo,
			final DiffOption option) {
		// The base constructor stores both references; the following call then fills the
		// modification cache from them.
		super(taxonomySetDiffInfo, parentDiffInfo, ref1, ref2, inInfo, option);
		// prepare DiffInfo from descendants.
		this.isAttrGroupDeclModified();
	}

	public AttrGroupRef getFirstAttrGroupRef() {
		return (AttrGroupRef) this.getFirstObject();
	}

	public AttrGroupRef getSecondAttrGroupRef() {
		return (AttrGroupRef) this.getSecondObject();
	}

	/**
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#isModified()
	 */
	@Override
	protected boolean isModified() {
		if (this.modified == null) {
			// Only the target declaration decides modification; no other property of the reference
			// is compared here.
			this.modified = Boolean.valueOf(this.isAttrGroupDeclModified());
		}
		return this.modified.booleanValue();
	}

	/**
	 * 参照先attributeGroupの差分を確認する
	 */
	public boolean isAttrGroupDeclModified() {
		if (this.attrGroupDeclModified == null) {
			final AttrGroupRef ref1 = this.getFirstAttrGroupRef();
			final AttrGroupRef ref2 = this.getSecondAttrGroupRef();
			if (isTargetClass(ref1, ref2)) {
				// Equivalence rather than identity is tested, using the shared inner information
				// and options, so references in different taxonomy sets can still match.
				this.attrGroupDeclModified = Boolean.valueOf(!DiffUtils
						.isEquivalent(ref1, ref2, this.m_inInfo, this.m_option));
			} else {
				// A pair rejected by isTargetClass counts as unmodified.
				this.attrGroupDeclModified = Boolean.FALSE;
			}
		}
		return this.attrGroupDeclModified.booleanValue();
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
		final AttrGroupRef ref1 = this.getFirstAttrGroupRef();
		final AttrGroupRef ref2 = this.getSecondAttrGroupRef();

		// 親のXMLSchemaのDiffInfoを取得しておく
		@SuppressWarnings("unchecked")
		final XMLSchemaDiffInfo xmlSchemaDiffInfo =
				(XMLSchemaDiffInfo) DiffUtils
						.getDiffInfoFromDescendantsOrSelf(this
								.getParentDiffInfo(),
								XMLSchemaDiffInfo.class);
		final XMLSchema xmlSchema1 = xmlSchemaDiffInfo != null
				? xmlSchemaDiffInfo.getFirstXMLSchema() : null;
		final XMLSchema xmlSchema2 = xmlSchemaDiffInfo != null
				? xmlSchemaDiffInfo.getSecondXMLSchema() : null;

		// 親のdiffInfoオブジェクトを取得しておく
		final DiffInfo parentDiffInfo = this.getParentDiffInfo();
		// The parent objects are the containers actually edited, since references are inserted
		// into and removed from them rather than from the schema.
		final Object parentObject1 =
				parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
		final Object parentObject2 =
				parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;

		// Same direction rules as for declarations, but each branch also requires a non-null
		// schema and parent object on the side being changed; if they are missing it falls through
		// to false.
		if (this.getType() == 1 && ref2 != null) {
			if (createFirst && xmlSchema1 != null && parentObject1 != null) {
				return this.addAttrGroupRef(xmlSchema1, parentObject1,
						parentObject2, ref2, createFirst);
			} else if (!createFirst && xmlSchema2 != null
					&& parentObject2 != null) {
				return this.removeAttrGroupRefFromParent(parentObject2, ref2);
			}
		} else if (this.getType() == 2 && ref1 != null) {
			if (createFirst && xmlSchema1 != null && parentObject1 != null) {
				return this.removeAttrGroupRefFromParent(parentObject1, ref1);
			} else if (!createFirst && xmlSchema2 != null
					&& parentObject2 != null) {
				return this.addAttrGroupRef(xmlSchema2, parentObject2,
						parentObject1, ref1, createFirst);
			}
		}
		return false;
	}

	/**
	 * AttributeGroupRef追加処理
	 * 属性値をコピーする、Importerを実行する、失敗したらオブジェクトを捨てる、という流れ。
	 */
	private boolean addAttrGroupRef(final XMLSchema xmlSchema,
			final Object newParent, final Object oldParent,
			final AttrGroupRef oldAttrGroupRef, final boolean updateTo)
			throws XBRLProcessorException {
		// The schema acts only as factory here; placement happens in the parent object on the next
		// line.
		final AttrGroupRef newAttrGroupRef =
				xmlSchema.createAttrGroupRef();
		// The source reference's next sibling in the old parent is proposed as the anchor;
		// insertAttrGroupRefIntoParent drops it if the new parent lacks it.
		this.insertAttrGroupRefIntoParent(newParent, newAttrGroupRef,
				(AttrGroupRef) this.getNextSibling(oldParent,
						oldAttrGroupRef, updateTo));
		final TaxonomySetImporter importer = this
				.getTaxonomySetImporter(updateTo);
		// The pairing is recorded before importing, in the same direction as updateTo.
		this.putValueIMP(oldAttrGroupRef, newAttrGroupRef, updateTo);
		try {
			importer.importAttrGroupRef(newAttrGroupRef, oldAttrGroupRef);
			return true;
		} catch (final XBRLDataException e) {
			// Cleanup after a failed import goes through the same parent-type branching used for
			// insertion, and only when the option enables it.
			if (this.m_option.isRemoveErrorComponentEnabled()) {
				this.removeAttrGroupRefFromParent(newParent, newAttrGroupRef);
			}
			return false;
		}
	}

	@Override
	protected final List getChildren(final Object parent) {
		// Returns null for any parent that is neither an AttrGroupDecl nor a ContentType.
		List children = null;
		if (parent instanceof AttrGroupDecl) {
			children = DiffUtils.asList(((AttrGroupDecl) parent)
					.getAttrGroupRefs());
		} else if (parent instanceof ContentType) {
			children = DiffUtils.asList(((ContentType) parent)
					.getAttrGroupRefs());
		}
		return children;
	}

	private void insertAttrGroupRefIntoParent(final Object parent,
			final AttrGroupRef attrGroupRef, final AttrGroupRef nextRef) {
		if (parent instanceof AttrGroupDecl) {
			AttrGroupRef next = nextRef;
			// An anchor not contained in this parent cannot be used, so null is passed instead.
			if (next != null
					&& !((AttrGroupDecl) parent).getAttrGroupRefs().contains(
							next)) {
				next = null;
			}
			// できるかぎりxmlに入っていた順で挿入する
			((AttrGroupDecl) parent).insertAttrGroupRef(attrGroupRef, next);
		} else if (parent instanceof ContentType) {
			AttrGroupRef next = nextRef;
			if (next != null
					&& !((ContentType) parent).getAttrGroupRefs().contains(
							next)) {
				next = null;
			}
			// できるかぎりxmlに入っていた順で挿入する
			((ContentType) parent).insertAttrGroupRef(attrGroupRef, next);
		}
	}

	private boolean removeAttrGroupRefFromParent(final Object parent,
			final AttrGroupRef attrGroupRef) {
		if (parent instanceof AttrGroupDecl) {
			((AttrGroupDecl) parent).removeAttrGroupRef(attrGroupRef);
		} else if (parent instanceof ContentType) {
			((ContentType) parent).removeAttrGroupRef(attrGroupRef);
		} else {
			// Other parent types change nothing and report false, which updateAddedRemoved passes
			// back to its caller.
			return false;
		}
		return true;
	}

	/**
	 * 値の置き換え
	 * @see com.belnonex.xml.xbrl.diff.common.DiffInfo#canUpdate(ModifiedInfo info)
	 */
	public boolean canUpdate(final ModifiedInfo info) {
		// The label is accepted without checking the references; init_sub and update_sub require
		// both to be present.
		if ("AttrGroupDecl".equals(info.getRawLabel())) {
			return true;
		}
		return super.canUpdate(info);
	}

	@Override
	protected boolean init_sub(final ModifiedInfo info,
			final boolean updateTo) {
		final String label = info.getRawLabel();
		final AttrGroupRef ref1 = this.getFirstAttrGroupRef();
		final AttrGroupRef ref2 = this.getSecondAttrGroupRef();
		// Needs both references, because update_sub rewrites one from the other's target.
		if ("AttrGroupDecl".equals(label) && ref1 != null
				&& ref2 != null) {
			return true;
		}
		return super.init_sub(info, updateTo);
	}

	@Override
	protected boolean update_sub(final ModifiedInfo info, final boolean updateTo) {
		final String label = info.getRawLabel();
		final AttrGroupRef ref1 = this.getFirstAttrGroupRef();
		final AttrGroupRef ref2 = this.getSecondAttrGroupRef();
		if ("AttrGroupDecl".equals(label) && ref1 != null
				&& ref2 != null) {
			final AttrGroupDecl attrGroupDecl1 = ref1.getAttrGroupDecl();
			final AttrGroupDecl attrGroupDecl2 = ref2.getAttrGroupDecl();
			// && binds tighter than ||, so this reads as the same object (including both null) or
			// both present and equivalent.
			if (attrGroupDecl1 == attrGroupDecl2 || attrGroupDecl1 != null
					&& attrGroupDecl2 != null
					&& this.isEquivalentIMP(attrGroupDecl1, attrGroupDecl2)) {
				// すでに同じに変換されている場合は何もしない
				return true;
			} else {
				// 参照先がない場合は参照を外す
				if (updateTo) {
					// With updateTo the first reference is rewritten; a second reference without a
					// target clears the first one's target.
					if (attrGroupDecl2 == null) {
						ref1.setAttrGroupDecl(null);
						return true;
					}
					// getEquivalentIMP looks up the first side's counterpart of the second target;
					// without one, false is returned and ref1 stays unchanged.
					final AttrGroupDecl localAttrGroupDecl = (AttrGroupDecl) this
							.getEquivalentIMP(attrGroupDecl2, updateTo);
					if (localAttrGroupDecl != null) {
						ref1.setAttrGroupDecl(localAttrGroupDecl);
						return true;
					} else {
						return false;
					}
				} else {
					// Mirror case: the second reference is rewritten from the first reference's
					// target.
					if (attrGroupDecl1 == null) {
						ref2.setAttrGroupDecl(null);
						return true;
					}
					final AttrGroupDecl localAttrGroupDecl = (AttrGroupDecl) this
							.getEquivalentIMP(attrGroupDecl1, updateTo);
					if (localAttrGroupDecl != null) {
						ref2.setAttrGroupDecl(localAttrGroupDecl);
						return true;
					} else {
						return false;
					}
				}
			}
		}
		// Labels other than "AttrGroupDecl", or a missing reference, fall back to the base
		// implementation.
		return super.update_sub(info, updateTo);
	}

	/** AttributeGroupRefModified値 */
	private Boolean modified;
	/** attrGroupDeclModified値 */
	private Boolean attrGroupDeclModified;
}
