/*
 * Provides the table column that shows and edits an element declaration's label text, using the
 * label link resolver and operator held by the base class. Reads clear the resolver's editability
 * first, so a label is found in whichever document holds it. An edit compares old and new text. It
 * then either edits or removes an existing editable label in place, or builds one sequence command
 * that may remove a label held in an uneditable document and adds a new label. Every command goes
 * to the command listener instead of running here. During a paste, the shared status records new
 * linkbase system IDs so later cells do not request the same linkbase again.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.LabelLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class ElementDeclLabelColumn
  extends ElementDeclLabelColumnBase {
  public ElementDeclLabelColumn(
      String columnId, String language, String linkRole, String arcrole,
      Component parent, LabelLinkOperator llOperator) {
    super(columnId, language, linkRole, arcrole, parent, llOperator);
  }
  protected String getTitle() {
    return "Label";
  }
  /**
   * Looks up the String class once and caches it in the static field; classForName turns a
   * ClassNotFoundException into a NoClassDefFoundError.
   */
  public Class getColumnClass() {
    return s_class$java$lang$String != null ? s_class$java$lang$String : (s_class$java$lang$String = classForName("java.lang.String"));
  }
  public int getPreferredWidth() {
    return 256;
  }
  /**
   * Returns null when the element has no label, and the base class then shows an empty string.
   */
  public Object getValue(ElementDecl elemDecl) {
    LabelLinkResolver llResolver = m_llResolver;
    llResolver.setTaxonomyEditability(null);
    Label label = llResolver.getLabel(elemDecl);
    return label != null ? label.getLabelElementsAsString() : null;
  }
  /**
   * A cell is editable when no editability is set, when the element's schema is editable, or when
   * a first target schema exists to receive a new label. Even then, elements in the 2003 instance
   * namespace are never editable, and only item and tuple declarations are.
   */
  public boolean isCellEditable(ElementDecl elemDecl) {
    TaxonomyEditability e = getTaxonomyEditability();
    return ((e == null || e.isEditable(elemDecl.getOwnerXMLSchema()) || e.getFirstTargetSchema() != null) &&
            !"http://www.xbrl.org/2003/instance".equals(elemDecl.getNamespace()) &&
            (elemDecl.isItemDecl() || elemDecl.isTupleDecl()));
  }
  public void setValue(Object value, ElementDecl elemDecl) {
    TaxonomySet taxonomySet =
        elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
    TaxonomyEditability e = getTaxonomyEditability();
    LabelLinkResolver llResolver = m_llResolver;
    llResolver.setTaxonomyEditability(null);
    LabelLinkResolver.LabelInfo labelInfo =
        llResolver.getLabelInfo(elemDecl);
    XBRLDocument owner = labelInfo != null ? labelInfo.getOwnerDocument() : null;
    Label oldLabel = labelInfo != null ? labelInfo.getLabel() : null;
    // Non-null only when an existing label sits in a document that cannot be edited; such a label
    // is replaced by removing it and adding a new one rather than edited in place.
    Label targetLabel = (oldLabel != null && e != null && !e.isEditable(owner)) ?
                        oldLabel : null;
    String oldText =
        oldLabel != null ? oldLabel.getLabelElementsAsString() : null;
    String newText = getValueAsString(value);
    String linkRole = getXLinkRole();
    String arcrole = getArcrole();
    String label = getLabelRole();
    // An empty label role becomes null, so addResource receives null rather than "".
    if (label != null && label.length() == 0) {
      label = null;
    }
    // Set label link operator.
    LabelLinkOperator llOperator = m_labelLinkOperator;
    // The operator is shared by every cell, so its element, taxonomy set and editability must be
    // reset before any of its command builders run.
    llOperator.setCurrentElementDecl(elemDecl);
    llOperator.setTaxonomySet(taxonomySet);
    llOperator.setTaxonomyEditability(getTaxonomyEditability());
    if (!XWandUtils.s_equals2(oldText, newText)) {
      // The existing label is editable here. A null new text, which only arises from a null cell
      // value, removes it; an empty string is still passed to editLabelText.
      if (oldLabel != null && targetLabel == null) {
        // Set label link operator.
        llOperator.setResource(oldLabel);
        if (newText != null) {
          Command command =
              llOperator.editLabelText(
                  linkRole, elemDecl, oldLabel, newText);
          // Add a command for editing label text.
          fireExecutionRequested(this, command);
        } else {
          OperationStatus status = new OperationStatus(false, false);
          Command command =
              llOperator.removeResource(
                  linkRole, elemDecl, oldLabel, status);
          // Add a command for removing label text.
          fireExecutionRequested(this, command);
        }
      } else {
        // Reached when there is no label or only an uneditable one; the sequence stops at the
        // first failing subcommand.
        DefaultSequenceCommand command =
            new DefaultSequenceCommand(
                this,
                MessageCreator.createMessage(
                    "taxeditor.command.addLabel"));
        command.setAbortWhenErrorOccurred(true);
        if (targetLabel != null) {
          int result = JOptionPane.showConfirmDialog(m_parent,
              MessageCreator.createMessage(
                  "taxeditor.msg.overrideLabel",
                  new Object[] { targetLabel.getLabelElementsAsString() }),
              MessageCreator.createMessage("taxeditor.panel.confirmation"),
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          // Declining the override returns before any command is built or fired.
          if (result != JOptionPane.YES_OPTION) {
            return;
          }
        }
        Label newLabel = taxonomySet.createLabel();
        newLabel.setLabelElementsAsString(newText);
        newLabel.setLanguage(getLanguage());
        llOperator.setResource(newLabel);
        // The xlink:role command is added first, so it runs before the label is added under that
        // role.
        if (!llOperator.containsXLinkRole(linkRole)) {
          // Add a command for adding xlink:role attribute.
          command.addCommand(llOperator.addXLinkRole(linkRole));
        }
        // Add a command for adding label.
        String newLinkbaseSystemId =
            llOperator.getNewLinkbaseSystemId(getLanguage());
        // The first flag is true outside a paste. During a paste it is true only for a new,
        // non-null linkbase system ID not yet recorded. For example, if two pasted cells need the
        // same new linkbase, the first cell gets true and records the ID, and the second gets
        // false.
        OperationStatus opStatus =
            new OperationStatus(
                !m_status.isPaste() ||
                (newLinkbaseSystemId != null &&
                 !m_status.containsLinkbaseSystemId(newLinkbaseSystemId)),
                true);
        if (targetLabel != null) {
          Command subCommand =
              llOperator.removeResource(
                  linkRole, elemDecl, targetLabel, opStatus);
          command.addCommand(subCommand);
          // Clears addLinkbase on the shared status object before the same object is passed to
          // addResource below.
          opStatus.addLinkbase = false;
        }
        // With a null new text, the sequence holds only the removal of the uneditable label and no
        // addition.
        if (newText != null) {
          Command subCommand =
              llOperator.addResource(
                  linkRole,
                  elemDecl,
                  newLabel,
                  null,
                  arcrole,
                  label,
                  null,
                  opStatus);
          command.addCommand(subCommand);
        }
        fireExecutionRequested(this, command);
        // The ID is recorded only after the command is fired, so later cells of the same paste see
        // it as already requested.
        if (m_status.isPaste()) {
          if (newLinkbaseSystemId != null &&
              !m_status.containsLinkbaseSystemId(newLinkbaseSystemId)) {
            m_status.addAddLinkbaseSystemId(newLinkbaseSystemId);
          }
        }
      }
    }
  }
  private static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  private static Class s_class$java$lang$String;
}
