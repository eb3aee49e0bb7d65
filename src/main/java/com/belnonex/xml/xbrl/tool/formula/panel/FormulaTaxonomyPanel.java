/*
 * Shows one of five taxonomy views, chosen from a combo box with a search box above: the
 * presentation, definition and calculation link trees, a dimension tree, and a schema element
 * list. All five panels are built up front and share the same two renderers and drag source.
 * Switching views only swaps which panel fills the centre. The int treeType records the shown view
 * and drives every per-view dispatch method. Selection, path and link-role events from the
 * sub-panels arrive through the listener interfaces and are re-fired to TaxonomyTreeListeners.
 * setDimensionalTaxonomy pushes one taxonomy set into every view and both renderers.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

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
import com.belnonex.xml.xbrl.tool.formula.transfer.DropTreeHolder;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTaxonomyTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.tree.TaxonomyTreeSearcher;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTree;

public class FormulaTaxonomyPanel extends JPanel
	implements DropTreeHolder,
	ElementDeclSelectionListener, LinkRoleChangeListener
{
	/**
	 * Tree type codes held in treeType; they are not combo box indexes, since the combo lists
	 * dimension at index 3 before schema at index 4, while TYPE_SCHEMA is 4 and TYPE_DIMENSION is
	 * 5.
	 */
	public static final int TYPE_PRESENTATION_LINK = 1;
	public static final int TYPE_DEFINITION_LINK = 2;
	public static final int TYPE_CALCULATION_LINK = 3;
	public static final int TYPE_SCHEMA = 4;
	public static final int TYPE_DIMENSION = 5;
	
	private JComboBox treeComboBox;
	
	protected FormulaTaxonomyTreeCellRenderer renderer;
	protected FormulaDimensionTreeCellRenderer dimRenderer;

	protected RelationLinkTreePanel presTreePanel;
	protected RelationLinkTreePanel defTreePanel;
	protected RelationLinkTreePanel calcTreePanel;
	protected SchemaListPanel schemaPanel;
	protected DimensionTreePanel dimensionTreePanel;
	
	private DimensionalTaxonomy dimensionalTaxonomy;
	
	/**
	 * The panel now in the CENTER slot, kept so treeChanged can remove it before adding the next
	 * one.
	 */
	private javax.swing.JComponent currentPanel;
	/**
	 * One of the TYPE_ constants; it ends up derived from the combo selection by treeChanged, even
	 * when setTreeType stores it first.
	 */
	private int treeType;

	/**
	 * Raw list of TaxonomyTreeListener; duplicates are kept and each copy is notified.
	 */
	private List listenerList;

	private boolean draggable;
	private boolean sortXLinkRoles = false;

	/**
	 * Object handed to the tree panels as their drag source; the constructor uses this panel when
	 * none is given.
	 */
	private Object dragSourceObject;
	
	private SearchBox searchBox;
	private TaxonomyTreeSearcher searcher;

	public FormulaTaxonomyPanel(boolean showDeclRefId)
	{
		this(showDeclRefId, null);
	}
	
	public FormulaTaxonomyPanel(boolean showDeclRefId, Object dragSourceObject)
	{
		// Must be settled before the create methods below, which read the field rather than the
		// parameter.
		if (dragSourceObject == null) {
			this.dragSourceObject = this;
		} else {
			this.dragSourceObject = dragSourceObject;
		}
		listenerList = new ArrayList();

		renderer = new FormulaTaxonomyTreeCellRenderer(showDeclRefId);
		dimRenderer = new FormulaDimensionTreeCellRenderer(showDeclRefId);
		
		// The short link-type codes passed to the tree panels are their own values, not the TYPE_
		// constants: definition gets 3 and calculation gets 2, the reverse of TYPE_DEFINITION_LINK
		// and TYPE_CALCULATION_LINK.
		presTreePanel = createRelationLinkTreePanel((short) 1);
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
		dimensionTreePanel.setDragSource(dragSourceObject);
		dimensionTreePanel.addElementDeclSelectionListener(this);
		dimensionTreePanel.getDimensionTree().setCellRenderer(dimRenderer);
		
		treeComboBox = new JComboBox();

		// Item order fixes the index mapping used in treeChanged and setTreeType: 0 presentation,
		// 1 definition, 2 calculation, 3 dimension, 4 schema.
		treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelPresentation"));
		treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelDefinition"));
		treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelCalculation"));
		treeComboBox.addItem(MessageCreator.createMessage("formulaEditor.labelDimension"));
		treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelSchema"));
		
		treeComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					treeChanged();
				}
			});

		// 検索窓．
		SearchInfo si = new SearchInfo();
		// Search runs forward and case-insensitive over the whole tree, not just a selected part.
		si.setGoForward(true);
		si.setMatchCase(false);
		si.setOnlySelectedPart(false);
		searcher = new TaxonomyTreeSearcher(this);
		searchBox = new SearchBox(si, searcher);

		// The search box sits above the combo box in one north strip; the chosen tree panel later
		// fills this panel's centre.
		JPanel panel = new JPanel(new BorderLayout(5,5));
		panel.add(searchBox, BorderLayout.NORTH);
		panel.add(treeComboBox);
		
		setLayout(new BorderLayout());

		add(panel, BorderLayout.NORTH);
		
		// treeChanged is called directly so that the presentation panel is installed and treeType
		// is set before the constructor returns, whatever events the combo box fires.
		treeComboBox.setSelectedIndex(0);
		treeChanged();

		// Pushes the default false into the three link tree panels.
		setSortXLinkRoles(sortXLinkRoles);
	}

	/**
	 * Every relation link tree uses the shared renderer, so setters on the renderer reach all
	 * three link views at once.
	 */
	public RelationLinkTreePanel createRelationLinkTreePanel(short linkType)
	{
		RelationLinkTreePanel rltp =
			new FormulaRelationLinkTreePanel(linkType, dragSourceObject);
		rltp.getRelationLinkTree().setCellRenderer(renderer);
		return rltp;
	}

	public SchemaListPanel createSchemaListPanel()
	{
		SchemaListPanel slp = new FormulaSchemaListPanel(dragSourceObject);
		// The default schema list filter keeps only item and tuple declarations and drops any
		// object that is not an ElementDecl; setTargetElementDeclFilter replaces it.
		slp.setFilter(new Filter()
			{
				public boolean accept(Object o)
				{
					if (o instanceof ElementDecl) {
						ElementDecl ed = (ElementDecl)o;
						return (ed.isItemDecl() || ed.isTupleDecl());
					}
					else {
						return false;
					}
				}
			});
		slp.getElementDeclListTree().setCellRenderer(renderer);
		return slp;
	}

	/**
	 * Reads the combo index, picks the matching panel and TYPE_ code, swaps the panel into the
	 * centre and tells listeners. Example: index 3 installs dimensionTreePanel and sets treeType
	 * to 5.
	 */
	protected void treeChanged()
	{
		Object treePanel = null;
		
		switch (treeComboBox.getSelectedIndex()) {
			case 0:
				treePanel = presTreePanel;
				treeType = TYPE_PRESENTATION_LINK;
				break;
			case 1:
				treePanel = defTreePanel;
				treeType = TYPE_DEFINITION_LINK;
				break;
			case 2:
				treePanel = calcTreePanel;
				treeType = TYPE_CALCULATION_LINK;
				break;
			case 3:
				treePanel = dimensionTreePanel;
				treeType = TYPE_DIMENSION;
				break;
			case 4:
				treePanel = schemaPanel;
				treeType = TYPE_SCHEMA;
				break;
			default:
				break;
		}

		// Removing the old panel first keeps only one component in the CENTER slot.
		if (currentPanel != null) {
			remove(currentPanel);
		}
			
		currentPanel = (javax.swing.JComponent)treePanel;		
		add((java.awt.Component)treePanel, BorderLayout.CENTER);
		// revalidate and repaint are needed because components are swapped after the panel may
		// already be on screen.
		revalidate();
		repaint();
		
		fireTreeTypeChanged(treeType);
	}

	public DimensionalTaxonomy getDimensionalTaxonomy()
	{
		return dimensionalTaxonomy;
	}
	
	/**
	 * The argument must not be null. Its taxonomy set is read at once and given to the four
	 * non-dimension views and both renderers, while the dimension view gets the whole dimensional
	 * taxonomy.
	 */
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy)
	{
		this.dimensionalTaxonomy = dimensionalTaxonomy;
		
		TaxonomySet ts = this.dimensionalTaxonomy.getTaxonomySet();
		
		presTreePanel.setTaxonomySet(ts);
		defTreePanel.setTaxonomySet(ts);
		calcTreePanel.setTaxonomySet(ts);
		schemaPanel.setTaxonomySet(ts);

		dimensionTreePanel.setDimensionalTaxonomy(this.dimensionalTaxonomy);
		renderer.setTaxonomySet(ts);
		dimRenderer.setTaxonomySet(ts);

		// When the taxonomy set has no root presentation links, the view switches to the schema
		// list.
		if (dimensionalTaxonomy.getTaxonomySet().getRootPresentationLinks().size() == 0)
			setTreeType(TYPE_SCHEMA);
	}
	
	/**
	 * Forwards only to the view now shown; hidden views are not told.
	 */
	public void selectElementDecl(ElementDecl elementDecl)
	{
		switch (treeType) {
			case TYPE_PRESENTATION_LINK:
				presTreePanel.selectElementDecl(elementDecl);
				break;
			case TYPE_DEFINITION_LINK:
				defTreePanel.selectElementDecl(elementDecl);
				break;
			case TYPE_CALCULATION_LINK:
				calcTreePanel.selectElementDecl(elementDecl);
				break;
			case TYPE_SCHEMA:
				schemaPanel.selectElementDecl(elementDecl);
				break;
			case TYPE_DIMENSION:
				dimensionTreePanel.selectElementDecl(elementDecl);
				break;
			default:
				break;
		}
	}

	public int getTreeType()
	{
		return treeType;
	}

	/**
	 * Stores the code, selects the matching combo item, then lets treeChanged re-derive treeType
	 * from the combo. An unknown code leaves the combo as it was, so treeType falls back to the
	 * type of the current selection.
	 */
	public void setTreeType(int treeType)
	{
		this.treeType = treeType;

		switch (this.treeType) {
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
			default:
				break;
		}

		this.treeChanged();
	}

	/**
	 * Uses the same mapping as getDropTargetTree; it returns null only for an unknown treeType.
	 */
	public javax.swing.JTree getCurrentTree()
	{
		switch (treeType) {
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
			default:
				return null;
		}
	}

	/**
	 * The schema list has no link role, so it yields null. The dimension view takes the role from
	 * its primary item, or yields null when there is none.
	 */
	public String getXLinkRole()
	{
		switch (treeType) {
			case TYPE_PRESENTATION_LINK:
				return presTreePanel.getXLinkRole();
			case TYPE_DEFINITION_LINK:
				return defTreePanel.getXLinkRole();
			case TYPE_CALCULATION_LINK:
				return calcTreePanel.getXLinkRole();
			case TYPE_DIMENSION:
			{
				PrimaryItem pi = dimensionTreePanel.getPrimaryItem();
				return pi != null ? pi.getXLinkRole() : null;
			}
			default:
				return null;
		}
	}

	/**
	 * Only the three relation link views accept a role; in the schema or dimension view the call
	 * does nothing.
	 */
	public void setXLinkRole(String xlinkRole)
	{
		switch (treeType) {
			case TYPE_PRESENTATION_LINK:
				presTreePanel.setXLinkRole(xlinkRole);
				break;
			case TYPE_DEFINITION_LINK:
				defTreePanel.setXLinkRole(xlinkRole); break;
			case TYPE_CALCULATION_LINK:
				calcTreePanel.setXLinkRole(xlinkRole); break;
			default:
				break;
		}
	}

	public void setConceptStatusManager(ConceptStatusManager conceptStatusManager)
	{
		renderer.setConceptStatusManager(conceptStatusManager);
		dimRenderer.setConceptStatusManager(conceptStatusManager);

		// Repaints so that cells are drawn again with the new status manager.
		revalidate();
		repaint();
	}
	
	public EditorView getEditorView()
	{
		return renderer.getEditorView();
	}

	/**
	 * editorView must not be null, since its sort setting is read at the end and overrides the
	 * current sortXLinkRoles.
	 */
	public void setEditorView(EditorView editorView)
	{
		renderer.setEditorView(editorView);
		presTreePanel.setEditorView(editorView);
		defTreePanel.setEditorView(editorView);
		calcTreePanel.setEditorView(editorView);
		schemaPanel.setEditorView(editorView);
		dimensionTreePanel.setEditorView(editorView);
		dimRenderer.setEditorView(editorView);
		setSortXLinkRoles(editorView.isSortXLinkRoles());
	}
	
	/**
	 * Repaints only the tree of the current view through JTreeUtils; hidden trees are left alone.
	 */
	public void updateView()
	{
		switch (treeType) {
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
			default:
				break;
		}
	}

	public void addTaxonomyTreeListener(TaxonomyTreeListener listener)
	{
		listenerList.add(listener);
	}

	public void removeTaxonomyTreeListener(TaxonomyTreeListener listener)
	{
		listenerList.remove(listener);
	}

	/**
	 * The four fire methods share one pattern: listeners are called in the order they were added,
	 * and the list size is read once before the loop.
	 */
	protected void fireTreeTypeChanged(int treeType)
	{
		int size = listenerList.size();
		for (int i = 0; i < size; i++) {
			TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
			listener.treeTypeChanged(this, treeType);
		}
	}

	protected void fireElementDeclSelectionChanged(ElementDecl[] elementDecls)
	{
		int size = listenerList.size();
		for (int i = 0; i < size; i++) {
			TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
			listener.elementDeclSelectionChanged(this, elementDecls);
		}
	}

	protected void fireElementDeclPathChanged(String oldPath, String newPath, ElementDecl[] decls)
	{
		int size = listenerList.size();
		for (int i = 0; i < size; i++) {
			TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
			listener.elementDeclPathChanged(this, oldPath, newPath, decls);
		}
	}

	protected void fireLinkRoleChanged(String xlinkRole)
	{
		int size = listenerList.size();
		for (int i = 0; i < size; i++) {
			TaxonomyTreeListener listener = (TaxonomyTreeListener)listenerList.get(i);
			listener.linkRoleChanged(this, xlinkRole);
		}
	}
	
	/**
	 * The sub-panel source is dropped and this panel is passed instead, so listeners see one
	 * source whichever view raised the event.
	 */
	public void elementDeclSelectionChanged(Object source, ElementDecl[] elementDecls)
	{
		fireElementDeclSelectionChanged(elementDecls);
	}

	public void elementDeclPathChanged(Object source, String oldPath, String newPath,
									   ElementDecl[] decls)
	{
		fireElementDeclPathChanged(oldPath, newPath, decls);
	}

	public void linkRoleChanged(Object source, String xlinkRole)
	{
		fireLinkRoleChanged(xlinkRole);
	}

	/**
	 * 指定されたタイプのツリーを再構築する．
	 *
	 * @param treeType ツリータイプ
	 */
	public void updateTree(int treeType)
	{
		switch (treeType) {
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
			default:
				break;
		}
		
		// Rebuilding the visible tree re-fires treeTypeChanged with the same type; rebuilding a
		// hidden tree notifies no one.
		if (getTreeType() == treeType) {
			fireTreeTypeChanged(treeType);
		}
	}

	public boolean isDraggable()
	{
		return draggable;
	}
	
	/**
	 * The dimension tree panel is not updated here; only the four other views get the flag.
	 */
	public void setDraggable(boolean draggable)
	{
		this.draggable = draggable;
		
		presTreePanel.setDraggable(draggable);
		defTreePanel.setDraggable(draggable);
		calcTreePanel.setDraggable(draggable);
		schemaPanel.setDraggable(draggable);
	}

	public boolean isSortXLinkRoles()
	{
		return sortXLinkRoles;
	}
	
	/**
	 * Only the three relation link views are told; the schema and dimension views do not take this
	 * setting.
	 */
	public void setSortXLinkRoles(boolean sortXLinkRoles)
	{
		this.sortXLinkRoles = sortXLinkRoles;
		presTreePanel.setSortXLinkRoles(sortXLinkRoles);
		calcTreePanel.setSortXLinkRoles(sortXLinkRoles);
		defTreePanel.setSortXLinkRoles(sortXLinkRoles);
	}

	public JTree getDropTargetTree()
	{
		switch (getTreeType()) {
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
			default:
				return null;
		}
	}

	/**
	 * Each call makes a new DropTarget on all five trees; a DropTarget binds itself to its
	 * component, replacing any target set there before.
	 */
	public void setDropTargetListener(DropTargetListener listener)
	{
		new DropTarget(presTreePanel.getRelationLinkTree(), listener);
		new DropTarget(defTreePanel.getRelationLinkTree(), listener);
		new DropTarget(calcTreePanel.getRelationLinkTree(), listener);
		new DropTarget(schemaPanel.getElementDeclListTree(), listener);
		new DropTarget(dimensionTreePanel.getDimensionTree(), listener);
	}

	/**
	 * The order here is presentation, definition, calculation, schema, dimension, which differs
	 * from the combo order.
	 */
	public JTree[] getAllTrees()
	{
		return new JTree[] {
			presTreePanel.getRelationLinkTree(),
			defTreePanel.getRelationLinkTree(),
			calcTreePanel.getRelationLinkTree(),
			schemaPanel.getElementDeclListTree(),
			dimensionTreePanel.getDimensionTree() };
	}
	
	public ElementDeclFilter getTargetElementDeclFilter() {
		return renderer.getTargetElementDeclFilter();
	}

	/**
	 * Both renderers get the filter. For the schema list, a non-null filter replaces the
	 * item-and-tuple filter from createSchemaListPanel and accepts only ElementDecl objects the
	 * target filter passes.
	 */
	public void setTargetElementDeclFilter(final ElementDeclFilter targetElementDeclFilter) {
		renderer.setTargetElementDeclFilter(targetElementDeclFilter);
		dimRenderer.setTargetElementDeclFilter(targetElementDeclFilter);
		
		// A null filter clears the schema list filter entirely rather than restoring the
		// item-and-tuple one.
		if (targetElementDeclFilter != null) {
			// フィルタが指定された場合にはスキーマタブのElementをフィルタする
			schemaPanel.setFilter(new Filter() {

				public boolean accept(Object obj) {
					if (targetElementDeclFilter != null &&
						obj instanceof ElementDecl) {

						return targetElementDeclFilter.accept((ElementDecl)obj);
					} else {
						return false;
					}
				}
			});
		} else {
			// フィルタがnullの場合にはフィルタを解除
			schemaPanel.setFilter(null);
		}
	}
	
	/**
	 * Regex use is a setting held by the searcher behind the search box.
	 */
	public boolean getUseRegexpForSearch() {
		return searcher.isUseRegexp();
	}
	
	public void setUseRegexpForSearch(boolean useRegexp) {
		searcher.setUseRegexp(useRegexp);
	}
}
