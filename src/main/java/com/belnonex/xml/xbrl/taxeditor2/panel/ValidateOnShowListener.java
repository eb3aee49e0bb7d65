/*
 * Calls validateForms on the given DefaultValuePanel each time a component it is registered on is
 * shown; other component events are ignored.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ValidateOnShowListener extends ComponentAdapter {
    private final DefaultValuePanel panel;
ValidateOnShowListener(DefaultValuePanel panel){
    this.panel=panel;
}
    public void componentShown(final ComponentEvent e) {
      panel.validateForms();
    }
}
