/*
 * Compares two linkbase documents and adds differences in their documentation entries to the
 * document-level comparison; it can also add or remove a whole linkbase in either taxonomy set.
 * The documentation list is built once, in the constructor, and feeds the cached modified flag.
 * Adding creates a linkbase and inserts it under the parent schemas equivalent to the source's, or
 * as a primary linkbase of the set, before the equivalent of the next sibling. It then imports the
 * content and fixes the system id against the first parent schema. Removing detaches the linkbase
 * from the set and from every schema for link types 0 through 5.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;

public final class LinkbaseDiffInfoImpl
extends XBRLDocumentDiffInfoImpl
implements LinkbaseDiffInfo {

	/**
	 * Both fields are filled lazily and are not reset in this class.
	 */
	private Boolean modifiedCache;
	private DiffInfoList documentationDiffInfoList;

	public LinkbaseDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo,
			Linkbase linkbase1, Linkbase linkbase2,
			InnerInformation inInfo,
			DiffOption option) {
		this(taxonomySetDiffInfo, null, linkbase1, linkbase2, inInfo, option);
	}
	public LinkbaseDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo,
			DiffInfo parentDiffInfo,
			Linkbase linkbase1, Linkbase linkbase2,
			InnerInformation inInfo,
			DiffOption option) {
		super(taxonomySetDiffInfo,
				parentDiffInfo,
				linkbase1, linkbase2,
				inInfo, option);
		// Builds the documentation list during construction rather than on the first request.
		getDocumentationDiffInfoList();
	}

	// Linkbase//
	public Linkbase getFirstLinkbase() {  
		return (Linkbase)getFirstObject();
	}

	public Linkbase getSecondLinkbase() {
		return (Linkbase)getSecondObject();
	}

	protected boolean isModified() {
		if (modifiedCache == null) {
			// A single documentation difference is enough to mark the linkbase modified.
			modifiedCache = (super.isModified() || getDocumentationDiffInfoList().size() > 0);
		}
		return modifiedCache.booleanValue();
	}


	public DiffInfoList getDocumentationDiffInfoList() {
		if (documentationDiffInfoList == null) {
			// Defaults to the shared empty list, so a pair that fails both checks yields size zero
			// and is not rebuilt on later calls.
			documentationDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Linkbase linkbase1 = getFirstLinkbase();
			Linkbase linkbase2 = getSecondLinkbase();
			// Entries are also built when added or removed document components are to be
			// registered and isTargetClass() accepts this diff; a missing side then contributes
			// the empty documentation list.
			if (isTargetClass(linkbase1, linkbase2)
			|| (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
				documentationDiffInfoList =
					createDocumentationDiffInfoList(
							(linkbase1 != null ? linkbase1.getDocumentations() : DiffUtils.EMPTY_DOCUMENTATION_LIST),
							(linkbase2 != null ? linkbase2.getDocumentations() : DiffUtils.EMPTY_DOCUMENTATION_LIST),
							linkbase1, linkbase2);
			}
		}
		return documentationDiffInfoList;
	}

	private DiffInfoList createDocumentationDiffInfoList(DocumentationList f1, DocumentationList f2, XBRLDocument parent1, XBRLDocument parent2) {
		return DiffUtils.getDocumentationDiffInfoList(getTaxonomySetDiffInfo(), this, f1, f2, parent1, parent2, m_inInfo, m_option);
	}


	// override methods//
	protected boolean canUpdateAddedRemoved() {
		return true;
	}


	protected boolean updateAddedRemoved(boolean updateFirst) throws XBRLProcessorException {
		Linkbase lb1 = getFirstLinkbase();
		Linkbase lb2 = getSecondLinkbase();
		TaxonomySet ts1 = DiffUtils.getFirstTaxonomySet(this);
		TaxonomySet ts2 = DiffUtils.getSecondTaxonomySet(this);
		// Type 1 takes lb2 as the source and type 2 takes lb1. Updating the side that lacks the
		// linkbase adds it together with its links, and updating the other side removes both. Both
		// steps always run, and the result is true only if both succeed.
		if (getType() == 1 && lb2 != null) {
			if ((updateFirst && ts1 != null)) {
				boolean b1 = addLinkbase(ts1, lb2, updateFirst);
				boolean b2 = addLinks(ts1, ts2, lb2, updateFirst);
				return b1 && b2;
			} else if ((!updateFirst && ts2 != null)) {
				boolean b1 = removeLinkbase2(ts2, lb2);
				boolean b2 = removeLinks(ts2, lb2, updateFirst);
				return b1 && b2;
			}
		} else if (getType() == 2 && lb1 != null) {
			if ((updateFirst && ts1 != null)) {
				boolean b1 = removeLinkbase2(ts1, lb1);
				boolean b2 = removeLinks(ts1, lb1, updateFirst);
				return b1 && b2;
			} else if ((!updateFirst && ts2 != null)) {
				boolean b1 = addLinkbase(ts2, lb1, updateFirst);
				boolean b2 = addLinks(ts2, ts1, lb1, updateFirst);
				return b1 && b2;
			} 
		}
		return false;
	}


	private boolean addLinkbase(TaxonomySet parent, Linkbase linkbase, boolean updateFirst) throws XBRLProcessorException {
		Linkbase imp = parent.createLinkbase(false);
		List/*<ParentSchema>*/ schemas = getEquivalentParentSchemas(linkbase, updateFirst);
		// If no parent took the new linkbase, the method returns false before any import.
		if (!addLinkbaseToParents(parent, schemas, imp, linkbase, updateFirst)) {
			return false;
		}
		TaxonomySetImporter importer = getTaxonomySetImporter(updateFirst); 
		// Maps the source linkbase to the new one before the import runs.
		putValueIMP(linkbase, imp, updateFirst);
		try {
			importer.importLinkbase(imp, linkbase, false);
		} catch (XBRLDataException e) {
			// After a failed import, the new linkbase is removed only when the option asks for it.
			if (m_option.isRemoveErrorComponentEnabled()) {
				removeLinkbase2(parent, imp);
			}
			return false;
		}
		XMLSchema schema = findFirstParentSchema(schemas);
		// With no parent schema, the system id is left alone and the add counts as successful.
		// Otherwise a failed fix fails the add and, if the option allows, removes the linkbase.
		boolean r = (schema == null ? true : fixSystemId(schema, imp, null, linkbase, updateFirst));
		if (!r && m_option.isRemoveErrorComponentEnabled()) {
			removeLinkbase2(parent, imp);
		}
		return r;
	}


	/**
	 * Returns the first non-null schema in list order, or null when the list is empty or every
	 * entry's schema is null.
	 */
	private XMLSchema findFirstParentSchema(List/*<ParentSchema>*/ schemas) {
		XMLSchema schema = null;
		for (int i = 0, n = schemas.size(); i < n; ++i) {
			schema = ((ParentSchema)schemas.get(i)).m_schema;
			if (schema != null) {
				break;
			}
		}
		return schema;
	}


	private boolean addLinkbaseToParents(TaxonomySet parent, List parents, Linkbase imp, Linkbase linkbase, boolean updateFirst) {
		// Each valid entry inserts the same new linkbase, under its schema or, when the entry has
		// no schema, as a primary linkbase of the set. The result is true if at least one entry
		// was valid. With no entries, the linkbase becomes a primary linkbase of link type 0.
		if (parents.size() > 0) {
			boolean b = false;
			for (int i = 0, n = parents.size(); i < n; ++i) {
				ParentSchema p = ((ParentSchema)parents.get(i));
				XMLSchema schema = p.m_schema;
				short linkType = p.m_linkType;
				if (((p).m_valid)) { 
					if (schema != null) {
						Linkbase nextLinkbase = (Linkbase)findEquivalentNextLinkbase(schema, linkbase, linkType, updateFirst);
						// An anchor that is not in the target list is dropped to null before
						// insertion.
						if ((nextLinkbase != null)
						&& !schema.getLinkbases(linkType).contains(nextLinkbase)) {
							nextLinkbase = null;
						}
						schema.insertLinkbase(linkType, imp, nextLinkbase);
						b = true;
					} else { 
						Linkbase nextLinkbase = (Linkbase)findEquivalentNextLinkbase(parent, linkbase, linkType, updateFirst);
						if ((nextLinkbase != null)
						&& !parent.getPrimaryLinkbases(linkType).contains(nextLinkbase)) {
							nextLinkbase = null;
						}
						parent.insertPrimaryLinkbase(linkType, imp, nextLinkbase);
						b = true;
					}
				}
			}
			return b;
		} 
		Linkbase nextLinkbase = (Linkbase)findEquivalentNextLinkbase(parent, linkbase, (short)0, updateFirst);
		if ((nextLinkbase != null)
		&& !parent.getPrimaryLinkbases((short)0).contains(nextLinkbase)) {
			nextLinkbase = null;
		}
		parent.insertPrimaryLinkbase((short)0, imp, nextLinkbase);
		return true;
	}


	/**
	 * Finds the source-side parent through the opposite mapping, locates the linkbase in that
	 * parent's list, and returns the first later entry that has an equivalent on the target side.
	 * For example, with a source list [A, L, B, C] where only C is mapped, the result is C's
	 * equivalent.
	 */
	private Object findEquivalentNextLinkbase(Object parent, Linkbase linkbase, short linkType, boolean updateFirst) {
		XBRLDocumentList nextLinkbaseList =
			getLinkbaseList(getEquivalentIMP(parent, !updateFirst), linkType);
		if (nextLinkbaseList != null) {
			for (int j = XWandUtils.indexOf(nextLinkbaseList, linkbase) + 1
					, m = nextLinkbaseList.size(); j < m; ++j) {
				Object equiv = getEquivalentIMP(nextLinkbaseList.get(j), updateFirst);
				if (equiv != null) {
					return equiv;
				}
			}
		}
		return null;
	}


	private XBRLDocumentList getLinkbaseList(Object parent, short linkType) {
		XBRLDocumentList linkbaseList = null;
		// A schema gives its linkbases of the given type and a taxonomy set gives its primary
		// linkbases; any other object, including null, yields null.
		if (parent instanceof XMLSchema) {
			linkbaseList = ((XMLSchema)parent).getLinkbases(linkType);
		} else if (parent instanceof TaxonomySet) {
			linkbaseList = ((TaxonomySet)parent).getPrimaryLinkbases(linkType);
		}
		return linkbaseList;
	}

	private boolean removeLinkbase2(TaxonomySet ts, Linkbase lb) {
		// Removes lb for every link type from 0 through 5, both from the set's primary lists and
		// from each schema, and always returns true.
		for (short t = 0; t <= 5; ++t) {
			ts.removePrimaryLinkbase(t, lb);
			XBRLDocumentList schemaList = ts.getAllSchemas();
			for (int i = schemaList.size() - 1; i >= 0; --i)
				((XMLSchema)schemaList.get(i)).removeLinkbase(t, lb);
		}
		return true;
	}


}
