/*
 * Holds output options as a plain bean with preset defaults; setters store values as given,
 * without validation.
 */
package com.belnonex.xml.xbrl.util;

/**
 * 出力設定を保持するJavaBeanです。<br>
 *
 */
public class OutputSetting {

    /**
     * Defaults to UTF-8; a null passed to setEncoding is stored as is.
     */
    private String encoding = "UTF-8";
    /**
     * Indenting is off by default, and indentAmount keeps its own default of 2 whatever this flag
     * is.
     */
    private boolean outputIndent = false;
    private int indentAmount = 2;
    /**
     * Relative paths and shorthand XML are on by default, while fixing standard schema paths is
     * off.
     */
    private boolean relativePath = true;
    private boolean shorthandXML = true;
    private boolean fixStdXsdPath = false;

    /**
     * Both clean-up options are off by default.
     */
    private boolean removeEmptyXLinkDecl = false;
    private boolean removeUnusedRoleRef = false;

    /**
     * Grouping linkbaseRef elements per file is on by default.
     */
    private boolean eachLink = true;
    /**
     * No comment by default; null is a valid stored value.
     */
    private String comment = null;

    /**
     * Off by default; isOmitDefaultAttribute reads it and setOmitDefaultAttribute sets it.
     */
    private boolean omitDefaultAttribute = false;

    /**
     * エンコードを取得します。
     * @return エンコード
     */
    public String getEncoding() {
        return this.encoding;
    }
    /**
     * インデントのスペース数を取得します。
     * @return インデントのスペース数
     */
    public int getIndentAmount() {
        return this.indentAmount;
    }
    /**
     * インデントするかどうかを返します。
     * @return trueの場合は、インデントの処理をします
     */
    public boolean isOutputIndent() {
        return this.outputIndent;
    }
    /**
     * 出力時にルートと同じフォルダ以下にある場合は相対パスにするかどうかを返します。
     * @return trueなら相対パスにします
     */
    public boolean isRelativePath() {
        return this.relativePath;
    }
    /**
     * 不要なxbrliのxmlns名前空間定義を削除するかどうかを返します。
     * @return trueの場合、不要な名前空間定義を削除します。
     */
    public boolean isShorthandXML() {
        return this.shorthandXML;
    }
    
    /**
     * 標準スキーマのパスを修正するかどうかを返します。
     * @return trueの場合、標準スキーマのパスを修正します。
     */
    public boolean isFixStdXsdPath() {
    	return fixStdXsdPath;
    }

    /**
     * xmlns:xlinkの空属性を除くかどうかを返します
     * @return trueの場合は空属性を除きます
     */
    public boolean isRemoveEmptyXLinkDecl() {
        return removeEmptyXLinkDecl;
    }
    
    /**
     * XBRLロケータで参照されていない roleRef を抑制するかどうかを返します。
     * @return trueの場合は抑制します
     */
    public boolean isRemoveUnusedRoleRef() {
        return removeUnusedRoleRef;
    }

    /**
     * link:linkbaseRef要素をファイル毎にまとめるかどうかを返します。
     * @return trueの場合は、まとめます。
     */
    public boolean isEachLink() {
        return eachLink;
    }
    /**
     * コメントを取得します。
     * @return コメント
     */
    public String getComment() {
        return this.comment;
    }
    
    /**
     * Returns the flag stored by setOmitDefaultAttribute.
     */
    public boolean isOmitDefaultAttribute() {
        return this.omitDefaultAttribute;
    }
    
    /**
     * エンコードを設定します。
     * @param newEncoding エンコード
     */
    public void setEncoding(String newEncoding) {
        this.encoding = newEncoding;
    }
    /**
     * インデントのスペース数を設定します。
     * @param newIndentAmount インデントのスペース数
     */
    public void setIndentAmount(int newIndentAmount) {
        // Any int is accepted, including zero or a negative value.
        this.indentAmount = newIndentAmount;
    }
    /**
     * インデントするかどうかを設定します。
     * @param newOutputIndent trueの場合は、インデントを処理します
     */
    public void setOutputIndent(boolean newOutputIndent) {
        this.outputIndent = newOutputIndent;
    }
    /**
     * 出力時にルートと同じフォルダ以下にある場合は相対パスにするかどうかを設定します。
     * @param newRelativePath trueなら相対パスにします
     */
    public void setRelativePath(boolean newRelativePath) {
        this.relativePath = newRelativePath;
    }
    /**
     * 不要なxbrliのxmlns名前空間定義を削除するかどうかを設定します。
     * @param newShorthandXML trueの場合は、省略形のXMLとして出力します
     */
    public void setShorthandXML(boolean newShorthandXML) {
        this.shorthandXML = newShorthandXML;
    }
    
    /**
     * 標準スキーマのパスを修正するかどうかを設定します。
     * @param newFixStdXsdPath trueの場合、標準スキーマのパスを修正します。
     */
    public void setFixStdXsdPath(boolean newFixStdXsdPath) {
    	this.fixStdXsdPath = newFixStdXsdPath;
    }
    
    /**
     * xmlns:xlinkの空属性を除くかどうかを設定します
     * @param newRmvEmptyXLinkDecl trueの場合は空属性を除きます
     */
    public void setRemoveEmptyXLinkDecl(boolean newRmvEmptyXLinkDecl) {
        this.removeEmptyXLinkDecl = newRmvEmptyXLinkDecl;
    }
    
    /**
     * XBRLロケータで参照されていない roleRef を抑制するかどうかを設定します。
     * @param newRemoveUnusedRoleRef trueの場合は抑制します
     */
    public void setRemoveUnusedRoleRef(boolean newRemoveUnusedRoleRef) {
        this.removeUnusedRoleRef = newRemoveUnusedRoleRef;
    }

    /**
     * link:linkbaseRef要素をファイル毎にまとめるように設定します。
     * @param newEachLink trueの場合は、link:linkbaseRef要素をまとめます。
     */
    public void setEachLink(boolean newEachLink) {
        this.eachLink = newEachLink;
    }
    /**
     * コメントを設定します
     * @param newComment コメント
     */
    public void setComment(String newComment) {
        // Null resets the comment to its default.
        this.comment = newComment;
    }
    public void setOmitDefaultAttribute(boolean newOmitDefaultAttribute) {
        this.omitDefaultAttribute = newOmitDefaultAttribute;
    }
}
