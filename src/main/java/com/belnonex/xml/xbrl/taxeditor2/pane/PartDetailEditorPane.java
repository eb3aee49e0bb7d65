/*
 * Edits the part text and the destination-locator role of one reference link, showing them in a
 * PartDetailEditPanel and turning panel edits into undoable commands. init() builds the panel and
 * shares a ReferenceLinkOperator with the parent editor. The base class drives dispLink(),
 * initLink() and updateEditability(). Panel changes arrive in changed(), which runs commands
 * through the operator under a flag so nested change events are ignored. eventOccurred() refreshes
 * the panel when other senders change the same locator or reference. The role combo is rebuilt
 * only when the owner document of the destination locator changes.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.PartDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.PartDetailListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.PartDetailEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Reference要素に含まれるPart要素とDestLocator要素を編集するエディタペインクラスです.
 */
@SuppressWarnings("serial")
public class PartDetailEditorPane extends ALXEditorPaneBase {
    static {
        // Registers the editor's resource bundle at class load so the message keys used below
        // resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public static final String ID = "pane.linkinfo.partdetail";

    /**
     * Standard roles available for the reference element in the linkbase namespace, computed once
     * and offered ahead of taxonomy-defined roles in every candidate list.
     */
    private static final String[] STD_URIS_C = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "reference");

    //********************************************************************************
    // Member variables
    //********************************************************************************

    private JPanel                 m_panel;
    private PartDetailEditPanel    m_partDetailPanel;
    private ReferenceLinkOperator  m_refLinkOperator;
    /**
     * Owner document whose roles were last loaded into the combo; updateRoleCandidates() compares
     * it by identity to skip rebuilding.
     */
    private XBRLDocument           m_prevXbrlDoc;
    /**
     * Guard set while changed() runs commands, so change events raised by those commands return
     * early instead of issuing commands again.
     */
    private boolean                m_partDetailChanged = false;

    //********************************************************************************
    // Constructors
    //********************************************************************************

    /**
     * パート詳細エディタペインクラスのインスタンスを構築します.
     */
    public PartDetailEditorPane() {
        // Calls the base method directly with the value 5, because this class overrides
        // setReactLinkType() as a final no-op that ignores every later call.
        super.setReactLinkType((short) 5);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EditorCore newInstance() {
        return new PartDetailEditorPane();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void repaint() {
        // Repaints only the inner edit panel, not the outer container.
        m_partDetailPanel.repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.partDetailEditorTitle"));
        // Components are built before super.init() so the panel and operator already exist when
        // the base initialization runs.
        initComponents();

        super.init();
    }

    /**
     * コンポーネントを初期化します.
     */
    private void initComponents() {
        final Editor parent = getParent();

        // 参照リンクに対するオペレータを取得または生成します
        if(null != parent.getProperty(LinkOperator.TYPE_REFERENCE)) {
            // Reuses the operator stored on the parent editor, so panes under the same parent
            // share one ReferenceLinkOperator.
            m_refLinkOperator = (ReferenceLinkOperator)parent.getProperty(LinkOperator.TYPE_REFERENCE);
        } else {
            // No shared operator yet: this pane creates one and attaches the parent's
            // auto-complete manager if one exists. It then stores the operator on the parent for
            // later panes.
            m_refLinkOperator = (ReferenceLinkOperator)LinkOperatorImpl.createLinkOperator(this, (short) 5);
            if(null != parent.getProperty(AutoCompleteManagerModel.TYPE)) {
                final AutoCompleteManager autoCompleteManager = ((AutoCompleteManagerModel)parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
                m_refLinkOperator.setAutoCompleteManager(autoCompleteManager);
            }
            parent.setProperty(LinkOperator.TYPE_REFERENCE, m_refLinkOperator);
        }

        // 詳細編集パネルを生成します
        m_panel = new JPanel(new BorderLayout());
        // The panel takes its auto-complete manager from the operator, so it gets whatever the
        // shared operator holds, possibly none.
        m_partDetailPanel = new PartDetailEditPanel(m_refLinkOperator.getAutoCompleteManager());
        m_partDetailPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.partDetailEditorTitle")));
        m_partDetailPanel.addPartDetailListener(new PartDetailListener() {
            public void changed(final PartDetailEvent event) {
                PartDetailEditorPane.this.changed(event);
            }
        });
        // Placed at NORTH so the panel keeps its preferred height instead of stretching.
        m_panel.add(m_partDetailPanel, BorderLayout.NORTH);
    }

    public void initRoleCandidates() {
        // Clearing the cached document forces the next updateRoleCandidates() call to rebuild the
        // role list, even for the same document.
        m_prevXbrlDoc = null;
    }

    /**
     * 編集項目が変更されたときの処理
     */
    private synchronized void changed(final PartDetailEvent event) {
        // Synchronized handler for panel edits; it returns without action when no reference or
        // link information is selected.
        final Reference reference = getReference();
        final Part part = getPart();
        final LinkInformation linkInformation = getLinkInformation();

        if(reference == null || linkInformation == null) {
            return;
        }

        final ElementDecl elementDecl = getElementDecl();
        final Locator destLocator = linkInformation.getDestLocator();
        final String elementRole = destLocator.getOwnerXLinkDecl().getRole();
        final PartDetailEditPanel panel = m_partDetailPanel;
        final LocatorModel locatorModel = new LocatorModel(m_linkModel, linkInformation, destLocator);

        // The operator's context is refreshed before the lock check, so it reflects the current
        // selection even when the edit itself is skipped.
        m_refLinkOperator.setCurrentElementDecl(elementDecl);
        m_refLinkOperator.setResource(reference);
        m_refLinkOperator.setTaxonomyEditability(m_editability);
        m_refLinkOperator.setTaxonomySet(getTaxonomySet());

        // ロック中は実行しない
        if(m_partDetailChanged) {
            return;
        }

        try {
            m_partDetailChanged = true;
            // For target 1, a part-value edit command is issued only when a part exists and the
            // panel text differs from the stored value. For example, unchanged text issues
            // nothing.
            if(event.getTarget() == 1) {
                if(part != null && !XWandUtils.s_equals2(panel.getPart(), part.getValue())) {
                    executeCommand(m_refLinkOperator.editPartValue(elementRole, elementDecl, reference, part, panel.getPart()));
                }
            } else if(event.getTarget() == 3) {
                // For target 3, a differing role is applied as one sequence command that stops at
                // the first failing step. It first adds a roleType to the first target schema when
                // TaxonomyUtils returns a command, then edits the locator role. It remakes the
                // link information only when the default value option enables role syncing.
                if(!XWandUtils.s_equals2(panel.getRole(), destLocator.getRole())) {
                    final XMLSchema xmlSchema = getFirstTargetSchema();
                    final String role = panel.getRole();
                    final String elementName = "{http://www.xbrl.org/2003/linkbase}reference";
                    final DefaultSequenceCommand sc = new DefaultSequenceCommand(
                            this, MessageCreator.createMessage("taxeditor.command.editLocRole"));
                    sc.setAbortWhenErrorOccurred(true);
                    final Command command = TaxonomyUtils.getRoleTypeAddCommand(this,
                            xmlSchema, role, elementName, null, null, m_editability);
                    if(command != null) {
                        sc.addCommand(command);
                    }
                    sc.addCommand(new LocatorRoleEditCommand(this, locatorModel, role));
                    if((m_defaultValueOption != null) && (m_defaultValueOption.isSyncResRoleToLinkInfoEnabled())) {
                        sc.addCommand(new LinkInfoRemakeCommand(this, locatorModel, role, m_editability, m_defaultValueOption));
                    }
                    executeCommand(sc);
                    // Writes the applied role back into the panel after the command has run.
                    panel.setRole(role);
                }
            }
            // Runs after either branch, including when nothing was changed.
            panel.updateHistory();
        } catch(final Exception e) {
            // On any failure the message is shown and the panel is reset from the model's part and
            // locator, discarding the rejected input.
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            setPartDetailToPanel(part, destLocator);
            return;
        } finally {
            // Always releases the guard, including after the early return in the catch block.
            m_partDetailChanged = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initLink() {
        m_partDetailPanel.init();
        // With no link selected the panel is cleared and made read-only.
        m_partDetailPanel.setEditable(false);
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void dispLink() {
        final Reference reference = getReference();
        final Part part = getPart();
        final LinkInformation linkInformation = getLinkInformation();

        if(reference == null || linkInformation == null) {
            initLink();
            return;
        }

        final Locator destLocator = linkInformation.getDestLocator();

        // Candidates are rebuilt before the values are set, so the role combo already holds the
        // current list when setRole is called.
        updateRoleCandidates();
        setPartDetailToPanel(part, destLocator);
        updateEditability();

        repaint();
    }

    /**
     * 選択可能なロール定義のリストを更新します.
     */
    protected void updateRoleCandidates() {
        final LinkInformation linkInformation = getLinkInformation();
        if(linkInformation == null) {
            return;
        }
        final Locator destLocator = linkInformation.getDestLocator();
        final XBRLDocument xbrlDoc = destLocator.getOwnerXLinkDecl().getOwnerDocument();

        // Rebuilds only when the owner document differs by identity from the last one. For a
        // schema document only that schema is searched; for any other document its parent schemas
        // are searched.
        if(xbrlDoc != m_prevXbrlDoc) {
            m_prevXbrlDoc = xbrlDoc;

            final XBRLDocumentList xbrlDocList;
            if(xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                xbrlDocList = new SingleXBRLDocumentList(xbrlDoc);
            } else {
                xbrlDocList = XWandUtils.getParentSchemas(xbrlDoc);
            }
            updateRoleCandidates(xbrlDocList, destLocator);
        }
        // Runs even when the list is reused, so the combo always shows the destination locator's
        // current role.
        m_partDetailPanel.setRole(destLocator.getRole());
    }

    private void updateRoleCandidates(
            final XBRLDocumentList xbrlDocList,
            final Locator destLocator) {
        m_partDetailPanel.removeAllRoleCandidates();
        // The list order is a null entry first, then the standard roles, then the taxonomy roles
        // sorted through the combo's renderer.
        m_partDetailPanel.addRoleCandidate(null);
        for(String role : STD_URIS_C) {
            m_partDetailPanel.addRoleCandidate(role);
        }

        // ロード済のタクソノミよりroleへ入力可能な候補roleを取得します。
        String roles[] = XWandUtils.getAvailableRoles(
                xbrlDocList, "http://www.xbrl.org/2003/linkbase", "reference");
        roles = sortListItems(roles, m_partDetailPanel.getRoleCmb());
        for(String role : roles) {
            m_partDetailPanel.addRoleCandidate(role);
        }
    }

    private String[] sortListItems(final String[] roles, final JComboBox comboBox) {
        // Sorts by the text the combo's renderer produces, so the order matches what the user
        // sees.
        return (String[])XWandSwingUtils.sortListItems(roles, comboBox.getRenderer());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateEditability() {
        final Reference reference = getReference();
        final Part part = getPart();
        final LinkInformation linkInformation = getLinkInformation();

        if(reference == null || linkInformation == null) {
            return;
        }

        // Part text is editable only when a part exists, the link information index is 0 and the
        // editability rules allow it. The role follows only the editability rules.
        m_partDetailPanel.setEditable(
                part != null && getLinkInformationIndex() == 0 && m_editability.isEditable(linkInformation));
        m_partDetailPanel.setRoleEditable(m_editability.isEditable(linkInformation));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateEditorView() {
    }

    /**
     * 編集ノードとなるReference要素を取得します.
     * @return 編集ノードのReference要素.
     */
    protected Reference getReference() {
        ReferenceLinkModel model = (ReferenceLinkModel)m_linkModel;
        // Casts the current link model to ReferenceLinkModel; a null model yields null.
        return (model != null) ? model.getReference() : null;
    }

    /**
     * 編集ノードとなるPart要素を取得します.
     * @return 編集ノードのPart要素.
     */
    protected Part getPart() {
        PartModel model;
        // Any model that is not a PartModel, including null, yields no part.
        if (m_linkModel instanceof PartModel) {
            model = (PartModel)m_linkModel;
            return (model != null) ? model.getPart() : null;
        } else {
            return null;
        }
    }

    /**
     * Referenceのソース要素を取得します.
     * @return Referenceのソース要素.
     */
    protected ElementDecl getElementDecl() {
        ReferenceLinkModel model = (ReferenceLinkModel)m_linkModel;
        return (model != null) ? model.getElementDecl() : null;
    }

    /**
     * TaxonomySetを取得します.
     * @return TaxonomySet.
     */
    protected TaxonomySet getTaxonomySet() {
        ReferenceLinkModel model = (ReferenceLinkModel)m_linkModel;
        return (model != null) ? model.getTaxonomySet() : null;
    }

    private void setPartDetailToPanel(final Part part, final Locator destLocator) {
        // A null part clears the part field; the role is always taken from the destination
        // locator.
        String partText = null;
        if(part != null) {
            partText = part.getValue();
        }
        String roleUri = destLocator.getRole();
        m_partDetailPanel.setPart(partText);
        m_partDetailPanel.setRole(roleUri);
    }

    private void updatePartDetail() {
        // Re-reads part and role from the model into the panel; it does nothing when no reference
        // or link information is selected.
        final Reference reference = getReference();
        final Part part = getPart();
        final LinkInformation linkInformation = getLinkInformation();

        if(reference == null || linkInformation == null) {
            return;
        }

        final Locator destLocator = linkInformation.getDestLocator();

        setPartDetailToPanel(part, destLocator);
    }

    //********************************************************************************
    // EditorPane interfaces
    //********************************************************************************

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getComponent() {
        return m_panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void eventOccurred(Object sender, final Model model, final ModelEventType eventId) {
        super.eventOccurred(sender, model, eventId);
        if(eventId.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {
            // Events this pane sent itself are ignored, since changed() has already updated the
            // panel.
            if(sender == this) {
                return;
            }
            final LocatorModel locatorModel = (LocatorModel)model;
            final Locator locator = locatorModel.getLocator();
            final LinkInformation linkInformation = getLinkInformation();
            if(linkInformation == null) {
                return;
            }
            // Refreshes only when the changed locator is the same instance as the current link's
            // source or destination locator.
            if(	linkInformation.getSrcLocator() == locator ||
                linkInformation.getDestLocator() == locator) {
                updatePartDetail();
            }
        } else if(eventId.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED)) {
            if(sender == this) {
                return;
            }
            final ReferenceLinkModificationModel referenceModificationModel =
                (ReferenceLinkModificationModel)model;
            final Reference reference = referenceModificationModel.getReference();

            // Refreshes only when the edited reference is the same instance as this pane's
            // reference.
            if(reference == getReference()) {
                updatePartDetail();
            }
        }
    }

    /**
     * {@inheritDoc}
     * このエディタの場合は何もしません
     */
    @Override
    public final void setReactLinkType(final short linkType) {
        // Do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void stopEditing() {
        // Commits any in-progress cell edit in the panel.
        m_partDetailPanel.stopEditing();
    }
}
