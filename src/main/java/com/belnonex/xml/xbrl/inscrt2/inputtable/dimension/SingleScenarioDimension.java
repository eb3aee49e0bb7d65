package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xml.ComparableDocumentFragment;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.Iterator;

import org.w3c.dom.DocumentFragment;

/**
 * One scenario content: accepts the items and contexts whose scenario elements equal the given ones. A null
 * content stands for the contexts without a scenario.
 */
public class SingleScenarioDimension
  implements Dimension {

  String name;
  DocumentFragment fragment;

  NamedFilter filter;

  public SingleScenarioDimension(String name, DocumentFragment fragment) {
    this.name = name;
    this.fragment = fragment;

    filter = new NamedFilter() {
      public String getName() {
        return SingleScenarioDimension.this.getName();
      }

      // Only Item and Context targets are checked and the condition is ignored.
      public boolean accept(Object target, Object condition) {
        Context context = null;
        if(target instanceof Item) {
          context = ((Item)target).getContext();
        } else if(target instanceof Context) {
          context = (Context)target;
        } else {
          return false;
        }
        return sameContent(getContent(context));
      }
    };
  }

  private static DocumentFragment getContent(Context context) {
    if(context.getScenario() == null) {
      return null;
    }
    return context.getScenario().getScenarioElements();
  }

  boolean sameContent(DocumentFragment other) {
    if(fragment == null || other == null) {
      return fragment == other;
    }
    return new ComparableDocumentFragment(fragment).equals(new ComparableDocumentFragment(other));
  }

  public Iterator getFilterIterator() {
    return new SingleIterator(filter);
  }

  public String getName() {
    return name;
  }

  public DocumentFragment getDocumentFragment() {
    return fragment;
  }

  /**
   * The filter compares the contents of each context directly, so nothing is read in advance.
   */
  public void setInstance(Instance instance) {
  }

  public boolean contains(Dimension d) {
    if(!(d instanceof SingleScenarioDimension)) {
      return false;
    }
    return sameContent(((SingleScenarioDimension)d).getDocumentFragment());
  }
}
