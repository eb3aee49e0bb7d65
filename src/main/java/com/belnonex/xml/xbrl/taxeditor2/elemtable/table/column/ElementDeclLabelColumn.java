/*
 * Table column that shows and edits an element's label for one link role, arcrole, label role and
 * language, all held in the inherited resolver. getValue reads the resolved label's text. On
 * change, setValue asks listeners to run a command built by the shared LabelLinkOperator: a
 * sequence that adds a new label, possibly after removing one it overrides, a text edit, or a
 * removal. A label in a document that the editability marks as not editable is overridden only
 * after the user confirms. During a paste, the status object records which new linkbases were
 * already requested, so each one is requested only once.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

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
    extends ElementDeclLabelColumnBase
{
    public ElementDeclLabelColumn(String xLinkRole,
                                  String arcrole,
                                  String labelRole,
                                  String lang,
                                  Component parent,
                                  LabelLinkOperator labelLinkOperator)
    {
        super(xLinkRole, arcrole, labelRole, lang, parent, labelLinkOperator);
    }

    protected String getTitle()
    {
        return "Label";
    }

    public Class getColumnClass()
    {
        return String.class;
    }

    public int getPreferredWidth()
    {
        return 256;
    }

    public Object getValue(ElementDecl element)
    {
        // Make sure that TaxonomyEditability is correct
        m_llResolver.setTaxonomyEditability(null);
        final Label label = m_llResolver.getLabel(element);
        return (label != null)
            ? label.getLabelElementsAsString()
            : null;
    }

    /**
     * Editable when there is no editability rule, when the owner schema is editable, or when a
     * target schema exists for the new label. Elements in the XBRL 2003 instance namespace are
     * excluded, and only item and tuple declarations qualify.
     */
    public boolean isCellEditable(ElementDecl element)
    {
        final TaxonomyEditability editability = getTaxonomyEditability();
        return (editability == null
            || editability.isEditable(element.getOwnerXMLSchema())
            || editability.getFirstTargetSchema() != null)
            && !"http://www.xbrl.org/2003/instance".equals(element.getNamespace())
            && (element.isItemDecl() || element.isTupleDecl());
    }

    public void setValue(Object value, ElementDecl element)
    {
        final TaxonomySet taxonomySet = element.getOwnerXMLSchema().getOwnerTaxonomySet();
        final TaxonomyEditability editability = getTaxonomyEditability();

        // Make sure that the resolver does not use an outer TaxonomyEditability.
        m_llResolver.setTaxonomyEditability(null);
        final LabelLinkResolver.LabelInfo labelInfo = m_llResolver.getLabelInfo(element);

        final XBRLDocument document = (labelInfo != null) ? labelInfo.getOwnerDocument() : null;
        final Label label = (labelInfo != null) ? labelInfo.getLabel() : null;

        // A label in a non-editable document is overridden instead of edited
        final Label overriddenLabel = (label != null && editability != null && !editability.isEditable(document))
            ? label : null;

        // The old text is compared with the new text below, and nothing happens when they are
        // equal.
        final String old = (label != null) ? label.getLabelElementsAsString() : null;
        final String current = getValueAsString(value);

        final String xlinkRole  = getXLinkRole();
        final String arcrole    = getArcrole();
        String labelRole        = getLabelRole();
        // An empty label role is treated as no label role when commands are built.
        labelRole = (labelRole != null && labelRole.length() == 0) ? null : labelRole;

        // The operator is shared, so its element, taxonomy set and editability are reset on each
        // call before any of its command factories run.
        m_labelLinkOperator.setCurrentElementDecl(element);
        m_labelLinkOperator.setTaxonomySet(taxonomySet);
        m_labelLinkOperator.setTaxonomyEditability(getTaxonomyEditability());

        if (!XWandUtils.s_equals2(old, current)) {
            // A new label is needed when none exists yet, or when the existing one must be
            // overridden rather than edited in place.
            if (label == null || overriddenLabel != null) {
                final DefaultSequenceCommand commandSeq
                    = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addLabel"));
                // If one step of the sequence fails, the remaining steps are skipped.
                commandSeq.setAbortWhenErrorOccurred(true);

                if (overriddenLabel != null) {
                    final Object[] args = new Object[]{overriddenLabel.getLabelElementsAsString()};
                    final String message = MessageCreator.createMessage("taxeditor.msg.overrideLabel", args);
                    final String dialogTitle = MessageCreator.createMessage("taxeditor.panel.confirmation");
                    final int select = JOptionPane.showConfirmDialog(m_parent, message, dialogTitle,
                                                                     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    // If the user declines, the method returns before any command is fired, so the
                    // taxonomy is unchanged.
                    if (select != JOptionPane.YES_OPTION)
                        return ;
                }

                final Label new_label = taxonomySet.createLabel();
                new_label.setLabelElementsAsString(current);
                new_label.setLanguage(this.getLanguage());

                m_labelLinkOperator.setResource(new_label);

                // Add xlink:role
                if (!m_labelLinkOperator.containsXLinkRole(xlinkRole)) {
                    commandSeq.addCommand(m_labelLinkOperator.addXLinkRole(xlinkRole));
                }

                final String linkbaseSystemId = m_labelLinkOperator.getNewLinkbaseSystemId(this.getLanguage());
                // Outside a paste the linkbase is always requested. During a paste it is requested
                // only for a known system id that no earlier row has recorded. For example, when
                // two pasted rows share one language, the first row sets addLinkbase to true and
                // the second sets it to false.
                final boolean addLinkbase = !m_status.isPaste()
                    || (linkbaseSystemId != null && !m_status.containsLinkbaseSystemId(linkbaseSystemId));
                final OperationStatus opstat  = new OperationStatus(addLinkbase, true);

                // if overriddenLabel != null,
                // the linkbase is not added again when adding the new label.
                if (overriddenLabel != null) {
                    commandSeq.addCommand(m_labelLinkOperator.removeResource(xlinkRole, element, overriddenLabel, opstat));
                    // The same status object is passed to the add step below, so turning the flag
                    // off here keeps that step from adding the linkbase again.
                    opstat.addLinkbase = false;
                }

                // Add resources.
                if (current != null) {
                    // A label is added only for a non-null value; when overriding with no value,
                    // the sequence only removes the overridden label.
                    commandSeq.addCommand(m_labelLinkOperator.addResource(xlinkRole, element, new_label, null,
                                                                          arcrole, labelRole, null, opstat));
                }

                fireExecutionRequested(this, commandSeq);

                // Note that OperationStatus is passed to each Command as reference!
                if (m_status.isPaste() && linkbaseSystemId != null
                    && !m_status.containsLinkbaseSystemId(linkbaseSystemId))
                {
                    // The id is recorded after firing, so the next pasted row in this language
                    // takes the addLinkbase=false path.
                    m_status.addAddLinkbaseSystemId(linkbaseSystemId);
                }
            }
            else {
                // Edit the label text, or remove the label when the value is cleared
                m_labelLinkOperator.setResource(label);
                if (current != null) {
                    fireExecutionRequested(this, m_labelLinkOperator.editLabelText(xlinkRole, element, label, current));
                }
                else {
                    // Removal adds no linkbase, so both status flags are off.
                    final OperationStatus opstat = new OperationStatus(false, false);
                    fireExecutionRequested(this, m_labelLinkOperator.removeResource(xlinkRole, element, label, opstat));
                }
            }
        }
    }
}
