/*
 * Splits each set of a ContextSetList into groups of contexts that a Comparator judges equal, and
 * keeps the groups in comparator order. createContextSetList handles the parent sets one at a
 * time. It sorts the contexts of each into groups by insertion, then labels the groups and appends
 * them. Output order therefore follows parent order first and comparator order second. The DOM
 * helpers flatten element text for subclasses that build labels from fragments.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ComparatorContextSetListCreator implements ContextSetListCreator {
	
	/**
	 * Package-visible and replaceable through setComparator; each call to createContextSetList
	 * reads the current value.
	 */
	Comparator comparator;
	private boolean labelsEnabled = true;
	public ComparatorContextSetListCreator(Comparator comparator){
		this(comparator,true);
	}

	public ComparatorContextSetListCreator(Comparator comparator,boolean labelsEnabled){
		this.comparator = comparator;
		this.labelsEnabled = labelsEnabled;		
	}

	
	public ContextSetList createContextSetList(ContextSetList parent) {
		ContextSetList contextSetList = new ContextSetList();
		int parentSize = parent.size();
		for (int i = 0 ; i < parentSize; ++i){
			ContextSet parentSet = parent.get(i);
			String label = parentSet.getLabel();
			// A non-empty parent label gets a newline so the child's own part starts a new line,
			// e.g. "2005" and "ACME" give "2005\nACME". An empty parent label, such as the one
			// InstanceContextSetListCreator gives its single set, adds no newline.
			if (labelsEnabled && label != null && label.length() > 0){
				label = label+"\n";				
			}
			List contextSets = new ArrayList();
			Iterator it = parentSet.getContexts();
			while (it.hasNext()){
				Context context = (Context)it.next();
				// The first context of a parent set always starts the first group.
				if (contextSets.size() == 0){					
					ContextSet child = new ContextSet();
					child.add(context);
					// The parent's condition is carried over, and ContextSet keeps it only if it
					// is "beginning".
					child.setContextCondition(context,parentSet.getContextCondition(context));
					contextSets.add(child);
				} else {
					// groups are kept sorted; a new group goes before the first greater one
					boolean added = false;
					int size = contextSets.size();
					for (int j = 0; j < size; ++j){
						ContextSet child = (ContextSet)contextSets.get(j);
						// A group's first context acts as its key, so each new context is compared
						// against keys only.
						Context childContext = (Context)child.getContexts().next();
						// The argument order matters: a positive result means the existing key sorts
						// after the new context.
						int result = comparator.compare(childContext,context);
						if (result == 0){
							child.add(context);
							child.setContextCondition(context,parentSet.getContextCondition(context));
							added = true;
							break;
						} else if (result > 0){
							child = new ContextSet();
							child.add(context);
							child.setContextCondition(context,parentSet.getContextCondition(context));
							contextSets.add(j,child);
							added = true;
							break;
						} else {
							continue;
						}
					}
					// A context greater than every key becomes a new last group. For example, with
					// keys A and C and new context B, compare(A,B) is negative, compare(C,B) is
					// positive, and B is inserted at index 1, giving A, B, C.
					if (!added){
						ContextSet child = new ContextSet();
						child.add(context);
						child.setContextCondition(context,parentSet.getContextCondition(context));
						contextSets.add(child);
					}
				}
			}
			int size = contextSets.size();
			for (int j = 0; j < size; ++j){
				ContextSet child = (ContextSet)contextSets.get(j);
				// With labels disabled, every child simply inherits the parent's label.
				if (labelsEnabled){
					Context context = (Context)child.getContexts().next();
					child.setLabel(label+getLabel(context));
				} else {
					child.setLabel(label);
				}
				contextSetList.add((ContextSet)contextSets.get(j));
			}			
		}
		return contextSetList;
	}
	
	protected abstract String getLabel(Context context);
	
	protected String getDocumentFragmentContents(DocumentFragment df){
		return getNodeListContents(df.getChildNodes());
	}
	
	/**
	 * Concatenates the non-blank text and CDATA nodes and recurses into elements so that each
	 * element's content ends with a newline. Whitespace-only text and other node types are
	 * dropped, and the result is trimmed. For example, text "a" followed by an element holding "b"
	 * gives "a\nb".
	 */
	protected String getNodeListContents(NodeList nl){
		StringBuffer sb = new StringBuffer();
		boolean dirty = false;
		int size = nl.getLength();
		for (int i = 0; i < size; ++i){
			Node node = nl.item(i);
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (node.getNodeValue().trim().length() >0){
					sb.append(node.getNodeValue());					
					dirty = true;
				}				
			} else if (node.getNodeType() == Node.ELEMENT_NODE){
				// dirty means text has been appended since the last newline, so a following
				// element starts on a fresh line.
				if (dirty){
					sb.append('\n');
				}
				sb.append(getNodeListContents(((Element)node).getChildNodes()));
				sb.append('\n');
				dirty = false;
			}
		}
		return sb.toString().trim();	
	}
	
	protected void setComparator(Comparator comparator){
		this.comparator = comparator;
	}

}
