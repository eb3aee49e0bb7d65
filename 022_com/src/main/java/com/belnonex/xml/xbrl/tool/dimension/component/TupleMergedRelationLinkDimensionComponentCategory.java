/*
 * Builds a tree of dimension components in which each tuple declaration in the taxonomy's
 * relationship tree is repeated once for every matching tuple found in an instance. update first
 * lets the superclass rebuild its plain declaration tree. It then walks that tree alongside the
 * instance's element hierarchy and copies each node into a new merged tree. Each copied node pairs
 * the declaration's component with a component built from the instance element that acts as its
 * parent at that point. The merged tree replaces the superclass tree as the root the category
 * exposes.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

public class TupleMergedRelationLinkDimensionComponentCategory
    extends RelationLinkDimensionComponentCategory {

  /**
   * The instance whose elements decide how often each tuple declaration is repeated; it stays null
   * until the constructor assigns it.
   */
  private RootInstanceElement rootElement;
  /**
   * Root of the merged tree, rebuilt on each update; the superclass keeps its own unmerged tree
   * separately.
   */
  private StructuredDimensionComponent root;

  public TupleMergedRelationLinkDimensionComponentCategory(
                                             RootInstanceElement rootElement) {
    // The superclass is built from the instance's taxonomy set, and rootElement is assigned only
    // afterwards.
    super(rootElement.getTaxonomySet());
    this.rootElement = rootElement;
    update();
  }

  public void update() {
    // Any update call made before rootElement is assigned does nothing.
    if (rootElement == null)
      return;

    // Refreshes the superclass tree first, because the merge below reads its structure through the
    // superclass getter.
    super.update();
    // The merged root wraps a plain default component and acts only as a container for the
    // top-level merged nodes.
    DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(
                                                    new DefaultDimensionComponent());
    fillMergedComponents(root, (DefaultStructuredDimensionComponent)super.getRootStructuredDimensionComponent(), rootElement);
    // The field is replaced only after the whole tree is filled, so readers never see a half-built
    // merged root.
    this.root = root;
  }

  public StructuredDimensionComponent getRootStructuredDimensionComponent() {
    return root;
  }

  /**
   * Copies the children of treeParent under mergedParent, using actualParent as the instance
   * element that owns them. Every tree node must hold an ElementDeclDimensionComponent, otherwise
   * the cast fails. For example, if tuple declaration T has children A and B and the instance
   * holds two T elements, T appears twice, each copy with its own A and B nodes tied to that T
   * element.
   */
  private void fillMergedComponents(final DefaultStructuredDimensionComponent mergedParent,
                                     final DefaultStructuredDimensionComponent treeParent,
                                     final InstanceElement actualParent) {
    int childCount = treeParent.getChildCount();
    for (int index = 0; index < childCount; index ++) {
      DefaultStructuredDimensionComponent treeChild =
          (DefaultStructuredDimensionComponent)treeParent.getChild(index);
      ElementDeclDimensionComponent dimComp = (ElementDeclDimensionComponent)
                                               treeChild.getDimensionComponent();
      ElementDecl elementDecl = dimComp.getElementDecl();
      // A non-tuple declaration is copied exactly once, and its children stay bound to the same
      // instance parent.
      if (!elementDecl.isTupleDecl()) {
        MyCompositeDimensionComponent newDimensionComponent = new
            MyCompositeDimensionComponent(dimComp, new ParentElementDimensionComponent(actualParent));
        DefaultStructuredDimensionComponent newComponent =
            new DefaultStructuredDimensionComponent(newDimensionComponent);
        mergedParent.add(newComponent);
        fillMergedComponents(newComponent, treeChild, actualParent);
      }
      else {
        // A tuple declaration yields one merged node per child of actualParent whose declaration
        // is that same object. With no matches, the tuple and its whole subtree are left out.
        Iterator iterator = iterateMatchingChildren(actualParent, elementDecl);
        while (iterator.hasNext()) {
          Object object = iterator.next();
          if (!(object instanceof Tuple)) {
            System.err.println(object);
          }
          Tuple tuple = (Tuple)object;

          MyCompositeDimensionComponent newDimensionComponent = new
              MyCompositeDimensionComponent(dimComp, new ParentElementDimensionComponent(actualParent));
          DefaultStructuredDimensionComponent newComponent =
              new DefaultStructuredDimensionComponent(newDimensionComponent);
          mergedParent.add(newComponent);
          // The matched tuple becomes the instance parent for the tuple's own subtree, so nested
          // components bind to that particular occurrence.
          fillMergedComponents(newComponent, treeChild, tuple);
        }
      }
    }
  }

  private Iterator iterateMatchingChildren(final InstanceElement tuple,
                                            final ElementDecl elementDecl) {
    InstanceElementList list = tuple.getChildren();
    return new InstanceElementIteratorImpl(list, elementDecl);
  }

  /**
   * The clone builds a new category from the same instance, so both trees are rebuilt rather than
   * shared.
   */
  public DimensionComponentCategory cloneThis() {
    return new TupleMergedRelationLinkDimensionComponentCategory(rootElement);
  }

  /**
   * A merged node's component: the declaration component combined with the parent-element
   * component, while exposing the declaration, label role and header of the declaration part
   * alone.
   */
  private static class MyCompositeDimensionComponent
      extends CompositeDimensionComponent implements ConceptDimensionComponent {

    private ElementDeclDimensionComponent headerDimensionComponent;
    private ElementDecl elementDecl;

    public MyCompositeDimensionComponent(ElementDeclDimensionComponent dimensionComponent,
                                         ParentElementDimensionComponent parentComponent) {
      super(dimensionComponent, parentComponent);

      // The header is a separate copy carrying the same declaration, beginning flag, enabled flag
      // and label role as the original component.
      headerDimensionComponent = new ElementDeclDimensionComponent(
                                    dimensionComponent.getElementDecl(),
                                    dimensionComponent.isBeginning(),
                                    dimensionComponent.isEnabled(),
                                    dimensionComponent.getLabelRole());

      this.elementDecl = dimensionComponent.getElementDecl();
    }

    public Object getHeaderObject() {
      return headerDimensionComponent;
    }
    public ElementDecl getElementDecl() {
      return elementDecl;
    }
    public String getLabelRole() {
      return headerDimensionComponent.getLabelRole();
    }

  }

  /**
   * Walks an element list and returns, in list order, only the elements whose declaration is
   * identical to targetDecl. Elements that are not UserElements are skipped.
   */
  private final static class InstanceElementIteratorImpl implements Iterator {
    private InstanceElementList elements;
    private ElementDecl targetDecl;
    private int index = 0;
    private int matchIndex;
    private boolean peeked = false;
    private InstanceElement matched;

    public InstanceElementIteratorImpl(final InstanceElementList elements, final ElementDecl targetDecl) {
      this.elements = elements;
      this.targetDecl = targetDecl;
    }

    public void remove() {
    }

    /**
     * The first call after each next moves index onto the next match; repeated calls do not
     * advance further.
     */
    public boolean hasNext() {
      if (!peeked) {
        peeked = true;
        findNextMatch();
      }

      return index < elements.size();
    }

    /**
     * Leaves index on the first matching position at or after the current one, or at the list size
     * when nothing matches.
     */
    private void findNextMatch() {
      while (index < elements.size()) {
        InstanceElement element = elements.get(index);
        if (element instanceof UserElement) {
          UserElement userElement = (UserElement)element;
          // Declarations are compared by reference, so an equal but distinct declaration object
          // does not match.
          if (userElement.getElementDecl() == targetDecl) {
            matched = userElement;
            matchIndex = index;

            if (element instanceof Item) {
              System.err.println("error ; " + element);
            }
            return;
          }
        }
        index ++;
      }
    }

    /**
     * Returns the element at the matched index and then moves past it, so the following hasNext
     * searches from the next position.
     */
    public Object next() {
      if (!peeked)
        findNextMatch();

      InstanceElement element = elements.get(index++);
      if (matched != element)
        System.err.println("error ; " + element);

      peeked = false;
      return element;
    }

  }

}
