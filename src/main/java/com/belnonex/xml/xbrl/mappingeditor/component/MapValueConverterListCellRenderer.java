/*
 * List renderer that shows a localized "none" label for null entries, the converter's name for
 * MapValueConverter entries, and toString for any other value.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class MapValueConverterListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The super call sets the colors and selection look. Only the text is replaced afterwards.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Null is checked first, because the fallback branch calls toString on the value.
        if(value == null) {
            setText(MessageCreator.createMessage("mappingeditor.labelNone"));
        }
        else if(value instanceof MapValueConverter) {
            setText(((MapValueConverter)value).getName());
        }
        else {
            setText(value.toString());
        }

        return this;
    }
}
