/*
 * createContextSetList runs in two passes. First it evaluates select on each context's fragment,
 * copies the contexts that pass into a set with the base label and their old condition, sets that
 * condition to beginning where selectBeginning also holds, and drops sets left empty. Then it
 * passes the filtered list to a newly created grouping creator and joins each resulting set's
 * label with the subclass label of its first context. One XPathEvaluator built from the given
 * document builder serves every evaluation.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.model.XPathException;
import com.belnonex.xml.xbrl.app.report.model.XPathFilterInfo;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath フィルタでコンテキストを選ぶ ContextSetListCreator の基本クラス。<br>
 * 各コンテキストの断片 (セグメントやシナリオの内容) に select 式を評価し、真となるコンテキストだけを
 * 残す。selectBeginning 式が真となるコンテキストには期首の条件 (beginning) を付ける。残ったコンテキストは
 * サブクラスが作るクリエータでグループ化し、各グループに元のラベルとサブクラスのラベルを付ける。
 */
public abstract class AbstractXPathFilterContextSetListCreator implements ContextSetListCreator {

  private XPathFilterInfo filterInfo;
  private XPathEvaluator evaluator;

  public AbstractXPathFilterContextSetListCreator(XPathFilterInfo filterInfo,
      DocumentBuilder docbldr) {
    this.filterInfo = filterInfo;
    // One evaluator per creator, reused for every expression and context.
    this.evaluator = new XPathEvaluator(docbldr);
  }

  /**
   * The fragment the expressions are evaluated on; null stands for an empty fragment.
   */
  protected abstract DocumentFragment getDocumentFragment(Context context);

  /**
   * The creator that groups the contexts the filter keeps.
   */
  protected abstract ContextSetListCreator createContextSetListCreator();

  protected abstract String getLabel(Context context);

  public ContextSetList createContextSetList(ContextSetList baseList) {
    ContextSetList filtered = new ContextSetList();
    for (int i = 0, size = baseList.size(); i < size; i++) {
      ContextSet baseSet = baseList.get(i);
      // The new set keeps the base label; a context is copied only when it passes select.
      ContextSet newSet = new ContextSet(baseSet.getLabel());
      for (Iterator j = baseSet.getContexts(); j.hasNext();) {
        Context context = (Context) j.next();
        DocumentFragment fragment = getDocumentFragment(context);
        if (!evaluate(filterInfo.getSelect(), fragment)) {
          continue;
        }
        newSet.add(context);
        // The existing condition is kept unless selectBeginning is set and also holds for the same
        // fragment.
        Object condition = baseSet.getContextCondition(context);
        if (filterInfo.getSelectBeginning() != null
            && evaluate(filterInfo.getSelectBeginning(), fragment)) {
          condition = ContextSet.CONDITION_BEGINNING;
        }
        newSet.setContextCondition(context, condition);
      }
      // Sets with no surviving context are not passed on to grouping.
      if (newSet.size() > 0) {
        filtered.add(newSet);
      }
    }

    // A new grouping creator is requested on every call.
    ContextSetList grouped = createContextSetListCreator().createContextSetList(filtered);
    for (int i = 0, size = grouped.size(); i < size; i++) {
      ContextSet set = grouped.get(i);
      String label = set.getLabel();
      // Example: base label "A" and subclass label "X" give "A\nX"; a null or empty base label
      // gives just "X".
      label = (label != null && label.length() > 0) ? label + '\n' : "";
      // Only the first context of each grouped set supplies its label.
      set.setLabel(label + getLabel((Context) set.getContexts().next()));
    }
    return grouped;
  }

  private boolean evaluate(String xpath, DocumentFragment fragment) {
    try {
      return evaluator.evaluate(xpath, fragment, filterInfo.getNamespacePrefixMap());
    } catch (XPathException e) {
      // The checked XPathException is rethrown unchecked with the expression in its message, so it
      // ends the whole createContextSetList call.
      throw new IllegalArgumentException(xpath + " : " + e.getMessage());
    }
  }

  /**
   * The text of the fragment, one line an element, trimmed.
   */
  protected String getDocumentFragmentContents(DocumentFragment f) {
    return getNodeListContents(f.getChildNodes());
  }

  private String getNodeListContents(NodeList nl) {
    // newline records that text was appended since the last element, so the next element starts on
    // a new line.
    boolean newline = false;
    StringBuffer buf = new StringBuffer();
    for (int i = 0, len = nl.getLength(); i < len; i++) {
      Node n = nl.item(i);
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
        // Whitespace-only text nodes are skipped; kept text is appended untrimmed.
        if (n.getNodeValue().trim().length() > 0) {
          buf.append(n.getNodeValue());
          newline = true;
        }
      } else if (n.getNodeType() == Node.ELEMENT_NODE) {
        if (newline) {
          buf.append('\n');
        }
        // Elements are flattened recursively, each followed by a newline.
        buf.append(getNodeListContents(((Element) n).getChildNodes()));
        buf.append('\n');
        newline = false;
      }
    }
    // Example: <a>x</a><b>y</b> builds "x\ny\n", and the trim leaves "x\ny".
    return buf.toString().trim();
  }
}
