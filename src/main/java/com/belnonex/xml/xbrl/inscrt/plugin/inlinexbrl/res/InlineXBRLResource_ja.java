/*
 * Japanese translations of the Inline XBRL plugin strings, picked by ResourceBundle.getBundle for
 * a Japanese locale. It uses the same keys as the English base bundle, which is its parent, so a
 * key left out here still resolves to the English text.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res;

import java.util.ListResourceBundle;

/**
 * resource for Japanese
 */
public class InlineXBRLResource_ja extends ListResourceBundle {

    /**
     * Rows must keep the English bundle's key strings character for character; only the second
     * element of each row is translated.
     */
    final static Object[][] contents = {
        //MENUS to open Inline XBRL
        {"inlinexbrl.menuOpen","Inline XBRLをインスタンスクリエータで開く"},
        {"inlinexbrl.menuOpenXV","Inline XBRLを開く"},
        {"inlinexbrl.menuOpenDesc","Inline XBRLをインスタンスクリエータで開きます"},
        {"inlinexbrl.menuOpenHTML","HTMLをブラウザで開く"},
        {"inlinexbrl.menuOpenHTMLDesc","HTMLをウェブブラウザで開きます"},
        {"inlinexbrl.menuOpenXWandViewer","Inline XBRLをXWand Viewerで開く"},
        {"inlinexbrl.menuOpenXWandViewerDesc","Inline XBRLをXWand Viewerで開きます"},
        {"inlinexbrl.menuCreateXBRLInstance","XBRLインスタンスを作成"},
        {"inlinexbrl.errNotInlineXBRL","指定されたファイルはInline XBRLではありません"},
        //InlineXBRL Analyse
        {"inlinexbrl.menuShowInlineXBRL","Inline XBRLをブラウザで表示"},
        {"inlinexbrl.menuFindFactInInlineXBRL","このファクトをInline XBRL内で検索"},
        {"inlinexbrl.menuLoadInlineXBRLForComparison","比較対象のInline XBRLを読み込む"},
        //Viewer Labels
        {"inlinexbrl.labelTagInfo","タグ情報"},
        {"inlinexbrl.labelInlineXBRLDocuments","Inline XBRL文書"},
        {"inlinexbrl.labelViewOptions","表示オプション"},
        {"inlinexbrl.labelHighlightTags","Inline XBRLタグをハイライト"},
        {"inlinexbrl.labelShowConceptLabel","コンセプトのラベルを表示"},
        {"inlinexbrl.labelShowContextId","コンテキストIDを表示"},
        {"inlinexbrl.labelShowUnitId","単位IDを表示"},
        {"inlinexbrl.labelShowPeriod","日付を表示"},
        {"inlinexbrl.labelShowAttrs","属性情報を表示"},
        {"inlinexbrl.labelShowHidden","ix:hiddenタグ内のファクト/脚注を表示"},
        {"inlinexbrl.labelShowAttrs","属性情報を表示"},
        {"inlinexbrl.labelFootnote","脚注"},
        {"inlinexbrl.errCannotAccess","アクセスできません ''{0}''"},
    };
    @Override
    protected Object[][] getContents(){
        // Returns the shared array; ListResourceBundle reads it once to build its lookup table.
        return contents;
    }
}
