package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.modelcreate.ListToTreeCreateHandlerAdapter;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreatorHelper;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class creates <code>DefaultMutableTreeNode</code> objects containing
 * <code>ElementDecl</code> objects.
 * <code>ElementDecl</code> objects stored in <code>TaxonomySet</code> are adopted
 * by default.
 */
public class ElementDeclDefaultMutableTreeNodeCreator implements DefaultMutableTreeNodeCreator {

    private SortableListCreator sortableListCreator;
    private DefaultMutableTreeNodeCreateHandler nodeCreateHandler;
    private ListToTreeCreateHandlerAdapter treeCreateAdapter;

    private ElementDeclListCreator elementDeclListCreator;

    /**
     * Constructor. This sets <code>TaxonomySet</code> to be used to create
     * <code>DefaultMutableTreeNode</code> objects.
     * @param taxSet <code>TaxonomySet</code> to be used as a source of
     *               <code>ElementDecl</code> objects.
     */
    public ElementDeclDefaultMutableTreeNodeCreator(TaxonomySet taxSet) {
        // The list creator is wrapped by the sortable helper, and the adapter turns list events
        // into node-handler calls. Sorter and filter therefore act through the helper.
        elementDeclListCreator  = new ElementDeclListCreator(taxSet);
        sortableListCreator     = new SortableListCreatorHelper(elementDeclListCreator);
        nodeCreateHandler       = new DefaultMutableTreeNodeCreateHandler(true);
        treeCreateAdapter       = new ListToTreeCreateHandlerAdapter(nodeCreateHandler);
    }

    /**
     * {@inheritDoc}
     */
    public DefaultMutableTreeNode createTreeNode() {

        // The root from the previous build is read before both handlers are re-initialised, then
        // handed to addToNodePool. On the first call it is null and skipped.
        DefaultMutableTreeNode rootNode = nodeCreateHandler.getRootNode();
        nodeCreateHandler.init();
        treeCreateAdapter.init();

        if (rootNode != null) {
            nodeCreateHandler.addToNodePool(rootNode);
        }
        
        // The list is built through the adapter, which fills the node handler, so the root is read
        // from the handler afterwards.
        sortableListCreator.createList(treeCreateAdapter);

        return nodeCreateHandler.getRootNode();
    }


    /**
     * Sets an object used to sort <code>ElementDecl</code> objects.
     * @param sorter an object used to sort <code>ElementDecl</code> objects.
     */
    public void setSorter(Comparator sorter) {
        // The sorter and filter are applied when createTreeNode builds the list.
        sortableListCreator.setSorter(sorter);
    }

    /**
     * Sets an object used to select <code>ElementDecl</code> objects.
     * @param filter an object used to select <code>ElementDecl</code> objects.
     */
    public void setFilter(Filter filter) {
        sortableListCreator.setFilter(filter);
    }

    /**
     * Returns an object to sort <code>ElementDecl</code> objects.
     * @return an object to sort <code>ElementDecl</code> objects.
     */
    public Comparator getSorter() {
        return sortableListCreator.getSorter();
    }

    /**
     * Returns an object to select <code>ElementDecl</code> objects.
     * @return an object to select <code>ElementDecl</code> objects.
     */
    public Filter getFilter() {
        return sortableListCreator.getFilter();
    }


    /**
     * Gets whether <code>ElementDecl</code> objects described in standard XBRL schema files
     * are ignored or not.
     * @return <b>true</b> if standard XBRL schema files are ignored.
     */
    public boolean isXbrlStdSchemaIgnored() {
        return elementDeclListCreator.isXbrlStdSchemaIgnored();
    }


    /**
     * Sets whether to ignore a set of <code>ElementDecl</code> objects described
     * in standard XBRL schema files.
     * @param ignore <code>true</code> for ignoring set of ElementDecl described in 
     *        standard XBRL schema files.
     */
    public void setXbrlStdSchemaIgnored(boolean ignore) {
        elementDeclListCreator.setXbrlStdSchemaIgnored(ignore);
    }
}
