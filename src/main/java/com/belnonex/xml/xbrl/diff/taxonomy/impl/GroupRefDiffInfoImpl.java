/*
 * Compares two group references from a pair of content models and can push one side's state onto
 * the other. The modified flag combines the particle-level result with a cached check of whether
 * the two references are equivalent, and the constructor computes that check eagerly. When only
 * one side holds a reference, updateAddedRemoved either builds a new reference in the other side's
 * schema, inserts it before the equivalent of the source's next sibling and imports its content,
 * or detaches the existing one from its parent. For a GroupDecl change, update_sub repoints the
 * target reference at the declaration equivalent to the source's.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.util.List;

public final class GroupRefDiffInfoImpl extends ParticleDiffInfoImpl
implements GroupRefDiffInfo {

	/**
	 * Both caches are filled lazily, with null meaning not yet computed, and nothing in this class
	 * resets them.
	 */
	private Boolean modifiedCache;
	private Boolean groupDeclModifiedCache;

	public GroupRefDiffInfoImpl(
			TaxonomySetDiffInfo taxonomySetDiffInfo,
			DiffInfo parentDiffInfo,
			GroupRef object1,
			GroupRef object2,
			InnerInformation inInfo,
			DiffOption option) {
		super(taxonomySetDiffInfo, parentDiffInfo, object1, object2, inInfo, option);
		// Fills groupDeclModifiedCache while the instance is built, so the flag reflects both
		// references as they were when compared.
		isGroupDeclModified();
	}

	// GroupRef//

	public GroupRef getFirstGroupRef() {
		return (GroupRef)getFirstObject();
	}

	public GroupRef getSecondGroupRef() {
		return (GroupRef)getSecondObject();
	}

	protected boolean isModified() {
		if (modifiedCache == null) {
			modifiedCache = (super.isModified() || isGroupDeclModified());
		}
		return modifiedCache.booleanValue();
	}

	public boolean isGroupDeclModified() {
		if (groupDeclModifiedCache == null) {
			GroupRef o1 = getFirstGroupRef();
			GroupRef o2 = getSecondGroupRef();
			if (isTargetClass(o1, o2)) {
				// When isTargetClass rejects the pair, the flag is false, so such a pair never
				// counts as declaration-modified.
				groupDeclModifiedCache = !DiffUtils.isEquivalent(o1, o2, m_inInfo, m_option);
			} else {
				groupDeclModifiedCache = Boolean.FALSE;
			}
		}
		return groupDeclModifiedCache.booleanValue();
	}

	// override methods//
	protected boolean canUpdateAddedRemoved() {
		return true;
	}

	protected boolean updateAddedRemoved(boolean updateFirst) throws XBRLProcessorException {
		GroupRef gr1 = getFirstGroupRef();
		GroupRef gr2 = getSecondGroupRef();
		// When no schema diff is found, both schemas stay null and no branch below applies, so the
		// result is false.
		XMLSchemaDiffInfo schemaDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XMLSchemaDiffInfo.class);
		XMLSchema schema1 = (schemaDiffInfo != null ? schemaDiffInfo.getFirstXMLSchema() : null);
		XMLSchema schema2 = (schemaDiffInfo != null ? schemaDiffInfo.getSecondXMLSchema() : null);
		DiffInfo parent = getParentDiffInfo();
		Object parentObj1 = (parent != null ? parent.getFirstObject() : null);
		Object parentObj2 = (parent != null ? parent.getSecondObject() : null);
		// Type 1 takes gr2 as the source: updating the first side imports a copy of it, and
		// updating the second side detaches it. Type 2 mirrors this with gr1. Each branch also
		// needs the target side's schema and parent object; without them the result is false.
		if (getType() == 1 && gr2 != null) {
			if ((updateFirst && schema1 != null && parentObj1 != null)) {
				return importGroupRef(schema1, parentObj1, parentObj2, gr2, updateFirst);
			} else if ((!updateFirst && schema2 != null && parentObj2 != null)) {
				return detachGroupRef(parentObj2, gr2);
			}
		} else if (getType() == 2 && gr1 != null) {
			if ((updateFirst && schema1 != null && parentObj1 != null)) {
				return detachGroupRef(parentObj1, gr1);
			} else if ((!updateFirst && schema2 != null && parentObj2 != null)) {
				return importGroupRef(schema2, parentObj2, parentObj1, gr1, updateFirst);
			}
		}
		return false;
	}

	private boolean importGroupRef(XMLSchema schema, Object targetParent, Object sourceParent, GroupRef gr, boolean updateFirst) throws XBRLProcessorException {
		GroupRef imp = schema.createGroupRef();
		// The new reference is attached before the import, and its anchor is the equivalent of the
		// particle that follows gr in the source parent, which keeps the sibling order.
		attachGroupRef(targetParent, imp, (Particle)getNextSibling(sourceParent, gr, updateFirst));
		TaxonomySetImporter importer = getTaxonomySetImporter(updateFirst);
		// Maps gr to imp in the equivalence table before the import runs.
		putValueIMP(gr, imp, updateFirst);
		try {
			importer.importGroupRef(imp, gr);
		} catch (XBRLDataException e) {
			// After a failed import, the partly built reference is detached only when the option
			// asks for it; the result is false either way, so the reference can stay attached.
			if (m_option.isRemoveErrorComponentEnabled()) {
				detachGroupRef(targetParent, imp);
			}
			return false;
		}
		return true;
	}

	/**
	 * Only a model group has child particles here; any other parent yields null rather than an
	 * empty list.
	 */
	protected final List getChildren(Object obj) {
		List children = null;
		if (obj instanceof ModelGroup) {
			children = DiffUtils.asList(((ModelGroup)obj).getParticlesEx());
		}
		return children;
	}

	private void attachGroupRef(Object obj, GroupRef imp, Particle anchor) {
		// A complex content holds a single group reference, so it is replaced outright and the
		// anchor is ignored. Any other parent type is left unchanged.
		if (obj instanceof ComplexContent) {
			((ComplexContent)obj).setGroupRef(imp);
		} else if (obj instanceof ModelGroup) {
			// An anchor that is not among this group's particles is dropped to null before
			// insertParticle.
			if ((anchor != null && !((ModelGroup)obj).getParticlesEx().contains(anchor))) {
				anchor = null;
			}
			((ModelGroup)obj).insertParticle(imp, anchor);
		}
	}

	private boolean detachGroupRef(Object obj, GroupRef gr) {
		if (obj instanceof ComplexContent) {
			((ComplexContent)obj).setGroupRef(null);
		} else if (obj instanceof ModelGroup) {
			((ModelGroup)obj).removeParticle(gr);
		} else {
			// Parents other than complex content or a model group cannot hold the reference, so
			// false reports that nothing was removed.
			return false;
		}
		return true;
	}

	public boolean canUpdate(ModifiedInfo modifiedInfo) {
		// GroupDecl changes are handled here; every other label goes to the particle logic.
		if ("GroupDecl".equals(modifiedInfo.getRawLabel())) {
			return true;
		}
		return super.canUpdate(modifiedInfo);
	}

	protected boolean init_sub(ModifiedInfo modifiedInfo, boolean updateFirst) {
		String label = modifiedInfo.getRawLabel();
		GroupRef gr1 = getFirstGroupRef();
		GroupRef gr2 = getSecondGroupRef();
		// A GroupDecl update can be prepared only when both references exist; otherwise the label
		// falls through to the superclass.
		if ("GroupDecl".equals(label) && (gr1 != null) && (gr2 != null)) {
			return true;
		}
		return super.init_sub(modifiedInfo, updateFirst);
	}

	protected boolean update_sub(ModifiedInfo modifiedInfo, boolean updateFirst) {
		String label = modifiedInfo.getRawLabel();
		GroupRef gr1 = getFirstGroupRef();
		GroupRef gr2 = getSecondGroupRef();
		if ("GroupDecl".equals(label) && (gr1 != null) && (gr2 != null)) {
			GroupDecl decl1 = gr1.getGroupDecl();
			GroupDecl decl2 = gr2.getGroupDecl();
			// The same instance, or two non-null equivalent declarations, need no change and
			// return true. Otherwise the target is set to null when the source has no declaration,
			// or to the source declaration's equivalent. If no equivalent is found, the result is
			// false and the target is unchanged.
			if ((decl1 != decl2)
			&& ((decl1 == null) || (decl2 == null) || !isEquivalentIMP(decl1, decl2))) {
				if (updateFirst) {
					if (decl2 == null) {
						gr1.setGroupDecl(null);
						return true;
					} else {
						decl1 = (GroupDecl)getEquivalentIMP(decl2, updateFirst);
						if ((decl1 != null)) {
							gr1.setGroupDecl(decl1);
							return true;
						}
					}
				} else {
					if (decl1 == null) {
						gr2.setGroupDecl(null);
						return true;
					} else {
						decl2 = (GroupDecl)getEquivalentIMP(decl1, updateFirst);
						if ((decl2 != null)) {
							gr2.setGroupDecl(decl2);
							return true;
						}
					}
				}
				return false;
			}
			return true;
		}
		return super.update_sub(modifiedInfo, updateFirst);
	}

}
