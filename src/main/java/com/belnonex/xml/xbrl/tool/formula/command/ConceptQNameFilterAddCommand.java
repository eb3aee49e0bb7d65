/*
 * Command that adds a conceptName filter resource listing one or more element QNames, each wrapped
 * as concept/qname in the concept filter namespace. The single-QName constructor wraps its
 * argument in a one-element array, while the other keeps the caller's array as given. The base
 * class adds the built element to the default link, and this class supplies that element, the ID
 * prefix and the description.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * conceptQNameフィルタを追加するコマンドです。
 */
public class ConceptQNameFilterAddCommand extends FormulaResourceAddCommandBase {

    /** conceptName中に記述する要素のQNameです。 */
    private QName[] qnames;

    /**
     * 指定されたQNameのconceptQNameフィルタを追加するコマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを持つエディタ
     * @param defaultLinkbase 追加先デフォルトリンク
     * @param id コンセプトリソースID
     * @param qname ターゲットとする要素のQName
     * @param builder ドキュメントビルダー
     */
    public ConceptQNameFilterAddCommand(Object owner, Linkbase defaultLinkbase, String id, QName qname,
            DocumentBuilder builder) {
        super(owner, defaultLinkbase, id, builder);
        this.qnames = new QName[] { qname };
    }

    /**
     * 指定されたQName群のconceptQNameフィルタを追加するコマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを持つエディタ
     * @param defaultLinkbase 追加先デフォルトリンク
     * @param id コンセプトリソースID
     * @param qnames ターゲットとする要素のQName群
     * @param builder ドキュメントビルダー
     */
    public ConceptQNameFilterAddCommand(Object owner, Linkbase defaultLinkbase, String id, QName[] qnames,
            DocumentBuilder builder) {
        super(owner, defaultLinkbase, id, builder);
        // The array is stored without copying, so later changes made to it by the caller show up
        // when the element is built; it must not be null, because createResourceElement reads its
        // length.
        this.qnames = qnames;
    }

    /**
     * {@inheritDoc}
     */
    protected Element createResourceElement(DocumentBuilder builder) {
        // conceptQNameフィルタリソースを作成
        Document tarDoc = builder.newDocument();

        Element elem = FormulaXMLUtils.createElementNS(linkbase, tarDoc, "http://xbrl.org/2008/filter/concept",
                "conceptName");

        int size = qnames.length;

        // One concept child is appended per QName, in array order; two QNames give a conceptName
        // holding two concept elements, each with one qname text child, and an empty array gives
        // an empty conceptName.
        for (int i = 0; i < size; ++i) {
            // concept要素
            Element conceptElem = FormulaXMLUtils.createElementNS(linkbase, tarDoc,
                    "http://xbrl.org/2008/filter/concept", "concept");
            elem.appendChild(conceptElem);

            // qName属性の文字列
            String qnStr = FormulaResourceUtils.getQNameString(linkbase, qnames[i]);

            // qname要素
            Element qnameElem = FormulaXMLUtils.createElementNS(linkbase, tarDoc,
                    "http://xbrl.org/2008/filter/concept", "qname");
            // The text content is the string FormulaResourceUtils builds for this QName against
            // the target linkbase.
            qnameElem.appendChild(tarDoc.createTextNode(qnStr));
            conceptElem.appendChild(qnameElem);
        }

        return elem;
    }

    /**
     * 自動生成されるIDの、ID部分の前に付加される文字列を取得します。
     * 
     * @return IDの前部分
     */
    protected String getIdPrefix() {
        return "conceptName";
    }

    /**
     * リソース追加コマンドの説明を返します。
     * 
     * @return リソース追加コマンドの説明
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelConceptNameFilter");
    }
}
