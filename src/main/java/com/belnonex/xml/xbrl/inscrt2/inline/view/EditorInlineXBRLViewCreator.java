/*
 * Decorates an inline XBRL HTML document for an editor's browser view. modifyDocument runs the
 * superclass transformation, injects the shared script into the head and builds the body onload
 * handler. handleHightlightElement styles the output element that corresponds to an inline element
 * with error and warning icons, link and detail icons, mark colours and the highlight anchor. The
 * pointer, fact map, error map and mark manager are set through setters before rendering and read
 * during it. containsHightlightElement uses the same pointer and fact map to tell whether a
 * document holds the selection, matching by identity of the Item from the fact map, or by document
 * index when the pointer has no item.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.access.table.inline.IXElementFactMap;
import com.belnonex.xml.xbrl.access.table.inline.InlineXBRLDocumentInfo;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetHTMLExporter;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * インラインXBRLのHTMLビューを作成するクラス。<br>
 * 選択要素・選択中の要素への移動、移動系ボタンの状態の更新、ポップアップ等を
 * ブラウザ側で処理する。<br>
 * 
 * @see com.belnonex.xml.xbrl.inscrt2.inline.view.InlineXBRLViewCreator
 */
public class EditorInlineXBRLViewCreator
    extends InlineXBRLViewCreator
{

    /**
     * ブラウザで実行する共通スクリプト(resource/access.js)を保持する静的フィールド。<br>
     * 
     */
    public static String SCRIPT_COMMON;

    /** 事実名前空間URIをあらわすリンクパラメータの名前。<br>
     * 
     */
    public static final String PARAM_NAMESPACE_URI = "ns";

    /** 事実要素名をあらわすリンクパラメータの名前。<br>
     * 
     */
    public static final String PARAM_LOCAL_NAME = "localname";

    /** コンテキストIDをあらわすリンクパラメータの名前。<br>
     * 
     */
    public static final String PARAM_CONTEXT_ID = "contextid";

    /** ユニットIDをあらわすリンクパラメータの名前。<br>
     * 
     */
    public static final String PARAM_UNIT_ID = "unitid";

    /** 事実項目IDをあらわすリンクパラメータの名前。<br>
     * 
     */
    public static final String PARAM_ITEM_ID = "itemid";


    /**
     * Loads resource/access.js once, when the class is loaded, as UTF-8 text. A missing resource
     * or a read failure leaves SCRIPT_COMMON as an empty string, so modifyDocument still injects a
     * script element, just an empty one.
     */
    static
    {


        // A relative resource name is resolved against this class's package directory.
        InputStream input = EditorInlineXBRLViewCreator.class.getResourceAsStream(
                "resource/access.js");
        if (input == null)
        {
            SCRIPT_COMMON = "";

        }
        else
        {
            try
            {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(input, "utf-8"));

                StringBuffer buffer = new StringBuffer();

                String line;
                // readLine drops line terminators, so each line gets "\n" appended again below;
                // the last line therefore also ends with a newline.
                while((line = reader.readLine()) != null)
                {
                    line.trim();

                    buffer.append(line);
                    buffer.append("\n");
                }

                SCRIPT_COMMON = buffer.toString();

            }
            catch(Exception e)
            {
                // On a read error the stack trace is printed, and the fallback keeps SCRIPT_COMMON
                // non-null for modifyDocument.
                e.printStackTrace();

                SCRIPT_COMMON = "";
            }

        }

    }

    /** 選択中の要素を指すポインタ。<br>
     * 
     */
    private InlineXBRLPointer pointer;

    /** 要素の色付け・メッセージ表示を行うためのオブジェクトマーク管理。<br>
     * 
     */
    private ObjectMarkManager markManager;

    /** 要素と事実の対応表。<br>
     * 
     */
    private IXElementFactMap factMap;

    /** エラーリスト。<br>
     * 
     */
    private IXElementErrorMap errorMap;

    /**
     * デフォルトコンストラクタ。
     */
    public EditorInlineXBRLViewCreator()
    {
        super();
    }

    /**
     * 共通スクリプトとbodyのonload処理を文書に追加する。<br>
     * 
     * @param index インスタンス番号。<br>
     * 
     * @param doc インラインXBRL変換対象の文書。<br>
     * 
     * @param flush ページ一覧の更新をonload処理に含める場合にtrue。<br>
     * 
     * @return ビュー作成後の文書。<br>
     * 
     */
    public Document modifyDocument(int index, Document doc, boolean flush)
    {
        // The superclass transformation runs first, and the head and body edits below apply to the
        // document it returns, which replaces the argument.
        doc = super.modifyDocument(index, doc);

        NodeList heads = doc.getElementsByTagName("head");
        // Only the first head element receives the script; a document without a head gets no
        // script element.
        if (heads.getLength() > 0)
        {
            Element head = (Element)heads.item(0);

            // Created in the head's namespace, so it matches an XHTML head, or has no namespace
            // when the head has none.
            Element script = doc.createElementNS(head.getNamespaceURI(), "script");
            head.appendChild(script);

            script.setAttributeNS(null, "type", "text/javascript");

            // Wrapping the script in a comment node means serialization writes characters such as
            // < and & unescaped. The surrounding newline text nodes put the comment markers on
            // their own lines.
            Comment comment = doc.createComment("\r\n" + SCRIPT_COMMON);
            script.appendChild(doc.createTextNode("\n"));
            script.appendChild(comment);
            script.appendChild(doc.createTextNode("\n"));
        }

        NodeList bodyList = doc.getElementsByTagName("body");
        if (bodyList.getLength() > 0)
        {
            Element body = (Element)bodyList.item(0);

            String onloadValue;

            // With flush set, updatePageList() runs after polling. Example: flush true, a pointer
            // and no detail request give "window.location.hash='highlightelement';
            // polling('eventPolling'); updatePageList()".
            if (flush == true)
            {
                onloadValue = "polling('eventPolling'); updatePageList()";

            }
            else
            {
                onloadValue = "polling('eventPolling');";
            }

            // Each addition is prepended, so the final order is detail popup, then scroll, then
            // polling. The scroll targets the id that handleHightlightElement gives the selected
            // element.
            if (pointer != null)
            {
                // 選択位置へのスクロール
                onloadValue = "window.location.hash='highlightelement'; " + onloadValue;

                // The detail flag is one-shot: it is cleared here even when the pointer has no
                // item, so the popup opens only on the first render after the flag is set.
                if (pointer.isShowItemDetail() == true)
                {
                    pointer.setShowItemDetail(false);
                    if (pointer.getItem() != null)
                    {
                        // The Item's hashCode is the key passed to the script, the same value used
                        // in the info icon script and the itemid link parameter.
                        onloadValue = "showFactDetail(event, this, '" + pointer.getItem().hashCode() + "'); " + onloadValue;
                    }
                }

            }

            body.setAttributeNS(null, "onload", onloadValue);
        }

        return doc;
    }

    /**
     * Decorates modifyElement, the output counterpart of inlineElement. createImageTag inserts
     * each icon in front of the earlier ones, so the final icon order is info, link, warning,
     * error. Style writes below each build on the original style rather than on one another, so a
     * later background replaces an earlier one: warning over error, and a mark colour over both.
     * The selected styling replaces the whole style but leaves the icons in place.
     */
    protected void handleHightlightElement(InlineXBRLDocumentInfo documentInfo, Element inlineElement, Element modifyElement)
    {
        int documentIndex = documentInfo.getDocumentIndex();

        // Captured once, before any change. DOM getAttribute returns "" when the attribute is
        // absent, so the styles built below then start with a space.
        String oldStyle = modifyElement.getAttribute("style");

        // エラーアイコン、背景色変更
        InlineXBRLException[] errors = errorMap.getErrors(documentIndex, (inlineElement));
        // errorMap is dereferenced without a null check, so it must be set before rendering.
        if (errors != null && errors.length > 0)
        {
            embedErrorImageTag(modifyElement, "error.png", errors);

            // 背景変更
            modifyElement.setAttributeNS(null, "style", oldStyle + " background-color: #ffaaaa");

        }

        // 警告アイコン、背景色変更
        InlineXBRLException[] warnings = errorMap.getWarnings(documentIndex, inlineElement);
        if (warnings != null && warnings.length > 0)
        {
            embedErrorImageTag(modifyElement, "warning.png", warnings);

            // 背景変更
            modifyElement.setAttributeNS(null, "style", oldStyle + " background-color: #ffff88");

        }

        if (factMap != null)
        {
            Item fact = factMap.getFactByElementKey(documentInfo.getElementKey(inlineElement));
            // If a fact map is set but the element maps to no fact, it gets no icons or marks, and
            // the pointer match at the end is still checked for this element.
            if (fact != null)
            {
                // HTML形式の一覧画面へのリンクを追加
                StringBuffer onClick = new StringBuffer();
                // Builds e.g. accessURL('selectFact?itemid=12345') for a fact whose hashCode is
                // 12345.
                onClick.append("accessURL('");
                onClick.append("selectFact?");
                String param = PARAM_ITEM_ID + "=" + fact.hashCode();
                onClick.append(param);
                onClick.append("')");
                createImageTag(modifyElement, "link.png", onClick.toString(), null);

                // ポップアップ処理
                String script = "showFactDetail(event, this, '" + fact.hashCode() + "')";
                createImageTag(modifyElement, "info.png", script, null);
            }


            // 選択中の要素
            if (fact != null && pointer != null && pointer.getItem() == fact)
            {
                // This id is the anchor that the onload handler scrolls to. The fixed style
                // replaces any error, warning or mark background.
                modifyElement.setAttributeNS(null, "id", "highlightelement");
                modifyElement.setAttributeNS(null, "style", "padding: 1px; border: 1px solid red; word-break:break-all; background-color: #00ff00;");

            }
            // オブジェクトマーク設定の要素
            else if (fact != null && markManager != null)
            {
                // Mark styling applies only when the element is not the selected fact. Colour and
                // message are applied independently.
                ObjectMark mark = markManager.getObjectMark(fact);
                if (mark != null)
                {
                    Color color = mark.getColor();
                    if (color != null)
                    {
                        // Converts the Color to an HTML colour string for the CSS background.
                        String colorStr = StyledSheetHTMLExporter.getColorString(color);
                        modifyElement.setAttributeNS(null, "style", oldStyle + " background-color: " + colorStr);
                        
                    }

                    String description = mark.getMessage();
                    if (description != null)
                    {
                        // The title attribute shows the mark's message as a browser tooltip.
                        modifyElement.setAttributeNS(null, "title", description);
                        
                    }

                }

            }

        }

        // Second selection path, for a pointer that names an element instead of an item: it is
        // matched by element key within the same document index. This runs even when no fact map
        // is set.
        if (this.pointer != null)
        {
            if (pointer.getItem() == null && pointer.getDocumentIndex() == documentIndex)
            {
                String highlightElementKey = documentInfo.getElementKey(inlineElement);
                // Both keys are computed with this document's info; they match only when both are
                // non-null and equal.
                String pointerElementKey = documentInfo.getElementKey(pointer.getElement());

                if (highlightElementKey != null && highlightElementKey.equals(pointerElementKey))
                {

                    modifyElement.setAttributeNS(null, "id", "highlightelement");
                    modifyElement.setAttributeNS(null, "style", "padding: 1px; border: 1px solid red; word-break:break-all; background-color: #00ff00;");

                }

            }

        }

    }


    /**
     * Joins the descriptions with " \n" into the icon's alt text, e.g. "A" and "B" give "A \nB".
     * The icon gets no onclick handler. Callers pass only non-empty arrays.
     */
    private void embedErrorImageTag(Element modifyElement, String imageName, InlineXBRLException[] errors)
    {
        // エラー・警告アイコンの設定
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < errors.length; i++)
        {
            if (i > 0)
            {
                buf.append(" \n");
            }

            buf.append(errors[i].getDescription());

        }

        createImageTag(modifyElement, imageName, null, buf.toString());

    }

    /**
     * @param modifyElement
     * @param imageName
     * @param onClick
     * @param tooltipText
     */
    private void createImageTag(Element modifyElement, String imageName, String onClick, String tooltipText)
    {
        // The img is created in the target element's namespace and owned by the same document.
        Element errorImage = modifyElement.getOwnerDocument().createElementNS(modifyElement.getNamespaceURI(), "img");

        // Making the icon the first child places it before the element's content; a later icon
        // goes in front of the earlier ones.
        if (modifyElement.getFirstChild() != null)
        {
            modifyElement.insertBefore(errorImage, modifyElement.getFirstChild());
        }
        else
        {
            modifyElement.appendChild(errorImage);
        }

        // アイコン画像
        errorImage.setAttributeNS(null, "src", "file?file=" + imageName);

        if (onClick != null)
        {
            errorImage.setAttributeNS(null, "onclick", onClick);
        }

        if (tooltipText != null)
        {
            // Only error and warning icons pass tooltip text; link and info icons get no alt
            // attribute.
            errorImage.setAttributeNS(null, "alt", tooltipText);
        }

        // Appends the cursor rule, adding ";" only if an existing style lacks one. A freshly
        // created img has no style, giving " cursor : pointer;".
        String style = errorImage.getAttribute("style");
        if (style == null || style.length() == 0)
        {
            style = "";
        }
        else if (style.trim().endsWith(";") == false)
        {
            style += ";";
        }

        errorImage.setAttributeNS(null, "style", style + " cursor : pointer;");

    }

    /**
     * 選択中の要素ポインタを取得する。<br>
     * 
     * @return ポインタ、存在しない場合はnull。<br>
     * 
     */
    public InlineXBRLPointer getPointer()
    {
        return pointer;
    }

    /**
     * 選択された要素ポインタを設定。<br>
     * 
     * @param pointer 要素ポインタ。<br>
     * 
     */
    public void setPointer(InlineXBRLPointer pointer)
    {
        // Read on the next modifyDocument and handleHightlightElement; modifyDocument also clears
        // the pointer's detail flag.
        this.pointer = pointer;
    }

    /**
     * 事実テーブルを取得。<br>
     * 
     * @return 事実テーブル、存在しない場合はnull。<br>
     * 
     */
    public IXElementFactMap getFactMap()
    {
        return factMap;
    }

    /**
     * 事実テーブルを設定。<br>
     * 
     * @param factMap 事実テーブル。<br>
     * 
     */
    public void setFactMap(IXElementFactMap factMap)
    {
        this.factMap = factMap;
    }

    /**
     * エラーリストを取得。<br>
     * 
     * @return エラーリスト、存在しない場合はnull。<br>
     * 
     */
    public IXElementErrorMap getErrorMap()
    {
        return errorMap;
    }

    /**
     * エラーリストを設定。<br>
     * 
     * @param errorList エラーリスト。<br>
     * 
     */
    public void setErrorMap(IXElementErrorMap errorList)
    {
        this.errorMap = errorList;
    }

    /**
     * @return markManager を戻す。
     */
    public ObjectMarkManager getMarkManager()
    {
        return markManager;
    }

    /**
     * @param markManager を設定。
     */
    public void setMarkManager(ObjectMarkManager markManager)
    {
        this.markManager = markManager;
    }

    /**
     * 選択中の要素がインラインXBRLドキュメントに含まれるかどうかをあらわす。
     * 
     * @param index インラインXBRL文書の文書インデックス。<br>
     * 
     * @param inlineXBRLDoc インラインXBRLのHTMLに対応するDocument。<br>
     * 
     * @return 選択中の要素が対応するインラインXBRL文書に含まれる場合はtrue。<br>
     * 
     */
    public boolean containsHightlightElement(int index, Document inlineXBRLDoc)
    {
        // Without a selection, no document contains it.
        if (this.pointer == null)
        {
            return false;

        }

        // A pointer without an item is located by document index alone, with no element scan.
        if (pointer.getItem() == null)
        {

            return (pointer.getDocumentIndex() == index);
        }

        // Element keys are computed through a document info for this index.
        InlineXBRLDocumentInfo documentInfo = new InlineXBRLDocumentInfo(index, inlineXBRLDoc);

        // インラインXBRL名前空間の要素をすべて検索
        NodeList nodes = inlineXBRLDoc.getElementsByTagNameNS(
                "http://www.xbrl.org/2008/inlineXBRL", "*");

        for (int i = 0, size = nodes.getLength(); i < size; i++)
        {
            Element element = (Element)nodes.item(i);
            // Only inline elements whose local name starts with "non" (such as nonNumeric and
            // nonFraction) are checked. Without a fact map every element is skipped, so the result
            // is false.
            if (element.getLocalName().startsWith("non") == false || factMap == null)
            {
                continue;
            }

            String key = documentInfo.getElementKey(element);
            if (key == null)
            {
                continue;
            }

            Item fact = factMap.getFactByElementKey(key);

            // Identity comparison, as in handleHightlightElement; an equal but distinct Item does
            // not match.
            if (fact != null && pointer.getItem() == fact)
            {
                return true;
            }

        }

        // No inline element maps to the selected item.
        return false;
    }

}
