package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * <tt>TLRelationshipNode</tt>は{@link TLClosedDefinitionNode
 * TLClosedDefinitionNode}のサブインターフェイスであり、関係に基づく定義ノードを表します。
 */
public interface TLRelationshipNode
        extends TLClosedDefinitionNode {

    /**
     * The local name is "relationshipAxis" even though the type is called a node, so it cannot be
     * derived from the type name. Generations and formulaAxis each have a literal setter and an
     * expression setter, and the two are held as separate properties.
     */
    public static final String ELEMENT_LOCAL_NAME = "relationshipAxis";

    /* XML local names */
    public static final String LOCAL_NAME_NAME_ATTRIBUTE = "name";
    /**
     * The name is all lower case. XML attribute names are case-sensitive, so "conceptName" would
     * name a different attribute. setConceptname and getConceptname keep the same spelling.
     */
    public static final String LOCAL_NAME_CONCEPT_NAME_ATTRIBUTE = "conceptname";

    /**
     * このノードのタイプを取得します。
     * 
     * @return このノードのタイプ
     */
    public TLRelationshipNodeType getRelationshipAxisType();

    /**
     * name属性の値を設定します。
     * 
     * @param name name属性の値
     */
    public void setName(QNameValue name);

    /**
     * name属性の値を取得します。
     * 
     * @return name属性の値
     */
    public QNameValue getName();

    /**
     * conceptname属性の値を設定します。
     * 
     * @param conceptname conceptname属性の値
     */
    public void setConceptname(QNameValue conceptname);

    /**
     * conceptname属性の値を取得します。
     * 
     * @return conceptname属性の値
     */
    public QNameValue getConceptname();

    /**
     * 関係のソースを追加します。これは<tt>TLRelationshipSourceList</tt>に追加されます。
     * 
     * @param source 追加する関係のソース
     * @param type 子要素のタイプ
     */
    public void addRelationshipSource(String source, TLRelationshipChildElementType type);
    
    /**
     * <tt>TLRelationshipSourceList</tt>を取得します。
     * 
     * @return <tt>TLRelationshipSourceList</tt>
     */
    public TLRelationshipSourceList getRelationshipSources();

    /**
     * 指定された関係のソースを削除します。
     * 
     * @param source 削除する関係のソース
     */
    public void removeRelationshipSource(String source);

    /**
     * 指定されたリンクロールをこのノードに関連付けます。
     * 
     * @param linkrole このノードに関連付けられるロール URI
     * @param type 子要素のタイプ
     */
    public void addLinkrole(String linkrole, TLRelationshipChildElementType type);

    /**
     * このモデルオブジェクトに関連付けられたリンクロールのリストを取得します。
     * 
     * @return このモデルオブジェクトに関連付けられたリンクロールのリスト
     */
    public TLLinkroleList getLinkroles();

    /**
     * 指定されたリンクロールをこのノードから除きます。
     * 
     * @param linkrole 除くリンクロール
     */
    public void removeLinkrole(String linkrole);

    /**
     * アークの世代を設定します。
     * 
     * @param generations アークの世代
     * @see #setGenerationsExpression(String)
     */
    public void setGenerations(String generations);

    /**
     * アークの世代を取得します。
     *
     * @return アークの世代
     * @see #setGenerations(String)
     */
    public String getGenerations();

    /**
     * 式によるアーク世代を設定します。
     * 
     * @param generationsExpression アーク世代の式
     * @see #setGenerations(String)
     */
    public void setGenerationsExpression(String generationsExpression);

    /**
     * 式によるアーク世代を取得します。
     *
     * @return アーク世代の式
     * @see #setGenerationsExpression(String)
     */
    public String getGenerationsExpression();

    /**
     * formulaAxisの値を設定します。
     * 
     * @param formulaAxis 属性値
     * @see #setFormulaAxisExpression(String)
     */
    public void setFormulaAxis(String formulaAxis);

    /**
     * formulaAxisの値を取得します。
     * 
     * @return 属性値
     * @see #getFormulaAxisExpression()
     */
    public String getFormulaAxis();

    /**
     * 式によるformulaAxisの値を設定します。
     * 
     * @param formulaAxisExpression formulaAxisの式
     */
    public void setFormulaAxisExpression(String formulaAxisExpression);

    /**
     * 式によるformulaAxisの値を取得します。
     * 
     * @return formulaAxisの式
     * @see #getFormulaAxis()
     */
    public String getFormulaAxisExpression();
}
