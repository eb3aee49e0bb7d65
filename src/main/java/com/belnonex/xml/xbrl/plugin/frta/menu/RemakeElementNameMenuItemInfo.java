/*
 * Defines a menu item whose label comes from the FRTA resource bundle and whose placement is given
 * relative to another menu id through the RelativeMenuItemPosition methods.
 */
package com.belnonex.xml.xbrl.plugin.frta.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemakeElementNameMenuItemInfo extends DefaultMenuItemInfo
    implements RelativeMenuItemPosition {
  
  public static final String ID =
    "menu.plugin.taxeditor.remakeElementName";
  
  static {
    // The bundle must be registered before the constructor resolves the label key, which a static
    // block run at class load guarantees.
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
  }

  public RemakeElementNameMenuItemInfo() {
    super(ID);

    setMenuString(MessageCreator.createMessage(
      "frta.menu.remakeElementName"));
  }

  /**
   * Read together with isAfter to place this item relative to the item with this id.
   */
  public String getMenuIdRef() {
    return "menu.tool.remakeElementId";
  }

  public boolean isAfter() {
    return true;
  }
}
