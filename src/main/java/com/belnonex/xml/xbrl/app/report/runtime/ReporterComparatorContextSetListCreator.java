/*
 * Splits each context set of the input into smaller sets of contexts that a supplied comparator
 * treats as equal, keeping the new sets in the comparator's order. For every original set it
 * groups the contexts, then labels each group, by default with the original label, a newline and a
 * subclass-provided label of the group's first context. The groups of all original sets are
 * appended, in input order, to one new list. Subclasses supply getLabel and can use the DOM
 * helpers to turn fragment content into text.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ReporterComparatorContextSetListCreator implements ContextSetListCreator {

	/**
	 * Called with a group's first context and the new context; the sign of the result places the
	 * new context.
	 */
	Comparator comparator;
  /**
   * When true each group label is the original label, a newline and getLabel's text; when false
   * every group keeps the original label unchanged.
   */
  private boolean labelNewline = true;

	public ReporterComparatorContextSetListCreator(Comparator comparator) {
		this(comparator, true);
	}

  public ReporterComparatorContextSetListCreator(Comparator comparator, boolean newline) {
    this.comparator = comparator;
    this.labelNewline = newline;
  }

	/**
	 * Each context is compared only with the first context of each existing group. A result of 0
	 * joins that group, and a positive result opens a new group just before it. A negative one
	 * moves on to the next group, and a context matching none opens a group at the end.
	 * Conditions are copied from the original set for every context.
	 */
	public ContextSetList createContextSetList(ContextSetList originalSetList) {
		ContextSetList contextSetList = new ContextSetList();

		for (int i = 0, size = originalSetList.size(); i < size; i++) {

			ContextSet originalSet = originalSetList.get(i);
			String contextSetLabel = originalSet.getLabel();
      // The newline is added only to a non-empty label, so a missing label does not start with a
      // blank line.
      if(labelNewline && contextSetLabel != null && contextSetLabel.length() > 0) {
        contextSetLabel = contextSetLabel + '\n'; 
      }
			// Groups for this original set only, so contexts from different sets never share a
			// group.
			List contextSets = new ArrayList();

			for (Iterator j = originalSet.getContexts(); j.hasNext();) {
				Context context = (Context) j.next();
        if (contextSets.size() == 0) { // contextSetに１つも含まれていない場合、強制的に追加する
          ContextSet newContextSet = new ContextSet();
          newContextSet.add(context);
          newContextSet.setContextCondition(context, originalSet
              .getContextCondition(context));
          contextSets.add(newContextSet);
          continue;
        }

				boolean add = false;
				for (int k = 0, contextSetSize = contextSets.size(); k < contextSetSize; k++) {
					ContextSet contextSet = (ContextSet) contextSets.get(k);
          // Example: with first contexts X and Z, a context Y where compare(X, Y) < 0 and
          // compare(Z, Y) > 0 becomes a new group at index 1, between them.
          Context target = (Context) contextSet.getContexts().next();
          int diff = comparator.compare(target, context);
					if (diff == 0) { // targetと同じ場合
						contextSet.add(context);
            contextSet.setContextCondition(context, originalSet.getContextCondition(context));
						add = true;
						break; // 入ったらこれ以上チェックする必要なし。
					}
          if(diff > 0) { // newContextが先の場合（前に入れる)
            ContextSet newContextSet = new ContextSet();
            newContextSet.add(context);
            newContextSet.setContextCondition(context, originalSet.getContextCondition(context));
            contextSets.add(k,newContextSet);
            add = true;
            break;
          }
				}
				// どのContextSetとも一致しない場合は、新しいContextSetを末尾に作る。
				if (add == false) {
					ContextSet newContextSet = new ContextSet();
					newContextSet.add(context);
          newContextSet.setContextCondition(context, originalSet.getContextCondition(context));
					contextSets.add(newContextSet);
				}
			}

			for (int k = 0, contextSetSize = contextSets.size(); k < contextSetSize; k++) {
        ContextSet curContextSet = (ContextSet) contextSets.get(k);
				if(labelNewline) {
          Context tmpContext = (Context) curContextSet.getContexts().next();
          // A null original label becomes empty here, so the group label is just getLabel's text.
          curContextSet.setLabel((contextSetLabel != null ? contextSetLabel : "") + getLabel(tmpContext));
        } else {
          curContextSet.setLabel(contextSetLabel);
        }
				contextSetList.add((ContextSet) contextSets.get(k));
			}
		}
		return contextSetList;
	}

  /**
   * Supplies the per-group label text from the group's first context.
   */
  protected abstract String getLabel(Context tmpContext);

  protected String getDocumentFragmentContents(DocumentFragment f) {
    return getNodeListContents(f.getChildNodes());
	}

	/**
	 * Flattens DOM text recursively: non-blank text and CDATA nodes are appended as they are, each
	 * element's content goes on its own line, and other node kinds are ignored. Example: text A,
	 * an element holding B, then text C gives A, B and C on three lines.
	 */
	protected String getNodeListContents(NodeList nl) {
		boolean newline = false;
		StringBuffer buf = new StringBuffer();
		for (int i = 0, len = nl.getLength(); i < len; i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				// Whitespace-only nodes, such as indentation between elements, are skipped and do
				// not count as text before an element.
				if (n.getNodeValue().trim().length() > 0) {
					buf.append(n.getNodeValue());
					newline = true;
				}
			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (newline) {
					buf.append('\n');
				}
				buf.append(getNodeListContents(((Element) n).getChildNodes()));
				buf.append('\n');
				newline = false;
			}
		}
		// The trim drops the newline left after the last element.
		return buf.toString().trim();
	}



}
