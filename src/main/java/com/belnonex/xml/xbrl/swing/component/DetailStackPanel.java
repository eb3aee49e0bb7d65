/*
 * Builds a stack of collapsible, scrollable detail sub-panels (summary, element declaration,
 * labels, references, relationship views and, optionally, values and footnotes) that each show one
 * facet of a selected element declaration or instance element. updateData hands the same object to
 * every sub-panel, then updateEmptyPanelVisibility shows or hides each pane from the per-panel
 * flags and the auto-hide setting, showing a no-information label when no pane remains visible.
 * panelList and the inherited panes are filled in the same order, so one index names the same
 * sub-panel in both. Double-clicks in the relationship and declaration tables are reported to an
 * ObjectSelectionListener, and a listener on the current parent keeps the panel sized to its
 * visible area.
 */
package com.belnonex.xml.xbrl.swing.component;

import com.belnonex.xml.xbrl.swing.component.table.ConceptDetailTable;
import com.belnonex.xml.xbrl.swing.component.table.ConceptLabelDetailTable;
import com.belnonex.xml.xbrl.swing.component.table.ConceptReferenceDetailTable;
import com.belnonex.xml.xbrl.swing.component.table.ConceptRelationshipDetailTable;
import com.belnonex.xml.xbrl.swing.component.table.DetailSubPanel;
import com.belnonex.xml.xbrl.swing.component.table.FootnoteDetailTable;
import com.belnonex.xml.xbrl.swing.component.table.ValueDetailTable;
import com.belnonex.xml.xbrl.swing.component.table.VisualSummaryPanel;
import com.belnonex.xml.xbrl.swing.layout.CollapsiblePane;
import com.belnonex.xml.xbrl.swing.layout.SingleCollapsiblePane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.tool.factdetail.pane.res.FactDetailResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class	DetailStackPanel
		extends CollapsiblePane
	{
	/**
	 * Pane titles in the order the constructor adds them, so the indices taken by setPanelVisible
	 * follow this order; VALUE and Footnote are present only when the constructor flag is true.
	 */
	public static final String PANEL_NAME_VISUAL = "Summary:";
	public static final String PANEL_NAME_CONCEPT = "Element Declaration:";
	public static final String PANEL_NAME_LABEL = "Label:";
	public static final String PANEL_NAME_REFERENCE = "Reference:";
	public static final String PANEL_NAME_VIEW = "View:";
	public static final String PANEL_NAME_VALUE = "Value:";
	public static final String PANEL_NAME_Footnote = "Footnote:";

	/**
	 * Triangle images loaded from the class path and handed to setIcons in the constructor.
	 */
	private final ImageIcon openIcon 
			= new ImageIcon(getClass().
								getResource("/com/belnonex/xml/xbrl/swing/component/images/openTriangle.png"));
	private final ImageIcon closeIcon 
			= new ImageIcon(getClass().
								getResource("/com/belnonex/xml/xbrl/swing/component/images/closeTriangle.png"));

	/**
	 * Sub-panels start with null data and are filled by updateData; each one is cast to
	 * DetailSubPanel in updateEmptyPanelVisibility and getDetailSubPanel, so every component
	 * passed to addSubPanel must implement it.
	 */
	VisualSummaryPanel			visualSummaryPanel = new VisualSummaryPanel();
	ConceptDetailTable			conceptDetailTable = new ConceptDetailTable(null);
	ConceptLabelDetailTable		conceptLabelDetailTable = new ConceptLabelDetailTable(null);
	ConceptReferenceDetailTable	conceptReferenceDetailTable = new ConceptReferenceDetailTable(null);
	ConceptRelationshipDetailTable conceptViewDetailTable = new ConceptRelationshipDetailTable(null);
	ValueDetailTable			valueDetailTable = new ValueDetailTable(null);
	FootnoteDetailTable		footnoteDetailTable = new FootnoteDetailTable(null);

	/**
	 * A single listener that the hierarchy listener moves from the old parent to the new one, so
	 * only the current parent holds it.
	 */
	ComponentListener			componentListener = new MyComponentListener();
	Component					parent;

	JLabel						noInfoLabel;

	/**
	 * Last object given to updateData, an ElementDecl, a UserElement or null; refresh
	 * re-dispatches on its type.
	 */
	Object						currentData;
	ObjectSelectionListener		objectSelectionListener;

	/**
	 * Raw list of the bare sub-panel components in add order, parallel to the collapsible panes.
	 */
	List						panelList	= new ArrayList();
	/**
	 * Per-panel user flags, sized once in the constructor and all starting true.
	 */
	boolean[]					panelVisibile;
	/**
	 * When true, a pane whose sub-panel reports empty is hidden whatever its flag says.
	 */
	boolean						autoHideEmptyPanel=false;

	/**
	 * Cached class used only to reach its class loader in the static block.
	 */
	static Class factDetailPaneClass;

	// the fact detail messages are loaded through the class loader of the fact detail pane
	static {
		// The conditional assigns on first use so the lookup runs once; a missing class surfaces
		// as NoClassDefFoundError and fails class initialization.
		MessageCreator.addResourceBundle(FactDetailResourceKeys.RESOURCE_NAME,
										 (factDetailPaneClass == null ? factDetailPaneClass = classForName("com.belnonex.xml.xbrl.tool.factdetail.pane.FactDetailPane") : factDetailPaneClass)
										 .getClassLoader());

	}

	/**
	 * Defaults to including the value and footnote panes.
	 */
	public	DetailStackPanel()
		{
		this(true);
		}

	public DetailStackPanel(boolean useValueAndFootOnPanel)
		{
		super(false);
		// Any exception while building the panes is printed and swallowed, so construction still
		// goes on to register the hierarchy listener.
		try	{
			noInfoLabel=new JLabel(MessageCreator.createMessage("factdetail.labelNoInformation"));
			setIcons(openIcon,closeIcon,null);
			// Only the summary pane is added opened and with an as-needed horizontal scrollbar;
			// the others start closed with horizontal scrolling off.
			addSubPanel(PANEL_NAME_VISUAL,visualSummaryPanel,0.14F,true,true);
			addSubPanel(PANEL_NAME_CONCEPT,conceptDetailTable,0.15F,false,false);
			addSubPanel(PANEL_NAME_LABEL,conceptLabelDetailTable,0.15F,false,false);
			addSubPanel(PANEL_NAME_REFERENCE,conceptReferenceDetailTable,0.15F,false,false);
			addSubPanel(PANEL_NAME_VIEW,conceptViewDetailTable,0.15F,false,false);
			if(useValueAndFootOnPanel) {
			addSubPanel(PANEL_NAME_VALUE,valueDetailTable,0.15F,false,false);
			addSubPanel(PANEL_NAME_Footnote,footnoteDetailTable,0.10F,false,false);
			}
			// Built after every addSubPanel call so its length matches the panes actually added: 7
			// with the value and footnote panes, 5 without.
			panelVisibile=new boolean[panelList.size()];
			for(int ii=0; ii<panelVisibile.length; ii++) {
				panelVisibile[ii]=true;
			}

			// One listener shared by both tables and their editor components; it acts only on a
			// double-click and only when a selection listener is set.
			MouseAdapter selectionMouseListener
					= new MouseAdapter()
						{
						public void mouseClicked(MouseEvent event)
							{
							if(event.getClickCount()==2 && objectSelectionListener!=null) {
								// The relationship table reports the LinkModelModel of the
								// selected row, and only when it is non-null.
								if(event.getSource()==conceptViewDetailTable) {
									int	viewRow
											= conceptViewDetailTable.getSelectedRow();
									if(viewRow!=-1) {
										LinkModelModel	linkModelModel
												= conceptViewDetailTable.getLinkModelModel(viewRow);
										if(linkModelModel!=null)
											objectSelectionListener.objectSelected(DetailStackPanel.this,linkModelModel);
										}
									}
								else if(event.getSource()==conceptDetailTable) {
									int	conceptRow
											= conceptDetailTable.getSelectedRow();
									if(conceptRow!=-1) {
										// Column 1 of the declaration table is read, and the value
										// is reported only when it is an ElementDecl; any other
										// cell value is ignored.
										Object	elementDecl
												= conceptDetailTable.getValueAt(conceptRow,1);
										if(elementDecl instanceof ElementDecl) {
											objectSelectionListener.objectSelected(DetailStackPanel.this,elementDecl);
											}
										}
									}
								}
							}
						};
			conceptViewDetailTable.addMouseListener(selectionMouseListener);
			// Registered on the editor component as well, so double-clicks delivered to it are
			// also handled.
			conceptViewDetailTable.getDefaultEditorComponent().
										addMouseListener(selectionMouseListener);
			conceptDetailTable.addMouseListener(selectionMouseListener);
			conceptDetailTable.getDefaultEditorComponent().
										addMouseListener(selectionMouseListener);
			}
		catch(Exception exception)
			{
			exception.printStackTrace();
			}
		addHierarchyListener(new HierarchyListener()
					{
					public void hierarchyChanged(HierarchyEvent e)
						{
						// Only reparenting matters: the component listener leaves the old parent
						// before joining the new one, so a former parent's resizes stop reaching
						// this panel.
						if((e.getChangeFlags()&HierarchyEvent.PARENT_CHANGED)!=0) {
							if(parent!=null)
								parent.removeComponentListener(componentListener);
							parent=getParent();
							if(parent!=null)
								parent.addComponentListener(componentListener);
							}
						}
					});
		// Runs once so the starting visibility and the no-information label reflect the
		// still-empty sub-panels.
		updateEmptyPanelVisibility();
		}

	/**
	 * Wraps the sub-panel in a scroll pane with an as-needed vertical bar, adds it as a pane with
	 * the given share and open state, and records the bare sub-panel in panelList at the same
	 * index.
	 */
	private void addSubPanel(String title,Component panel,float prop,
									boolean opend,boolean immidiately)
		{
		int hsbPolicy = immidiately ? 
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED 
					: JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
		addPane(title,
					new JScrollPane(panel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											hsbPolicy),
					prop,opend);
		panelList.add(panel);
		}

	/**
	 * Fills every declaration pane and then recomputes visibility; the value and footnote tables
	 * are cleared because a declaration alone carries no fact.
	 */
	public void updateData(ElementDecl elementDecl)
		{
		updateElementData(elementDecl);
		updateEmptyPanelVisibility();
		}

	private void updateElementData(ElementDecl elementDecl)
		{
		currentData = elementDecl;
		visualSummaryPanel.updateData(elementDecl);
		conceptDetailTable.updateData(elementDecl);
		conceptLabelDetailTable.updateData(elementDecl);
		conceptReferenceDetailTable.updateData(elementDecl);
		conceptViewDetailTable.updateData(elementDecl);
		valueDetailTable.updateData(null);
		footnoteDetailTable.updateData(null);
		}

	public void updateData(UserElement element)
		{
		// The declaration overload runs first and stores the declaration in currentData, so the
		// element itself is stored afterwards; a null element clears every table.
		updateData(element==null ? null : element.getElementDecl());
		currentData = element;
		valueDetailTable.updateData(element);
		footnoteDetailTable.updateData(element);
		updateEmptyPanelVisibility();
		}

	public void updateEmptyPanelVisibility()
		{
		// Removed first so the label is only present when the loop leaves no pane visible.
		remove(noInfoLabel);

		// repack turns true when an auto-hidden pane was visible, or when any other pane was
		// hidden beforehand even if it stays hidden; layoutPanes then runs once after the loop.
		boolean	repack=false;
		boolean	havePanel=false;
		// Relies on panelList and panelVisibile holding one entry per pane.
		int				panelCount=getPaneCount();
		for(int ii=0; ii<panelCount; ii++) {
			DetailSubPanel			subPanel=(DetailSubPanel) panelList.get(ii);
			SingleCollapsiblePane	collapsePane=getPaneAt(ii);
			// Example: with auto-hide on and the label table empty, pane 2 is hidden even after
			// setPanelVisible(2,true); with auto-hide off it follows panelVisibile[2].
			if(subPanel.isEmpty() && autoHideEmptyPanel) {
				repack|=collapsePane.isVisible();
				collapsePane.setVisible(false);
				}
			else {
				repack|=!collapsePane.isVisible();
				collapsePane.setVisible(panelVisibile[ii]);
				}
			havePanel|=collapsePane.isVisible();
			}
		
		if(repack)
			layoutPanes();

		if(!havePanel) {
			// With every pane hidden, the label is placed by absolute bounds at (5,5) at its
			// preferred size.
			add(noInfoLabel);

			Dimension dim = noInfoLabel.getPreferredSize();
			
			if (dim != null) {
				noInfoLabel.setBounds(5, 5, dim.width, dim.height);
			}
			
			noInfoLabel.setVisible(true);
		}
		}

	/**
	 * The index follows the pane add order; an index outside the array throws.
	 */
	public boolean isPanelVisible(int panelIndex)
		{
		return panelVisibile[panelIndex];
		}

	public void setPanelVisible(int panelIndex,boolean visible)
		{
		// The change takes effect at once through updateEmptyPanelVisibility.
		panelVisibile[panelIndex]=visible;
		updateEmptyPanelVisibility();
		}

	/**
	 * Checks the user flags only, not what auto-hide did; an empty array gives true.
	 */
	public boolean isAllPanelInvisible()
		{
		boolean	allInvisible=true;
		for(int ii=0,last=panelVisibile.length; ii<last; ii++) {
			allInvisible&=!panelVisibile[ii];
			}
		return allInvisible;
		}

	public boolean isAutoHideEmptyPanel()
		{
		return autoHideEmptyPanel;
		}

	/**
	 * Takes effect on the next updateEmptyPanelVisibility call, not immediately.
	 */
	public void setAutoHideEmptyPanel(boolean autoHide)
		{
		autoHideEmptyPanel=autoHide;
		}

	public void refresh()
		{
		// Any currentData that is not an ElementDecl, including null, goes through the UserElement
		// overload, and null clears all tables.
		if(currentData instanceof ElementDecl)
			updateData((ElementDecl) currentData);
		else
			updateData((UserElement)currentData);
		}

	public void setEditorView(EditorView editorView)
		{
		int panelCount = getPaneCount();
		for(int ii=0; ii<panelCount; ii++) {
			SingleCollapsiblePane	collapsePane=getPaneAt(ii);
			Component	component = collapsePane.getTargetComponent();
			// addSubPanel wraps every sub-panel in a scroll pane, so the viewport view is
			// unwrapped before checking for EditorViewHolder.
			if(component instanceof JScrollPane){
				component = ((JScrollPane)component).getViewport().getView();
			}
			if(component instanceof EditorViewHolder) {
				((EditorViewHolder)component).setEditorView(editorView);
			}
		}
	}

	public ObjectSelectionListener	getObjectSelectionListener()
		{
		return objectSelectionListener;
		}

	public void setObjectSelectionListener(ObjectSelectionListener listener)
		{
		objectSelectionListener=listener;
		}

	public DetailSubPanel	getDetailSubPanel(int index)
		{
		// Indexed in the same order as the panes.
		return (DetailSubPanel) panelList.get(index);
		}

	private class	MyComponentListener
			implements ComponentListener
		{
		private final DetailStackPanel	owner=DetailStackPanel.this;

		public MyComponentListener()
			{}

		public void componentHidden(ComponentEvent e)
			{}

		public void componentMoved(ComponentEvent e)
			{}

		public void componentResized(ComponentEvent e)
			{
			Rectangle	visibleRect	= owner.getVisibleRect();
			// Example: a panel sized 400x900 showing a 400x300 visible area is set to 400x300 and
			// revalidated; a zero width skips the update.
			if(owner.getWidth()>0 && (owner.getWidth()!=visibleRect.width
										|| owner.getHeight()!=visibleRect.height)) {
				Dimension	size	= new Dimension(visibleRect.width,
														visibleRect.height);
				owner.setPreferredSize(size);
				owner.setSize(size);
				owner.invalidate();
				owner.validate();
				}
			}

		public void componentShown(ComponentEvent e)
			{}
		}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError with the original exception kept as
	 * its cause.
	 */
	static Class classForName(String className) 
			{
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}

	}
