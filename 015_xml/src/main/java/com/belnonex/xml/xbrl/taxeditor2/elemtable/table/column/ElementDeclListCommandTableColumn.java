/*
 * Serves as the abstract base for element table columns whose edits become commands. Subclasses
 * build Command objects, and fireExecutionRequested wraps each in a CommandEvent for the
 * registered listener. It supplies defaults: no width limits, one value per cell, a tooltip equal
 * to the displayed text, and string conversion for balances, period types, strings and documents.
 * Editability starts as a new TaxonomyEditability; setting it to null makes every cell editable.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public abstract class ElementDeclListCommandTableColumn
  implements ElementDeclListTableColumn {
  static {
    // Registers the editor's resource bundle once per class load, so MessageCreator can resolve
    // the message keys that subclasses use.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
  public ElementDeclListCommandTableColumn() {
    // Not implemented.
  }
  public CommandListener getCommandListener() {
    return m_commandListener;
  }
  public void setCommandListener(CommandListener commandListener) {
    m_commandListener = commandListener;
  }
  public ElementDeclListCommandTableColumnStatus getStatus() {
    return m_status;
  }
  public void setStatus(ElementDeclListCommandTableColumnStatus status) {
    m_status = status;
  }
  protected void fireExecutionRequested(Object source, Command command) {
    // With no listener registered, the command is silently dropped.
    if (m_commandListener != null) {
      CommandEvent evt = new CommandEvent(source, command);
      m_commandListener.executionRequested(evt);
    }
  }
  public String getColumnToolTipText() {
    return null;
  }
  public int getMaxWidth() {
    // -1 means no width limit is given; subclasses override these to set one.
    return -1;
  }
  public int getMinWidth() {
    return -1;
  }
  public int getPreferredWidth() {
    return -1;
  }
  public boolean hasMultipleValues(ElementDecl elemDecl) {
    return false;
  }
  /**
   * Checks types in a fixed order. A document becomes the escaped absolute URI of its system ID,
   * the same form the label system ID column compares input against.
   */
  public String getValueAsString(Object value) {
    if (value == null) {
      return null;
    } else if (value instanceof Balance) {
      return ((Balance) value).getValue();
    } else if (value instanceof PeriodType) {
      return ((PeriodType) value).getValue();
    } else if (value instanceof String) {
      return (String) value;
    } else if (value instanceof XBRLDocument) {
      return URIUtils.toEscapedAbsoluteURIStringNE(
             ((XBRLDocument) value).getSystemId());
    } else {
      return value.toString();
    }
  }
  protected String trim(String s) {
    return s != null ? s.trim() : null;
  }
  public String getValueAsString(ElementDecl elemDecl) {
    Object value = getValue(elemDecl);
    // A missing value displays as an empty string rather than null.
    return value != null ? getValueAsString(value) : "";
  }
  public String getToolTipText(ElementDecl elemDecl) {
    return getValueAsString(elemDecl);
  }
  public TaxonomyEditability getTaxonomyEditability() {
    return m_taxonomyEditability;
  }
  public void setTaxonomyEditability(TaxonomyEditability e) {
    m_taxonomyEditability = e;
  }
  public EditorView getEditorView() {
    return m_editorView;
  }
  public void setEditorView(EditorView editorView) {
    m_editorView = editorView;
  }
  public boolean isCellEditable(ElementDecl elemDecl) {
    return (m_taxonomyEditability == null ||
            m_taxonomyEditability.isEditable(elemDecl));
  }
  private CommandListener m_commandListener;
  /**
   * Shared status for an operation such as paste; it may be null until setStatus is called, yet
   * ElementDeclLabelColumn reads it unchecked when adding a label.
   */
  protected ElementDeclListCommandTableColumnStatus m_status;
  private TaxonomyEditability m_taxonomyEditability =
      new TaxonomyEditability();
  private EditorView m_editorView = new EditorView();
}
