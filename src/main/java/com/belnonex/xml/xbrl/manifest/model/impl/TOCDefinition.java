/*
 * Plain holder for a role string and a root TOCItem; the setters accept any value, including null,
 * without checks.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

/**
 * 本文上の目次構造を定義する tocComposition要素に対応し、目次構造を示すタクソノミ上のロールとその目次構成の最上位の項目を格納するクラス。
 * 
 */
public class TOCDefinition {
    private String xlinkRole;
    public String getXLinkRole() {
        return xlinkRole;
    }
    public void setXLinkRole(String xLinkRole) {
        this.xlinkRole = xLinkRole;
    }
    public TOCItem getRootTOCItem() {
        return rootTOCItem;
    }
    public void setRootTOCItem(TOCItem rootTOCItem) {
        this.rootTOCItem = rootTOCItem;
    }
    private TOCItem rootTOCItem;
}
