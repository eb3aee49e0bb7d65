/*
 * Represents one member of a typed dimension domain as a component that selects contexts. The
 * target contexts are kept either as one context or as a set and can be extended later through
 * addTargetContext. A ContextSetNamedFilter built in the constructor reads those fields on every
 * call, so contexts added later are seen by a filter already registered through
 * updateTargetItemInfo. The component also exposes a sort value, taken from the domain element's
 * numeric content or from the domain name.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.ContextSetNamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

public class TypedDomainMemberDimensionComponent
    implements NamedFilterDimensionComponent, EmptyEnabledDimensionComponent,
               ContextSetFilterDimensionComponent {

  private NamedFilter namedFilter;
  private String domainName;
  private String filterKey;
  /**
   * Sort key: a BigDecimal when the domain is numeric, otherwise the domain name.
   */
  private Comparable comparableValue;
  private TypedDimensionItem dimensionItem;
  /**
   * Only one of the two target fields is normally set: targetContext holds a lone context, and
   * targetContextSet holds zero or several.
   */
  private Set targetContextSet;
  private Context targetContext;
  private Element domainElement;

  public TypedDomainMemberDimensionComponent(final String filterKey,
                                             final String domainName,
                                             final TypedDimensionItem dimensionItem,
                                             final Element domainElement,
                                             final Set targetContextSet,
                                             final boolean numeric) {

    this.filterKey = filterKey;
    this.domainName = domainName;
    this.dimensionItem = dimensionItem;
    this.domainElement = domainElement;
    // A one-element set is reduced to its single context, which the filter then matches by
    // identity. An empty set is kept as is, so nothing matches. A null set leaves both fields
    // null.
    if ((targetContextSet != null) && (targetContextSet.size() == 1)) {
      this.targetContext = (Context)targetContextSet.iterator().next();
    }
    else {
      this.targetContextSet = targetContextSet;
    }

    // The filter reads the current fields, which change as target contexts are added
    namedFilter = new ContextSetNamedFilter() {
      // Accepts an Item by its context, and any other object as if it were a context itself. When
      // neither target field is set, it rejects everything.
      public boolean accept(final Object object, final Object object2) {
        if ((getTargetContextSet(TypedDomainMemberDimensionComponent.this) == null)
            && (getTargetContext(TypedDomainMemberDimensionComponent.this) == null))
          return false;

        Object context;
        if (object instanceof Item) {
          Item item = (Item)object;
          context = item.getContext();
        }
        else
          context = object;

        // A single target is compared by reference; a set uses its own contains.
        if (getTargetContext(TypedDomainMemberDimensionComponent.this) != null) {
          return getTargetContext(TypedDomainMemberDimensionComponent.this) == context;
        }
        else {
          return getTargetContextSet(TypedDomainMemberDimensionComponent.this).contains(context);
        }
      }

      public String getName() {
        return getDomainName(TypedDomainMemberDimensionComponent.this);
      }

      // Adds this component's targets to the caller's collection, and adds nothing when no targets
      // are set.
      public void getTargetContexts(Collection contexts) {
        if (getTargetContext(TypedDomainMemberDimensionComponent.this) != null)
          contexts.add(getTargetContext(TypedDomainMemberDimensionComponent.this));
        else if (getTargetContextSet(TypedDomainMemberDimensionComponent.this) != null)
          contexts.addAll(getTargetContextSet(TypedDomainMemberDimensionComponent.this));
      }

      // Narrows the caller's collection to this component's targets. With no targets set, it
      // leaves the collection unchanged rather than emptying it, unlike accept, which rejects
      // everything in that case.
      public void retainTargetContexts(Collection contexts) {
        if (getTargetContext(TypedDomainMemberDimensionComponent.this) != null) {
          contexts.retainAll(Collections.singleton(getTargetContext(TypedDomainMemberDimensionComponent.this)));
        }
        else if (getTargetContextSet(TypedDomainMemberDimensionComponent.this) != null)
          contexts.retainAll(getTargetContextSet(TypedDomainMemberDimensionComponent.this));
      }

    };

    // For a numeric domain, content " 12.50 " gives 12.50. Content that does not parse, or a
    // missing domain element, gives 0, so such members sort together at zero.
    if (numeric) {
      if (this.domainElement != null) {
        String content = XMLUtils.getElementContent(domainElement);
        try {
          comparableValue = new BigDecimal(content.trim());
        }
        catch (Exception exception) {
          comparableValue = new BigDecimal("0");
        }
      }
      else
        comparableValue = new BigDecimal("0");
    }
    else {
      comparableValue = domainName;
    }
  }

  /**
   * Registers the filter under filterKey in the info's context filter.
   */
  public void updateTargetItemInfo(TargetItemInfo info) {
    info.getContextFilter().put(filterKey, namedFilter);
  }

  public Object getHeaderObject() {
    return domainName;
  }

  public Comparable getComparableObject() {
    return comparableValue;
  }

  public boolean isAbstract() {
    return false;
  }

  public String toString() {
    return "Typed Domain : " + domainName;
  }

  public TypedDimensionItem getDimensionItem() {
    return dimensionItem;
  }

  public Element getDomainElement() {
    return domainElement;
  }

  public NamedFilter getNamedFilter() {
    return namedFilter;
  }

  /**
   * A member without a domain element counts as empty.
   */
  public boolean isEmpty() {
    return domainElement == null;
  }

  /**
   * True with a single target, or with a set holding at least one context. A present but empty set
   * counts as no match.
   */
  public boolean isMatchedContextPresent() {
    return (targetContext != null) ||
        ((targetContextSet != null) && !targetContextSet.isEmpty());
  }

  public Object getObjectForEquality() {
    return domainElement;
  }

  /**
   * The first addition turns a single target into a set that holds both the old and the new
   * context. After that, the context is always added to the set, and duplicates collapse because
   * the set is a HashSet.
   */
  public void addTargetContext(Context context) {
    if (targetContextSet == null) {
      targetContextSet = new HashSet(5);
      if (targetContext != null) {
        targetContextSet.add(targetContext);
        targetContext = null;
      }
    }
    targetContextSet.add(context);
  }

  public void getTargetContexts(Collection contexts) {
    if (targetContext != null)
      contexts.add(targetContext);
    else if (targetContextSet != null)
      contexts.addAll(targetContextSet);
  }

  public void retainTargetContexts(Collection contexts) {
    if (targetContext != null) {
      contexts.retainAll(Collections.singleton(targetContext));
    }
    else if (targetContextSet != null)
      contexts.retainAll(targetContextSet);
  }


  /**
   * Package-level accessors that the anonymous filter uses to read the current field values at
   * call time.
   */
  static Set getTargetContextSet(TypedDomainMemberDimensionComponent component) {
    return component.targetContextSet;
  }

  static Context getTargetContext(TypedDomainMemberDimensionComponent component) {
    return component.targetContext;
  }

  static String getDomainName(TypedDomainMemberDimensionComponent component) {
    return component.domainName;
  }

}
