/*
 * Builds HTML diff views in two ways: by appending elements and text nodes to a DOM tree, mostly
 * through embedElement and embedText, and by returning complete html/body markup strings from
 * getHtmlText. Both diff paths take a StringDiffInfo and pick its first or second string. If
 * getSingleCharacterRangeDiffInfo finds one range on that side, the whole string gets one color.
 * Otherwise each character range is colored on its own, using one slot per character of the
 * string. Whitespace becomes non-breaking spaces so spacing survives rendering, and the DOM path
 * uses the COLOR_* set while the markup path uses HTML_COLOR_*.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class contains helper functions, to create diff HTML views.
 */
public abstract class HTMLUtils {
    /**  タイトルテーブルのフォントサイズ */
    public static final String TITLE_TABLE_FONT_SIZE = "+1";

    /**  タイトル段落のフォントサイズ */
    public static final String TITLE_PARAGRAPH_FONT_SIZE = "+1";

    /**  1段階のインデント幅（基本は１段落につき幅３）  */
    public static final int INDENT_WIDTH = 3;

    /**  追加された要素の背景色  */
    public static final String COLOR_ADDED = "#FFC0C0";

    /**  削除された要素の背景色  */
    public static final String COLOR_REMOVED = "#C0C0FF";

    /**  文字が変更された要素の背景色  */
    public static final String COLOR_MODIFIED = "#FFFFC0";

    /**  背景色 */
    public static final String COLOR_BACKGROUND = "#FFFFFF"; // 白

    /** テーブルの罫線の色  */
    public static final String COLOR_TABLE_BORDER = "#666666";

    /** テーブルのヘッダ行の文字色  */
    public static final String COLOR_TABLE_HEADER_FG = "#333333";

    /** テーブルのヘッダ行の背景色  */
    public static final String COLOR_TABLE_HEADER_BG = "#C0C0C0";

    /** テーブルの行の罫線の色  */
    public static final String COLOR_TABLE_ROW_BORDER = "#777777";


    // 削除された要素の背景色 (Removed color for HTML)
    private static final String HTML_COLOR_REMOVED = "#A0A0FF";

    // 追加された要素の背景色 (Added color for HTML)
    private static final String HTML_COLOR_ADDED = "#FFA0A0";

    // 文字が変更された要素の背景色 (Modified color for HTML)
    private static final String HTML_COLOR_MODIFIED = "#A0FFFF";

    /**
     * 空のHTML要素を生成します。
     * @param parent     要素を追加する親ノード
     * @param name       HTML要素名
     * @return           生成したHTML要素
     */
    public static final Element embedElement(Node parent, String name) {
        // The new element comes from the parent's owner document, so parent must already belong to
        // a document; a Document node returns null from getOwnerDocument, so passing a Document
        // itself here fails.
        Element willAppend = parent.getOwnerDocument().createElement(name);
        // The element is appended as the last child, so repeated calls lay children out in call
        // order; callers use the returned element to nest further content inside it.
        parent.appendChild(willAppend);
        return willAppend;
    }

    /**
     * 文字列を含むテキストノードを挿入します。
     * @param parent     要素を追加する親ノード
     * @param text       HTML要素内に追加する文字列
     * @return           生成したテキストノード
     */
    public static final Text embedText(Node parent, String text) {
        // The text is stored as given, with no whitespace conversion, unlike embedDiffText which
        // passes its value through toNbsp first.
        Text willAppend = parent.getOwnerDocument().createTextNode(text);
        parent.appendChild(willAppend);
        return willAppend;
    }


    /**
     * 指定した要素に、CSSスタイルを埋め込みます。
     * <ul type="disc">
     * <li>テーブル</li>
     * <li>ヘッダー行</li>
     * <li>通常行</li>
     * </ul>
     * のそれぞれスタイルを定義します。
     * @param parent     要素を追加する親ノード
     * @return           生成したスタイル要素
     */
    public static final Element embedStyle(Element parent) {
        // Three text nodes go into one style element, one each for the table, th and td rules,
        // built from the color constants so the stylesheet matches the bgcolor attributes set by
        // the other helpers.
        Element styleEl = embedElement(parent, "style");
        styleEl.setAttribute("type", "text/css");
        // The table rule collapses borders and sets empty-cells:show, so cells that embedTd leaves
        // empty for null or empty text still draw their borders.
        embedText(styleEl, "table { border:2px solid "
            +COLOR_TABLE_BORDER+"; border-collapse:collapse; " +
            "border-spacing:0; background-color:"
            +COLOR_BACKGROUND+"; empty-cells:show; }");
        embedText(styleEl, "th { border:2px solid "+COLOR_TABLE_BORDER
            +"; color:"+COLOR_TABLE_HEADER_FG+"; background-color:"
            +COLOR_TABLE_HEADER_BG+"; padding:0.1em 0.2em; text-align:center; }");
        // Data cells get a thinner 1px border than the 2px table and header borders.
        embedText(styleEl, "td { border:1px solid "+COLOR_TABLE_ROW_BORDER+"; " +
                "padding:0.1em 0.2em; }");
        return styleEl;
    }


    /**
     * タイトルを含むテーブルを生成します。
     * @param parent     要素を追加する親ノード
     * @param title      テーブルのタイトル文字列
     * @return           生成したテーブル要素
     */
    public static final Element embedTitleTable(Element parent, String title){
        // Produces table > tr > th, with the title in a font element of TITLE_TABLE_FONT_SIZE;
        // passing null as desc skips the tooltip span.
        Element tableEl = embedElement(parent, "table");
        tableEl.setAttribute("align", "center");
        tableEl.setAttribute("width", "100%");
        tableEl.setAttribute("bgcolor", COLOR_TABLE_HEADER_BG);
        // The class value title tells this table apart from the content tables made by
        // embedEmptyTable.
        tableEl.setAttribute("class", "title");

        Element trEl = embedElement(tableEl, "tr");
        trEl.setAttribute("bgcolor", COLOR_TABLE_HEADER_BG);
        embedTh(trEl, title, TITLE_TABLE_FONT_SIZE, null);

        return tableEl;
    }


    /**
     * タイトルをテーブルなしで生成します。
     * @param parent     要素を追加する親ノード
     * @param title      タイトル文字列
     * @return           生成したタイトル要素
     */
    public static final Element embedTitleParagraph(Element parent, String title) {
        // Builds p.subTitle > font > b, with the title inside an anchor placed between literal
        // bracket text nodes, so the line reads as [title]; the anchor gets no attributes here.
        Element pEl = embedElement(parent, "p");
        pEl.setAttribute("class", "subTitle");
        Element fontEl;
        fontEl = embedElement(pEl, "font");
        fontEl.setAttribute("size", TITLE_PARAGRAPH_FONT_SIZE);
        Element bEl = embedElement(fontEl, "b");
        embedText(bEl, "[");
        Element aEl = embedElement(bEl, "a");
        embedText(aEl, title);
        embedText(bEl, "]");

        return pEl;
    }



    /**
     * 空のテーブルを生成します。
     * @param parent     要素を追加する親ノード
     * @return           生成したテーブル要素
     */
    public static final Element embedEmptyTable(Element parent) {
        // Only the table element is created; callers add rows and cells afterwards, for example
        // with embedTh and embedTd.
        Element table = embedElement(parent, "table");
        table.setAttribute("align", "center");
        table.setAttribute("width", "100%");
        table.setAttribute("border", "1");
        table.setAttribute("class", "content");

        return table;
    }

    /**
     * テーブルの列名を生成します。
     * @param parent     要素を追加する親ノード
     * @param text       列名文字列
     * @return           生成したテーブルの列名要素
     */
    public static final Element embedTh(Element parent, String text) {
        // This is a plain header cell, with no font size and no tooltip.
        return embedTh(parent, text, null, null);
    }

    /**
     * テーブルの列名を生成します。
     * @param parent     要素を追加する親ノード
     * @param text       列名文字列
     * @param size       フォントサイズ
     * @param desc       説明
     * @return           生成したテーブルの列名要素
     */
    public static final Element embedTh(Element parent, String text,
        String size, String desc)
    {
        // parentElem moves down as optional wrappers are added, giving th > span > font > text.
        // The th itself is returned, not the innermost wrapper.
        Element th = embedElement(parent, "th");
        Element parentElem = th;
        // An empty desc is treated like null, so no span with an empty title attribute appears.
        if (desc != null && desc.length() > 0) {
            parentElem = embedElement(parentElem, "span");
            parentElem.setAttribute("title", desc);
        }
        // size is only tested for null; an empty string still yields a font element with an empty
        // size attribute.
        if (size != null) {
            parentElem = embedElement(parentElem, "font");
            parentElem.setAttribute("size", size);
        }
        // Unlike embedTd, the text is not checked for emptiness here and is not indented.
        embedText(parentElem, text);

        return th;
    }

    /**
     * HTMLテーブルのデータセルを生成します。
     * @param parent     要素を追加する親ノード
     * @param text       セルの文字列
     * @return           生成したテーブルデータセル要素
     */
    public static final Element embedTd(Element parent, String text) {
        // Level 0 means no indentation.
        return embedTd(parent, text, 0);
    }

    /**
     * HTMLテーブルのデータセルを生成します。
     * @param parent     要素を追加する親ノード
     * @param text       セルの文字列
     * @param level      インデントのレベル（最大値なし）
     * @return           生成したテーブルデータセル要素
     */
    public static final Element embedTd(Element parent, String text, int level) {
        // No font size and no tooltip are applied.
        return embedTd(parent, text, level, null, null);
    }

    /**
     * HTMLテーブルのデータセルを生成します。
     * @param parent     要素を追加する親ノード
     * @param text       セルの文字列
     * @param level      インデントのレベル（最大値なし）
     * @param size       フォントサイズ
     * @param desc       説明
     * @return           生成したテーブルデータセル要素
     */
    public static final Element embedTd(Element parent, String text,
        int level, String size, String desc)
    {
        // The td is always created. With null or empty text it stays empty and no wrappers or
        // indentation are added.
        Element td = embedElement(parent, "td");
        if (text != null && text.length() > 0) {
            Element parentElem = td;
            if (desc != null && desc.length() > 0) {
                parentElem = embedElement(parentElem, "span");
                parentElem.setAttribute("title", desc);
            }
            if (size != null) {
                parentElem = embedElement(parentElem, "font");
                parentElem.setAttribute("size", size);
            }
            // Indentation is prepended as non-breaking spaces. For example, level 2 gives 2 x
            // INDENT_WIDTH = 6 of them before the text.
            embedText(parentElem, indent(level, text));
        }

        return td;
    }


    /**
     * &nbsp;（HTMLスペース）の文字列を取得します。
     * @param level      インデントレベル
     * @return           &nbsp;文字列
     */
    public static final String getWhiteSpace(int level) {
        // Zero or negative levels give an empty string. For example, level 3 produces 3 x 3 = 9
        // U+00A0 characters; there is no upper bound, so the length grows linearly with level.
        if (level > 0) {
            StringBuffer sbuf = new StringBuffer();
            for (int i = 0; i < level; i++) {
                for (int j = 0; j <  INDENT_WIDTH; j++) {
                    // U+00A0 is used instead of a plain space because HTML rendering collapses
                    // runs of ordinary spaces.
                    sbuf.append((char)0x00A0);
                }
            }
            return sbuf.toString();
        } else {
            return "";
        }
    }

    /**
     * HTML要素の文字列を生成します。インデントのレベルを指定して
     * 元の文字列の先頭に indentLevel x indentWidth 個の&nbsp;
     * （HTMLスペース）を追加します。
     * @param level      インデントのレベル（最大値なし）
     * @param text       元の文字列
     * @return           インデントを追加したHTML要素文字列
     */
    public static final String indent(int level, String text) {
        // Null text stays null whatever the level; embedTd never reaches this case because it
        // checks the text first.
        if (text == null) {
            return null;
        } else if (level > 0) {
            // This builds the same padding as getWhiteSpace(level) and then the text. For example,
            // level 1 and "abc" give three U+00A0 characters followed by "abc".
            StringBuffer sbuf = new StringBuffer();
            for (int i = 0; i < level; i++) {
                for (int j = 0; j < INDENT_WIDTH; j++) {
                    sbuf.append((char)0x00A0);
                }
            }
            sbuf.append(text);
            return sbuf.toString();
        } else {
            return text;
        }
    }




    /**
     * HTML要素に背景色を設定します。
     * <ul type="disc">
     * <li> 1の場合は、COLOR_ADDED (#FFC0C0)を設定</li>
     * <li> 2の場合は、COLOR_REMOVED (#C0C0FF)を設定</li>
     * <li> 3の場合は、COLOR_MODIFIED (#FFFFC0)を設定</li>
     * </ul>
     * @param el         背景色を設定するHTML要素
     * @param type       色のタイプを指定するフラグ
     */
    public static final void embedBgcolor(Element el, short type) {
        // Any type other than 1, 2 or 3, including 0, leaves the element unchanged, with no
        // bgcolor attribute added.
        if (type == 1) {
            el.setAttribute("bgcolor", COLOR_ADDED);
        } else if (type == 2) {
            el.setAttribute("bgcolor", COLOR_REMOVED);
        } else if (type == 3) {
            el.setAttribute("bgcolor", COLOR_MODIFIED);
        }
    }

    /**
     * HTML要素に指定した文字列を設定して、指定した背景色になるように囲みます。
     * <ul type="disc">
     * <li> 1の場合は、COLOR_ADDED (#FFC0C0)を設定</li>
     * <li> 2の場合は、COLOR_REMOVED (#C0C0FF)を設定</li>
     * <li> 3の場合は、COLOR_MODIFIED (#FFFFC0)を設定</li>
     * </ul>
     *
     * @param parent     要素を追加する親ノード
     * @param value      HTML要素に挿入する文字列
     * @param type        色のタイプを指定するフラグ
     */
    public static final void embedDiffText(
        Element parent, String value,short type
    ){

        // For types 1 to 3 a font wrapper with a background-color style is inserted and the text
        // goes inside it; for any other type the text is appended directly to parent with no
        // color.
        if (type == 1) {
            Element font1 = embedElement(parent, "font");
            font1.setAttribute("style", "background-color:"+ COLOR_ADDED);
            parent = font1;
        } else if (type == 2) {
            Element font2 = embedElement(parent, "font");
            font2.setAttribute("style", "background-color:"+ COLOR_REMOVED);
            parent = font2;
        } else if (type == 3) {
            Element font3 = embedElement(parent, "font");
            font3.setAttribute("style", "background-color:"+ COLOR_MODIFIED);
            parent = font3;
        }

        // Whitespace in value becomes U+00A0 so spacing survives; value must not be null, since
        // toNbsp reads its length.
        embedText(parent, toNbsp(value));
    }




    /**
     * 文字列比較の差分情報を渡して、XMLの要素に文字列の本文を追加します。<br>
     * この関数を使用して、文字レベルの内容の差分を視覚化します。<br>
     *
     * 差分情報の中の文字範囲のリスト（CharacterRangeDiffInfo）に従って、
     * 文字ごとに背景色を設定します。<br>
     * @param parent        HTML要素（テーブルのデータ列）
     * @param si            文字列の差分情報
     * @param first         差分情報の第1またはその第2の文字範囲を使用します
     */
    public static final void embedDiffText(Element parent, StringDiffInfo si, boolean first) {
        // A null si is rejected at once rather than failing later inside a getter.
        if (si == null) {
            throw new NullPointerException();
        }
        // The first side cannot be shown for type 1 and the second side cannot be shown for type
        // 2; every other combination, including type 3, passes.
        if (first && si.getType() == 1) {
            throw new IllegalArgumentException();
        } else if (!first && si.getType() == 2) {
            throw new IllegalArgumentException();
        }

        Document doc = parent.getOwnerDocument();
        // cont is the whole string of the chosen side; all character range indices below point
        // into it.
        String cont = first ? si.getFirstString() : si.getSecondString();
        // Equal strings skip the range logic and are appended as one text node, with whitespace
        // converted.
        if (si.isDifferent()) {
            // A non-null result means the ranges on this side cover their whole string, so the
            // entire content gets one color.
            CharacterRangeDiffInfo info = getSingleCharacterRangeDiffInfo(si, first);
            if (info != null) {
                // Single range.
                String color = getColor(info);
                Element fontEl2 = doc.createElement("font");
                fontEl2.setAttribute("style", "background-color:"+color);
                fontEl2.appendChild(createStringNode(doc, cont));
                parent.appendChild(fontEl2);
            } else {
                // Multiple range.
                Node[] nodes = createCharacterNodes(doc, cont);
                // These hold the wrapper most recently opened for each change kind. A wrapper is
                // reused only while the next position directly follows index, so a contiguous run
                // of one kind ends up in a single font element.
                Element removedFont = null;
                Element addedFont = null;
                Element modifiedFont = null;
                // index is the last character position handled; -1 means none yet, so position 0
                // never counts as a continuation.
                int index = -1;

                DiffInfoList diffList = si.getCharacterRangeDiffInfoList();
                int len = diffList.size();
                for (int j = 0; j < len; j++) {
                    CharacterRangeDiffInfo crdi = (CharacterRangeDiffInfo)diffList.get(j);
                    CharacterRange cr1 = crdi.getFirstCharacterRange();
                    CharacterRange cr2 = crdi.getSecondCharacterRange();
                    String color = getColor(crdi);

                    // On the first side only the first ranges are read. Types 2 and 3 get colored,
                    // while any other type only ends the current run.
                    if (first && cr1 != null) {
                        int cridx = cr1.getStartIndex();
                        int len2 = cr1.getEndIndex();
                        for (; cridx < len2; cridx++) {
                            if (crdi.getType() == 2) {
                                // On a continuation the node moves into the open wrapper and its
                                // slot becomes null, so it is not appended twice. For example, a
                                // type 2 range 3..6 gives one font at slot 3 holding characters 3,
                                // 4 and 5, with slots 4 and 5 null.
                                if (removedFont != null && cridx == index + 1) {
                                    removedFont.appendChild(nodes[cridx]);
                                    nodes[cridx] = null;
                                } else {
                                    // At the start of a new run the wrapper takes the character's
                                    // own slot, which keeps document order for the final append
                                    // loop.
                                    Element fontEl = doc.createElement("font");
                                    fontEl.setAttribute("style", "background-color:"+color);
                                    fontEl.appendChild(nodes[cridx]);
                                    nodes[cridx] = fontEl;
                                    removedFont = fontEl;
                                }
                                // Clearing the other kinds means that a run of one kind, then
                                // another kind, then the first kind again opens a fresh wrapper
                                // instead of reaching back.
                                addedFont = null;
                                modifiedFont = null;
                            } else if (crdi.getType() == 3) {
                                if (modifiedFont != null && cridx == index + 1) {
                                    modifiedFont.appendChild(nodes[cridx]);
                                    nodes[cridx] = null;
                                } else {
                                    Element fontEl = doc.createElement("font");
                                    fontEl.setAttribute("style", "background-color:"+color);
                                    fontEl.appendChild(nodes[cridx]);
                                    nodes[cridx] = fontEl;
                                    modifiedFont = fontEl;
                                }
                                removedFont = null;
                                addedFont = null;
                            } else {
                                removedFont = null;
                                addedFont = null;
                                modifiedFont = null;
                            }

                            // This is set outside the type branches, so positions of uncolored
                            // types still advance index and break contiguity.
                            index = cridx;
                        }
                    } else if (!first && cr2 != null) {
                        int cridx = cr2.getStartIndex();
                        int len2 = cr2.getEndIndex();
                        for (; cridx < len2; cridx++) {
                            if (crdi.getType() == 1) {
                                if (addedFont != null && cridx == index + 1) {
                                    addedFont.appendChild(nodes[cridx]);
                                    nodes[cridx] = null;
                                } else {
                                    Element fontEl = doc.createElement("font");
                                    fontEl.setAttribute("style", "background-color:"+color);
                                    fontEl.appendChild(nodes[cridx]);
                                    nodes[cridx] = fontEl;
                                    addedFont = fontEl;
                                }
                                modifiedFont = null;
                                removedFont = null;
                            } else if (crdi.getType() == 3) {
                                if (modifiedFont != null && cridx == index + 1) {
                                    modifiedFont.appendChild(nodes[cridx]);
                                    nodes[cridx] = null;
                                } else {
                                    Element fontEl = doc.createElement("font");
                                    fontEl.setAttribute("style", "background-color:"+color);
                                    fontEl.appendChild(nodes[cridx]);
                                    nodes[cridx] = fontEl;
                                    modifiedFont = fontEl;
                                }
                                removedFont = null;
                                addedFont = null;
                            } else {
                                removedFont = null;
                                addedFont = null;
                                modifiedFont = null;
                            }

                            index = cridx;
                        }
                    }
                }

                // The non-null slots are appended in index order, interleaving plain character
                // nodes and wrappers to rebuild the string.
                for (int j = 0; j < nodes.length; j++) {
                    if (nodes[j] != null) {
                        parent.appendChild(nodes[j]);
                    }
                }

                // This merges the many single-character text nodes into as few as possible, both
                // directly in parent and inside each wrapper, including any text parent already
                // held.
                bindTextNode(parent);
            }
        } else {
            parent.appendChild(createStringNode(doc, cont));
        }
    }

    /**
     * 差分規則情報の指定に対する色を取得します。
     * @param info           DiffInfo 引数
     */
    private static String getColor(CharacterRangeDiffInfo info) {
        // Types other than 1, 2 or 3 yield null.
        String color = null;
        if (info.getType() == 2) {
            color = COLOR_REMOVED;
        } else if (info.getType() == 1) {
            color = COLOR_ADDED;
        } else if (info.getType() == 3) {
            color = COLOR_MODIFIED;
        }
        return color;
    }


    /**
     * XMLノードのテキストノードを集めて1つのノードに結合します。
     *
     * @param node Element or Document
     */
    public static final void bindTextNode(Node node) {
        // This walks the children once, gathering consecutive text nodes into sbuf and removing
        // them. When an element is met, it is processed recursively and the gathered text is
        // reinserted before it as one node.
        Document doc = node.getOwnerDocument();
        NodeList cNodes = node.getChildNodes();
        StringBuffer sbuf = new StringBuffer();
        int len = cNodes.getLength();
        for (int i = 0; i < len; i++) {
            Node cNode = cNodes.item(i);
            if (cNode.getNodeType() == Node.TEXT_NODE) {
                sbuf.append(cNode.getNodeValue());
                // Removal shrinks the live NodeList, so len and i are both stepped back to visit
                // the node that moved into this position.
                node.removeChild(cNode);
                len--;
                i--;
            } else if (cNode.getNodeType() == Node.ELEMENT_NODE) {
                bindTextNode(cNode);
                String s = sbuf.toString();
                sbuf.setLength(0);
                if (s.length() > 0) {
                    // Inserting before the element shifts it one place right, so len and i are
                    // bumped to keep i on the element. For example, the children a, b, <font>, c
                    // become "ab", <font>, "c".
                    node.insertBefore(doc.createTextNode(s), cNode);
                    len++;
                    i++;
                }
            }
        }

        // Text after the last element is appended at the end, or all of the text if there are no
        // element children.
        String s = sbuf.toString();
        if (s.length() > 0) {
            node.appendChild(doc.createTextNode(s));
        }
    }

    /**
     * 文字列を1文字ごとのXML文字ノードに分割して値を詰めます。
     * @param doc            ノードを生成するドキュメント
     * @param cont           分割する文字列
     * @return               生成されたXMLの文字ノード
     */
    private static final Node[] createCharacterNodes(Document doc, String cont) {
        // There is one slot per char of cont, so the slot indices match the character range
        // indices used by embedDiffText; whitespace becomes U+00A0 here, as in toNbsp.
        Node[] nodes = new Node[cont.length()];
        int len = cont.length();
        for (int i = 0; i < len; i++) {
            char ch = cont.charAt(i);
            if (Character.isWhitespace(ch)) {
                nodes[i] = doc.createTextNode(String.valueOf((char)0x00A0));
            } else {
                // create Node by single character
                nodes[i] = doc.createTextNode(Character.toString(ch));
            }
        }
        return nodes;
    }

    private static final Node createStringNode(Document doc, String cont) {
        // This is the whole-string counterpart of createCharacterNodes and converts whitespace the
        // same way.
        return doc.createTextNode(toNbsp(cont));
    }

    /**
     * 空白文字をそれぞれ &#x00A0; に変換します。
     * @param cont         空白を &#x00A0; に置き換える文字列
     * @return             変換した文字列
     */
    public static final String toNbsp(String cont) {
        // The pre-scan avoids building a new string when nothing needs replacing; the original
        // instance is returned in that case.
        if (containsWhiteSpaces(cont)) {
            // Replacement is one char for one char, so the result has the same length as cont; the
            // 1.2 factor only sizes the buffer.
            StringBuffer sbuf = new StringBuffer((int)(cont.length() * 1.2));
            int len = cont.length();
            for (int i = 0; i < len; i++) {
                char ch = cont.charAt(i);
                if (Character.isWhitespace(ch)) {
                    sbuf.append((char)0x00A0);
                } else {
                    sbuf.append(ch);
                }
            }
            return sbuf.toString();
        } else {
            return cont;
        }
    }

    /**
     * Returns true at the first char that Character.isWhitespace accepts; an empty string gives
     * false. U+00A0 is not counted, so running toNbsp output through again returns it unchanged.
     */
    private static final boolean containsWhiteSpaces(String cont) {
        int len = cont.length();
        for (int i = 0; i < len; i++) {
            if (Character.isWhitespace(cont.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * マーカーのspanを　bタグで囲みます。
     *
     * @param parent   ボールドを設定する文字列を含むHTMLノード
     * @param first    範囲の開始インデックス値
     * @param last     範囲の終了インデックス値
     */
    public static final void makeSpanBold(
        Node parent, int first, int last)
    {
        // The offsets count characters across all descendant text of parent, in document order,
        // with last exclusive.
        makeSpanBold(parent, new Span(first, last), "b");
    }

    protected static final void makeSpanBold(
        Node parent, Span span, String tagName)
    {
        // A negative start is clamped to 0; a negative end, or an end before the start, leaves the
        // tree untouched.
        if (span.m_f < 0) {
            span.m_f = 0;
        }
        if (span.m_l < 0 || span.m_l < span.m_f) {
            return;
        }

        Document doc = parent.getOwnerDocument();
        // cList and len are fixed before the loop, which inserts and removes children of parent as
        // it goes.
        List cList = DOMUtils.toList(parent.getChildNodes());
        int len = cList.size();
        for (int i = 0; i < len; i++) {
            Node child = (Node)cList.get(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                String cont = child.getNodeValue();
                int contLen = cont.length();
                // start and end are offsets local to this text node. end is clamped to the node
                // length, and start drops to 0 once earlier nodes have pushed m_f below zero.
                int end = span.m_l < contLen ?  span.m_l : contLen;
                int start = span.m_f < 0 ? 0 : span.m_f;
                // A node is split only if the span ends after offset 0 and starts inside this node
                // or at its end. The slice from start to end becomes a tagName element, placed
                // between plain text for the parts before and after it.
                if (span.m_l > 0 && start <= contLen) {
                    // For example, the text "abcdef" with span 1..4 gives "a", then a tag holding
                    // "bcd", then "ef".
                    String first = cont.substring(0, start);
                    String second = cont.substring(start, end);
                    String third = cont.substring(end, contLen);

                    if (first.length() > 0) {
                        parent.insertBefore(doc.createTextNode(first), child);
                    }
                    if (second.length() > 0) {
                        Element spanEl2 = doc.createElement(tagName);
                        embedText(spanEl2, second);
                        parent.insertBefore(spanEl2, child);
                    }
                    if (third.length() > 0) {
                        parent.insertBefore(doc.createTextNode(third), child);
                    }
                    // The original node is replaced by up to three pieces inserted before it, so
                    // document order is kept.
                    parent.removeChild(child);
                }

                // Shifting both ends by this node's length makes the span relative to the next
                // text node. For example, span 4..8 over texts of lengths 6 and 5 marks 4..6 in
                // the first and 0..2 in the second.
                span.m_f = span.m_f - contLen;
                span.m_l = span.m_l - contLen;
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                // Element children recurse with the same Span object, so the text lengths inside
                // them also shift it for later siblings.
                makeSpanBold(child, span, tagName);
            }
        }
    }

    /**
     * 文字範囲を分析します。
     * 「4,4」という文字列の場合、長さ2の配列の数値を返します。<br>
     * 値は、 4と4の整数値の2個となります。
     * @param marker         文字範囲文字列
     * @return               文字範囲を表すインデックス値の配列
     */
    public static final int[] separateEspan(String marker) {
        // Each token between the listed delimiter characters (whitespace, comma and hyphen) is
        // parsed with Integer.parseInt, which throws NumberFormatException on a non-numeric token.
        // The result holds one int per token.
        String[] texts = StringUtils.split(marker, " \t\n\r\f,-");
        int[] result = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            result[i] = Integer.parseInt(texts[i]);
        }
        return result;
    }



    /**
     * 文字範囲の差分情報を持つ文字列と、その種類を指定すると、HTML表現の文字列を返します。
     * @param si             StringDiffInfo 差分情報
     * @param first          差分情報の第1またはその第2の文字列を使用します
     * @return               HTML表現の文字列
     */
    public static final String getHtmlText(StringDiffInfo si, boolean first) {
        // The same null and side checks are applied as in embedDiffText(Element, StringDiffInfo,
        // boolean).
        if (si == null) {
            throw new NullPointerException();
        }
        if (first && si.getType() == 1) {
            throw new IllegalArgumentException();
        } else if (!first && si.getType() == 2) {
            throw new IllegalArgumentException();
        }

        String cont = first ? si.getFirstString() : si.getSecondString();
        String result = null;
        // All three branches wrap their output in html and body tags; only the middle part
        // differs.
        if (si.isDifferent()) {
            CharacterRangeDiffInfo info = getSingleCharacterRangeDiffInfo(si, first);
            if (info != null) {
                // Single range.
                String color = getHtmlColor(info);
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("<html>");
                sbuf.append("<body>");
                sbuf.append("<font style=\"background-color:").append(color).append("\">");
                sbuf.append(toHtmlCharacterString(cont));
                sbuf.append("</font>");
                sbuf.append("</body>");
                sbuf.append("</html>");
                result = sbuf.toString();
            } else {
                // Multiple range.
                DiffInfoList diffList = si.getCharacterRangeDiffInfoList();
                // Escaping happens one character per slot, so slot k still matches cont.charAt(k)
                // even when an entity such as "&amp;" is longer than one character.
                String[] htmlCharacters = createHtmlCharacterStrings(cont);

                int len = diffList.size();
                for (int j = 0; j < len; j++) {
                    CharacterRangeDiffInfo crdi = (CharacterRangeDiffInfo)diffList.get(j);
                    CharacterRange cr1 = crdi.getFirstCharacterRange();
                    CharacterRange cr2 = crdi.getSecondCharacterRange();
                    String color = getHtmlColor(crdi);

                    // A range whose type maps to no color stays as plain escaped text.
                    if (first && cr1 != null && color != null) {
                        // The slots of the range are concatenated into its start slot inside one
                        // font tag, and the other slots are emptied so the join below still yields
                        // the text in order. For example, for "a<b" with range 1..3, slot 1
                        // becomes the font holding "&lt;b" and slot 2 becomes "".
                        String text = bind(htmlCharacters, cr1.getStartIndex(), cr1.getEndIndex());
                        htmlCharacters[cr1.getStartIndex()] = "<font style=\"background-color:"+color+"\">"+text+"</font>"; 
                        for (int i = cr1.getStartIndex() + 1; i < cr1.getEndIndex(); i++) {
                            htmlCharacters[i] = "";
                        }
                    }
                    // The second side's ranges get the same treatment; first decides which of the
                    // two blocks runs.
                    if (!first && cr2 != null && color != null) {
                        String text = bind(htmlCharacters, cr2.getStartIndex(), cr2.getEndIndex());
                        htmlCharacters[cr2.getStartIndex()] = "<font style=\"background-color:"+color+"\">"+text+"</font>"; 
                        for (int i = cr2.getStartIndex() + 1; i < cr2.getEndIndex(); i++) {
                            htmlCharacters[i] = "";
                        }
                    }
                }

                StringBuffer sbuf = new StringBuffer();
                sbuf.append("<html>");
                sbuf.append("<body>");
                // Joining with an empty separator rebuilds the string, now carrying escapes and
                // color markup.
                sbuf.append(Utils.join(htmlCharacters, ""));
                sbuf.append("</body>");
                sbuf.append("</html>");
                result = sbuf.toString();
            }
        } else {
            // Equal strings are only escaped, with no color markup.
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("<html>");
            sbuf.append("<body>");
            sbuf.append(toHtmlCharacterString(cont));
            sbuf.append("</body>");
            sbuf.append("</html>");
            result = sbuf.toString();
        }
        return result;
    }

    /**
     * 差分規則情報を持つ1個の差分オブジェクトを取得します。
     * @param si             StringDiffInfo 差分情報
     * @param first          差分情報の第1またはその第2の文字範囲を使用します
     * @return               CharacterRangeDiffInfo 差分規則情報
     */
    public static CharacterRangeDiffInfo getSingleCharacterRangeDiffInfo(StringDiffInfo si, boolean first) {
        // This scans every range on the chosen side. If any range's getLength differs from the
        // length of its getString, it returns null at once, which sends callers to the multi-range
        // path. Otherwise it returns the last range on that side, or null if that side has none.
        CharacterRangeDiffInfo info = null;
        DiffInfoList diffList = si.getCharacterRangeDiffInfoList();
        int len = diffList.size();
        for (int j = 0; j < len; j++) {
            CharacterRangeDiffInfo crdi = (CharacterRangeDiffInfo)diffList.get(j);
            CharacterRange cr = first ? crdi.getFirstCharacterRange() : crdi.getSecondCharacterRange();
            if (cr != null) {
                if (cr.getLength() == cr.getString().length()) {
                    // Single range.
                    info = crdi;
                } else {
                    // Multiple range.
                    return null;
                }
            }
        }
        return info;
    }

    /**
     * 差分規則情報に対する色を取得します。
     * @param info           CharacterRangeDiffInfo 差分情報
     * @return               HTML色文字列 (HTML_COLOR_XXX)
     */
    private static String getHtmlColor(CharacterRangeDiffInfo info) {
        // Types other than 1, 2 or 3 yield null, which the range loop in getHtmlText skips.
        String color = null;
        if (info.getType() == 2) {
            color = HTML_COLOR_REMOVED;
        } else if (info.getType() == 1) {
            color = HTML_COLOR_ADDED;
        } else if (info.getType() == 3) {
            color = HTML_COLOR_MODIFIED;
        }
        return color;
    }

    /**
     * 文字列をHTMLの複数文字列に分割します。
     * @param      cont    分割したい文字列
     */
    private static final String[] createHtmlCharacterStrings(String cont) {
        // An empty cont gives an empty array.
        String[] htmlCharacters = new String[cont.length()];
        int len = cont.length();
        for (int i = 0; i < len; i++) {
            char ch = cont.charAt(i);
            htmlCharacters[i] = toHtmlCharacter(ch);
        }
        return htmlCharacters;
    }

    /**
     * Escapes the five markup-significant characters and turns any whitespace into "&nbsp;". Every
     * other character passes through as itself.
     */
    private static String toHtmlCharacter(char ch) {
        // An ampersand is escaped like any other char, so input that already holds entities is
        // escaped again: "&lt;" becomes "&amp;lt;".
        switch (ch) {
            case '<': return "&lt;";
            case '>': return "&gt;";
            case '&': return "&amp;";
            case '"': return "&quot;";
            case '\'': return "&#39;";
            default:
                return Character.isWhitespace(ch) ? "&nbsp;" : Character.toString(ch);
        }
    }

    /**
     * HTMLの文字列に変換します（空白文字を「&nbsp;」に、HTMLの特殊文字を文字参照に変換します）。
     * @param      cont    文字列
     */
    private static final String toHtmlCharacterString(String cont) {
        // This is the whole-string form of createHtmlCharacterStrings plus joining, used where no
        // per-character ranges are needed.
        StringBuffer sbuf = new StringBuffer((int)(cont.length()*1.2));
        int len = cont.length();
        for (int i = 0; i < len; i++) {
            char ch = cont.charAt(i);
            sbuf.append(toHtmlCharacter(ch));
        }
        return sbuf.toString();
    }

    /**
     * Concatenates slots start to end-1. end is exclusive, matching the range end indices, and
     * start equal to end gives an empty string.
     */
    private static String bind(String[] chars, int start, int end) {
        StringBuffer sbuf = new StringBuffer((int)((end-start)*1.2));
        for (int i = start; i < end; i++) {
            sbuf.append(chars[i]);
        }
        return sbuf.toString();
    }

    /**
     * 文字範囲を定義します。開始文字インデックス値と
     * 終了文字インデックス値を持ちます。
     *
     */
    public static class Span {
        /**
         * This is the start offset; makeSpanBold clamps it to 0 and lowers it by each text node's
         * length as it walks the tree.
         */
        public int m_f;

        /**
         * This is the exclusive end offset, shifted the same way. makeSpanBold changes both
         * fields, so a Span holds different values after a call.
         */
        public int m_l;

        public Span(int f, int l) {
            m_f = f;
            m_l = l;
        }
    }
}
