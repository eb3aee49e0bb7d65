/*
 * Shows a preview window for table linkbase definitions: a table combo box picks one table
 * resource, getStyleSheet asks the layout model builder for an option set and a layout table, and
 * a TableStyleSheet wrapping that table is drawn in a selectable grid pane. One combo box per
 * z-axis header changes which z header cell is selected and then redraws only the value cells. The
 * focused grid cell drives a second table listing aspects and filters, each with its axis and rule
 * set tag. layoutTable, option, gridCellPane and zAxisComboBoxes are shared by these paths. jbInit
 * builds the widgets in the order their lookups need: table combo box, then grid pane, then z-axis
 * combo boxes.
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
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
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

public class TableViewerFrmImpl extends JFrame implements TableViewerFrm{
  static {
    MessageCreator.addResourceBundle(TablelinkPreviewerResource.class.getName(),
        TableViewerFrmImpl.class.getClassLoader());    
    MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
        TableViewerFrmImpl.class.getClassLoader());    
  }

  /**
   * One row of the information table: covered becomes column 0 (with the tag appended by
   * getArray), disposition is column 1 (an axis letter or "table"), value is column 2, and tag
   * holds the rule set tag of the aspect, or null.
   */
  private class InfoDetail {
	  private String coverred = null;
	  private String disposition = null;
	  private String value = null;
	  private String tag = null;
	  public InfoDetail(String coverred, String disposition, String value, String tag) {
		  this.coverred = coverred;
		  this.disposition = disposition;
		  this.value = value;
		  this.tag = tag;
	  }
	public String getCoverred() {
		return coverred;
	}
	public String getDisposition() {
		return disposition;
	}
	public String getValue() {
		return value;
	}
	public String getTag() {
		return tag;
	}
	  
  }
  
  /**
   * Renders z-axis combo entries indented by the depth of their header cell, so the choices in the
   * drop-down mirror the header tree.
   */
  private class MyListCellRenderer extends DefaultListCellRenderer {
    ZAxisHeader zHeader = null;
    public MyListCellRenderer(ZAxisHeader zHeader) {
      this.zHeader = zHeader;
    }
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected,
          cellHasFocus);
      String label = value.toString();
      this.setText(getIndentString(label, index));
      return this;
    }

    /**
     * Adds four spaces per column of the header cell at this index. Example: a non-rollup cell in
     * column 2 labelled Total becomes eight spaces plus Total. A rollup cell uses its parent's
     * column and label instead, which matches the text setupComboBox put in the list. Swing passes
     * index -1 when it paints the closed combo box, so the label is then returned without
     * indentation, as it is for an empty ordinate.
     */
    public String getIndentString(String label, int index) {
      String str = "";
      TableCellList headerCellList = zHeader.getOrdinate();
      if (index < 0 || headerCellList.size() <= 0)
        return label;
      HeaderCell headerCell = (HeaderCell)headerCellList.get(index);      
      if(headerCell.isRollup()) {
        HeaderCell parent = headerCell.getParent();
        int column = parent.getColumn();
        for (int i = 0; i < column; i++) {
          str += "    ";
        }
        return str += parent.getLabel();        
      } else {
        int column = headerCell.getColumn();
        for (int i = 0; i < column; i++) {
          str += "    ";
        }
        return str += label;        
      }      
    }
  }
  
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
  TableDataModelStructureFrmImpl dataModelFrm;
  TitledBorder titledBorder5;
  GridLayout gridLayout1 = new GridLayout();
  TitledBorder titledBorder6;
  GridLayout gridLayout5 = new GridLayout();
  /**
   * Scroll pane that holds the table grid; it forms the upper half of the split pane.
   */
  JScrollPane pnlLanguage = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  /**
   * Scroll pane that holds the aspect and filter information table; it forms the lower half of the
   * split pane.
   */
  JScrollPane infoPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JSplitPane centerPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Table resources in combo box order; the selected index of tableComboBox is used directly as an
   * index into this list.
   */
  TableResourceInformationList xbrlDoc = null;
  private JPanel rootContentPane = null;
  private JPanel tablePanel = null;
  private SelectableGridCellPane gridCellPane = null;
  private JLabel tableLabel = null;
  private JLabel zAxisLabel = null;
  private JComboBox tableComboBox = null;
  /**
   * One combo box per z-axis header of layoutTable, kept in the same order as the headers so
   * cmbZAxis_ActionPreformed can map a combo box back to its header by position.
   */
  private JComboBox zAxisComboBoxes[] = null;
  private JTable infoTable = null;
  private DimensionalTaxonomy dimTax = null;
  private EditorView editorView = null;
  private TableOption option = null;
  private TableLinkbaseLayoutModelBuilder tableProc = null;
  /**
   * Layout table built by the most recent getStyleSheet call. The z-axis combo boxes and the data
   * model frame read it, so it must be rebuilt before either of them is refreshed.
   */
  private EditableTable layoutTable = null;
  /**
   * True while the only z-axis combo box is the placeholder for a table without z axis; it makes
   * the z-axis handler ignore events from that placeholder.
   */
  private boolean zAxisEmpty = false;

  /**
   * The builder must be a TableLinkbaseLayoutModelBuilderImpl, because the dimensional taxonomy is
   * read through that cast; any other implementation fails with a ClassCastException. dimTax and
   * editorView are set before jbInit because building the first style sheet and the info table
   * reads them.
   */
  public TableViewerFrmImpl(TableResourceInformationList xbrlDoc,
      TableLinkbaseLayoutModelBuilder tableProc, EditorView editorView)
      throws Exception {
    this.xbrlDoc = xbrlDoc;
    this.tableProc = tableProc;
    this.dimTax = ((TableLinkbaseLayoutModelBuilderImpl)tableProc).getDimensionalTaxonomy();
    this.editorView = editorView;
    try {
      jbInit();
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Rebuilds the grid for the newly selected table first, because that is where getStyleSheet
   * replaces layoutTable and option. Only then can the z-axis combo boxes be recreated from the
   * new headers. A data model frame that is already open is refreshed only while it is visible; a
   * hidden one is updated when it is reopened.
   */
  public void cmbTable_ActionPreformed(ActionEvent e) throws Exception {    
    updateTableViewerPane();
    updateZAxisComboBox();
    if(this.dataModelFrm != null && this.dataModelFrm.isVisible()){
      this.dataModelFrm.update(editorView, layoutTable, option);  
    }
  }

  public void cmbZAxis_ActionPreformed(ActionEvent e) {
    // The placeholder combo box gets its "none" item after its listener is attached, so adding
    // that item can raise an event; the flag makes such events, and later ones, do nothing.
    if (this.zAxisEmpty) {
      return;
    }

    JComboBox zAxisComboBox = (JComboBox)e.getSource();
    int zAxisIndex = zAxisComboBox.getSelectedIndex();
    ZAxisHeaderList zAxisHeaders = layoutTable.getZAxisHeaders();
    ZAxisHeader zAxisHeader = null;
    
    // Finds the header at the same position as the combo box that fired. If the source is not in
    // the array, zAxisHeader stays null and no selection changes.
    int length = zAxisComboBoxes.length;
    for (int i = 0; i < length; i++) {
      if (zAxisComboBox == zAxisComboBoxes[i]) {
        zAxisHeader = (ZAxisHeader)zAxisHeaders.get(i);
      }
    }
    // Selects the chosen ordinate entry only when the index is inside the header's range; a -1
    // index from a cleared combo box or an index past the end is ignored.
    if (zAxisHeader != null && zAxisHeader.length() > zAxisIndex) {
    	zAxisHeader.select(zAxisIndex);
    }
    // The info table is refreshed before the values because the z selection changes which z header
    // cells getInformation collects for a focused value cell.
    if(null!=gridCellPane){
        updateTableInfoTable();
        updateTableValue();
    }
  }
  
  public void adjust() {
    gridCellPane.adjustRowHeights();
  }
  
  /**
   * Labels shown in the info table and in the data model frame come from the editor view when it
   * is set, so both are rebuilt here. Nothing is refreshed before the grid pane exists.
   */
  public void setEditorView(EditorView editorView){
    this.editorView = editorView;
    if(gridCellPane != null){
      updateTableInfoTable();
      if(this.dataModelFrm != null){
        this.dataModelFrm.update(editorView);
      }
    }

  }
  
  /**
   * Replaces all z-axis combo boxes with new ones for the current layoutTable. Each box is 150
   * wide and 25 high at y 44, and box i starts at x = 142 + 170 * i. Example: the third box (i =
   * 2) starts at x = 482. Nothing happens when no table is selected or no layout table was built.
   */
  private void updateZAxisComboBox() {
    if(tableComboBox.getSelectedIndex()>-1 && layoutTable!=null) {
      ZAxisHeaderList zAxisHeaders = layoutTable.getZAxisHeaders();
      int startX = 142;
      int startY = 44;
      int width = 150;
      int height = 25;
      int wRight = 20;

      // Z軸のセレクトボックスが存在するか？
      if (zAxisComboBoxes != null) {
        // 存在する場合、一度クリアして再度、新しくセレクトボックスをつくる為にクリアする。
        int length = zAxisComboBoxes.length;
        for (int i = 0; i < length; i++) {
          // Old boxes are removed from the absolutely laid-out panel before the array is replaced;
          // without this, boxes for the previous table would stay on screen under the new ones.
          tablePanel.remove(zAxisComboBoxes[i]);
        }
      }
      if (zAxisHeaders.size() > 0) {
        zAxisEmpty = false;
        zAxisComboBoxes = new JComboBox[zAxisHeaders.size()];

        int size = zAxisHeaders.size();
        for (int i = 0; i < size; i++) {
          ZAxisHeader zAxisHeader = (ZAxisHeader)zAxisHeaders.get(i);
          JComboBox combobox = new JComboBox();
          zAxisComboBoxes[i] = combobox;
          combobox.setLocation(new Point(startX + (width + wRight) * i, startY));
          combobox.setSize(new Dimension(width, height));

          // Each box gets its own renderer bound to its header, because the indentation is looked
          // up by item index in that header's ordinate.
          combobox.setRenderer(new MyListCellRenderer(zAxisHeader));

          setupComboBox(combobox, zAxisHeader);

          // The listener is attached after the box is filled, so adding the items, which can
          // select the first one and fire an event, does not run the z-axis handler during setup.
          combobox.addActionListener(new TablelinkPreviewer_cmbZAxis_actionAdapter());
        }
      } else {
        // Z軸が存在しない時の処理
        zAxisEmpty = true;
        zAxisComboBoxes = new JComboBox[1];
        JComboBox combobox = new JComboBox();
        combobox.setLocation(new Point(startX, startY));
        combobox.setSize(new Dimension(width, height));
        combobox.addActionListener(new TablelinkPreviewer_cmbZAxis_actionAdapter());
        combobox.addItem("none");
        zAxisComboBoxes[0] = combobox;
      }
      // always re-add, so that a table without z axis also replaces the old combo boxes
      addZAxisComboBoxes();
    }
  }

  /**
   * Adds one item per ordinate cell, in ordinate order, so an item index equals the cell index
   * used by ZAxisHeader.select and by the renderer. A rollup cell shows its parent's label, and a
   * null or empty label becomes an empty item. An empty ordinate gets a single "none" item.
   */
  private void setupComboBox(JComboBox comboBox, ZAxisHeader zAxisHeader) {
    TableCellList cellList = zAxisHeader.getOrdinate();

    if (cellList.size() > 0) {
      int size = cellList.size();
      for (int i = 0; i < size; i++) {
        HeaderCell headerCell = (HeaderCell)cellList.get(i);
        String label = "";

        if (headerCell.isRollup()) {
          label = headerCell.getParent().getLabel();
        } else {
          label = headerCell.getLabel();
        }

        if (label != null && label.length() > 0) {
          comboBox.addItem(new ComboBoxString(label));
        } else {
          comboBox.addItem(new ComboBoxString(""));
        }
      }
    } else {
      comboBox.addItem(new ComboBoxString("none"));
    }
  }

  /**
   * Order matters: the old info rows are cleared first, getStyleSheet then rebuilds option and
   * layoutTable, and the focus is reset before the info table is filled from the focused cell of
   * the new grid.
   */
  private void updateTableViewerPane() throws Exception {
    clearTableInfo();
    TableStyleSheet styledSheet = getStyleSheet();
    gridCellPane.setStyledSheet(styledSheet);
    gridCellPane.adjustRowHeights();
    if (gridCellPane instanceof TableGridCellPane) {
      ((TableGridCellPane)gridCellPane).initFocus();
    }
    updateTableInfoTable();
  }

  // refreshes only the value cells, e.g. after a z-axis selection change
  private void updateTableValue() {
	  TableStyleSheet styleSheet = (TableStyleSheet)gridCellPane.getStyledSheet();
      styleSheet.updateValueCell();
      gridCellPane.update();
      gridCellPane.repaint();
  }
  
  /**
   * Chooses the information source from the type of the focused cell. Header cells list their own
   * aspects and filters on their axis. Value cells list table filters plus the aspects of their
   * row, column and selected z headers. With no focused cell, or a focused cell of any other type,
   * the table is left unchanged or cleared.
   */
  public void updateTableInfoTable() {
    CellPosition pos = gridCellPane.getFocusedCell();
    if(pos != null) {
      TableStyleSheet styledSheet = (TableStyleSheet)gridCellPane.getStyledSheet();
      GridCell gridCell = styledSheet.getCell(pos.getRow(), pos.getColumn());

      TableImpl rnTable = (TableImpl)styledSheet.getRNTable();
      
      String[] info = null;
      
      if(gridCell instanceof HeaderGridCell) {
        HeaderGridCell headerGridCell = (HeaderGridCell)gridCell;
        info = new String[]{"aspect type", "axis", "covered"};
        updateTableInfo(this.getArray(getInformation(headerGridCell.getCell(), rnTable.getTLTable(),
                headerGridCell.getAxisType(),
                rnTable.getTableInformation(),
                rnTable.getInformation())), info);
      } else if (gridCell instanceof ValueGridCell) {
        ValueGridCell valueGridCell = (ValueGridCell)gridCell;
        info = new String[]{"aspect type", "axis", "covered"};
        updateTableInfo(this.getArray(getInformation(valueGridCell.getValueCell(), rnTable.getTLTable(),
            rnTable.getTableInformation(),
            rnTable.getInformation())), info);
      }
    } else {
      this.clearTableInfo();
    }
  }
  
  /**
   * Turns the details into a three-column array in list order. A non-null tag is appended to the
   * covered text: covered "concept" with tag "A" becomes concept (ruleSet='A'). A null detail
   * leaves its row as three nulls, which shows as an empty row.
   */
  private String[][] getArray(List<InfoDetail> list){ 
    String[][] infoSheet = new String[list.size()][3];
     
    int size = list.size();
    for(int i=0; i<size; i++){
    	InfoDetail detailInfo = list.get(i);
    	if(detailInfo != null) {
    		String coveredValue = detailInfo.getCoverred();
    		String tag = detailInfo.getTag();
    		if(tag != null) {
    			coveredValue = coveredValue + " (" + "ruleSet='" + tag + "')";
    		}
    		infoSheet[i][0] = coveredValue;
    		infoSheet[i][1] = detailInfo.getDisposition();
    		infoSheet[i][2] = detailInfo.getValue();
    	}
    }
    
    return infoSheet;
    
  }
  
  /**
   * Rows are removed from the last index down so the remaining indexes stay valid while the model
   * shrinks. The rows live in the DefaultTableModel wrapped by the TableSorter, not in the sorter
   * itself. Nothing happens before getInfoTable has created the table.
   */
  private void updateTableInfo(String[][] infoSheet, String[] tableInfo) {
    if (infoTable != null) {
      DefaultTableModel defModel = (DefaultTableModel)((TableSorter)infoTable.getModel())
          .getTableModel();
      
      for(int i=defModel.getRowCount()-1;i>=0;i--) {
    	  defModel.removeRow(i);
      }

      int size = infoSheet.length;
      for (int i = 0; i < size; i++) {
        defModel.addRow(infoSheet[i]);
      }
      defModel.fireTableDataChanged();
      infoPane.repaint();
    }
  }

  // clear TableInfo
  private void clearTableInfo() {
	  // Same reverse-order removal as updateTableInfo, without adding rows; used when the table
	  // changes or no cell has focus.
	  if (infoTable != null) {
    DefaultTableModel defModel = (DefaultTableModel)((TableSorter)infoTable.getModel())
        .getTableModel();
    for(int i=defModel.getRowCount()-1;i>=0;i--) {
  	  defModel.removeRow(i);
    }
    defModel.fireTableDataChanged();
    infoPane.repaint();
	  }
  }
  
  /**
   * Header-cell variant: lists only this cell's own aspects, then only this cell's own filters,
   * all tagged with the given axis. Ancestors are not walked here, unlike
   * getInformationWithAncestor. A null cell gives an empty list.
   */
  private List<InfoDetail> getInformation(HeaderCell headerCell, TLTable rnTable, TLAxisType axisType, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
    List<InfoDetail> infoTable = new ArrayList<InfoDetail>();
    if(headerCell == null) {
      return infoTable;
    }
    // File the Information Table
    AspectDetailInformationList aspects = ((HeaderCellImpl)headerCell).getAspects();
    int size = aspects.size();
    for (int i = 0; i < size; i++) {
      infoTable.add(createInformationTable2(aspects.get(i), axisType, headerCell, rnTable, tableInfo, info));
    }

    // File All Filter Information Table
    GNLLinkObjectList filters = headerCell.getFilters();
    int size4 = filters.size();
    for (int i = 0; i < size4; i++) {
      infoTable.add(createFilterAxisInformationTable((FLFilter)filters.get(i), axisType));
    }
    return infoTable;
  }
  
  /**
   * Value-cell variant. Row order is: table-level filters (axis shown as "table"), then the column
   * header, then the row header, then one block per selected z header cell. Only the first cell of
   * each x and y header list is used; its ancestors are reached through
   * getInformationWithAncestor. Duplicates are dropped by addInfoList, so a detail appears once,
   * in its first position.
   */
  private List<InfoDetail> getInformation(ValueCell valueCell, TLTable rnTable, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
    List<InfoDetail> infoTable = new ArrayList<InfoDetail>();

    // File Table Filter Information
    GNLLinkObjectList filtersWithoutTableFilter = rnTable.getFilters();
    int size = filtersWithoutTableFilter.size();
    for (int i = 0; i < size; i++) {
      infoTable.add(createFilterAxisInformationTable(
          (FLFilter)filtersWithoutTableFilter.get(i), null));
    }
    // Axis Header Information
    TableCellList xHeaderCells = valueCell.getHeaderCells(HeaderType.COLUMN);
    TableCellList yHeaderCells = valueCell.getHeaderCells(HeaderType.ROW);
    TableCellList zHeaderCells = null;
    TableCellList allSelectedZHeaderCell = null;
    // A table without z axis makes the z lookup throw IndexOutOfBoundsException; zHeaderCells then
    // stays null and the z block below is skipped.
    try {
      zHeaderCells = valueCell.getHeaderCells(HeaderType.Z);
    } catch(IndexOutOfBoundsException e) {
      // table without z axis
    }
    HeaderCell xHeaderCell = null;
    if (xHeaderCells.size() > 0) {
      xHeaderCell = (HeaderCell)xHeaderCells.get(0);
    }
    HeaderCell yHeaderCell = null;
    if (yHeaderCells.size() > 0) {
      yHeaderCell = (HeaderCell)yHeaderCells.get(0);
    }
    
    //get all selected Tag
    String[] yAllTags = null;
    String[] xAllTags = null;
    if(yHeaderCell != null) {
      yAllTags = ((HeaderCellImpl)yHeaderCell).getAllSelectTags();
    }
    if(xHeaderCell != null) {
      xAllTags = ((HeaderCellImpl)xHeaderCell).getAllSelectTags();
    }
       
    if (xHeaderCell != null) {
      addInfoList(infoTable, xHeaderCell, TLAxisType.X, rnTable, yAllTags, tableInfo, info);
      addInfoList(infoTable, xHeaderCell, TLAxisType.X, rnTable, xAllTags, tableInfo, info);
    }
    if (yHeaderCell != null) {
      addInfoList(infoTable, yHeaderCell, TLAxisType.Y, rnTable, yAllTags, tableInfo, info);
      addInfoList(infoTable, yHeaderCell, TLAxisType.Y, rnTable, xAllTags, tableInfo, info);
    }
    if(zHeaderCells != null && zHeaderCells.size()>0) {
      // The z cells come from the current selection of the style sheet's table rather than from
      // the value cell, so the list follows the z-axis combo boxes.
      allSelectedZHeaderCell = ((TableStyleSheet) gridCellPane.getStyledSheet()).getRNTable()
          .getZAxisHeaders().getAllSelectedZHeaderCell();
      int size3 = allSelectedZHeaderCell.size();
      for (int i = 0; i < size3; i++) {
        HeaderCell zHeaderCell = null;
        if(allSelectedZHeaderCell.size()!=0){
           zHeaderCell = (HeaderCell)allSelectedZHeaderCell.get(i);
        }
        if (zHeaderCell != null) {
          String[] zAllTags = ((HeaderCellImpl)zHeaderCell).getAllSelectTags();
          if (xHeaderCell != null) {
            addInfoList(infoTable, xHeaderCell, TLAxisType.X, rnTable, zAllTags, tableInfo, info);
          }
          if (yHeaderCell != null) {
            addInfoList(infoTable, yHeaderCell, TLAxisType.Y, rnTable, zAllTags, tableInfo, info);
          }
          addInfoList(infoTable, zHeaderCell, TLAxisType.Z, rnTable, zAllTags, tableInfo, info);
          addInfoList(infoTable, zHeaderCell, TLAxisType.Z, rnTable, yAllTags, tableInfo, info);
          addInfoList(infoTable, zHeaderCell, TLAxisType.Z, rnTable, xAllTags, tableInfo, info);
        }
      }
    }    
    
    return infoTable;
  }
  
  /**
   * Adds the details of the header cell and its ancestors that are not yet in the list.
   * @param infoList
   */
  private void addInfoList(List<InfoDetail> infoList, HeaderCell headerCell, TLAxisType type, TLTable rnTable, String[] allTags, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
    List<InfoDetail> tempList = this.getInformationWithAncestor(headerCell, type, rnTable, allTags, tableInfo, info);
    int size = tempList.size();
    for(int i=0; i<size; i++) {
      InfoDetail detail = tempList.get(i);
      if(!hasInfoDetails(infoList, detail)) {
        infoList.add(detail);
      }
    }
    
  }
  
  /**
   * @param infoList
   * @param detail
   * @return true if an equal detail is already in the list
   */
  private boolean hasInfoDetails(List<InfoDetail> infoList, InfoDetail detail) {
    boolean ret = false;
    
    int size = infoList.size();
    for(int i=0; i<size; i++) {
      InfoDetail temp = infoList.get(i);
      String str1_0 = temp.getCoverred();
      String str2_0 = temp.getDisposition();
      String str3_0 = temp.getTag();
      String str4_0 = temp.getValue();
      String str1_1 = detail.getCoverred();
      String str2_1 = detail.getDisposition();
      String str3_1 = detail.getTag();
      String str4_1 = detail.getValue();
      boolean flag1 = (str1_0 == null && str1_1 == null) ? true : (str1_0 != null && str1_1 != null) ? str1_0.equals(str1_1) : false;
      boolean flag2 = (str2_0 == null && str2_1 == null) ? true : (str2_0 != null && str2_1 != null) ? str2_0.equals(str2_1) : false;
      boolean flag3 = (str3_0 == null && str3_1 == null) ? true : (str3_0 != null && str3_1 != null) ? str3_0.equals(str3_1) : false;
      boolean flag4 = (str4_0 == null && str4_1 == null) ? true : (str4_0 != null && str4_1 != null) ? str4_0.equals(str4_1) : false;
      if(flag1 && flag2 && flag3 && flag4) {
        ret = true;
        break;
      }
    }
    return ret;
  }
  
  /**
   * @param headerCell
   * @param axisType
   * @param rnTable
   * @param allTags Rule Set Tags
   * @param tableInfo
   * @param info
   * @return List<InfoDetail>
   */
  private List<InfoDetail> getInformationWithAncestor(HeaderCell headerCell, TLAxisType axisType, TLTable rnTable, String[] allTags, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
    AspectDetailInformationList aspects = ((HeaderCellImpl)headerCell).getAllAspects(allTags);
    List<InfoDetail> infoTable = new ArrayList<InfoDetail>();
    int size1 = aspects.size();
    for (int i=0; i<size1; i++) {
      infoTable.add(createInformationTable2(aspects.get(i), axisType, headerCell, rnTable, tableInfo, info));
    }

    GNLLinkObjectList filtersWithoutTableFilter = getFiltersWithoutTableFilter(headerCell, null);
    int size2 = filtersWithoutTableFilter.size();
    for (int i = 0; i < size2; i++) {
      infoTable.add(createFilterAxisInformationTable(
          (FLFilter)filtersWithoutTableFilter.get(i), axisType));
    }
    return infoTable;
  }

  /**
   * Collects the filters of the header cell and its ancestors.
   * @param ancestorHeaderCell
   * @param list
   */
  private GNLLinkObjectList getFiltersWithoutTableFilter(HeaderCell ancestorHeaderCell, GNLLinkObjectListImpl list) {
    if(list == null) {
      list = new GNLLinkObjectListImpl();
    }
    
    HeaderCell parentHeaderCell = ancestorHeaderCell.getParent();
    if(parentHeaderCell != null) {
      getFiltersWithoutTableFilter(parentHeaderCell, list);
    }
    
    GNLLinkObjectList gnlObjectList = ancestorHeaderCell.getFilters();
    int size = gnlObjectList.size();
    for(int i=0; i<size; i++) {
      GNLLinkObject obj = gnlObjectList.get(i);
      if(!list.contains(obj)) {
        list.add(obj);
      }
    }
    
    return list;
  }
  
      /**
       * @param information
       * @param axisType
       * @param headerCell
       * @param rnTable
       * @param tableInfo
       * @param info
       * @return
       */
      private InfoDetail createInformationTable2(AspectDetailInformation information,
           TLAxisType axisType,HeaderCell headerCell, TLTable rnTable,LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
        InfoDetail infoDetail = null;
        String p5 = "";
        if(axisType.equals(TLAxisType.X)){
          p5 = "x";
        }else if(axisType.equals(TLAxisType.Y)){
          p5 = "y";
        }else if(axisType.equals(TLAxisType.Z)){
          p5 = "z";
        }
        String tag = information.getRuleSetTag();
        
        if (information.getAspectSourceType() == AspectSourceType.CONCEPT){
          ElementDecl decl = (ElementDecl)information.getAspectSource();
          infoDetail = new InfoDetail("concept",p5,getInfoTableElementDeclValue(decl),tag);
        }else if (information.getAspectSourceType() == AspectSourceType.MEMBER){ 
          DomainMember member = (DomainMember)information.getAspectSource();
          ElementDecl memberDecl = member.getElementDecl();

          infoDetail = new InfoDetail("member",p5,getInfoTableElementDeclValue(memberDecl),tag);
        } else if (information.getAspectSourceType() == AspectSourceType.DIMENSION){ 
          // For a dimension source, the covered text carries the dimension's label (or its
          // {namespace}name form without an editor view), and the value is the text content of the
          // member element.
          DomainMemberElement domainMemberElement = (DomainMemberElement)information.getAspectSource();
          
          ElementDecl dimElementDecl = domainMemberElement.getDimensionItemDecl();
          String dimNamespace = dimElementDecl.getNamespace();
          String dimName = dimElementDecl.getName();
          
          // get Dimension Concept Label
          ElementDecl elementDecl = null;
          String dimLabel = "";
          if(editorView != null) {
            dimLabel = editorView.getLabelString(dimElementDecl);
          } else {
            dimLabel = "{" + dimNamespace + "}" + dimName;
          }
          
          // Member
          Element memberElement = domainMemberElement.getElement();
          String memberLabel = XMLUtils.getString(memberElement);
          infoDetail = new InfoDetail("dimension:" + dimLabel, p5, memberLabel, tag);
        } else if (information.getAspectSourceType() == AspectSourceType.TUPLE){
          // tupleの場合
          Tuple tuple = (Tuple)information.getAspectSource();
          ElementDecl tupleElementDecl = tuple.getElementDecl();
          String tupleLabel = "";
          if(editorView != null) {
            tupleLabel = editorView.getLabelString(tupleElementDecl);
          } else {
            tupleLabel = "{" + tupleElementDecl.getNamespace() + "} " + tupleElementDecl.getName();
          }
          // A tuple without id is shown with the literal id "null" so the bracketed form keeps its
          // shape.
          String tupleId = tuple.getId();
          if(tupleId == null) {
            tupleId = "null";
          }
          String tupleValue = tupleLabel + " [id = \"" + tupleId + "\"]";
          
          infoDetail = new InfoDetail("tuple location", p5, tupleValue, tag);
        } else if ((information.getAspectSource() instanceof FLAspect)) {
          FLAspect aspect = (FLAspect)information.getAspectSource();
          // The rule type numbers follow the inline notes: 0 concept, 5 dimension, 1 entity
          // identifier, 3 occ, 2 period, 4 unit. A dimension rule is explicit when its dimension
          // type is 0 and typed otherwise.
          if (aspect.getAspectRuleType() == 0) { // concept
            infoDetail = new InfoDetail("concept",p5,getInfoTableConceptValue((FLAspectConcept)aspect,information.getAxis(),rnTable, tableInfo, info),tag);
          } else if (aspect.getAspectRuleType() == 5) { // dimension
            FLAspectDimension aspectDimension = (FLAspectDimension) aspect;
            if (aspectDimension.getDimensionType() == 0) { // explicit dimension
              String value = getInfoTableExplicitDimensionValue((FLAspectExplicitDimension)aspect,information.getAxis(),rnTable, tableInfo, info);
              if (value != null) {
                infoDetail = new InfoDetail("explicit dimension: " + getInfoTableExplicitDimensionHeader((FLAspectExplicitDimension)aspectDimension), p5,value,tag);
              }
            } else { // typed dimension
              String value = getInfoTableTypedDimensionValue((FLAspectTypedDimension)aspect);
              if (value != null) {
                infoDetail = new InfoDetail("typed dimension: " + getInfoTableTypedDimensionHeader((FLAspectTypedDimension)aspectDimension), p5,value,tag);
              }
            }
          } else if (aspect.getAspectRuleType() == 1) { // entity identifier
            infoDetail = new InfoDetail("entity identifier",p5,getInfoTableEntityIdentifierValue((FLAspectEntityIdentifier)aspect),tag);
          } else if (aspect.getAspectRuleType() == 3) { // occ
            FLAspectOcc aspectOcc = (FLAspectOcc)aspect;
            infoDetail = new InfoDetail(getInfoTableOccHeader(aspectOcc),p5,getInfoTableOccValue(aspectOcc),tag);
          } else if (aspect.getAspectRuleType() == 2){ // period
            infoDetail = new InfoDetail("period",p5,getInfoTablePeriodValue((FLAspectPeriod)aspect),tag);
          } else if (aspect.getAspectRuleType() == 4){ // unit
            FLAspectUnit aspectUnit = (FLAspectUnit)aspect;
            infoDetail = new InfoDetail("unit: " + getInfoTableUnitHeader(aspectUnit),p5,getInfoTableUnitValue(aspectUnit),tag);
          }  
          
        }else if (information.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_CONCEPT)){
          ElementDecl decl = (ElementDecl)information.getAspectSource();
          infoDetail = new InfoDetail("concept",p5,getInfoTableElementDeclValue(decl),tag);
        }else if (information.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)){ 
          Identifier entityIdentifier = (Identifier)information.getAspectSource();
          String schema = entityIdentifier.getScheme();
          String value = entityIdentifier.getValue();
          String str = "schema=" + schema + ", value=" + value;
          infoDetail = new InfoDetail("entity identifier", p5, str, tag);
        }else if (information.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_PERIOD)){ 
          Period period = (Period)information.getAspectSource();
          String value = "";
          // Period type 3 is formatted as start-end and type 1 as a single instant, both with the
          // yyyy/MM/dd pattern. Any other type is shown as forever.
          if(3 == period.getPeriodType()){ // duration
              Duration duration = (Duration)period;
              Date start = duration.getStartDateAsDateObject();
              Date end = duration.getEndDateAsDateObject();
              SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
              String sStart = df.format(start);
              String sEnd = df.format(end);
              value = sStart + "-" + sEnd;
            }else if(1 == period.getPeriodType()){ // instant
              Instant instant = (Instant)period;
              Date date = instant.getDateAsDateObject();
              SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
              value = df.format(date);
            }else{
              value = "forever";
            }
            infoDetail = new InfoDetail("period", p5, value, tag ); 
          }else if (information.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_UNIT)){
            Unit unit = (Unit)information.getAspectSource();
            String strMeasureLNs = "";
            // Measure prefixes are resolved against the instance in the layout model information,
            // so info must carry a dimensional instance for unit aspect nodes.
            DimensionalInstance dimIns = info.getDimIns();
            //Multiply
            String value = "";
            // Unit type 1 is read as a multiply unit; every other type is cast to a divide unit
            // and shown as numerator / denominator.
            if(unit.getUnitType() == 1){
              Multiply multiply = (Multiply)unit;
              MeasureList numeratorMeasures = multiply.getMeasures();     
              String numLN = strMeasureLNs + this.getMeasureLabel(numeratorMeasures, dimIns.getInstance());
              value = numLN;
            }
          //Divide
            else{
              Divide divide = (Divide)unit;
              MeasureList numeratorMeasures = divide.getNumeratorMeasures();     
              MeasureList denominatorMeasures = divide.getDenominatorMeasures();    
              String numLN = strMeasureLNs + this.getMeasureLabel(numeratorMeasures, dimIns.getInstance());
              String denLN = strMeasureLNs + this.getMeasureLabel(denominatorMeasures, dimIns.getInstance());

              value = numLN + " / " + denLN;
            }
            infoDetail = new InfoDetail("unit: ", p5, value, tag);  
          }else if (information.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)){
            // The header names the dimension from the aspect node's dimension item. A null member
            // declaration falls back to that dimension's default member.
            ElementDecl elementDecl = (ElementDecl)information.getAspectSource();
            String label = getAspectNodeDimensionHeaderLabel(information.getAspectNodeDimensionItem());
            String value = getAspectNodeExplicitDimensionValueLabel(elementDecl, information.getAspectNodeDimensionItem());
            if (value != null) {
              // explicitdimension
              infoDetail = new InfoDetail("explicit dimension: " + label, p5, value, tag);
            }
            
            
          } else if (information.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
            Element element = (Element)information.getAspectSource();
            String label = getAspectNodeDimensionHeaderLabel(information.getAspectNodeDimensionItem());
            String value = getAspectNodeTypedDimensionValueLabel(element, information.getAspectNodeDimensionItem());
            if (value != null) {
              // typeddimension
              infoDetail = new InfoDetail("typed dimension: " + label, p5, value, tag);
            }
          }
          return infoDetail;
      }
      
      /**
       * @param m measures
       * @param instance instance used to resolve the prefixes
       * @return
       */
      private String getMeasureLabel(MeasureList m, Instance instance){
          String s = "";
            int size = m.size();
            for(int i=0; i<size; i++){
              Measure measure = m.get(i);
              String url = measure.getNamespaceURI();
              String ln = measure.getLocalName();
              String prefix = instance.getNamespacePrefix(url);
              s = s + prefix + ":" + ln;
              if(i<size-1){
                s = s + " * ";
              }
            }
            return s;
        }

  
  /**
  * @param filter Filter
  * @return InfoDetail
  */

  private InfoDetail createFilterAxisInformationTable(FLFilter filter, TLAxisType axisType) {
    short filterType = filter.getFilterType();
    InfoDetail infoDetail = null;
    
    String p5 ="";
    if(axisType == null) {
      p5 = "table";
    }else if(axisType.equals(TLAxisType.X)){
      p5 = "x";
    }else if(axisType.equals(TLAxisType.Y)){
      p5 = "y";
    }else if(axisType.equals(TLAxisType.Z)){
      p5 = "z";
    }
    
    String detail = com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString(((FLFilterImpl)filter).getXWandResourceAnchor()
        .getResourceAsElement());
    
    if (filterType == 12) { // Aspect Cover
      infoDetail = new InfoDetail("aspect cover filter",p5, detail,null);
    } else if (filterType == 0) { // Boolean
      if (((FLBooleanFilter)filter).getBooleanFilterType() == 0) {
        infoDetail = new InfoDetail("boolean and filter",p5, detail,null); 
      } else {
        infoDetail = new InfoDetail("boolean or filter",p5, detail,null);
      }
    } else if (filterType == 1) { // Concept
      short conceptFilterType = ((FLConceptFilter)filter).getConceptFilterType();
      if (conceptFilterType == 2) {
        infoDetail = new InfoDetail("concept balance filter",p5, detail,null);
      } else if (conceptFilterType == 3) {
        infoDetail = new InfoDetail("concept custom-attribute filter",p5, detail,null);
      } else if (conceptFilterType == 4) {
        infoDetail = new InfoDetail("concept data-type filter",p5, detail,null);
      } else if (conceptFilterType == 0) {
        infoDetail = new InfoDetail("concept name filter",p5, detail,null);
      } else if (conceptFilterType == 1) {
        infoDetail = new InfoDetail("concept period-type filter",p5, detail,null);
      } else if (conceptFilterType == 5) {
        infoDetail = new InfoDetail("concept substitution-group filter",p5, detail,null);
      }
    } else if (filterType == 13) { // Concept Relation
      infoDetail = new InfoDetail("concept relation filter",p5, detail,null);
    } else if (filterType == 2) { // Dimension
      if (((FLDimensionFilter)filter).getDimensionFilterType() == 0) {
        infoDetail = new InfoDetail("explicit dimension filter",p5, detail,null);
      } else {
        infoDetail = new InfoDetail("typed dimension filter",p5, detail,null);
      }
    } else if (filterType == 3) { // Entity
      FLEntityFilter entityFilter = (FLEntityFilter)filter;
      if (entityFilter.getEntityFilterType() == 0) {
        infoDetail = new InfoDetail("entity identifier filter",p5, detail,null);
      } else if (entityFilter.getEntityFilterType() == 4) {
        infoDetail = new InfoDetail("regular-expression entity-identifier filter",p5, detail,null);
      } else if (entityFilter.getEntityFilterType() == 2) {
        infoDetail = new InfoDetail("regular-expression entity-scheme filter",p5, detail,null);
      } else if (entityFilter.getEntityFilterType() == 3) {
        infoDetail = new InfoDetail("specific entity-identifier filter",p5, detail,null);
      } else if (entityFilter.getEntityFilterType() == 1) {
        infoDetail = new InfoDetail("specific entity-scheme filter",p5, detail,null);
      }
    } else if (filterType == 4) { // General
      infoDetail = new InfoDetail("general filter",p5, detail,null);
    } else if (filterType == 5) { // Match
      FLMatchFilter matchFilter = (FLMatchFilter)filter;
      if (matchFilter.getMatchFilterType() == 0) {
        infoDetail = new InfoDetail("concept matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 1) {
        infoDetail = new InfoDetail("location matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 2) {
        infoDetail = new InfoDetail("unit matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 3) {
        infoDetail = new InfoDetail("entity-identifier matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 4) {   
        infoDetail = new InfoDetail("period matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 5) { 
        infoDetail = new InfoDetail("dimension matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 6) { 
        infoDetail = new InfoDetail("complete-segment matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 7) {  
        infoDetail = new InfoDetail(" non-xdt-segment matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 8) {   
        infoDetail = new InfoDetail("complete-scenario matching filter",p5, detail,null);
      } else if (matchFilter.getMatchFilterType() == 9) {   
        infoDetail = new InfoDetail("non-xtd-scenario matching filter",p5, detail,null);
      }
    } else if (filterType == 6) { // Period
      FLPeriodFilter periodFilter = (FLPeriodFilter)filter;
      if (periodFilter.getPeriodFilterType() == 2) {
        infoDetail = new InfoDetail("period start filter",p5, detail,null);
      } else if (periodFilter.getPeriodFilterType() == 3) {
        infoDetail = new InfoDetail("period end filter",p5, detail,null);
      } else if (periodFilter.getPeriodFilterType() == 4) {
        infoDetail = new InfoDetail("period instant filter",p5, detail,null);
      } else if (periodFilter.getPeriodFilterType() == 1) {
        infoDetail = new InfoDetail("forever filter",p5, detail,null);
      } else if (periodFilter.getPeriodFilterType() == 5) {
        infoDetail = new InfoDetail("instant-duration filter",p5, detail,null);
      } else {
        infoDetail = new InfoDetail("period filter",p5, detail,null);
      }
    } else if (filterType == 7) { // Relative
      infoDetail = new InfoDetail("relative filter",p5, detail,null);
    } else if (filterType == 8) { // Segment/Scenario
      if (((FLSSFilter)filter).getSegmentScenarioFilterType() == 1) {
        infoDetail = new InfoDetail("scenario filter",p5, detail,null);
      } else { // SEGMENT
        infoDetail = new InfoDetail("segment filter",p5, detail,null);
      }
    } else if (filterType == 9) { // Tuple
      FLTupleFilter tupleFilter = (FLTupleFilter)filter;
      if (tupleFilter.getTupleFilterType() == 0) {
        infoDetail = new InfoDetail("parent filter",p5, detail,null);
      } else if (tupleFilter.getTupleFilterType() == 1) {
        infoDetail = new InfoDetail("ancestor filter",p5, detail,null);
      } else if (tupleFilter.getTupleFilterType() == 2) {
        infoDetail = new InfoDetail("sibling filter",p5, detail,null);
      } else if (tupleFilter.getTupleFilterType() == 3) {
        infoDetail = new InfoDetail("location filter",p5, detail,null);
      }
    } else if (filterType == 10) { // Unit
      if (((FLUnitFilter)filter).getUnitFilterType() == 0) {
        infoDetail = new InfoDetail("single-measure unit filter",p5, detail,null);     
      } else {
        infoDetail = new InfoDetail("general unit filter",p5, detail,null);     
      }
    } else if (filterType == 11) { // Value
      if (((FLValueFilter)filter).getValueFilterType() == 0) {
        infoDetail = new InfoDetail("nil filter",p5, detail,null);             
      } else {
        infoDetail = new InfoDetail("precision filter",p5, detail,null);             
      }
    } 

    return infoDetail;
  }
  
  /**
   * Uses the editor view's label for the declaration when one is set, otherwise "{namespace} name"
   * with a space. A null declaration gives an empty string.
   */
  private String getInfoTableElementDeclValue(ElementDecl decl) {
    String value = "";
    if (decl != null) {
      String className = decl.getName();
      String namespace = decl.getNamespace();
        String dimLabel = "";
        if(editorView != null) {
          dimLabel = editorView.getLabelString(decl);  
        } else {
          dimLabel = "{" + namespace + "} " + className;
        }
        value = dimLabel;
    } else { 
      value = "";
    }
    return value;
    
  }

  /**
   * Resolves the concept rule's QName information against the taxonomy set, using the node, table
   * and layout information for context, and then labels the resolved declaration. An unresolved
   * QName therefore shows as an empty string.
   */
  private String getInfoTableConceptValue(FLAspectConcept conceptFilter,TLDefinitionNode node,TLTable rnTable,LayoutModelTableInformation tableInfo,LayoutModelInformation info) {
    
    FLQNameInfo conceptQNameInfo = conceptFilter.getQNameInfo();
    TaxonomySet taxonomySet = dimTax.getTaxonomySet();
    ElementDecl sourceDecl = RNTableUtils.resolvedQNameInfo(taxonomySet, conceptQNameInfo, node,rnTable,tableInfo,info);
    String value = getInfoTableElementDeclValue(sourceDecl);
    return value;
  }

  /**
   * Shows the shape of the unit rule rather than its measures. Example: two multiply rules and one
   * divide rule give (m*m) / (d). With no rules at all, the empty-label message is returned. With
   * only divide rules, the multiply part becomes the not-specified message followed by / (d).
   */
  private String getInfoTableUnitHeader (FLAspectUnit unit) {
    FLUnitRuleList ml = unit.getMultiplyByList();
    FLUnitRuleList dl = unit.getDivideByList();
    if(ml.size()==0 && dl.size()==0) {
          return MessageCreator.createMessage("tableviewer.te.labelEmptyString");
    }
    String header = "";
    String m = createUnitHeader(ml, (short)1);
    header = m;
    if(dl.size()>0)  {
      header += " / " + createUnitHeader(dl, (short)0);
    }
    return header;
  }
  
  /**
   * Same layout as getInfoTableUnitHeader, but with each rule's measure text. Example: multiply
   * rules with measures a and b and no divide rules give (a*b).
   */
  private String getInfoTableUnitValue (FLAspectUnit unit) {
    FLUnitRuleList ml = unit.getMultiplyByList();
    FLUnitRuleList dl = unit.getDivideByList();
    if(ml.size()==0 && dl.size()==0) {
          return MessageCreator.createMessage("tableviewer.te.labelEmptyString");
    }
    String value = "";
    String m = createUnitValue(ml, (short)1);
    value = m;
    if(dl.size()>0)  {
      value += " / " + createUnitValue(dl, (short)0);
    }
    return value;
  }
  
  // measure: 1 = multiply, otherwise divide
  private String createUnitHeader(FLUnitRuleList rule,short measure) {
    String measureString = "";
    int size = rule.size();
    for(int i=0; i<size; i++) {
      if(i==0) {
        measureString += "(";
      }
      if(measure == 1) {
        measureString += "m";
      } else {
        measureString += "d";
      }
      if(i<size-1) {
        measureString += "*"; 
      } else {
        measureString += ")";
      }
    }
    if(measureString.length()==0) {
      measureString = MessageCreator.createMessage("tableviewer.te.errNonSpecifiedValue");
    }
    return measureString;
  }
  
  /**
   * Casts every rule to the multiply or divide rule type chosen by the flag, so the list must hold
   * only rules of that kind. An empty list yields the not-specified message.
   */
  private String createUnitValue(FLUnitRuleList rule,short measure) {
    String measureString = "";
    int size = rule.size();
    for(int i=0; i<size; i++) {
      FLUnitRule punit = rule.get(i);
      if(i==0) {
        measureString += "(";
      }
      if(measure == 1) {
        FLUnitRuleMultiply multMeasure = (FLUnitRuleMultiply)punit;
        measureString += multMeasure.getMeasure();
      } else {
        FLUnitRuleDivide divideMeasure = (FLUnitRuleDivide)punit;
        measureString += divideMeasure.getMeasure();
      }
      if(i<size-1) {
        measureString += "*"; 
      } else {
        measureString += ")";
      }
    }
    if(measureString.length()==0) {
      measureString = MessageCreator.createMessage("tableviewer.te.errNonSpecifiedValue");
    }
    return measureString;
  }
  
  /**
   * Returns the not-specified message when no value is given, even if a scheme is. Otherwise it
   * gives the scheme when set, then the value. Example: scheme s and value v produce scheme="s",
   * value="v".
   */
  private String getInfoTableEntityIdentifierValue(FLAspectEntityIdentifier filter) {
    if (!filter.isValueSpecified()) {
      return MessageCreator.createMessage("tableviewer.te.errNonSpecifiedValue");
    }
    String val ="";
    if(filter.isSchemeSpecified()) {
      val += "scheme=\"" + filter.getScheme() +"\"";
    } 
    if(filter.isValueSpecified()) {
      if(val.length() > 0) {
        val += ", ";
      }
      val += "value=\"" + filter.getValue() + "\"";
    }
    return val;
  }
  
  /**
   * Occ rule type 2 is labelled occEmpty, type 0 occFragments and any other type occXpath, each
   * followed by the occ the rule targets.
   */
  private String getInfoTableOccHeader(FLAspectOcc filter) {
    if(filter.getOccRuleType() == 2) { // empty
      return "occEmpty: " + filter.getOcc();
    } else if(filter.getOccRuleType() == 0){ // fragments
      return "occFragments: " + filter.getOcc();
    } else {
      return "occXpath: " + filter.getOcc();
    }
  }
  
  /**
   * Fragment rules show their child nodes serialized and concatenated in document order. XPath
   * rules show the select expression, and empty rules show the empty-label message.
   */
  private String getInfoTableOccValue(FLAspectOcc filter) {
    if(filter.getOccRuleType() == 2) { // empty
      return MessageCreator.createMessage("tableviewer.te.labelEmptyString");
    } else if (filter.getOccRuleType() == 0){ // fragments
      FLAspectOccFragments occFragments = (FLAspectOccFragments) filter;
      NodeList childNodes = occFragments.getChildElements().getChildNodes();
      int length = childNodes.getLength();
      String val = "";
      for(int i=0; i<length; i++) {
        Node node = childNodes.item(i);
        String childNode = com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString(node);
        val += childNode;
      }
      return val;
    } else { // xpath
      FLAspectOccXpath occXpath = (FLAspectOccXpath) filter;
      return occXpath.getSelect();
    }
  }
  
  /**
   * @param filter
   * @return
   */
  private String getInfoTablePeriodValue(FLAspectPeriod filter) {
    FLPeriodRule periodRule = filter.getPeriodRule();
    if(periodRule == null) {
      return MessageCreator.createMessage("tableviewer.te.errNonSpecifiedValue");
    } else if (periodRule.getPeriodRuleType() == 1) { // Forever
      return "forever";
    } else if (periodRule.getPeriodRuleType() == 2) { // Instant
      FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant)periodRule;
      String ins = "instant: ";
      if(periodRuleInstant.isValueSpecified()) {
        ins += periodRuleInstant.getValue();
      } else {
        ins += MessageCreator.createMessage("tableviewer.te.errNonSpecifiedValue");
      }
      return ins;
    } else { // Duration
      FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration)periodRule;
      String dur = "duration: ";
      if(!periodRuleDuration.isStartSpecified() && !periodRuleDuration.isEndSpecified()) {
        dur += MessageCreator.createMessage("tableviewer.te.errNonSpecifiedValue");
        return dur;
      } else {
        String ds = "";
        if(periodRuleDuration.isStartSpecified()) {
          ds+= MessageCreator.createMessage("tableviewer.te.labelStart") + "=\"" + periodRuleDuration.getStart() + "\"";
        } 
        if(periodRuleDuration.isEndSpecified()) {
          if(ds.length() > 0) {
            ds += ", ";
          }
          ds+= MessageCreator.createMessage("tableviewer.te.labelEnd") + "=\"" + periodRuleDuration.getEnd() + "\"";
        }
        dur += ds;
        return dur;
      }
    }
  }
  
  /**
   * Resolves the dimension QName in the taxonomy set and labels it. Without an editor view the raw
   * namespace and local name are used, so this works even if resolution fails.
   */
  private String getInfoTableExplicitDimensionHeader(FLAspectExplicitDimension filter) {
    QName dimensionQName = filter.getDimension();
    String namespaceURI = dimensionQName.getNamespaceURI();
    String localName = dimensionQName.getLocalName();
    TaxonomySet taxonomySet = dimTax.getTaxonomySet();
    ElementDecl dimensionDecl = TableUtils.resolvedElementDecl(taxonomySet, namespaceURI, localName);

    
    return getDeclString(dimensionDecl, namespaceURI, localName);
  }
  
  /**
   * Typed-dimension counterpart of the explicit header. A rule without a dimension QName gives
   * null, which is then concatenated into the covered text as "null".
   */
  private String getInfoTableTypedDimensionHeader(FLAspectTypedDimension filter) {
    QName dimensionQName = filter.getDimension();
    if(dimensionQName != null) {
      String namespaceURI = dimensionQName.getNamespaceURI();
      String localName = dimensionQName.getLocalName();
      TaxonomySet taxonomySet = dimTax.getTaxonomySet();
      ElementDecl dimensionDecl = TableUtils.resolvedElementDecl(taxonomySet, namespaceURI, localName);
      
      return getDeclString(dimensionDecl, namespaceURI, localName);
    } else {
      return null;
    }
  }

  /**
   * Editor view label when available, otherwise "{namespace}localName" without a space. This
   * differs from the "{namespace} name" form used by getInfoTableElementDeclValue.
   */
  private String getDeclString(ElementDecl dimensionDecl, String namespaceURI, String localName) {
    String dimensionLabel = "";
    if(editorView != null) {
      dimensionLabel = editorView.getLabelString(dimensionDecl);
    } else {
      dimensionLabel = "{" + namespaceURI +  "}" + localName;     
    }
    return dimensionLabel;
  }
  
  /**
   * Returns an empty string when the aspect node has no dimension item.
   */
  private String getAspectNodeDimensionHeaderLabel(DimensionItem dimension) {
    String strLabel = "";
    if(dimension != null) {
      ElementDecl dimensionDecl = dimension.getElementDecl();
      strLabel = getDeclString(dimensionDecl, dimensionDecl.getNamespace(), dimensionDecl.getName());
    }
    return strLabel;
  }

  /**
   * A null member means the dimension's default member is shown, and that only for explicit
   * dimension items. A null member on any other item type gives an empty string.
   */
  private String getAspectNodeExplicitDimensionValueLabel(ElementDecl memberElement, DimensionItem dimension ) {
    String strLabel = "";
    if(memberElement == null){
      if(dimension != null && dimension.getType().equals(DimensionItemType.EXPLICIT)){
        ExplicitDimensionItem exDItem = (ExplicitDimensionItem) dimension;
        ElementDecl domainMemberDecl = exDItem.getDefaultDomainMemberDecl();
        strLabel = getDeclString(domainMemberDecl, domainMemberDecl.getNamespace(), domainMemberDecl.getName());
      }
    } else {
      strLabel = getDeclString(memberElement, memberElement.getNamespace(), memberElement.getName());
    }
    return strLabel;
  }
  
  /**
   * Iterates every element but keeps only the text of the last one. An empty list returns an empty
   * string.
   */
  private String getAspectNodeTypedDimensionValueLabel(List<Element> elementList, DimensionItem dimension ) {
    String str = "";
    int size = elementList.size();
    for(int i=0; i<size; i++) {
       Element ele = (Element)elementList.get(i);
       str = com.belnonex.xml.xbrl.util.xml.XMLUtils.getString(ele);
    }
    return str;
  }
  
  /**
   * Shows the text content of the typed dimension's element; the dimension item is not consulted.
   */
  private String getAspectNodeTypedDimensionValueLabel(Element ele, DimensionItem dimension ) {
    String str = com.belnonex.xml.xbrl.util.xml.XMLUtils.getString(ele);
    return str;
  }
  
  /**
   * Returns the label of the member of the rule, or of the default member of the dimension.
   * @param filter
   * @param node
   * @param rnTable
   * @param tableInfo
   * @param info
   * @return
   */
  private String getInfoTableExplicitDimensionValue(FLAspectExplicitDimension filter,TLDefinitionNode node,TLTable rnTable,LayoutModelTableInformation tableInfo,LayoutModelInformation info) {
    FLAspectExplicitDimension dimFilter = (FLAspectExplicitDimension)filter;
    QName dimension = dimFilter.getDimension();
    FLExplicitDimensionRule dimensionRule = dimFilter.getDimensionRule();       
    String value = "";
    if (dimensionRule == null || dimensionRule.getDimensionRuleType() != 0) {
      TaxonomySet taxonomySet = dimTax.getTaxonomySet();
      ElementDecl elementDecl = TableUtils.resolvedElementDecl(taxonomySet
          , dimension.getNamespaceURI(), dimension.getLocalName());
      ExplicitDimensionItem dimItem = (ExplicitDimensionItem ) dimTax.getDimensionItemSet().getExplicitDimensionItem(
          null, elementDecl);
      ElementDecl memDecl = dimItem.getDefaultDomainMemberDecl();
      
      if(editorView != null) {
        value = editorView.getLabelString(memDecl);
      } else {
        value = "{" + memDecl.getNamespace() + "} " + memDecl.getName();
      }
    } else {
      FLExplicitDimensionRuleMember memberRule = (FLExplicitDimensionRuleMember)dimensionRule;
      FLQNameInfo memberQnameInfo = memberRule.getQNameInfo();
      TaxonomySet taxonomySet = dimTax.getTaxonomySet();
      ElementDecl memberElementDecl = RNTableUtils.resolvedQNameInfo(taxonomySet, memberQnameInfo, node,rnTable,tableInfo,info); 
      if (memberElementDecl != null) { 
        if(editorView != null) {
          value += editorView.getLabelString(memberElementDecl);
        } else {
          value += "{" + memberElementDecl.getNamespace() + "} " + memberElementDecl.getName();
        }
      }
    }
    return value;
  }

  
  /**
   * An omitted rule (type 2) or a missing rule gives an empty string. A value rule (type 1)
   * concatenates its serialized child nodes, and any other type is read as an XPath rule and
   * returns its expression text.
   */
  private String getInfoTableTypedDimensionValue(FLAspectTypedDimension filter) {
    String value = "";
    
    FLTypedDimensionRule dimensionRule = filter.getDimensionRule();
    if(dimensionRule == null || dimensionRule.getDimensionRuleType() == 2) { // omitted
      return value;
    } else if(dimensionRule.getDimensionRuleType() == 1) { // value
      FLTypedDimensionRuleValue typedDimensionRuleValue = (FLTypedDimensionRuleValue)dimensionRule;
      NodeList childNodes = typedDimensionRuleValue.getChildElements().getChildNodes();
      int length = childNodes.getLength();
      for(int i=0; i<length; i++) {
        Node node = childNodes.item(i);
        String childNode = com.belnonex.xml.xbrl.util.xml.XMLUtils.nodeToString(node);
        
        value += childNode;
      }
      
    } else { // xpath
      FLTypedDimensionRuleXpath typedDimensionRuleXpath = (FLTypedDimensionRuleXpath)dimensionRule;
      value = typedDimensionRuleXpath.getValue();
    }
    return value;
  }
  
  /**
   * get table resource
   * @param index
   * @return
   */
  protected TableResourceInformation getTableResource(
      int index) {
    if(index > -1) {
      return (TableResourceInformation)xbrlDoc.get(index);
    } else {
      return null;
    }
  }

  private JPanel getRootContentPane() throws Exception {
    // Created once. The table panel, which also builds the grid pane and the z-axis combo boxes,
    // is created before the split pane is added, so those widgets exist when jbInit fills the
    // scroll panes.
    if (rootContentPane == null) {
      rootContentPane = new JPanel();
      rootContentPane.setLayout(new BorderLayout());
      rootContentPane.setPreferredSize(new Dimension(470, 150));
      rootContentPane.add(getTablePanel(), BorderLayout.NORTH);
      rootContentPane.add(pnlButtons, BorderLayout.SOUTH);
      rootContentPane.add(centerPane, BorderLayout.CENTER);
    }
    return rootContentPane;
  }

  private JPanel getTablePanel() throws Exception {
    // The panel uses absolute positions. The table combo box is added before the grid pane is
    // built because getStyleSheet reads its selection, and the grid pane is built before the
    // z-axis combo boxes because they are made from the layoutTable that getStyleSheet sets.
    // tablePanel is assigned before getZAxisComboBoxes so the new boxes can be added to it.
    if (tablePanel == null) {
      zAxisLabel = new JLabel();
      zAxisLabel.setBounds(new Rectangle(70, 49, 60, 16));
      zAxisLabel.setText(MessageCreator.createMessage("label.te.table.zAxis"));
      tableLabel = new JLabel();
      tableLabel.setBounds(new Rectangle(70, 13, 60, 16));
      tableLabel.setText(MessageCreator.createMessage("label.te.table.table"));
      tablePanel = new JPanel();
      tablePanel.setLayout(null);
      tablePanel.setPreferredSize(new Dimension(280, 80));
      tablePanel.add(tableLabel, null);
      tablePanel.add(zAxisLabel, null);
      tablePanel.add(getTableComboBox(), null);
      getTableGridCellPane();
      zAxisComboBoxes = getZAxisComboBoxes();
    }
    return tablePanel;
  }
  
  /**
   * Adds every box in the current array to the panel and calls updateUI so that the absolutely
   * placed panel shows the replacements at once.
   */
  private void addZAxisComboBoxes() {
    int length = zAxisComboBoxes.length;
    for(int i=0; i<length; i++) {
      JComboBox combobox = zAxisComboBoxes[i];
      tablePanel.add(combobox, null);
    }
    tablePanel.updateUI();
  }

  protected JComboBox getTableComboBox() {
    // Labels each table with its first label information. createLabelList lists label links before
    // message links, so a label wins over a message. A table with no usable label is numbered from
    // 1: the third such table is shown as table(3). A JComboBox built from a non-empty array
    // starts with index 0 selected, so the first table is shown when the frame opens.
    if (tableComboBox == null) {
      ComboBoxString tableLabelComboBoxStr[] = new ComboBoxString[xbrlDoc.size()];
      int size = xbrlDoc.size();
      for (int i = 0; i < size; i++) {
        TLTable table = (TLTable)((ResourceInformationImpl)(Object)xbrlDoc.get(i)).getGNLResource();
        TableLabelInformationList list = createLabelList(table);
        if (list.size() > 0) {
          TableLabelInformation info= (TableLabelInformation)list.get(0);
          String tableLabel = table.getLabel(info.getRole(), info.getArcrole(), info.getResRole(), info
              .getLang());
          tableLabelComboBoxStr[i] = new ComboBoxString(tableLabel);
        } else {
          tableLabelComboBoxStr[i] = new ComboBoxString("table(" + (i + 1) + ")");
        }
      }
      tableComboBox = new JComboBox(tableLabelComboBoxStr);
      tableComboBox.setLocation(new Point(142, 10));
      tableComboBox.setSize(new Dimension(240, 25));
      tableComboBox.addActionListener(new TablelinkPreviewer_cmbTable_actionAdapter());
    }
    return tableComboBox;
  }

  private JComboBox[] getZAxisComboBoxes() {

    // With no selection, for example when there are no table resources, the array keeps its
    // previous value, which is null before the first build.
    if(tableComboBox.getSelectedIndex()>-1) {
      updateZAxisComboBox();
    }
    
    return zAxisComboBoxes;
  }

  protected GridCellPane getTableGridCellPane() throws Exception {
    // Built once; later table changes swap the style sheet on this same pane in
    // updateTableViewerPane instead of creating a new pane.
    if (gridCellPane == null) {
      TableStyleSheet styleSheet = getStyleSheet();
      gridCellPane = new TableLinkSelectableGridCellPane(this, styleSheet);
      gridCellPane.adjustRowHeights();
      gridCellPane.setLayout(null);
      gridCellPane.setVisible(true);
    }
    return gridCellPane;
  }

  protected TableStyleSheet getStyleSheet() throws Exception {
    // Index 0 is used while the table combo box does not exist yet; once it exists, its selection
    // is used. A -1 selection or a missing resource returns null without touching option or
    // layoutTable.
    int selectedIndex = 0;
    if(tableComboBox != null){
      selectedIndex = tableComboBox.getSelectedIndex();
    }
    if(selectedIndex > -1) {
      TableResourceInformation elBaseTable = (TableResourceInformation)getTableResource(selectedIndex);
      if (elBaseTable != null) {
        // A fresh option is made for every build, so settings from a previously shown table do not
        // carry over. Both optimize flags are set before setUpTableOption runs.
        option = tableProc.createOption(elBaseTable);
        ((TableOptionImpl)option).setOptimizeColumn(true);
        ((TableOptionImpl)option).setOptimizeRow(true);
        // Grid調整
        tableProc.setUpTableOption(elBaseTable, option);
        
        // if a label uses the rc-code role, show it as an additional header label
        TableLabelInformationList labelInfo = tableProc.getLabelInformations(elBaseTable);
        // When any label of the table has the rc-code resource role, an additional generic header
        // label with that role is requested so the codes are shown in the headers. The scan only
        // records that such a label exists.
        boolean containsRole = false;
        String rcCodeRole = "http://www.eurofiling.info/xbrl/role/rc-code";
        String linkRole = "http://www.xbrl.org/2003/role/link";
        String elementLabelArcrole = "http://xbrl.org/arcrole/2008/element-label";
        int size = labelInfo.size();
        for(int i=0; i<size; i++) {
          TableLabelInformation infoTemp = (TableLabelInformation)labelInfo.get(i);
          String resRole = infoTemp.getResRole();
          if(resRole != null&& resRole.equals(rcCodeRole)) {
            containsRole = true;
          }
        }
        if(containsRole) {
          option.addAdditionalHeaderLabelInformation(null, LabelType.GENERIC_LABEL, linkRole,
              elementLabelArcrole, rcCodeRole, null);
        }
        
        // Replaces the shared layoutTable, which the z-axis combo boxes and the data model frame
        // read next.
        layoutTable = tableProc.createTable(elBaseTable, option);
        TableUtils table = null;
        TableStyleSheet tableStyleSheet = new TableStyleSheet(dimTax, layoutTable);
        return tableStyleSheet;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }
  
  /**
   * Returns one entry per aspect type of the z header, in the same order. Entries for concept and
   * typed dimension aspects are null, so callers must allow null elements.
   */
  public AspectInformation[] createAspectInformations(EditableTable table, EditableTableHeader ztableHeader, TaxonomySet set){
    AspectInformation[] aspectInfos = ztableHeader.getAspectNodeAspectTypes();
    List<AspectInformation> aspectInfoList = new ArrayList<AspectInformation>();
    for(int i=0; i<aspectInfos.length; i++){
      AspectInformation supportAspect = this.createAspectInformation(table, aspectInfos[i], set);
      aspectInfoList.add(supportAspect);
    }
    AspectInformation[] supportAspects = aspectInfoList.toArray(new AspectInformation[0]);      
    return supportAspects;

  }
  
  /**
   * Only explicit dimension aspects produce a result: the member declaration is looked up by a
   * fixed namespace and local name, and an explicit dimension is created on the table from the
   * aspect's dimension declaration and that member. Other aspect types return null.
   */
  public AspectInformation createAspectInformation(EditableTable table, AspectInformation aspectInfo, TaxonomySet set){
    AspectInformation supportAspect = null;
    if(aspectInfo.getType().equals(AspectType.CONCEPT)) {
      // nothing to do
    } else if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
      AspectExplicitDimension aspectInfoExplicitDimension = (AspectExplicitDimension)aspectInfo;
      String nsUri = "http://www.eurofiling.info/xbrl/dict/dom/GA";
      String ln = "x0";
      ElementDecl memberElementDecl = set.getElementDecl(nsUri, ln);
      supportAspect = table.createExplicitDimension(aspectInfoExplicitDimension.getExplicitDimensionItemDecl(), memberElementDecl);
    } else if (aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
      // nothing to do
    }
    return supportAspect;    
  }
  
  
  private JTable getInfoTable() {
    String aspectType = MessageCreator.createMessage("label.te.table.AspectType");
    String axis = MessageCreator.createMessage("label.te.table.Axis");
    String value = MessageCreator.createMessage("label.te.table.Value");
    // Created once with the three localized column titles and one empty row. Removing the default
    // editor for Object makes the cells read-only, and the model is wrapped in a TableSorter,
    // which is why updateTableInfo unwraps it with getTableModel.
    if (infoTable == null) {
      String[] rollColumn = { aspectType, axis, value };
      String[][] rollData = { { "", "", "" } };

      DefaultTableModel xferModel = new DefaultTableModel(rollData, rollColumn);
      JTable table = new JTable();

      table.setRowSelectionAllowed(true);
      table.setColumnSelectionAllowed(true);

      table.setDefaultEditor(Object.class, null);
      table.setModel(new TableSorter(xferModel, table.getTableHeader()));
      infoTable = table;

    }
    return infoTable;

  }
  
  /**
   * Collects label link information first and message link information after it, both from the
   * table's link models with no role, arcrole or language restriction.
   */
  private TableLabelInformationList createLabelList(GNLLinkObject table) {
    TableLabelInformationListImpl labelInfos = new TableLabelInformationListImpl();
    GNLLinkModelList list = table.getLabelLinkModels(null, null,null, null, null);
    createLabelInfo(list, LabelType.GENERIC_LABEL, labelInfos);      
    GNLLinkModelList messageList = table.getMessageLinkModels(null, null, null, null, null);
    createLabelInfo(messageList, LabelType.GENERIC_MESSAGE, labelInfos);      
    return labelInfos;
  }

  /**
   * Reads the link role, arcrole, resource role and the language of the linked resource. Entries
   * with an empty link role are skipped, and an entry already in the list, as judged by contains,
   * is added only once.
   */
  private TableLabelInformationList createLabelInfo(GNLLinkModelList list, LabelType type, TableLabelInformationList labelInfos) {
    int size = list.size();
    for (int i = 0; i < size; i++) {
      GNLLinkModelImpl modelImpl = (GNLLinkModelImpl)(Object) list.get(i);
      String role = modelImpl.getOwnerXLinkDecl().getRole();
      String arcrole = modelImpl.getArcRole();
      String resRole = modelImpl.getDestinationLocatorRole();
      UserRelationLinkImpl link = (UserRelationLinkImpl)(Object)modelImpl.getXWandRelLinkModel().getChildRelationLink();
      ResourceAnchorImpl anchor = (ResourceAnchorImpl)(Object)link.getAnchor();
      String lang = anchor.getResource().getLanguage();
      TableLabelInformationImpl label = new TableLabelInformationImpl(role, arcrole, resRole, lang, type);
      if (role.length() != 0 && !labelInfos.contains(label)) {
        ((TableLabelInformationListImpl)labelInfos).add(label);
      }
    }

    return labelInfos;
  }
  
  protected TableLinkbaseLayoutModelBuilder getTableProc() {
    return this.tableProc;
  }
  
  protected DimensionalTaxonomy getDimTax() {
    return this.dimTax;
  }
  
  protected void setLayoutTable(EditableTable table){
    this.layoutTable = table;
  }

  protected void setOption(TableOption option) {
    this.option = option;
  }
  
  protected TableOption getOption() {
    return this.option;
  }
  
  protected SelectableGridCellPane getGridCellPane() {
    return this.gridCellPane;
  }
  
  protected void setGridCellPane(SelectableGridCellPane grid) {
    this.gridCellPane = grid;
  }
  
  private class TablelinkPreviewer_cmbTable_actionAdapter implements java.awt.event.ActionListener {
    /**
     * A failure while rebuilding the selected table is reported with the not-supported-axis
     * message instead of being propagated out of the Swing event handler.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        cmbTable_ActionPreformed(e);
      } catch (Exception e1) {
        MessageDialog.showMessageDialog(MessageCreator.createMessage("tableviewer.te.errNotSupportAxis"), 0);
        e1.printStackTrace();
      }
    }
  }
  
  private class TablelinkPreviewer_cmbZAxis_actionAdapter implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent e) {
        cmbZAxis_ActionPreformed(e);
    }
  }
  
  /**
   * All four callbacks are empty, so resizing or showing the grid's scroll pane triggers no extra
   * work.
   */
  private class TablelinkPreviewer_gridCellPane_componentListener implements ComponentListener {

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }
    
  }
  
 
  private class BuiltInRepDlg_btnCancel_actionAdapter implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent e) {
      btnCancel_actionPerformed(e);
    }
  }
  
  private class BuiltInRepDlg_btnOpenDataModelFrm_actionAdapter implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent e) {
      btnOpenDataModelFrm_actionPerformed(e);
    }
  }

  /**
   * jbInit
   * 
   * @throws Exception
   */
  private void jbInit() throws Exception {
    // jbInit runs once from the constructor. The content pane is created first, and this builds
    // the table panel, the first layout table and the grid pane. The info table is created before
    // updateTableInfoTable is called, because updateTableInfo does nothing until infoTable exists.
    setPreferredSize(new Dimension(650, 650));
    setContentPane(getRootContentPane());
    setSize(new Dimension(650,650));
    setResizable(true);
    setTitle(MessageCreator.createMessage("label.te.table.mainDialog"));
    this.gridLayout2.setRows(6);
    btnCancel.setText(MessageCreator.createMessage("common.buttonClose"));
    btnCancel.addActionListener(new BuiltInRepDlg_btnCancel_actionAdapter());
    btnOpenDataModelFrm.addActionListener(new BuiltInRepDlg_btnOpenDataModelFrm_actionAdapter());
    btnOpenDataModelFrm.setText(MessageCreator.createMessage("tableviewer.te.btn.openDataModelFrm"));
    this.gridLayout5.setVgap(0);
    
    pnlLanguage.setRequestFocusEnabled(true);
    pnlLanguage.setViewportView(getTableGridCellPane());
    pnlLanguage.addComponentListener(new TablelinkPreviewer_gridCellPane_componentListener());
    
    infoPane.setRequestFocusEnabled(true);
    infoPane.setViewportView(getInfoTable());

    centerPane.add(pnlLanguage);
    centerPane.add(infoPane);
    // The divider at 400 gives the grid about two thirds of the 650-pixel frame and leaves the
    // rest to the info table.
    centerPane.setDividerLocation(400);
    centerPane.setDividerSize(3);
    updateTableInfoTable();
    pnlButtons.add(btnOpenDataModelFrm, null);
    pnlButtons.add(btnCancel, null);
    
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
  }

  /**
   * Disposes only this frame; a data model frame opened from it is not closed here.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }
  
  /**
   * The data model frame is created on first use with the current editor view, layout table and
   * option, and it takes this frame's icon if one is set. Later clicks reuse it and push the
   * current state first, since a hidden frame is not refreshed when the table selection changes.
   */
  void btnOpenDataModelFrm_actionPerformed(ActionEvent e) {
    if(this.dataModelFrm == null){
      this.dataModelFrm = new TableDataModelStructureFrmImpl(editorView, layoutTable, option);
      Image image = this.getIconImage();
      if(image != null){
        this.dataModelFrm.setIconImage(image);
      }
    }else{
      this.dataModelFrm.update(this.editorView, layoutTable, option);
    }
    this.dataModelFrm.setVisible(true);
  }
}
