/*
 * Builds the instance-creator editor view, keeps its label language and namespace prefixes matched
 * to the loaded taxonomy and instance, and lets the user edit it in a dialog. init stores an
 * EditorViewModel for a new view on the parent editor and then creates the panel. eventOccurred
 * routes taxonomy, update, instance and prefix-map events. Taxonomy events feed the panel and pick
 * a language. Instance and prefix-map events rebuild prefixes through updateEditorView and
 * updateQName, which share the instance field. Each change to the view is broadcast to the parent
 * editor as EDITORVIEW_CHANGED.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorViewPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * インスタンス作成エディタでの EditorView を編集するパネルを表示するクラスです。
 */
public class InstanceCreatorEditorViewEditorCore extends EditorViewEditorCore {

    /**
     * Panel that edits the view; created in init, so the event, dialog and property methods need
     * init to have run first.
     */
    private InstanceCreatorEditorViewPanel inscrtEditorViewPanel;
    /**
     * Instance from the last INSTANCE_LOADED event; while null, updateQName adds no instance
     * prefixes and prefix-map events cause no rebuild.
     */
    private Instance instance;

    public void init() {
        InstanceCreatorEditorView inscrtEditorView = new InstanceCreatorEditorView();
        inscrtEditorView.setSortXLinkRoles(true);

        EditorViewModel editorViewModel = new EditorViewModel(inscrtEditorView);
        Editor parent = getParent();
        // The model is placed on the parent before super.init() runs, so it is already present
        // while the superclass initialises.
        parent.setProperty(EditorViewModel.TYPE, editorViewModel);

        super.init();

        inscrtEditorViewPanel = new InstanceCreatorEditorViewPanel();
        inscrtEditorViewPanel.setInstanceCreatorEditorView(inscrtEditorView);
    }

    protected boolean isHideProhibitedMenuEnabled() {
        return false;
    }

    protected boolean isSortRootRelLinksMenuEnabled() {
        return false;
    }

    protected void editorViewSetting() {
        // The panel is loaded with the current view so the dialog opens on the settings now in
        // use.
        inscrtEditorViewPanel.setInstanceCreatorEditorView((InstanceCreatorEditorView)m_editorView);

        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog((Frame)getRootWindow(),
                                             getDisplayName(),
                                             inscrtEditorViewPanel);

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // On cancel, m_editorView is left as it was and no event is sent.
        if (dialog.isAccepted()) {
            m_editorView = inscrtEditorViewPanel.getInstanceCreatorEditorView();
            EditorViewModel editorViewModel = new EditorViewModel(m_editorView);
            Editor editor = getParent();
            // Broadcasting the new view lets other listeners, such as the task list pane, pick it
            // up.
            editor.getModelEventManager().dispatchModelEvent(this, editorViewModel,
                                                             EditorViewModel.EDITORVIEW_CHANGED);
        }
    }

    public void eventOccurred(Object target, Model model, ModelEventType eventType) {
        super.eventOccurred(target, model, eventType);
        
        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
            eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            TaxonomySetModel taxonomySetModel = (TaxonomySetModel)model;
            TaxonomySet taxonomySet = taxonomySetModel.getTaxonomySet();

            inscrtEditorViewPanel.setTaxonomySet(taxonomySet);

            // The panel's view after setTaxonomySet becomes the current view, and its language is
            // then matched against the taxonomy's label languages.
            m_editorView = inscrtEditorViewPanel.getInstanceCreatorEditorView();
            String language = m_editorView.getLanguage();
            String languageLong = language + "-" +
                Locale.getDefault().getVariant();
            List languageList = getLanguageList(taxonomySet);

            String language2 = null;
            // An exact match with language plus "-" plus the locale variant ends the search.
            // Otherwise the last longer code that starts with the language wins. For example, with
            // "ja", an empty variant and labels ["ja", "ja-JP"], "ja-" never matches, and "ja-JP"
            // is chosen. If nothing matches, the language stays unchanged.
            for (int i = 0, size = languageList.size(); i < size; i++) {
                String lang = (String)languageList.get(i);

                if (lang == null) {
                    continue;
                }

                if (lang.equalsIgnoreCase(languageLong)) {
                    language2 = lang;
                    break;
                } else if (lang.length() > 2 && lang.startsWith(language)) {
                    language2 = lang;
                }
            }

            if (language2 != null) {
                m_editorView.setLanguage(language2);
            }
        }

        if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
            TaxonomyUpdateModel taxonomyUpdateModel = (TaxonomyUpdateModel)model;

            // When the update reports this link kind, the panel's own taxonomy set is set on it
            // again.
            if (taxonomyUpdateModel.isLinkUpdated((short)4)) {
                TaxonomySet taxonomySet =
                    inscrtEditorViewPanel.getTaxonomySet();
                inscrtEditorViewPanel.setTaxonomySet(taxonomySet);
            }
        }

        // An instance load stores the instance and rebuilds prefixes. A prefix-map change rebuilds
        // only once an instance has been stored.
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            InstanceModel instanceModel = (InstanceModel)model;
            this.instance = instanceModel.getInstance();
            updateEditorView();
        } else if (model.isModelTypeSupported(PrefixMapModel.TYPE)) {
            if (instance != null) {
                updateEditorView();
            }
        }
    }
    
    /**
     * Distinct label languages across every anchor of the label link, in first-seen order;
     * duplicates are skipped, and a null language can appear once.
     */
    private List getLanguageList(TaxonomySet taxonomySet) {
        AnchorList anchorList;
        LabelLink labelLink;
        List languageList = new ArrayList(5);

        labelLink = taxonomySet.getLabelLink();
        anchorList = labelLink.getAnchors();
        for (int i = 0, size = anchorList.size(); i < size; i++) {
            ResourceList resourceList = labelLink.getResources(anchorList.get(i));
            for (int ii = 0, sizein = resourceList.size(); ii < sizein; ii++) {
                Label label = (Label)resourceList.get(ii);
                String language = label.getLanguage();
                if (!languageList.contains(language)) {
                    languageList.add(language);
                }
            }
        }

        return languageList;
    }
    
    private void updateEditorView() {
        // Prefixes are cleared first so mappings from an earlier instance do not linger before the
        // taxonomy and instance mappings are reapplied.
        m_editorView.clearNamespacePrefixes();
        updateQName(instance, m_editorView);
        /* http://www.xbrl.org/2003/instance と xbrli との対応が設定されていなければ、xbrli として強制的に使用する
         */
        if (m_editorView.getNamespacePrefix("http://www.xbrl.org/2003/instance") == null) {
            m_editorView.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
        }
        fireEditorViewChanged();
    }

    private void fireEditorViewChanged() {
        EditorViewModel editorViewModel = new EditorViewModel(m_editorView);
        Editor editor = getParent();
        editor.getModelEventManager().dispatchModelEvent(this, editorViewModel,
                                                         EditorViewModel.EDITORVIEW_CHANGED);
    }

    /**
     * Instance prefixes win over taxonomy ones: if the taxonomy maps a URI to "a" and the instance
     * maps it to "b", the view ends with "b". An instance URI with a null prefix that the taxonomy
     * had mapped is left with no prefix. The URI set is copied before the loop, so removals do not
     * change what is tested.
     */
    protected void updateQName(TaxonomySet taxonomySet, EditorView editorView) {
        super.updateQName(taxonomySet, editorView);
        
        if (instance == null) {
            return;
        }

        Set taxonomyNamespaces = new HashSet();
        Enumeration stx = editorView.getNamespaceURIs();
        while (stx.hasMoreElements()) {
            taxonomyNamespaces.add(stx.nextElement());
        }

        Enumeration instn = instance.getNamespaceURIs();

        while (instn.hasMoreElements()) {
            String key = (String)instn.nextElement();

            if (taxonomyNamespaces.contains(key)) {
                editorView.removeNamespacePrefix(key);
            }

            String prefix = instance.getNamespacePrefix(key);
            if (prefix != null) {
                editorView.putNamespacePrefix(key, prefix);
            }
        }
    }

    public void loadProperties(int mode, ConfigProperties config) {
        super.loadProperties(mode, config);

        // Only a view of the instance-creator kind is handed to the panel, but the change event is
        // sent either way.
        if (m_editorView instanceof InstanceCreatorEditorView) {
            inscrtEditorViewPanel.setInstanceCreatorEditorView((InstanceCreatorEditorView)m_editorView);
        }
        
        fireEditorViewChanged();
    }

    public void saveProperties(int mode, ConfigProperties config) {
        super.saveProperties(mode, config);
    }
}
