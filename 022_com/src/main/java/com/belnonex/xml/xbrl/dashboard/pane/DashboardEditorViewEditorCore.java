/*
 * Sets up the dashboard's display settings and keeps the editor view matched to newly loaded
 * instance data. init() places a shared EditorViewModel on the parent before the inherited setup
 * runs, then renames the display-settings menu entry and hides three view menu items. When a
 * ROOT_INSTANCE_ELEMENT_LOADED event arrives, eventOccurred() gathers the compare taxonomy set and
 * each distinct instance taxonomy set. It feeds them to the panel as main set and candidates,
 * refreshes QNames and collects label languages. It then picks the best language for the default
 * locale and later announces the updated view as EDITORVIEW_CHANGED. Every other event goes to the
 * superclass.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

public class DashboardEditorViewEditorCore extends EditorViewEditorCore {

    static {
        // Runs once at class load so MessageCreator can resolve the dashboard keys used below,
        // such as "dashboard.menuLabelDisplaySetting".
        MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
                DashboardResourceKeys.class.getClassLoader());
    }

    @Override
    public void init() {
        InstanceCreatorEditorView view = new InstanceCreatorEditorView();
        view.setValueLanguageType(1);
        EditorViewModel editorViewModel = new EditorViewModel(view);

        // Stored before super.init() so that the DTS pane, which reads this property in its own
        // init(), shares this view if it is initialized later.
        getParent().setProperty(EditorViewModel.TYPE, editorViewModel);

        super.init();

        setDisplayName(MessageCreator.createMessage(
                "dashboard.menuLabelDisplaySetting"));
        this.setTotalLabelRoleEnabled(false);

        DefaultMenuItemInfo menuInfo =
                (DefaultMenuItemInfo)getParent().getMenuManager()
                        .getMenuItemInfoById("menu.view.editoreview");

        // Each menu lookup is null-checked, so a menu set without these ids just skips the change.
        if (menuInfo != null) {
            menuInfo.setMenuString(MessageCreator.createMessage(
                    "dashboard.menuLabelDisplaySetting"));
            menuInfo.setMenuWithDialog(true);
            menuInfo.setMnemonic(KeyEvent.VK_L);
        }

        // Hides three view menu items if present: prohibited hiding, root relation link sorting
        // and xlink role sorting.
        MenuItemInfo menuItemInfo = getParent().getMenuManager().getMenuItemInfoById("menu.view.hideprohibited");
        if (menuItemInfo != null) {
            menuItemInfo.setVisible(false);
        }
        menuItemInfo = getParent().getMenuManager().getMenuItemInfoById("menu.view.sortrootrellinks");
        if (menuItemInfo != null) {
            menuItemInfo.setVisible(false);
        }
        menuItemInfo = getParent().getMenuManager().getMenuItemInfoById("menu.view.sortxlinkroles");
        if (menuItemInfo != null) {
            menuItemInfo.setVisible(false);
        }
        this.setXLinkRoleViewEnabled(true);
        this.setTotalLabelRoleEnabled(false);
    }

    public void eventOccurred(Object source, Model model, ModelEventType type) {

        if (type.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
            // Prefixes are cleared on the current view before the new taxonomy sets are
            // registered.
            m_editorView.clearNamespacePrefixes();
            RootInstanceElementModel em = (RootInstanceElementModel)model;
            List allTaxonomySets = new ArrayList();
            List languages = new ArrayList(5);

            // The compare set goes in first, so when present it becomes index 0 and the panel's
            // main taxonomy set.
            if (em.getTaxonomySetForCompare() != null) {
                allTaxonomySets.add(em.getTaxonomySetForCompare());
                collectLanguages(languages, em.getTaxonomySetForCompare());
            }

            // Get all taxonomy sets.
            RootInstanceElement rie = em.getRootInstanceElement();
            int count = rie.getInstanceCount();
            for (int i = 0; i < count; i++) {
                Instance instance = rie.getInstance(i);
                // The contains check removes repeats, so instances sharing a taxonomy set add it
                // once.
                if (!allTaxonomySets.contains(instance.getTaxonomySet())) {
                    allTaxonomySets.add(instance.getTaxonomySet());
                }
            }

            // Build candidates.
            count = allTaxonomySets.size();
            for (int i = 0; i < count; i++) {
                TaxonomySet ts = (TaxonomySet)allTaxonomySets.get(i);
                // Example: compare set C with instances using A, A and B gives [C, A, B]; C is set
                // on the panel, A and B become candidates. Without a compare set, the first
                // instance's set is the main one.
                if (i == 0) {
                    m_editorViewPanel.setTaxonomySet(ts);
                } else {
                    m_editorViewPanel.addCandidates(ts);
                }
                collectLanguages(languages, ts);
                // Receives m_editorView as it stands before it is read back from the panel below.
                updateQName(ts, m_editorView);
            }

            m_editorView = m_editorViewPanel.getEditorView();

            // Example: current language "en" and default country "US" give "en-US". For languages
            // ["ja", "en", "en-GB", "en-US"], "ja" fails, "en" is too short for a partial match,
            // "en-GB" becomes a partial match and "en-US" matches exactly and ends the loop.
            String currentLang = m_editorView.getLanguage(); // EN
            String currentLocaleLang = currentLang + "-" +
                    Locale.getDefault().getCountry(); // EN-US
            String bestLang = null;

            int langCount = languages.size();
            for (int i = 0; i < langCount; i++) {
                String s = (String)languages.get(i);
                if (s != null) {
                    if (s.equalsIgnoreCase(currentLocaleLang)) {
                        bestLang = s;
                        break; // Exact match to the locale.
                    } else {
                        // Partial match.
                        if (s.length() > 2 && s.startsWith(currentLang)) {
                            bestLang = s;
                        }
                    }
                }
            }
            if (bestLang != null) {
                m_editorView.setLanguage(bestLang);
            }

            // The announcement is queued on the Swing event thread, so listeners such as the DTS
            // pane receive EDITORVIEW_CHANGED after this handler returns. Inside the Runnable,
            // this is the Runnable itself and becomes the event source.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    EditorViewModel model
                            = new EditorViewModel(m_editorView);
                    getParent().getModelEventManager()
                            .dispatchModelEvent(this, model, EditorViewModel.EDITORVIEW_CHANGED);
                }
            });
        } else {
            super.eventOccurred(source, model, type);
        }
    }

    /**
     * Collects languages used by the specified TaxonomySet.
     */
    private void collectLanguages(List languages, TaxonomySet taxonomySet) {

        // Visits each resource of each anchor in the label link and casts it to Label. Languages
        // are added once each in first-seen order, and a null language is kept as an entry.
        LabelLink ll = taxonomySet.getLabelLink();
        AnchorList anchors = ll.getAnchors();
        int anchorCount = anchors.size();

        for (int i = 0; i < anchorCount; i++) {
            ResourceList resources = ll.getResources(anchors.get(i));
            int resourceCount = resources.size();

            for (int k = 0; k < resourceCount; k++) {
                Label label = (Label)resources.get(k);
                String lang = label.getLanguage();
                if (!languages.contains(lang)) {
                    languages.add(lang);
                }
            }
        }
    }

    /**
     * For each schema in the set, updates the schema and then each of its linkbases for linkbase
     * kinds 0 to 5, using the inherited per-document updateQName.
     */
    protected void updateQName(TaxonomySet ts, EditorView ev) {
        XBRLDocumentList list = XWandUtils.getAllSchemas(ts);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            XBRLDocument doc = list.get(i);
            updateQName(doc, ev);
            for (short k = 0; k <= 5; k++) {
                XBRLDocumentList linkbases = doc.getLinkbases(k);
                for (int u = 0; u < linkbases.size(); u++) {
                    XBRLDocument linkbase = linkbases.get(u);
                    updateQName(linkbase, ev);
                }
            }
        }
    }
}
