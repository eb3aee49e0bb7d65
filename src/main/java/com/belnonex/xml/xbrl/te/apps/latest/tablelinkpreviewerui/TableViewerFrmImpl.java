/*
 * Shows a Swing window that previews table linkbase definitions as laid-out grids. For the focused
 * grid cell, it lists the aspects and filters that apply. The constructor builds everything in one
 * pass: the table combo box is filled from the resource list, then the grid pane is built from a
 * style sheet whose creation also sets the shared layoutTable and option fields, and then the
 * z-axis combo boxes are made from that layoutTable. Choosing another table rebuilds the style
 * sheet, layout table and z-axis boxes in that order; choosing a z-axis member selects it on the
 * matching ZAxisHeader and refreshes the value cells. The lower info table is refilled from
 * InfoDetail rows whenever the focus or z selection changes, and a data model window can be opened
 * on the same layoutTable and option.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableLabelInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.TableViewerFrm;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.ComboBoxString;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.HeaderGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.TableGridCellPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.TableLinkSelectableGridCellPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceAnchorImpl;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.impl.UserRelationLinkImpl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableViewerFrmImpl extends JFrame implements
		TableViewerFrm
{
	
	JPanel pnlButtons = new JPanel();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder titledBorder3;
	TitledBorder titledBorder4;
	BorderLayout borderLayout1 = new BorderLayout();
	GridLayout gridLayout2 = new GridLayout();
	GridLayout gridLayout3 = new GridLayout();
	JButton btnCancel = new JButton();
	JButton btnOpenDataModelFrm = new JButton();
	/**
	 * Created on the first button press and reused afterwards; refreshed with the current
	 * layoutTable and option when the table selection changes while it is visible.
	 */
	TableDataModelStructureFrmImpl dataModelFrm;
	TitledBorder titledBorder5;
	GridLayout gridLayout1 = new GridLayout();
	TitledBorder titledBorder6;
	GridLayout gridLayout5 = new GridLayout();
	/**
	 * Scroll pane holding the grid cell pane in the upper part of the split.
	 */
	JScrollPane pnlLanguage = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	/**
	 * Scroll pane holding the aspect and filter info table in the lower part of the split.
	 */
	JScrollPane infoPane = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	JSplitPane centerPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * Table resources whose positions match the items of tableComboBox, so the selected index
	 * picks a resource directly.
	 */
	TableResourceInformationList xbrlDoc = null;
	private JPanel rootContentPane = null;
	private JPanel tablePanel = null;
	/**
	 * Created once with the style sheet of the first table; later table changes swap its style
	 * sheet instead of replacing the pane.
	 */
	private SelectableGridCellPane gridCellPane = null;
	private JLabel tableLabel = null;
	private JLabel zAxisLabel = null;
	private JComboBox tableComboBox = null;
	/**
	 * One combo box per z-axis header, in the order of layoutTable.getZAxisHeaders(), so box i
	 * belongs to header i; holds a single placeholder box when the table has no z-axis headers.
	 */
	private JComboBox[] zAxisComboBoxes = null;
	private JTable infoTable = null;
	private DimensionalTaxonomy dimTax = null;
	private EditorView editorView = null;
	/**
	 * Written by getStyleSheet together with layoutTable and handed on to the data model window.
	 */
	private TableOption option = null;
	private TableLinkbaseLayoutModelBuilder tableProc = null;
	/**
	 * Layout model of the selected table; every getStyleSheet call replaces it.
	 */
	private EditableTable layoutTable = null;
	/**
	 * True while only the placeholder "none" box is shown, which turns the z-axis handler into a
	 * no-op.
	 */
	private boolean zAxisEmpty;
	
	/**
	 * static initializer
	 */
	static
	{
		// Registering both bundles at class load lets every createMessage key used below resolve
		// before any instance is built.
		MessageCreator.addResourceBundle(
				TablelinkPreviewerResource.class.getName() ,
				TableViewerFrmImpl.class.getClassLoader() );
		MessageCreator.addResourceBundle(
				SwingCommonResource.class.getName() ,
				TableViewerFrmImpl.class.getClassLoader() );
	}
	
	/**
	 * Stores the resources, builder and editor view and then builds the whole window, including
	 * the layout model of the first table.
	 */
	public TableViewerFrmImpl(
			final TableResourceInformationList xbrlDoc ,
			final TableLinkbaseLayoutModelBuilder tableProc ,
			final EditorView editorView ) throws Exception
	{
		this.xbrlDoc = xbrlDoc;
		this.tableProc = tableProc;
		// The builder must be a TableLinkbaseLayoutModelBuilderImpl, since the dimensional
		// taxonomy is read through that class; dimTax has to be set before initLayout because
		// building the first style sheet and resolving labels both use it.
		dimTax = ( (TableLinkbaseLayoutModelBuilderImpl)this.tableProc )
				.getDimensionalTaxonomy();
		this.editorView = editorView;
		
		try
		{
			// Any failure while building the window or the first layout model propagates out of
			// the constructor unchanged.
			initLayout();
		}
		catch ( final Exception e )
		{
			throw e;
		}
	}
	
	/**
	 * The content pane is built first because creating it also builds the grid pane and the layout
	 * model that the later steps here reuse.
	 */
	private void initLayout() throws Exception
	{
		this.setPreferredSize( new java.awt.Dimension( 650 ,
				650 ) );
		this.setContentPane( createContentPane() );
		this.setSize( new Dimension( 650 ,
				650 ) );
		this.setResizable( true );
		this.setTitle( MessageCreator
				.createMessage( "label.te.table.mainDialog" ) );
		gridLayout2.setRows( 6 );
		btnCancel.setText( MessageCreator
				.createMessage( "common.buttonClose" ) );
		btnCancel.addActionListener( new BuiltInRepDlg_btnCancel_actionAdapter() );
		btnOpenDataModelFrm.addActionListener( new BuiltInRepDlg_btnOpenDataModelFrm_actionAdapter() );
		btnOpenDataModelFrm
				.setText( MessageCreator
						.createMessage( "tableviewer.te.btn.openDataModelFrm" ) );
		gridLayout5.setVgap( 0 );
		pnlLanguage.setRequestFocusEnabled( true );
		// getTableGridCellPane returns the pane already made while the content pane was built, so
		// no second layout model is created here.
		pnlLanguage.setViewportView( getTableGridCellPane() );
		pnlLanguage
				.addComponentListener( new TablelinkPreviewer_gridCellPane_componentListener() );
		infoPane.setRequestFocusEnabled( true );
		// The info table must exist before updateTableInfoTable runs, since fillInfoTable and
		// clearInfoTable do nothing while it is null.
		final JTable t = createInfoTable();
		infoPane.setViewportView( t );
		centerPane.add( pnlLanguage );
		centerPane.add( infoPane );
		// Gives the grid 400 pixels of the vertical split and the info table the rest.
		centerPane.setDividerLocation( 400 );
		centerPane.setDividerSize( 3 );
		// Fills the info table for the cell the grid pane focuses initially; with no focused cell
		// the table is cleared.
		updateTableInfoTable();
		pnlButtons.add( btnOpenDataModelFrm ,
				null );
		pnlButtons.add( btnCancel ,
				null );
		this.getContentPane().add( pnlButtons ,
				BorderLayout.SOUTH );
	}
	
	void btnCancel_actionPerformed(
			final ActionEvent e )
	{
		this.dispose();
	}
	
	/**
	 * The first press builds the data model window and copies this frame's icon to it; later
	 * presses refresh the existing window with the current editor view, layout table and option
	 * instead of creating another.
	 */
	void btnOpenDataModelFrm_actionPerformed(
			final ActionEvent e )
	{
		if ( dataModelFrm == null )
		{
			dataModelFrm = new TableDataModelStructureFrmImpl(
					editorView ,
					layoutTable ,
					option );
			final Image image = getIconImage();
			if ( image != null )
			{
				dataModelFrm.setIconImage( image );
			}
		}
		else
		{
			dataModelFrm.update( editorView ,
					layoutTable ,
					option );
		}
		dataModelFrm.setVisible( true );
	}
	
	/**
	 * combo box {@link #tableComboBox} action process.
	 *
	 * @param e
	 * @throws Exception
	 */
	public void cmbTable_ActionPreformed(
			final ActionEvent e ) throws Exception
	{
		// resetGridCellPane rebuilds the style sheet, which replaces layoutTable and option, so it
		// must run before createZAxisComboBoxes reads the z-axis headers from the new layoutTable.
		resetGridCellPane();
		createZAxisComboBoxes();
		// A hidden data model window is left alone here; it gets the current model the next time
		// the button reopens it.
		if ( (dataModelFrm != null) && dataModelFrm.isVisible() )
		{
			dataModelFrm.update( editorView ,
					layoutTable ,
					option );
		}
	}
	
	/**
	 * combo box {@link #zAxisComboBoxes} action process.
	 *
	 * @param e
	 */
	public void cmbZAxis_ActionPreformed(
			final ActionEvent e )
	{
		// The placeholder box of a table without z-axis headers has no header to select, so its
		// events are ignored.
		if ( this.zAxisEmpty )
		{
			return;
		}
		final JComboBox that = (JComboBox)e.getSource();
		final int currentSelect = that.getSelectedIndex();
		ZAxisHeader header = null;
		final ZAxisHeaderList zaxisList = layoutTable.getZAxisHeaders();
		final int size = zAxisComboBoxes.length;
		// Finds the event source by identity among the boxes; since boxes and headers share
		// indexes, box i selects on header i.
		for ( int i = 0 ; i < size ; i++ )
		{
			if ( that == zAxisComboBoxes[i] )
			{
				header = (ZAxisHeader)zaxisList.get( i );
			}
		}
		// The index is applied only when the header has that many ordinate entries;
		// addOrdinateItems adds exactly one item per ordinate cell, so picking the third item
		// selects ordinate 2.
		if ( (header != null) && (header.length() > currentSelect) )
		{
			header.select( currentSelect );
		}
		// A new z selection changes which facts the value cells show, so both the info table and
		// the value cells are refreshed.
		if ( gridCellPane != null )
		{
			updateTableInfoTable();
			refreshValueCells();
		}
	}
	
	/**
	 * adjust the all rows.
	 */
	public void adjust()
	{
		// Recomputes the grid's row heights; the grid pane must already have been built.
		gridCellPane.adjustRowHeights();
	}
	
	/**
	 * set the EditorView to this Frame
	 *
	 * @param editorView the EditorView to set
	 */
	public void setEditorView(
			final EditorView editorView )
	{
		// Only the label source changes here; info table labels are recomputed from the new view
		// on this update and later ones, and the data model window receives the view as well.
		this.editorView = editorView;
		if ( gridCellPane != null )
		{
			updateTableInfoTable();
			if ( dataModelFrm != null )
			{
				dataModelFrm.update( editorView );
			}
		}
	}
	
	/**
	 * create new ZAxis JComboBoxes.
	 */
	private void createZAxisComboBoxes()
	{
		// Nothing happens until a table is selected and its layout model exists.
		if ( (tableComboBox.getSelectedIndex() > -1) && (layoutTable != null) )
		{
			// Absolute coordinates for the null-layout tablePanel: the boxes start right of the
			// z-axis label and step by width plus gap, so box i sits at x = 142 + 170 * i; the
			// third box (i = 2) starts at x = 482, all at y = 44.
			final int xbegin = 142;
			final int ybegin = 44;
			final int width = 150;
			final int height = 25;
			final int desSpace = 20;
			final ZAxisHeaderList zaxisList = layoutTable.getZAxisHeaders();
			// Boxes of the previous table are taken off the panel before the array is replaced,
			// otherwise they would stay visible next to the new ones.
			if ( zAxisComboBoxes != null )
			{
				for ( int i = 0 , size = zAxisComboBoxes.length ; i < size ; i++ )
				{
					tablePanel.remove( zAxisComboBoxes[i] );
				}
			}
			if ( zaxisList.size() > 0 )
			{
				zAxisEmpty = false;
				zAxisComboBoxes = new JComboBox[zaxisList.size()];
				for ( int i = 0 , size = zaxisList.size() ; i < size ; i++ )
				{
					final ZAxisHeader header = (ZAxisHeader)zaxisList.get( i );
					final JComboBox cmb = new JComboBox();
					zAxisComboBoxes[i] = cmb;
					cmb
							.setLocation( new Point( xbegin + (( width + desSpace ) * i) ,
									ybegin ) );
					cmb.setSize( new Dimension( width ,
							height ) );
					// The renderer indents each entry by the level of its ordinate cell.
					cmb.setRenderer( new MyListCellRenderer( header ) );
					// Items are added before the listener is attached, so filling the box does not
					// trigger the z-axis handler.
					addOrdinateItems( cmb ,
							header );
					cmb.addActionListener( new TablelinkPreviewer_cmbZAxis_actionAdapter() );
				}
			}
			else
			{
				// The flag is set before the placeholder item goes in, because adding the first
				// item to an empty box selects it and fires an action event to the listener
				// already attached; the handler then returns at once.
				zAxisEmpty = true;
				zAxisComboBoxes = new JComboBox[1];
				final JComboBox cmb = new JComboBox();
				cmb.setLocation( new Point( xbegin , ybegin ) );
				cmb.setSize( new Dimension( width , height ) );
				cmb.addActionListener( new TablelinkPreviewer_cmbZAxis_actionAdapter() );
				cmb.addItem( "none" );
				zAxisComboBoxes[0] = cmb;
			}
			// Puts the new boxes on the panel and refreshes its look.
			addZAxisComboBoxesToPanel();
		}
	}
	
	/**
	 * add the ordinate of the ZAxisHeader into combo box.
	 *
	 * @param cmb
	 * @param header ZAxisHeader
	 */
	private void addOrdinateItems(
			final JComboBox cmb ,
			final ZAxisHeader header )
	{
		// Exactly one item is added per ordinate cell, even with an empty label, so item indexes
		// match ordinate indexes for cmbZAxis_ActionPreformed and MyListCellRenderer.
		final TableCellList tablecells = header.getOrdinate();
		if ( tablecells.size() > 0 )
		{
			for ( int i = 0 , size = tablecells.size() ; i < size ; i++ )
			{
				String label1;
				final HeaderCell cell = (HeaderCell)tablecells.get( i );
				String label2 = "";
				// A rollup cell is listed under its parent's label.
				if ( cell.isRollup() )
				{
					label1 = cell.getParent().getLabel();
				}
				else
				{
					label1 = cell.getLabel();
				}
				// Without label information the text is rebuilt from the cell's aspects, joined
				// with ", ": a typed dimension gives its dimension text plus ":" and the cell
				// label, an explicit dimension gives "dimension: member", and any other type adds
				// an empty piece. Aspects [explicit D=M, concept, typed T] with cell label L give
				// "D: M, , T:L".
				if ( cell.getLabelInformation() == null )
				{
					final AspectInformationList listAI = cell
							.getAspectInformations();
					final StringBuffer sbAll = new StringBuffer();
					String s;
					for ( int j = 0 , n = listAI.size() ; j < n ; j++ )
					{
						s = "";
						final AspectInformation ai = listAI.get( j );
						if ( ai.getType().equals( AspectType.TYPED_DIMENSION ) )
						{
							// false leaves off the type prefix, so only the dimension text is
							// returned.
							String temp = TableViewerFrmImpl.getAspectText(
									ai ,
									false );
							temp += ":" + label1;
							s = temp;
						}
						else if ( ai.getType()
								.equals( AspectType.EXPLICIT_DIMENSION ) )
						{
							final String temp = TableViewerFrmImpl.getAspectText(
									ai ,
									false );
							s = temp;
						}
						else
						{
							// no process
						}
						sbAll.append( s );
						if ( (j != (n - 1)) )
						{
							sbAll.append( ", " );
						}
					}
					label1 = sbAll.toString();
				}
				if ( (label1 != null) && (label1.length() > 0) )
				{
					cmb.addItem( new ComboBoxString( label1 ) );
					// Every non-empty item overwrites the tooltip, so it ends up showing the last
					// labelled entry.
					cmb.setToolTipText( label1 );
				}
				else
				{
					// A blank entry still takes its slot so later indexes stay aligned with the
					// ordinate.
					cmb.addItem( new ComboBoxString( "" ) );
				}
			}
		}
		else
		{
			// An empty ordinate gives a single "none" entry so the box is never empty.
			cmb.addItem( new ComboBoxString( "none" ) );
		}
	}
	
	/**
	 * reset the GridCellPane(gridCellPane)
	 *
	 * @throws Exception
	 */
	private void resetGridCellPane() throws Exception
	{
		// Clears stale rows first, then swaps in a style sheet built for the current combo
		// selection; getStyleSheet also replaces layoutTable and option as a side effect.
		clearInfoTable();
		final TableStyleSheet generator = getStyleSheet();
		gridCellPane.setStyledSheet( generator );
		gridCellPane.adjustRowHeights();
		// Only a TableGridCellPane supports resetting its focus; the info table is then filled for
		// the newly focused cell.
		if ( gridCellPane instanceof TableGridCellPane )
		{
			( (TableGridCellPane)gridCellPane ).initFocus();
		}
		updateTableInfoTable();
	}
	
	/**
	 * Rebuilds the grid pane for the current table selection.
	 */
	public void updateTableViewerPane() throws Exception
	{
		// Runs the same steps as resetGridCellPane; the z-axis boxes are not rebuilt here.
		resetGridCellPane();
	}

	/**
	 * refresh value cell.
	 */
	private void refreshValueCells()
	{
		(( (TableStyleSheet)gridCellPane.getStyledSheet() ))
				.updateValueCell();
		// The style sheet recomputes the value cells for the current z selection first; the pane
		// then re-reads them and repaints.
		gridCellPane.update();
		gridCellPane.repaint();
	}
	
	/**
	 * Looks up the focused cell in the style sheet at the pane's focus position and fills the info
	 * table with header or value details for it; a cell of neither kind leaves the table as it
	 * was, and no focus clears it.
	 */
	public void updateTableInfoTable()
	{
		final CellPosition pos = gridCellPane.getFocusedCell();
		if ( pos != null )
		{
			final TableStyleSheet styledSheet = (TableStyleSheet)gridCellPane
					.getStyledSheet();
			final GridCell cell = styledSheet.getCell( pos.getRow() ,
					pos.getColumn() );
			final TableImpl t = (TableImpl)styledSheet.getRNTable();
			if ( cell instanceof HeaderGridCell )
			{
				final HeaderGridCell hgc = (HeaderGridCell)cell;
				// update table information table
				final String[] columnNames = { "aspect type" ,
						"axis" ,
						"covered" };
				// Header cells show only their own aspects and filters, on the axis the cell
				// belongs to.
				final List<InfoDetail> list = collectHeaderDetails(
						hgc.getCell() ,
						t.getTLTable() ,
						hgc.getAxisType() ,
						t.getTableInformation() ,
						t.getInformation() );
				final String[][] rows = buildInfoRows( list );
				fillInfoTable( rows ,
						columnNames );
				
			}
			else if ( cell instanceof ValueGridCell )
			{
				
				final ValueGridCell vgc = (ValueGridCell)cell;
				final String[] columnNames = { "aspect type" ,
						"axis" ,
						"covered" };
				final ValueCell vc = vgc.getValueCell();
				// Value cells show the table filters plus the aspects and filters of every header
				// cell that leads to them.
				final List<InfoDetail> list = collectValueDetails(
						vc ,
						t.getTLTable() ,
						t.getTableInformation() ,
						t.getInformation() );
				final String[][] rows = buildInfoRows( list );
				fillInfoTable( rows ,
						columnNames );
			}
		}
		else
		{
			clearInfoTable();
		}
	}
	
	/**
	 * Turns each detail into a row of aspect type, axis and value; a rule set tag is appended to
	 * the type, so "concept" with tag r becomes "concept (ruleSet='r')". A null detail leaves all
	 * three cells of its row null.
	 */
	private String[][] buildInfoRows(
			final List<InfoDetail> list )
	{
		final String[][] rows = new String[list.size()][3];
		for ( int i = 0 , size = list.size() ; i < size ; i++ )
		{
			final InfoDetail detail = list.get( i );
			if ( detail != null )
			{
				String label2 = detail.getLabel2();
				final String ruleSet = detail.getRuleSetTag();
				if ( ruleSet != null )
				{
					label2 += " (ruleSet='" + ruleSet + "')";
				}
				rows[i][0] = label2;
				rows[i][1] = detail.getAxis();
				rows[i][2] = detail.getValue2();
			}
		}
		return rows;
	}
	
	/**
	 * Works on the DefaultTableModel beneath the TableSorter so the sorter stays attached to the
	 * JTable.
	 */
	private void fillInfoTable(
			final String[][] rows ,
			final String[] columnNames )
	{
		if ( infoTable != null )
		{
			final DefaultTableModel dtm = (DefaultTableModel)(( TableSorter )infoTable
					.getModel()).getTableModel();
			// Rows are removed from the last one down, which keeps the remaining indexes valid
			// while rows disappear.
			for ( int i = dtm.getRowCount() - 1 ; i >= 0 ; --i )
			{
				dtm.removeRow( i );
			}
			for ( int i = 0 , size = rows.length ; i < size ; ++i )
			{
				dtm.addRow( rows[i] );
				
			}
			dtm.fireTableDataChanged();
			infoPane.repaint();
		}
	}
	
	/**
	 * Same backward removal as fillInfoTable, with no rows added afterwards.
	 */
	private void clearInfoTable()
	{
		if ( infoTable != null )
		{
			final DefaultTableModel dtm = (DefaultTableModel)(( TableSorter )infoTable
					.getModel()).getTableModel();
			for ( int i = dtm.getRowCount() - 1 ; i >= 0 ; --i )
			{
				dtm.removeRow( i );
			}
			dtm.fireTableDataChanged();
			infoPane.repaint();
		}
	}
	
	/**
	 * collect the header cell aspect nodes.
	 *
	 * @param cell
	 * @param parent
	 * @param t
	 * @param tableInformation
	 * @param information
	 * @return
	 */
	private List<InfoDetail> collectHeaderDetails(
			final HeaderCell cell ,
			final TLTable parent ,
			final TLAxisType t ,
			final LayoutModelTableInformation tableInformation ,
			final LayoutModelInformation information )
	{
		final List<InfoDetail> list = new ArrayList<InfoDetail>();
		// A header grid cell without a layout header cell gives an empty list, which empties the
		// info table.
		if ( cell == null )
		{
			return list;
		}
		
		// aspect node
		final AspectDetailInformationList listAI = (( HeaderCellImpl )cell)
				.getAspects();
		// Only the cell's own aspects are listed, read through HeaderCellImpl; the value-cell path
		// instead gathers inherited aspects through select tags.
		for ( int i = 0 , size = listAI.size() ; i < size ; i++ )
		{
			list.add( createAspectDetail(
					listAI.get( i ) ,
					t ,
					cell ,
					parent ,
					tableInformation ,
					information ) );
		}
		// filter node
		final GNLLinkObjectList listFilter = cell.getFilters();
		// Only filters attached directly to this cell are shown, not those of its ancestors, and
		// they are not checked for duplicates.
		for ( int i = 0 , size = listFilter.size() ; i < size ; i++ )
		{
			list.add( createFilterDetail(
					(FLFilter)listFilter.get( i ) ,
					t ) );
		}
		return list;
	}
	
	/**
	 * Builds value-cell details in a fixed order: table-level filters with axis "table", then the
	 * first column header cell, the first row header cell and the selected z header cells. Each
	 * header is queried under its own select tags and under those of the other axes;
	 * addHeaderDetails drops rows already present, so the repeated queries add no duplicates.
	 */
	private List<InfoDetail> collectValueDetails(
			final ValueCell vc ,
			final TLTable parent ,
			final LayoutModelTableInformation t ,
			final LayoutModelInformation information )
	{
		// InfoDetail is retrieved from Table node
		final List<InfoDetail> list = new ArrayList<InfoDetail>();
		// Table filters are added without the duplicate check.
		final GNLLinkObjectList listFilter = parent.getFilters();
		for ( int i = 0 , size = listFilter.size() ; i < size ; i++ )
		{
			list.add( createFilterDetail(
					(FLFilter)listFilter.get( i ) ,
					null ) );
		}
		// InfoDetail is retrieved from HeaderCell
		TableCellList xList = vc.getHeaderCells( HeaderType.COLUMN );
		final TableCellList yList = vc.getHeaderCells( HeaderType.ROW );
		TableCellList zList = null;
		// A value cell without a z header list throws IndexOutOfBoundsException here; that case is
		// treated as having no z axis.
		try
		{
			zList = vc.getHeaderCells( HeaderType.Z );
		}
		catch ( final IndexOutOfBoundsException e )
		{
			// nop
		}
		// Only the first header cell of each axis is consulted.
		HeaderCell headerX = null;
		if ( xList.size() > 0 )
		{
			headerX = (HeaderCell)xList.get( 0 );
		}
		HeaderCell headerY = null;
		if ( yList.size() > 0 )
		{
			headerY = (HeaderCell)yList.get( 0 );
		}
		String[] allSelectTagY = null;
		String[] allSelectTagX = null;
		if ( headerY != null )
		{
			allSelectTagY = (( HeaderCellImpl )headerY).getAllSelectTags();
		}
		if ( headerX != null )
		{
			allSelectTagX = (( HeaderCellImpl )headerX).getAllSelectTags();
		}
		// X is queried with Y's tags and then its own, and Y with its own and then X's, so aspects
		// selected by tags of the other axis also appear.
		if ( headerX != null )
		{
			addHeaderDetails(
					list ,
					headerX ,
					TLAxisType.X ,
					parent ,
					allSelectTagY ,
					t ,
					information );
			addHeaderDetails(
					list ,
					headerX ,
					TLAxisType.X ,
					parent ,
					allSelectTagX ,
					t ,
					information );
		}
		if ( headerY != null )
		{
			addHeaderDetails(
					list ,
					headerY ,
					TLAxisType.Y ,
					parent ,
					allSelectTagY ,
					t ,
					information );
			addHeaderDetails(
					list ,
					headerY ,
					TLAxisType.Y ,
					parent ,
					allSelectTagX ,
					t ,
					information );
		}
		
		if ( (zList != null) && (zList.size() > 0) )
		{
			// The z cells come from the current selection on the style sheet's layout table, so
			// the info follows the z-axis boxes rather than the value cell.
			final TableCellList zList2 = (( TableStyleSheet )gridCellPane
					.getStyledSheet()).getRNTable().getZAxisHeaders()
					.getAllSelectedZHeaderCell();
			for ( int i = 0 , size = zList2.size() ; i < size ; i++ )
			{
				HeaderCell hZ = null;
				if ( zList2.size() != 0 )
				{
					hZ = (HeaderCell)zList2.get( i );
				}
				if ( hZ != null )
				{
					final String[] allSelectTag = (( HeaderCellImpl )hZ)
							.getAllSelectTags();
					// Each selected z cell's tags are applied to X and Y, and Z is queried with
					// its own, Y's and X's tags; a null headerX or headerY adds nothing because
					// collectSelectedDetails returns an empty list for it.
					addHeaderDetails(
							list ,
							headerX ,
							TLAxisType.X ,
							parent ,
							allSelectTag ,
							t ,
							information );
					addHeaderDetails(
							list ,
							headerY ,
							TLAxisType.Y ,
							parent ,
							allSelectTag ,
							t ,
							information );
					addHeaderDetails(
							list ,
							hZ ,
							TLAxisType.Z ,
							parent ,
							allSelectTag ,
							t ,
							information );
					addHeaderDetails(
							list ,
							hZ ,
							TLAxisType.Z ,
							parent ,
							allSelectTagY ,
							t ,
							information );
					addHeaderDetails(
							list ,
							hZ ,
							TLAxisType.Z ,
							parent ,
							allSelectTagX ,
							t ,
							information );
				}
			}
		}
		return list;
	}
	
	/**
	 * Appends the details of one header under one tag set, skipping any already in the list by
	 * field comparison.
	 */
	private void addHeaderDetails(
			final List<InfoDetail> list ,
			final HeaderCell c ,
			final TLAxisType t ,
			final TLTable parent ,
			final String[] allSelectTagX ,
			final LayoutModelTableInformation tableInformation ,
			final LayoutModelInformation information )
	{
		final List<InfoDetail> tempList = collectSelectedDetails(
				c ,
				t ,
				parent ,
				allSelectTagX ,
				tableInformation ,
				information );
		for ( int i = 0 , size = tempList.size() ; i < size ; i++ )
		{
			final InfoDetail id = tempList.get( i );
			if ( !containsDetail(
					list ,
					id ) )
			{
				list.add( id );
			}
		}
	}
	
	/**
	 * Two details match when label, axis, value and rule set tag are all equal, with two nulls
	 * counting as equal; a null detail matches only a null entry. ("concept","x","A",null) matches
	 * an earlier identical entry but not ("concept","y","A",null).
	 */
	private boolean containsDetail(
			final List<InfoDetail> list ,
			final InfoDetail detail )
	{
		for ( int i = 0 , size = list.size() ; i < size ; i++ )
		{
			final InfoDetail tempDetail = list.get( i );
			if ( (tempDetail == null) || (detail == null) )
			{
				if ( tempDetail == detail )
				{
					return true;
				}
				continue;
			}
			final String tempLabel2 = tempDetail.getLabel2();
			final String tempAxis = tempDetail.getAxis();
			final String tempRuleSet = tempDetail.getRuleSetTag();
			final String tempValue2 = tempDetail.getValue2();
			final String tempLabel2_2 = detail.getLabel2();
			final String tempAxis_2 = detail.getAxis();
			final String tempRuleSet_2 = detail.getRuleSetTag();
			final String tempValue2_2 = detail.getValue2();
			if ( (((tempLabel2 == null) && (tempLabel2_2 == null)) ||
					((tempLabel2 != null) && (tempLabel2_2 != null) && tempLabel2
							.equals( tempLabel2_2 ))) && (((tempAxis == null) && (tempAxis_2 == null)) ||
					((tempAxis != null) && (tempAxis_2 != null) && tempAxis
							.equals( tempAxis_2 ))) && (((tempRuleSet == null) && (tempRuleSet_2 == null)) ||
					((tempRuleSet != null) && (tempRuleSet_2 != null) && tempRuleSet
							.equals( tempRuleSet_2 ))) && (((tempValue2 == null) && (tempValue2_2 == null)) ||
					((tempValue2 != null) && (tempValue2_2 != null) && tempValue2
							.equals( tempValue2_2 ))) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Lists the aspects the header has under the given select tags, inherited ones included
	 * through getAllAspects, followed by the filters of the header and all its ancestors; a null
	 * header gives an empty list.
	 */
	private List<InfoDetail> collectSelectedDetails(
			final HeaderCell headerX ,
			final TLAxisType t ,
			final TLTable parent ,
			final String[] i ,
			final LayoutModelTableInformation tableInformation ,
			final LayoutModelInformation information )
	{
		final List<InfoDetail> list = new ArrayList<InfoDetail>();
		if ( headerX != null )
		{
			final AspectDetailInformationList selectList = (( HeaderCellImpl )headerX)
					.getAllAspects( i );
			for ( int k = 0 , size = selectList.size() ; k < size ; k++ )
			{
				final AspectDetailInformation adi = selectList.get( k );
				list.add( createAspectDetail(
						adi ,
						t ,
						headerX ,
						parent ,
						tableInformation ,
						information ) );
			}
			final GNLLinkObjectList listFilter = collectFilters(
					headerX ,
					null );
			for ( int j = 0 , size = listFilter.size() ; j < size ; j++ )
			{
				list.add( createFilterDetail(
						(FLFilter)listFilter.get( j ) ,
						t ) );
			}
		}
		return list;
	}
	
	/**
	 * Recurses to the root before adding, so ancestor filters come first; a filter shared by
	 * parent and child appears once, at the parent's position. The passed list is filled in place
	 * and returned.
	 */
	private GNLLinkObjectList collectFilters(
			final HeaderCell headerX ,
			final GNLLinkObjectListImpl l )
	{
		GNLLinkObjectListImpl list;
		if ( l == null )
		{
			list = new GNLLinkObjectListImpl();
		}
		else
		{
			list = l;
		}
		HeaderCell parent = headerX.getParent();
		if ( parent != null )
		{
			collectFilters(
					parent ,
					list );
		}
		final GNLLinkObjectList filters = headerX.getFilters();
		for ( int j = 0 , size = filters.size() ; j < size ; j++ )
		{
			final GNLLinkObject filter = filters.get( j );
			if ( !list.contains( filter ) )
			{
				list.add( filter );
			}
		}
		return list;
	}
	
	/**
	 * create the InfoDetail from AspectDetailInformation.
	 *
	 * @param adi AspectDetailInformation
	 * @param t
	 * @param headerCell
	 * @param tlTable
	 * @param tableInformation
	 * @param information
	 * @return
	 */
	private InfoDetail createAspectDetail(
			final AspectDetailInformation adi ,
			final TLAxisType t ,
			final HeaderCell headerCell ,
			final TLTable tlTable ,
			final LayoutModelTableInformation tableInformation ,
			final LayoutModelInformation information )
	{
		// Stays null for source types not handled below and when an explicit or typed dimension
		// value is null; the caller still adds that null.
		InfoDetail detail = null;
		final String rStar;
		String axis = "";
		// The axis type maps to "x", "y" or "z"; any other value leaves the column empty. The axis
		// type must not be null.
		if ( t.equals( TLAxisType.X ) )
		{
			axis = "x";
		}
		else if ( t.equals( TLAxisType.Y ) )
		{
			axis = "y";
		}
		else if ( t.equals( TLAxisType.Z ) )
		{
			axis = "z";
		}
		rStar = adi.getRuleSetTag();
		// Instance-derived sources (concept, member, dimension, tuple) are checked first, then
		// formula aspect rules, then aspect-node sources.
		if ( adi.getAspectSourceType() == AspectSourceType.CONCEPT )
		{
			final ElementDecl decl = (ElementDecl)adi.getAspectSource();
			detail = new InfoDetail(
					"concept" ,
					axis ,
					getElementLabel( decl ) ,
					rStar );
		}
		else if ( adi.getAspectSourceType() == AspectSourceType.MEMBER )
		{
			
			final DomainMember dm = (DomainMember)adi.getAspectSource();
			final ElementDecl decl = dm.getElementDecl();
			detail = new InfoDetail(
					"member" ,
					axis ,
					getElementLabel( decl ) ,
					rStar );
		}
		else if ( adi.getAspectSourceType() == AspectSourceType.DIMENSION )
		{
			final DomainMemberElement dme = (DomainMemberElement)adi
					.getAspectSource();
			final ElementDecl decl = dme.getDimensionItemDecl();
			final String name = decl.getName();
			final String nsURI = decl.getNamespace();
			final String qName = ( (String)null );
			String qNameText = qName;
			if ( editorView != null )
			{
				qNameText = editorView.getLabelString( decl );
			}
			else
			{
				// Without an editor view the dimension shows as "{namespace}name".
				qNameText = "{" + nsURI + "}" + name;
			}
			final Element contextElem = dme.getElement();
			// The value column shows the text content of the dimension's context element.
			final String value = XMLUtils.getString( contextElem );
			detail = new InfoDetail(
					"dimension:" + qNameText ,
					axis ,
					value ,
					rStar );
		}
		else if ( adi.getAspectSourceType() == AspectSourceType.TUPLE )
		{
			final Tuple tuple = (Tuple)adi.getAspectSource();
			final ElementDecl decl = tuple.getElementDecl();
			String s = "";
			String qName = null;
			if ( editorView != null )
			{
				qName = editorView.getLabelString( decl );
			}
			else
			{
				qName = "{" + decl.getNamespace() + "} " + decl.getName();
			}
			// Example: a tuple with id "t1" shows as its label followed by [id = "t1"]; a missing
			// id prints as "null".
			String id = tuple.getId();
			if ( id == null )
			{
				id = "null";
			}
			qName += " [id = \"" + id + "\"]";
			s += qName;
			detail = new InfoDetail(
					"tuple location" ,
					axis ,
					s ,
					rStar );
		}
		else if ( adi.getAspectSource() instanceof FLAspect )
		{
			final FLAspect aspect = (FLAspect)adi.getAspectSource();
			if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT )
			{
				final FLAspectConcept c = (FLAspectConcept)aspect;
				detail = new InfoDetail(
						"concept" ,
						axis ,
						resolveConceptLabel(
								c ,
								adi.getAxis() ,
								tlTable ,
								tableInformation ,
								information ) ,
						rStar );
			}
			else if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION )
			{
				final FLAspectDimension d = (FLAspectDimension)aspect;
				// Explicit dimensions resolve a member in the node's context; every other
				// dimension type is read as typed.
				if ( d.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT )
				{
					final FLAspectExplicitDimension e = (FLAspectExplicitDimension)aspect;
					final String value = resolveExplicitDimensionLabel(
							e ,
							adi.getAxis() ,
							tlTable ,
							tableInformation ,
							information );
					// Only a null value drops the row; an empty string is still shown.
					if ( value != null )
					{
						final String label = "explicit dimension: "
								+ getExplicitDimensionName( (FLAspectExplicitDimension)d );
						detail = new InfoDetail(
								label ,
								axis ,
								value ,
								rStar );
					}
				}
				else
				{
					final FLAspectTypedDimension e = (FLAspectTypedDimension)aspect;
					final String value = getTypedDimensionValue( e );
					if ( value != null )
					{
						final String label = "typed dimension: "
								+ getTypedDimensionName( (FLAspectTypedDimension)d );
						detail = new InfoDetail(
								label ,
								axis ,
								value ,
								rStar );
					}
				}
			}
			else if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER )
			{
				final FLAspectEntityIdentifier e = (FLAspectEntityIdentifier)aspect;
				detail = new InfoDetail(
						"entity identifier" ,
						axis ,
						getEntityIdentifierValue( e ) ,
						rStar );
			}
			else if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC )
			{
				// Label and value both come from the occ rule, e.g. "occFragments: " plus the occ
				// name, with the serialized fragments as value.
				final FLAspectOcc e = (FLAspectOcc)aspect;
				detail = new InfoDetail(
						getOccLabel( e ) ,
						axis ,
						getOccValue( e ) ,
						rStar );
			}
			else if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD )
			{
				final FLAspectPeriod e = (FLAspectPeriod)aspect;
				detail = new InfoDetail(
						"period" ,
						axis ,
						getPeriodValue( e ) ,
						rStar );
			}
			else if ( aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_UNIT )
			{
				final FLAspectUnit e = (FLAspectUnit)aspect;
				detail = new InfoDetail(
						"unit: " + getUnitLabel( e ) ,
						axis ,
						getUnitValue( e ) ,
						rStar );
			}
		}
		else if ( adi.getAspectSourceType()
				.equals( AspectSourceType.ASPECT_NODE_CONCEPT ) )
		{
			final ElementDecl decl = (ElementDecl)adi.getAspectSource();
			detail = new InfoDetail(
					"concept" ,
					axis ,
					getElementLabel( decl ) ,
					rStar );
		}
		else if ( adi.getAspectSourceType()
				.equals( AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER ) )
		{
			final Identifier source = (Identifier)adi.getAspectSource();
			final String schema = source.getScheme();
			final String value = source.getValue();
			// Example: scheme s and value v give "schema=s, value=v".
			final String s = "schema=" + schema + ", value=" + value;
			detail = new InfoDetail(
					"entity identifier" ,
					axis ,
					s ,
					rStar );
		}
		else if ( adi.getAspectSourceType()
				.equals( AspectSourceType.ASPECT_NODE_PERIOD ) )
		{
			// Dates show as four-digit year, month and day separated by "/", a duration as start
			// and end joined by "-"; a period neither duration nor instant shows as "forever".
			final Period period = (Period)adi.getAspectSource();
			String s;
			// 3: duration, 1: instant
			if ( Period.PERIOD_TYPE_DURATION == period.getPeriodType() )
			{
				final Duration du = (Duration)period;
				final Date startDate = du.getStartDateAsDateObject();
				final Date endDate = du.getEndDateAsDateObject();
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd" );
				final String startStr = sdf.format( startDate );
				final String endStr = sdf.format( endDate );
				s = startStr + "-" + endStr;
			}
			else if ( Period.PERIOD_TYPE_INSTANT == period.getPeriodType() )
			{
				final Instant in = (Instant)period;
				final Date instantDate = in.getDateAsDateObject();
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd" );
				final String instantDateStr = sdf.format( instantDate );
				s = instantDateStr;
			}
			else
			{
				s = "forever";
			}
			detail = new InfoDetail(
					"period" ,
					axis ,
					s ,
					rStar );
		}
		else if ( adi.getAspectSourceType()
				.equals( AspectSourceType.ASPECT_NODE_UNIT ) )
		{
			final Unit unit = (Unit)adi.getAspectSource();
			String namespacePrefix = "";
			// Measure prefixes come from the instance's namespace declarations, so the layout
			// information must carry a dimensional instance.
			final DimensionalInstance dimIns = information.getDimIns();
			String s;
			// Measures p:a and p:b of a multiply unit give "p:a * p:b"; a divide with numerator
			// p:a and denominator p:b gives "p:a / p:b". Any non-multiply unit is treated as a
			// divide.
			if ( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY )
			{
				final Multiply multiply = (Multiply)unit;
				final MeasureList measures = multiply.getMeasures();
				s = namespacePrefix + formatMeasures(
						measures ,
						dimIns.getInstance() );
			}
			else
			{
				final Divide divide = (Divide)unit;
				final MeasureList numerators = divide.getNumeratorMeasures();
				final MeasureList denumerators = divide.getDenominatorMeasures();
				s = namespacePrefix + formatMeasures(
						numerators ,
						dimIns.getInstance() ) + " / ";
				s += formatMeasures(
						denumerators ,
						dimIns.getInstance() );
			}
			detail = new InfoDetail(
					"unit: " ,
					axis ,
					s ,
					rStar );
		}
		else if ( adi.getAspectSourceType()
				.equals( AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION ) )
		{
			// A null member declaration is a wildcard and shows the dimension's default member, as
			// described in getExplicitMemberLabel.
			final ElementDecl memberDecl = (ElementDecl)adi.getAspectSource();
			final String aspectName = getDimensionItemLabel( adi
					.getAspectNodeDimensionItem() );
			final String value = getExplicitMemberLabel(
					memberDecl ,
					adi.getAspectNodeDimensionItem() );
			if ( value != null )
			{
				detail = new InfoDetail(
						"explicit dimension: " + aspectName ,
						axis ,
						value ,
						rStar );
			}
		}
		else if ( adi.getAspectSourceType()
				.equals( AspectSourceType.ASPECT_NODE_TYPED_DIMENSION ) )
		{
			final Element valueElement = (Element)adi.getAspectSource();
			final String aspectName = getDimensionItemLabel( adi
					.getAspectNodeDimensionItem() );
			// The typed member value is the text of the value element.
			final String value = getElementString(
					valueElement ,
					adi.getAspectNodeDimensionItem() );
			if ( value != null )
			{
				detail = new InfoDetail(
						"typed dimension: " + aspectName ,
						axis ,
						value ,
						rStar );
			}
		}
		return detail;
	}
	
	/**
	 * Joins measures as prefix:localName separated by " * ", looking each prefix up in the
	 * instance by namespace URI; an empty list gives "".
	 */
	private String formatMeasures(
			final MeasureList measures ,
			final Instance instance )
	{
		String s = "";
		for ( int i = 0 , size = measures.size() ; i < size ; i++ )
		{
			final Measure measure = measures.get( i );
			final String nsURI = measure.getNamespaceURI();
			final String localName = measure.getLocalName();
			final String label = instance.getNamespacePrefix( nsURI );
			s += label + ":" + localName;
			if ( i < size - 1 )
			{
				s += " * ";
			}
		}
		return s;
	}
	
	/**
	 * Maps a filter's type and subtype to a readable name; the axis column reads "table" when no
	 * axis is given, and the value is the serialized XML of the filter's resource element. Filters
	 * never carry a rule set tag, and unmatched types or subtypes return null.
	 */
	private InfoDetail createFilterDetail(
			final FLFilter aspectSource ,
			final TLAxisType t )
	{
		final short type = aspectSource.getFilterType();
		InfoDetail detail = null;
		String s = "";
		if ( t == null )
		{
			s = "table";
		}
		else
		{
			if ( t.equals( TLAxisType.X ) )
			{
				s = "x";
			}
			else if ( t.equals( TLAxisType.Y ) )
			{
				s = "y";
			}
			else if ( t.equals( TLAxisType.Z ) )
			{
				s = "z";
			}
		}
		// The filter must be an FLFilterImpl to reach its resource element.
		final Element element = (( FLFilterImpl )aspectSource)
				.getXWandResourceAnchor().getResourceAsElement();
		final String value = com.belnonex.xml.xbrl.util.xml.XMLUtils
				.nodeToString( element );
		if ( type == FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER )
		{
			detail = new InfoDetail(
					"aspect cover filter" ,
					s ,
					value ,
					null );
		}
		else if ( type == FLFilter.FILTER_TYPE_BOOLEAN_FILTER )
		{
			final FLBooleanFilter bool = (FLBooleanFilter)aspectSource;
			// For boolean, dimension, segment/scenario, unit and value filters, any subtype other
			// than the first one tested falls into the second label.
			if ( bool.getBooleanFilterType() == FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER )
			{
				detail = new InfoDetail(
						"boolean and filter" ,
						s ,
						value ,
						null );
			}
			else
			{
				detail = new InfoDetail(
						"boolean or filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_CONCEPT_FILTER )
		{
			final FLConceptFilter concept = (FLConceptFilter)aspectSource;
			final short conceptType = concept.getConceptFilterType();
			if ( conceptType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER )
			{
				detail = new InfoDetail(
						"concept balance filter" ,
						s ,
						value ,
						null );
			}
			else if ( conceptType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER )
			{
				detail = new InfoDetail(
						"concept custom-attribute filter" ,
						s ,
						value ,
						null );
			}
			else if ( conceptType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER )
			{
				detail = new InfoDetail(
						"concept data-type filter" ,
						s ,
						value ,
						null );
			}
			else if ( conceptType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER )
			{
				detail = new InfoDetail(
						"concept name filter" ,
						s ,
						value ,
						null );
			}
			else if ( conceptType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER )
			{
				detail = new InfoDetail(
						"concept period-type filter" ,
						s ,
						value ,
						null );
			}
			else if ( conceptType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER )
			{
				detail = new InfoDetail(
						"concept substitution-group filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER )
		{
			detail = new InfoDetail(
					"concept relation filter" ,
					s ,
					value ,
					null );
		}
		else if ( type == FLFilter.FILTER_TYPE_DIMENSION_FILTER )
		{
			final FLDimensionFilter dim = (FLDimensionFilter)aspectSource;
			if ( dim.getDimensionFilterType() == FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER )
			{
				detail = new InfoDetail(
						"explicit dimension filter" ,
						s ,
						value ,
						null );
			}
			else
			{
				detail = new InfoDetail(
						"typed dimension filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_ENTITY_FILTER )
		{
			final FLEntityFilter entity = (FLEntityFilter)aspectSource;
			if ( entity.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER )
			{
				detail = new InfoDetail(
						"entity identifier filter" ,
						s ,
						value ,
						null );
			}
			else if ( entity.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER )
			{
				detail = new InfoDetail(
						"regular-expression entity-identifier filter" ,
						s ,
						value ,
						null );
			}
			else if ( entity.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER )
			{
				detail = new InfoDetail(
						"regular-expression entity-scheme filter" ,
						s ,
						value ,
						null );
			}
			else if ( entity.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER )
			{
				detail = new InfoDetail(
						"specific entity-identifier filter" ,
						s ,
						value ,
						null );
			}
			else if ( entity.getEntityFilterType() == FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER )
			{
				detail = new InfoDetail(
						"specific entity-scheme filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_GENERAL_FILTER )
		{
			detail = new InfoDetail(
					"general filter" ,
					s ,
					value ,
					null );
		}
		else if ( type == FLFilter.FILTER_TYPE_MATCH_FILTER )
		{
			final FLMatchFilter match = (FLMatchFilter)aspectSource;
			if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"concept matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"location matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"unit matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"entity-identifier matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"period matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"dimension matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"complete-segment matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						" non-xdt-segment matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"complete-scenario matching filter" ,
						s ,
						value ,
						null );
			}
			else if ( match.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER )
			{
				detail = new InfoDetail(
						"non-xtd-scenario matching filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_PERIOD_FILTER )
		{
			// Period subtypes not listed get the generic "period filter" label, while unlisted
			// concept, entity, match and tuple subtypes give null.
			final FLPeriodFilter period = (FLPeriodFilter)aspectSource;
			if ( period.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER )
			{
				detail = new InfoDetail(
						"period start filter" ,
						s ,
						value ,
						null );
			}
			else if ( period.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER )
			{
				detail = new InfoDetail(
						"period end filter" ,
						s ,
						value ,
						null );
			}
			else if ( period.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER )
			{
				detail = new InfoDetail(
						"period instant filter" ,
						s ,
						value ,
						null );
			}
			else if ( period.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER )
			{
				detail = new InfoDetail(
						"forever filter" ,
						s ,
						value ,
						null );
			}
			else if ( period.getPeriodFilterType() == FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER )
			{
				detail = new InfoDetail(
						"instant-duration filter" ,
						s ,
						value ,
						null );
			}
			else
			{
				detail = new InfoDetail(
						"period filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_RELATIVE_FILTER )
		{
			detail = new InfoDetail(
					"relative filter" ,
					s ,
					value ,
					null );
		}
		else if ( type == FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER )
		{
			final FLSSFilter ss = (FLSSFilter)aspectSource;
			if ( ss.getSegmentScenarioFilterType() == FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SCENARIO_FILTER )
			{
				detail = new InfoDetail(
						"scenario filter" ,
						s ,
						value ,
						null );
			}
			else
			{
				detail = new InfoDetail(
						"segment filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_TUPLE_FILTER )
		{
			final FLTupleFilter tuple = (FLTupleFilter)aspectSource;
			if ( tuple.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER )
			{
				detail = new InfoDetail(
						"parent filter" ,
						s ,
						value ,
						null );
			}
			else if ( tuple.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER )
			{
				detail = new InfoDetail(
						"ancestor filter" ,
						s ,
						value ,
						null );
			}
			else if ( tuple.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER )
			{
				detail = new InfoDetail(
						"sibling filter" ,
						s ,
						value ,
						null );
			}
			else if ( tuple.getTupleFilterType() == FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER )
			{
				detail = new InfoDetail(
						"location filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_UNIT_FILTER )
		{
			final FLUnitFilter unit = (FLUnitFilter)aspectSource;
			if ( unit.getUnitFilterType() == FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER )
			{
				detail = new InfoDetail(
						"single-measure unit filter" ,
						s ,
						value ,
						null );
			}
			else
			{
				detail = new InfoDetail(
						"general unit filter" ,
						s ,
						value ,
						null );
			}
		}
		else if ( type == FLFilter.FILTER_TYPE_VALUE_FILTER )
		{
			final FLValueFilter valueFilter = (FLValueFilter)aspectSource;
			if ( valueFilter.getValueFilterType() == FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER )
			{
				detail = new InfoDetail(
						"nil filter" ,
						s ,
						value ,
						null );
			}
			else
			{
				detail = new InfoDetail(
						"precision filter" ,
						s ,
						value ,
						null );
			}
		}
		return detail;
	}
	
	/**
	 * Editor labels take priority; otherwise "{namespace} name" with a space after the brace. A
	 * null declaration gives "".
	 */
	private String getElementLabel(
			final ElementDecl decl )
	{
		if ( decl != null )
		{
			final String name = decl.getName();
			final String nsURI = decl.getNamespace();
			final String qName = ( (String)null );
			String qNameText = qName;
			if ( editorView != null )
			{
				qNameText = editorView.getLabelString( decl );
			}
			else
			{
				qNameText = "{" + nsURI + "} " + name;
			}
			return qNameText;
		}
		return "";
	}
	
	/**
	 * get the concept label resolved.
	 *
	 * @param c FLAspectConcept
	 * @param axis
	 * @return concept label
	 */
	private String resolveConceptLabel(
			final FLAspectConcept c ,
			final TLDefinitionNode axis ,
			final TLTable t ,
			final LayoutModelTableInformation tableInformation ,
			final LayoutModelInformation information )
	{
		// RNTableUtils resolves the rule's QName information in the context of the definition
		// node, table and layout information; an unresolved result gives an empty label through
		// getElementLabel.
		final FLQNameInfo qNameInfo = c.getQNameInfo();
		final ElementDecl resolvedDecl = RNTableUtils.resolvedQNameInfo(
				dimTax.getTaxonomySet() ,
				qNameInfo ,
				axis ,
				t ,
				tableInformation ,
				information );
		return getElementLabel( resolvedDecl );
	}
	
	/**
	 * get the unit label.
	 *
	 * @param c FLAspectUnit
	 * @return unit label
	 */
	private String getUnitLabel(
			final FLAspectUnit c )
	{
		// Shows the shape of the unit rule rather than its measures: "m" per multiply rule and "d"
		// per divide rule, so two multiply and one divide rule give "(m*m) / (d)". No rules at all
		// give the empty-string message; only divide rules make the multiply side the
		// unspecified-value message.
		String unitLabel;
		final FLUnitRuleList multiplyBy = c.getMultiplyByList();
		final FLUnitRuleList divideBy = c.getDivideByList();
		if ( (multiplyBy.size() == 0) && (divideBy.size() == 0) )
		{
			unitLabel = MessageCreator
					.createMessage( "tableviewer.te.labelEmptyString" );
		}
		else
		{
			unitLabel = formatUnitRuleNames(
					multiplyBy ,
					(short)1 );
			if ( divideBy.size() > 0 )
			{
				unitLabel += " / "
						+ formatUnitRuleNames(
								divideBy ,
								(short)0 );
			}
		}
		return unitLabel;
	}
	
	private String getUnitValue(
			final FLAspectUnit fc )
	{
		// Same layout as getUnitLabel with the measures themselves: multiply measures a, b and
		// divide measure c give "(a*b) / (c)".
		String unitValue;
		final FLUnitRuleList multiplyBy = fc.getMultiplyByList();
		final FLUnitRuleList divideBy = fc.getDivideByList();
		if ( (multiplyBy.size() == 0) && (divideBy.size() == 0) )
		{
			unitValue = MessageCreator
					.createMessage( "tableviewer.te.labelEmptyString" );
		}
		else
		{
			unitValue = formatUnitRuleMeasures(
					multiplyBy ,
					(short)1 );
			if ( divideBy.size() > 0 )
			{
				unitValue += " / "
						+ formatUnitRuleMeasures(
								divideBy ,
								(short)0 );
			}
		}
		return unitValue;
	}
	
	/**
	 * get the unit definition.
	 *
	 * @param list FLUnitRule list
	 * @param multiplyOrDivide 1 for multiply, otherwise divide
	 * @return unit definition
	 */
	private String formatUnitRuleNames(
			final FLUnitRuleList list ,
			final short multiplyOrDivide )
	{
		// Opens "(" before the first entry, joins with "*" and closes ")" after the last; three
		// entries with flag 1 give "(m*m*m)". An empty list gives the unspecified-value message.
		String result = "";
		final int size = list.size();
		for ( int i = 0 ; i < size ; i++ )
		{
			if ( i == 0 )
			{
				result += "(";
			}
			if ( multiplyOrDivide == 1 )
			{
				result += "m";
			}
			else
			{
				result += "d";
			}
			if ( i < (size - 1) )
			{
				result += "*";
			}
			else
			{
				result += ")";
			}
		}
		if ( result.length() == 0 )
		{
			result = MessageCreator
					.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}
		return result;
	}
	
	private String formatUnitRuleMeasures(
			final FLUnitRuleList list ,
			final short type )
	{
		// The flag chooses the cast: 1 treats every rule as a multiply rule, anything else as a
		// divide rule, so a rule of the other kind fails the cast.
		String result = "";
		final int size = list.size();
		for ( int i = 0 ; i < size ; i++ )
		{
			final FLUnitRule rule = list.get( i );
			if ( i == 0 )
			{
				result += "(";
			}
			if ( type == 1 )
			{
				final FLUnitRuleMultiply multiply = (FLUnitRuleMultiply)rule;
				result += multiply.getMeasure();
			}
			else
			{
				final FLUnitRuleDivide divide = (FLUnitRuleDivide)rule;
				result += divide.getMeasure();
				
			}
			if ( i < (size - 1) )
			{
				result += "*";
			}
			else
			{
				result += ")";
			}
		}
		if ( result.length() == 0 )
		{
			result = MessageCreator
					.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}
		return result;
	}
	
	/**
	 * get the entityIdentifier text.
	 *
	 * @param e
	 * @return entityIdentifier text
	 */
	private String getEntityIdentifierValue(
			final FLAspectEntityIdentifier e )
	{
		// A rule without a value is reported as unspecified even when a scheme is given; scheme s
		// and value v give scheme="s", value="v".
		if ( !e.isValueSpecified() )
		{
			return MessageCreator
					.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}
		String entityIdentifier = "";
		if ( e.isSchemeSpecified() )
		{
			entityIdentifier += "scheme=\"" + e.getScheme() + "\"";
		}
		if ( e.isValueSpecified() )
		{
			if ( entityIdentifier.length() > 0 )
			{
				entityIdentifier += ", ";
			}
			entityIdentifier += "value=\"" + e.getValue() + "\"";
		}
		return entityIdentifier;
	}
	
	/**
	 * get the occ label.
	 *
	 * @param o
	 * @return occ label
	 */
	private String getOccLabel(
			final FLAspectOcc o )
	{
		// The occ name is prefixed with the rule kind; anything neither empty nor fragments is
		// treated as an XPath rule.
		if ( o.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY )
		{
			return "occEmpty: " + o.getOcc();
		}
		else if ( o.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS )
		{
			return "occFragments: " + o.getOcc();
		}
		else
		{
			return "occXpath: " + o.getOcc();
		}
	}
	
	private String getOccValue(
			final FLAspectOcc o )
	{
		// Fragments show as the concatenated serialization of every child node, text nodes
		// included; an XPath rule shows its select expression.
		if ( o.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY )
		{
			return MessageCreator
					.createMessage( "tableviewer.te.labelEmptyString" );
		}
		else if ( o.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS )
		{
			final FLAspectOccFragments fragments = (FLAspectOccFragments)o;
			final NodeList fragmentsChildren = fragments.getChildElements()
					.getChildNodes();
			String result = "";
			for ( int i = 0 , size = fragmentsChildren.getLength() ; i < size ; i++ )
			{
				final Node n = fragmentsChildren.item( i );
				result += com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString( n );
			}
			return result;
		}
		else
		{
			final FLAspectOccXpath path = (FLAspectOccXpath)o;
			return path.getSelect();
		}
	}
	
	/**
	 * get the period text.
	 *
	 * @param p
	 * @return period text
	 */
	private String getPeriodValue(
			final FLAspectPeriod p )
	{
		// Any rule type other than forever and instant is treated as a duration. A duration with
		// only an end e shows "duration: " plus the end label and ="e"; with neither end it shows
		// the unspecified-value message.
		final FLPeriodRule rule = p.getPeriodRule();
		if ( rule == null )
		{
			return MessageCreator
					.createMessage( "tableviewer.te.errNonSpecifiedValue" );
		}
		else if ( rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER )
		{
			return "forever";
		}
		else if ( rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT )
		{
			final FLPeriodRuleInstant instant = (FLPeriodRuleInstant)rule;
			final String INSTANT_KEY = "instant: ";
			if ( instant.isValueSpecified() )
			{
				return INSTANT_KEY + instant.getValue();
			}
			else
			{
				return INSTANT_KEY
						+ MessageCreator
								.createMessage( "tableviewer.te.errNonSpecifiedValue" );
			}
		}
		else
		{
			final FLPeriodRuleDuration duration = (FLPeriodRuleDuration)rule;
			final String DURATION_KEY = "duration: ";
			if ( !duration.isStartSpecified() && !duration.isEndSpecified() )
			{
				return DURATION_KEY
						+ MessageCreator
								.createMessage( "tableviewer.te.errNonSpecifiedValue" );
			}
			else
			{
				String qName = "";
				if ( duration.isStartSpecified() )
				{
					qName += MessageCreator
							.createMessage( "tableviewer.te.labelStart" )
							+ "=\"" + duration.getStart() + "\"";
				}
				if ( duration.isEndSpecified() )
				{
					if ( qName.length() > 0 )
					{
						qName += ", ";
					}
					qName += MessageCreator
							.createMessage( "tableviewer.te.labelEnd" )
							+ "=\"" + duration.getEnd() + "\"";
				}
				return DURATION_KEY + qName;
			}
		}
	}
	
	/**
	 * get Dimension name
	 *
	 * @param dimension
	 * @return Dimension name
	 */
	private String getExplicitDimensionName(
			final FLAspectExplicitDimension dimension )
	{
		// The QName is resolved to a declaration in the taxonomy set so the editor view can label
		// it; without a view it prints as "{namespace}local".
		final QName qName = dimension.getDimension();
		final String nsURI = qName.getNamespaceURI();
		final String localName = qName.getLocalName();
		final ElementDecl decl = TableUtils.resolvedElementDecl(
				dimTax.getTaxonomySet() ,
				nsURI ,
				localName );
		return getLabelOrQName(
				decl ,
				nsURI ,
				localName );
	}
	
	/**
	 * typed dimension name.
	 *
	 * @param dimension
	 * @return dimension name.
	 */
	private String getTypedDimensionName(
			final FLAspectTypedDimension dimension )
	{
		final QName dim = dimension.getDimension();
		// A rule without a dimension QName gives null, which prints as "null" after the caller's
		// prefix.
		if ( dim != null )
		{
			final String nsURI = dim.getNamespaceURI();
			final String localName = dim.getLocalName();
			final ElementDecl decl = TableUtils.resolvedElementDecl(
					dimTax.getTaxonomySet() ,
					nsURI ,
					localName );
			return getLabelOrQName(
					decl ,
					nsURI ,
					localName );
		}
		return null;
	}
	
	/**
	 * get label text or QName.
	 *
	 * @param decl
	 * @param nsURI
	 * @param localName
	 * @return label text or QName
	 */
	private String getLabelOrQName(
			final ElementDecl decl ,
			final String nsURI ,
			final String localName )
	{
		// Editor labels take priority; otherwise Clark notation without a space, so namespace n
		// and local name x give "{n}x".
		String qName = "";
		if ( editorView != null )
		{
			qName = editorView.getLabelString( decl );
		}
		else
		{
			qName = "{" + nsURI + "}" + localName;
		}
		return qName;
	}
	
	/**
	 * get dimension item label.
	 *
	 * @param dimItem
	 * @return label
	 */
	private String getDimensionItemLabel(
			final DimensionItem dimItem )
	{
		// A null dimension item gives an empty name.
		String result = "";
		if ( dimItem != null )
		{
			final ElementDecl itemDecl = dimItem.getElementDecl();
			final String id = itemDecl.getName();
			final String nsURI = itemDecl
					.getNamespace();
			result = getLabelOrQName(
					itemDecl ,
					nsURI ,
					id );
		}
		return result;
	}
	
	/**
	 * get explicit member label.
	 *
	 * @param contextElem
	 * @param dimItem
	 * @return label
	 */
	private String getExplicitMemberLabel(
			final ElementDecl contextElem ,
			final DimensionItem dimItem )
	{
		String value = "";
		// A null member stands for a wildcard, which is shown as the default member of the
		// explicit dimension. For a null or non-explicit dimension item, or one without a default
		// member, the result is "".
		if ( contextElem == null )
		{
			// wildcard member
			if ( (dimItem != null) &&
					dimItem.getType().equals( DimensionItemType.EXPLICIT ) )
			{
				final ExplicitDimensionItem explicitItem = (ExplicitDimensionItem)dimItem;
				final ElementDecl defMember = explicitItem
						.getDefaultDomainMemberDecl();
				if ( defMember != null )
				{
					final String nsURI = defMember.getNamespace();
					final String id = defMember.getName();
					value = getLabelOrQName(
							defMember ,
							nsURI ,
							id );
				}
			}
		}
		else
		{
			final String nsURI = contextElem.getNamespace();
			final String id = contextElem.getName();
			value = getLabelOrQName(
					contextElem ,
					nsURI ,
					id );
		}
		return value;
	}
	
	/**
	 * get typed member Label.
	 *
	 * @param contextElem
	 * @param dimItem
	 * @return label
	 */
	private String getElementString(
			final Element contextElem ,
			final DimensionItem dimItem )
	{
		return com.belnonex.xml.xbrl.util.xml.XMLUtils.getString( contextElem );
	}
	
	/**
	 * A member rule is resolved in the definition node's context and labelled, giving "" when it
	 * does not resolve. Without a rule, or with another rule type, the dimension's default member
	 * from the taxonomy's dimension item set is shown instead.
	 */
	private String resolveExplicitDimensionLabel(
			final FLAspectExplicitDimension e ,
			final TLDefinitionNode axis ,
			final TLTable t ,
			final LayoutModelTableInformation tableInformation ,
			final LayoutModelInformation information )
	{
		final FLAspectExplicitDimension explicitDimension = e;
		final QName dimension = explicitDimension.getDimension();
		final FLExplicitDimensionRule rule = explicitDimension
				.getDimensionRule();
		String value = "";
		if ( rule != null &&
				(rule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) )
		{
			final FLExplicitDimensionRuleMember member = (FLExplicitDimensionRuleMember)rule;
			final FLQNameInfo qNameInfo = member.getQNameInfo();
			final ElementDecl topDecl = RNTableUtils.resolvedQNameInfo(
					dimTax.getTaxonomySet() ,
					qNameInfo ,
					axis ,
					t ,
					tableInformation ,
					information );
			if ( topDecl != null )
			{
				if ( editorView != null )
				{
					value = editorView.getLabelString( topDecl );
				}
				else
				{
					value = "{" + topDecl.getNamespace() + "} "
							+ topDecl.getName();
				}
			}
		}
		else
		{
			final ElementDecl dimItemDecl = TableUtils.resolvedElementDecl(
					dimTax.getTaxonomySet() ,
					dimension.getNamespaceURI() ,
					dimension.getLocalName() );
			// The default member lookup goes through the explicit dimension item found for the
			// resolved dimension declaration.
			final ExplicitDimensionItem exItem = dimTax.getDimensionItemSet()
					.getExplicitDimensionItem(
							null ,
							dimItemDecl );
			final ElementDecl defaultMember = exItem
					.getDefaultDomainMemberDecl();
			if ( editorView != null )
			{
				value = editorView.getLabelString( defaultMember );
			}
			else
			{
				value = "{" + defaultMember.getNamespace() + "} "
						+ defaultMember.getName();
			}
		}
		return value;
	}
	
	private String getTypedDimensionValue(
			final FLAspectTypedDimension e )
	{
		final FLTypedDimensionRule d = e
				.getDimensionRule();
		String result = "";
		// No rule or an omit rule gives "". A value rule shows its child nodes serialized and
		// concatenated; any other rule type is read as an XPath rule and shows its value.
		if ( (d != null) && (d.getDimensionRuleType() != FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) )
		{
			if ( d.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE )
			{
				final FLTypedDimensionRuleValue dimValue = (FLTypedDimensionRuleValue)d;
				final NodeList children = dimValue.getChildElements()
						.getChildNodes();
				for ( int j = 0 , n = children.getLength() ; j < n ; j++ )
				{
					final Node child = children.item( j );
					result += com.belnonex.xml.xbrl.util.xml.XMLUtils
							.nodeToString( child );
				}
			}
			else
			{
				final FLTypedDimensionRuleXpath dimValue = (FLTypedDimensionRuleXpath)d;
				result = dimValue.getValue();
			}
		}
		return result;
	}
	
	/**
	 * get the table source.
	 *
	 * @param selectedIndex index of selected
	 * @return table ResourceInformation
	 */
	protected TableResourceInformation getTableResource(
			final int selectedIndex )
	{
		// -1 means nothing is selected and gives null; otherwise the index is used directly on
		// xbrlDoc.
		if ( selectedIndex > -1 )
		{
			return xbrlDoc.get( selectedIndex );
		}
		return null;
	}
	
	/**
	 * Built once; the north panel is created first, which also builds the grid pane and the first
	 * layout model used by later steps of initLayout.
	 */
	private JPanel createContentPane() throws Exception
	{
		if ( rootContentPane == null )
		{
			rootContentPane = new JPanel();
			rootContentPane.setLayout( new BorderLayout() );
			rootContentPane.setPreferredSize( new Dimension( 470 ,
					150 ) );
			rootContentPane.add(
					createTablePanel() ,
					BorderLayout.NORTH );
			rootContentPane.add(
					pnlButtons ,
					BorderLayout.SOUTH );
			rootContentPane.add(
					centerPane ,
					BorderLayout.CENTER );
		}
		return rootContentPane;
	}
	
	/**
	 * The labels and boxes sit at absolute coordinates because the panel has no layout manager.
	 * Order matters: the table combo box fixes the selection, getTableGridCellPane builds
	 * layoutTable for it, and only then can the z-axis boxes be made from that layoutTable.
	 */
	private JPanel createTablePanel() throws Exception
	{
		if ( tablePanel == null )
		{
			zAxisLabel = new JLabel();
			zAxisLabel.setBounds( new Rectangle( 70 ,
					49 ,
					60 ,
					16 ) );
			zAxisLabel.setText( MessageCreator
					.createMessage( "label.te.table.zAxis" ) );
			tableLabel = new JLabel();
			tableLabel.setBounds( new Rectangle( 70 ,
					13 ,
					60 ,
					16 ) );
			tableLabel.setText( MessageCreator
					.createMessage( "label.te.table.table" ) );
			tablePanel = new JPanel();
			tablePanel.setLayout( null );
			tablePanel.setPreferredSize( new Dimension( 280 ,
					80 ) );
			tablePanel.add( tableLabel ,
					null );
			tablePanel.add( zAxisLabel ,
					null );
			tablePanel.add( getTableComboBox() ,
					null );
			getTableGridCellPane();
			zAxisComboBoxes = refreshZAxisComboBoxes();
		}
		return tablePanel;
	}
	
	/**
	 * Boxes keep the coordinates set in createZAxisComboBoxes; updateUI refreshes the panel with
	 * them.
	 */
	private void addZAxisComboBoxesToPanel()
	{
		for ( int i = 0 , size = zAxisComboBoxes.length ; i < size ; i++ )
		{
			final JComboBox cmb = zAxisComboBoxes[i];
			tablePanel.add( cmb ,
					null );
		}
		tablePanel.updateUI();
	}
	
	/**
	 * Item i is labelled from the first label information of table i, or "table(i+1)" without one,
	 * so an unlabelled first table shows "table(1)". A combo built from a non-empty array starts
	 * with its first item selected, so the first table is previewed on opening; with no tables the
	 * index is -1 and no layout model is built.
	 */
	protected JComboBox getTableComboBox()
	{
		if ( tableComboBox == null )
		{
			final ComboBoxString[] objList = new ComboBoxString[xbrlDoc.size()];
			for ( int i = 0 , size = xbrlDoc.size() ; i < size ; i++ )
			{
				final TableResourceInformation resInfo = xbrlDoc.get( i );
				// The resource must be a ResourceInformationImpl whose GNL resource is a TLTable.
				final TLTable table = (TLTable)(( ResourceInformationImpl )resInfo)
						.getGNLResource();
				final TableLabelInformationList tliList = getTableLabelInformations( table );
				if ( tliList.size() > 0 )
				{
					final TableLabelInformation tli = tliList.get( 0 );
					final String label = table.getLabel(
							tli.getRole() ,
							tli.getArcrole() ,
							tli.getResRole() ,
							tli.getLang() );
					objList[i] = new ComboBoxString( label );
				}
				else
				{
					objList[i] = new ComboBoxString( "table(" + (i + 1) + ")" );
				}
			}
			tableComboBox = new JComboBox( objList );
			tableComboBox
					.setLocation( new Point(
							142 ,
							10 ) );
			tableComboBox.setSize( new Dimension( 240 ,
					25 ) );
			// The listener is attached after construction, so the initial selection fires no table
			// change event.
			tableComboBox.addActionListener( new TablelinkPreviewer_cmbTable_actionAdapter() );
		}
		return tableComboBox;
	}
	
	private JComboBox[] refreshZAxisComboBoxes()
	{
		// With no selection the current array is returned unchanged, which is still null on the
		// first build.
		if ( tableComboBox.getSelectedIndex() > -1 )
		{
			createZAxisComboBoxes();
		}
		return zAxisComboBoxes;
	}
	
	/**
	 * The pane is created once and keeps a reference to this frame; later tables reach it through
	 * setStyledSheet rather than a new pane.
	 */
	protected GridCellPane getTableGridCellPane() throws Exception
	{
		if ( gridCellPane == null )
		{
			final TableStyleSheet generator = getStyleSheet();
			gridCellPane = new TableLinkSelectableGridCellPane(
					this ,
					generator );
			gridCellPane.adjustRowHeights();
			gridCellPane.setLayout( null );
			gridCellPane.setVisible( true );
		}
		return gridCellPane;
	}
	
	/**
	 * Builds the layout model for the combo's current selection, or index 0 before the combo
	 * exists, and stores the new option and layoutTable in the fields as a side effect.
	 */
	protected TableStyleSheet getStyleSheet() throws Exception
	{
		int selectedIndex = 0;
		if ( tableComboBox != null )
		{
			selectedIndex = tableComboBox.getSelectedIndex();
		}
		if ( selectedIndex > -1 )
		{
			final TableResourceInformation resInfo = getTableResource( selectedIndex );
			final TLTableImpl table = (TLTableImpl)(( ResourceInformationImpl )resInfo)
					.getGNLResource();
			if ( resInfo != null )
			{
				// Each call starts from a fresh option for the resource; row and column
				// optimisation are switched on before setUpTableOption fills in the rest.
				option = tableProc.createOption( resInfo );
				(( TableOptionImpl )option).setOptimizeColumn( true );
				(( TableOptionImpl )option).setOptimizeRow( true );
				tableProc.setUpTableOption( resInfo ,
						option );
				final TableLabelInformationList tliList = tableProc
						.getLabelInformations( resInfo );
				@SuppressWarnings("unused")
				boolean generalHeaderFlag = false;
				@SuppressWarnings("unused")
				boolean genericHeaderFlag = false;
				@SuppressWarnings("unused")
				boolean definitionLabelFlag = false;
				final String X_RCCODEROLE = "http://www.eurofiling.info/xbrl/role/rc-code";
				final String XLINK_ROLE_BASIC = "http://www.xbrl.org/2003/role/link";
				final String ELEMENT_LABEL_ARCROLE = "http://xbrl.org/arcrole/2008/element-label";
				
				for ( int i = 0 , n = tliList.size() ; i < n ; i++ )
				{
					final TableLabelInformation tli = tliList.get( i );
					final String tliResRole = tli.getResRole();
					if ( (tliResRole != null) && tliResRole.equals( X_RCCODEROLE ) )
					{
						genericHeaderFlag = true;
					}
				}
				
				// An axis without any aspect node gets an extra generic header label using the
				// role constants above, for column headers on X and row headers on Y; axes with
				// aspect nodes keep only what the builder set.
				if ( !hasAspectNode(
						table ,
						TLAxisType.X ) )
				{
					option.addAdditionalHeaderLabelInformation(
							HeaderType.COLUMN ,
							LabelType.GENERIC_LABEL ,
							XLINK_ROLE_BASIC ,
							ELEMENT_LABEL_ARCROLE ,
							X_RCCODEROLE ,
							null );
				}
				if ( !hasAspectNode(
						table ,
						TLAxisType.Y ) )
				{
					option.addAdditionalHeaderLabelInformation(
							HeaderType.ROW ,
							LabelType.GENERIC_LABEL ,
							XLINK_ROLE_BASIC ,
							ELEMENT_LABEL_ARCROLE ,
							X_RCCODEROLE ,
							null );
				}
				// The returned style sheet wraps this layoutTable, the same object later handed to
				// the data model window.
				layoutTable = tableProc.createTable(
						resInfo ,
						option );
				return new TableStyleSheet(
						dimTax ,
						layoutTable );
			}
		}
		// Reached when nothing is selected or the resource is missing.
		return null;
	}
	
	/**
	 * create AspectInformation lists.
	 *
	 * @param table EditableTable
	 * @param header EditableTableHeader
	 * @param taxonomySet TaxonomySet
	 * @return AspectInformation lists
	 */
	public AspectInformation[] createAspectInformations(
			final EditableTable table ,
			final EditableTableHeader header ,
			final TaxonomySet taxonomySet )
	{
		// Produces one entry per aspect-node aspect type of the header, in header order; entries
		// may be null because createAspectInformation returns null for most types.
		final AspectInformation[] infosFromHeader = header
				.getAspectNodeAspectTypes();
		final List<AspectInformation> list = new ArrayList<AspectInformation>();
		final int size = infosFromHeader.length;
		for ( int i = 0 ; i < size ; i++ )
		{
			final AspectInformation aiFH = infosFromHeader[i];
			list.add( createAspectInformation(
					table ,
					aiFH ,
					taxonomySet ) );
		}
		return list
				.toArray( new AspectInformation[0] );
	}
	
	/**
	 * create the AspectInformation.
	 *
	 * @param table EditableTable
	 * @param aiFH AspectInformation of EditableTableHeaderImpl
	 * @param taxonomySet TaxonomySet
	 * @return AspectInformaion
	 */
	public AspectInformation createAspectInformation(
			final EditableTable table ,
			final AspectInformation aiFH ,
			final TaxonomySet taxonomySet )
	{
		// Only explicit dimensions give a result: a table-created explicit dimension from the
		// header's dimension declaration and a member declaration looked up by a fixed namespace
		// and local name in the taxonomy set. Concept, typed dimension and all other types return
		// null.
		if ( aiFH.getType().equals( AspectType.CONCEPT ) )
		{
		}
		else if ( aiFH.getType().equals( AspectType.TYPED_DIMENSION ) )
		{
		}
		else if ( aiFH.getType().equals( AspectType.EXPLICIT_DIMENSION ) )
		{
			final AspectExplicitDimension aed = (AspectExplicitDimension)aiFH;
			final ElementDecl dimensionDecl = aed.getExplicitDimensionItemDecl();
			final ElementDecl memberDecl = taxonomySet.getElementDecl(
					"http://www.eurofiling.info/xbrl/dict/dom/GA" ,
					"x0" );
			return table.createExplicitDimension(
					dimensionDecl ,
					memberDecl );
		}
		else
		{
			// no process
		}
		return null;
	}
	
	/**
	 * Creates Table Information Table.
	 *
	 * @return Table Information Table(JTable)
	 */
	private JTable createInfoTable()
	{
		// Column titles come from the resource bundle; the table itself is created once and
		// reused.
		final String apeType = MessageCreator
				.createMessage( "label.te.table.AspectType" );
		final String axis = MessageCreator.createMessage( "label.te.table.Axis" );
		final String valueCell = MessageCreator
				.createMessage( "label.te.table.Value" );
		if ( infoTable == null )
		{
			final String[] columnNames = { apeType ,
					axis ,
					valueCell };
			// Starts with one blank row so the table shows a header and an empty line before any
			// cell is focused.
			final String[][] rows = new String[1][3];
			rows[0][0] = "";
			rows[0][1] = "";
			rows[0][2] = "";
			final DefaultTableModel defaultModel = new DefaultTableModel(
					rows ,
					columnNames );
			final JTable table = new JTable();
			table.setRowSelectionAllowed( true );
			table.setColumnSelectionAllowed( true );
			// Clearing the default editor for Object, the column class a DefaultTableModel
			// reports, keeps the cells from being edited in place.
			table.setDefaultEditor( Object.class ,
					null );
			// The DefaultTableModel is wrapped in a TableSorter bound to the header; fillInfoTable
			// and clearInfoTable reach the inner model through getTableModel.
			table.setModel( new TableSorter( defaultModel ,
					table.getTableHeader() ) );
			infoTable = table;
		}
		return infoTable;
	}
	
	/**
	 * get the TableLabelInformations.
	 *
	 * @param l GNLLinkObject
	 * @return TableLabelInformationList
	 */
	private TableLabelInformationList getTableLabelInformations(
			final GNLLinkObject l )
	{
		// Collects generic labels before generic messages, with every filter argument null, so the
		// first entry used for the combo label is a label whenever one exists.
		final TableLabelInformationListImpl tliList = new TableLabelInformationListImpl();
		final GNLLinkModelList llms = l.getLabelLinkModels(
				null ,
				null ,
				null ,
				null ,
				null );
		final GNLLinkModelList mlms = l.getMessageLinkModels(
				null ,
				null ,
				null ,
				null ,
				null );
		addLabelInformations(
				llms ,
				LabelType.GENERIC_LABEL ,
				tliList );
		addLabelInformations(
				mlms ,
				LabelType.GENERIC_MESSAGE ,
				tliList );
		return tliList;
	}
	
	/**
	 * add LabelInformations to the TableLabelInformationList.
	 *
	 * @param llms
	 * @param type
	 * @param tliList
	 * @return TableLabelInformations
	 */
	private TableLabelInformationList addLabelInformations(
			final GNLLinkModelList llms ,
			final LabelType type ,
			final TableLabelInformationList tliList )
	{
		// Each link model becomes an entry of role, arcrole, resource role, language and type; the
		// language comes from the resource at the end of the relation link.
		for ( int i = 0 , size = llms.size() ; i < size ; i++ )
		{
			final GNLLinkModelImpl llm = (GNLLinkModelImpl)llms.get( i );
			final String role = llm.getOwnerXLinkDecl().getRole();
			final String arcrole = llm.getArcRole();
			final String resRole = llm.getDestinationLocatorRole();
			final ResourceAnchorImpl anchor = (( ResourceAnchorImpl )(( UserRelationLinkImpl )llm
					.getXWandRelLinkModel().getChildRelationLink()).getAnchor());
			final String lang = anchor.getResource().getLanguage();
			final TableLabelInformationImpl tli = new TableLabelInformationImpl(
					role ,
					arcrole ,
					resRole ,
					lang ,
					type );
			// Entries with an empty role or already in the list are skipped; the list is filled in
			// place and also returned.
			if ( (role.length() != 0) && !tliList.contains( tli ) )
			{
				(( TableLabelInformationListImpl )tliList).add( tli );
			}
		}
		return tliList;
	}
	
	/**
	 * get the TableLinkbaseLayoutModelBuilder.
	 *
	 * @return TableLinkbaseLayoutModelBuilder.
	 */
	protected TableLinkbaseLayoutModelBuilder getTableProc()
	{
		return tableProc;
	}
	
	/**
	 * get the DimensionalTaxonomy.
	 *
	 * @return DimensionalTaxonomy
	 */
	protected DimensionalTaxonomy getDimTax()
	{
		return dimTax;
	}
	
	/**
	 * @param layoutTable
	 */
	protected void setLayoutTable(
			final EditableTable layoutTable )
	{
		this.layoutTable = layoutTable;
	}
	
	/**
	 * @param option
	 */
	protected void setOption(
			final TableOption option )
	{
		this.option = option;
	}
	
	/**
	 * @return option
	 */
	protected TableOption getOption()
	{
		return option;
	}
	
	/**
	 * @return gridCellPane
	 */
	protected SelectableGridCellPane getGridCellPane()
	{
		return gridCellPane;
	}
	
	/**
	 * @param gridCellPane
	 */
	protected void setGridCellPane(
			final SelectableGridCellPane gridCellPane )
	{
		this.gridCellPane = gridCellPane;
	}
	
	/**
	 * get AspectInfomation's text.
	 *
	 * @param info AspectInformation
	 * @param showTitle if true, the result is formatted added to the aspect's
	 *            title to text.
	 * @return Text
	 */
	private static String getAspectText(
			final AspectInformation info ,
			final boolean showTitle )
	{
		// Renders one aspect by type; showTitle prefixes the type name, e.g. "concept: " plus the
		// label. Labels come from the standard label with null language, falling back to prefix
		// and name; types not listed give "".
		final AspectType type = info.getType();
		final Object aspect = info.getAspect();
		String text = "";
		if ( type.equals( AspectType.IDENTIFIER ) )
		{
			// Example: scheme s and value v give "s=v".
			final Identifier identifier = (Identifier)aspect;
			final String schema = identifier.getScheme();
			final String value = identifier.getValue();
			text = schema + "=" + value;
			if ( showTitle )
			{
				text = "identifier: " + text;
			}
		}
		else if ( type.equals( AspectType.IDENTIFIER_SCHEME ) )
		{
			text = (String)aspect;
			if ( showTitle )
			{
				text = "identifier-scheme: " + text;
			}
		}
		else if ( type.equals( AspectType.IDENTIFIER_VALUE ) )
		{
			text = (String)aspect;
			if ( showTitle )
			{
				text = "identifier-value: " + text;
			}
		}
		else if ( type.equals( AspectType.PERIOD_DURATION ) )
		{
			final Duration du = (Duration)aspect;
			final Date startDate = du.getStartDateAsDateObject();
			final Date endDate = du.getEndDateAsDateObject();
			final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			final String startStr = sdf.format( startDate );
			final String endStr = sdf.format( endDate );
			text = startStr + "-" + endStr;
			if ( showTitle )
			{
				text = "period-duration: " + text;
			}
		}
		else if ( type.equals( AspectType.PERIOD_DURATION_START ) )
		{
			final Date du = (Date)aspect;
			final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			text = sdf.format( du );
			if ( showTitle )
			{
				text = "period-duration-start: " + text;
			}
		}
		else if ( type.equals( AspectType.PERIOD_DURATION_END ) )
		{
			final Date du = (Date)aspect;
			final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			text = sdf.format( du );
			if ( showTitle )
			{
				text = "period-duration-end: " + text;
			}
		}
		else if ( type.equals( AspectType.PERIOD_INSTANT ) )
		{
			final Instant in = (Instant)aspect;
			final Date instantDate = in.getDateAsDateObject();
			final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			final String instantDateStr = sdf.format( instantDate );
			text = instantDateStr;
			if ( showTitle )
			{
				text = "period-instant: " + text;
			}
		}
		else if ( type.equals( AspectType.UNIT ) )
		{
			// Unit measures print as "{namespace}:local" joined by " * ", with " / " between
			// numerators and denominators.
			final Unit unit = (Unit)aspect;
			if ( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY )
			{
				final Multiply multiply = (Multiply)unit;
				final MeasureList measures = multiply.getMeasures();
				text += formatMeasureQNames( measures );
			}
			else
			{
				final Divide divide = (Divide)unit;
				final MeasureList numerators = divide.getNumeratorMeasures();
				final MeasureList denumerators = divide.getDenominatorMeasures();
				text += formatMeasureQNames( numerators ) + " / ";
				text += formatMeasureQNames( denumerators );
			}
			if ( showTitle )
			{
				text = "unit: " + text;
			}
		}
		else if ( type.equals( AspectType.EXPLICIT_DIMENSION ) )
		{
			// Dimension label D and member label M give "D: M"; without labels each side falls
			// back to "prefix: name".
			final AspectExplicitDimension ed = (AspectExplicitDimension)info;
			final ElementDecl dimension = ed.getExplicitDimensionItemDecl();
			final Label buf = dimension.getStandardLabel( null );
			String dimensionStr = "";
			if ( buf != null )
			{
				dimensionStr = buf.getLabelElementsAsString();
			}
			else
			{
				dimensionStr = dimension.getPrefix() + ": "
						+ dimension.getName();
			}
			final ElementDecl member = (ElementDecl)aspect;
			final Label memberBuf = member.getStandardLabel( null );
			String memberStr = "";
			if ( memberBuf != null )
			{
				memberStr = memberBuf.getLabelElementsAsString();
			}
			else
			{
				memberStr = member.getPrefix() + ": " + member.getName();
			}
			text = dimensionStr + ": " + memberStr;
			if ( showTitle )
			{
				text = "explicit-dimension: " + text;
			}
		}
		else if ( type.equals( AspectType.TYPED_DIMENSION ) )
		{
			// Only the dimension is shown for a typed dimension; addOrdinateItems appends the cell
			// label itself.
			final AspectTypedDimension td = (AspectTypedDimension)info;
			final ElementDecl tDimension = td.getTypedDimensionItemDecl();
			final Label buf = tDimension.getStandardLabel( null );
			String dimensionStr = "";
			if ( buf != null )
			{
				dimensionStr = buf.getLabelElementsAsString();
			}
			else
			{
				dimensionStr = tDimension.getPrefix() + ": "
						+ tDimension.getName();
			}
			text = dimensionStr;
			if ( showTitle )
			{
				text = "typed-dimension: " + text;
			}
		}
		else if ( type.equals( AspectType.CONCEPT ) )
		{
			final ElementDecl concept = (ElementDecl)aspect;
			final Label buf = concept.getStandardLabel( null );
			if ( buf != null )
			{
				text = buf.getLabelElementsAsString();
			}
			else
			{
				text = concept.getPrefix() + ":" + concept.getName();
			}
			if ( showTitle )
			{
				text = "concept: " + text;
			}
		}
		return text;
	}
	
	/**
	 * format Measure QName list object to text.
	 *
	 * @param list
	 * @return Text of QName list
	 */
	private static String formatMeasureQNames( final MeasureList list )
	{
		// Example: measures a and b in namespace n give "{n}:a * {n}:b".
		String text = "";
		for ( int i = 0 , size = list.size() ; i < size ; i++ )
		{
			final Measure measure = list.get( i );
			final String nsURI = measure.getNamespaceURI();
			final String localPart = measure.getLocalName();
			text += "{" + nsURI + "}" + ":" + localPart;
			if ( i < size - 1 )
			{
				text += " * ";
			}
		}
		return text;
	}
	
	/**
	 * True when any breakdown on the given axis reaches an open aspect node through its rule-node
	 * tree; getStyleSheet uses it to decide whether an axis needs an extra generic header label. A
	 * null breakdown list counts as no aspect node.
	 */
	public static boolean hasAspectNode(
			final TLTable table ,
			final TLAxisType typeX )
	{
		GNLLinkModelList linkModels = table
				.getBreakdownLinkModels(
						GNLLinkObject.FILTER_RESOLVING_AND_ORDERING ,
						typeX );
		if ( linkModels != null )
		{
			final int size = linkModels.size();
			for ( int i = 0 ; i < size ; i++ )
			{
				final TLTableBreakdownLinkModel tbLinkModel = (TLTableBreakdownLinkModel)linkModels
						.get( i );
				if ( analize(
						table ,
						typeX ,
						tbLinkModel ) )
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks each root of the breakdown tree and stops at the first one that leads to an aspect
	 * node.
	 */
	public static boolean analize(
			final TLTable table ,
			final TLAxisType typeX ,
			final TLTableBreakdownLinkModel tbLinkModel )
	{
		final TLBreakdown destination = (TLBreakdown)tbLinkModel
				.getDestinationLinkObject();
		final GNLLinkModelList breakdownTree_LinkModels = destination
				.getRootNodeLinkModels( GNLLinkObject.FILTER_RESOLVING_AND_ORDERING );
		for ( int i = 0 , n = breakdownTree_LinkModels.size() ; i < n ; i++ )
		{
			final TLBreakdownTreeLinkModel btLinkModel = (TLBreakdownTreeLinkModel)breakdownTree_LinkModels
					.get( i );
			if ( analize(
					table ,
					typeX ,
					btLinkModel ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A root aspect node answers true at once; a rule node is searched through its child subtree
	 * links, and any other closed or open node kind ends that branch with false.
	 */
	public static boolean analize(
			final TLTable table ,
			final TLAxisType typeX ,
			final TLBreakdownTreeLinkModel btLinkModel )
	{
		final TLDefinitionNode root = (TLDefinitionNode)btLinkModel
				.getDestinationLinkObject();
		if ( root.getDefinitionNodeType().equals( TLDefinitionNodeType.CLOSED_DEFINITION_NODE ) )
		{
			final TLClosedDefinitionNode r = (TLClosedDefinitionNode)root;
			if ( r.getClosedDefinitionNodeType().equals( TLClosedDefinitionNodeType.RULE_NODE ) )
			{
				final TLRuleNode ruleNode = (TLRuleNode)r;
				final GNLLinkModelList models = ruleNode
						.getChildAxisLinkModels( GNLLinkObject.FILTER_RESOLVING_AND_ORDERING );
				for ( int i = 0 , n = models.size() ; i < n ; i++ )
				{
					final TLDefinitionNodeSubtreeLinkModel dst = (TLDefinitionNodeSubtreeLinkModel)models
							.get( i );
					if ( analize(
							table ,
							typeX ,
							dst ) )
					{
						return true;
					}
				}
			}
			
		}
		else if ( root.getDefinitionNodeType().equals( TLDefinitionNodeType.OPEN_DEFINITION_NODE ) )
		{
			final TLOpenDefinitionNode r = (TLOpenDefinitionNode)root;
			if ( r.getOpenDefinitionNodeType().equals( TLOpenDefinitionNodeType.ASPECT_NODE ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same test one level down, recursing through nested rule nodes until an aspect node is found
	 * or the subtree ends.
	 */
	public static boolean analize(
			final TLTable table ,
			final TLAxisType typeX ,
			final TLDefinitionNodeSubtreeLinkModel dst )
	{
		final TLDefinitionNode root = (TLDefinitionNode)dst
				.getDestinationLinkObject();
		if ( root.getDefinitionNodeType().equals( TLDefinitionNodeType.CLOSED_DEFINITION_NODE ) )
		{
			final TLClosedDefinitionNode n = (TLClosedDefinitionNode)root;
			if ( n.getClosedDefinitionNodeType().equals( TLClosedDefinitionNodeType.RULE_NODE ) )
			{
				final TLRuleNode r = (TLRuleNode)n;
				final GNLLinkModelList models = r
						.getChildAxisLinkModels( GNLLinkObject.FILTER_RESOLVING_AND_ORDERING );
				for ( int i2 = 0 , n2 = models.size() ; i2 < n2 ; i2++ )
				{
					final TLDefinitionNodeSubtreeLinkModel dst2 = (TLDefinitionNodeSubtreeLinkModel)models
							.get( i2 );
					if ( analize(
							table ,
							typeX ,
							dst2 ) )
					{
						return true;
					}
				}
			}
		}
		else if ( root.getDefinitionNodeType().equals( TLDefinitionNodeType.OPEN_DEFINITION_NODE ) )
		{
			final TLOpenDefinitionNode r = (TLOpenDefinitionNode)root;
			if ( r.getOpenDefinitionNodeType().equals( TLOpenDefinitionNodeType.ASPECT_NODE ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Renders z-axis combo items indented by the layout of the header's ordinate cells.
	 */
	private class MyListCellRenderer extends DefaultListCellRenderer
	{
		
		ZAxisHeader zHeader = null;
		
		public MyListCellRenderer(
				final ZAxisHeader h )
		{
			zHeader = h;
		}
		
		@Override
		public Component getListCellRendererComponent(
				final JList list ,
				final Object value ,
				final int index ,
				final boolean isSelected ,
				final boolean cellHasFocus )
		{
			// The super call keeps selection colours and focus painting; only the text is
			// replaced.
			super.getListCellRendererComponent(
					list ,
					value ,
					index ,
					isSelected ,
					cellHasFocus );
			
			setText( getIndentString(
					value.toString() ,
					index ) );
			
			return this;
		}
		
		/**
		 * Indents by four spaces per column level of the ordinate cell at the index. A rollup
		 * shows its parent's label at the parent's level, so a parent at column 2 gives eight
		 * spaces before the label. Index -1, used for the closed box's display, returns the value
		 * unchanged.
		 */
		public String getIndentString(
				final String value ,
				final int index )
		{
			String result = "";
			final TableCellList tableCellList = zHeader.getOrdinate();
			if ( index >= 0 && tableCellList.size() > 0 )
			{
				final HeaderCell hCell = (HeaderCell)tableCellList.get( index );
				if ( hCell.isRollup() )
				{
					// Need to get Parent's column!!!
					final HeaderCell parent = hCell.getParent();
					final int column = parent.getColumn();
					
					for ( int i = 0 ; i < column ; i++ )
					{
						result += "    ";
					}
					result += parent.getLabel();
				}
				else
				{
					final int column = hCell.getColumn();
					
					for ( int i = 0 ; i < column ; i++ )
					{
						result += "    ";
					}
					result += value;
				}
			}
			else
			{
				result = value;
			}
			
			return result;
		}
	}
	
	private class TablelinkPreviewer_gridCellPane_componentListener
			implements ComponentListener
	{
		public void componentHidden(
				final ComponentEvent e )
		{
		}
		
		public void componentMoved(
				final ComponentEvent e )
		{
		}
		
		public void componentResized(
				final ComponentEvent e )
		{
		}
		
		public void componentShown(
				final ComponentEvent e )
		{
		}
		
	}
	
	/*
	 * This class retains the structure of data and easy to understand the each
	 * infomation of the contents.
	 */
	private class InfoDetail
	{
		/**
		 * label holds the aspect type text, axis the column text ("x", "y", "z" or "table"), value
		 * the shown value and ruleSetTag an optional rule set, null for filters; containsDetail
		 * compares instances field by field rather than through equals.
		 */
		private String label;
		private String axis;
		private String value;
		private String ruleSetTag;
		
		public InfoDetail(
				final String label ,
				final String axis ,
				final String value ,
				final String ruleSetTag )
		{
			this.label = label;
			this.axis = axis;
			this.value = value;
			this.ruleSetTag = ruleSetTag;
		}
		
		public String getLabel2()
		{
			return label;
		}
		
		public String getAxis()
		{
			return axis;
		}
		
		public String getValue2()
		{
			return value;
		}
		
		public String getRuleSetTag()
		{
			return ruleSetTag;
		}
	}
	
	/**
	 * Shared by every z-axis box; the handler works out the source box itself.
	 */
	private class TablelinkPreviewer_cmbZAxis_actionAdapter implements
			ActionListener
	{
		public void actionPerformed(
				final ActionEvent e )
		{
			cmbZAxis_ActionPreformed( e );
		}
	}
	
	/**
	 * action listener for {@link TableViewerFrmImpl#tableComboBox}
	 *
	 */
	private class TablelinkPreviewer_cmbTable_actionAdapter implements
			ActionListener
	{
		/**
		 * Any exception while rebuilding for the new table is reported with the unsupported-axis
		 * message and a printed stack trace.
		 */
		public void actionPerformed(
				final ActionEvent e )
		{
			try
			{
				cmbTable_ActionPreformed( e );
			}
			catch ( final Exception e1 )
			{
				MessageDialog
						.showMessageDialog(
								MessageCreator
										.createMessage( "tableviewer.te.errNotSupportAxis" ) ,
								0 );
				e1.printStackTrace();
			}
		}
	}
	
	private class BuiltInRepDlg_btnOpenDataModelFrm_actionAdapter implements
			ActionListener
	{
		public void actionPerformed(
				final ActionEvent e )
		{
			btnOpenDataModelFrm_actionPerformed( e );
		}
	}
	
	private class BuiltInRepDlg_btnCancel_actionAdapter implements
			ActionListener
	{
		public void actionPerformed(
				final ActionEvent e )
		{
			btnCancel_actionPerformed( e );
		}
	}
	
}
