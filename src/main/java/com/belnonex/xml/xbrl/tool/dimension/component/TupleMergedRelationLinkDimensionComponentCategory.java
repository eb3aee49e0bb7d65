/*
 * Builds a merged tree from the superclass's taxonomy relation-link tree, repeating each tuple
 * branch once for every tuple actually present in an XBRL instance. The constructor takes the
 * taxonomy set from the instance root. update() refreshes the superclass tree, then rebuilds the
 * merged one through createTupleMergedTree, which follows source nodes and instance elements in
 * step. Non-tuple nodes are reproduced once; each tuple node becomes one subtree per child of the
 * current instance element whose declaration is that same object, as found by
 * InstanceElementIteratorImpl.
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
     * rootInstanceElement.
     */
    private RootInstanceElement rootInstanceElement;

    /**
     * root.
     */
    private StructuredDimensionComponent root;

    /**
     * constructor.
     */
    public TupleMergedRelationLinkDimensionComponentCategory(RootInstanceElement
        instanceElement) {

        // instanceElement is dereferenced here, so it must be non-null; the null check in update
        // matters only for a call made before the field below is set.
        super(instanceElement.getTaxonomySet());

        this.rootInstanceElement = instanceElement;

        // The merged tree is built right away; only the instance root is checked first, not an
        // xlink role.
        update();
    }

    /**
     * createTree.
     */
    public void update() {
        if (null == this.rootInstanceElement) {
            return;
        }

        // Refreshes the template tree walked below.
        super.update();

        // A fresh root with an empty component; only the children of the superclass root are
        // copied.
        DefaultStructuredDimensionComponent newRoot = new DefaultStructuredDimensionComponent(new
            DefaultDimensionComponent());

        createTupleMergedTree(newRoot,
            (DefaultStructuredDimensionComponent) super
            .getRootStructuredDimensionComponent(), rootInstanceElement);

        // The field changes only after the whole tree exists.
        this.root = newRoot;
    }

    /**
     * getRootStructuredDimensionComponent.
     */
    public StructuredDimensionComponent getRootStructuredDimensionComponent() {
        // Overrides the superclass accessor, so callers get the merged tree; it is null if update
        // returned early.
        return this.root;
    }

    /**
     * createTree.
     */
    private void createTupleMergedTree(DefaultStructuredDimensionComponent newTree,
        DefaultStructuredDimensionComponent tree, InstanceElement instanceElement ) {

        // Recursive copy: newTree is the merged node being filled, tree is the matching source
        // node, and instanceElement is the element whose children are searched for tuples at this
        // level. Example: a source node with an item child X and a tuple child T, under an
        // instance element holding two T tuples, gives newTree one X node and two T nodes, each T
        // subtree built against its own tuple.
        int count = tree.getChildCount();
        for (int i = 0; i <  count; i++) {
            DefaultStructuredDimensionComponent child = (DefaultStructuredDimensionComponent)tree.getChild(i);
            // Assumes every source node holds an ElementDeclDimensionComponent.
            ElementDeclDimensionComponent elementhdc = (ElementDeclDimensionComponent)child.getDimensionComponent();

            ElementDecl eDecl = elementhdc.getElementDecl();

            // Non-tuple: copied once, and its children are processed with the same instance
            // context.
            if (!eDecl.isTupleDecl()) {
                MyCompositeDimensionComponent cdc = new MyCompositeDimensionComponent(elementhdc,
                    new ParentElementDimensionComponent(instanceElement));
                DefaultStructuredDimensionComponent tdc = new DefaultStructuredDimensionComponent(cdc);
                newTree.add(tdc);
                createTupleMergedTree(tdc, child, instanceElement);
            } else {
                // one subtree per tuple instance of this declaration
                Iterator ite = getTuples(instanceElement, eDecl);
                // Zero matching tuples means no node at all for this declaration or its subtree.
                while (ite.hasNext()) {
                    Object obj = ite.next();
                    if (!(obj instanceof Tuple)) {
                        System.err.println(obj); // fordebug
                    }
                    Tuple tuple = (Tuple)obj;
                    // The instance component refers to instanceElement, the container, while the
                    // tuple becomes the context for the recursive call.
                    MyCompositeDimensionComponent cdc = new MyCompositeDimensionComponent(elementhdc,
                        new ParentElementDimensionComponent(instanceElement));
                    DefaultStructuredDimensionComponent tdc = new DefaultStructuredDimensionComponent(cdc);
                    newTree.add(tdc);
                    createTupleMergedTree(tdc, child, tuple);
                }
            }
        }
    }


    private Iterator getTuples(InstanceElement instanceElement, ElementDecl eDecl) {
        // Only immediate children are candidates.
        InstanceElementList iel = instanceElement.getChildren();

        return new InstanceElementIteratorImpl(iel, eDecl);
    }

    /**
     * clone.
     */
    public DimensionComponentCategory cloneThis() {
        // The copy shares the instance root and rebuilds its tree in its own constructor; no other
        // state is carried over.
        return new TupleMergedRelationLinkDimensionComponentCategory(this.rootInstanceElement);
    }

    /**
     * <code>MyCompositeDimensionComponent</code>.
     */
    private static class MyCompositeDimensionComponent extends CompositeDimensionComponent
        implements ConceptDimensionComponent {
        /**
         * headerObj.
         */
        private ElementDeclDimensionComponent headerObj;
        /**
         * elementDecl.
         */
        private ElementDecl elementDecl;

        public MyCompositeDimensionComponent(ElementDeclDimensionComponent headerObj,
            ParentElementDimensionComponent instanceobj) {
            super(headerObj, instanceobj);
            // getHeaderObject exposes this newly built component, made from the original's
            // declaration, beginning and enabled flags and label role, not the object handed to
            // the superclass.
            this.headerObj =
                new ElementDeclDimensionComponent(headerObj.getElementDecl(),headerObj.isBeginning(),headerObj.isEnabled(),headerObj.getLabelRole());
            this.elementDecl = headerObj.getElementDecl();
        }

        public Object getHeaderObject() {
            return headerObj;
        }

        public ElementDecl getElementDecl() {
            return this.elementDecl;
        }

        public String getLabelRole() {
            return headerObj.getLabelRole();
        }

    }

    /**
     * <code>InstanceElementIteratorImpl</code>.
     *
     */
    private static final class InstanceElementIteratorImpl implements java.util.Iterator {

        /**
         * children.
         *
         */
        private InstanceElementList children;

        /**
         * decl.
         *
         */
        private ElementDecl decl;

        /**
         * index.
         *
         */
        private int index = 0;

        /**
         * index.
         *
         */
        private int curIndex;

        /**
         * prepared.
         *
         */
        private boolean prepared = false;

        /**
         * nextElement.
         *
         */
        private InstanceElement nextElement;

        /**
         * constructor.
         *
         * @param children children
         * @param decl decl
         */
        public InstanceElementIteratorImpl(InstanceElementList children, ElementDecl decl) {
            this.children = children;
            this.decl = decl;
        }

        public void remove() {
        }

        /**
         * The first call after construction or after next() scans forward; further calls only
         * compare index with the list size.
         */
        public boolean hasNext() {
            if (!prepared) {
                prepared = true;
                prepareNext();
            }
            return index < children.size();
        }

        private void prepareNext() {
            // Leaves index on the first UserElement at or after it whose getElementDecl() is
            // identical to decl; other children are passed over, and if the list runs out index
            // equals its size.
            while(index < children.size()) {
                InstanceElement child = children.get(index);
                if (child instanceof UserElement) {
                    UserElement ue = (UserElement)child;
                    if (ue.getElementDecl() == this.decl) {
                        nextElement = ue;
                        curIndex = index;
                        if (ue instanceof Item) {
                            System.err.println("error ; " + ue);
                        }
                        return;
                    }
                }
                index++;
            }
        }

        public Object next() {
            if (!prepared) {
                prepareNext();
            }
            // Takes the prepared match and moves past it; resetting prepared makes the next
            // hasNext resume after this element. With children [A, T, B, T] and decl T, the scans
            // yield indexes 1 and 3, then hasNext reports false.
            InstanceElement e = children.get(index++);
            if (this.nextElement != e) {
                System.err.println("error ; " + e);
            }
            prepared = false;
            return e;
        }
    }
}
