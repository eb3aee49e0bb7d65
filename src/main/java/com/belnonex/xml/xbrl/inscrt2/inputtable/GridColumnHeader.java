/*
 * Column header for a grid view. It holds an item declaration and the chain of enclosing tuple
 * declarations, innermost first, and the item declaration also serves as the header object.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * グリッド表示の列ヘッダです。アイテムの宣言と、それを含むタプルの宣言を内側から順に保持します。
 */
public class GridColumnHeader implements InstanceSheetHeader {

    private ElementDecl itemDecl;

    /** 先頭が直接の親タプル、末尾が最上位のタプルです。 */
    private ElementDecl[] relativePath;

    public GridColumnHeader(ElementDecl itemDecl, ElementDecl[] relativePath) {
        this.itemDecl = itemDecl;
        this.relativePath = relativePath;
    }

    public ElementDecl getItemDecl() {
        return itemDecl;
    }

    public ElementDecl getParentTupleDecl() {
        // Requires a non-empty path; with an empty array this throws
        // ArrayIndexOutOfBoundsException.
        return relativePath[0];
    }

    /**
     * 内側からindex番目の祖先タプルの宣言を返します。0は直接の親です。
     */
    public ElementDecl getAncestorTupleDecl(int index) {
        return relativePath[index];
    }

    /**
     * 最上位のタプルを0とした、直接の親タプルの深さを返します。
     */
    public int getDepth() {
        // For example, three nested tuples give depth 2, and a single parent tuple gives 0.
        return relativePath.length - 1;
    }

    public Object getHeaderObject() {
        return itemDecl;
    }
}
