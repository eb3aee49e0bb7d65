/*
 * For each incoming ContextSet, splits its contexts into new ContextSets whose members have equal
 * document fragments and returns them in one flat list. The subclass chooses each context's
 * fragment and its label text. New sets keep the source set's order, and within one source set
 * they are ordered by the fragments' serialized strings, with a null fragment first. A single
 * comparator serves the whole call and caches each fragment's string and which fragments it has
 * found equal, so later comparisons are cheaper. getNodeListContents gives subclasses a plain-text
 * rendering of a fragment to use in labels.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Splits each ContextSet into ContextSets whose contexts have equal document
 * fragments, ordered by the fragments' string form.
 */
public abstract class DocumentFragmentContextSetListCreator
	implements ContextSetListCreator {

	/**
	 * When true, each new set's label is the source label, a newline, and the subclass label of
	 * its first context; when false, the new sets copy the source label unchanged.
	 */
	private boolean labelEnabled = true;

	public DocumentFragmentContextSetListCreator() {
		this(true);
	}

	public DocumentFragmentContextSetListCreator(boolean labelEnabled) {
		this.labelEnabled = labelEnabled;
	}

	public ContextSetList createContextSetList(ContextSetList contextSetList) {
		// A new comparator on each call, so its caches last only for this call.
		Comparator comparator = new DocumentFragmentComparator();
		ContextSetList result = new ContextSetList();
		String label;
		List newContextSets;
		ContextSet cs;
		for (int i = 0, size = contextSetList.size(); i < size; ++i) {
			cs = contextSetList.get(i);
			label = cs.getLabel();
			// The newline separator is added only after a non-empty source label.
			if (labelEnabled && label != null && label.length() > 0) {
				label += "\n";
			}
			newContextSets = new ArrayList();
			for (Iterator it = cs.getContexts(); it.hasNext();) {
				Context context = (Context) it.next();
				boolean locationAdded = false;
				// The first context of a source set always opens the first group.
				if (newContextSets.size() == 0) {
					ContextSet newCs = new ContextSet();
					newCs.add(context);
					newCs.setContextCondition(
						context,
						cs.getContextCondition(context));
					newContextSets.add(newCs);
					locationAdded = true;
				} else {
					// Each group is represented by its first context; its fragment is compared
					// with the new context's fragment.
					for (int j = 0, size2 = newContextSets.size();
						j < size2;
						++j) {
						ContextSet newCs = (ContextSet) newContextSets.get(j);
						Context context2 =
							(Context) newCs.getContexts().next();
						int compResult =
							comparator.compare(
								getDocumentFragment(context2),
								getDocumentFragment(context));
						// Equal fragments: the context joins this group and keeps its condition
						// from the source set.
						if (compResult == 0) {
							newCs.add(context);
							newCs.setContextCondition(
								context,
								cs.getContextCondition(context));
							locationAdded = true;
							break;
						}
						// This group sorts before the new context, so the scan moves on.
						if (compResult <= 0) {
							continue;
						}
						// The first group that sorts after the new context gets a new group
						// inserted ahead of it, keeping the list ascending; for groups "a","c" and
						// new "b", "a" is passed and "b" goes in at index 1.
						newCs = new ContextSet();
						newCs.add(context);
						newCs.setContextCondition(
							context,
							cs.getContextCondition(context));
						newContextSets.add(j, newCs);
						locationAdded = true;
						break;
					}
				}
				// The new context sorts after every group, so its group is appended at the end.
				if (!locationAdded) {
					ContextSet newCs = new ContextSet();
					newCs.add(context);
					newCs.setContextCondition(
						context,
						cs.getContextCondition(context));
					newContextSets.add(newCs);
				}
			}
			for (int j = 0, size2 = newContextSets.size(); j < size2; ++j) {
				ContextSet newCs = (ContextSet) newContextSets.get(j);
				if (labelEnabled) {
					Context context = (Context) newCs.getContexts().next();
					newCs.setLabel(label + getLabel(context));
				} else {
					newCs.setLabel(label);
				}
				result.add((ContextSet) newContextSets.get(j));
			}
		}
		return result;
	}

	protected abstract String getLabel(Context context);

	protected abstract DocumentFragment getDocumentFragment(Context context);

	/**
	 * Text of the fragment's child nodes, as produced by getNodeListContents.
	 */
	protected String getDocumentFragmentContents(DocumentFragment fragment) {
		return getNodeListContents(fragment.getChildNodes());
	}

	/**
	 * Appends non-blank text and CDATA as they are, recurses into elements and adds a newline
	 * after each element's content, skips other node types, and trims the result; text "t"
	 * followed by <a>x</a> gives "t\nx\n", trimmed to "t\nx".
	 */
	protected String getNodeListContents(NodeList nodes) {
		StringBuffer buff = new StringBuffer();
		boolean lastIsText = false;
		for (int i = 0, size = nodes.getLength(); i < size; ++i) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE
				|| node.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (node.getNodeValue().trim().length() > 0) {
					buff.append(node.getNodeValue());
					lastIsText = true;
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Puts text that comes before an element on its own line.
				if (lastIsText) {
					buff.append('\n');
				}
				buff.append(getNodeListContents(((Element)node).getChildNodes()));
				buff.append('\n');
				lastIsText = false;
			}
		}
		return buff.toString().trim();
	}

	protected static final class DocumentFragmentComparator
		implements Comparator {

		/**
		 * Fragment object to its serialized string, so each fragment is serialized at most once.
		 */
		Map stringCache = new HashMap();
		/**
		 * Fragment to the set of fragments found equal to it; fragments known to be equal share
		 * one Set instance.
		 */
		Map equivalenceSets = new HashMap();

		public int compare(Object o1, Object o2) {
			DocumentFragment fragment1 = (DocumentFragment) o1;
			DocumentFragment fragment2 = (DocumentFragment) o2;
			// Two identical references, or two nulls, are equal; a null sorts before any fragment.
			if (fragment1 == fragment2) {
				return 0;
			} else if (fragment1 == null) {
				return -1;
			} else if (fragment2 == null) {
				return 1;
			}

			Set equivalent1 = (Set) equivalenceSets.get(fragment1);
			Set equivalent2 = (Set) equivalenceSets.get(fragment2);
			// Shortcut: if the pair is already known to be equal, no strings are built.
			if (equivalent1 != null && equivalent2 != null) {
				if (equivalent1.contains(fragment2)) {
					return 0;
				}
			}

			String fragStr1 = (String) stringCache.get(fragment1);
			if (fragStr1 == null) {
				fragStr1 = XMLUtils.documentFragmentToString(fragment1);
				stringCache.put(fragment1, fragStr1);
			}
			String fragStr2 = (String) stringCache.get(fragment2);
			if (fragStr2 == null) {
				fragStr2 = XMLUtils.documentFragmentToString(fragment2);
				stringCache.put(fragment2, fragStr2);
			}
			boolean isEqual;
			isEqual = fragStr1.equals(fragStr2);
			// If the strings differ, a node-by-node comparison still decides equality.
			if (!isEqual) {
				isEqual = XMLUtils.equalsNodes(fragment1, fragment2);
			}
			if (isEqual) {
				// Merging equal fragments: two new fragments share a fresh set, a new one joins
				// the other's set, and two known sets are joined into set1, with every map entry
				// that pointed at set2 moved to set1.
				if (equivalent1 == null && equivalent2 == null) {
					equivalent1 = new HashSet(5);
					equivalent2 = equivalent1;
				} else if (equivalent1 == null) {
					equivalent1 = equivalent2;
				} else if (equivalent2 == null) {
					equivalent2 = equivalent1;
				} else {
					equivalent1.addAll(equivalent2);
					for (Iterator it = equivalenceSets.keySet().iterator();
						it.hasNext();
						) {
						DocumentFragment fragment =
							(DocumentFragment) it.next();
						Set set = (Set) equivalenceSets.get(fragment);
						if (set == equivalent2) {
							equivalenceSets.put(fragment, equivalent1);
						}
					}
					equivalent2 = equivalent1;
				}
			} else {
				// An unequal fragment still gets its own set, so the lookup above finds one next
				// time.
				if (equivalent1 == null) {
					equivalent1 = new HashSet(5);
				}
				if (equivalent2 == null) {
					equivalent2 = new HashSet(5);
				}
			}
			equivalenceSets.put(fragment1, equivalent1);
			equivalenceSets.put(fragment2, equivalent2);
			equivalent1.add(fragment1);
			equivalent2.add(fragment2);
			if (isEqual) {
				return 0;
			} else {
				// Unequal fragments are ordered by their serialized strings.
				return fragStr1.compareTo(fragStr2);
			}
		}
	}

}
