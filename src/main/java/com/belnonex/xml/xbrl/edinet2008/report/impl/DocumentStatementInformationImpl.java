/*
 * Holds one statement's ID, its label link role and an ordered, mutable list of column
 * information. The statement ID must be non-null and has no setter, while the label role may be
 * null and can be replaced. Null column entries are refused, and indexed reads check bounds before
 * touching the list.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;

import java.util.ArrayList;
import java.util.List;

public class DocumentStatementInformationImpl implements DocumentStatementInformation{
    private String statementId;
    private String labelXLinkRole;
    private List columnInfos;

    public DocumentStatementInformationImpl(String statementId) {
        if (statementId == null)
            throw new IllegalArgumentException("Statement ID is null");
        this.statementId = statementId;
        columnInfos = new ArrayList();
    }
    /**
     * Validates the ID first through the other constructor, then adds each column in array order.
     * A null array or null element throws IllegalArgumentException, and the label role is stored
     * without checks.
     */
    public DocumentStatementInformationImpl(String statementId, DocumentColumnInformation[] infos, String labelXLinkRole) {
        this(statementId);
        if (infos == null)
            throw new IllegalArgumentException("Column information is null");
        for (int i=0; i<infos.length; i++) {
            addColumnInformation(infos[i]);
        }
        this.labelXLinkRole = labelXLinkRole;
    }

    public int getColumnInformationCount() {
        return columnInfos.size();
    }
    public DocumentColumnInformation getColumnInformation(int index) {
        if (index < 0 || index >= getColumnInformationCount())
            throw new IndexOutOfBoundsException(
                    "size = " + getColumnInformationCount() + " index = " + index);
        return (DocumentColumnInformation) columnInfos.get(index);
    }

    public String getLabelXLinkRole() {
        return labelXLinkRole;
    }
    public void setLabelXLinkRole(String v) {
        labelXLinkRole = v;
    }

    public String getStatementId() {
        return statementId;
    }
    public void addColumnInformation(DocumentColumnInformation info) {
        if (info == null)
            throw new IllegalArgumentException("DocumentColumnInformation is null");
        columnInfos.add(info);
    }
    /**
     * index may equal the column count, which appends at the end.
     */
    public void addColumnInformation(int index, DocumentColumnInformation info) {
        if (index < 0 || index > getColumnInformationCount())
            throw new IndexOutOfBoundsException(
                    "size = " + getColumnInformationCount() + " index = " + index);
        if (info == null)
            throw new IllegalArgumentException("DocumentColumnInformation is null");
        columnInfos.add(index, info);
    }
    /**
     * Removal goes through remove(Object), so the first equal entry is removed. If an equal entry
     * sits before index, that one goes instead.
     */
    public DocumentColumnInformation removeColumnInformation(int index) {
        DocumentColumnInformation obj = getColumnInformation(index);
        removeColumnInformation(obj);
        return obj;
    }
    public boolean removeColumnInformation(DocumentColumnInformation info) {
        if (info == null)
            throw new IllegalArgumentException("DocumentColumnInformation is null");
        return columnInfos.remove(info);
    }
    public void removeAllColumnInformations() {
        columnInfos.clear();
    }
}
