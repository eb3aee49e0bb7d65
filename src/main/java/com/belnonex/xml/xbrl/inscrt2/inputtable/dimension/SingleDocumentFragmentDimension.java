/*
 * Defines a dimension whose single filter accepts items or contexts whose context yields a
 * fragment equal to the stored one, compared by XMLUtils.equalsNodes. setInstance must be called
 * first. It scans every context of the instance, extracts each fragment through the subclass's
 * getDocumentFragment(Context), and collects the matches into contextSet. Until then the filter
 * rejects every target.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.Iterator;

import org.w3c.dom.DocumentFragment;

/**
 * 1つのDocumentFragmentのみに値を持つ次元を表現します。
 */
public abstract class SingleDocumentFragmentDimension
  implements Dimension {

  String name;
  ContextSet contextSet;
  NamedFilter filter;
  DocumentFragment docFrag;
  
  public SingleDocumentFragmentDimension(String name, DocumentFragment docFrag) {
    this.name = name;
    this.docFrag = docFrag;
    
    // The filter ignores its condition argument and reads contextSet at call time, so a later
    // setInstance changes what it accepts.
    filter = new NamedFilter() {
      public String getName() {
        return SingleDocumentFragmentDimension.this.getName();
      }
      
      public boolean accept(Object target, Object condition) {
        
        if(contextSet == null) {
          return false;
        }
        
        Context context = null;
        
        // An Item is judged by its own context; any target that is neither an Item nor a Context
        // is rejected.
        if(target instanceof Item) {
          context = ((Item)target).getContext();
        } else if(target instanceof Context) {
          context = (Context)target;
        } else {
          return false;
        }
        
        return contextSet.contains(context);
      }
    };
  }
  
  public Iterator getFilterIterator() {
    return new SingleIterator(filter);
  }
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setInstance(Instance instance) {
    
    // A new set is built on each call, so contexts from a previous instance are dropped.
    contextSet = new ContextSet();
    
    ContextList contexts = instance.getContexts();
    
    for(int i = 0, n = contexts.size(); i < n; i++) {
      Context context = contexts.get(i);
      
      DocumentFragment docFrag = getDocumentFragment(context);

      if(XMLUtils.equalsNodes(this.docFrag, docFrag)) {
        contextSet.add(context);
      }
    }
  }
  
  public DocumentFragment getDocumentFragment() {
    return docFrag;
  }
  
  /**
   * ContextからDocumentFragmentを返します。
   */
  protected abstract DocumentFragment getDocumentFragment(Context context);
  
  /**
   * ContextSetListCreatorをフィルタに利用する場合にはそのような
   * ContextSetListCreatorを生成する必要があります。それを生成するための
   * メソッドです。
   */
  protected abstract ContextSetListCreator createContextSetListCreator();
  
  /**
   * Two fragment dimensions overlap only when their fragments are equal nodes. Any other dimension
   * type gives false.
   */
  public boolean contains(Dimension d) {
    
    if(!(d instanceof SingleDocumentFragmentDimension)) {
      return false;
    }
    
    SingleDocumentFragmentDimension second = (SingleDocumentFragmentDimension)d;

    return XMLUtils.equalsNodes(
        getDocumentFragment(), second.getDocumentFragment());
  }
}
