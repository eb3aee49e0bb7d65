package com.belnonex.xml.xbrl.xwexplorer.project;

import java.util.Map;
import java.util.Set;

/**
 * Simple storage class for XWand Explorer Project.
 */
public class RSSFiles {

    /**
     * Every field is null until its setter is called, so the getters may return null.
     */
    private String[] okRSSs;

    private String[] files;

    private Map fileAttrMap;

    private Set rssMemberIdSet;

    /**
     * @return Returns the okRSSs.
     */
    public String[] getOkRSSs() {
        // The getters and setters hand over the same array, map and set objects without copying
        // them.
        return this.okRSSs;
    }

    /**
     * @param okRSSs The okRSSs to set.
     */
    public void setOkRSSs(String okRSSs[]) {
        this.okRSSs = okRSSs;
    }

    /**
     * @return Returns the files.
     */
    public String[] getFiles() {
        return this.files;
    }

    /**
     * @param files The files to set.
     */
    public void setFiles(String files[]) {
        this.files = files;
    }

    /**
     * @return Returns the fileAttrMap.
     */
    public Map getFileAttrMap() {
        return this.fileAttrMap;
    }

    /**
     * @param fileAttrMap The fileAttrMap to set.
     */
    public void setFileAttrMap(Map fileAttrMap) {
        this.fileAttrMap = fileAttrMap;
    }

    /**
     * @return Returns the rssMemberIdSet.
     */
    public Set getRSSMemberIdSet() {
        return this.rssMemberIdSet;
    }

    /**
     * @param rssMemberIdSet The rssMemberIdSet to set.
     */
    public void setRSSMemberIdSet(Set rssMemberIdSet) {
        this.rssMemberIdSet = rssMemberIdSet;
    }
}
