/*
 * Searches formula linkbase resources by their displayed text. For each object a
 * FormulaResourceVisitor yields, find asks the view manager for that object's FormulaObjectView
 * and renders its display string. It passes the link model, editability and editor view that were
 * set on this finder, then tests the string with a RegexpMatcher. The keyword and the three
 * context objects are plain fields set through setters before find is called; the context fields
 * start as null and are handed to the view as they are.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.pane.FilterPane;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.view.DefaultFormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;

/**
 * Formula Linkbase上のリソースオブジェクトから文字列での検索を行う<code>FormulaFinder</code>の実装クラス。
 * 
 */
public class TextFormulaFinder implements FormulaFinder {
	
    static {
	// Registers the formula editor resource bundle once, when the class is loaded, through
	// FilterPane's class loader; getFinderName's label key is then resolved through
	// MessageCreator.
	Class cls = FilterPane.class;
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, cls.getClassLoader()); 
    }
    
    /**
     * Holds the keyword and the regexp/wildcard mode for every find call; setKeyword and
     * setUseRegexp change it in place.
     */
    private RegexpMatcher matcher = new RegexpMatcher();
    
    private FormulaObjectViewManager viewManager;
    private FormulaLinkModel formulaLinkModel;
    private FormulaLinkbaseEditability editability;
    private FormulaEditorView formulaEditorView;

    /**
     * インスタンスを生成する。
     */
    public TextFormulaFinder() {
	this(new DefaultFormulaObjectViewManager());
    }
    
    /**
     * インスタンスを生成する。
     * @param viewManager <code>FormulaObjectView</code>のマネージャ
     */
    public TextFormulaFinder(FormulaObjectViewManager viewManager) {
	this.viewManager = viewManager;
	// Partial and case-insensitive matching are fixed here for every instance; afterwards only the
	// keyword and the mode change.
	matcher.setPartialMatch(true);
	matcher.setCaseInsensitive(true);
    }

    public boolean find(FormulaResourceVisitor visitor) {
	// This is a do-while, so the visitor's current object, the start of the walk, is tested before
	// the first next(). On a match it returns true and leaves the visitor positioned on the
	// matching object. It returns false once next() reports there is nothing more to visit.
	do {
	    Object current = visitor.current();
	    FormulaObjectView view = this.viewManager.getView(current);
	    ColoredString cstr = view.getViewString(current, viewManager, 
		formulaLinkModel, editability, formulaEditorView);
	    // Objects whose view yields no string are skipped rather than matched against.
	    if (cstr != null) {
		String str = cstr.toString();
		if (matcher.matches(str)) {
		    return true;
		}
	    }
	} while (visitor.next());
	return false;
    }

    public String getFinderName() {
	return MessageCreator.createMessage("formulaEditor.labelKeywordSearch");
    }

    /**
     * 現在エディタが生成したXBRLが編集可の状態かどうかを戻す。
     * @return エディタが生成したXBRLが編集可の状態かどうか
     */
    public FormulaLinkbaseEditability getEditability() {
        return editability;
    }

    /**
     * 現在エディタが生成したXBRLが編集可の状態かどうかを設定する。
     * @param editability エディタが生成したXBRLが編集可の状態かどうか
     */
    public void setEditability(FormulaLinkbaseEditability editability) {
        this.editability = editability;
    }

    /**
     * Formula Editorの状態を保持する<code>FormulaEditorView</code>を戻す。
     * @return <code>FormulaEditorView</code>
     */
    public FormulaEditorView getFormulaEditorView() {
        return formulaEditorView;
    }

    /**
     * Formula Editorの状態を保持する<code>FormulaEditorView</code>を設定する。
     * @param formulaEditorView <code>FormulaEditorView</code>
     */
    public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
        this.formulaEditorView = formulaEditorView;
    }

    /**
     * Formula Linkbaseを保持する<code>FormulaLinkModel</code>を戻す。
     * @return <code>FormulaLinkModel</code>
     */
    public FormulaLinkModel getFormulaLinkModel() {
        return formulaLinkModel;
    }

    /**
     * Formula Linkbaseを保持する<code>FormulaLinkModel</code>を設定する。
     * @param formulaLinkModel <code>FormulaLinkModel</code>
     */
    public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
        this.formulaLinkModel = formulaLinkModel;
    }

    /**
     * 検索キーワードを戻す。
     * @return 検索キーワード
     */
    public String getKeyword() {
        return matcher.getWord();
    }

    /**
     * 検索キーワードを設定する。
     * @param keyword 検索キーワード
     */
    public void setKeyword(String keyword) {
        matcher.setWord(keyword);
    }

    /**
     * 正規表現を使用する場合は<code>true</code>を戻す。
     * @return 正規表現を使用する場合は<code>true</code>を戻す
     */
    public boolean isUseRegexp() {
        // True only in MODE_REGEXP; the other mode this class sets is MODE_WILDCARD.
        return matcher.getMode() == RegexpMatcher.MODE_REGEXP;
    }

    /**
     * 正規表現を使用する場合は<code>true</code>を設定する。
     * @param useRegexp 正規表現を使用する場合は<code>true</code>を設定する
     */
    public void setUseRegexp(boolean useRegexp) {
        // Turning regexp off selects wildcard mode, not a literal text match.
        if (useRegexp) {
            matcher.setMode(RegexpMatcher.MODE_REGEXP);
        } else {
            matcher.setMode(RegexpMatcher.MODE_WILDCARD);
        }
    }

}
