/*
 * Exposes a title's level as one editable text property, shown as the decimal string of the stored
 * int.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.Title;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TitleImpl;

public class TitlePropertyModel extends RenderingResourcePropertyModel {

  public TitlePropertyModel() {
    addSinglePropertyModel(new LevelModel());
  }
  
  public boolean isSupportedObject(Object object) {
    return object instanceof TitleImpl;
  }

  private static class LevelModel extends SinglePropertyModelBase {
    public String getName() {
      return "level";
    }

    public Object getValue(Object object) {
      Title title = (Title)object;
      return String.valueOf(title.getLevel());
    }
    
    /**
     * A value is stored only when it parses as an integer greater than zero; "0", "-2" or "two"
     * leave the current level unchanged and report no error.
     */
    public void setValue(Object object, String value) {
      TitleImpl title = (TitleImpl)object;
      try {
        int level = Integer.parseInt(value);
        if (level > 0) {
          title.setLevel(level);
        }
      }
      catch (NumberFormatException numberFormatException) {
        // ignore
      }
    }
  }
}
