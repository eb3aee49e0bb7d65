/*
 * A reference resource that keeps an ordered list of parts. Callers can append a part, insert one
 * before an existing part, or remove one. It asks the owning taxonomy set for its validator and
 * data properties.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

/** <code>Reference</code> の具象クラスです。 */
public final class ReferenceImpl extends ResourceImpl implements Reference {

	private static final long serialVersionUID = -595284605720487543L;

	/**
	 * Created empty in the constructor and returned as this same object by getParts, so changes
	 * made here are visible through that result.
	 */
	private PartListImpl partList;
	private final TaxonomySetImpl m_taxonomySet;

	public ReferenceImpl(TaxonomySetImpl taxonomySet) {
		m_taxonomySet = taxonomySet;
		partList = new PartListImpl();
	}

	public PartList getParts() {
		return partList;
	}

	public void addPart(Part part) {
		insertPart(part, null);
	}

	/**
	 * Places part just before part2, or at the end when part2 is null. A part already present is
	 * removed first, so it never appears twice. A part2 that is not in the list throws before
	 * anything changes.
	 */
	public void insertPart(Part part, Part part2) {
		if (part == null)
			throw new NullPointerException();
		if (part2 != null && !partList.contains(part2))
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);

		if (partList.contains(part)) {
			if (part == part2)
				return; // do nothing
			partList.remove(part);
		}
		// The index of part2 is read after the removal. With parts [A,B,C], insertPart(A, C)
		// removes A to give [B,C], finds C at index 1, and yields [B,A,C].
		int idx = part2 == null ? partList.size() : partList.indexOf(part2);
		partList.add(idx, part);
	}

	public boolean removePart(Part part) {
		if (part == null)
			return false;
		return partList.remove(part);
	}

	public short getResourceType() {
		return Resource.RESOURCE_TYPE_REFERENCE;
	}

	protected XBRLValidator getValidator() {
		return XBRLUtils.getValidator(m_taxonomySet);
	}
	protected XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(m_taxonomySet);
	}
}
