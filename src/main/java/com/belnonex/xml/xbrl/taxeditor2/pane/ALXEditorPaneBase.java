/*
 * Provides the base for a Swing editor pane that shows one taxonomy link and turns the user's
 * edits of the link's arc and of that arc's user attributes into commands run through the parent
 * editor. init() reads the editability, the editor view and the default value options from the
 * editor, then registers the pane for model selection and model events. Selections and changes for
 * the link type set by setReactLinkType switch the current link model or isolated link
 * information, and subclasses render the result through dispLink or reset it through initLink. The
 * edit handlers share the m_arcChanged flag, so panel events raised while a handler runs or while
 * the panel is refilled are ignored.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.panel.ArcEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcActuateEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcArcroleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcOrderEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPrefLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPriorityEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcShowEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcTitleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcUseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcWeightEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Subclasses supply the panels and the abstract hooks, and call the changed, added and removed
 * handlers from their panel listeners. The base class holds the selection state and the command
 * plumbing.
 */
abstract public class ALXEditorPaneBase extends AbstractEditorPane
        implements ModelEventListener, ModelSelectionListener {
    
    /**
     * Currently selected link. A LinkModel selection sets it and clears m_isoLinkInfoModel, and an
     * isolated selection clears it, so at most one of the two is non-null at any time.
     */
    protected LinkModel              m_linkModel;
    protected IsolatedLinkInformationModel m_isoLinkInfoModel;
    
    /**
     * Taken from the editor's TaxonomyEditabilityModel property, or a new default instance when
     * that property is absent. It is replaced on TAXONOMY_EDITABILITY_CHANGED and supplies the
     * first target schema when an arcrole type has to be added.
     */
    protected TaxonomyEditability    m_editability;
    
    /**
     * Editor view shared through EditorViewModel events. registPrefixToEditorView adds namespace
     * prefixes to it and announces the change.
     */
    protected EditorView             m_editorView;
    
    /**
     * Looked up once from the editor in initModels. No event handled here refreshes it.
     */
    protected DefaultValueOptionModel m_defaultValueOption;
    
    /**
     * Index into the selected link's list of equivalent link information. An index at or past the
     * list size makes getLinkInformation return null instead of failing.
     */
    private int                      m_linkInfoIndex      = 0;
    /**
     * Link type this pane reacts to. It stays -1 until setReactLinkType is called, and while it is
     * negative every link selection and LINK_CHANGED event is ignored.
     */
    private short                    m_reactLinkType      = -1;
    
    /**
     * When non-null, componentShown applies this link selection once and then clears it.
     */
    private LinkModel                m_linkModelSelectionCache;
    
    /**
     * Re-entrancy guard for the four edit handlers. It is true while one of them runs, so any
     * nested handler call returns at once, and each handler resets it in its finally block even
     * when a command fails.
     */
    private boolean                  m_arcChanged         = false;
    
    public ALXEditorPaneBase() {
    }
    
    /**
     * Does not redisplay anything. The new index is used the next time getLinkInformation or
     * changed is called.
     */
    public void setLinkInformationIndex(int linkInfoIndex) {
        m_linkInfoIndex = linkInfoIndex;
    }
    
    /**
     * Models are read before listeners are registered, so any event handler that runs afterwards
     * finds m_editability and m_editorView already set.
     */
    public void init() {
        initModels();
        initListeners();
    }
    
    /**
     * updateEditability and updateEditorView run as soon as each value is fixed, before any link
     * is selected, so subclass hooks must cope with no current link.
     */
    private void initModels() {
        Editor editor = getParent();
        
        TaxonomyEditabilityModel tem =
                (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
        if (tem != null) {
            m_editability = tem.getTaxonomyEditability();
        } else {
            m_editability = new TaxonomyEditability();
        }
        updateEditability();
        
        // A missing editor view is replaced by an empty one, so m_editorView is non-null right
        // after init.
        m_editorView = TEUtils.getEditorView(editor);
        if (m_editorView == null) {
            m_editorView = new EditorView();
        }
        updateEditorView();
        
        m_defaultValueOption = TEUtils.getDefaultValueResolver(editor);
    }
    
    private void initListeners() {
        Editor editor = getParent();
        editor.getModelSelectionManager().addModelSelectionListener(this);
        editor.getModelEventManager().addModelEventListener(this);
        // Forwards the component's shown event, so a link selection cached while the pane was
        // hidden is applied when it becomes visible.
        getComponent().addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent event) {
                ALXEditorPaneBase.this.componentShown();
            }
        });
    }
    
    /**
     * Hook to reset the pane. It is called when a taxonomy is loaded and when a selected model
     * carries no link.
     */
    abstract protected void initLink();
    
    /**
     * Hook to render the current link. It is called when a selection carries a link, or when
     * another source changes the link currently shown.
     */
    abstract protected void dispLink();
    
    /**
     * Does nothing by default. It runs before updateRoleCandidates on imports and on role or
     * arcrole type changes, and before initLink on taxonomy load.
     */
    public void initRoleCandidates() {
    }
    
    abstract protected void updateRoleCandidates();
    
    abstract protected void updateEditability();
    
    abstract protected void updateEditorView();
    
    abstract protected void stopEditing();
    
    /**
     * Returns the entry at m_linkInfoIndex, or null when no LinkModel is selected (also while an
     * isolated link is selected) or the index is out of range. For example, with 2 equivalent
     * entries and index 2 it returns null. Every edit handler stops early on this null.
     */
    final protected LinkInformation getLinkInformation() {
        if (m_linkModel == null) {
            return null;
        }
        
        LinkInformationList lil = m_linkModel.getEquivalentLinkInformationList();
        if (lil.size() == 0 || m_linkInfoIndex >= lil.size()) {
            return null;
        }
        return lil.get(m_linkInfoIndex);
    }
    
    final protected int getLinkInformationIndex() {
        return m_linkInfoIndex;
    }
    
    /**
     * Never returns null: with no link model it returns a new empty list, so callers such as the
     * use check in changed can test size() directly.
     */
    final protected LinkInformationList getLinkInformationList() {
        if (m_linkModel == null) {
            return new LinkInformationListImpl();
        }
        
        return m_linkModel.getEquivalentLinkInformationList();
    }
    
    final protected IsolatedLinkInformation getIsolatedLinkInformation() {
        return m_isoLinkInfoModel != null
                ? m_isoLinkInfoModel.getIsolatedLinkInformation() : null;
    }
    
    /**
     * Prefers the declaration owning the link information over the one owning the isolated link
     * information. Because each selection clears the other model, only one source applies after a
     * selection.
     */
    final protected XLinkDecl getXLinkDecl() {
        LinkInformation info = getLinkInformation();
        if (info != null) {
            return info.getOwnerXLinkDecl();
        }
        IsolatedLinkInformation iso = getIsolatedLinkInformation();
        if (iso != null) {
            return iso.getOwnerXLinkDecl();
        }
        return null;
    }
    
    /**
     * The model argument is not read, so any loaded taxonomy simply resets the pane.
     */
    private void taxonomyChanged(TaxonomySetModel tsm) {
        initLink();
    }
    
    /**
     * The argument must be non-null. A model whose getLink() is null resets the pane instead of
     * displaying it.
     */
    private void linkSelectionChanged(LinkModel lm) {
        m_linkModel = lm;
        m_isoLinkInfoModel = null;
        if (m_linkModel.getLink() != null) {
            dispLink();
        } else {
            initLink();
        }
    }
    
    private void linkSelectionChanged(IsolatedLinkInformationModel ilim) {
        m_isoLinkInfoModel = ilim;
        m_linkModel = null;
        if (m_isoLinkInfoModel.getIsolatedLinkInformation() != null) {
            dispLink();
        } else {
            initLink();
        }
    }
    
    /**
     * Redisplays only when the changed link is the very object on screen. Identity is compared, so
     * changes to other links of the same type are ignored.
     */
    private void linkUpdated(LinkModel nm) {
        if (nm.getLink() != null) {
            if (m_linkModel != null
                    && nm.getLink() == m_linkModel.getLink()) {
                dispLink();
            }
        }
    }
    
    /**
     * Clearing the cache after use keeps a later show from replaying the same selection.
     */
    final void componentShown() {
        if (m_linkModelSelectionCache != null) {
            linkSelectionChanged(m_linkModelSelectionCache);
            m_linkModelSelectionCache = null;
        }
    }
    
    /**
     * Runs three separate checks on every event, so one event type can match a branch in each
     * group. The first group handles taxonomy load, import and link changes, the second role type,
     * arcrole type and editability changes, and the third editor view changes.
     */
    public void eventOccurred(Object src, Model model, ModelEventType type) {
        
        // On load, role candidates are rebuilt first and then initLink resets the link display. An
        // import only refreshes the candidates.
        if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            initRoleCandidates();
            taxonomyChanged((TaxonomySetModel) model);
        } else if (type.isEventTypeSupported(
                TaxonomySetModel.TAXONOMY_IMPORTED)) {
            initRoleCandidates();
            updateRoleCandidates();
        } else if (type.isEventTypeSupported(LinkModel.LINK_CHANGED)) {
            if (src != this) { // Must not update its own event
                LinkModel lm = (LinkModel) model;
                if (m_reactLinkType >= 0 && lm.getLinkType() == m_reactLinkType) { // We do not have m_reactLinkType before initialization
                    linkUpdated(lm);
                }
            }
        }
        
        if (type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ADDED)
                || type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED)
                || type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_REMOVED)) {
            initRoleCandidates();
            updateRoleCandidates();
        } else if (type.isEventTypeSupported(
                ArcroleTypeModel.ARCROLE_TYPE_ADDED)
                || type.isEventTypeSupported(
                        ArcroleTypeModel.ARCROLE_TYPE_CHANGED)
                || type.isEventTypeSupported(
                        ArcroleTypeModel.ARCROLE_TYPE_REMOVED)) {
            initRoleCandidates();
            updateRoleCandidates();
        } else if (type.isEventTypeSupported(
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // Later arcrole additions in changed use the first target schema of this new
            // editability.
            m_editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            updateEditability();
        }
        
        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            // The view is taken from the event model as is; registPrefixToEditorView checks it for
            // null before use.
            m_editorView = ((EditorViewModel) model).getEditorView();
            updateEditorView();
        }
    }
    
    /**
     * Both branches ignore selections made by this pane itself and selections whose link type
     * differs from m_reactLinkType. For example, a type 2 selection is dropped by a pane set to
     * react to type 1.
     */
    public void modelSelectionChanged(Object src, Model model) {
        if (model.isModelTypeSupported(LinkModel.TYPE) && src != this) { // Must not update its own event
            LinkModel lm = (LinkModel) model;
            if (m_reactLinkType >= 0 && lm.getLinkType() == m_reactLinkType) { // We do not have m_reactLinkType before initialization
                linkSelectionChanged(lm);
            }
        } else if (model.isModelTypeSupported(IsolatedLinkInformationModel.TYPE)
                && src != this) {
            IsolatedLinkInformationModel lm = (IsolatedLinkInformationModel) model;
            if (m_reactLinkType >= 0 && lm.getLinkType() == m_reactLinkType) { // We do not have m_reactLinkType before initialization
                linkSelectionChanged(lm);
            }
        }
    }
    
    /**
     * Must be set to a value of 0 or more before this pane reacts to any link selection or
     * LINK_CHANGED event.
     */
    public void setReactLinkType(short linkType) {
        m_reactLinkType = linkType;
    }
    
    public short getReactLinkType() {
        return m_reactLinkType;
    }
    
    /**
     * Handles a single arc property edit, chosen by event.getTarget(), and issues a command only
     * when the panel value differs from the arc's stored value. With no current link information
     * it returns at once. Any exception, including the use check below, shows an error dialog and
     * refills the arc panel from the arc, so the panel returns to the stored values.
     */
    final synchronized protected void changed(ArcEditPanel panel, ArcEvent event) {
        
        LinkInformation link = getLinkInformation();
        if (link == null) {
            return;
        }
        Arc arc = link.getArc();
        
        ArcEditPanel arcPane = panel;
        ArcModel arcModel = new ArcModel(m_linkModel, link, arc);
        
        /*
         * Events are also thrown while the panel content is being updated.
         * Those events are ignored.
         */
        if (m_arcChanged) {
            return;
        }
        
        try {
            // Set before any command or panel setter runs, so panel events they trigger re-enter
            // this method and return early.
            m_arcChanged = true;
            
            // When the arcrole of the arc changes.
            if (event.getTarget() == 1) {
            // A null arcrole from the panel becomes an empty string, both for the comparison and
            // as the new value.
            String newArcrole = arcPane.getArcrole() == null ? "" : arcPane.getArcrole();
            if (!XWandUtils.s_equals2(newArcrole, arc.getArcrole())) {
                // When getArcroleTypeAddCommand returns a command, it runs before the arc's
                // arcrole is edited and the panel is set again to newArcrole. A null return skips
                // that step and only the arc edit runs.
                Command cmdArcroleTypeAdd = TaxonomyUtils.getArcroleTypeAddCommand(this,
                        getFirstTargetSchema(), newArcrole,
                        XWandUtils.getExpandedArcName(arc),
                        "any" /* dummy */, null, null, m_editability);
                if (cmdArcroleTypeAdd != null) {
                    executeCommand(cmdArcroleTypeAdd);
                    arcPane.setArcrole(newArcrole);
                }
                Command cmd = new ArcArcroleEditCommand(this, arcModel, newArcrole);
                executeCommand(cmd);
            }

            // When the title of the arc changes.
            } else if (event.getTarget() == 2) {
                if (!XWandUtils.s_equals2(arcPane.getTitle(), arc.getTitle())) {
                Command cmd = new ArcTitleEditCommand(this, arcModel, arcPane.getTitle());
                executeCommand(cmd);
            }

            // When the use of the arc changes.
            } else if (event.getTarget() == 3) {
                if (!XWandUtils.s_equals2(arcPane.getUse(), arc.getUse())) {
                    // For the case of resource as a overriding arc
                    short type = getReactLinkType();
                    // For react link types 4, 5 and 6, when the link has more than one equivalent
                    // link information, any use other than "prohibited" is refused with an
                    // exception. With a single entry, or with use "prohibited", the edit proceeds.
                    if ((type == 4
                            || type == 5
                            || type == 6)
                            && getLinkInformationList().size() > 1
                            && !"prohibited".equals(arcPane.getUse())) {
                        throw new TERuntimeException(
                                MessageCreator.createMessage(
                                        "taxeditor.msg.overridingResourceNotPermitted"));
                    }
                    Command cmd = new ArcUseEditCommand(this, arcModel, arcPane.getUse());
                    executeCommand(cmd);
                }

            // When the priority of the arc changes.
            } else if (event.getTarget() == 4) {
                // Priority is an int and order a double, and both are compared with != on the raw
                // values.
                if (arcPane.getPriority() != arc.getPriority()) {
                    Command cmd = new ArcPriorityEditCommand(this, arcModel, arcPane.getPriority());
                    executeCommand(cmd);
                }

            // When the order of the arc changes.

            } else if (event.getTarget() == 5) {
                if (arcPane.getOrder() != arc.getOrder()) {
                    Command cmd = new ArcOrderEditCommand(this, arcModel, arcPane.getOrder());
                    executeCommand(cmd);
                }

            // When Weight is changed

            } else if (event.getTarget() == 6) {
                // The arc is cast to CalculationArc, so target 6 must only arrive for such arcs.
                // Weight is compared with s_equals rather than s_equals2.
                if (!XWandUtils.s_equals(arcPane.getWeight(),
                        ((CalculationArc) arc).getWeight())) {
                    Command cmd =
                            new ArcWeightEditCommand(this, arcModel, arcPane.getWeight());
                    executeCommand(cmd);
                }

            // When Preferred label is changed

            } else if (event.getTarget() == 7) {
                // The arc is cast to PresentationArc, so target 7 must only arrive for such arcs.
                if (!XWandUtils.s_equals2(arcPane.getPreferredLabel(),
                        ((PresentationArc) arc).getPreferredLabel()))
                 {
                    Command cmd =
                            new ArcPrefLabelEditCommand(this, arcModel, arcPane.getPreferredLabel());
                    executeCommand(cmd);
                }

            // When Actuate is changed

            } else if (event.getTarget() == 8) {
                if (!XWandUtils.s_equals2(arcPane.getActuate(), arc.getActuate())) {
                    Command cmd = new ArcActuateEditCommand(this, arcModel, arcPane.getActuate());
                    executeCommand(cmd);
                }

            // When Show is changed

            } else if (event.getTarget() == 9) {
                if (!XWandUtils.s_equals2(arcPane.getShow(), arc.getShow())) {
                    Command cmd = new ArcShowEditCommand(this, arcModel, arcPane.getShow());
                    executeCommand(cmd);
                }
            }

        } catch (Exception ex) {
            // Show the error and restore the panel from the arc.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            // Only the arc panel is refilled; the user attribute panel is left as it is.
            setArcToPanel(panel, null, arc);
        } finally {
            m_arcChanged = false;
        }
    }

    /**
     * When the user attribute of the arc has changed.
     * The change is done.
     */
    final synchronized protected void changed(UserAttrListEditPanel panel, UserAttrEvent e) {
        
        // Returns before the guard when no link information is selected, so nothing changes in
        // that case.
        LinkInformation link = getLinkInformation();
        if (link == null) {
            return;
        }
        
        /*
         * See changed(ArcEditPanel, ArcEvent)
         */
        if (m_arcChanged) {
            return;
        }
        
        Arc arc = link.getArc();
        
        try {
            m_arcChanged = true;
            
            // All edits for the rows in the event are collected into one sequence and executed
            // together. When every row matches its stored value, an empty sequence is still
            // executed.
            DefaultSequenceCommand cmdEditUserAttrs =
                    new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
            
            ArcModel arcModel = new ArcModel(m_linkModel, link, arc);
            XBRLDocument xbrlDoc = arc.getOwnerXLinkDecl().getOwnerDocument();
            
            // Row indexes from the event address both this stored list and the panel, so the two
            // must list attributes in the same positions.
            UserAttrList oldUserAttrList = arc.getUserAttrs();
            
            // prefix mapping as an user attribue property
            List updatedNamespaces = new ArrayList();
            
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                int row = rows[i];
                
                String oldNs = oldUserAttrList.getNamespaceURI(row);
                String oldLn = oldUserAttrList.getLocalName(row);
                String oldVl = oldUserAttrList.getValue(row);
                
                String newNs = panel.getAttrName(row).getNamespaceURI();
                String newLn = panel.getAttrName(row).getLocalName();
                String newVl = panel.getAttrValue(row);
                
                // Target 1 edits the name and target 2 the value. Any other target adds nothing to
                // the sequence.
                if (e.getTarget() == 1) {
                    // Only when the namespace URI or local name of the attribute changed
                    if (!XWandUtils.s_equals2(newNs, oldNs)
                            || !XWandUtils.s_equals2(newLn, oldLn)) {
                        Command cmdUserAttrEditName =
                                new UserAttrNameEditCommand(this, new ArcUserAttrModel(xbrlDoc, arcModel, oldUserAttrList, oldNs, oldLn, oldVl), newNs, newLn);
                        cmdEditUserAttrs.addCommand(cmdUserAttrEditName);
                        
                        // prefix mapping as an user attribue property
                        if (!updatedNamespaces.contains(newNs)) {
                            updatedNamespaces.add(newNs);
                        }
                    }
                } else if (e.getTarget() == 2) {
                    // Only when the value of the attribute changed
                    if (!XWandUtils.s_equals2(newVl, oldVl)) {
                        Command cmdUserAttrEditValue =
                                new UserAttrValueEditCommand(this, new ArcUserAttrModel(xbrlDoc, arcModel, oldUserAttrList, oldNs, oldLn, oldVl),
                                        newVl);
                        cmdEditUserAttrs.addCommand(cmdUserAttrEditValue);
                    }
                }
            }
            
            // Executed before the prefix lookup below, so that lookup runs against the updated
            // document.
            executeCommand(cmdEditUserAttrs);
            
            // performs prefix mapping (edited namespace only)
            for (int i = 0, n = updatedNamespaces.size(); i < n; i++) {
                String ns = (String) updatedNamespaces.get(i);
                // Namespaces without a prefix in the document are skipped.
                // registPrefixToEditorView also skips namespaces the editor view already maps.
                if (xbrlDoc.getNamespacePrefix(ns) != null) {
                    String prefix = xbrlDoc.getNamespacePrefix(ns);
                    registPrefixToEditorView(ns, prefix);
                }
            }
        } catch (Exception ex) {
            // Show the error and roll back the panel.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            // Unlike the other handlers, this one asks the panel to roll itself back instead of
            // refilling it from the arc.
            panel.rollBack();
        } finally {
            m_arcChanged = false;
        }
    }

    /**
     * Adds one user attribute per row in the event, pairing each with the stored attribute at that
     * row, or with all-null values past the list end. For example, with 2 stored attributes an add
     * at row 0 is paired with the first one, and an add at row 2 with nulls.
     */
    final synchronized protected void added(UserAttrListEditPanel panel, UserAttrEvent e) {
        
        LinkInformation link = getLinkInformation();
        if (link == null) {
            return;
        }
        
        /*
         * See changed(ArcEditPanel, ArcEvent)
         */
        if (m_arcChanged) {
            return;
        }
        
        Arc arc = link.getArc();
        
        try {
            m_arcChanged = true;
            
            DefaultSequenceCommand cmdAddUserAttrs =
                    new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addUserAttrs"));
            
            ArcModel arcModel = new ArcModel(m_linkModel, link, arc);
            XBRLDocument xbrlDoc = arc.getOwnerXLinkDecl().getOwnerDocument();
            
            UserAttrList oldUserAttrList = arc.getUserAttrs();
            
            // Namespaces to register in the prefix mapping afterwards
            List updatedNamespaces = new ArrayList();
            
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                int row = rows[i];
                
                String newNs = panel.getAttrName(row).getNamespaceURI();
                String newLn = panel.getAttrName(row).getLocalName();
                String newVl = panel.getAttrValue(row);
                
                String nextNs = null;
                String nextLn = null;
                String nextVl = null;
                
                // The bound check keeps rows at or past the stored length from being read, which
                // leaves next values null.
                if (oldUserAttrList.getLength() > row) {
                    nextNs = oldUserAttrList.getNamespaceURI(row);
                    nextLn = oldUserAttrList.getLocalName(row);
                    nextVl = oldUserAttrList.getValue(row);
                }
                
                Command cmdUserAttrAdd =
                        new UserAttrAddCommand(this,
                                new ArcUserAttrModel(xbrlDoc, arcModel, oldUserAttrList, newNs, newLn, newVl),
                                new ArcUserAttrModel(xbrlDoc, arcModel, oldUserAttrList, nextNs, nextLn, nextVl));
                
                cmdAddUserAttrs.addCommand(cmdUserAttrAdd);
                
                if (!updatedNamespaces.contains(newNs)) {
                    updatedNamespaces.add(newNs);
                }
            }
            
            // A single add runs as its own command instead of inside a one-item sequence, and
            // several adds run as one sequence. An event with no rows executes an empty sequence.
            if (cmdAddUserAttrs.getCommandCount() == 1) {
                executeCommand(cmdAddUserAttrs.getCommand(0));
            } else {
                executeCommand(cmdAddUserAttrs);
            }
            
            for (int i = 0, n = updatedNamespaces.size(); i < n; i++) {
                String ns = (String) updatedNamespaces.get(i);
                // Register the namespace prefix in the editor view
                if (xbrlDoc.getNamespacePrefix(ns) != null) {
                    String prefix = xbrlDoc.getNamespacePrefix(ns);
                    registPrefixToEditorView(ns, prefix);
                }
            }
        } catch (Exception ex) {
            // Show the error and restore the panel from the arc.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            // Only the user attribute panel is refilled from the arc.
            setArcToPanel(null, panel, arc);
        } finally {
            m_arcChanged = false;
        }
    }

    /**
     * Removes the stored attribute at each row in the event. All values are read from the arc's
     * list before any removal runs, so the indexes refer to the list as it was when the event
     * fired.
     */
    final synchronized protected void removed(UserAttrListEditPanel panel, UserAttrEvent e) {
        
        LinkInformation link = getLinkInformation();
        if (link == null) {
            return;
        }
        
        /*
         * See changed(ArcEditPanel, ArcEvent)
         */
        if (m_arcChanged) {
            return;
        }
        
        Arc arc = link.getArc();
        
        try {
            m_arcChanged = true;
            
            DefaultSequenceCommand cmdRemoveUserAttrs =
                    new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeUserAttrs"));
            
            ArcModel arcModel = new ArcModel(m_linkModel, link, arc);
            XBRLDocument xbrlDoc = arc.getOwnerXLinkDecl().getOwnerDocument();
            
            UserAttrList oldUserAttrList = arc.getUserAttrs();
            
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                int row = rows[i];
                
                String oldNs = oldUserAttrList.getNamespaceURI(row);
                String oldLn = oldUserAttrList.getLocalName(row);
                String oldVl = oldUserAttrList.getValue(row);
                
                Command cmdUserAttrRemove =
                        new UserAttrRemoveCommand(this,
                                new ArcUserAttrModel(xbrlDoc, arcModel, oldUserAttrList, oldNs, oldLn, oldVl));
                cmdRemoveUserAttrs.addCommand(cmdUserAttrRemove);
            }
            
            // Same single-versus-sequence choice as in added: one removal runs alone, several run
            // as one sequence.
            if (cmdRemoveUserAttrs.getCommandCount() == 1) {
                executeCommand(cmdRemoveUserAttrs.getCommand(0));
            } else {
                executeCommand(cmdRemoveUserAttrs);
            }
        } catch (Exception ex) {
            // Show the error and restore the panel from the arc.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            setArcToPanel(null, panel, arc);
        } finally {
            m_arcChanged = false;
        }
    }

    /**
     * Copies the arc's stored values into whichever panels are non-null, and passing both refills
     * both. Arc type 1 also sets the preferred label and type 2 the weight, matching the casts
     * made in changed.
     */
    final protected void setArcToPanel(ArcEditPanel arcPanel,
        UserAttrListEditPanel userAttrListPanel, Arc arc) {
        if (arcPanel != null) {
            String roleURI = arc.getArcrole();
            String title = arc.getTitle();
            String use = arc.getUse();
            int priority = arc.getPriority();
            double order = arc.getOrder();
            String actuate = arc.getActuate();
            String show = arc.getShow();

            arcPanel.setArcrole(roleURI);
            arcPanel.setTitle(title);
            arcPanel.setUse(use);
            arcPanel.setPriority(priority);
            arcPanel.setOrder(order);
            arcPanel.setActuate(actuate);
            arcPanel.setShow(show);
            if (arc.getArcType() == 1) {
                arcPanel.setPreferredLabel(
                        ((PresentationArc) arc).getPreferredLabel());
            }
            if (arc.getArcType() == 2) {
                arcPanel.setWeight(
                        ((CalculationArc) arc).getWeight());
            }
        }

        /* UserAttrListEditPanel panel set */
        if (userAttrListPanel != null) {
            // Listeners are pushed before the rows are rebuilt and popped after, with new-row
            // selection off in between; its earlier setting is restored before the listeners come
            // back.
            userAttrListPanel.pushUserAttrListeners();
            boolean newRowSelectionEnabled =
                    userAttrListPanel.isNewRowSelectionEnabled();
            userAttrListPanel.setNewRowSelectionEnabled(false);
            userAttrListPanel.init();
            // setUserAttrs set up attr type list. So we need to call this method
            // before addAttriblute call
            userAttrListPanel.setUserAttrs(
                    arc.getOwnerDocument(), getArcElementDecl(arc),
                    arc.getUserAttrs());
            UserAttrList userAttrs = arc.getUserAttrs();
            int attrCount = userAttrs.getLength();
            for (int j = 0; j < attrCount; j++) {
                userAttrListPanel.addAttribute(
                        userAttrs.getNamespaceURI(j),
                        userAttrs.getLocalName(j),
                        userAttrs.getValue(j));
            }
            userAttrListPanel.setNewRowSelectionEnabled(
                    newRowSelectionEnabled);
            userAttrListPanel.popUserAttrListeners();
        }
    }

    /**
     * Get the Element Declaration for the given arc for User Attr
     * @return
     *   ElementDecl getting ElementDecl for Arc element.
     *     Return null when matching ElementDecl is not found.
     */
    final protected ElementDecl getArcElementDecl(Arc arc) {
        // Only UserArc instances with both a namespace URI and a local name are looked up. Other
        // arcs, a missing taxonomy set, or a missing name part give null.
        if (arc instanceof UserArc) {
            TaxonomySet taxonomySet =
                    XWandUtils.getRelatedTaxonomySet(arc.getOwnerDocument());
            if (taxonomySet != null) {
                UserArc userArc = (UserArc) arc;
                
                if (userArc.getNamespaceURI() != null
                        && userArc.getLocalName() != null) {
                    return taxonomySet.getElementDecl(
                            userArc.getNamespaceURI(), userArc.getLocalName());
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no link model or no taxonomy set is available. Otherwise the schema comes
     * from m_editability, and the taxonomy set serves only as the null check.
     */
    protected XMLSchema getFirstTargetSchema() {
        TaxonomySet tax = (m_linkModel != null ? m_linkModel.getTaxonomySet() : null);
        return tax != null ? m_editability.getFirstTargetSchema() : null;
    }
    
    /**
     * Runs every edit through the parent editor. Both exceptions go to the calling handler, which
     * shows them in a dialog and restores the panel.
     */
    protected boolean executeCommand(Command cmd) throws CommandExecutionException, UnpermittedCommandException {
        return CommandUtils.executeCommand(getParent(), cmd);
    }
    
    /**
     * Adds the prefix only when the namespace has none yet, so an existing mapping is kept. For
     * example, if ns already maps to p, a request for q does nothing and sends no event. A change
     * is announced with this pane as the source, and if it is delivered back, eventOccurred
     * reloads m_editorView from the event model.
     */
    protected void registPrefixToEditorView(String ns, String prefix) {
        if (m_editorView != null
                && m_editorView.getNamespacePrefix(ns) == null) {
            m_editorView.putNamespacePrefix(ns, prefix);
            // Notification of modification to EditorViewModel
            EditorViewModel evm = new EditorViewModel(m_editorView);
            getParent().getModelEventManager().dispatchModelEvent(
                    this, evm, EditorViewModel.EDITORVIEW_CHANGED);
        }
    }
}
