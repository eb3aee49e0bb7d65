/*
 * Renders list values that are message keys as their localized text, and keeps the value's plain
 * text when the lookup throws MissingResourceException.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class MessageCreatorKeyListCellRenderer extends DefaultListCellRenderer
{

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) 
    {
        // The superclass call sets the selection colours and a default text from the value. That
        // text remains for non-String values and failed lookups.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        if (value instanceof String) {
            try {
                setText(MessageCreator.createMessage((String)value));
            } catch (MissingResourceException e) {
                // キーでなければキーを表示する
            }
        }

        return this;
    }
}
