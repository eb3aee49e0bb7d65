/*
 * Lists the elements of an instance that point to one chosen footnote, showing each element's
 * label and, for items, its context ID. updateTable rebuilds the private element list from the
 * instance's footnote link anchors whenever the instance or the footnote changes, and the inner
 * model reads that list, so rows reflect the last rebuild. Setting the editor view only refires
 * the model, since it changes the label text and not the rows.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 脚注が結ばれた要素 (ユーザ要素) の表です。列は要素と、項目の場合のコンテキストです。
 */
public class FootnoteElementTable extends JTable {

    private Instance instance;

    private Footnote footnote;

    private EditorView editorView;

    /**
     * Rows in anchor order; filled only by updateTable, with no element listed twice.
     */
    private List elements = new ArrayList();

    private ElementTableModel model = new ElementTableModel();

    public FootnoteElementTable() {
        setModel(model);
        getTableHeader().setReorderingAllowed(false);
    }

    public void setEditorView(EditorView view) {
        this.editorView = view;
        model.fireTableDataChanged();
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
        updateTable();
    }

    public Footnote getFootnote() {
        return footnote;
    }

    public void setFootnote(Footnote footnote) {
        this.footnote = footnote;
        updateTable();
    }

    /**
     * The row index is an index into the same list the model reads.
     */
    public UserElement getUserElement(int row) {
        return (UserElement) elements.get(row);
    }

    /**
     * 脚注リンクのアンカーから、設定された脚注に結ばれたユーザ要素を集め直します。
     */
    public void updateTable() {
        elements.clear();
        // With no instance or no footnote the list stays empty and the table shows no rows.
        if (instance != null && footnote != null) {
            AnchorList anchors = instance.getFootnoteLink().getAnchors();
            for (int i = 0, size = anchors.size(); i < size; i++) {
                Anchor anchor = anchors.get(i);
                // Only user-element anchors are checked; other anchors are skipped.
                if (!(anchor instanceof UserElement))
                    continue;
                // リンクの種類 6 は脚注リンク
                LinkModelList models = ((UserElement) anchor).getResourceLinkModels((short) 6,
                        ResourceLink.FILTER_RESOLVING, null, null, null, null);
                for (int j = 0, n = models.size(); j < n; j++) {
                    // Matches the footnote by identity; one matching link is enough, so the loop
                    // breaks, and the contains check keeps an element that appears more than once
                    // among the anchors to a single row.
                    if (((ResourceLinkModel) models.get(j)).getResource() == footnote) {
                        if (!elements.contains(anchor))
                            elements.add(anchor);
                        break;
                    }
                }
            }
        }
        model.fireTableDataChanged();
    }

    private class ElementTableModel extends AbstractTableModel {

        public int getRowCount() {
            return elements.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return MessageCreator.createMessage(column == 0 ? "inscrt.labelElement" : "inscrt.labelContext");
        }

        public Object getValueAt(int row, int column) {
            UserElement element = (UserElement) elements.get(row);
            if (column == 0) {
                // Without an editor view the element's declared name is shown instead of its
                // label.
                return editorView != null ? editorView.getLabelString(element.getElementDecl())
                                          : element.getElementDecl().getName();
            }
            // Non-item elements and items without a context show an empty cell.
            return element instanceof Item && ((Item) element).getContext() != null
                ? ((Item) element).getContext().getId() : "";
        }
    }
}
