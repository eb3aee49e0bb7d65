/*
 * Builds an HTML report of XBRL differences as a DOM, then splits it into a frameset, a menu page
 * and one page per table. The three-argument report_sub resets the per-run state. The no-argument
 * report_sub then builds html, head and body, and embedBody appends document information, settings
 * and differences in order. embedDiff_root groups diff entries by name into tables, and
 * embedDiff_tableRow adds rows recursively while recording anchor names per table and noting the
 * summary table. report(Document, String) reads that shared state to turn each titled table into
 * its own page, link it from the menu and write all files into a subdirectory.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DOMUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
   差分情報のレポートを HTML 形式にする機能を提供します。
*/
public class HTMLReporter extends FileReporterBase
{
    /**
       文字列がこの文字数を超える場合は小さいフォントで表示されます。
    */
    public static final int DEFAULT_MAX_STRING_LENGTH = 80;

    /**
       小さいフォントサイズのデフォルト値です。
    */
    public static final String DEFAULT_SMALL_FONT_SIZE = "-1";

    /**
       文字列が長い場合に、フォントサイズ調整機能を利用するかどうかです。
    */
    protected boolean m_fontSizeAdjustmentEnabled;

    /**
       文字列が長い場合に、フォントサイズ調整機能では文字列がこの文字数を
       超える場合は小さいフォントで表示されます。
    */
    protected int m_maxStringLength;

    /**
       文字列が長い場合に、フォントサイズ調整機能では小さいフォントのサイ
       ズを指定します。
    */
    protected String m_smallFontSize;

    /**
     * Maps each diff table element to the anchor names placed in its SystemId rows, in insertion
     * order. embedDiff_tableRow_anchor fills it and report reads it to build the menu's link
     * lists. It is non-null only while the three-argument report_sub is running.
     */
    private Map m_tableToAnchorNameList;
    /**
     * Holds the summary table built by embedSummary, so that report can open that table's page
     * first in the right-hand frame. It stays null when there are no diffs, and then the first
     * page is chosen.
     */
    private Element m_selectedTable;

    /**
       このクラスのレポーターで処理を実行するメインメソッドです。
    */
    public static void main(String[] args) throws Exception
    {
        // Runs the inherited command-line processing with a new reporter instance.
        process(new HTMLReporter(), args);
    }

    /**
       デフォルトコンストラクタです。
    */
    public HTMLReporter()
    {
        // Passes the format key "html" to the base class. The three font settings then start at
        // the class defaults, so long values get the smaller font unless adjustment is turned off.
        super("html");
        m_fontSizeAdjustmentEnabled = true;
        m_maxStringLength = DEFAULT_MAX_STRING_LENGTH;
        m_smallFontSize = DEFAULT_SMALL_FONT_SIZE;
    }

    /**
       <code>XBRLRootDiffInfo</code> の差分情報をレポートします。
       レポートされた結果は出力ストリーム <code>out</code> に対して書き込ま
       れます。

       @param xbrlRootDiffInfo <code>XBRLRootDiffInfo</code>.
       @param out OutputStream.
       @param fileName ファイル名。
       @return このメソッドが生成したレポートの XML 文書。
       @exception XBRLDiffException ひとつ以上のエラーが発生した場合。
    */
    protected synchronized Document report_sub(XBRLRootDiffInfo xbrlRootDiffInfo,
                                               OutputStream out,
                                               String fileName)
        throws XBRLDiffException
    {
        try
        {
            // Starts the run with a fresh map, so anchor names from a previous run cannot be
            // matched against new table elements. The base call that follows uses this state.
            m_tableToAnchorNameList = new HashMap();
            m_selectedTable = null;
            return super.report_sub(xbrlRootDiffInfo, out, fileName);
        }
        finally
        {
            // Cleared even when the base call throws, so no table elements stay referenced after a
            // run. report dereferences this map without a null check, so it only works while this
            // method is in progress.
            m_tableToAnchorNameList = null;
            m_selectedTable = null;
        }
    }

    /**
       このレポーターに特化したレポートの生成処理を行います。

       @return このメソッドが生成したレポートの XML 文書。
    */
    protected Document report_sub()
    {
        // createHTML(true) also adds the style element to head. The body is appended after head,
        // which report relies on when it takes the root element's second child as the body.
        Element html = createHTML(true);
        Document document = html.getOwnerDocument();
        Element body = HTMLUtils.embedElement(html, "body");
        // Every section of the report is read from the diffReport tuple of the current instance.
        embedBody(body, (Tuple)getChildElement(m_instance, "diffReport"));
        return document;
    }

    /**
       文字列が長い場合に、フォントサイズ調整機能を利用するかどうかを調べま
       す。

       @return 文字列が長い場合に、フォントサイズ調整機能を利用するかどう
               かです。
    */
    public final synchronized boolean isFontSizeAdjustmentEnabled()
    {
        return m_fontSizeAdjustmentEnabled;
    }

    /**
       文字列が長い場合に、フォントサイズ調整機能を利用するかどうかを設定し
       ます。

       @param fontSizeAdjustmentEnabled 文字列が長い場合に、フォントサイズ
              調整機能を利用するかどうかです。
    */
    public final synchronized void setFontSizeAdjustmentEnabled(boolean fontSizeAdjustmentEnabled)
    {
        m_fontSizeAdjustmentEnabled = fontSizeAdjustmentEnabled;
    }

    /**
       文字列が長い場合に、フォントサイズ調整機能では文字列がこの文字数を超え
       る場合は小さいフォントで表示されます。

       @return この文字数を超える場合は小さいフォントで表示されます。
    */
    public final synchronized int getMaxStringLength()
    {
        return m_maxStringLength;
    }

    /**
       文字列が長い場合に、フォントサイズ調整機能では文字列がこの文字数を超え
       る場合は小さいフォントで表示されます。

       @param maxStringLength この文字数を超える場合は小さいフォントで表示さ
              れます。
    */
    public final synchronized void setMaxStringLength(int maxStringLength)
    {
        m_maxStringLength = maxStringLength;
    }

    /**
       文字列が長い場合に、フォントサイズ調整機能では小さいフォントのサイズ
       を指定します。

       @return 小さいフォントのサイズ。
    */
    public final synchronized String getSmallFontSize()
    {
        return m_smallFontSize;
    }

    /**
       文字列が長い場合に、フォントサイズ調整機能では小さいフォントのサイズ
       を指定します。

       @param smallFontSize 小さいフォントのサイズ。
    */
    public final synchronized void setSmallFontSize(String smallFontSize)
    {
        // A null size is replaced by the default "-1" instead of being stored, so embedSmallFont
        // never sets a null size attribute.
        if(smallFontSize == null) smallFontSize = DEFAULT_SMALL_FONT_SIZE;
        m_smallFontSize = smallFontSize;
    }

    /**
       <code>body</code> 要素が指定された場合に、仕様に従って適切な内容を埋
       め込みます。

       @param body <code>body</code> 要素。
       @param diffReport 差分の情報を含む <code>diffReport</code> 要素を表す
              <code>Tuple</code> です。
    */
    private void embedBody(Element body, Tuple diffReport)
    {
        // Sections go in a fixed order, with an empty paragraph between them. report later removes
        // only children whose class is content or emptyContent, so titles and other children stay
        // in the menu page.
        embedDocInfos(body, diffReport);
        HTMLUtils.embedElement(body, "p");
        embedSettings(body, diffReport);
        HTMLUtils.embedElement(body, "p");
        embedDiffs(body, diffReport);
    }

    /**
       ユーザデータから文書情報を <code>body</code> 要素に埋め込みます。

       @param body <code>body</code> 要素。
       @param diffReport 差分の情報を含む <code>diffReport</code> 要素を表す
              <code>Tuple</code> です。
    */
    private void embedDocInfos(Element body, Tuple diffReport)
    {
        // The docInfo tuple returned by embedTitleTable is the parent of both the docFrom and the
        // docTo sections.
        Tuple docInfo = embedTitleTable(body, diffReport, "docInfo", "Document Information");

        // <docFrom>
        Tuple docFrom = embedTitleParagraph(body, docInfo, "docFrom", "Document From");
        // Only doc children are listed; with none, a None paragraph takes the table's place. Each
        // top-level doc starts at indent 0, and its nested docs are added by the row method
        // recursively.
        List docList1 = getChildUserElements(docFrom, "doc");
        if(docList1.size() > 0)
        {
            Element table = embedDocInfo_tableHeader(body);
            int listCount = docList1.size();
            for(int listIndex = 0; listIndex < listCount; listIndex++) embedDocInfo_tableRow(table, (Tuple)docList1.get(listIndex), 0);
        }
        else embedNoneParagraph(body);

        // <docTo>
        Tuple docTo = embedTitleParagraph(body, docInfo, "docTo", "Document To");
        // Same layout as docFrom, in a table of its own.
        List docList2 = getChildUserElements(docTo, "doc");
        if(docList2.size() > 0)
        {
            Element table = embedDocInfo_tableHeader(body);
            int listCount = docList2.size();
            for(int listIndex = 0; listIndex < listCount; listIndex++) embedDocInfo_tableRow(table, (Tuple)docList2.get(listIndex), 0);
        }
        else embedNoneParagraph(body);
    }

    /**
       ユーザデータを設定情報として <code>body</code> 要素に埋め込みます。
       @param body <code>body</code> 要素。
       @param diffReport 差分の情報を含む <code>diffReport</code> 要素を表す
              <code>Tuple</code> です。
    */
    private void embedSettings(Element body, Tuple diffReport)
    {
        // <settings>
        Tuple settings = embedTitleTable(body, diffReport, "settings", "Settings");
        // <options>
        Tuple options = embedTitleParagraph(body, settings, "options", "Options");
        // Option rows are plain name/value pairs; an empty option list produces the None paragraph
        // instead of a table.
        List item = getChildUserElements(options, "option");
        if(item.size() > 0)
        {
            Element table = embedOption_tableHeader(body);
            int _size = item.size();
            for(int i = 0; i < _size; i++) embedOption_tableRow(table, (Tuple)item.get(i));
        }
        else embedNoneParagraph(body);
        // <otherOptions>
        List otherOptions = getChildUserElements(settings, "otherOptions");
        // Each otherOptions group gets its own title from its name attribute and column headers
        // from its own attributes. A group with no option children is skipped entirely, without a
        // None paragraph.
        int _size = otherOptions.size();
        for(int i = 0; i < _size; i++)
        {
            Tuple _options = (Tuple)otherOptions.get(i);
            List _item = getChildUserElements(_options, "option");
            if(_item.size() > 0)
            {
                HTMLUtils.embedTitleParagraph(body, getAttribute(_options, "name"));
                Element table = embedOtherOption_tableHeader(body, _options);
                int _size2 = _item.size();
                for(int j = 0; j < _size2; j++) embedOtherOption_tableRow(table, (Tuple)_item.get(j));
            }
        }

        // <mappings>
        // <nsURIMappings>
        Tuple mappings = (Tuple)getChildElement(settings, "mappings");
        // The four fixed mapping kinds below share one pattern: a titled two-column table only
        // when mappings exist, and nothing otherwise. _size is reused as a scratch counter for
        // each loop.
        Tuple nsURIMappings = (Tuple)getChildElement(mappings, "nsURIMappings");
        List mapping = getChildUserElements(nsURIMappings, "mapping");
        if(mapping.size() > 0)
        {
            HTMLUtils.embedTitleParagraph(body, getTitle(nsURIMappings, "Namespace URI Mappings"));
            Element table = embedMapping_tableHeader(body);
            _size = mapping.size();
            for(int i = 0; i < _size; i++) embedMapping_tableRow(table, (Tuple)mapping.get(i));
        }
        // <sysIdMappings>
        Tuple sysIdMappings = (Tuple)getChildElement(mappings, "sysIdMappings");
        mapping = getChildUserElements(sysIdMappings, "mapping");
        if(mapping.size() > 0)
        {
            HTMLUtils.embedTitleParagraph(body, getTitle(sysIdMappings, "System ID Mappings"));
            Element table = embedMapping_tableHeader(body);
            _size = mapping.size();
            for(int i = 0; i < _size; i++) embedMapping_tableRow(table, (Tuple)mapping.get(i));
        }
        // <xlinkRoleMappings>
        Tuple xlinkRoleMappings = (Tuple)getChildElement(mappings, "xlinkRoleMappings");
        mapping = getChildUserElements(xlinkRoleMappings, "mapping");
        if(mapping.size() > 0)
        {
            HTMLUtils.embedTitleParagraph(body, getTitle(xlinkRoleMappings, "XLink Role Mappings"));
            Element table = embedMapping_tableHeader(body);
            _size = mapping.size();
            for(int i = 0; i < _size; i++) embedMapping_tableRow(table, (Tuple)mapping.get(i));
        }
        // <arcroleMappings>
        Tuple arcroleMappings = (Tuple)getChildElement(mappings, "arcroleMappings");
        mapping = getChildUserElements(arcroleMappings, "mapping");
        if(mapping.size() > 0)
        {
            HTMLUtils.embedTitleParagraph(body, getTitle(arcroleMappings, "Arcrole Mappings"));
            Element table = embedMapping_tableHeader(body);
            _size = mapping.size();
            for(int i = 0; i < _size; i++) embedMapping_tableRow(table, (Tuple)mapping.get(i));
        }
        // <resroleMappings>
        Tuple resroleMappings = (Tuple)getChildElement(mappings, "resroleMappings");
        mapping = getChildUserElements(resroleMappings, "mapping");
        if(mapping.size() > 0)
        {
            HTMLUtils.embedTitleParagraph(body, getTitle(resroleMappings, "Resource Role Mappings"));
            Element table = embedMapping_tableHeader(body);
            _size = mapping.size();
            for(int i = 0; i < _size; i++) embedMapping_tableRow(table, (Tuple)mapping.get(i));
        }
        // <otherMappings>
        List otherMappings = getChildUserElements(mappings, "otherMappings");
        // otherMappings groups are titled by their name attribute and use the same two-column
        // layout as the fixed kinds.
        _size = otherMappings.size();
        for(int i = 0; i < _size; i++)
        {
            Tuple _mapping = (Tuple)otherMappings.get(i);
            List _item = getChildUserElements(_mapping, "mapping");
            if(_item.size() > 0)
            {
                HTMLUtils.embedTitleParagraph(body, getAttribute(_mapping, "name"));
                Element table = embedMapping_tableHeader(body);
                int _size2 = _item.size();
                for(int j = 0; j < _size2; j++) embedMapping_tableRow(table, (Tuple)_item.get(j));
            }
        }
    }

    /**
       ユーザデータから差分情報を <code>body</code> 要素に埋め込みます。

       @param body <code>body</code> 要素。
       @param diffReport 差分の情報を含む <code>diffReport</code> 要素を表す
              <code>Tuple</code> です。
    */
    private void embedDiffs(Element body, Tuple diffReport)
    {
        // The Difference title is embedded first, followed by either the summary with per-name
        // tables or a None paragraph.
        Tuple diff = embedTitleTable(body, diffReport, "diff", "Difference");
        embedDiff_root(body, diff);
    }

    /**
       文書情報テーブルのヘッダ行を構築します。

       @param body <code>body</code> 要素。
    */
    private Element embedDocInfo_tableHeader(Element body)
    {
        // Header rows get the grey background. The order of the th cells fixes the column order
        // that embedDocInfo_tableRow must follow.
        Element table = HTMLUtils.embedEmptyTable(body);

        Element row = HTMLUtils.embedElement(table, "tr");

        row.setAttribute("bgcolor", "#C0C0C0");

        embedTh(row, "docType", "Document Type");

        embedTh(row, "docName", "File Name");

        embedTh(row, "docNsURI", "Namespace URI");

        embedTh(row, "docPrefix", "Prefix");

        embedTh(row, "docSysId", "System Id");

        embedTh(row, "diffType", "Difference Type");

        return table;
    }

    /**
       文書情報テーブルの table 要素に行を追加します。

       @param table テーブル。
       @param doc_ 文書情報。
       @param indent インデント幅。
    */
    private void embedDocInfo_tableRow(Element table, Tuple doc_, int indent)
    {
        // Rows are coloured according to the doc's difference type.
        Element row = HTMLUtils.embedElement(table, "tr");

        embedBgcolor(row, getDiffType(doc_));

        embedTd(row, doc_, "docType", true);

        // Only the file name cell is indented to show nesting depth; the other cells stay flush.
        embedTd(row, doc_, "docName", indent, true);

        embedTd(row, doc_, "docNsURI", false);

        embedTd(row, doc_, "docPrefix", false);

        embedTd(row, doc_, "docSysId", false);

        embedTd(row, doc_, "diffType", true);

        // Nested docs follow their parent as further rows of the same table, one indent level
        // deeper. The recursion depth equals the nesting depth.
        List docList = getChildUserElements(doc_, "doc");
        int docListSize = docList.size();
        for(int docListIndex = 0; docListIndex < docListSize; docListIndex++) embedDocInfo_tableRow(table, (Tuple)docList.get(docListIndex), indent + 1);
    }

    /**
       オプションテーブルのヘッダ行を構築します。

       @param body <code>body</code> 要素。
    */
    private Element embedOption_tableHeader(Element body)
    {
        Element table = HTMLUtils.embedEmptyTable(body);

        Element row = HTMLUtils.embedElement(table, "tr");

        row.setAttribute("bgcolor", "#C0C0C0");

        embedTh(row, "name", "Name");

        embedTh(row, "value", "Value");

        return table;
    }

    /**
       <code>option</code> をオプションテーブルの table 要素に追加します。

       @param table テーブル。
       @param option ユーザデータのオプション項目です。
    */
    private void embedOption_tableRow(Element table, Tuple option)
    {
        Element row = HTMLUtils.embedElement(table, "tr");

        embedTd(row, option, "name", true);

        embedTd(row, option, "value", false);
    }

    /**
       その他オプションテーブルのヘッダ行を構築します。
       @param body <code>body</code> 要素。
       @param option <code>option</code> 要素です。
    */
    private Element embedOtherOption_tableHeader(Element body, Tuple option)
    {
        // Unlike the fixed tables, the titles and tooltips here are not looked up by key; they
        // come straight from the group's attributes.
        String itemTitle = getAttribute(option, "itemTitle");
        String itemDesc = getAttribute(option, "itemDesc");
        String valueTitle = getAttribute(option, "valueTitle");
        String valueDesc = getAttribute(option, "valueDesc");

        Element table = HTMLUtils.embedEmptyTable(body);
        Element row = HTMLUtils.embedElement(table, "tr");
        row.setAttribute("bgcolor", "#C0C0C0");
        // nowrap keeps each header title on one line, as embedTh does for the fixed tables.
        HTMLUtils.embedTh(row, itemTitle, null, itemDesc).setAttribute("nowrap", "nowrap");
        HTMLUtils.embedTh(row, valueTitle, null, valueDesc).setAttribute("nowrap", "nowrap");

        return table;
    }

    /**
       <code>option</code> をその他オプションテーブルの table 要素に追加し
       ます。

       @param table テーブル。
       @param option ユーザデータのオプション項目です。
    */
    private void embedOtherOption_tableRow(Element table, Tuple option)
    {
        // The indent attribute is optional. A missing or non-numeric value gives 0 because parse
        // errors are swallowed: "2" indents the name two levels, while "x" leaves it flush.
        String indent_ = getAttribute(option, "indent");
        int indent = 0;
        try
        {
            if(indent_ != null) indent = Integer.parseInt(indent_);
        }
        catch(Exception ignored)
        {
        }

        Element row = HTMLUtils.embedElement(table, "tr");

        embedTd(row, option, "name", indent, true);

        embedTd(row, option, "value", false);
    }

    /**
       マッピングテーブルのヘッダ行を構築します。

       @param body <code>body</code> 要素。
    */
    private Element embedMapping_tableHeader(Element body)
    {
        // This header is shared by the four fixed mapping kinds and by every otherMappings group.
        Element table = HTMLUtils.embedEmptyTable(body);

        Element row = HTMLUtils.embedElement(table, "tr");

        row.setAttribute("bgcolor", "#C0C0C0");

        embedTh(row, "valueFrom", "Value From");

        embedTh(row, "valueTo", "Value To");

        return table;
    }

    /**
       <code>mapping</code> をマッピングテーブルの table 要素に追加します。

       @param table テーブル。
       @param mapping ユーザデータのマッピング項目です。
    */
    private void embedMapping_tableRow(Element table, Tuple mapping)
    {
        Element row = HTMLUtils.embedElement(table, "tr");

        // Both mapping values may wrap, unlike option names.
        embedTd(row, mapping, "valueFrom", false);

        embedTd(row, mapping, "valueTo", false);
    }

    /**
       差分情報の root 要素に対応する差分テーブルを構築します。

       @param body <code>body</code> 要素。
       @param diff_root <code>diff</code> 要素です。
    */
    private void embedDiff_root(Element body, Tuple diff_root)
    {
        // The summary and the per-name tables appear only when at least one diff child exists;
        // otherwise a None paragraph is added.
        List diffList1 = getChildUserElements(diff_root, "diff");
        if(diffList1.size() > 0)
        {
            embedSummary(body, diff_root);
            // This map groups diffs that share a name into one table, and it lives only for this
            // call, so grouping never spans two reports.
            Map map = new LinkedHashMap();

            int diffListSize = diffList1.size();
            for(int diffListIndex = 0; diffListIndex < diffListSize; diffListIndex++) embedDiff_root(body, (Tuple)diffList1.get(diffListIndex), map);
        }
        else embedNoneParagraph(body);
    }

    /**
       差分サマリテーブルを構築します。
         @param body <code>body</code> 要素。
         @param diff_root <code>diff</code> 要素です。
    */
    private Element embedSummary(Element body, Tuple diff_root)
    {
        // The title text comes from the message resource for the summary word.
        HTMLUtils.embedTitleParagraph(body, MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.summary"));
        Element table = embedSummary_tableHeader(body, diff_root);
        // Remembered so that report can choose this table's page as the initial content of the
        // frameset.
        m_selectedTable = table;
        embedSummary_tableRow(table, diff_root);
        return table;
    }

    /**
       差分サマリテーブルのヘッダ行をテーブルに追加します。
       @param body <code>body</code> 要素。
       @param diff_root <code>diff</code> 要素です。
    */
    private Element embedSummary_tableHeader(Element body, Tuple diff_root)
    {
        Element table = HTMLUtils.embedEmptyTable(body);

        Element row = HTMLUtils.embedElement(table, "tr");

        row.setAttribute("bgcolor", "#C0C0C0");

        embedTh(row, "category", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.category"));

        embedTh(row, "added", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.added"));

        embedTh(row, "removed", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.removed"));

        embedTh(row, "modified", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.modified"));

        embedTh(row, "total", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.total"));

        return table;
    }

    /**
       差分サマリテーブルの行をテーブルに追加します。
       @param table テーブル。
       @param diff_root_ <code>diff</code> 要素です。
    */
    private void embedSummary_tableRow(Element table, Tuple diff_root_)
    {
        // Summary counts are read from the summaries tuple that sits beside this diff tuple under
        // its parent, not from the diff tuple itself.
        List diffList = getChildUserElements((Tuple)getChildElement((Tuple)diff_root_.getParent(), "summaries"), "summary");

        int totalAdded = 0, totalRemoved = 0, totalModified = 0, totalTotal = 0;

        int diffListSize = diffList.size();
        for(int diffListIndex = 0; diffListIndex < diffListSize; diffListIndex++)
        {
            Tuple summary = (Tuple)diffList.get(diffListIndex);

            // The category value is inserted into the elementOf message, so each row shows a
            // phrase built around the category.
            String category = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.elementOf", new Object[] { getItemValue(summary, "category") });
            String added = getItemValue(summary, "added");
            String removed = getItemValue(summary, "removed");
            String modified = getItemValue(summary, "modified");
            String total = getItemValue(summary, "total");

            Element row = HTMLUtils.embedElement(table, "tr");
            embedTd(row, category);
            embedTd(row, added).setAttribute("align", "right");
            embedTd(row, removed).setAttribute("align", "right");
            embedTd(row, modified).setAttribute("align", "right");
            embedTd(row, total).setAttribute("align", "right");
            // Every count must be a decimal integer; a missing or non-numeric value makes parseInt
            // throw NumberFormatException and ends the report. For example, rows with added counts
            // 3 and 4 give a total added of 7.
            totalAdded += Integer.parseInt(added);
            totalRemoved += Integer.parseInt(removed);
            totalModified += Integer.parseInt(modified);
            totalTotal += Integer.parseInt(total);
        }

        // 区切り用の行を追加
        Element row = HTMLUtils.embedElement(table, "tr");
        // Separator row with one empty cell for each of the five summary columns, matching the
        // header.
        row.setAttribute("style", "border-top:2px solid #666666; border-bottom:2px solid #666666;");
        for(int i = 0; i < 5; i++) HTMLUtils.embedElement(row, "td");

        // 合計行を追加
        row = HTMLUtils.embedElement(table, "tr");
        // The total row sums each column over all summary rows; with no summaries, every total is
        // 0.
        embedTd(row, MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.total"));
        embedTd(row, String.valueOf(totalAdded)).setAttribute("align", "right");
        embedTd(row, String.valueOf(totalRemoved)).setAttribute("align", "right");
        embedTd(row, String.valueOf(totalModified)).setAttribute("align", "right");
        embedTd(row, String.valueOf(totalTotal)).setAttribute("align", "right");
    }

    /**
       差分情報の root 要素に対応する差分テーブルを構築します。

       @param body <code>body</code> 要素。
       @param diff_root_ <code>diff</code> 要素です。
       @param map <code>Map</code>.
    */
    private void embedDiff_root(Element body, Tuple diff_root_, Map map)
    {
        // Diffs that share a name go into the same table. The first one creates the title and the
        // table, and later ones add a separator row. For example, two diffs named a.xml give one
        // a.xml table with a separator between their row groups.
        String filename = getItemValue(diff_root_, "name");
        Element table = (Element)map.get(filename);
        if(table == null)
        {
            HTMLUtils.embedTitleParagraph(body, filename);
            table = embedDiff_tableHeader(body, diff_root_);
            map.put(filename, table);
        }
        else
        {
            Element row = HTMLUtils.embedElement(table, "tr");
            row.setAttribute("style", "border-top:2px solid #666666; border-bottom:2px solid #666666;");
            // The separator's cell count matches the header: number, type and name, plus either
            // three separate columns or one merged column, giving 6 or 4.
            int i_max = (m_mergeColumns ? 4 : 6);
            for(int i = 0; i < i_max; i++) HTMLUtils.embedElement(row, "td");
        }

        // Each root diff starts at indent 0; its children are added recursively, deeper.
        embedDiff_tableRow(table, diff_root_, 0);
    }

    /**
       差分テーブルのヘッダ行をテーブルに追加します。

       @param body <code>body</code> 要素。
       @param diff_root_ <code>diff</code> 要素です。
    */
    private Element embedDiff_tableHeader(Element body, Tuple diff_root_)
    {
        Element table = HTMLUtils.embedEmptyTable(body);

        Element row = HTMLUtils.embedElement(table, "tr");

        row.setAttribute("bgcolor", "#C0C0C0");

        embedTh(row, "number", "Number");

        embedTh(row, "diffType", "Difference Type");

        embedTh(row, "name", "Name");

        // When columns are merged, one header covers the identifier and both values. Its titles
        // and tooltips are joined as "identifier / from -> to" from the same keys used by the
        // separate columns.
        if(!m_mergeColumns)
        {
            embedTh(row, "identifier", "Identifier");

            embedTh(row, "valueFrom", "Value From");

            embedTh(row, "valueTo", "Value To");
        }
        else embedTh(row, "identifier / valueFrom -> valueTo", getTitle("identifier", "Identifier") + " / " +
                                                               getTitle("valueFrom", "Value From") + " -> " +
                                                               getTitle("valueTo", "Value To"),
                                                               getToolTip("identifier", "Identifier") + " / " +
                                                               getToolTip("valueFrom", "Value From") + " -> " +
                                                               getToolTip("valueTo", "Value To"), true);

        return table;
    }

    /**
       <code>diff</code> 要素を差分テーブルの table 要素に追加します。

       @param table テーブル。
       @param diff_ 差分情報です。
       @param indent インデント幅。
    */
    private void embedDiff_tableRow(Element table, Tuple diff_, int indent)
    {
        Document document = table.getOwnerDocument();
        Element row = HTMLUtils.embedElement(table, "tr");
        // The valueFrom and valueTo items are read once here. Their text and type attributes feed
        // every branch below.
        short diffType = getDiffType(diff_);
        Item from = (Item)getChildElement(diff_, "valueFrom");
        Item to = (Item)getChildElement(diff_, "valueTo");
        String fromItemValue_normal = getItemValue(from);
        String toItemValue_normal = getItemValue(to);
        String fromType = getAttribute(from, "type");
        String toType = getAttribute(to, "type");

        // The row is coloured only when getNumber yields a number, so rows without a number keep
        // the default background.
        String number = getNumber(getItemValue(diff_, "number"));
        if(number != null) embedBgcolor(row, diffType);

        embedTd(row, number, 0, true, null);

        embedTd(row, diff_, "diffType", true);

        embedTd(row, diff_, "name", indent, true);

        // The identifierType value is passed as the tooltip prefix with tooltip lookup off, so the
        // cell's tooltip is exactly that prefix.
        Element identifier_item = embedTd(row, diff_, "identifier", indent, false, getItemValue(diff_, "identifierType"), false);

        String makeBoldEspans = null;
        // With bold labels on, the espan attribute lists start/end offset pairs. Each pair is
        // shifted by the length of the indent whitespace so that it indexes into the indented
        // text. For example, a pair 0,4 with a 2-character indent bolds positions 2 to 6. A
        // trailing odd value is ignored.
        if(m_makeLabelBold && (makeBoldEspans = getAttribute((Item)getChildElement(diff_, "identifier"), "espan")) != null)
        {
            int indentLength = HTMLUtils.getWhiteSpace(indent).length();
            int[] espans = HTMLUtils.separateEspan(makeBoldEspans);
            int count = espans.length / 2;
            for(int i = 0; i < count; i++) HTMLUtils.makeSpanBold(identifier_item, espans[i * 2] + indentLength, espans[i * 2 + 1] + indentLength);
        }

        // Only top-level rows receive anchors, so menu links point only at root entries.
        if(indent == 0) embedDiff_tableRow_anchor(table, diff_, identifier_item);

        String fromItemValue = (fromItemValue_normal == null ? "" : fromItemValue_normal);
        String toItemValue = (toItemValue_normal == null ? "" : toItemValue_normal);
        // A character-level comparison runs only when both values are non-empty; null values count
        // as empty here.
        StringDiffInfo diffInfo = (fromItemValue.length() > 0 && toItemValue.length() > 0 ? m_xbrlRootDiffInfo.compare(fromItemValue, toItemValue) : null);

        Element valueFrom_item;
        Element valueTo_item;
        if(diffInfo != null)
        {
            // The cells are created directly rather than through embedTd so the diff markup can go
            // inside them. embedDiffText applies the same small-font rule.
            valueFrom_item = document.createElement("td");
            row.appendChild(valueFrom_item);
            embedDiffText(valueFrom_item, diffInfo, true);
            embedValueType(valueFrom_item, fromType);

            valueTo_item = document.createElement("td");
            row.appendChild(valueTo_item);
            embedDiffText(valueTo_item, diffInfo, false);
            embedValueType(valueTo_item, toType);
        }
        else
        {
            // An empty from value falls back to the plain cell built from the valueFrom item.
            if(fromItemValue.length() == 0)
            {
                valueFrom_item = embedTd(row, diff_, "valueFrom", false);
                embedValueType(valueFrom_item, fromType);
            }
            else
            {
                // from is non-empty here, so this branch is reached either when to is empty,
                // giving code 2, or when compare returned null for two non-empty values, giving 0.
                short fromDiffType = (short)(toItemValue.length() == 0 ? 2 : 0);
                valueFrom_item = document.createElement("td");
                row.appendChild(valueFrom_item);
                embedDiffText(valueFrom_item, fromItemValue, fromDiffType);
                embedValueType(valueFrom_item, fromType);
            }

            if(toItemValue.length() == 0)
            {
                valueTo_item = embedTd(row, diff_, "valueTo", false);
                embedValueType(valueTo_item, toType);
            }
            else
            {
                // Mirror of the from case: code 1 when from is empty, and 0 when both are
                // non-empty but compare returned null.
                short toDiffType = (short)(fromItemValue.length() == 0 ? 1 : 0);
                valueTo_item = document.createElement("td");
                row.appendChild(valueTo_item);
                embedDiffText(valueTo_item, toItemValue, toDiffType);
                embedValueType(valueTo_item, toType);
            }
        }

        // Merging moves the value content into the identifier cell. Both value cells are detached
        // first so the row keeps the four columns of the merged header. When both are empty, the
        // identifier cell is left as it was.
        if(m_mergeColumns)
        {
            row.removeChild(valueFrom_item);
            row.removeChild(valueTo_item);
            if(valueFrom_item.hasChildNodes() || valueTo_item.hasChildNodes()) bindDocumentFragment(identifier_item, valueFrom_item, valueTo_item, indent);
        }

        // Child diffs become the following rows, one indent level deeper.
        List diffList = getChildUserElements(diff_, "diff");
        int diffListSize = diffList.size();
        for(int diffListIndex = 0; diffListIndex < diffListSize; diffListIndex++) embedDiff_tableRow(table, (Tuple)diffList.get(diffListIndex), indent + 1);
    }

    /**
       不一致情報のインライン表示です。
         @param identifier_item 識別子ラベルです。
    */
    private void bindDocumentFragment(Element identifier_item, Element valueFrom_item, Element valueTo_item, int indent)
    {
        // Replaces the identifier cell's content with the quoted values joined by an arrow. For
        // example, at indent 0 with folding off, values a and b give "a" -> "b".
        Document document = identifier_item.getOwnerDocument();

        NodeList nodeList = identifier_item.getChildNodes();
        // Removes children from the end, because the NodeList is live and each removal shifts the
        // later indexes.
        for(int nodeIndex = nodeList.getLength() - 1; nodeIndex >= 0; nodeIndex--) identifier_item.removeChild(nodeList.item(nodeIndex));

        identifier_item.appendChild(document.createTextNode(HTMLUtils.indent(indent, "\"")));
        importNodes(valueFrom_item, identifier_item);
        // With folding on, the arrow ends the first line, and the to value starts after a br
        // element, indented again to the same depth.
        if(m_foldModValue)
        {
            identifier_item.appendChild(document.createTextNode("\" -> "));
            HTMLUtils.embedElement(identifier_item, "br");
            identifier_item.appendChild(document.createTextNode(HTMLUtils.indent(indent, "\"")));
        }
        else identifier_item.appendChild(document.createTextNode("\" -> \""));

        importNodes(valueTo_item, identifier_item);
        identifier_item.appendChild(document.createTextNode("\""));
    }

    /**
       要素の子ノードを複製して別の要素に追加します。
         @param from_item 複製元の要素です。
         @param identifier_item 追加先の要素です。
    */
    private void importNodes(Element from_item, Element identifier_item)
    {
        // importNode with deep set to true copies each child and its subtree into the target's
        // document; the source cell keeps its own nodes.
        Document document = identifier_item.getOwnerDocument();

        NodeList nodeList = from_item.getChildNodes();
        int nodeListLength = nodeList.getLength();
        // The length is read once; appending copies to another element does not change the source
        // list.
        for(int nodeListIndex = 0; nodeListIndex < nodeListLength; nodeListIndex++) identifier_item.appendChild(document.importNode(nodeList.item(nodeListIndex), true));
    }

    /**
       差分テーブルの行のアンカーを追加します。

       @param table テーブル。
       @param diff_ 差分情報です。
       @param identifier_item 識別子の値のセルです。
    */
    private void embedDiff_tableRow_anchor(Element table, Tuple diff_, Element identifier_item)
    {
        // Anchors are made only for identifiers whose identifierType has the rawName SystemId. The
        // identifier value is treated as a path, and its file name becomes the anchor name.
        String identifierType = getAttribute(getChildElement(diff_, "identifierType"), "rawName");
        if("SystemId".equals(identifierType))
        {
            String fileName = StringUtils.getFileName(getItemValue(diff_, "identifier"));

            if(fileName != null && fileName.length() > 0)
            {
                // Anchor names are kept unique per table, not across tables, since each table has
                // its own list.
                List anchorNameList = (List)m_tableToAnchorNameList.get(table);
                if(anchorNameList == null)
                {
                    anchorNameList = new ArrayList();
                    m_tableToAnchorNameList.put(table, anchorNameList);
                }

                int suffix = 2;
                String anchorName = fileName;
                while(anchorNameList.contains(anchorName)) anchorName = fileName + (suffix++);

                anchorNameList.add(anchorName);

                Element a = HTMLUtils.embedElement(identifier_item, "a");
                a.setAttribute("name", anchorName);

                // Every child other than the new anchor is moved into it. appendChild takes the
                // node out of the cell, so the live list shrinks and the index steps back. The
                // result is the cell's former content wrapped in the anchor.
                NodeList nodeList = identifier_item.getChildNodes();
                for(int nodeListIndex = 0; nodeListIndex < nodeList.getLength(); nodeListIndex++)
                {
                    Node node = nodeList.item(nodeListIndex);
                    if(node != a)
                    {
                        a.appendChild(node);
                        nodeListIndex--;
                    }
                }
            }
        }
    }

    /**
       タイトル付きのテーブルを埋め込みます。

       @param parent 親要素。この要素に対して、タイトルが挿入されます。
       @param parentTuple 親要素に対応する <code>Tuple</code>.
       @param xPath 対象の子要素を特定する名前。
       @param defaultTitle 対象要素からタイトルが得られない場合に使用される
              デフォルトのタイトル。
       @return 子要素の <code>Tuple</code>.
    */
    private Tuple embedTitleTable(Element parent, Tuple parentTuple, String xPath, String defaultTitle)
    {
        // The child tuple is looked up once. It supplies the title, falling back to the default,
        // and is returned so the caller can read its children.
        Tuple xPathTuple = (Tuple)getChildElement(parentTuple, xPath);

        HTMLUtils.embedTitleTable(parent, getTitle(xPathTuple, defaultTitle));

        return xPathTuple;
    }

    /**
       タイトル付きの段落を埋め込みます。

       @param parent 親要素。この要素に対して、タイトルだけの段落が挿入さ
              れます。
       @param parentTuple 親要素に対応する <code>Tuple</code>.
       @param xPath 対象の子要素を特定する名前。
       @param defaultTitle 対象要素からタイトルが得られない場合に使用される
              デフォルトのタイトル。
       @return 子要素の <code>Tuple</code>.
    */
    private Tuple embedTitleParagraph(Element parent, Tuple parentTuple, String xPath, String defaultTitle)
    {
        Tuple xPathTuple = (Tuple)getChildElement(parentTuple, xPath);

        HTMLUtils.embedTitleParagraph(parent, getTitle(xPathTuple, defaultTitle));

        return xPathTuple;
    }

    /**
       <code>th</code> 要素を埋め込みます。
       キー名に対応するタイトル文字列が設定値として存在する場合にはそれが使
       用されます。それ以外の場合には指定されたデフォルト文字列が使用されま
       す。

       @param row 親要素。
       @param key_ キー名。
       @param defaultTitle キー名に対応するタイトル文字列が設定値として存在し
              ない場合に使用されるデフォルト文字列。
       @return 生成された <code>th</code> 要素。
    */
    private Element embedTh(Element row, String key_, String defaultTitle)
    {
        return embedTh(row, key_, defaultTitle, null, true);
    }

    /**
       <code>th</code> 要素を埋め込みます。
       キー名に対応するタイトル文字列が設定値として存在する場合にはそれが使
       用されます。それ以外の場合には指定されたデフォルト文字列が使用されま
       す。

       @param row 親要素。
       @param key_ キー名。
       @param defaultTitle キー名に対応するタイトル文字列が設定値として存在し
              ない場合に使用されるデフォルト文字列。
       @param toolTipDesc キー名に対応するツールチップ文字列が設定値として
              存在しない場合に使用されるデフォルト文字列。
       @param embedToolTip ツールチップを埋め込むかどうか。
       @return 生成された <code>th</code> 要素。
    */
    private Element embedTh(Element row, String key_, String defaultTitle, String toolTipDesc, boolean embedToolTip)
    {
        // The configured title for the key wins over the default. A tooltip is looked up only when
        // embedToolTip is set; otherwise it stays null.
        String title = getTitle(key_, defaultTitle);
        String toolTip = null;

        if(embedToolTip) toolTip = getToolTip(key_, toolTipDesc);

        Element th = HTMLUtils.embedTh(row, title, null, toolTip);
        th.setAttribute("nowrap", "nowrap");
        return th;
    }

    /**
       <code>td</code> 要素を埋め込みます。

       @param row 親要素。
       @param value セル値。
       @return 生成された <code>td</code> 要素。
    */
    private Element embedTd(Element row, String value)
    {
        return embedTd(row, value, 0, false, null);
    }

    /**
       <code>td</code> 要素を埋め込みます。

       @param row 親要素。
       @param value セル値。
       @param indent インデント幅。
       @param nowrap テキストの折り返しの有無。<code>true</code> の場合は折
              り返しが行なわれない設定になります。
       @param toolTip ツールチップ。
       @return 生成された <code>td</code> 要素。
    */
    private Element embedTd(Element row, String value, int indent, boolean nowrap, String toolTip)
    {
        Element td;
        // With the defaults, a value whose trimmed length is 81 gets font size "-1", while one of
        // exactly 80 keeps the normal size. Null values are never shrunk.
        if(m_fontSizeAdjustmentEnabled && value != null && value.trim().length() > m_maxStringLength) td = HTMLUtils.embedTd(row, value, indent, m_smallFontSize, toolTip);
        else td = HTMLUtils.embedTd(row, value, indent, null, toolTip);

        if(nowrap) td.setAttribute("nowrap", "nowrap");
        return td;
    }

    /**
       <code>td</code> 要素を埋め込みます。

       @param row 親要素。
       @param parentTuple 親要素に対応する <code>Tuple</code>.
       @param xPath 対象の子要素を特定する名前。
       @param nowrap テキストの折り返しの有無。<code>true</code> の場合は折
              り返しが行なわれない設定になります。
       @return 生成された <code>td</code> 要素。
    */
    private Element embedTd(Element row, Tuple parentTuple, String xPath, boolean nowrap)
    {
        return embedTd(row, parentTuple, xPath, 0, nowrap);
    }

    /**
       <code>td</code> 要素を埋め込みます。

       @param row 親要素。
       @param parentTuple 親要素に対応する <code>Tuple</code>.
       @param xPath 対象の子要素を特定する名前。
       @param indent インデント幅。
       @param nowrap テキストの折り返しの有無。<code>true</code> の場合は折
              り返しが行なわれない設定になります。
       @return 生成された <code>td</code> 要素。
    */
    private Element embedTd(Element row, Tuple parentTuple, String xPath, int indent, boolean nowrap)
    {
        return embedTd(row, parentTuple, xPath, indent, nowrap, null, false);
    }

    /**
       <code>td</code> 要素を埋め込みます。

       @param row 親要素。
       @param parentTuple 親要素に対応する <code>Tuple</code>.
       @param xPath 対象の子要素を特定する名前。
       @param indent インデント幅。
       @param nowrap テキストの折り返しの有無。<code>true</code> の場合は折
              り返しが行なわれない設定になります。
       @param prefix ツールチップのプレフィックス。
       @param embedToolTip ツールチップを埋め込むかどうか。
       @return 生成された <code>td</code> 要素。
    */
    private Element embedTd(Element row, Tuple parentTuple, String xPath, int indent, boolean nowrap, String prefix, boolean embedToolTip)
    {
        String itemValue = getItemValue(parentTuple, xPath);
        String toolTip = null;
        if(embedToolTip)
        {
            // The tooltip prefers the item's desc attribute and falls back to its rawName.
            Item item = (Item)getChildElement(parentTuple, xPath);
            toolTip = getAttribute(item, "desc");
            if(toolTip == null) toolTip = getAttribute(item, "rawName");
        }
        // For example, prefix P and desc D give "P: D"; when no tooltip was found, the result is
        // just "P".
        if(prefix != null) toolTip = (toolTip != null ? prefix + ": " + toolTip : prefix);

        return embedTd(row, itemValue, indent, nowrap, toolTip);
    }

    /**
       差分を含む値を表示します。

       @param parent 親要素。
       @param value 値。
       @param diffType 種類。
    */
    private void embedDiffText(Element parent, String value, short diffType)
    {
        Element p = parent;
        // Same length rule as embedTd, but the small font is applied as an inner font element. A
        // null value leaves the cell empty.
        if(m_fontSizeAdjustmentEnabled && value != null && value.trim().length() > m_maxStringLength) p = embedSmallFont(parent);
        if(value != null) HTMLUtils.embedDiffText(p, value, diffType);
    }

    /**
       差分を含む値を表示します。

       @param parent 親要素。
       @param diffInfo {@link com.belnonex.xml.xbrl.diff.text.StringDiffInfo StringDiffInfo} です。
       @param first <code>value</code> の 1 つ目の引数を表示するかどうか。
       @see com.belnonex.xml.xbrl.diff.text.StringDiffInfo
    */
    private void embedDiffText(Element parent, StringDiffInfo diffInfo, boolean first)
    {
        Element p = parent;
        // Both cells draw their text from the same comparison result, so they always show the same
        // pair of strings.
        String value = (first ? diffInfo.getFirstString() : diffInfo.getSecondString());
        if(m_fontSizeAdjustmentEnabled && value != null && value.trim().length() > m_maxStringLength) p = embedSmallFont(parent);
        // When getStringDiffRate exceeds m_omitStrRate, detailed markup is dropped and the whole
        // value is shown with code 2 or 1, the same codes used when the other side is empty.
        if(getStringDiffRate(diffInfo) > m_omitStrRate) HTMLUtils.embedDiffText(p, value, first ? (short)2 : (short)1);
        else HTMLUtils.embedDiffText(p, diffInfo, first);
    }

    /**
       小さいフォントが指定された文字を埋め込みます。

       @param parent 親要素。
       @return 生成された <code>font</code> 要素。
    */
    private Element embedSmallFont(Element parent)
    {
        Element font = HTMLUtils.embedElement(parent, "font");
        // Uses the current m_smallFontSize, which is never null thanks to the setter.
        font.setAttribute("size", m_smallFontSize);
        return font;
    }

    /**
       テーブルの行の背景色を設定します。

       @param parent 親要素。
       @param diffType 背景色を決定する差分の種類。
    */
    private void embedBgcolor(Element parent, short diffType)
    {
        HTMLUtils.embedBgcolor(parent, diffType);
    }

    /**
       実質的なコンテンツが存在しないことを表す段落を埋め込みます。
       @param parent 親要素。
    */
    private Element embedNoneParagraph(Element parent)
    {
        // The emptyContent class lets report strip these paragraphs from the menu page.
        Element emptyContent = HTMLUtils.embedElement(parent, "p");
        emptyContent.setAttribute("class", "emptyContent");
        HTMLUtils.embedText(emptyContent, MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.none"));
        return emptyContent;
    }

    /**
       差分情報の valueFrom または valueTo 要素に対応する td 要素に
       タイプ情報を埋め込むためのメソッドです。現在は何も行いません。

     * @param parent タイプ情報を埋め込む td 要素
     * @param type "string" 等のタイプ情報
     */
    private void embedValueType(Element parent, String type)
    {
    }

    /**
       レポートを保存します。

       @param document <code>Document</code> の一部の要素をファイル毎に保存
              するための情報を削除してこの <code>Document</code> にファイル毎
              のレポートとして生成されます。
       @param outputFilePath 出力ファイルの完全名を指定します (分割ファイルの
              ベース名です)。
    */
    protected void report(Document document, String outputFilePath) throws TransformerException, XBRLDiffException
    {
        // The root element's children are head and then body, so item(1) is the body created in
        // report_sub; the variable named html holds that body.
        Element html = (Element)document.getDocumentElement().getChildNodes().item(1);
        NodeList nodeList = html.getChildNodes();

        int fileIndex = 0;
        int selectedFileIndex = 0;

        String fileName = null;
        List fileNameList = new ArrayList();
        List titleList = new ArrayList();
        List contentList = new ArrayList();
        Element a = null;

        // Walks the body's children, re-reading the length on each pass because matching children
        // are removed during the loop.
        for(int nodeListIndex = 0; nodeListIndex < nodeList.getLength(); nodeListIndex++)
        {
            Element child_ = (Element)nodeList.item(nodeListIndex);
            String classAttribute = child_.getAttribute("class");
            // Each child with class subTitle updates a to its first a element; later content
            // children are linked through the most recent one.
            if("subTitle".equals(classAttribute)) a = (Element)child_.getElementsByTagName("a").item(0);

            if("content".equals(classAttribute) && a != null)
            {
                // The page holding the summary table becomes the frameset's initial page.
                if(child_ == m_selectedTable) selectedFileIndex = fileIndex;

                // Pages are named in body order: page0.html, page1.html and so on. For example, if
                // the summary is the third linked table, the frame starts on page2.html.
                fileName = "page" + (fileIndex++) + ".html";
                fileNameList.add(fileName);

                String title = DOMUtils.getString(a);
                titleList.add(title);

                contentList.add(child_);

                // The title's link now opens the page in frame2, the right-hand frame of the
                // frameset.
                a.setAttribute("href", fileName);
                a.setAttribute("target", "frame2");

                List anchorNameList = (List)m_tableToAnchorNameList.get(child_);
                // For a table with anchors, a list of links to page#anchor is inserted before it.
                // Because the table itself is removed below, the list stays in the menu where the
                // table used to be.
                if(anchorNameList != null && anchorNameList.size() > 0)
                {
                    Element ul = document.createElement("ul");
                    html.insertBefore(ul, child_);
                    int _size = anchorNameList.size();
                    for(int i = 0; i < _size; i++)
                    {
                        String anchorName = (String)anchorNameList.get(i);
                        Element anchor = HTMLUtils.embedElement(HTMLUtils.embedElement(ul, "li"), "a");
                        anchor.setAttribute("href", fileName + "#" + anchorName);
                        anchor.setAttribute("target", "frame2");
                        HTMLUtils.embedText(anchor, anchorName);
                    }
                }
            }

            // Content tables and None paragraphs are removed, leaving the body as the menu; the
            // index steps back because the list is live.
            if("content".equals(classAttribute) || "emptyContent".equals(classAttribute))
            {
                html.removeChild(child_);
                nodeListIndex--;
            }
        }

        // Pages go into a directory derived from the output path. If its last segment would change
        // under URI escaping, it is replaced by getId, so the frame's relative src values match
        // the directory name.
        String subDirPath = StringUtils.withoutExtention(outputFilePath);
        String subDirName = StringUtils.getLastPath(subDirPath);
        if(isEscapeRequired(subDirName))
        {
            int subDirNameIndex = subDirPath.lastIndexOf(subDirName);
            if(subDirNameIndex >= 0) subDirPath = subDirPath.substring(0, subDirNameIndex) + getId(subDirName);
        }

        while(subDirPath.endsWith("\\") || subDirPath.endsWith("/")) subDirPath = subDirPath.substring(0, subDirPath.length() - 1);
        // mkdir creates only the last level, so the parent must already exist; a failure raises
        // XBRLDiffException. An existing path with no parent, such as a root, is rejected too.
        File dir = new File(subDirPath);
        if(!dir.exists())
        {
            if(!dir.mkdir()) throw new XBRLDiffException(MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.mes.canNotMakeDir", new Object[] { dir.getAbsolutePath() }));
        }
        else if(dir.getAbsoluteFile().getParentFile() == null)
        {
            throw new XBRLDiffException(MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.mes.invalidPath", new Object[] { dir.getAbsolutePath() }));
        }

        // The order matters: the frameset comes first, then the menu from the stripped body, then
        // the pages, since each page call clears that same body. At least one content table must
        // follow a subtitle link, or the list lookup fails.
        separateReport_frame(subDirPath, outputFilePath, (String)fileNameList.get(selectedFileIndex));

        separateReport_menu(document, subDirPath);

        for(int fileNameListIndex = 0; fileNameListIndex < contentList.size(); fileNameListIndex++)
        {
            String _fileName = (String)fileNameList.get(fileNameListIndex);
            String _title = (String)titleList.get(fileNameListIndex);

            // Each page is written from the shared body, in the same order as the file names.
            separateReport_sub(html, (Element)contentList.get(fileNameListIndex), _title, subDirPath, _fileName);
        }
    }

    /**
       フレームセットのファイルを生成します。
    */
    private void separateReport_frame(String subDirPath, String outputFilePath, String fileName) throws TransformerException
    {
        // The frame src values are relative to the output file's location and use only the
        // subdirectory's last name.
        String subDirName = StringUtils.getLastPath(subDirPath);

        Element html = createHTML(false);
        Document document = html.getOwnerDocument();

        Element frameset = HTMLUtils.embedElement(html, "frameset");
        // The left column is 240 pixels wide for the menu; the rest shows the selected page.
        frameset.setAttribute("cols", "240,*");

        Element frame = HTMLUtils.embedElement(frameset, "frame");
        frame.setAttribute("name", "frame1");
        frame.setAttribute("src", subDirName + "/menu.html");

        frame = HTMLUtils.embedElement(frameset, "frame");
        frame.setAttribute("name", "frame2");
        frame.setAttribute("src", subDirName + "/" + fileName);

        // Written to the output path itself, so the main file becomes the frameset.
        m_transformer.transform(new DOMSource(document), new StreamResult(outputFilePath));
    }

    /**
       menu.html ファイルを生成します。
    */
    private void separateReport_menu(Document document, String subDirPath) throws TransformerException
    {
        // Serialises the whole document as it is now: the head plus a body that holds only titles,
        // links and anchor lists.
        m_transformer.transform(new DOMSource(document), new StreamResult(subDirPath + "/menu.html"));
    }

    /**
       sub ファイルを生成します。
    */
    private void separateReport_sub(Element html, Element content, String title, String subDirPath, String fileName) throws TransformerException
    {
        Document document = html.getOwnerDocument();

        // Removes every child of the body; removal shifts the live list, so the index steps back
        // each time.
        NodeList nodeList = html.getChildNodes();
        for(int nodeListIndex = 0; nodeListIndex < nodeList.getLength(); nodeListIndex++)
        {
            html.removeChild((Element)nodeList.item(nodeListIndex));
            nodeListIndex--;
        }

        // Each page is a title paragraph plus its content table. The head and its style stay,
        // since only the body's children were cleared.
        HTMLUtils.embedTitleParagraph(html, title);
        html.appendChild(content);

        m_transformer.transform(new DOMSource(document), new StreamResult(subDirPath + "/" + fileName));
    }

    /**
       <code>html</code> 要素を生成します。
       @param embedStyle <code>style</code> 要素を生成するかどうか。
    */
    private Element createHTML(boolean embedStyle)
    {
        // Each call starts a new document from m_parser, so the frameset document is independent
        // of the report document.
        Document document = m_parser.newDocument();

        // The comment node comes before html, so the document has two children; getDocumentElement
        // still returns the html element.
        document.appendChild(document.createComment(" Generated by Fujitsu XWand Diff2SE B0116 "));
        Element html = document.createElement("html");
        document.appendChild(html);

        Element head = HTMLUtils.embedElement(html, "head");
        // " (name)" is added only when there is exactly one diff. For example, a single diff named
        // a.xml gives "Difference Report (a.xml)" unless a configured title replaces the base.
        List diffList = getChildUserElements((Tuple)getChildElement(m_instance, "diffReport"), "diff");
        Tuple singleDiff = (diffList.size() == 1 ? (Tuple)diffList.get(0) : null);
        String title = getTitle("diffReport", "Difference Report");
        String singleDiffName = (singleDiff != null ? getItemValue(singleDiff, "name") : null);
        if(singleDiffName != null) title += " (" + singleDiffName + ")";
        HTMLUtils.embedText(HTMLUtils.embedElement(head, "title"), title);

        if(embedStyle) HTMLUtils.embedStyle(head);

        return html;
    }

    /**
       URI が与えられたときにエスケープが必要かどうかチェックします。
       @param uriStr URI。
       @return エスケープが必要な場合は <code>true</code>,
               不要な場合は <code>false</code>。
    */
    private boolean isEscapeRequired(String uriStr)
    {
        // True exactly when escaping changes the string.
        return !DiffUtils.equals(uriStr, StringUtils.toEscapedURIString(uriStr));
    }

    /**
       与えられた URI から id を生成します。
       エスケープ済みの URI から '%' を除いた文字列に、元の URI の
       ハッシュコードの絶対値を付加します。
       @param uriStr URI。
       @return id。
    */
    private String getId(String uriStr)
    {
        // For example, if escaping turned "a b" into "a%20b", the id would be "rep_a20b_" followed
        // by the absolute hash code of "a b".
        String escapedUriStr = StringUtils.toEscapedURIString(uriStr);
        StringBuffer id = new StringBuffer();
        id.append("rep_");
        for(int i = 0, escapedUriStrLenght = escapedUriStr.length(); i < escapedUriStrLenght; i++)
        {
            char c = escapedUriStr.charAt(i);
            if(c != '%') id.append(c);
        }
        id.append('_');
        id.append(Math.abs(uriStr.hashCode()));
        return id.toString();
    }
}
