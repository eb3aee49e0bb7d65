/*
 * Draws linkbase choices the way its XBRLDocument renderer base does, but replaces the text with a
 * localized automatic-selection message for any entry that is not an XBRLDocument. This covers the
 * "" placeholder that LabelEditPanel adds for a null candidate, and also a null value.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLDocumentComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;

import javax.swing.JList;

public class LinkbaseComboBoxRenderer extends XBRLDocumentComboBoxRenderer {

  static {
    // The bundle is added when the class loads, so the message key below resolves.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * Constructs an <code>LinkbaseComboBoxRenderer</code> object.
   *
   */
  public LinkbaseComboBoxRenderer() {
    super();
  }

  /* (non-Javadoc)
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus) {
    // The base renderer runs first to set colors and the default text; only the text is replaced
    // afterwards.
    super.getListCellRendererComponent(
      list,
      value,
      index,
      isSelected,
      cellHasFocus);
    if (!(value instanceof XBRLDocument)) {
      setText(MessageCreator.createMessage("taxeditor.menu.autoLinkbaseSelection"));
    }
    return this;
  }

}
