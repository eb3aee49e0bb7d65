package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;

/**
 * コメントリポジトリとの連絡情報です。
 */
public class EntryInformation {
    /** ファイルエントリ名 */
    private String entryName;
    /** ファイルエントリ名説明文 */
    private String description;
    /** ファイルエントリ登録日時 */
    private String registeredDate;
    /** 添付ファイル名 */
    private String fileName;
    /** コメント */
    private Comment[] comments;
    
    /**
     * @return the entryName
     */
    public String getEntryName() {
        return entryName;
    }
    /**
     * @param entryName the entryName to set
     */
    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return the registeredDate
     */
    public String getRegisteredDate() {
        return registeredDate;
    }
    /**
     * @param registeredDate the registeredDate to set
     */
    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }
    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }
    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * @return the comments
     */
    public Comment[] getComments() {
        // Returns the stored array itself. Changes to its elements are seen by this object.
        return comments;
    }
    /**
     * @param comments the comments to set
     */
    public void setComments(Comment[] comments) {
        // The array is kept by reference, not copied.
        this.comments = comments;
    }
    
    /**
     * 各々の変数を設定します。
     * 
     * @param information
     */
    public void setAll(EntryInformation information) {
        // Copies every field except registeredDate, which keeps this object's current value. A
        // null argument throws NullPointerException.
        setEntryName(information.getEntryName());
        setDescription(information.getDescription());
        setFileName(information.getFileName());
        // After this, both objects hold the same comments array.
        setComments(information.getComments());
    }
}
