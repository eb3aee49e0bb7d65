/*
 * Command that adds an assertionSet resource from the validation namespace to a default link; the
 * base class does the adding, and this class supplies the element, the ID prefix and the
 * description.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * assertionSetリソースを追加するコマンドです。
 */
public class AssertionSetAddCommand extends FormulaResourceAddCommandBase {
    /**
     * 指定された条件でコマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを持つエディタ
     * @param defaultLinkbase 追加先デフォルトリンク
     * @param role ロール
     * @param builder ドキュメントビルダー
     */
    public AssertionSetAddCommand(Object owner, Linkbase defaultLinkbase, String role, DocumentBuilder builder) {
        super(owner, defaultLinkbase, role, builder);
    }

    /**
     * {@inheritDoc}
     */
    protected Element createResourceElement(DocumentBuilder builder) {
        // assertionSetリソースを作成
        Document targetDocument = builder.newDocument();

        // The element is made in a fresh empty document from the builder, and the linkbase is
        // passed to the helper together with the namespace and the local name.
        Element elem = FormulaXMLUtils.createElementNS(linkbase, targetDocument, "http://xbrl.org/2008/validation",
                "assertionSet");

        return elem;
    }

    /**
     * 自動生成されるIDの、ID部分の前に付加される文字列を取得します。
     * 
     * @return IDの前部分
     */
    protected String getIdPrefix() {
        return "assertionSet";
    }

    /**
     * リソース追加コマンドの説明を返します。
     * 
     * @return リソース追加コマンドの説明
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelAssertionSet");
    }
}
