/*
 * Tree node that wraps one GFMValidationException, shows that exception's detail text as its
 * label, and exposes its type so tree code can tell errors from warnings.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ツリーに表示する検証結果のノード。
 *
 *
 */
public class GFMValidationExceptionNode extends DefaultMutableTreeNode {

    /**
     * 例外。
     */
    private GFMValidationException exp;

    /**
     * インスタンスを生成する。
     *
     * @param exp 例外
     */
    public GFMValidationExceptionNode(GFMValidationException exp) {

        this.exp = exp;
    }

    /**
     * 例外を取得する。
     *
     * @return 例外
     */
    public GFMValidationException getException() {

        return exp;
    }

    /**
     * 表示用の文字列を取得する。
     *
     * @return 表示用の文字列
     */
    public String toString() {

        // Tree rendering draws a DefaultMutableTreeNode through toString, so the label is the
        // exception's detail text.
        return exp.getDetail();
    }

    /**
     * 例外のタイプを取得する。
     *
     * @return エラーまたは警告
     */
    public int getType() {

        return exp.getType();
    }

}
