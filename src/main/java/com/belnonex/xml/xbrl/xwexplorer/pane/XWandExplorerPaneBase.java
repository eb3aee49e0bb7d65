package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.DTSFileException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.ReferencedFileNotFoundException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.MinTaxonomySetResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A base panel class of XWand Taxonomy Explorer and XWand Instance Explorer.
 */
public abstract class XWandExplorerPaneBase extends AbstractEditorPane {

    static {
        // Registers the bundle when the class loads, so that createMessage can resolve
        // "taxeditor.panel.chooseTaxonomy" in resolveSystemId.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Loads a taxonomy of the specified <code>systemId</code>.
     *
     * @param systemId A system ID of taxonomy to be loaded.
     */
    protected final void loadTaxonomySet(final String systemId) {
        XWandExplorerUtils.loadTaxonomySet(getParent(), systemId);
    }

    /**
     * Loads an instance document of the specified <code>systemId</code>.
     *
     * @param systemId A system ID of instance document to be loaded.
     */
    protected final void loadInstance(final String systemId) {
        XWandExplorerUtils.loadInstance(getParent(), systemId);
    }

    /**
     * Returns a system ID to be used for configuration and so on by the specified <code>systemIds</code>.
     * And <code>null</code> if this method fails to resolve the system ID. <br>
     * If the length of the <code>systemIds</code> array is <code>1</code>, its only element is returned;
     * if it is greater than <code>1</code>, the user is asked to choose one of them.
     * 
     * @param systemIds     System IDs.
     * @param categoryName  A category name of a taxonomy.
     * @return a system ID to be used for configuration and so on, or <code>null</code>.
     */
    protected final String resolveSystemId(final String[] systemIds, final String categoryName) {
        String systemId = null;

        // An empty array opens no dialog and returns null. A single element is returned without
        // asking. A null array throws NullPointerException here.
        if (systemIds.length == 1) {
            systemId = systemIds[0];

        } else if (systemIds.length > 1) {
            ItemSelectionPanel panel = new ItemSelectionPanel();
            panel.setItems(systemIds);
            String message = MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy");
            if (categoryName != null) {
                message = message + " (" + categoryName + ")";
            }
            // The root of the pane's component must be a JFrame, or this cast throws
            // ClassCastException.
            OKCancelDialog dialog = new ItemSelectionOKCancelDialog((JFrame) SwingUtilities.getRoot(getComponent()), message, panel);

            dialog.setVisible(true);

            // The choice is read right after setVisible returns. If the dialog is cancelled,
            // systemId stays null.
            if (dialog.isAccepted()) {
                systemId = panel.getSelectedItem();
            }
        }

        return systemId;
    }

    /**
     * Returns all system IDs of taxonomies of which a specified <code>XMLSchema</code> refers to directly or indirectly.
     *
     * @param schema An <code>XMLSchema</code>.
     * @param resolver A taxonomy set resolver.
     * @return All system IDs of taxonomies of which a specified <code>XMLSchema</code> refers to directly or indirectly.
     */
    protected final String[] getSystemIds(final XMLSchema schema, final OtherSystemIdResolver resolver) {
        return XWandExplorerUtils.getSystemIds(schema, resolver);
    }

    /**
     * Returns all system IDs of taxonomies of which a specified <code>XMLSchema</code> refers to directly or indirectly.
     * The system ID is unescaped.
     *
     * @param schema A <code>XMLSchema</code>.
     * @param resolver A taxonomy set resolver.
     * @return All system IDs of taxonomies of which a specified <code>XMLSchema</code> refers to directly or indirectly.
     * The system IDs are unescaped.
     */
    protected final String[] getUnescapedSystemIds(final XMLSchema schema, final OtherSystemIdResolver resolver) {
        return XWandExplorerUtils.getUnescapedSystemIds(schema, resolver);
    }

    /**
     * Returns a <code>MinTaxonomySetResolveFunction</code> from the function manager of this pane.
     *
     * @return A <code>MinTaxonomySetResolveFunction</code> from the function manager of this pane.
     */
    protected final MinTaxonomySetResolveFunction getTaxonomySetResolver() {
        // Whatever the function manager registers under TYPE must be a
        // MinTaxonomySetResolveFunction, or this cast fails.
        return (MinTaxonomySetResolveFunction) getParent().getFunctionManager().findFunction(MinTaxonomySetResolveFunction.TYPE);
    }

    /**
     * Handles an exception.
     *
     * @param tree A JTree to be changed its selection.
     * @param classifiedError An error information.
     * @return <code>true</code> if the error is handled sucessfully.
     */
    protected boolean errorOccurred(final JTree tree, final ClassifiedError classifiedError) {
        boolean handled = false;

        // Nodes are collected even when the error ends up unhandled. For example, if the source
        // node is found but the target is not, the source node is still selected, yet the method
        // returns false.
        List nodes = new ArrayList();

        // Only the first matching branch runs, so an error that matches more than one of these
        // types is handled by the earliest check.
        if (classifiedError.getError() instanceof ReferencedFileNotFoundException) {
            ReferencedFileNotFoundException e = (ReferencedFileNotFoundException) classifiedError.getError();
            String targetSystemId = e.getTargetSystemId();
            String sourceSystemId = e.getSourceSystemId();

            boolean sourceNodeHandled = false;
            boolean targetNodeHandled = false;

            if (sourceSystemId != null) {
                List foundNodes = getNodesBySystemId(tree, sourceSystemId);
                nodes.addAll(foundNodes);
                sourceNodeHandled = foundNodes.size() > 0;
            }

            if (targetSystemId != null) {
                List foundNodes = getNodesBySystemId(tree, targetSystemId);
                nodes.addAll(foundNodes);
                targetNodeHandled = foundNodes.size() > 0;
            }

            // Handled only when both the source and the target nodes are found.
            if (sourceNodeHandled && targetNodeHandled) {
                // Success.
                handled = true;
            } else {
                // Failure.
                handled = false;
            }

        } else if (classifiedError.getError() instanceof DTSFileException) {
            String systemId = ((DTSFileException) classifiedError.getError()).getSystemId();

            if (systemId != null) {
                List foundNodes = getNodesBySystemId(tree, systemId);
                nodes.addAll(foundNodes);
                handled = foundNodes.size() > 0;
            }

        } else if (classifiedError.getError() instanceof XBRLProcessorException) {
            String systemId = ((XBRLProcessorException) classifiedError.getError()).getSystemId();

            if (systemId != null) {
                List foundNodes = getNodesBySystemId(tree, systemId);
                nodes.addAll(foundNodes);
                handled = foundNodes.size() > 0;
            }

        } else if (classifiedError.getSystemId() != null) {
            String systemId = classifiedError.getSystemId();

            if (systemId != null) {
                List foundNodes = getNodesBySystemId(tree, systemId);
                nodes.addAll(foundNodes);
                handled = foundNodes.size() > 0;
            }
        }

        // Change selection of JTree.
        TreeNode[] treeNodes = new TreeNode[nodes.size()];
        nodes.toArray(treeNodes);
        JTreeUtils.select(tree, treeNodes);

        return handled;
    }

    /**
     * Returns a list of tree nodes which indicate a document specified by <code>systemId</code>.
     *
     * @param tree    A tree to be inspected for <code>systemId</code> documents.
     * @param systemId A system ID of target document.
     * @return A list of tree nodes which indicate a document specified by <code>systemId</code>.
     */
    protected List getNodesBySystemId(final JTree tree, final String systemId) {
        List nodes = new ArrayList();

        // A null system ID matches nothing and returns an empty list.
        if (systemId == null) {
            return nodes;
        }

        // Both sides are escaped to absolute URI form before comparing, so different spellings of
        // the same document still match. Every match is kept, because one document can appear
        // under several tree nodes.
        String escapedSystemId = XWandExplorerUtils.toEscapedAbsoluteURIString(systemId);
        // The tree's root must be a DefaultMutableTreeNode, or this cast fails.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // The walk is breadth-first, so shallower nodes come first in the returned list.
        Enumeration e = root.breadthFirstEnumeration();

        while (e.hasMoreElements()) {
            TreeNode node = (TreeNode) e.nextElement();

            if (node instanceof XBRLDocumentNode) {
                String absoluteSysid = ((XBRLDocumentNode) node).getAbsoluteSysid();
                String escapedAbsoluteSysid = XWandExplorerUtils.toEscapedAbsoluteURIString(absoluteSysid);

                if (escapedSystemId.equals(escapedAbsoluteSysid)) {
                    nodes.add(node);
                }
            }
        }

        return nodes;
    }

    /**
     * Returns an appropriate icon for the given <code>XBRLDocument</code>.
     *
     * @param document The <code>XBRLDocument</code>.
     * @return An appropriate icon for the given <code>XBRLDocument</code>.
     */
    protected Icon getIcon(final XBRLDocument document) {
        // A null document, and any type other than 1, gets the taxonomy icon.
        if (document != null) {
            // Document type 1 is an instance document.
            if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
                return ToolBarIcons.OPEN_INSTANCE_ICON;
            }
        }
        return ToolBarIcons.OPEN_TAXONOMY_ICON;
    }
}
