/*
 * A Swing panel for arranging dimension categories: a one-row, horizontally wrapping list holds
 * the page categories, and a nested DimensionTableLayoutPanel holds the row and column categories.
 * Callers fill it with setDimensionCategorys and read the arrangement back through the three
 * category getters. Row and column requests, the editor view and the empty-column flag are passed
 * straight to the table panel. Validation results from the table panel are cached in a field by a
 * handler and reported again by validateForms with this panel as the source.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * 次元表のレイアウトを設定するパネルです。
 *
 */
public class DimensionLayoutPanel extends FormValidationPanel {
    private JList pageCategoryList;
    private DefaultListModel pageCategoryListModel;

    private DimensionTableLayoutPanel tableCategoryList;

    private DimensionComponentCategoryListCellRenderer renderer;

    private FormValidationEvent tableLayoutValidationEvent;

    static {
        // Registers the tool's message bundle once when the class loads, before any constructor
        // looks up the titled-border labels.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
            DimensionToolResourceKeys.class.getClassLoader());
    }

    public DimensionLayoutPanel() {
        setLayout(new BorderLayout());

        this.tableCategoryList = new DimensionTableLayoutPanel();
        // The handler caches the table panel's latest result and runs this panel's validation
        // again, so a change in the table is also reported by this panel.
        tableCategoryList.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent e) {
                tableLayoutValidationEvent = e;
                validateForms();
            }
        });
        this.pageCategoryListModel = new DefaultListModel();
        this.pageCategoryList = new DimensionComponentCategoryList(pageCategoryListModel);
        // Horizontal wrapping with one visible row and 100-pixel cells lines the page categories
        // up side by side in a strip.
        pageCategoryList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        pageCategoryList.setFixedCellWidth(100);
        pageCategoryList.setVisibleRowCount(1);
        this.renderer = new DimensionComponentCategoryListCellRenderer();
        pageCategoryList.setCellRenderer(renderer);

        SingleScrollPane pageScroll = new SingleScrollPane(pageCategoryList);
        // A preferred height of 20 keeps the page strip to a single row above the table area.
        pageScroll.setPreferredSize(new Dimension(300, 20));
        JPanel pageScroll2 = new JPanel(new BorderLayout());
        pageScroll2.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dimensiontool.labelPage")));
        pageScroll2.add(pageScroll, BorderLayout.NORTH);

        JPanel tableScroll2 = new JPanel(new BorderLayout());
        tableScroll2.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dimensiontool.labelTable")));
        tableScroll2.add(tableCategoryList, BorderLayout.CENTER);

        add(pageScroll2, BorderLayout.NORTH);
        add(tableScroll2, BorderLayout.CENTER);

        // Only the page list is registered as a form component here; the table panel reports
        // through the handler added above.
        addFormComponent(pageCategoryList);
    }

    /**
     * 行に配置されているカテゴリリストを取得します。
     *
     * @return {@link DimensionComponentCategory}の配列
     */
    public DimensionComponentCategory[] getRowDimensionComponentCategorys() {
        return tableCategoryList.getRowDimensionComponentCategorys();
    }

    /**
     * 列に配置されているカテゴリリストを取得します。
     *
     * @return {@link DimensionComponentCategory}の配列
     */
    public DimensionComponentCategory[] getColumnDimensionComponentCategorys() {
        return tableCategoryList.getColumnDimensionComponentCategorys();
    }

    /**
     * ページに配置されているカテゴリリストを取得します。
     *
     * @return {@link DimensionComponentCategory}の配列
     */
    public DimensionComponentCategory[] getPageDimensionComponentCategorys() {
        // Builds a new array in list order on each call, so changing the returned array does not
        // affect the list model.
        DimensionComponentCategory[] result = new DimensionComponentCategory[pageCategoryListModel.size()];
        for (int i = 0; i < pageCategoryListModel.size(); i++) {
            result[i] = (DimensionComponentCategory) pageCategoryListModel.elementAt(i);
        }
        return result;
    }

    /**
     * カテゴリすべての表をセットします。
     *
     * @param rowCategories 行に配置するカテゴリ({@link DimensionComponentCategory})の配列
     * @param columnCategories 列に配置するカテゴリ({@link DimensionComponentCategory})の配列
     * @param pageCategories ページに配置するカテゴリ({@link DimensionComponentCategory})の配列
     */
    public void setDimensionCategorys(DimensionComponentCategory[] rowCategories, DimensionComponentCategory[] columnCategories,
        DimensionComponentCategory[] pageCategories) {

        // The model is cleared before the loop, so a null pageCategories array throws
        // NullPointerException after the list has already been emptied, and the row and column
        // update is then skipped.
        pageCategoryListModel.removeAllElements();
        for (int i = 0; i < pageCategories.length; i++) {
            DimensionComponentCategory category = pageCategories[i];
            pageCategoryListModel.addElement(category);
        }

        tableCategoryList.setDimensionCategorys(rowCategories, columnCategories);
    }

    /**
     * 編集ライブラリを取得します。
     *
     * @return 編集ライブラリ
     */
    public EditorView getEditorView() {
        return renderer.getEditorView();
    }

    /**
     * 編集ライブラリを設定します。
     *
     * @param editorView 編集ライブラリ
     */
    public void setEditorView(EditorView editorView) {
        // Both the page-list renderer and the table panel receive the view, while getEditorView
        // reads it back from the renderer only.
        renderer.setEditorView(editorView);
        tableCategoryList.setEditorView(editorView);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        // When no table result has been cached yet, the table panel is asked to validate so that
        // one can arrive through the handler set up in the constructor.
        if (tableLayoutValidationEvent == null) {
            tableCategoryList.validateForms();
        }

        if (tableLayoutValidationEvent == null || tableLayoutValidationEvent.getErrorLevel() != 0) {
            notifyValid();
        } else {
            // Issues the table panel's error level, message and error components again, with this
            // panel as the event source.
            notifyValidationResult(new FormValidationEvent(this, tableLayoutValidationEvent.getErrorLevel(), tableLayoutValidationEvent.getMessage(),
                tableLayoutValidationEvent.getErrorComponents()));
        }
    }

    /**
     * This accessor and its setter both delegate to the table panel; this panel keeps no copy of
     * the flag.
     */
    public boolean isEmptyColumnAllowed() {
        return tableCategoryList.isEmptyColumnAllowed();
    }

    public void setEmptyColumnAllowed(boolean emptyColumnAllowed) {
        tableCategoryList.setEmptyColumnAllowed(emptyColumnAllowed);
    }
}
