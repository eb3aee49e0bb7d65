/*
 * Wraps an element declaration row header so that one row can be repeated for each combination of
 * row dimensions. Every header call is forwarded unchanged to the wrapped header, and the only
 * added state is the NamedFilterSet naming the combination this copy stands for. The setters for
 * depth, label type and value visibility also forward, so changing them through one wrapper
 * changes the shared header seen by every other wrapper around it.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

/**
 * 行の次元(NamedFilterSet)の組み合わせごとに繰り返される要素宣言の行ヘッダです。
 * 元の行ヘッダに委譲し、どの組み合わせの行かを保持します。
 */
public class ViewElementDecllSheetHeader implements ElementDeclSheetHeader {

    private ElementDeclSheetHeader header;
    /**
     * The combination this row stands for; no delegated method reads it, so it is only visible
     * through getRowFilterSet.
     */
    private NamedFilterSet rowFilterSet;

    public ViewElementDecllSheetHeader(ElementDeclSheetHeader header, NamedFilterSet rowFilterSet) {
        this.header = header;
        this.rowFilterSet = rowFilterSet;
    }

    public NamedFilterSet getRowFilterSet() {
        return rowFilterSet;
    }

    public int getDepth() {
        return header.getDepth();
    }

    public void setDepth(int depth) {
        header.setDepth(depth);
    }

    public Object getHeaderObject() {
        return header.getHeaderObject();
    }

    public ElementDecl[] getElementDeclPath() {
        return header.getElementDeclPath();
    }

    public ElementDecl getElmentDecl() {
        return header.getElmentDecl();
    }

    public int getLabelType() {
        return header.getLabelType();
    }

    public void setLabelType(int labelType) {
        header.setLabelType(labelType);
    }

    public ElementDeclSheetHeader getParent() {
        return header.getParent();
    }

    public String getPreferredLabel() {
        return header.getPreferredLabel();
    }

    public BigDecimal getWeight() {
        return header.getWeight();
    }

    public String getXLinkRole() {
        return header.getXLinkRole();
    }

    /**
     * Acceptance is decided by the wrapped header alone, so two wrappers of one header with
     * different filter sets accept the same values.
     */
    public boolean isAcceptedInstanceSheetValue(InstanceSheetValue value, int order) {
        return header.isAcceptedInstanceSheetValue(value, order);
    }

    public boolean isInvalid() {
        return header.isInvalid();
    }

    public boolean isValueVisible() {
        return header.isValueVisible();
    }

    public void setValueVisible(boolean valueVisible) {
        header.setValueVisible(valueVisible);
    }

    public boolean matchesPath(String xRole, String prefLabel, ElementDecl[] elmDecls) {
        return header.matchesPath(xRole, prefLabel, elmDecls);
    }
}
