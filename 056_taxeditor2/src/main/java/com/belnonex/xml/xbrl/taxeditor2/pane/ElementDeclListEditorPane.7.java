package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.util.FocusException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ElementDeclListEditorPane extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, EditorViewHolder
{
    private DefaultMenuItemInfo removeElemInfo;
    protected FindLinksMenuItemInfo m_findLinksInfo;
    private ExtendedElementDeclListTree m_tree;
    JComboBox m_findElemComboBox = new JComboBox();
    private JLabel m_lbElemCounter = new JLabel(MessageCreator.createMessage("taxeditor.msg.noElements"));
    private ComponentPopupSupport m_popupSupport;
    private ElementDeclDefaultMutableTreeNodeCreator declCreator;
    private TaxonomySet m_taxonomySet;
    private Object[] m_currentObjects = new Object[0];
    private TaxonomyEditability m_editability;
    private int m_itemCount = 0;
    private int m_tupleCount = 0;
    private int m_oeCount = 0;

    /**
     * Orders OrderedObject pairs by ascending list index. Equal indices compare as 0.
     */
    private class OrderedObjectComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            OrderedObject obj1 = (OrderedObject)o1;
            OrderedObject obj2 = (OrderedObject)o2;
            if(obj1.getIndex() < obj2.getIndex()) return -1;
            if(obj1.getIndex() > obj2.getIndex()) return 1;
            return 0;
        }
    }

    /**
     * Pairs an object with its position in the full object list, used to order inserts.
     */
    private class OrderedObject
    {
        private final Object m_obj;
        private final int m_index;

        public OrderedObject(Object obj, int index)
        {
            m_obj = obj;
            m_index = index;
        }

        public Object getObject()
        {
            return m_obj;
        }

        public int getIndex()
        {
            return m_index;
        }
    }


    // Brings the root's children in line with the taxonomy's current object list.
    private void syncTree()
    {
        // With a filter or sorter active, child positions no longer match indices in the full
        // object list, so incremental syncing cannot work and the whole tree is rebuilt instead.
        if (declCreator != null
            && (declCreator.getFilter() != null || declCreator.getSorter() != null))
        {
            rebuildTree();
            return;
        }
        

        DefaultMutableTreeNode rootNode = m_tree.getRootNode();
        List objectList = ElementDeclListCreator.createObjectList(m_taxonomySet, declCreator.isXbrlStdSchemaIgnored());
        final int objectCount = objectList.size();

        // Walks the full object list so that child i ends up holding object i; matching is by
        // identity, not equals.
        for (int i = 0; i < objectCount; ++i) {
            Object obj = objectList.get(i);

            if (i < rootNode.getChildCount()) {
                DefaultMutableTreeNode node
                    = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                Object userObject = node.getUserObject();

                if (obj != userObject) {
                    node = getObjectHolderTreeNode(obj);

                    int objIdx;
                    if (node != null) {
                        objIdx = rootNode.getIndex(node);
                    } else {
                        objIdx = -1;
                    }

                    // If the wanted object sits further down, the stale nodes between i and it are
                    // dropped. For example, children [A,B,C] and list [A,C] remove B at i=1.
                    // Otherwise the object is missing, or it sits above i, and it is inserted at
                    // i.
                    if (objIdx > i) {
                        // Goes from the bottom up so that getChildAt(j) still points at untouched
                        // nodes while earlier ones are removed by lookup.
                        for (int j = objIdx-1; j >= i; --j) {

                            node = (DefaultMutableTreeNode)rootNode.getChildAt(j);
                            userObject = node.getUserObject();
                            removeNode(userObject);

                        }
                    } else {
                        insertNode(obj, i);
                    }
                }
            } else {
                insertNode(obj, i);
            }
        }

        // Anything left past the list's length is surplus and is removed from the end, so indices
        // below stay valid.
        for (int i = rootNode.getChildCount()-1; i >= objectList.size(); --i) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
            Object userObj = node.getUserObject();
            removeNode(userObj);

        }
    }
    
    

    private void insertNodes(Object[] objs)
    {
        if (declCreator != null
            && (declCreator.getFilter() != null || declCreator.getSorter() != null))
        {
            rebuildTree();
            return;
        }
        
        List objectList = ElementDeclListCreator.createObjectList(m_taxonomySet, declCreator.isXbrlStdSchemaIgnored());

        // Objects absent from the full list are skipped, and each kept object is paired with its
        // index in that list.
        List orderedObjectList = new ArrayList();
        for (int i = 0; i < objs.length; ++i) {

            Object obj = objs[i];
            int index = objectList.indexOf(obj);

            if (index >= 0) {
                OrderedObject orderedObject = new OrderedObject(obj, index);
                orderedObjectList.add(orderedObject);
            }
        }

        // Inserts happen in ascending target index, so each insert lands at its final position.
        // For example, indices 2 and 5 put the object at 2 first, and the one at 5 then counts it.
        Collections.sort(orderedObjectList, new OrderedObjectComparator());
        final int objCount = orderedObjectList.size();

        for (int i = 0; i < objCount; ++i) {

            OrderedObject orderedObject = (OrderedObject)orderedObjectList.get(i);
            insertNode(orderedObject.getObject(), orderedObject.getIndex());

        }
    }
    
    

    private void insertNode(Object userObj, int index)
    {
        DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
        DefaultMutableTreeNode rootNode = m_tree.getRootNode();

        DefaultMutableTreeNode node = new DefaultMutableTreeNode(userObj);

        // An index beyond the child count is clamped so the object is appended.
        // DefaultMutableTreeNode.insert would throw for such an index.
        if (index > rootNode.getChildCount()) {
            index = rootNode.getChildCount();
        }

        rootNode.insert(node, index);
        addMap(node);
        // The model must be told after the structural change, or the JTree keeps showing the old
        // rows.
        model.nodesWereInserted(rootNode, new int[]{index});
        repaint();
    }
    
    

    private void removeNodes(Object[] objs)
    {
        for (int i = 0; i < objs.length; ++i) {
            removeNode(objs[i]);
        }
    }
    
    

    private void removeNode(Object userObj)
    {
        DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
        DefaultMutableTreeNode rootNode = m_tree.getRootNode();

        DefaultMutableTreeNode node = getObjectHolderTreeNode(userObj);

        // Objects with no node in the tree are ignored.
        if (node != null) {

            // The index is taken before removal because getIndex returns -1 once the node is
            // detached, and nodesWereRemoved needs the old index.
            int index = rootNode.getIndex(node);
            rootNode.remove(index);
            removeMap(node);
            model.nodesWereRemoved(rootNode, new int[]{index}, new Object[]{node});
            repaint();

        }
    }
    
    

    protected void updateElementCount()
    {
        // Counters are reset on each call. Every ElementDecl node is counted as an item, as a
        // tuple, or otherwise as the third group.
        m_itemCount = 0;
        m_tupleCount = 0;
        m_oeCount = 0;

        TreeNode[] nodes = JTreeUtils.getAllTreeNodesByPreOrder(m_tree);

        for (int i = 0; i < nodes.length; ++i) {

            if (nodes[i] instanceof DefaultMutableTreeNode) {

                DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes[i];
                Object userObject = node.getUserObject();

                if (userObject instanceof ElementDecl) {

                    ElementDecl decl = (ElementDecl)userObject;

                    if (decl.isItemDecl()) {
                        ++m_itemCount;
                    } else if (decl.isTupleDecl()) {
                        ++m_tupleCount;
                    } else {
                        ++m_oeCount;
                    }
                }
            }
        }

        m_lbElemCounter.setText(MessageCreator.createMessage(
                                    "taxeditor.panel.elementCounter",
                                    new Object[]{String.valueOf(m_itemCount),
                                                    String.valueOf(m_tupleCount),
                                                    String.valueOf(m_oeCount)
                                    }));
    }
    
    

    protected void updateTreeNode(Object userObject)
    {
        // A null object is ignored. One object may be held by several nodes, and each is
        // refreshed.
        if (userObject != null) {

            DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
            DefaultMutableTreeNode[] nodes = getObjectHolderTreeNodes(userObject);

            for (int i = 0; i < nodes.length; ++i) {
                model.nodeChanged(nodes[i]);
            }
        }
    }
    
    
    
    

    protected void updateMenu()
    {
        {
            // Remove is enabled when at least one selected object belongs to an editable schema.
            // With no editability set, any owning schema counts as editable. Objects of other
            // types never enable it.
            removeElemInfo.setEnabled(false);

            for (int i = 0; i < m_currentObjects.length; ++i) {
                Object userObject = m_currentObjects[i];
                XMLSchema schema = null;

                if (userObject instanceof ElementDecl) {
                    schema = ((ElementDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof GroupDecl) {
                    schema = ((GroupDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof AttrDecl) {
                    schema = ((AttrDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof AttrGroupDecl) {
                    schema = ((AttrGroupDecl)userObject).getOwnerXMLSchema();
                } else if (userObject instanceof DerivedType) {
                    schema = ((DerivedType)userObject).getOwnerXMLSchema();
                }

                if (schema != null && (m_editability == null || m_editability.isEditable(schema))) {

                    removeElemInfo.setEnabled(true);
                    break;
                }
            }
        }

        {
            // Find links is enabled only for exactly one selected item or tuple declaration.
            m_findLinksInfo.setEnabled(false);

            if (m_currentObjects.length == 1) {
                Object userObject = m_currentObjects[0];

                if (userObject instanceof ElementDecl) {

                    ElementDecl decl = (ElementDecl)userObject;
                    if (decl.isItemDecl() || decl.isTupleDecl()) {
                        m_findLinksInfo.setEnabled(true);
                    }
                }
            }
        }
    }
    
    
    

    private AttrDecl getIdAttrDecl(XMLSchema schema)
    {
        return getHogeAttrDecl(schema, "id",
                                "http://www.w3.org/2001/XMLSchema", "ID", "optional");
    }
    
    

    private AttrDecl getContextRefAttrDecl(XMLSchema schema)
    {
        return getHogeAttrDecl(schema, "contextRef",
                                "http://www.w3.org/2001/XMLSchema", "IDREF", "required");
    }
    
    

    private AttrDecl getHogeAttrDecl(XMLSchema schema, String name, String typeNS, String type, String use)
    {
        AttrDecl decl = schema.createAttrDecl();
        decl.setName(name);
        decl.setType(typeNS, type);
        decl.setUse(use);
        return decl;
    }
    
    

    private AttrGroupRef getNumericItemAttrs(XMLSchema schema)
    {
        return getHogeAttrs(schema, "numericItemAttrs");
    }
    
    

    private AttrGroupRef getNonNumericItemAttrs(XMLSchema schema)
    {
        return getHogeAttrs(schema, "nonNumericItemAttrs");
    }
    
    

    private AttrGroupRef getTupleAttrs(XMLSchema schema)
    {
        return getHogeAttrs(schema, "tupleAttrs");
    }
    
    

    /**
     * Returns null when the taxonomy set has no instance schema or that schema has no group of
     * this name.
     */
    private AttrGroupRef getHogeAttrs(XMLSchema schema, String name)
    {
        AttrGroupRef ref = null;

        XMLSchema instanceSchema = schema.getOwnerTaxonomySet()
                                            .getXMLSchema("http://www.xbrl.org/2003/instance");

        if (instanceSchema != null) {
            AttrGroupDecl decl = instanceSchema.getAttrGroupDeclByName(name);

            if (decl != null) {
                ref = schema.createAttrGroupRef(decl);
            }
        }

        return ref;
    }
    
    
    
    

    /**
     * Only the four listed types yield a schema. Anything else, or no selection, gives null.
     */
    private XMLSchema getSelectedSchema()
    {
        XMLSchema schema = null;
        Object userObject = getSelectedUserObject();
        if (userObject instanceof ElementDecl) {
            schema = ((ElementDecl)userObject).getOwnerXMLSchema();
        } else if (userObject instanceof AttrDecl) {
            schema = ((AttrDecl)userObject).getOwnerXMLSchema();
        } else if (userObject instanceof SimpleType) {
            schema = ((SimpleType)userObject).getOwnerXMLSchema();
        } else if (userObject instanceof ContentType) {
            schema = ((ContentType)userObject).getOwnerXMLSchema();
        }
        return schema;
    }
    
    

    private ElementDecl getNextSiblingElementDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof ElementDecl) ? (ElementDecl)userObject : null;
    }

    

    private SimpleType getNextSiblingSimpleType()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof SimpleType) ? (SimpleType)userObject : null;
    }

    

    private ContentType getNextSiblingContentType()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof ContentType) ? (ContentType)userObject : null;
    }

    

    private AttrDecl getNextSiblingAttrDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof AttrDecl) ? (AttrDecl)userObject : null;
    }

    

    private AttrGroupDecl getNextSiblingAttrGroupDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof AttrGroupDecl) ? (AttrGroupDecl)userObject : null;
    }

    

    private GroupDecl getNextSiblingGroupDecl()
    {
        Object userObject = getNextSiblingUserObject();
        return (userObject instanceof GroupDecl) ? (GroupDecl)userObject : null;
    }

    

    private Object getSelectedUserObject()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)JTreeUtils.getSelectedTreeNode(m_tree);
        return (node != null) ? node.getUserObject() : null;
    }

    

    /**
     * Uses the last selected node. Returns null with no selection or when that node is the last
     * child.
     */
    private Object getNextSiblingUserObject()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)JTreeUtils.getLastSelectedTreeNode(m_tree);
        node = (node != null) ? node.getNextSibling() : null;
        return (node != null) ? node.getUserObject() : null;
    }

    

    final void findElementWithComboBox(short direction)
    {
        String query = (String)m_findElemComboBox.getSelectedItem();

        // Moves the query to the front of the history, dropping any earlier copy, and keeps at
        // most 5 entries.
        if (query != null && query.length() > 0) {
            m_findElemComboBox.removeItem(query);
            m_findElemComboBox.insertItemAt(query, 0);
            m_findElemComboBox.setSelectedIndex(0);

            if (m_findElemComboBox.getItemCount() > 5) {
                m_findElemComboBox.removeItemAt(5);
            }
        }

        // An empty or null query still reaches findElement, which then runs the query-less search.
        findElement(query, direction);
    }
    
    

    /**
     * No query and a direction of 0, so the function keeps its current direction.
     */
    final void findElement()
    {
        findElement(null, (short) 0);
    }
    
    

    private void findElement(String query, short direction)
    {
        Editor parentEditor = getParent();
        ElementFindFunction function = (ElementFindFunction)
            parentEditor.getFunctionManager().findFunction(ElementFindFunction.TYPE);

        // Nothing happens when the editor has no element find function.
        if (function != null) {

            // A direction of 0 keeps the function's current direction
            if (direction != 0) {
                function.setDirection(direction);
            }

            Frame ownerFrame = SwingUtils.getFrameAncestor(parentEditor.getComponent());

            if (ownerFrame != null) {
                function.setOwnerFrame(ownerFrame);
            }

            // With a query, a miss is reported by a timed popup. Without one, the function's own
            // search is used.
            if (query != null && query.length() > 0) {

                if (!function.findElement(m_tree, query)) {

                    m_popupSupport.showPopup(
                        MessageCreator.createMessage("swing.msgNotFound"), 1000L);
                }
            } else {
                function.findElement(m_tree);
            }
        }
    }

    

    final void fireFindLinks()
    {
        fireModelSelectionChanged(null, true);
    }

    

    private void selectTreeNode(Object userObject)
    {
        selectTreeNode(userObject, false);
    }
    
    

    /**
     * If none of the nodes are found, selection handling falls back to treeSelectionChanged. The
     * pane is selected only when focusTree is set and nodes were found.
     */
    private void selectTreeNode(Object userObject, boolean focusTree)
    {
        if (userObject != null) {

            DefaultMutableTreeNode[] nodes = getObjectHolderTreeNodes(userObject);
            JTreeUtils.select(m_tree, nodes);

            if (nodes.length == 0) {
                treeSelectionChanged();
            } else {
                updateMenu();

                if (focusTree && !isSelected()) {
                    setSelected(true);
                }
            }
        } else {

            m_tree.clearSelection();
            treeSelectionChanged();
        }
    }
    
    

    /**
     * A null array clears the selection. An array matching no nodes behaves like an empty
     * selection.
     */
    private void selectTreeNodes(Object[] userObjects)
    {
        if (userObjects != null) {

            DefaultMutableTreeNode[] nodes = getObjectHolderTreeNodes(userObjects);
            JTreeUtils.select(m_tree, nodes);

            if (nodes.length == 0) {
                treeSelectionChanged();
            } else {
                updateMenu();
            }
        } else {

            m_tree.clearSelection();
            treeSelectionChanged();
        }
    }

    

    /**
     * Processor errors always focus their supplement objects. Focus errors are handled only when
     * aimed at this pane, and the pane is selected only if focusing succeeded.
     */
    private void errorOccurred(ClassifiedError error)
    {
        if (error.getError() instanceof XBRLProcessorException) {

            XBRLProcessorException xpe
                = (XBRLProcessorException)error.getError();
            // Always true, so the supplement objects are always focused.
            boolean foundFocusTarget = true;

            if (foundFocusTarget) {
                focusObjects(xpe.getSupplementObjects());
            }
        } else if (error.getError() instanceof FocusException) {

            FocusException focusEx
                = (FocusException)error.getError();

            if (focusEx.isTarget(this)) {

                boolean focused = focusObjects(focusEx.getFocusObjects());

                if (focused && !isSelected()) {
                    setSelected(true);
                }
            }
        }
    }
}
