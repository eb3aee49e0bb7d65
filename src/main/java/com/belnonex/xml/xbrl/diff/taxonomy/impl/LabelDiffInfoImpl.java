/*
 * Compares two labels, each wrapped together with its owner document, and can copy one label's
 * value onto the other. isValueModified caches whether the values differ. It compares plain
 * strings when neither side has element content, and otherwise compares the DOM fragments within
 * their owner documents. Updates handle only the Value change directly and do not add or remove
 * labels; other changes go to the resource superclass.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import org.w3c.dom.DocumentFragment;

public final class LabelDiffInfoImpl extends ResourceDiffInfoImpl
implements LabelDiffInfo {

	public LabelDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, Label label1, Label label2, InnerInformation inInfo, DiffOption option) {
		this(taxonomySetDiffInfo, null, label1, label2, inInfo, option);
	}

	public LabelDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, Label label1, Label label2, InnerInformation inInfo, DiffOption option) {
		this(taxonomySetDiffInfo, parentDiffInfo, label1, label2, null, null, inInfo, option);
	}

	public LabelDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, Label label1, Label label2, XBRLDocument parent1, XBRLDocument parent2, InnerInformation inInfo, DiffOption option) {
		// Each label is passed through createObjectDFH with its parent document before the
		// superclass stores it; the shorter constructors supply null for the parent diff and
		// parent documents.
		super(taxonomySetDiffInfo,
				parentDiffInfo, 
				createObjectDFH(label1, parent1),
				createObjectDFH(label2, parent2),
				inInfo, option);
	}

	// Label//
	public Label getFirstLabel() {
		return (Label)getFirstObject();
	}

	public Label getSecondLabel() {
		return (Label)getSecondObject();
	}

	/**
	 * Filled lazily on the first call, with null meaning not yet computed. It has package
	 * visibility and is not reset in this class.
	 */
	Boolean valueModifiedCache;
	public boolean isValueModified() {
		if (valueModifiedCache == null) {
			Label o1 = getFirstLabel();
			Label o2 = getSecondLabel();
			if (isTargetClass(o1, o2)) {
				// The plain-string comparison is used only when neither label has element
				// children. If either has them, the fragments are compared with their owner
				// documents, passing false as the final flag.
				if (!hasElements(o1) && !hasElements(o2)) {
					valueModifiedCache = !DiffUtils.equals(o1.getLabelElementsAsString(), o2.getLabelElementsAsString());
				} else {
					valueModifiedCache = !s_equals(getFirstOwnerDocument(), getSecondOwnerDocument(), o1.getLabelElements(), o2.getLabelElements(), false);
				}
			} else {
				// When isTargetClass rejects the pair, the value is reported as unchanged.
				valueModifiedCache = Boolean.FALSE;
			}
		}
		return valueModifiedCache.booleanValue();
	}


	protected boolean canUpdateAddedRemoved() {
		// Adding or removing a whole label is not supported through this diff.
		return false;
	}


	@Override
	public boolean canUpdate(ModifiedInfo modifiedInfo) {
		if ("Value".equals(modifiedInfo.getRawLabel())) {
			return true;
		}
		return super.canUpdate(modifiedInfo);
	}


	@Override
	protected boolean init_sub(ModifiedInfo modifiedInfo, boolean updateFirst) {
		String rawLabel = modifiedInfo.getRawLabel();
		Label label1 = getFirstLabel();
		Label label2 = getSecondLabel();

		// A Value update can be prepared only when both labels exist.
		if ("Value".equals(rawLabel) && label1 != null && label2 != null) {
			return true;
		}

		return super.init_sub(modifiedInfo, updateFirst);
	}


	@Override
	protected boolean update_sub(ModifiedInfo modifiedInfo, boolean updateFirst) {
		String rawLabel = modifiedInfo.getRawLabel();
		Label label1 = getFirstLabel();
		Label label2 = getSecondLabel();
		if ("Value".equals(rawLabel) && label1 != null && label2 != null) {


			// When both labels hold their value as a string, the string is copied directly.
			// Otherwise the target receives the result of the importer's copyNS rather than the
			// source fragment itself.
			if (((DocumentFragmentHolder)label1).hasString()
					&& ((DocumentFragmentHolder)label2).hasString()) {
				String text1 = label1.getLabelElementsAsString();
				String text2 = label2.getLabelElementsAsString();
				if (!equals(text1, text2)) {
					if (updateFirst) {
						label1.setLabelElementsAsString(text2);
					} else {
						label2.setLabelElementsAsString(text1);
					}
				}
			} else {
				DocumentFragment f1 = label1.getLabelElements();
				DocumentFragment f2 = label2.getLabelElements();
				if (!equals(f1, f2)) {
					TaxonomySetImporter imp = getTaxonomySetImporter(updateFirst);
					if (updateFirst) {
						label1.setLabelElements(imp.copyNS(f2));
					} else {
						label2.setLabelElements(imp.copyNS(f1));
					}
				}
			}
			// Returns true even when the values were already equal and nothing was written.
			return true;
		}

		return super.update_sub(modifiedInfo, updateFirst);
	}

}
