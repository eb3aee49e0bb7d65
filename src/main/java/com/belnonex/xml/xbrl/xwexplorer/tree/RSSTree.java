/*
 * Builds a tree from a resolver's loaded documents and a map of file attributes. Each shown
 * document sits under a FileAttributeNode for its owner attribute, and that node sits under a
 * top-level node for the owner's own owner. rebuild clears the tree, gathers every system ID the
 * resolver knows plus any extra opened instances, and adds only the file-map entries found in that
 * set. clear and updateTree call removeTreeSelectionListeners before changing nodes and
 * restoreTreeSelectionListeners afterwards.
 */
package com.belnonex.xml.xbrl.xwexplorer.tree;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class RSSTree
    extends AutoScrollMSTree
{

	private static final long serialVersionUID = 6241212889172446366L;

	/** TreeModel of this Tree. */
    private DefaultTreeModel m_model;

    /** Root node of the tree. */
    private DefaultMutableTreeNode m_root;

    /**
     * Holds this tree's selection listeners while clear and updateTree change nodes or selection.
     */
    private ListenerKeeper m_listenerKeeper;

    /**
     * Creates a new RSSTree.
     */
    public RSSTree()
    {
        super();

        m_root = new DefaultMutableTreeNode();
        m_root.setUserObject("XBRL Document");
        m_model = new DefaultTreeModel(m_root);
        setModel(m_model);

        // Swing's Metal look and feel reads this client property and draws angled lines between
        // parent and child rows.
        putClientProperty("JTree.lineStyle", "Angled");
        // Lets several non-adjacent rows be selected at once.
        getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        setTransferHandler(new XBRLTreeTransferHandler());

        m_listenerKeeper = new ListenerKeeper(this);
    }

    /**
     * Appends the node directly to the parent without notifying the model, so callers must reload
     * the tree afterwards. The node is returned so that a caller can register it in its lookup
     * map.
     */
    private DefaultMutableTreeNode addDocumentNode(XBRLDocument doc,
                                                   short docType,
                                                   String sysid,
                                                   DefaultMutableTreeNode parent)
    {
        XBRLDocumentNode node = new XBRLDocumentNode(doc, docType, sysid);

        parent.add(node);

        return node;
    }

    /**
     * Removes all XBRLDocumentNodes that this tree has.
     */
    public void clear()
    {
        m_listenerKeeper.removeTreeSelectionListeners();
        m_root.removeAllChildren();
        // Removing children from the node fires no model event, so the view only updates after
        // this reload.
        JTreeUtils.reload(this);
        clearSelection();

        m_listenerKeeper.restoreTreeSelectionListeners();
    }

    /**
     * Rebuilds the tree.
     *
     * @param openedInstances The array of opened instances' system IDs.
     *        This can be <code>null</code>.
     */
    public void rebuild(String[] openedInstances,
                        OtherSystemIdResolver resolver,
                        Map fileMap)
    {
        // Clearing first means that a null resolver or a null map leaves an empty tree.
        clear();

        if (resolver == null || fileMap == null)
        {
            return;
        }

        // Maps each owner FileAttribute to the node made for it during this rebuild, so documents
        // sharing an owner reuse one parent node.
        Map attributeToNodeMap = new HashMap();

        // Collect opened instances, linkbases, schemas, and included documents
        Set openedDocuments = new HashSet();

        String[] instanceSystemIds = resolver.getAllInstanceSystemIds();
        String[] schemaSystemIds = resolver.getAllSchemaSystemIds();
        String[] linkbaseSystemIds = resolver.getAllLinkbaseSystemIds();

        // The set only filters the file map, so duplicate IDs across the three lists do no harm.
        openedDocuments.addAll(Arrays.asList(instanceSystemIds));
        openedDocuments.addAll(Arrays.asList(schemaSystemIds));
        openedDocuments.addAll(Arrays.asList(linkbaseSystemIds));
        if (openedInstances != null)
        {
            openedDocuments.addAll(Arrays.asList(openedInstances));
        }

        addDocumentNodes(openedDocuments, resolver, fileMap, attributeToNodeMap);
        // A single reload here makes visible every node that addDocumentNodes attached directly.
        JTreeUtils.reload(this);
    }

    private void addDocumentNodes(Set openedDocuments,
                                  OtherSystemIdResolver resolver,
                                  Map fileMap,
                                  Map attributeToNodeMap)
    {
        // Children are appended in the key set's iteration order, because no sorting happens here.
        Iterator docIter = fileMap.keySet().iterator();
        while (docIter.hasNext())
        {
            String sysid = (String) docIter.next();

            if (!openedDocuments.contains(sysid))
            {
                continue;
            }

            Instance inst = resolver.getInstance(sysid);
            XMLSchema schema = resolver.getXMLSchema(sysid);
            Linkbase linkbase = resolver.getLinkbase(sysid);
            FileAttribute fa = (FileAttribute) fileMap.get(sysid);
            FileAttribute pfa = null;
            if (fa != null)
            {
                pfa = (FileAttribute) fa.get("owner");
            }
            FileAttribute ppfa = null;
            if (pfa != null)
            {
                ppfa = (FileAttribute) pfa.get("owner");
            }
            // Example: if document A has owner P, and P has owner G, then G goes under the root, P
            // under G, and A under P. A later document B owned by P reuses both nodes. A document
            // with fewer than two owner levels is skipped.
            DefaultMutableTreeNode parentParentNode = null;
            if (ppfa != null)
            {
                parentParentNode = (DefaultMutableTreeNode) attributeToNodeMap
                    .get(ppfa);
                if (parentParentNode == null)
                {
                    // The top node carries no document and code 0, and takes its ID from the
                    // grandparent's "systemId" entry.
                    parentParentNode = addDocumentNode(null, (short) 0,
                        (String) ppfa.get("systemId"), m_root);
                    attributeToNodeMap.put(ppfa, parentParentNode);
                }
            }

            if (parentParentNode != null)
            {
                DefaultMutableTreeNode parentNode = null;
                if (pfa != null)
                {
                    parentNode = (DefaultMutableTreeNode) attributeToNodeMap
                        .get(pfa);
                    if (parentNode == null)
                    {
                        parentNode = new FileAttributeNode(pfa);
                        parentParentNode.add(parentNode);
                        attributeToNodeMap.put(pfa, parentNode);
                    }
                }

                // This is always true here, because a grandparent exists only when pfa is
                // non-null.
                if (parentNode != null)
                {
                    // The checks run in order, so a document the resolver reports as an instance
                    // wins over schema or linkbase.
                    if (inst != null)
                    {
                        addDocumentNode(inst, (short) 7, sysid,
                            parentNode);
                    }
                    else if (schema != null)
                    {
                        addDocumentNode(schema, (short) 1,
                            sysid, parentNode);
                    }
                    else if (linkbase != null)
                    {
                        // A linkbase's node type comes from the resolver's link type, mapped by
                        // XBRLDocumentNode and narrowed to short.
                        short linkType = resolver.getLinkType(sysid);
                        int nodeType = XBRLDocumentNode
                            .getXBRLDocumentNodeType(linkType);
                        addDocumentNode(linkbase, (short) nodeType, sysid,
                            parentNode);
                    }
                    else
                    {
                        // A document of none of the three kinds still gets a plain node with no
                        // document attached.
                        addDocumentNode(null, (short) 0, sysid,
                            parentNode);
                    }
                }
            }
        }
    }

    /**
     * Both change hooks simply refresh every node through updateTree.
     */
    protected void editorViewChanged()
    {
        updateTree();
    }

    protected void taxonomyEditabilityChanged()
    {
        updateTree();
    }

    /**
     * Refreshes all nodes of the tree while keeping the current selection.
     */
    public void updateTree()
    {
        // An empty tree needs no refresh, so the listeners are left untouched.
        if (hasChildren())
        {
            m_listenerKeeper.removeTreeSelectionListeners();
            // The selection is captured before allNodesChanged and reapplied afterwards, so the
            // same nodes stay selected after the refresh.
            TreeNode[] tnodes = JTreeUtils.getSelectedTreeNodes(this);
            JTreeUtils.allNodesChanged(this);
            JTreeUtils.select(this, tnodes);
            m_listenerKeeper.restoreTreeSelectionListeners();
        }

    }

    public boolean hasChildren()
    {
        return m_root.getChildCount() > 0;
    }

}
