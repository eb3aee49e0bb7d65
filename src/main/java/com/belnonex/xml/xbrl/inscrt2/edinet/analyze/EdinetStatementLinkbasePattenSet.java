/*
 * A named pattern set that pairs a list of xlink:role strings with a list of linkbase file sets.
 * Roles are kept unique in first-added order, while file sets are kept exactly as added.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 諸表リンクベースセットクラスです。
 */
public class EdinetStatementLinkbasePattenSet implements Serializable {
    private String name;
    private List roles;
    private List linkbaseFileSetList;

    public EdinetStatementLinkbasePattenSet() {
        roles = new ArrayList();
        linkbaseFileSetList = new ArrayList();
    }

    /**
     * リンクベースファイルセットを追加します。
     * @param fileSet リンクベースファイルセット
     */
    public void addLinkbaseFileSet(EdinetLinkbaseFileSet fileSet) {
        // No duplicate check, unlike roles, so the same file set can appear more than once.
        linkbaseFileSetList.add(fileSet);
    }

    /**
     * xlink:role を追加します。
     * @param role xlink:role
     */
    public void addXLinkRole(String role) {
        // contains compares by equals, so a repeated role is dropped; for example, adding A, B, A
        // gives a count of 2 with A at index 0.
        if (!roles.contains(role)) {
            roles.add(role);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLinkbaseFileSetCount() {
        return linkbaseFileSetList.size();
    }

    public EdinetLinkbaseFileSet getLinkbaseFileSet(int index) {
        return (EdinetLinkbaseFileSet) linkbaseFileSetList.get(index);
    }

    public int getXLinkRoleCount() {
        return roles.size();
    }

    public String getXLinkRole(int index) {
        return (String) roles.get(index);
    }
}
