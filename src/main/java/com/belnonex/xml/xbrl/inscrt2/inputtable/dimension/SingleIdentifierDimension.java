/*
 * Represents a dimension for one entity identifier. setInstance groups the instance's contexts by
 * identifier and keeps the first group whose contexts all carry this identifier value. The single
 * filter from getFilterIterator accepts an item or context only if its context is in that group.
 * When no name is given, the name falls back to the identifier.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.Iterator;

public class SingleIdentifierDimension
  implements Dimension {

  String name;
  String identifier;
  
  ContextSet contextSet;
  
  NamedFilter filter;
  
  public SingleIdentifierDimension(String name, String identifier) {
    this.name = name;
    this.identifier = identifier;
    
    if(name == null) {
      this.name = identifier;
    }
    
    filter = new NamedFilter() {
      public String getName() {
        return SingleIdentifierDimension.this.getName();
      }
      
      public boolean accept(Object target, Object condition) {
        
        // Rejects everything until setInstance has found a matching set. The condition argument is
        // not used.
        if(contextSet == null) {
          return false;
        }
        
        Context context = null;
        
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

  public void setInstance(Instance instance) {
    
    InstanceContextSetListCreator creator = new InstanceContextSetListCreator(instance);
    
    ContextSetList contextSetList = creator.createContextSetList();
    
    IdentifierContextSetListCreator csl = new IdentifierContextSetListCreator();
    
    // Regroups the contexts so that each resulting ContextSet is formed by identifier.
    contextSetList = csl.createContextSetList(contextSetList);
    
    for(int i = 0, n = contextSetList.size(); i < n; i++) {
      ContextSet testSet = contextSetList.get(i);
      
      // A set with no contexts passes, since matched starts true. A context without an entity
      // fails its whole set.
      boolean matched = true;
      
      Iterator itr = testSet.getContexts();
      while(itr.hasNext()) {
        Context context = (Context)itr.next();
        
        ContextEntity entity = context.getEntity();
        if(entity == null) {
          matched = false;
          break;
        }
        
        Identifier id = entity.getIdentifier();
        // Only the identifier's value string is compared.
        if(!identifier.equals(id.getValue())) {
          matched = false;
          break;
        }
      }
      
      // If no set matches, contextSet keeps whatever it held before, which is null before the
      // first call.
      if(matched) {
        contextSet = testSet;
        break;
      }
    }
  }
  
  public boolean isSingleDimension() {
    return true;
  }
  
  public String getIdentifier() {
    return identifier;
  }
  
  /**
   * Changing the identifier does not recompute contextSet, so setInstance must run again.
   */
  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }
  
  public boolean contains(Dimension d) {
    
    if(!(d instanceof SingleIdentifierDimension)) {
      return false;
    }
    
    // Two identifier dimensions overlap when their identifier strings are equal.
    return identifier.equals(
        ((SingleIdentifierDimension)d).getIdentifier());
  }
}
