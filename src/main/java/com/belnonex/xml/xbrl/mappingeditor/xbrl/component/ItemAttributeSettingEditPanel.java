/*
 * Edits one ItemAttributeSetting through two rows. The unit row is a combo with an Auto entry at
 * index 0, followed by the UnitMatchers given to setAvailableUnitMatchers. The second row is a
 * precision/decimals mode combo with a value field. setItemAttributeSetting loads a setting into
 * the controls. getItemAttributeSetting builds a new setting with the loaded setting's id, so a
 * setting must be loaded first. validateForms checks the value field and reports through
 * notifyValidationResult. The mode combo's index order differs from the stored mode numbers: index
 * 1 is stored as mode 2 and index 2 as mode 1.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitMatcher;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ItemAttributeSettingEditPanel extends FormValidationPanel {
  private DefaultComboBoxModel unitComboBoxModel;
  private JComboBox unitComboBox;
  private JComboBox precDecModeComboBox;
  private JTextField precDecField;

  private UnitComboBoxCellRenderer cellRenderer;

  /**
   * The same label object heads the unit model after every rebuild.
   */
  private static final String autoLabel = MessageCreator.createMessage("mappingeditor.labelAuto");
  /**
   * The order of these options fixes the indices that both getItemAttributeSetting and
   * setItemAttributeSetting translate to and from stored modes.
   */
  private static final String[] precDecModeOptions = new String[] {
    MessageCreator.createMessage("mappingeditor.labelDecimalsAuto"),
    MessageCreator.createMessage("mappingeditor.labelDecimalsFixed"),
    MessageCreator.createMessage("mappingeditor.labelPrecisionFixed") };

  private ItemAttributeSetting itemAttributeSetting;

  public ItemAttributeSettingEditPanel() {
    super();

    setLayout(new BorderLayout());

    // unit行コンポーネント
    JLabel unitLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelUnit") + " : ");
    JLabel labelPrecDec = new JLabel("Precision/Decimals : ");
    SwingUtils.arrangePreferredSize(new JComponent[] { unitLabel, labelPrecDec });

    unitComboBoxModel = new DefaultComboBoxModel();
    // The entry at index 0 means automatic unit selection; getItemAttributeSetting maps index 0 to
    // unit mode 0.
    unitComboBoxModel.addElement(autoLabel);

    unitComboBox = new SizeAdjustComboBox(unitComboBoxModel);
    unitComboBox.setEnabled(true);
    cellRenderer = new UnitComboBoxCellRenderer();
    unitComboBox.setRenderer(cellRenderer);

    JPanel unitSelectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    unitSelectionPanel.add(unitLabel);
    unitSelectionPanel.add(unitComboBox);
    add(unitSelectionPanel, BorderLayout.NORTH);

    unitComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
      }
    });

    // Precision / decimals 行コンポーネント
    JPanel precDecPanel = new JPanel(new BorderLayout());

    precDecModeComboBox = new SizeAdjustComboBox(precDecModeOptions);
    precDecField = new JTextField(5);
    // The field stays read-only until a fixed mode is chosen; precisionDecimalsModeChanged toggles
    // this.
    precDecField.setEditable(false);

    JPanel precDecModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    precDecModePanel.add(labelPrecDec);
    precDecModePanel.add(precDecModeComboBox);
    precDecModePanel.add(precDecField);

    add(precDecModePanel, BorderLayout.CENTER);

    precDecModeComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        precisionDecimalsModeChanged();
      }
    });

    precDecField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        precisionDecimalsValueChanged();
      }
    });

    addFormComponent(this);
  }

  /**
   * Indices 1 and 2 are the fixed-decimals and fixed-precision modes, so only they make the field
   * editable; -1 means no selection and leaves editability as it is.
   */
  protected void precisionDecimalsModeChanged() {
    if (precDecModeComboBox.getSelectedIndex() == -1) {
      return;
    }

    if ((precDecModeComboBox.getSelectedIndex() >= 1) && (precDecModeComboBox.getSelectedIndex() <= 2)) {
      precDecField.setEditable(true);
    } else {
      precDecField.setEditable(false);
    }
  }

  protected void precisionDecimalsValueChanged() {


  }

  /**
   * {@inheritDoc}
   */
  public void validateForms() {
    // Precision / Decimals 値のチェック(モードが自動でない場合のみ)
    if (precDecModeComboBox.getSelectedIndex() > 0) {
      // The value is checked only when a fixed mode is selected; under Auto any text passes.
      String value = precDecField.getText();

      // 入力ナシの場合
      if ("".equals(value)) {

        // An empty field fails with the generic input error before any number parsing.
        notifyValidationResult(
            new FormValidationEvent(
                this,
                0,
                MessageCreator.createMessage("mappingeditor.errInputValue")));
        return;
      }

      // inf
      if ("inf".equalsIgnoreCase(value)) {
        // OK
      } else { // 数値チェック
        try {
          // Any text accepted by Integer.parseInt passes, such as "2" or "-3"; "1.5" fails and the
          // message ends with " : 1.5".
          Integer.parseInt(value);
        } catch (NumberFormatException nfe) {

          notifyValidationResult(
              new FormValidationEvent(
                  this,
                  0,
                  MessageCreator.createMessage("mappingeditor.errInvalidValue") + " : " + value));
            return;
        }
      }
    }

    // A success event is sent only when no check above returned early.
    notifyValidationResult(new FormValidationEvent(this));
  }

  public ItemAttributeSetting getItemAttributeSetting() {

    // Reads the id of the setting last passed to setItemAttributeSetting, so that call must come
    // first.
    ItemAttributeSetting itemAttributeSetting = new ItemAttributeSetting(this.itemAttributeSetting.getId());

    // unit更新
    switch (unitComboBox.getSelectedIndex()) {
      case 0:
        itemAttributeSetting.setUnitSelectionMode(0);
        itemAttributeSetting.setUnitMatcher(null);
        break;

      // Any selected entry that is not a UnitMatcher is saved as automatic, just like index 0.
      default:
        Object unitSelect = unitComboBox.getSelectedItem();
        if (unitSelect instanceof UnitMatcher) {
          itemAttributeSetting.setUnitSelectionMode(1);
          itemAttributeSetting.setUnitMatcher((UnitMatcher) unitSelect);
        } else {
          itemAttributeSetting.setUnitSelectionMode(0);
          itemAttributeSetting.setUnitMatcher(null);
        }
        break;
    }

    // Decimals / Precision 更新
    switch (precDecModeComboBox.getSelectedIndex()) {
      // Maps combo index to stored mode: 0 to 0, 1 to 2 and 2 to 1.
      case 0: // 自動
        itemAttributeSetting.setPrecisionDecimalsMode(0);
        break;

      case 1: // 固定Decimals
        itemAttributeSetting.setPrecisionDecimalsMode(2);
        break;

      case 2: // 固定Precision
        itemAttributeSetting.setPrecisionDecimalsMode(1);
        break;

      default:
     }

    // The field text is copied for every mode, so an Auto setting still carries whatever text was
    // in the field.
    itemAttributeSetting.setPrecisionDecimalsValue(precDecField.getText());

    return itemAttributeSetting;
  }

  public void setItemAttributeSetting(ItemAttributeSetting itemAttributeSetting) {

    // Kept so that getItemAttributeSetting can reuse its id.
    this.itemAttributeSetting = itemAttributeSetting;

    // unit - 先択モード
    switch (itemAttributeSetting.getUnitSelectionMode()) {
      case 0:
        unitComboBox.setSelectedIndex(0);
        break;
      default:
        // UnitMatcher has no equals, so the listed matcher of the same text is selected.
        unitComboBox.setSelectedIndex(0);
        // The loop has no break, so when several entries share the same text the last one is
        // selected; when none matches, Auto stays selected.
        for (int i = 1; i < unitComboBoxModel.getSize(); i++) {
          if (unitComboBoxModel.getElementAt(i).toString().equals(String.valueOf(itemAttributeSetting.getUnitMatcher()))) {
            unitComboBox.setSelectedIndex(i);
          }
        }
        break;
    }

    // Decimals / Precision モード
    switch (itemAttributeSetting.getPrecisionDecimalsMode()) {
      // The reverse of the mapping in getItemAttributeSetting; an unknown mode leaves the combo's
      // previous selection in place.
      case ItemAttributeSetting.PRECDEC_DEFAULT: // 自動
        precDecModeComboBox.setSelectedIndex(0);
        break;
      case ItemAttributeSetting.PRECDEC_FIXED_PRECISION: // 固定Precision
        precDecModeComboBox.setSelectedIndex(2);
        break;
      case ItemAttributeSetting.PRECDEC_FIXED_DECIMALS: // 固定Decimals
        precDecModeComboBox.setSelectedIndex(1);
        break;
      default:
    }

    // Called explicitly so the field's editability follows the loaded mode.
    precisionDecimalsModeChanged();

    // Decimals / Precision 値
    precDecField.setText(itemAttributeSetting.getPrecisionDecimalsValue());
  }

  /**
   * Rebuilds the model as Auto followed by the matchers in array order, so two matchers give three
   * entries, with the matchers at indices 1 and 2.
   */
  public void setAvailableUnitMatchers(UnitMatcher[] unitMatchers) {
    unitComboBoxModel.removeAllElements();
    unitComboBoxModel.addElement(autoLabel);
    for (int i=0; i < unitMatchers.length; i++) {
      UnitMatcher unitMatcher = unitMatchers[i];
      unitComboBoxModel.addElement(unitMatcher);
    }
    unitComboBox.setModel(unitComboBoxModel);
  }

  /**
   * The renderer keeps this map reference and passes it to UnitMatcher.toString when drawing each
   * unit entry.
   */
  public void setURIPrefixMap(Map uriPrefixMap) {
    cellRenderer.setURIPrefixMap(uriPrefixMap);
  }

  /**
   * Draws UnitMatcher entries with the prefix map; the Auto label and other values keep the
   * default text.
   */
  private static class UnitComboBoxCellRenderer extends DefaultListCellRenderer {
    Map uriPrefixMap = new HashMap(0);

    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {

      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      if (value instanceof UnitMatcher) {
        UnitMatcher unitMatcher = (UnitMatcher) value;
        setText(unitMatcher.toString(uriPrefixMap));
      }

      return this;
    }

    public void setURIPrefixMap(Map uriPrefixMap) {
      this.uriPrefixMap = uriPrefixMap;
    }
  }
}
