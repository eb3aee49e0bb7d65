/*
 * Edits the unit, input scale and decimals settings of a FormattedNumericValueHandler through
 * three combo boxes. setInstance must be called before setFormattedNumericValueHandler. That
 * method copies the handler's values into the boxes and fills the unit box from the instance's
 * units, filtered by the kind of value filter passed in. getFormattedNumericValueHandler then
 * writes the current selections back into that same handler and returns it, so it needs a prior
 * call to setFormattedNumericValueHandler. Choosing a scale resets decimals to the negated scale,
 * and in the unit and decimals boxes index 0 is an automatic label that maps to null.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.conf;

import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.ElementTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class NumericInputSettingConfigPanel extends FormValidationPanel {

  /**
   * Holds the automatic label at index 0 followed by Unit objects; its model is emptied and
   * refilled on every setFormattedNumericValueHandler call.
   */
  private JComboBox unitComboBox
    = new SizeAdjustComboBox(new DefaultComboBoxModel());
  /**
   * Offers the strings "0" through "9"; getScale parses the selected one.
   */
  private JComboBox scaleComboBox;
  /**
   * Index 0 is the automatic label, index 1 is "INF", and then "-9" up to "9" follow in order.
   */
  private JComboBox decimalsComboBox;
  
  /**
   * Source of the units listed in the unit box; read only by setFormattedNumericValueHandler.
   */
  private Instance instance;
  /**
   * The handler last passed to setFormattedNumericValueHandler; getFormattedNumericValueHandler
   * changes and returns this same object.
   */
  private FormattedNumericValueHandler handler;
  
  //--------------------------------------------------------------------------

  public NumericInputSettingConfigPanel() {
    
    // Only the width is forced to 200; the height stays the box's own preferred height.
    unitComboBox.setRenderer(new UnitComboBoxRenderer());
    Dimension unitComboBoxSize = unitComboBox.getPreferredSize();
    if (unitComboBoxSize != null) {
      unitComboBoxSize.width = 200;
      unitComboBox.setPreferredSize(unitComboBoxSize);
    }
    
    DefaultComboBoxModel scaleModel = new DefaultComboBoxModel();
    DefaultComboBoxModel decimalsModel = new DefaultComboBoxModel();
    
    // The automatic label goes first so that index 0 can be read back as null decimals.
    decimalsModel.addElement(
      MessageCreator.createMessage("inscrt.labelAuto"));
    decimalsModel.addElement("INF");

    for (int i = 0; i <= 9; i++) {
      scaleModel.addElement(String.valueOf(i));
    }
    
    // Adds the negation of i, so the list runs "-9", "-8", ... "9" and holds "-s" for every scale
    // s from 0 to 9.
    for (int i = 9; i >= -9; i--) {
      decimalsModel.addElement(String.valueOf(-i));
    }
    
    // The scale renderer appends thousand, million and billion labels to "3", "6" and "9".
    scaleComboBox = new SizeAdjustComboBox(scaleModel);
    scaleComboBox.setRenderer(
      new ScaleComboBoxRenderer());
    decimalsComboBox = new SizeAdjustComboBox(decimalsModel);
    
    // The unit, scale and decimals panels are stacked top to bottom in the north area, each with a
    // titled border.
    setLayout(new java.awt.BorderLayout());
    JPanel comboBoxPanel = new JPanel(new java.awt.BorderLayout());
    add(comboBoxPanel, BorderLayout.NORTH);

    JPanel unitComboBoxPanel = new JPanel(new java.awt.FlowLayout(
      FlowLayout.LEFT));
    unitComboBoxPanel.add(unitComboBox);
    unitComboBoxPanel.setBorder(BorderFactory.createTitledBorder(
      MessageCreator.createMessage("inscrt.labelUnit")));
    comboBoxPanel.add(unitComboBoxPanel, BorderLayout.NORTH);

    JPanel scalePanel = new JPanel(new java.awt.FlowLayout(
      FlowLayout.LEFT));
    scalePanel.add(scaleComboBox);
    scalePanel.setBorder(BorderFactory.createTitledBorder(
      MessageCreator.createMessage("inscrt.labelScale")));
    comboBoxPanel.add(scalePanel, BorderLayout.CENTER);

    JPanel decimalsPanel = new JPanel(new java.awt.FlowLayout(
      FlowLayout.LEFT));
    decimalsPanel.add(decimalsComboBox);
    decimalsPanel.setBorder(BorderFactory.createTitledBorder(
      MessageCreator.createMessage("inscrt.labelDecimalsAttribute")));
    comboBoxPanel.add(decimalsPanel, BorderLayout.SOUTH);

    // Every action event on the scale box, including those fired by setSelectedItem in code,
    // derives decimals again.
    scaleComboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          scaleComboBoxChanged();
        }
      });
    
  }
  
  //--------------------------------------------------------------------------
  
  /**
   * <p><b>スケールのフィールドの内容が変化したときの処理を行います。
   * スケール値の符号inverseの値を、decimalsにセットします。</b></p>
   */
  protected void scaleComboBoxChanged() {
    // Skipped when nothing is selected. Example: scale "3" selects decimals "-3", which the
    // decimals list always holds for scales 0 to 9.
    if (scaleComboBox.getSelectedItem() != null) {
      int scale = getScale();
      decimalsComboBox.setSelectedItem(String.valueOf(-scale));
    }
  }
  
  //--------------------------------------------------------------------------

  public int getScale() {
    // Returns 0 when nothing is selected; the listed items are digit strings, so parsing succeeds
    // for any of them.
    String scale = (String)scaleComboBox.getSelectedItem();
    if (scale == null) return 0;
    return Integer.parseInt(scale);
  }
  
  //--------------------------------------------------------------------------

  public void validateForms() {    
    // Reports a result event for this panel without checking any field.
    notifyValidationResult(new FormValidationEvent(this));
  }

  //--------------------------------------------------------------------------

  public void setInstance(Instance instance) {
    this.instance = instance;
  }
  
  //--------------------------------------------------------------------------
  
  public FormattedNumericValueHandler getFormattedNumericValueHandler() {
    // Index 0 is the automatic label, which is stored as a null unit.
    if (unitComboBox.getSelectedIndex() == 0) {
      handler.setUnit(null);
    } else {
      // Every item after index 0 was added as a Unit from the instance, so the cast holds.
      handler.setUnit((Unit)unitComboBox.getSelectedItem());
    }
    handler.setInputScale(getScale());
    // Index 0 is automatic and becomes null; otherwise a string such as "INF" or "-3" is stored as
    // it is.
    if (decimalsComboBox.getSelectedIndex() == 0) {
      handler.setDecimals(null);
    } else {
      handler.setDecimals((String)decimalsComboBox.getSelectedItem());
    }
    return handler;
  }
  
  //--------------------------------------------------------------------------
  
  public void setFormattedNumericValueHandler(
    InstanceSheetValueFilter handlerFilter, FormattedNumericValueHandler handler)
  {
    // A null handler is replaced by a new default one, which is then kept and later returned.
    if (handler == null) handler = new FormattedNumericValueHandler();
    
    // Scale is set before decimals because this selection fires scaleComboBoxChanged, which
    // overwrites decimals with the negated scale; the handler's own decimals are applied over it
    // next.
    scaleComboBox.setSelectedItem(
      String.valueOf(handler.getInputScale()));
    String decimals = handler.getDecimals();
    if (decimals == null) {
      decimalsComboBox.setSelectedIndex(0);
    } else {
      decimalsComboBox.setSelectedItem(decimals);      
    }
    
    DefaultComboBoxModel model
      = (DefaultComboBoxModel)unitComboBox.getModel();
    // The first element added to the emptied model becomes its selection, so the automatic label
    // stays selected unless a unit is chosen below.
    model.removeAllElements();
    model.addElement(MessageCreator.createMessage("inscrt.labelAuto"));
    
    // Requires setInstance to have been called with a non-null instance.
    UnitList unitList = instance.getUnits();
    UnitFilter unitFilter = null;

    // Picks a filter from the value filter's class or its element type name; any other filter,
    // including null or another type name, leaves unitFilter null so that every unit is listed.
    if (handlerFilter
      instanceof MonetaryTypeInstanceSheetValueFilter)
    {
      unitFilter = new MonetaryUnitFilter();
    } else if (handlerFilter
      instanceof SharesTypeInstanceSheetValueFilter)
    {
      unitFilter = new SharesUnitFilter();
    } else if (handlerFilter instanceof ElementTypeInstanceSheetValueFilter
      && "pureItemType".equalsIgnoreCase(
        ((ElementTypeInstanceSheetValueFilter)handlerFilter).getTypeLocalName()))
    {
      unitFilter = new PureUnitFilter();
    } else if (handlerFilter instanceof ElementTypeInstanceSheetValueFilter) {
      if ("perShareItemType".equalsIgnoreCase(
        ((ElementTypeInstanceSheetValueFilter)handlerFilter).getTypeLocalName()))
      {
        unitFilter = new PershareUnitFilter();
      }
    }
    
    int size = unitList.size();
    for (int i = 0; i < size; i++) {
      Unit unit = unitList.get(i);
      // Units are added in the instance's order.
      if (unitFilter == null || unitFilter.accepts(unit)) {
        model.addElement(unit);
      }
    }
    Unit unit = handler.getUnit();
    if (unit == null) {
      unitComboBox.setSelectedIndex(0);
    } else {
      // If the handler's unit is not among the listed units, the selection stays on the automatic
      // label.
      unitComboBox.setSelectedItem(unit);
    }

    // Stored last, so getFormattedNumericValueHandler writes into this object.
    this.handler = handler;
    
  }
  
  //--------------------------------------------------------------------------

  private interface UnitFilter {
    /**
     * Decides whether a unit is offered in the unit box.
     */
    boolean accepts(Unit unit);
  }
  
  //--------------------------------------------------------------------------

  private static class MonetaryUnitFilter implements UnitFilter {
    private MonetaryUnitFilter() {}
    
    public boolean accepts(Unit unit) {
      // Accepts only units whose type code is 1, which are then read as Multiply, holding exactly
      // one measure in the ISO 4217 currency namespace.
      if (unit.getUnitType() != 1) return false;
      
      Multiply multiply = (Multiply)unit;
      if (multiply.getMeasures().size() != 1) return false;
      Measure measure = multiply.getMeasures().get(0);
      return "http://www.xbrl.org/2003/iso4217".equals(
        measure.getNamespaceURI());
    }
  }

  //--------------------------------------------------------------------------

  private static class SharesUnitFilter implements UnitFilter {
    private SharesUnitFilter() {}
    
    public boolean accepts(Unit unit) {
      // Same single-measure check as MonetaryUnitFilter, but the measure must be shares in the
      // XBRL instance namespace.
      if (unit.getUnitType() != 1) return false;
      
      Multiply multiply = (Multiply)unit;
      if (multiply.getMeasures().size() != 1) return false;
      Measure measure = multiply.getMeasures().get(0);
      return "http://www.xbrl.org/2003/instance".equals(
        measure.getNamespaceURI()) && "shares".equals(measure.getLocalName());
    }
  }

  //--------------------------------------------------------------------------

  private static class PureUnitFilter implements UnitFilter {
    private PureUnitFilter() {}
    
    public boolean accepts(Unit unit) {
      // Like SharesUnitFilter, but the local name must be pure.
      if (unit.getUnitType() != 1) return false;
      
      Multiply multiply = (Multiply)unit;
      if (multiply.getMeasures().size() != 1) return false;
      Measure measure = multiply.getMeasures().get(0);
      return "http://www.xbrl.org/2003/instance".equals(
        measure.getNamespaceURI()) && "pure".equals(measure.getLocalName());
    }
  }

  //--------------------------------------------------------------------------

  private static class PershareUnitFilter implements UnitFilter {
    private PershareUnitFilter() {}
    
    public boolean accepts(Unit unit) {
      // Accepts only type code 2 units, read as Divide, with exactly one numerator and one
      // denominator measure: the denominator must be shares in the XBRL instance namespace and the
      // numerator any ISO 4217 currency.
      if (unit.getUnitType() != 2) return false;
      
      Divide divide = (Divide)unit;
      if (divide.getNumeratorMeasures().size() != 1
        || divide.getDenominatorMeasures().size() != 1)
      {
        return false;
      }
      Measure measure = divide.getDenominatorMeasures().get(0);
      if (! "http://www.xbrl.org/2003/instance".equals(
        measure.getNamespaceURI()) || ! "shares".equals(measure.getLocalName()))
      {
        return false;
      }
      
      measure = divide.getNumeratorMeasures().get(0);
      return "http://www.xbrl.org/2003/iso4217".equals(measure.getNamespaceURI());
    }
  }

  //--------------------------------------------------------------------------

  private static class UnitComboBoxRenderer extends DefaultListCellRenderer {
    private UnitComboBoxRenderer() {}
    
    public java.awt.Component getListCellRendererComponent(
      javax.swing.JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected,
        cellHasFocus);
      // Only Unit items are relabelled, so the automatic label keeps its default text; the text is
      // the converted unit followed by its id in parentheses, repeated as the tooltip.
      if (value instanceof Unit) {
        Unit unit = (Unit)value;
        String text = new StringBuffer().append(
          XWandUtils.convertUnitToString(unit)).append(" (")
          .append(unit.getId()).append(")").toString();
        setText(text);
        setToolTipText(text);
      }
      return this;
    }
  }
  
  //--------------------------------------------------------------------------

  private static class ScaleComboBoxRenderer extends DefaultListCellRenderer {
    
    /**
     * Looked up once, when the renderer class is initialised.
     */
    private static final String thousandLabel
      = MessageCreator.createMessage("inscrt.labelScaleThousand");
    private static final String millionLabel
      = MessageCreator.createMessage("inscrt.labelScaleMillion");
    private static final String billionLabel
      = MessageCreator.createMessage("inscrt.labelScaleBillion");

    private DecimalFormat format
      = new DecimalFormat("#,##0.##########");
    
    private ScaleComboBoxRenderer() {}
    
    public java.awt.Component getListCellRendererComponent(
          javax.swing.JList list, Object value, int index, boolean isSelected,
          boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected,
        cellHasFocus);
      // Appends the matching scale label to the default text for "3", "6" and "9"; other scales
      // show the bare digit.
      if ("3".equals(value)) {
        setText(new StringBuffer().append(getText()).append(" ")
          .append(thousandLabel).toString());
      } else if ("6".equals(value)) {
        setText(new StringBuffer().append(getText()).append(" ")
          .append(millionLabel).toString());
      } else if ("9".equals(value)) {
        setText(new StringBuffer().append(getText()).append(" ")
          .append(billionLabel).toString());
      }
      return this;
    }
  }

  //--------------------------------------------------------------------------
  
}
