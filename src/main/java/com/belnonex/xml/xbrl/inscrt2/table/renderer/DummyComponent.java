/*
 * An empty Swing component, keeping its renderer, that ValueTableCellRenderer returns for union
 * cells so that no text is drawn there.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import javax.swing.JComponent;

class DummyComponent extends JComponent {
  private final ValueTableCellRenderer renderer;
  
  DummyComponent(final ValueTableCellRenderer renderer) {
    super();
    this.renderer = renderer;
  }
  
}
