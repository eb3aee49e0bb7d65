/*
 * Turns the taxonomy relation-link tree of the superclass into a second tree that follows an XBRL
 * instance. Each tuple declaration in the source tree becomes one subtree per matching tuple found
 * in the instance, and every other declaration is copied once. update() first lets the superclass
 * refresh its tree, then createTupleMergedTree walks that tree and the instance together, moving
 * into a tuple's own children when it expands a tuple node. Matching tuples are found by
 * InstanceElementIteratorImpl, which scans an element's children for those whose declaration is
 * the same object as the tree node's. The merged tree replaces root only once it is fully built,
 * and getRootStructuredDimensionComponent returns it in place of the superclass tree.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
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

public class StaticTupleMergedRelationLinkDimensionComponentCategory
    extends StaticRelationLinkDimensionComponentCategory {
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
    public StaticTupleMergedRelationLinkDimensionComponentCategory(
        RelationLinkCache table, RootInstanceElement instanceElement) {
        // Passes a null element declaration; cloneThis uses this form, so its clones carry no
        // declaration.
        this(table, null, instanceElement);
    }

    /**
     * constructor.
     */
    public StaticTupleMergedRelationLinkDimensionComponentCategory(
        RelationLinkCache table, ElementDecl elementDecl,
        RootInstanceElement instanceElement) {

        super(table, elementDecl);

        this.rootInstanceElement = instanceElement;

        // The tree is built at construction, but the guard in update leaves root null unless both
        // an instance root and an xlink role exist then; root stays null until a later update()
        // runs with both present.
        update();
    }

    /**
     * createTree.
     */
    public void update() {
        // Returns without touching root, so the previous merged tree (or null) stays visible; the
        // check also covers any call made before rootInstanceElement is assigned.
        if ((null == this.rootInstanceElement) || (null == getXlinkRole())) {
            return;
        }

        // The superclass tree must be current first, because it is the template walked below.
        super.update();

        // The merged tree gets its own empty root component; the source root's component is not
        // examined, only its children.
        DefaultStructuredDimensionComponent newRoot = new
            DefaultStructuredDimensionComponent(new
                DefaultDimensionComponent());

        // The cast assumes the superclass root is a DefaultStructuredDimensionComponent; the
        // instance root is the context searched for top-level tuples.
        createTupleMergedTree(newRoot,
            (DefaultStructuredDimensionComponent) super
            .getRootStructuredDimensionComponent(), rootInstanceElement);

        // Assigned last, so root is not replaced until the new tree is complete.
        this.root = newRoot;
    }

    /**
     * getRootStructuredDimensionComponent.
     */
    public StructuredDimensionComponent getRootStructuredDimensionComponent() {
        // Hides the superclass tree; null until update has finished at least once.
        return this.root;
    }

    /**
     * createTree.
     */
    private void createTupleMergedTree(DefaultStructuredDimensionComponent
        newTree, DefaultStructuredDimensionComponent tree,
        InstanceElement instanceElement ) {

        // Copies the children of tree into newTree and pairs each with instanceElement, which is
        // the root or the tuple whose children hold the next level's tuples. Example: if the
        // instance root holds three tuples of declaration T and T's node has item children A and
        // B, newTree gets three T nodes, each with its own A and B; with no T tuples, the T node
        // and its whole subtree are left out.
        int count = tree.getChildCount();
        for (int i = 0; i <  count; i++) {
            DefaultStructuredDimensionComponent child
                = (DefaultStructuredDimensionComponent) tree.getChild(i);
            // Every source node is expected to carry an ElementDeclDimensionComponent; any other
            // component fails this cast.
            ElementDeclDimensionComponent elementhdc =
                (ElementDeclDimensionComponent)child.getDimensionComponent();

            ElementDecl eDecl = elementhdc.getElementDecl();

            // A non-tuple declaration appears once; its descendants keep the same instance
            // context, so tuples nested under it are still searched among instanceElement's
            // children.
            if (!eDecl.isTupleDecl()) {
                MyCompositeDimensionComponent cdc = new
                    MyCompositeDimensionComponent(elementhdc,
                        new ParentElementDimensionComponent(instanceElement));
                DefaultStructuredDimensionComponent tdc
                    = new DefaultStructuredDimensionComponent(cdc);
                newTree.add(tdc);
                createTupleMergedTree(tdc, child, instanceElement);
            } else {
                // one subtree per tuple instance of this declaration
                Iterator ite = getTuples(instanceElement, eDecl);
                // One merged node per matching tuple, in child-list order; the recursion then uses
                // the tuple itself as context, so nested tuples are matched only inside it.
                while (ite.hasNext()) {
                    Object obj = ite.next();
                    if (!(obj instanceof Tuple)) {
                        System.err.println(obj); // fordebug
                    }
                    Tuple tuple = (Tuple)obj;
                    // The header pairs the declaration with the enclosing element, not the tuple;
                    // only the recursive call below moves to the tuple.
                    MyCompositeDimensionComponent cdc = new
                        MyCompositeDimensionComponent(elementhdc,
                            new ParentElementDimensionComponent(instanceElement));
                    DefaultStructuredDimensionComponent tdc = new
                        DefaultStructuredDimensionComponent(cdc);
                    newTree.add(tdc);
                    createTupleMergedTree(tdc, child, tuple);
                }
            }
        }
    }


    private Iterator getTuples(InstanceElement instanceElement, ElementDecl
        eDecl) {
        // Only direct children are scanned, not deeper descendants.
        InstanceElementList iel = instanceElement.getChildren();

        return new InstanceElementIteratorImpl(iel, eDecl);
    }

    /**
     * clone.
     */
    public DimensionComponentCategory cloneThis() {

        // The clone uses the same cache and instance root but no element declaration, then
        // receives the document-component map, the target taxonomy set, and the current role and
        // arcrole.
        StaticTupleMergedRelationLinkDimensionComponentCategory category = new
            StaticTupleMergedRelationLinkDimensionComponentCategory(
                getCache(), this.rootInstanceElement);
        category.setXBRLDocumentComponentMap(docCompMap, targetTaxonomySet);
        category.initialize(this.getXlinkRole(), this.getArcrole());

        return category;
    }

    /**
     * The flag is ignored, so the result equals cloneThis().
     */
    public DimensionComponentCategory cloneThis(boolean isContainNoMappedNode) {
        // not use isContainNoMappedNode flag.
        return cloneThis();
    }

    /**
     * <code>MyCompositeDimensionComponent</code>.
     */
    private static class MyCompositeDimensionComponent
        extends CompositeDimensionComponent
        implements ConceptDimensionComponent {
        /**
         * headerObj.
         */
        private ElementDeclDimensionComponent headerObj;
        /**
         * elementDecl.
         */
        private ElementDecl elementDecl;

        public MyCompositeDimensionComponent(
            ElementDeclDimensionComponent headerObj,
            ParentElementDimensionComponent instanceobj) {
            super(headerObj, instanceobj);
            // getHeaderObject returns this newly built ElementDeclDimensionComponent, made from
            // the original's declaration, beginning flag, enabled flag and label role, so each
            // merged node has a header object distinct from the one in the source tree.
            this.headerObj =
                new ElementDeclDimensionComponent(headerObj.getElementDecl(),
                    headerObj.isBeginning(),
                    headerObj.isEnabled(),
                    headerObj.getLabelRole());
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
    private static final class InstanceElementIteratorImpl implements
        java.util.Iterator {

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
        public InstanceElementIteratorImpl(
                InstanceElementList children,
                ElementDecl decl) {
            this.children = children;
            this.decl = decl;
        }

        public void remove() {
        }

        /**
         * prepared stops repeated hasNext calls from scanning again, so index stays on the same
         * match until next() consumes it.
         */
        public boolean hasNext() {
            if (!prepared) {
                prepared = true;
                prepareNext();
            }
            return index < children.size();
        }

        private void prepareNext() {
            // Stops with index on the first child at or after index that is a UserElement whose
            // declaration is the very same object as decl (identity, not equals); when none
            // remains, index ends at children.size() and hasNext reports false.
            while (index < children.size()) {
                InstanceElement child = children.get(index);
                if (child instanceof UserElement) {
                    UserElement ue = (UserElement) child;
                    if (ue.getElementDecl() == decl) {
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
                // When next() is called without hasNext, it does the scan itself.
                prepareNext();
            }
            // Returns the element at index and moves past it, then clears prepared so the next
            // hasNext scans on from there. Example: children [T, X, T] with decl T yield index 0,
            // then a scan from 1 finds index 2, then the iteration ends at 3.
            InstanceElement e = children.get(index++);
            if (nextElement != e) {
                System.err.println("error ; " + e);
            }
            prepared = false;
            return e;
        }
    }
}
