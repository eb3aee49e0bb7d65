package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import org.w3c.dom.Document;

/**
 * The InlineXBRLHeaderElementHandler interface is an interface for implementing classes that decide
 * the target document in the Multiple Target Documents mode to which the data should be assigned.
 */
public interface InlineXBRLHeaderElementHandler {
    /**
     * 指定されたContextを出力する対象文書のインデックスを取得します。
     *
     * @param context : 出力するContext
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForContext(Context context, Document[] targetDocuments);

    /**
     * 指定されたUnitを出力する対象文書のインデックスを取得します。
     *
     * @param unit : 出力するUnit
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForUnit(Unit unit, Document[] targetDocuments);

    /**
     * 指定されたスキーマ参照を出力する対象文書のインデックスを取得します。
     *
     * @param xmlSchema : 参照するスキーマ
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForSchemaRef(XMLSchema xmlSchema, Document[] targetDocuments);

    /**
     * 指定されたリンクベース参照を出力する対象文書のインデックスを取得します。
     *
     * @param linkbase : 参照するリンクベース
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForLinkbaseRef(Linkbase linkbase, Document[] targetDocuments);

    /**
     * 指定された隠し事実を出力する対象文書のインデックスを取得します。
     *
     * @param item : 出力する隠し事実
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForHiddenFact(Item item, Document[] targetDocuments);

    /**
     * 指定されたタプルを出力する対象文書のインデックスを取得します。
     *
     * @param tuple : 出力するタプル
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForTuple(Tuple tuple, Document[] targetDocuments);

    /**
     * 指定された隠し脚注を出力する対象文書のインデックスを取得します。
     *
     * @param footnote : 出力する脚注
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForHiddenFootnote(Footnote footnote, Document[] targetDocuments);

    /**
     * 指定されたロールのroleRefを出力する対象文書のインデックスを取得します。
     *
     * @param roleURI : ロールURI
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForRoleRef(String roleURI, Document[] targetDocuments);

    /**
     * 指定されたアークロールのarcroleRefを出力する対象文書のインデックスを取得します。
     *
     * @param arcroleURI : アークロールURI
     * @param targetDocuments : 対象文書候補となるDocumentオブジェクトの配列
     * @return targetDocuments中の対象文書のゼロ起点のインデックス
     */
    public abstract int getTargetDocumentIndexForArcroleRef(String arcroleURI, Document[] targetDocuments);

}
