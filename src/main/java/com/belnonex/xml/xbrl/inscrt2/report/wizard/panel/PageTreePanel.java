/*
 * Shows a page's title in an editable field above a tree built from the page's roles and root
 * element set, and copies an edited title back to the page on request. The taxonomy set is stored
 * ahead of time and the editor view goes straight to the tree; setPageInfo then reloads both the
 * field and the tree, using whatever taxonomy set was last stored. Call updateCurrentPageInfo
 * before switching pages, because setPageInfo overwrites the field and an unsaved title edit is
 * lost.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 選ばれたページの題名と、そのページの表示リンクの木を示すパネルです。
 * 題名の編集は {@link #updateCurrentPageInfo()} でページに書き戻されます。
 */
public class PageTreePanel extends JPanel {

    private JTextField titleField = new JTextField();

    private MergedRelationLinkTreePanel treePanel = new MergedRelationLinkTreePanel((short) 1);

    private TaxonomySet taxonomySet;

    private PageInfo pageInfo;

    private boolean treatPreferredLabelAsSpecial;

    public PageTreePanel() {
        super(new BorderLayout());
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelTitle") + ":"), BorderLayout.WEST);
        titlePanel.add(titleField, BorderLayout.CENTER);
        add(titlePanel, BorderLayout.NORTH);
        add(treePanel, BorderLayout.CENTER);
    }

    /**
     * Only stored here; the tree receives it at the next setPageInfo call, so set it before the
     * page.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    public void setEditorView(EditorView editorView) {
        treePanel.setEditorView(editorView);
    }

    public void setTreatPreferredLabelAsSpecial(boolean treatPreferredLabelAsSpecial) {
        this.treatPreferredLabelAsSpecial = treatPreferredLabelAsSpecial;
    }

    /**
     * 示すページを設定します。null の場合は何も示しません。
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // A missing page and a page with a null title both show an empty field.
        titleField.setText(pageInfo != null && pageInfo.getTitle() != null ? pageInfo.getTitle() : "");
        treePanel.setTaxonomySet(taxonomySet, pageInfo != null ? pageInfo.getRoles() : null,
                                 pageInfo != null ? pageInfo.getRootElementSet() : null);
    }

    /**
     * 編集された題名を、示しているページに書き戻します。
     */
    public void updateCurrentPageInfo() {
        if (pageInfo != null)
            pageInfo.setTitle(titleField.getText());
    }
}
