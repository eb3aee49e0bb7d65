package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.tree.ElementDeclSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.tree.LinkRoleChangeListener;
import com.belnonex.xml.xbrl.inscrt2.tree.RelationLinkTreePanel;
import com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.search.SearchBox;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * A display panel of XBRL taxonomy. It can display all information
 * of a taxonomy, such as presentation, definition and calculation trees.
 * It can also display dimensions information.
 * @see TaxonomyTreeListener 
 * @see DimensionTreePanel
 */
public class TaxonomyPanel extends JPanel
    implements ElementDeclSelectionListener,LinkRoleChangeListener{
    
    /** Constant indicates to display presentation tree */
    public static final int TYPE_PRESENTATION_LINK = 1;

    /** Constant indicates to display definition tree */
    public static final int TYPE_DEFINITION_LINK = 2;

    /** Constant indicates to display calculation tree */
    public static final int TYPE_CALCULATION_LINK = 3;

    /** Constant indicates to display schema element list */
    public static final int TYPE_SCHEMA = 4;

    /** Constant indicates to display dimensions */
    public static final int TYPE_DIMENSION = 5;

    /**
     * Item order fixes the mapping used by treeChanged and setTreeType: index 0 presentation, 1
     * definition, 2 calculation, 3 dimension, 4 schema. TYPE_DIMENSION (5) sits at index 3 and
     * TYPE_SCHEMA (4) at index 4, so reordering items means changing both switches.
     */
    private JComboBox treeComboBox;

    /** Cell renderer for displaying taxonomy trees */
    protected MappingTaxonomyTreeCellRenderer renderer;

    /** Cell renderer for displaying dimension trees */
    protected DimensionTreeCellRenderer dimRenderer;

    /** Tree panel for presentation links */
    protected RelationLinkTreePanel presTreePanel;

    /** Tree panel for definition links */
    protected RelationLinkTreePanel defTreePanel;

    /** Tree panel for calculation links */
    protected RelationLinkTreePanel calcTreePanel;

    /** Schema list panel */
    protected SchemaListPanel schemaPanel;

    /** Tree panel for dimensions */
    protected DimensionTreePanel dimensionTreePanel;

    private DimensionalTaxonomy dimensionalTaxonomy;

    /**
     * The one tree panel now shown in the CENTER slot; null only until the first treeChanged.
     */
    private JComponent currentPanel;
    private int treeType;
    /**
     * TaxonomyTreeListeners in the order added; duplicates are kept and each copy is notified.
     */
    private List listenerList;

    private boolean draggable;
    private boolean sortXLinkRoles = false;

    private SearchBox searchBox;
    private TaxonomyTreeSearcher searcher;

    /** Create TaxonomyPanel instance */
    public TaxonomyPanel(){
        listenerList = new ArrayList();
  
        // The renderers must exist before the tree panels, because the create methods install them
        // on each new tree.
        renderer = new MappingTaxonomyTreeCellRenderer();
        dimRenderer = new DimensionTreeCellRenderer();
        
        // The short link-type code is not a TYPE_ constant: definition gets 3 and calculation gets
        // 2, the reverse of TYPE_DEFINITION_LINK and TYPE_CALCULATION_LINK.
        presTreePanel = createRelationLinkTreePanel((short) 1);
        // This panel listens to every child panel and re-fires their events with itself as the
        // source.
        presTreePanel.addElementDeclSelectionListener(this);
        presTreePanel.addLinkRoleChangeListener(this);
        
        defTreePanel = createRelationLinkTreePanel((short) 3);
        defTreePanel.addElementDeclSelectionListener(this);
        defTreePanel.addLinkRoleChangeListener(this);
        
        calcTreePanel = createRelationLinkTreePanel((short) 2);
        calcTreePanel.addElementDeclSelectionListener(this);
        calcTreePanel.addLinkRoleChangeListener(this);
        
        schemaPanel = createSchemaListPanel();
        schemaPanel.addElementDeclSelectionListener(this);

        dimensionTreePanel = new DimensionTreePanel();
        dimensionTreePanel.addElementDeclSelectionListener(this); 
        dimensionTreePanel.getDimensionTree().setCellRenderer(dimRenderer);

        treeComboBox = new JComboBox();
        treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelPresentation"));
        treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelDefinition"));
        treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelCalculation"));
        treeComboBox.addItem(MessageCreator.createMessage("mappingeditor.labelDimension"));
        treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelSchema"));
        treeComboBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    treeChanged();
                }    
            });

        // Default search runs forward, case-insensitive, over the whole tree.
        SearchInfo info = new SearchInfo();
        info.setGoForward(true);
        info.setMatchCase(false);
        info.setOnlySelectedPart(false);
        // The searcher reads getCurrentTree on each search, so it always searches whichever view
        // is shown.
        searcher = new TaxonomyTreeSearcher(this);
        searchBox = new SearchBox(info,searcher);
        JPanel npanel = new JPanel(new BorderLayout(5,5));

        npanel.add(searchBox,BorderLayout.NORTH);
        npanel.add(treeComboBox);

        setLayout(new BorderLayout());
        add(npanel,BorderLayout.NORTH);

        // Shows the presentation tree and sets treeType before any caller can query it.
        treeComboBox.setSelectedIndex(0);
        treeChanged();

        // Pushes the initial flag into the relation-link panels; setEditorView later replaces it
        // with the view's setting.
        setSortXLinkRoles(sortXLinkRoles);
    }

    public RelationLinkTreePanel createRelationLinkTreePanel(short linkType){
        RelationLinkTreePanel tpanel = new RelationLinkTreePanel(linkType);
        ((JTree)tpanel.getRelationLinkTree()).setCellRenderer(renderer);
        return tpanel;
    }

    public SchemaListPanel createSchemaListPanel(){
        SchemaListPanel splanel = new SchemaListPanel();
        // Keeps only item and tuple declarations; any other object is rejected.
        // setTargetElementDeclFilter replaces this filter, and a null filter there does not
        // restore it.
        splanel.setFilter(new Filter(){
                public boolean accept(Object obj){
                    if(obj instanceof ElementDecl){
                        ElementDecl edecl = (ElementDecl)obj;
                        if(edecl.isItemDecl() || edecl.isTupleDecl()){
                            return true;
                        }
                    }
                    return false;
                }
            });
        ((JTree)splanel.getElementDeclListTree()).setCellRenderer(renderer);
        return splanel;
    }

    /**
     * Swaps the shown panel to match the combo and derives treeType from the combo index, so
     * treeType always follows the combo selection.
     */
    protected void treeChanged(){
        JComponent comp = null;
        switch(treeComboBox.getSelectedIndex()){
            case 0:
                comp = presTreePanel;
                treeType = TYPE_PRESENTATION_LINK;
                break;
            case 1:
                comp = defTreePanel;
                treeType = TYPE_DEFINITION_LINK;
                break;
            case 2:
                comp = calcTreePanel;
                treeType = TYPE_CALCULATION_LINK;
                break;
            case 3:
                comp = dimensionTreePanel;
                treeType = TYPE_DIMENSION;
                break;
            case 4:
                comp = schemaPanel;
                treeType = TYPE_SCHEMA;
                break;
        }
        // Only one tree panel is in the layout at a time; the old one is removed before the new
        // one is added.
        if(currentPanel != null){
            remove(currentPanel);
        }
        currentPanel = comp;
        add(comp,BorderLayout.CENTER);
        // Children changed after the panel may be visible, so layout and painting must be redone
        // here.
        revalidate();
        repaint();

        // Fired after the swap so listeners that call getCurrentTree see the new tree.
        fireTreeTypeChanged(treeType);
    }

    /**
    * Get the DimensionalTaxonomy of this panel.
    * @return The DimensionalTaxonomy
    */
    public DimensionalTaxonomy getDimensionalTaxonomy(){
        return dimensionalTaxonomy;
    }

    /**
    * Set the DimensionalTaxonomy for this panel.
    * @param tax A DimensionalTaxonomy to be set.
    */
    public void setDimensionalTaxonomy(DimensionalTaxonomy tax){
        dimensionalTaxonomy = tax;
        TaxonomySet taxonomySet = dimensionalTaxonomy.getTaxonomySet();

        presTreePanel.setTaxonomySet(taxonomySet);
        defTreePanel.setTaxonomySet(taxonomySet);
        calcTreePanel.setTaxonomySet(taxonomySet);
        schemaPanel.setTaxonomySet(taxonomySet);
        dimensionTreePanel.setDimensionalTaxonomy(dimensionalTaxonomy);
        renderer.setTaxonomySet(taxonomySet);
        dimRenderer.setTaxonomySet(taxonomySet);

        // With no root presentation links the presentation tree would be empty, so the schema list
        // is shown instead. A non-empty taxonomy never switches the view back.
        if(dimensionalTaxonomy.getTaxonomySet().getRootPresentationLinks().size() == 0){
            setTreeType(TYPE_SCHEMA);
        }
    }

    /**
    * Select the instance ElementDecl in this taxonomy.
    * @param edecl to be selecte in the current tree.
    */
    public void selectElementDecl(ElementDecl edecl){
        switch(treeType){
            case TYPE_PRESENTATION_LINK:
                presTreePanel.selectElementDecl(edecl);
                break;
            case TYPE_DEFINITION_LINK:
                defTreePanel.selectElementDecl(edecl);
                break;
            case TYPE_CALCULATION_LINK:
                calcTreePanel.selectElementDecl(edecl);
                break;
            case TYPE_SCHEMA:
                schemaPanel.selectElementDecl(edecl);
                break;
            case TYPE_DIMENSION:
                dimensionTreePanel.selectElementDecl(edecl);
                break;
        }
    }

    /**
    * Get the type of the current tree.
    * @return The type of the current tree.
    */
    public int getTreeType(){
        return treeType;
    }

    /**
    * Set the tree type.
    * @param treeType The type of the tree to be set.
    */
    public void setTreeType(int treeType){
        this.treeType = treeType;
        switch(this.treeType){
            case TYPE_PRESENTATION_LINK:
                treeComboBox.setSelectedIndex(0);
                break;
            case TYPE_DEFINITION_LINK:
                treeComboBox.setSelectedIndex(1);
                break;
            case TYPE_CALCULATION_LINK:
                treeComboBox.setSelectedIndex(2);
                break;
            case TYPE_SCHEMA:
                treeComboBox.setSelectedIndex(4);
                break;
            case TYPE_DIMENSION:
                treeComboBox.setSelectedIndex(3);
                break;
        }
        treeChanged();
    }

    /**
    * Get the current tree component.
    * if the tree type was not set in this panel, return null.
    * @return The current tree component.
    */
    public JTree getCurrentTree(){
        switch(treeType){
            case TYPE_PRESENTATION_LINK:
                return presTreePanel.getRelationLinkTree();
            case TYPE_DEFINITION_LINK:
                return defTreePanel.getRelationLinkTree();
            case TYPE_CALCULATION_LINK:
                return calcTreePanel.getRelationLinkTree();
            case TYPE_SCHEMA:
                return schemaPanel.getElementDeclListTree();
            case TYPE_DIMENSION:
                return dimensionTreePanel.getDimensionTree();
        }
        return null;
    }

    /**
    * Get an xlink:role for the current tree of this panel.
    * @return The xlink:role id for the current tree.
    */
    public String getXLinkRole(){
        switch(treeType){
            case TYPE_PRESENTATION_LINK:
                return presTreePanel.getXLinkRole();
            case TYPE_DEFINITION_LINK:
                return defTreePanel.getXLinkRole();
            case TYPE_CALCULATION_LINK:
                return calcTreePanel.getXLinkRole();
            case TYPE_DIMENSION:
                PrimaryItem pItem = dimensionTreePanel.getPrimaryItem();
                return (pItem != null)? pItem.getXLinkRole(): null;
        }
        return null;
    }

    /**
     * Set an xlink:role for the current tree of this panel.
     * This method is available on relation link tree only.
     * @param xlinkRole An xlink:role to be set.
     */
    public void setXLinkRole(String xlinkRole){
        switch(treeType){
        case TYPE_PRESENTATION_LINK:
            presTreePanel.setXLinkRole(xlinkRole);
            break;
        case TYPE_DEFINITION_LINK:
            defTreePanel.setXLinkRole(xlinkRole);
            break;
        case TYPE_CALCULATION_LINK:
            calcTreePanel.setXLinkRole(xlinkRole);
            break;
        }
    }
    /**
    * Get EditorView for this panel.
    * @return EditorView
    */
    public EditorView getEditorView(){
        return renderer.getEditorView();
    }

    /**
    * Set EditorView for this panel.
    * @param view EditorView
    */
    public void setEditorView(EditorView view){
        renderer.setEditorView(view);
        presTreePanel.setEditorView(view);
        defTreePanel.setEditorView(view);
        calcTreePanel.setEditorView(view);
        schemaPanel.setEditorView(view);
        dimensionTreePanel.setEditorView(view);

        dimRenderer.setEditorView(view);
        setSortXLinkRoles(view.isSortXLinkRoles());
    }

    /**
    * Repaint the current tree.
    */
    public void updateView(){
        switch(treeType){
        case TYPE_PRESENTATION_LINK:
            JTreeUtils.repaint(presTreePanel.getRelationLinkTree());
            break;
        case TYPE_DEFINITION_LINK:
            JTreeUtils.repaint(defTreePanel.getRelationLinkTree());
            break;
        case TYPE_CALCULATION_LINK:
            JTreeUtils.repaint(calcTreePanel.getRelationLinkTree());
            break;
        case TYPE_SCHEMA:
            JTreeUtils.repaint(schemaPanel.getElementDeclListTree());
            break;
        case TYPE_DIMENSION:
            JTreeUtils.repaint(dimensionTreePanel.getDimensionTree());
            break;
        }
    }


    /**
    * Add a TaxonomyTreeListener to this object.
    * @param listener A TaxonomyTreeListener to be added.
    */
    public void addTaxonomyTreeListener(TaxonomyTreeListener listener){
        listenerList.add(listener);
    }

    /**
    * Remove a TaxonomyTreeListener from this object.
    * @param listener A TaxonomyTreeListener to be removed.
    */
    public void removeTaxonomyTreeListener(TaxonomyTreeListener listener){
        listenerList.remove(listener);
    }

    /**
    * Call treeTypeChanged() method on all registered TaxonomyTreeListeners
    * which added by addTaxonomyTreeListener() method.
    */
    protected void fireTreeTypeChanged(int treeType){
        int sz = listenerList.size();
        for(int i = 0; i < sz;i++){
            TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
            listener.treeTypeChanged(this,treeType);
        }
    }
    
    /**
    * Call elementDeclSelectionChanged() method on all registered TaxonomyTreeListeners
    * which added by addTaxonomyTreeListener() method.
    */
    protected void fireElementDeclSelectionChanged(ElementDecl[] selected){
        int sz = listenerList.size();
        for(int i = 0; i < sz;i++){
            TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
            listener.elementDeclSelectionChanged(this,selected);
        }
    }

    /**
    * Call elementDeclPathChanged() method on all registered TaxonomyTreeListeners
    * which added by addTaxonomyTreeListener() method.
    */
    protected void fireElementDeclPathChanged(String linkRole,String xPath,ElementDecl[] decl){
        int sz = listenerList.size();
        for(int i = 0; i < sz;i++){
            TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
            listener.elementDeclPathChanged(this,linkRole,xPath,decl);
        }
    }
    /**
    * Call linkRoleChanged() method on all registered TaxonomyTreeListeners
    * which added by addTaxonomyTreeListener() method.
    */
    protected void fireLinkRoleChanged(String linkRole){
        int sz = listenerList.size();
        for(int i = 0; i < sz;i++){
            TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
            listener.linkRoleChanged(this,linkRole);
        }
    }

    /*
    * Implementation of ElementDeclSelectionListener.
    */
    public void elementDeclSelectionChanged(Object source, ElementDecl[] selected) {
        fireElementDeclSelectionChanged(selected);
    }

    /*
    * Implementation of ElementDeclSelectionListener.
    */
    public void elementDeclPathChanged(Object source, String linkRole, String pathID, ElementDecl[] decls) {
        fireElementDeclPathChanged(linkRole,pathID,decls);
    }

    /*
    * Implementation of LinkRoleChangeListener.
    */
    public void linkRoleChanged(Object source, String xlinkRole) {
        fireLinkRoleChanged(xlinkRole);
    }

    /**
     * Update a tree specified by type.
     * @param type An int constant to specify a tree.
     * @see #TYPE_DEFINITION_LINK
     * @see #TYPE_PRESENTATION_LINK
     * @see #TYPE_CALCULATION_LINK
     * @see #TYPE_DIMENSION
     * @see #TYPE_SCHEMA
     */
    public void updateTree(int type) {
        switch(type){
        case TYPE_PRESENTATION_LINK:
            presTreePanel.updateTree();
            break;
        case TYPE_DEFINITION_LINK:
            defTreePanel.updateTree();
            break;
        case TYPE_CALCULATION_LINK:
            calcTreePanel.updateTree();
            break;
        case TYPE_SCHEMA:
            schemaPanel.updateTree();
            break;
        case TYPE_DIMENSION:
            dimensionTreePanel.updateTree();
            break;
        }
        if(getTreeType() == type){
            fireTreeTypeChanged(type);
        }
    }

    /**
     * Check whether this panel is draggable.
     * @return true if this panel is draggable, false otherwise.
     */
    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Set flag that indicates this panel is draggable or not.
     * @param draggable Draggable or not.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        presTreePanel.setDraggable(draggable);
        defTreePanel.setDraggable(draggable);
        calcTreePanel.setDraggable(draggable);
        schemaPanel.setDraggable(draggable);
    }

    public boolean isSortXLinkRoles() {
        return sortXLinkRoles;
    }

    /**
     * Only the three relation-link panels take this flag; the schema and dimension views are not
     * sorted by it.
     */
    public void setSortXLinkRoles(boolean sortLinkRoles) {
        this.sortXLinkRoles = sortLinkRoles;
        presTreePanel.setSortXLinkRoles(sortLinkRoles);
        calcTreePanel.setSortXLinkRoles(sortLinkRoles);
        defTreePanel.setSortXLinkRoles(sortLinkRoles);
    }

    public JTree getDropTargetTree(){
        switch(getTreeType()){
        case TaxonomyPanel.TYPE_PRESENTATION_LINK:
            return presTreePanel.getRelationLinkTree();
        case TaxonomyPanel.TYPE_DEFINITION_LINK:
            return  defTreePanel.getRelationLinkTree();
        case TaxonomyPanel.TYPE_CALCULATION_LINK:
            return  calcTreePanel.getRelationLinkTree();
        case TaxonomyPanel.TYPE_SCHEMA:
            return  schemaPanel.getElementDeclListTree();
        case TaxonomyPanel.TYPE_DIMENSION:
            return dimensionTreePanel.getDimensionTree();
        }
        return null;
    }

    /**
     * A DropTarget built with a component installs itself as that component's drop target, so the
     * objects need not be kept; each call replaces the previous targets on all five trees with new
     * ones using this listener.
     */
    public void setDropTargetListener(DropTargetListener listener){
        DropTarget dt = new DropTarget(presTreePanel.getRelationLinkTree(),listener);
        dt = new DropTarget(defTreePanel.getRelationLinkTree(),listener);
        dt = new DropTarget(calcTreePanel.getRelationLinkTree(),listener);
        dt = new DropTarget(schemaPanel.getElementDeclListTree(),listener);
        dt = new DropTarget(dimensionTreePanel.getDimensionTree(),listener);
    }

    /**
     * Get all trees of this panel.
     * @return Trees of this panel.
     */
    public JTree[] getAllTrees(){
        // Five trees, hence TYPE_DIMENSION (5) as the length. The order is not the combo order:
        // schema is at 3 and dimension at 4.
        JTree[] trees = new JTree[TYPE_DIMENSION];
        trees[0] = presTreePanel.getRelationLinkTree();
        trees[1] = defTreePanel.getRelationLinkTree();
        trees[2] = calcTreePanel.getRelationLinkTree();
        trees[3] = schemaPanel.getElementDeclListTree();
        trees[4] = dimensionTreePanel.getDimensionTree();
        return trees;
    }
 
    /**
     * Get an ElementDeclFilter.
     * @return An ElementDeclFilter.
     */
    public ElementDeclFilter getTargetElementDeclFilter() {
        return renderer.getTargetElementDeclFilter();
    }

    /**
     * Set a ElementDeclFilter.
     * @param filter A ElementDeclFilter to be set.
     */
    public void setTargetElementDeclFilter(final ElementDeclFilter filter) {
        renderer.setTargetElementDeclFilter(filter);
        dimRenderer.setTargetElementDeclFilter(filter);

        if(filter != null){
            schemaPanel.setFilter(new Filter(){
                    public boolean accept(Object obj){
                        if(filter != null && obj instanceof ElementDecl){
                            return filter.accept((ElementDecl) obj);
                        }
                        return false;
                    }});
        }else{
            schemaPanel.setFilter(null);
        }
    }

     public boolean getUseRegexpForSearch(){
        return searcher.isUseRegexp();
    }

    /**
     * Only the search matcher mode changes; the SearchInfo settings are unchanged.
     */
    public void setUseRegexpForSearch(boolean bool){
        searcher.setUseRegexp(bool);
    }

}// TaxonomyPanel
