/*
 * Records one opened file as an OpenHistory entry, identified by its filename string. It shows a
 * display form of that name, compares entries by the full name, and persists only the filename
 * under the "filename" key.
 */
package com.belnonex.xml.xbrl.util.openhistory;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import javax.xml.transform.Source;

public class SingleFileOpenHistory implements OpenHistory {

    private String filename;
    
    /**
     * saveProperties does not write this field, so an entry rebuilt by loadProperties has a null
     * source until setSource is called.
     */
    private Source source;
    
    public SingleFileOpenHistory(String filename) {
        this.filename = filename;
    }
    
    /**
     * Used when OpenHistoryManager.loadProperties creates entries by reflection; loadProperties
     * then fills in the filename.
     */
    public SingleFileOpenHistory() {
    }

    // OpenHistory

    public String getDisplayText() {
        return URIUtils.getURIForDisplay(filename);
    }

    public String getFullText() {
        return filename;
    }


    /**
     * パスの比較
     */
    public boolean equals(Object hist) {
        // Drives duplicate detection in OpenHistoryManager.addOpenHistory: two entries are equal
        // only when the other object is a SingleFileOpenHistory and its filename matches exactly
        // as a string.
        if(!(hist instanceof SingleFileOpenHistory))
            return false;

        return getFullText().equals(
                    ((SingleFileOpenHistory)hist).getFullText());
    }


    /**
     * ファイル名(フルパス)を返す
     */    
    public String getFilename() {
        return filename;
    }

    
    /**
     * ファイル名(フルパス)をセットする
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }
    
    /**
     * sourceをセットする
     */
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * sourceを取得する
     */
    public Source getSource() {
        return source;
    }

    public void loadProperties(ConfigProperties properties) {
        setFilename(properties.getProperty("filename"));
    }

    public void saveProperties(ConfigProperties properties) {
        properties.setProperty("filename", filename);
    }
}
