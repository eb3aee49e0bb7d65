/*
 * Updates or reverts the documentation text of the first file in a linkbase edit model, then
 * writes that file back to disk with a backup. The constructor fixes the target URI and picks
 * either the new description (apply) or the existing one (undo). performTask_sub goes through
 * applyOrUndo, which offers the file to tryUndo first and parses it in processFile only when that
 * returns false. updateDocumentation either replaces the text of the root's linkbase-namespace
 * documentation child, creating that child if needed, or removes every such child when the
 * description is null or empty. The file is rewritten only when the DOM changed, and a failed
 * write restores the backup before the exception is rethrown.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.LinkbaseEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Model DTSのドキュメント情報(説明文)を更新するタスクを表現するクラスです。
 * <p>
 * Model DTSのModel定義書(ファイル)に関して、ドキュメント情報(説明文)を更新/取消します。
 * <p>
 * 各Model定義書(ファイル)は更新前にバックアップされることに注意してください。
 */
public class ChangeDescriptionTask extends ChangeTaskBase {

    /*
     * Resources (error messages) used by this class.
     */
    static {
        // Runs once when the class is loaded, so every instance shares the registered message
        // bundle.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /** 処理対象のファイルのSystem IDを表す文字列。*/
    private String fileUri;

    /** 変更/取消後のModel情報でのドキュメント情報(説明文)を表す文字列。*/
    private String description;

    /**
     * インスタンスを構築します。
     * @param model 編集対象のModelを表現するモデル
     * @param baseUri 差分ファイル用に登録されたSystem IDを構築するために利用する基準URI
     * @param exec trueの場合は、適用したい場合を表します。そうでない場合は、取消したい場合を表します。
     */
    public ChangeDescriptionTask(LinkbaseEditModel model, String baseUri, boolean exec) {

        // The exec flag goes to the base class, and isExec() reads it back below to choose between
        // the new and the existing description.
        super(model, baseUri, exec);

        // 先頭のファイルをSystem IDに変換します。
        fileUri = XWandExplorerUtils.toEscapedAbsoluteURIString(model.getFiles()[0]);

        // 変更後のドキュメント情報(説明文)を設定します。
        if (isExec()) {

            // 変更後のドキュメント情報(説明文)を表す文字列を設定します。
            description = model.getDescriptionNew();
        }
        else {

            // 既存のドキュメント情報(説明文)を表す文字列を設定します。
            description = model.getDescription();
        }
    }

    /**
     * このタスクの処理本体を呼び出します。
     * @throws Exception 内部で発生したエラー/チェック例外
     */
    protected void performTask_sub() throws Exception {

        // 変更適用/取消の本体の処理を呼び出します。
        applyOrUndo();
    }

    /**
     * このタスクの本格的な処理を行います。
     * <p>
     * 取消できない場合は、ファイルに対してドキュメント情報(説明文)の更新を適用します。
     * @throws SAXException ドキュメント処理でのエラー(解析/探索)
     * @throws IOException ファイル入出力でのエラー(読み込み/書き込み)
     * @throws TransformerException ドキュメント変換でのエラー
     */
    private void applyOrUndo() throws SAXException, IOException, TransformerException {

        // ファイルの取消を試み、取消できなかった場合はドキュメント情報(説明文)の更新を適用します。
        String escapedSystemId = fileUri;
        // Only when tryUndo returns false is the file parsed and edited; a true result ends this
        // task without this method touching any DOM.
        if (!tryUndo(escapedSystemId)) {
            processFile(escapedSystemId);
        }
    }

    /**
     * 処理対象のファイルを処理します。
     * <p>
     * ドキュメント情報(説明文)の更新を適用/取消を行います。
     * @param escapedSystemId 処理するファイルのSystem ID
     * @throws SAXException ドキュメント処理でのエラー(解析/探索)
     * @throws IOException ファイル入出力でのエラー(読み込み/書き込み)
     * @throws TransformerException ドキュメント変換でのエラー
     */
    private void processFile(String escapedSystemId) throws SAXException, IOException, TransformerException {

        // 処理対象のファイル(Model定義書)を解析し、ドキュメントを取得します。
        Document document = m_parser.parse(escapedSystemId);

        // ドキュメントのpxdx:documentationの要素を更新します。
        if (updateDocumentation(document)) {

            // ドキュメントのpxdx:documentationの要素を更新できた場合、変更された内容で出力します。

            // File類の準備をします。
            String systemId = URIUtils.getUnescapedSystemId(escapedSystemId);

            // ファイルの更新を通知します。
            reportWarning_MSG_FILE_MODIFIED(systemId);

            // ファイルのバックアップを取得します。
            File backupFile = backup(systemId);

            // The backup exists before the write starts, so a failing transform can be undone by
            // rollBack; addUndoFile is reached only after a successful write, so a file whose
            // write failed is never registered for undo.
            try {

                // ドキュメント内をStreamResultクラスの指定値に書き込みます。
                m_transformer.transform(
                    new DOMSource(document, systemId),
                    new StreamResult(systemId));

                // 取消用にファイルとバックアップの対応を登録します。
                addUndoFile(escapedSystemId, backupFile);
            }
            catch (TransformerException e) {

                // ドキュメントの更新でエラーが発生した場合、ロールバックします。
                rollBack(backupFile, systemId);

                // エラーを上位に通知します。
                throw e;
            }
        }
    }

    /**
     * pxdx:documentationの要素を更新します。
     * @param document ドキュメントを表すオブジェクト
     * @return リンクベース子要素が編集された場合はtrue。そうでない場合はfalse
     */
    private boolean updateDocumentation(Document document) {

        // rootの要素(link:linkbase)を取得します。
        Element root = document.getDocumentElement();

        // A null or empty description means removal. For example, "" goes to removeDocumentation,
        // which returns false when the root has no documentation child, so processFile then writes
        // nothing. A non-empty value always counts as an edit, even when the text is unchanged.
        if (description != null && description.length() > 0) {

            // 変更後のドキュメント情報(説明文)が空文字列でない場合、
            // pxdx:documentationの要素を取得または作成します。
            Element documentation = getOrCreateDocumentation(root);

            // pxdx:documentationの要素のすべての子要素を削除します。
            clearChildren(documentation);

            // ドキュメント情報(説明文)のテキストノード要素をpxdx:documentationの要素の子要素に追加します。
            documentation.appendChild(document.createTextNode(description));

            // 編集を実施したことを返します。
            return true;
        }
        else {

            // 変更後のドキュメント情報(説明文)が空文字列の場合、pxdx:documentationの要素を取り除きます。
            return removeDocumentation(root);
        }
    }

    /**
     * rootの要素の子要素群から、pxdx:documentationの要素を探索します。
     * <p>
     * ファイル内において、<code>http://www.xbrl.org/2003/linkbase</code>の名前空間でのpxdx:documentationの要素が複数個
     * 存在する場合、最初に発見したpxdx:documentationの要素を取得します。
     * <p>
     * <code>http://www.xbrl.org/2003/linkbase</code>の名前空間でのpxdx:documentationの要素が存在しない場合、
     * rootにpxdx:documentationの要素を追加します。その際、rootの最初の子要素があれば、その直前に追加します。
     * 一方、rootの最初の子要素がなければ、rootの末尾に追加します。
     * @param root rootの要素
     * @return ドキュメントに存在するまたは作成した<code>http://www.xbrl.org/2003/linkbase</code>の名前空間のpxdx:documentationの要素
     */
    private Element getOrCreateDocumentation(Element root) {

        // rootの要素の子要素群を取得します。
        NodeList children = root.getChildNodes();
        // Reading the length once is sound here because this loop only inspects children and
        // returns; it never changes the live child list.
        int nChildren = children.getLength();

        // rootの要素の子要素群から<code>http://www.xbrl.org/2003/linkbase</code>の名前空間でのpxdx:documentationの要素を探索します。
        for (int i = 0; i < nChildren; ++ i) {

            // 子要素を取得します。
            Node child = children.item(i);
            // Matching uses the local name and namespace URI rather than the prefix, so a
            // documentation element under any prefix bound to the linkbase namespace is found, and
            // the first one in document order wins.
            if (child.getNodeType() == Node.ELEMENT_NODE
                && "documentation".equals(child.getLocalName())
                && "http://www.xbrl.org/2003/linkbase".equals(child.getNamespaceURI())) {

                // <code>http://www.xbrl.org/2003/linkbase</code>の名前空間でのpxdx:documentationの要素を取得できた場合、
                // その要素をそのまま返します。
                return (Element)child;
            }
        }

        // <code>http://www.xbrl.org/2003/linkbase</code>の名前空間のpxdx:documentationの要素が見つからなかった場合、
        // <code>http://www.xbrl.org/2003/linkbase</code>の名前空間のpxdx:documentationの要素を作成します。

        // ドキュメントオブジェクトを取得します。
        Document document = root.getOwnerDocument();

        // 名前プレフィクスを取得します。
        String prefix = XMLUtils.getNamespacePrefix(root, "http://www.xbrl.org/2003/linkbase");
        // The prefix that XMLUtils.getNamespacePrefix reports for the linkbase namespace on the
        // root is reused, so the new element uses the existing binding. A prefix of "link" gives
        // the qualified name "link:documentation", while a null or empty prefix gives the
        // unprefixed "documentation".
        if (prefix != null && prefix.length() > 0) {

            // 名前プレフィクスが存在する場合、プレフィクスと修飾ローカル部で要素を生成します。
            StringBuffer buffer = new StringBuffer();
            // The same variable is overwritten with the joined qualified name, which
            // createElementNS then receives as its second argument.
            buffer.append(prefix);
            buffer.append(":");
            buffer.append("documentation");

            // 名前プレフィクスを指定してdocumentationの要素を作成します。
            prefix = buffer.toString();
        }
        else {

            // 名前プレフィクスが存在しない場合、非修飾ローカル部で要素を生成します。
            prefix = "documentation";
        }

        // ドキュメントオブジェクト上に下記内容の要素を作成します。
        // <PREFIX:documentation xmlns:PREFIX="http://www.xbrl.org/2003/linkbase"/>
        Element documentation = document.createElementNS(
            "http://www.xbrl.org/2003/linkbase", prefix);

        // rootの最初の子要素を取得します。
        Node firstChild = root.getFirstChild();
        // Inserting before the first child node places documentation ahead of every other child,
        // including leading whitespace text. appendChild is used only when the root has no
        // children at all.
        if (firstChild != null) {

            // firstChild(rootの最初の子要素ノード)の直前に新要素(documentation)を追加します。
            root.insertBefore(documentation, firstChild);
        }
        else {

            // rootの最初の子要素がなければ、末尾に追加します。
            root.appendChild(documentation);
        }

        // 作成したpxdx:documentationの要素を返します。
        return documentation;
    }

    /**
     * rootの要素の子要素群をすべて削除します。
     * @param root rootの要素
     */
    private void clearChildren(Element root) {

        // rootの要素の子要素群を後方から取得します。
        NodeList children = root.getChildNodes();
        // Iterating from the end matters because the NodeList is live: removing index i shifts
        // later nodes down, so a forward loop would skip every other child. With three children,
        // indices 2, 1 and 0 are removed in turn.
        for (int i = children.getLength() - 1; i >= 0; -- i) {

            // rootの要素上のi番目の子要素を削除します。
            root.removeChild(children.item(i));
        }
    }

    /**
     * rootの要素からpxdx:documentationの要素を削除します。
     * <p>
     * 削除により連続した空白のみのテキストノードも取り除きます。
     * @param root rootの要素
     * @return <code>http://www.xbrl.org/2003/linkbase</code>の名前空間のpxdx:documentationの要素を削除した場合はtrue。そうでない場合はfalse
     */
    private boolean removeDocumentation(Element root) {

        // pxdx:documentationの要素を削除できたか否かを表す真偽値を初期化します。
        boolean updated = false;

        // 後方から子要素を調べ、pxdx:documentationの要素を削除します。
        Node lastNode = null;
        NodeList children = root.getChildNodes();
        // Walking backwards keeps the remaining indices valid while nodes are removed. lastNode
        // holds the nearest kept sibling that follows the current node in document order.
        for (int i = children.getLength() - 1; i >= 0; -- i) {

            Node child = children.item(i);

            // 子要素が要素の場合
            if (child.getNodeType() == Node.ELEMENT_NODE) {

                // 子要素が<code>http://www.xbrl.org/2003/linkbase</code>の名前空間でのpxdx:documentationの要素の場合、
                if ("documentation".equals(child.getLocalName())
                    && "http://www.xbrl.org/2003/linkbase".equals(child.getNamespaceURI())) {

                    // <code>linkbase</code>の子要素から<code>http://www.xbrl.org/2003/linkbase</code>の名前空間でのpxdx:documentationの要素を削除します。
                    root.removeChild(child);
                    // The continue skips the lastNode update, so whitespace before a removed
                    // element is compared with whitespace after it. For children [ws1,
                    // documentation, ws2, arc], the loop keeps arc and ws2, drops documentation,
                    // then drops ws1, leaving [ws2, arc].
                    updated = true;
                    continue;
                }
            }
            else if (child.getNodeType() == Node.TEXT_NODE
                && lastNode != null && lastNode.getNodeType() == Node.TEXT_NODE) {

                // 隣り合うテキストノードの値を取得します。
                String lastNodeValue = lastNode.getNodeValue();
                // Both values are trimmed to test for whitespace only, so any visible character in
                // either node stops the removal.
                String nodeValue = child.getNodeValue();

                // 隣り合うテキストノードがいずれも空白のみの場合、このテキストノードを削除対象とします。
                if (lastNodeValue != null && lastNodeValue.trim().length() == 0
                    && nodeValue != null && nodeValue.trim().length() == 0) {

                    // linkbase要素の子要素のテキストノードを取り除きます。
                    root.removeChild(child);
                    // The earlier node is the one removed and lastNode stays on the later node, so
                    // a run of whitespace nodes of any length shrinks to its last member. These
                    // removals never set updated, so whitespace alone never makes the method
                    // report an edit.
                    continue;
                }
            }

            // 削除しなかった子要素をlastNode(直前の子要素)に設定します。
            lastNode = child;
        }

        // pxdx:documentationの要素の削除処理の結果を表す真偽値を返します。
        return updated;
    }
}
