/*
 * Shows one XBRL fact (a UserElement) as a two-column property sheet, with one row per property:
 * its value, id, context parts, unit, precision, decimals and language. The fixed row kinds come
 * from the static columns array, and updateData inserts extra rows for each child element of the
 * fact's context segment and scenario. Each value cell holds the whole element rather than a
 * string, and the renderer turns it into text by asking that row's Column object. setEditorView
 * rebuilds the rows because the per-element rows capture the editor view when they are created.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextIdStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.IdentifierStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SSElementStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ScenarioStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SchemeStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SegmentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitIdStringConverter;
import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.swing.table.MultiLineTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueDetailTable
  extends MultiLineTable
  implements EditorViewHolder, DetailSubPanel
{
  private static final String[] headers = {
    "value", "id",
    "context (id)", "scheme", "entity", "segment", "period", "scenario",
    "unit (id)", "unit (detail)", 
    "precision", "decimals"
  };

  /**
   * Row definitions shared by every instance of this table, in display order; each one computes
   * one row's text from an element.
   */
  private static final Column[] columns = {
    new ValueColumn(),
    new IdColumn(),
    new ContextIdColumn(),    
    new ContextPeriodColumn(),    
    new ContextIdentifierColumn(),
    new ContextSchemeColumn(),
    new ContextSegmentColumn(),
    new ContextScenarioColumn(),
    new UnitIdColumn(),
    new UnitDetailColumn(),
    new PrecisionColumn(),
    new DecimalsColumn(),
    new LangColumn()
  };

  private static final int headerCount = headers.length;

  ValueDetailTableModel model;
  /**
   * Handed to each SSElementStringConverter when segment and scenario rows are built, so it must
   * be set before those rows are wanted.
   */
  EditorView editorView;

  public ValueDetailTable(UserElement element)
  {
    super();
    init(element);
  }

  private void init(UserElement element)
  {
    model = new ValueDetailTableModel(element);
    renderer = new ValuetDetailTableCellRenderer2();
    setModel(model);
    setDefaultRenderer(Object.class, renderer);
    JTableHeader header = getTableHeader();
    header.setReorderingAllowed(false);

    TableColumnModel columnModel = getColumnModel();
    // Caps the width of the "type" column so the value column takes the remaining space.
    columnModel.getColumn(0).setMaxWidth(120);
  }

  /**
   * Replaces the displayed element, then refreshes row heights because multi-line values change
   * how tall each row must be.
   */
  public void updateData(UserElement element)
  {
    model.updateData(element);
    updateRowHeights();
    revalidate();
    repaint();
  }

  public EditorView getEditorView()
  {
    return editorView;
  }

  /**
   * The segment and scenario rows already built hold the old view, so the rows are rebuilt for the
   * same element to pick up the new one.
   */
  public void setEditorView(EditorView editorView)
  {
    this.editorView = editorView;
    model.updateData();
  }

  /**
   * True when no element has been given, including after updateData(null).
   */
  public boolean isEmpty()
  {
    return model.userElement == null;
  }

  /**
   * Rows are properties and columns are fixed at "type" and "value"; the row list is rebuilt on
   * each updateData call.
   */
  private class ValueDetailTableModel
    extends AbstractTableModel
  {
    private UserElement userElement = null;

    /**
     * Holds Column objects: the shared static ones plus per-element ContextColumnBase rows created
     * by addElementColumns.
     */
    private List columnList = new ArrayList();

    public ValueDetailTableModel(UserElement userElement)
    {
      super();
      this.userElement = userElement;
    }

    public void updateData()
    {
      updateData(userElement);
    }

    /**
     * Builds the row list by copying the static columns in order and inserting dynamic rows right
     * after the segment and scenario rows. For example, a segment with two child elements and no
     * scenario gives 13 fixed rows plus 2, so 15 rows, with the two new rows placed directly below
     * "segment".
     */
    public void updateData(UserElement userElement)
    {
      this.userElement = userElement;
      this.columnList.clear();
      // Only Items carry a context, so other element kinds (and null) get just the fixed rows,
      // with no segment or scenario children.
      Context context = (userElement instanceof Item) ? ((Item) userElement).getContext() : null;

      int max = columns.length;
      for(int i=0; i<max; i++)
      {
        Column column = columns[i];
        columnList.add(column);
        if(column instanceof ContextSegmentColumn && context != null)
        {
          if(context.getEntity() != null && context.getEntity().getSegment() != null)
          {
            DocumentFragment segment = context.getEntity().getSegment().getSegmentElements();
            addElementColumns(columnList, context, segment);
          }
        }
        else if(column instanceof ContextScenarioColumn && context != null)
        {
          if(context.getScenario() != null)
          {
            DocumentFragment scenario = context.getScenario().getScenarioElements();
            addElementColumns(columnList, context, scenario);
          }
        }
      }
      // Tells listening views that the row count and every cell may have changed.
      fireTableDataChanged();
    }

    public int getRowCount()
    {
      return columnList.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int index)
    {
      if(index == 0)
      {
        return "type";
      }
      return "value";
    }

    /**
     * Column 0 holds the row name as a String; column 1 holds the element itself, so the renderer
     * can tell the two apart by type.
     */
    public Object getValueAt(int rowIdx, int colIdx)
    {
      Column column = (Column) columnList.get(rowIdx);
      if(colIdx == 0)
      {
        return column.getName();
      }
      return userElement;
    }

    /**
     * Only cells in the value column report themselves as editable; the type column never does.
     */
    public boolean isCellEditable(int rowIdx, int colIdx)
    {
      if(colIdx == 1)
      {
        return true;
      }
      return false;
    }

    public Column getColumn(int idx)
    {
      return (Column) columnList.get(idx);
    }

    /**
     * Adds one row for each direct child element of the fragment. Text, comment and other
     * non-element nodes are skipped, and a null fragment adds nothing.
     */
    private void addElementColumns(List columnList, Context context, DocumentFragment element)
    {
      if(element == null)
      {
        return;
      }
      NodeList nodeList = element.getChildNodes();
      int max = nodeList.getLength();
      for(int i=0; i<max; i++)
      {
        Node node = nodeList.item(i);
        if(node.getNodeType()==Node.ELEMENT_NODE)
        {
          SSElementStringConverter converter
            = new SSElementStringConverter(context, (Element) node, editorView, true);
          // The name is prefixed with one space, which sets these rows apart from the fixed rows'
          // names.
          columnList.add(new ContextColumnBase(" " + converter.getName(), converter));
        }
      }
    }
  }

  /**
   * Turns each cell's object into display text for the multi-line renderer.
   */
  private class ValuetDetailTableCellRenderer2
    extends MultiLineTableCellRenderer
  {
    public ValuetDetailTableCellRenderer2()
    {
      super();
        //HTMLとしてレンダリングさせない
        putClientProperty("html.disable", Boolean.TRUE);
    }
    
    /**
     * Picks the text by row, not by column: the row's Column computes the string from the element
     * held in the value cell.
     */
    public String getViewString(Object value, int row, int column)
    {
      // Strings reach here only from the type column, where they are already the row name.
      if(value instanceof String)
      {
        return (String) value;
      }
      String viewString = "";
      Column columnObject = model.getColumn(row);
      if(columnObject != null && value instanceof UserElement)
      {
        viewString = columnObject.getValue((UserElement) value);
        // Columns may return null, for example an element without an id, so null is shown as an
        // empty cell.
        if(viewString == null)
        {
          viewString = "";
        }
      }
      return viewString;
    }
  }

  /**
   * One row kind: a fixed label and a way to read that property from an element.
   */
  private interface Column
  {
    public String getName();
    public String getValue(UserElement element);
  }

  private abstract static class ColumnBase
    implements Column
  {
    private String name = null;
    ColumnBase(String name)
    {
      this.name = name;
    }
    public String getName()
    {
      return name;
    }
  }

  /**
   * Shows the fact's value. Nil facts show empty, and fraction items show numerator/denominator,
   * for example 1 and 3 give "1/3".
   */
  private static class ValueColumn
    extends ColumnBase
  {
    public ValueColumn()
    {
      super("value");
    }
    public String getValue(UserElement element)
    {
      switch(element.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
          NumericItem item = (NumericItem) element;
          if(item.isNil())
          {
            return "";
          }
          else
          {
            if (!item.getElementDecl().isFractionItemDecl()) {
              return item.getSpecifiedValue();
            } else {
              BigDecimal numerator = item.getNumerator();
              BigDecimal denominator = item.getDenominator();
              // A fraction with either part missing is shown empty rather than half-filled.
              if(numerator==null || denominator==null) {
                return "";
              }
              StringBuffer buf = new StringBuffer();
              buf.append(BigDecimalFormat.convertBigDecimalToString(numerator));
              buf.append("/");
              buf.append(BigDecimalFormat.convertBigDecimalToString(denominator));
              return buf.toString();
            }
          }
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM :
          NonNumericItem itemT = (NonNumericItem) element;
          if(itemT.isNil())
          {
            return "";
          }
          String value = itemT.getSpecifiedValue();
          // Long text is cut to 9997 characters plus "...", so the shown string is exactly 10000
          // characters; a value of exactly 10000 characters is shown unchanged.
          if (value!=null && value.length()>10000){
            StringBuffer buf = new StringBuffer();
            buf.append(value.substring(0,9997));
            buf.append("...");
            return buf.toString();
          }
          return value;
        default :
          return "";
      }
    }
  }

  private static class IdColumn
    extends ColumnBase
  {
    public IdColumn()
    {
      super("id");
    }
    public String getValue(UserElement element)
    {
      return element.getId();
    }
  }

  private static class PrecisionColumn
    extends ColumnBase
  {
    public PrecisionColumn()
    {
      super("precision");
    }
    /**
     * Only numeric items have a precision; other element kinds give an empty string.
     */
    public String getValue(UserElement element)
    {
      switch(element.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
          return ((NumericItem) element).getPrecision();
        default :
          return "";
      }
    }
  }

  private static class DecimalsColumn
    extends ColumnBase
  {
    public DecimalsColumn()
    {
      super("decimals");
    }
    public String getValue(UserElement element)
    {
      switch(element.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
          return ((NumericItem) element).getDecimals();
        default :
          return "";
      }
    }
  }

  private static class LangColumn
    extends ColumnBase
  {
    public LangColumn()
    {
      super("lang");
    }
    /**
     * Only non-numeric items carry a language; numeric ones show empty.
     */
    public String getValue(UserElement element)
    {
      switch(element.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM :
          return ((NonNumericItem) element).getLanguage();
        default :
          return "";
      }
    }
  }

  /**
   * Row whose text comes from a ContextStringConverter applied to the item's context. Non-items
   * and items without a context show empty.
   */
  private static class ContextColumnBase
    extends ColumnBase
  {
    ContextStringConverter converter = null;

    public ContextColumnBase(String name, ContextStringConverter converter)
    {
      super(name);
      this.converter = converter;
    }
    public String getValue(UserElement element)
    {
      if(element instanceof Item)
      {
        Context context = ((Item) element).getContext();
        if(context != null)
        {
          return converter.convertContextToString(context);
        }
      }
      return "";
    }
  }

  private static class ContextIdColumn
    extends ContextColumnBase
  {
    public ContextIdColumn()
    {
      super("context (id)",new ContextIdStringConverter());
    }
  }

  private static class ContextPeriodColumn
    extends ContextColumnBase
  {
    public ContextPeriodColumn()
    {
      super("period", new PeriodStringConverter());
    }
  }

  private static class ContextIdentifierColumn
    extends ContextColumnBase
  {
    public ContextIdentifierColumn()
    {
      super("identifier", new IdentifierStringConverter());
    }
  }

  private static class ContextSchemeColumn
    extends ContextColumnBase
  {
    public ContextSchemeColumn()
    {
      super("scheme", new SchemeStringConverter());
    }
  }

  private static class ContextSegmentColumn
    extends ContextColumnBase
  {
    public ContextSegmentColumn()
    {
      super("segment", new SegmentStringConverter());
    }
  }

  private static class ContextScenarioColumn
    extends ContextColumnBase
  {
    public ContextScenarioColumn()
    {
      super("scenario", new ScenarioStringConverter());
    }
  }

  /**
   * Row whose text comes from converting a numeric item's unit; non-numeric elements and numeric
   * items without a unit show empty.
   */
  private abstract static class UnitColumnBase
    extends ColumnBase
  {
    StringConverter converter = null;

    public UnitColumnBase(String name, StringConverter converter)
    {
      super(name);
      this.converter = converter;
    }
    public String getValue(UserElement element)
    {
      switch(element.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
          Unit unit = ((NumericItem) element).getUnit();
          if(unit!=null)
          {
            return converter.convertToString(unit);
          }
          else
          {
            return "";
          }
        default :
          return "";
      }
    }
  }

  private static class UnitIdColumn
    extends UnitColumnBase
  {
    public UnitIdColumn()
    {
      super("unit (id)", new UnitIdStringConverter());
    }
  }

  private static class UnitDetailColumn
    extends UnitColumnBase
  {
    public UnitDetailColumn()
    {
      super("unit (detail)", new UnitContentStringConverter());
    }
  }
}
