/*
 * Settings pane for how XBRL documents are shown, reusing the parent editor-view GUI but seeding
 * it with an InstanceCreatorEditorView and hiding three view menu items. When a root instance
 * element is loaded, it gathers the comparison taxonomy set and each distinct instance taxonomy
 * set, makes the first the panel's main set and the rest candidates, refreshes QNames and collects
 * label languages. It then picks a display language from those languages and, on the Swing event
 * thread, announces the editor view as EDITORVIEW_CHANGED, which the DTS pane passes to its tree.
 * Other events go to the superclass.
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

/**
 * ＸＢＲＬ文書表示設定画面。 基本的に親のＧＵＩをそのまま利用し、 一点だけ初期処理を変更した。 初期化時に必ず InstanceCreatorEditorView
 * を利用するようにした。
 */
public class DashboardEditorViewEditorCore extends EditorViewEditorCore {
    /*
     * Resources 追加
     */
    static {
        // Registered once, when the class loads, so the dashboard message keys used below can be
        // resolved by MessageCreator.
        MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
                DashboardResourceKeys.class.getClassLoader());
    }

    /**
     * 初期化する。
     */
    public void init() {

        InstanceCreatorEditorView editorView = new InstanceCreatorEditorView();

        editorView.setValueLanguageType(1);

        EditorViewModel viewModel = new EditorViewModel(editorView);
        
        // Stored on the parent before super.init() runs; DashboardDTSEditorPane.init reads the
        // same key to share this view.
        getParent().setProperty(EditorViewModel.TYPE, viewModel);

        // 親のＧＵＩを利用
        super.init();

        this.setDisplayName(MessageCreator.createMessage("dashboard.menuLabelDisplaySetting"));
        setTotalLabelRoleEnabled(false);

        // The cast assumes the item under this id is a DefaultMenuItemInfo; a missing item is
        // skipped.
        DefaultMenuItemInfo menuItem = (DefaultMenuItemInfo) getParent().getMenuManager().getMenuItemInfoById(
                "menu.view.editoreview");
        if (menuItem != null) {
            menuItem.setMenuString(MessageCreator.createMessage("dashboard.menuLabelDisplaySetting"));
            menuItem.setMenuWithDialog(true);
            menuItem.setMnemonic(KeyEvent.VK_L);
        }

        // 禁止ノード表示のメニューを非表示にする
        MenuItemInfo m1 = getParent().getMenuManager().getMenuItemInfoById("menu.view.hideprohibited");
        if (m1 != null) {
            m1.setVisible(false);
        }

        // 次に、RootLinkをソートする機能を非表示にする
        MenuItemInfo m2 = getParent().getMenuManager().getMenuItemInfoById("menu.view.sortrootrellinks");
        if (m2 != null) {
            m2.setVisible(false);
        }

        // 次に、XLinkロールをソートする機能を非表示にする
        MenuItemInfo m3 = getParent().getMenuManager().getMenuItemInfoById("menu.view.sortxlinkroles");
        if (m3 != null) {
            m3.setVisible(false);
        }
        setXLinkRoleViewEnabled(true);
        setTotalLabelRoleEnabled(false);

    }

    /**
     * editorViewの更新をカスタマイズするために、overrideする。
     * 
     */
    public void eventOccurred(final Object source, final Model model, final ModelEventType eventType) {
        if (eventType.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
            // 名前空間を消してから、再設定する。
            this.m_editorView.clearNamespacePrefixes();
            RootInstanceElementModel rootInstanceElementModel = (RootInstanceElementModel) model;
            // 複数ビューのTaxonomySetを更新
            List taxonomySetList = new ArrayList();
            // 複数ビューのLanguageList
            List languageList = new ArrayList(5);
            // TaxonomySetForCompareと他のTaxonomySetが異なることがあるため注意
            if (rootInstanceElementModel.getTaxonomySetForCompare() != null) {
                // Added before any instance set, so the comparison set becomes index 0 and thus
                // the panel's main set.
                taxonomySetList.add(rootInstanceElementModel.getTaxonomySetForCompare());
                collectLanguages(languageList, rootInstanceElementModel.getTaxonomySetForCompare());
            }

            RootInstanceElement rootInstanceElement = rootInstanceElementModel.getRootInstanceElement();
            // A model without a root instance element fails here with NullPointerException, so one
            // must be set before this event is dispatched.
            int instanceCount = rootInstanceElement.getInstanceCount();
            for (int i = 0; i < instanceCount; i++) {
                Instance instance = rootInstanceElement.getInstance(i);
                // 同じTaxonomySetを複数回追加しないようにする
                if (taxonomySetList.contains(instance.getTaxonomySet()) == false) {
                    taxonomySetList.add(instance.getTaxonomySet());
                }
            }

            int taxonomySetCount = taxonomySetList.size();
            // Languages of the comparison set are collected a second time in this loop, but
            // collectLanguages skips duplicates.
            for (int i = 0; i < taxonomySetCount; i++) {
                TaxonomySet taxonomySet = (TaxonomySet) taxonomySetList.get(i);
                if (i == 0) {
                    // 最初にセットする
                    this.m_editorViewPanel.setTaxonomySet(taxonomySet);
                } else {
                    // 2つ目以降は候補として追加する
                    this.m_editorViewPanel.addCandidates(taxonomySet);
                }

                // Languageのリストを集める
                collectLanguages(languageList, taxonomySet);

                // Called with the view held before the panel's view is read again below.
                updateQName(taxonomySet, m_editorView);
            }

            // エディタビューを取得し直す
            m_editorView = this.m_editorViewPanel.getEditorView();
            // 現在の言語
            String defaultLanguage = m_editorView.getLanguage();

            // 言語とロケールのバリアントを - で連結
            String variant = defaultLanguage + "-" + Locale.getDefault().getVariant();
            // 言語判定ルール
            // variant と一致する言語を最優先し、なければ現在の言語で始まる3文字以上の言語を選択する
            String lastLanguage = null;
            // Example: language "ja" and an empty locale variant give "ja-"; in ["en", "ja",
            // "ja-JP", "ja-XX"] no entry equals it, "ja" is skipped for having two letters, and
            // "ja-JP" then "ja-XX" both start with "ja", so the last one, "ja-XX", wins. An entry
            // equal to the variant, ignoring case, ends the search at once.
            int count = languageList.size();
            for (int i = 0; i < count; i++) {
                String lang = (String) languageList.get(i);
                if (lang != null) {
                    if (lang.equalsIgnoreCase(variant)) {
                        lastLanguage = lang;
                        break;
                    }

                    // The length test keeps the plain two-letter current language from being
                    // picked; startsWith is case-sensitive, unlike the variant match.
                    if ((lang.length() > 2)) {
                        if (lang.startsWith(defaultLanguage)) {
                            lastLanguage = lang;
                        }
                    }
                }
            }
            
            // With no match the editor view keeps its current language.
            if (lastLanguage != null) {
                this.m_editorView.setLanguage(lastLanguage);
            }

            // Deferred to the Swing event thread, so the change is announced after the current
            // event handling returns; the event source is the Runnable itself.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    EditorViewModel editorViewModel = new EditorViewModel(m_editorView);
                    getParent().getModelEventManager().dispatchModelEvent(
                            this, editorViewModel, EditorViewModel.EDITORVIEW_CHANGED);

                }
            });
        } else {
            super.eventOccurred(source, model, eventType);
        }
    }

    /**
     * taxonomySet中に存在する言語を取得する
     * 
     * @param languageList
     *            重複なしに言語を集めるリスト
     * @param taxonomySet
     *            対象のTaxonomySet Linkbaseの全ラベルをチェックする。
     */
    private void collectLanguages(List languageList, TaxonomySet taxonomySet) {
        LabelLink labelLink = taxonomySet.getLabelLink();
        AnchorList anchorList = labelLink.getAnchors();

        // Walks every anchor of the label link and every label resource under it; each resource is
        // cast to Label.
        for (int i = 0, alSize = anchorList.size(); i < alSize; i++) {
            ResourceList resourceList = labelLink.getResources(anchorList.get(i));

            for (int j = 0, reSize = resourceList.size(); j < reSize; j++) {
                Label label = (Label) resourceList.get(j);
                String lang = label.getLanguage();
                // Duplicates are skipped, but a null language can still be added once; the
                // selection loop ignores null entries.
                if (languageList.contains(lang) == false) {
                    languageList.add(lang);
                }
            }
        }
    }

    /**
     * TaxonomySet中のすべてのスキーマとそのリンクベースについて qnameを更新する。
     * 
     * @param lowerTaxonomySet
     *            対象のTaxonomySet
     */
    protected void updateQName(TaxonomySet lowerTaxonomySet, EditorView editorView) {
        XBRLDocumentList schemaList = XWandUtils.getAllSchemas(lowerTaxonomySet);
        for (int i = 0; i < schemaList.size(); ++i) {
            XBRLDocument schema = schemaList.get(i);
            updateQName(schema, editorView);

            // Each of the indices 0 through 5 is queried on every schema, and each returned
            // linkbase gets its QNames updated with the same view.
            for (short j = 0; j <= 5; ++j) {
                XBRLDocumentList linkbaseList = schema.getLinkbases(j);

                for (int k = 0; k < linkbaseList.size(); ++k) {
                    updateQName(linkbaseList.get(k), editorView);
                }
            }
        }
    }
}
