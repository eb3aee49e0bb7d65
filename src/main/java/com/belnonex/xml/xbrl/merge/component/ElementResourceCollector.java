/*
 * Builds a table with one column per element, lining up an element declaration's labels and
 * references beside those of related declarations. buildComparisonLists creates one list for row
 * headings, one for the base element and one per relative. It fills them in order: attribute
 * headings and the declarations themselves, then label rows, then reference rows. For labels and
 * references, each element's resources are grouped by a role-based key. Each key becomes a block
 * of rows as tall as its largest group, and shorter columns are padded with null so every list
 * grows by the same count within a block. Each cell is an Object array whose Boolean flag is TRUE
 * for base resources and for relative resources whose value matches a base resource under the same
 * key.
 */
package com.belnonex.xml.xbrl.merge.component;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Collector of element declaration declarative information and resources.<br>
 */
class ElementResourceCollector {

	/**
	 * Generates an instance.<br>
	 */
	public ElementResourceCollector() {
	}

	/**
	 * Generates an ArrayList array for comparison by gathering element information and resource information.<br>
	 * 
	 * @param elem
	 *            a base element declaration
	 * @param relatives
	 *            element declarations comparing with the base element
	 * @param taxonomySet
	 *            a base taxonomy
	 * @return an ArrayList array for comparison
	 */
	@SuppressWarnings("unchecked")
	public ArrayList[] buildComparisonLists(ElementDecl elem, ArrayList relatives,
			TaxonomySet taxonomySet) {
		// Initialize lists.
		ArrayList[] result = new ArrayList[2 + relatives.size()];
		// Index 0 holds headings, index 1 the base element, and index 2 onward the relatives in
		// their list order; with no relatives the array still has two lists.
		for (int i = 0; i < result.length; i++) {
			result[i] = new ArrayList();
		}

		addHeaderRow(elem, relatives, result, taxonomySet);

		// The same taxonomy set is passed as both sides, so this object serves only as the shared
		// context that markUnmodified hands to every label and reference comparison.
		TaxonomySetDiffInfoImpl diffSet = new TaxonomySetDiffInfoImpl(taxonomySet,
				taxonomySet, new InnerInformation(), new DiffOption());

		// Labels are appended before references, so in every list the label blocks come first and
		// the reference blocks follow.
		collectLabels(elem, relatives, result, taxonomySet, diffSet);
		collectReferences(elem, relatives, result, taxonomySet, diffSet);

		return result;
	}

	/**
	 * Writes nine attribute headings into the heading list but only one entry, the declaration
	 * object itself, into each element list.
	 */
	@SuppressWarnings("unchecked")
	private void addHeaderRow(ElementDecl elem, ArrayList relatives, ArrayList[] result,
			TaxonomySet base) {

		result[0].add("Namepace");
		result[0].add("Name");
		result[0].add("ID");

		result[0].add("Type");
		result[0].add("SubstitutionGroup");
		result[0].add("PeriodType");
		result[0].add("Balance");
		result[0].add("Abstract");
		result[0].add("Nillable");

		result[1].add(elem);

		for (int i = 0; i < relatives.size(); i++) {
			result[2 + i].add(relatives.get(i));
		}
	}

	/**
	 * Builds the grouping key from the four parts, one per parenthesised line; StringBuffer writes
	 * a null part as the text null, so a null role and the default role give different keys,
	 * although describeLabel prints both alike.
	 */
	private String labelKey(String linkrole, String arcrole, String roleOnLabel, String lang) {
		StringBuffer key = new StringBuffer();
		key.append("(").append(linkrole).append("),\n");
		key.append("(").append(arcrole).append("),\n");
		key.append("(").append(roleOnLabel).append("),\n");
		key.append("(").append(lang).append(")");

		return key.toString();
	}

	/**
	 * Produces the row heading: null or default roles become short fixed words, and any other link
	 * role or arcrole is cut to its last path segment and tagged (*). Any other label role is cut
	 * the same way but without the tag. For example, with default link role and arcrole, a label
	 * role ending in /terseLabel and language en, it yields "Label, link, concept-label,
	 * terseLabel, en".
	 */
	private String describeLabel(String linkrole, String arcrole, String roleOnLabel, String lang) {
		StringBuffer desc = new StringBuffer();
		desc.append("Label, ");
		if (linkrole == null || "http://www.xbrl.org/2003/role/link".equals(linkrole)) {
			desc.append("link, ");
		} else {
			desc.append(linkrole.substring(linkrole.lastIndexOf("/") + 1)).append("(*), ");
		}
		if (arcrole == null || "http://www.xbrl.org/2003/arcrole/concept-label".equals(arcrole)) {
			desc.append("concept-label, ");
		} else {
			desc.append(arcrole.substring(arcrole.lastIndexOf("/") + 1)).append("(*), ");
		}
		if (roleOnLabel == null || "http://www.xbrl.org/2003/role/label".equals(roleOnLabel)) {
			desc.append("label, ");
		} else {
			desc.append(roleOnLabel.substring(roleOnLabel.lastIndexOf("/") + 1)).append(", ");
		}
		desc.append(lang);

		return desc.toString();
	}

	/**
	 * Groups the labels of every element by labelKey, emits one block of rows per distinct key
	 * across all elements, and flags labels whose value matches a base label.
	 */
	@SuppressWarnings("unchecked")
	private void collectLabels(ElementDecl elem, ArrayList relatives, ArrayList[] result,
			TaxonomySet taxonomySet, TaxonomySetDiffInfoImpl diffSet) {

		LabelLink label = taxonomySet.getLabelLink();
		// resources[0] holds the base element's groups and resources[i + 1] those of the i-th
		// relative; each group is a list of Object arrays in the order getResourceModels returns
		// them.
		Hashtable[] resources = new Hashtable[1 + relatives.size()];
		for (int i = 0; i < resources.length; i++) {
			resources[i] = new Hashtable();
		}
		// Maps each key to the heading text placed in the heading list; repeated puts for a key
		// come from the same four parts.
		Hashtable keysByDesc = new Hashtable();

		LinkModelList labels = label.getResourceModels(elem,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
		for (int i = 0; i < labels.size(); i++) {
			ResourceLinkModel model = (ResourceLinkModel) labels.get(i);
			String linkrole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
			String arcrole = model.getLinkInformation().getArc().getArcrole();
			String roleOnLabel = model.getLinkInformation().getDestLocator().getRole();
			Label lab = (Label) model.getResource();
			// Lower-casing the language lets labels tagged EN and en fall into the same group.
			String lang = lab.getLanguage().toLowerCase();

			String key = labelKey(linkrole, arcrole, roleOnLabel, lang);
			keysByDesc.put(key, describeLabel(linkrole, arcrole, roleOnLabel, lang));
			// Groups are created only when an entry is about to be added, so every stored list
			// holds at least one entry.
			ArrayList resList = (ArrayList) resources[0].get(key);
			if (resList == null) {
				resList = new ArrayList();
				resources[0].put(key, resList);
			}
			// Base entries start flagged TRUE; position 1 of this array is the flag that
			// markUnmodified may later set on relative entries.
			resList.add(new Object[] { lab, Boolean.TRUE });
		}
		for (int i = 0; i < relatives.size(); i++) {
			labels = label.getResourceModels((ElementDecl) relatives.get(i),
					ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
			for (int j = 0; j < labels.size(); j++) {
				ResourceLinkModel model = (ResourceLinkModel) labels.get(j);
				String linkrole = model.getLinkInformation()
						.getOwnerXLinkDecl().getRole();
				String arcrole = model.getLinkInformation().getArc()
						.getArcrole();
				String roleOnLabel = model.getLinkInformation()
						.getDestLocator().getRole();
				Label lab = (Label) model.getResource();
				String lang = lab.getLanguage().toLowerCase();

				String key = labelKey(linkrole, arcrole, roleOnLabel, lang);
				keysByDesc.put(key, describeLabel(linkrole, arcrole,
						roleOnLabel, lang));
				ArrayList resList = (ArrayList) resources[i + 1].get(key);
				if (resList == null) {
					resList = new ArrayList();
					resources[i + 1].put(key, resList);
				}
				// Relative entries start FALSE and turn TRUE only if markUnmodified finds a base
				// label under the same key with an unmodified value.
				resList.add(new Object[] { lab, Boolean.FALSE });
			}
		}

		// Records every key already emitted, so a key shared by several elements produces one
		// block only, placed when it is first met while scanning tables in order.
		HashSet keys = new HashSet();
		ArrayList[] labelSets = new ArrayList[1 + relatives.size()];
		for (int i = 0; i < resources.length; i++) {
			Enumeration ekeys = resources[i].keys();
			// Entries below i are reset to null and stay null for every key of this pass: a key
			// first met in table i cannot be in an earlier table, or it would already be in keys.
			for (int j = 0; j < labelSets.length; j++) {
				labelSets[j] = null;
			}
			while (ekeys.hasMoreElements()) {
				String ekey = (String) ekeys.nextElement();
				if (keys.contains(ekey)) {
					continue;
				}
				keys.add(ekey);

				int length = 0;
				labelSets[i] = (ArrayList) resources[i].get(ekey);
				if (labelSets[i] != null && labelSets[i].size() > length) {
					length = labelSets[i].size();
				}
				// length becomes the largest group size for this key across the base and all
				// relatives; it is at least one because the key came from a non-empty group in
				// table i.
				for (int j = i + 1; j < resources.length; j++) {
					labelSets[j] = (ArrayList) resources[j].get(ekey);
					if (labelSets[j] != null) {
						resources[j].remove(labelSets[j]);
						if (labelSets[j].size() > length) {
							length = labelSets[j].size();
						}
					}
				}

				// Worked case: the base has 2 labels under key A and one relative has 3. The
				// heading list gets the description plus 2 nulls, the base column gets 2 labels
				// plus 1 null, and the relative column gets 3 labels, so the block is 3 rows tall
				// in every list.
				addKeyCell(result[0], (String) keysByDesc.get(ekey), length);
				for (int j = 0; j < labelSets.length; j++) {
					appendCells(result[j + 1], labelSets[j], length);
				}
				// The cell arrays appended above are the same objects markUnmodified edits, so
				// setting flags after appending still shows in the result lists.
				markUnmodified(labelSets, 1, diffSet);
			}
		}
	}

	/**
	 * Same scheme as labelKey without a language part, again writing a null part as the text null.
	 */
	private String referenceKey(String linkrole, String arcrole, String roleOnReference) {
		StringBuffer key = new StringBuffer();
		key.append("(").append(linkrole).append("),\n");
		key.append("(").append(arcrole).append("),\n");
		key.append("(").append(roleOnReference).append(")");

		return key.toString();
	}

	/**
	 * Builds the reference heading the same way as describeLabel, but with a "Reference," prefix
	 * and no language, so the text ends with a trailing comma and space.
	 */
	private String describeReference(String role, String arcrole,
			String roleOnReference) {
		StringBuffer desc = new StringBuffer();
		desc.append("Reference,");
		if (role == null || "http://www.xbrl.org/2003/role/link".equals(role)) {
			desc.append("link, ");
		} else {
			desc.append(role.substring(role.lastIndexOf("/") + 1)).append(
					"(*), ");
		}
		if (arcrole == null
				|| "http://www.xbrl.org/2003/arcrole/concept-reference"
						.equals(arcrole)) {
			desc.append("concept-reference, ");
		} else {
			desc.append(arcrole.substring(arcrole.lastIndexOf("/") + 1))
					.append("(*), ");
		}
		if (roleOnReference == null
				|| "http://www.xbrl.org/2003/role/reference"
						.equals(roleOnReference)) {
			desc.append("reference, ");
		} else {
			desc
					.append(
							roleOnReference.substring(roleOnReference
									.lastIndexOf("/") + 1)).append(", ");
		}

		return desc.toString();
	}

	/**
	 * Acquires and stores reference information for the base element and its relatives.<br>
	 * 
	 * @param elem ElementDecl
	 * @param relatives ArrayList
	 * @param result ArrayList[]
	 * @param taxonomySet TaxonomySet
	 * @param diffSet TaxonomySetDiffInfoImpl
	 */
	@SuppressWarnings("unchecked")
	private void collectReferences(ElementDecl elem, ArrayList relatives,
			ArrayList[] result, TaxonomySet taxonomySet,
			TaxonomySetDiffInfoImpl diffSet) {

		ReferenceLink reference = taxonomySet.getReferenceLink();
		Hashtable[] resources = new Hashtable[1 + relatives.size()];
		for (int i = 0; i < resources.length; i++) {
			resources[i] = new Hashtable();
		}
		Hashtable keysByDesc = new Hashtable();

		LinkModelList references = reference.getResourceModels(elem,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
		for (int i = 0; i < references.size(); i++) {
			ResourceLinkModel model = (ResourceLinkModel) references.get(i);
			String role = model.getLinkInformation().getOwnerXLinkDecl()
					.getRole();
			String arcrole = model.getLinkInformation().getArc().getArcrole();
			String roleOnReference = model.getLinkInformation()
					.getDestLocator().getRole();
			Reference ref = (Reference) model.getResource();

			String key = referenceKey(role, arcrole, roleOnReference);
			keysByDesc.put(key, describeReference(role, arcrole,
					roleOnReference));
			ArrayList resList = (ArrayList) resources[0].get(key);
			if (resList == null) {
				resList = new ArrayList();
				resources[0].put(key, resList);
			}
			// Reference cells carry the owning document at position 1, which moves the flag to
			// position 2; for that reason collectReferences passes 2 to markUnmodified.
			resList.add(new Object[] { ref,
					model.getLinkInformation().getOwnerDocument(), Boolean.TRUE });
		}
		for (int i = 0; i < relatives.size(); i++) {
			references = reference.getResourceModels((ElementDecl) relatives
					.get(i), ResourceLink.FILTER_RESOLVING_AND_ORDERING, null,
					null);
			for (int j = 0; j < references.size(); j++) {
				ResourceLinkModel model = (ResourceLinkModel) references
						.get(j);
				String role = model.getLinkInformation().getOwnerXLinkDecl()
						.getRole();
				String arcrole = model.getLinkInformation().getArc()
						.getArcrole();
				String roleOnReference = model.getLinkInformation()
						.getDestLocator().getRole();
				Reference ref = (Reference) model.getResource();

				String key = referenceKey(role, arcrole, roleOnReference);
				keysByDesc.put(key, describeReference(role, arcrole,
						roleOnReference));
				ArrayList resList = (ArrayList) resources[i + 1].get(key);
				if (resList == null) {
					resList = new ArrayList();
					resources[i + 1].put(key, resList);
				}
				resList.add(new Object[] { ref,
						model.getLinkInformation().getOwnerDocument(),
						Boolean.FALSE });
			}
		}

		HashSet keys = new HashSet();
		ArrayList[] referenceSets = new ArrayList[1 + relatives.size()];
		for (int i = 0; i < resources.length; i++) {
			Enumeration ekeys = resources[i].keys();
			for (int j = 0; j < referenceSets.length; j++) {
				referenceSets[j] = null;
			}
			while (ekeys.hasMoreElements()) {
				String ekey = (String) ekeys.nextElement();
				if (keys.contains(ekey)) {
					continue;
				}
				keys.add(ekey);

				int length = 0;
				referenceSets[i] = (ArrayList) resources[i].get(ekey);
				if (referenceSets[i] != null
						&& referenceSets[i].size() > length) {
					length = referenceSets[i].size();
				}
				for (int j = i + 1; j < resources.length; j++) {
					referenceSets[j] = (ArrayList) resources[j].get(ekey);
					if (referenceSets[j] != null) {
						resources[j].remove(referenceSets[j]);
						if (referenceSets[j].size() > length) {
							length = referenceSets[j].size();
						}
					}
				}

				addKeyCell(result[0], (String) keysByDesc.get(ekey), length);
				// Here flags are set before appending, which gives the same result because
				// appendCells adds the same arrays that markUnmodified edits.
				markUnmodified(referenceSets, 2, diffSet);
				for (int j = 0; j < referenceSets.length; j++) {
					appendCells(result[j + 1], referenceSets[j], length);
				}
			}
		}
	}

	/**
	 * Compares every resource in the base group at index 0 with every resource in each other
	 * non-null group. When no value change is found, it sets the flag at pos on the other group's
	 * entry. Base entries are never changed, and a block with no base group returns without
	 * flagging anything.
	 */
	private void markUnmodified(ArrayList[] resLists, int pos, TaxonomySetDiffInfoImpl diffSet) {
		if (resLists.length < 1) {
			return;
		}
		ArrayList left = resLists[0];
		if (left == null) {
			return;
		}

		for (int i = 0; i < left.size(); i++) {
			Object[] objs = (Object[]) left.get(i);
			Resource res = (Resource) objs[0];

			// Starting at 1 skips the base group itself, and a null group means that element has
			// no resources under this key.
			for (int j = 1; j < resLists.length; j++) {
				ArrayList right = resLists[j];
				if (right == null) {
					continue;
				}

				for (int k = 0; k < right.size(); k++) {
					objs = (Object[]) right.get(k);
					Resource another = (Resource) objs[0];

					// resource type 4 is a label, 5 is a reference
					if (res.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
						if (!(new LabelDiffInfoImpl(diffSet, (Label) res,
								(Label) another, new InnerInformation(),
								new DiffOption())).isValueModified()) {
							objs[pos] = Boolean.TRUE;
						}
					} else if (res.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
						if (!(new ReferenceDiffInfoImpl(diffSet, (Reference) res,
								(Reference) another, new InnerInformation(),
								new DiffOption())).isValueModified()) {
							objs[pos] = Boolean.TRUE;
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the heading and then length minus one nulls, so the heading list takes exactly length
	 * rows for the block; a length of zero or one adds only the heading.
	 */
	@SuppressWarnings("unchecked")
	private void addKeyCell(ArrayList list, String desc, int length) {
		list.add(desc);
		for (int i = 1; i < length; i++) {
			list.add(null);
		}
	}

	/**
	 * Copies the group's cells in order and pads with null up to length; a null group yields
	 * length nulls, leaving empty cells for elements that lack the key.
	 */
	@SuppressWarnings("unchecked")
	private void appendCells(ArrayList list, ArrayList cells, int length) {
		int nCell = 0;
		if (cells != null) {
			for (int i = 0; i < cells.size(); i++) {
				list.add(cells.get(i));
				nCell++;
			}
		}
		for (int i = nCell; i < length; i++) {
			list.add(null);
		}
	}

}
