/*
 * Renders an ItemAttributeSetting as one line made of a unit part and a precision/decimals part
 * joined by ", ". A null value shows the localized "default" label, and any other value shows its
 * toString. Unit mode 1 prints its UnitMatcher through toString with the stored URI prefix map.
 * For example, a setting in unit mode 0 and fixed-precision mode with value "4" gives the Unit
 * label, " : ", the Auto label, then ", Precision : 4".
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitMatcher;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ItemAttributeSettingListCellRenderer extends DefaultListCellRenderer {
  /**
   * Starts empty so that matchers can be drawn before setURIPrefixMap is called.
   */
  private Map uriPrefixMap = new HashMap(0);

  public ItemAttributeSettingListCellRenderer() {
    super();
  }

  public Component getListCellRendererComponent(JList list,
          Object value, int index, boolean isSelected, boolean cellHasFocus) {

    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    if (value instanceof ItemAttributeSetting) {
      ItemAttributeSetting setting = (ItemAttributeSetting) value;
      StringBuffer desc = new StringBuffer();

      // Unit - 名前
      desc.append(MessageCreator.createMessage("mappingeditor.labelUnit") + " : ");

      // Unit - 選択モード
      switch (setting.getUnitSelectionMode()) {
        // Unit mode numbers match the ones getItemAttributeSetting writes: 0 for automatic, 1 for
        // a chosen matcher.
        case 0:
          desc.append(MessageCreator.createMessage("mappingeditor.labelAuto"));

          break;
        case 1:
          UnitMatcher unitMatcher = setting.getUnitMatcher();

          // Mode 1 without a matcher is shown as Auto rather than failing on the null.
          if (unitMatcher == null) {
            desc.append(MessageCreator.createMessage("mappingeditor.labelAuto"));
          } else {
            desc.append(unitMatcher.toString(uriPrefixMap));
          }
          break;

        // Any other mode number shows "Unknown" instead of throwing.
        default:
          desc.append("Unknown");
      }

      desc.append(", ");

      // Precision / Decimals
      switch (setting.getPrecisionDecimalsMode()) {
        // Matches on the stored mode constants, not on the edit panel's combo indices, so fixed
        // precision prints "Precision" and fixed decimals prints "Decimals".
        case ItemAttributeSetting.PRECDEC_DEFAULT:
          desc.append("Decimals : " + MessageCreator.createMessage("mappingeditor.labelAuto"));
          break;

        case ItemAttributeSetting.PRECDEC_FIXED_PRECISION:
          desc.append("Precision : " + setting.getPrecisionDecimalsValue());
          break;

        case ItemAttributeSetting.PRECDEC_FIXED_DECIMALS:
          desc.append("Decimals : " + setting.getPrecisionDecimalsValue());
          break;

        // Any other mode number shows "Prec/Dec : Unknown".
        default:
          desc.append("Prec/Dec : Unknown");
      }

      setText(desc.toString());
    } else if (value == null) {
      setText(MessageCreator.createMessage("mappingeditor.labelDefault"));
    } else {
      setText(value.toString());
    }

    return this;
  }

  public Map getURIPrefixMap() {
    return uriPrefixMap;
  }

  /**
   * Stores the reference as given; later changes to that map show up on the next repaint.
   */
  public void setURIPrefixMap(Map uriPrefixMap) {
    this.uriPrefixMap = uriPrefixMap;
  }


}
