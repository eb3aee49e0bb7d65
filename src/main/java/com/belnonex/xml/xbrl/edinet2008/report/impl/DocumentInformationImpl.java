/*
 * Holds the result of document-information processing: the source instance and an ordered, mutable
 * list of per-statement information, reachable by index or by statement ID. Every add refuses null
 * entries, so lookups can call getStatementId on any element.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;

public class DocumentInformationImpl implements DocumentInformation{
    private Instance instance;
    /**
     * Kept in insertion order, which the creator fills in statement-ID iteration order.
     */
    private List statementInformations;

    /**
     * Adds each array element in order through addStatementInformation, so a null element stops
     * construction with IllegalArgumentException.
     */
    public DocumentInformationImpl(Instance instance, DocumentStatementInformation[] infos) {
        this(instance);
        for (int i=0; i<infos.length; i++) {
            addStatementInformation(infos[i]);
        }
    }
    public DocumentInformationImpl(Instance instance) {
        this.instance = instance;
        statementInformations = new ArrayList();
    }

    public int getStatementInformationCount() {
        return statementInformations.size();
    }
    public DocumentStatementInformation getStatementInformation(int index) {
        if (index < 0 || index >= getStatementInformationCount())
            throw new IndexOutOfBoundsException(
                    "size = " + getStatementInformationCount() + " index = " + index);
        return (DocumentStatementInformation) statementInformations.get(index);
    }
    /**
     * A linear scan returns the first entry whose ID equals statementId, or null when none
     * matches; adds do not prevent duplicate IDs.
     */
    public DocumentStatementInformation getStatementInformation(String statementId) {
        if (statementId == null)
            throw new NullPointerException();

        for (int i = 0, len = getStatementInformationCount(); i < len; i++) {
            DocumentStatementInformation obj = getStatementInformation(i);
            if (statementId.equals(obj.getStatementId()))
                return obj;
        }
        return null;
    }
    public void addStatementInformation(DocumentStatementInformation info) {
        if (info == null)
            throw new IllegalArgumentException("DocumentStatementInformation is null");
        statementInformations.add(info);
    }
    /**
     * index may equal the current size, which appends at the end.
     */
    public void addStatementInformation(int index, DocumentStatementInformation info) {
        if (index < 0 || index > getStatementInformationCount())
            throw new IndexOutOfBoundsException(
                    "size = " + getStatementInformationCount() + " index = " + index);
        if (info == null)
            throw new IllegalArgumentException("DocumentStatementInformation is null");
        statementInformations.add(index, info);
    }
    /**
     * Removal goes through remove(Object), which drops the first element equal to the one at
     * index. If an equal element appears earlier, that earlier one is removed instead.
     */
    public DocumentStatementInformation removeStatementInformation(int index) {
        DocumentStatementInformation obj = getStatementInformation(index);
        removeStatementInformation(obj);
        return obj;
    }
    public boolean removeStatementInformation(DocumentStatementInformation info) {
        if (info == null)
            throw new IllegalArgumentException("DocumentStatementInformation is null");
        return statementInformations.remove(info);
    }
    public void removeAllStatementInformations() {
        statementInformations.clear();
    }

    public Instance getInstance() {
        return instance;
    }
}
