package com.belnonex.xml.xbrl.datamodel.instance;

import org.w3c.dom.NodeList;

/**
 * @dddl.clnote Footnote 脚注を表すインターフェースです。
 *              <p>
 *              Footnoteは、言語の属性と、脚注を記述する内容のリストを持ちます。
 */
public interface Footnote {

    /**
     * @dddl.gsmethod Footnote 注釈内容のリストを取得します。
     * @return NodeList 注釈内容のリスト
     */
    public NodeList getNodes();

    /**
     * @dddl.gsmethod Footnote 注釈内容のリストを、指定した注釈内容のリストに設定します。
     * @param NodeList nodes 設定したい注釈内容のリスト
     */
    public void setNodes(NodeList nodeList);

    /**
     * @dddl.gsmethod Footnote 使用言語を取得します。
     * @return String 使用言語
     */
    public String getLanguage();

    /**
     * @dddl.gsmethod Footnote 使用言語を、指定した言語に設定します。
     * @param String language 設定する言語
     */
    public void setLanguage(String xmllang);

}
