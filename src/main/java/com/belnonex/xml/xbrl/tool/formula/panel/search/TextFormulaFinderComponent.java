/*
 * Swing search box that wraps a TextFormulaFinder: the field's current text becomes the finder's
 * keyword each time find is called. Pressing Enter records the text in a most-recent-first history
 * of at most ten entries and shown by the field. It then asks the FormulaFinderController to
 * search, forward for Enter and backward for Shift+Enter. All context settings, such as the link
 * model, editability, editor view and regexp mode, are delegated to the inner finder, so that
 * finder is where they live.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Formula Linkbase上のリソースオブジェクトから文字列での検索を行うfinderの箇所を表す
 * <code>JComponent</code>の実装クラス。
 * 
 */
public class TextFormulaFinderComponent extends FormulaFinderComponent {

    /**
     * Upper bound on the search history kept in selectableTexts.
     */
    private static final int MAX = 10;
    
    private TextFormulaFinder finder;
    /**
     * Search history, newest entry at index 0; it never holds more than MAX entries.
     */
    private List selectableTexts = new ArrayList(MAX);
    private SelectableTextField jcomboSearch;
    private FormulaFinderController finderController;

    /**
     * インスタンスを生成する。
     * @param viewManager Formula Linkbaseリソースの表示を行う
     * <code>FormulaObjectViewManager</code>
     */
    public TextFormulaFinderComponent(FormulaObjectViewManager viewManager) {
        finder = new TextFormulaFinder(viewManager);
        this.setLayout(new BorderLayout());
        
	jcomboSearch = new SelectableTextField();
        // All three sizes share a height of 21; only the width may vary, between 50 and 300.
        jcomboSearch.setMaximumSize(new Dimension(300, 21));
        jcomboSearch.setPreferredSize(new Dimension(120, 21));
        jcomboSearch.setMinimumSize(new Dimension(50, 21));
        jcomboSearch.getTextComponent().addKeyListener(new KeyListener() {
            public void keyReleased(KeyEvent e) {
            }
            // The history is updated before the search runs. The direction passed is the negation
            // of Shift: Enter gives true, Shift+Enter gives false. Without a controller, Enter
            // only records the text.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    String sear = jcomboSearch.getText();
                    addSelectableText(sear);
                    if (finderController != null) {
                        finderController.find(!e.isShiftDown());
                    }
                }
            }
            public void keyTyped(KeyEvent e) {
            }
        });
        // Every insert, removal or attribute change in the field calls the keywordChanged hook.
        jcomboSearch.getTextComponent().getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                keywordChanged();
            }
            public void insertUpdate(DocumentEvent e) {
                keywordChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                keywordChanged();
            }
        });
        add(jcomboSearch);
    }

    /**
     * The keyword is copied from the field here, at search time, not on each edit. An empty or
     * null field returns false without touching the visitor.
     */
    public boolean find(FormulaResourceVisitor visitor) {
        String text = jcomboSearch.getText();
        if (text == null || text.length() == 0) {
            return false;
        }
        finder.setKeyword(text);
        return finder.find(visitor);
    }

    public String getFinderName() {
        return finder.getFinderName();
    }

    /**
     * Hook called on every edit of the search text; it does nothing in this class.
     */
    protected void keywordChanged() {
    }

    /**
     * Blank or whitespace-only text is ignored. A text already present is moved to the front
     * instead of duplicated, and the oldest entry is dropped only when the list is full. Example:
     * with ten entries and a new "sum", the last entry is removed and "sum" goes to index 0,
     * leaving ten. If "sum" was already at index 5, removing it leaves nine, so nothing else is
     * dropped. contains compares the untrimmed text, so " sum" and "sum" count as different
     * entries.
     */
    protected void addSelectableText(String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        if (selectableTexts.contains(text)) {
            selectableTexts.remove(text);
        }
        if (selectableTexts.size() == MAX) {
            selectableTexts.remove(selectableTexts.size() - 1);
        }
        selectableTexts.add(0, text);
        jcomboSearch.setSelectableTexts(selectableTexts);
    }

    /**
     * 現在エディタが生成したXBRLが編集可の状態かどうかを戻す。
     * @return エディタが生成したXBRLが編集可の状態かどうか
     */
    public FormulaLinkbaseEditability getEditability() {
        return finder.getEditability();
    }

    /**
     * 現在エディタが生成したXBRLが編集可の状態かどうかを設定する。
     * @param editability エディタが生成したXBRLが編集可の状態かどうか
     */
    public void setEditability(FormulaLinkbaseEditability editability) {
        finder.setEditability(editability);
    }

    /**
     * Formula Editorの状態を保持する<code>FormulaEditorView</code>を戻す。
     * @return <code>FormulaEditorView</code>
     */
    public FormulaEditorView getFormulaEditorView() {
        return finder.getFormulaEditorView();
    }

    /**
     * Formula Editorの状態を保持する<code>FormulaEditorView</code>を設定する。
     * @param formulaEditorView <code>FormulaEditorView</code>
     */
    public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
        finder.setFormulaEditorView(formulaEditorView);
    }

    /**
     * Formula Linkbaseを保持する<code>FormulaLinkModel</code>を戻す。
     * @return <code>FormulaLinkModel</code>
     */
    public FormulaLinkModel getFormulaLinkModel() {
        return finder.getFormulaLinkModel();
    }

    /**
     * Formula Linkbaseを保持する<code>FormulaLinkModel</code>を設定する。
     * @param formulaLinkModel <code>FormulaLinkModel</code>
     */
    public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
        finder.setFormulaLinkModel(formulaLinkModel);
    }

    /**
     * 決定されたときの動作を設定する<code>FormulaFinderController</code>を戻す。
     * @return <code>FormulaFinderController</code>
     */
    public FormulaFinderController getFinderController() {
        return finderController;
    }

    /**
     * 決定されたときの動作を設定する<code>FormulaFinderController</code>を設定する。
     * @param finderController <code>FormulaFinderController</code>
     */
    public void setFinderController(FormulaFinderController finderController) {
        this.finderController = finderController;
    }

    /**
     * 正規表現を使用する場合は<code>true</code>を戻す。
     * @return 正規表現を使用する場合は<code>true</code>を戻す
     */
    public boolean isUseRegexp() {
	return finder.isUseRegexp();
    }

    /**
     * 正規表現を使用する場合は<code>true</code>を設定する。
     * @param useRegexp 正規表現を使用する場合は<code>true</code>を設定する
     */
    public void setUseRegexp(boolean useRegexp) {
	finder.setUseRegexp(useRegexp);
    }

}
