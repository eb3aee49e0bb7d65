/*
 * Removes namespace declarations whose prefix is never used from each file held by the model,
 * rewriting changed files in place. For each file, tryUndo is tried first, and only if it does not
 * handle the file is it parsed and cleaned. The cleaning pass walks the whole document to gather
 * one set of used prefixes. Sources are prefixes in element and attribute names, plus the prefix
 * of QName-like text, meaning a single colon in the text of a node without child elements. A
 * second walk then deletes every prefixed declaration whose prefix is not in that set. In an XML
 * Schema, a declaration bound to the targetNamespace is kept. Parsing, writing, backup, rollback
 * and undo records use members inherited from ChangeTaskBase.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.model.NSDeclEditModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeTaskBase;
import com.belnonex.xml.xsc.SchemaCompilerException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 未使用の名前空間宣言を削除するタスク
 */
public class RemoveUnusedNsDeclTask extends ChangeTaskBase {
    /* 常に宣言されている名前空間の集合 */
    private static final Set reservedNamespaces = new HashSet();
    /**
     * Taken from the model once, at construction.
     */
    private String[] files;
    /**
     * Optional resolver, and when it is unset or yields nothing, the file name is parsed directly.
     */
    private XBRLEntityResolver entityResolver;
    static {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME);
        // Elements in these three namespaces never have their text examined for a prefix, and
        // neither do attributes in them.
        reservedNamespaces.add("http://www.w3.org/XML/1998/namespace");
        reservedNamespaces.add("http://www.w3.org/2000/xmlns/");
        reservedNamespaces.add("http://www.w3.org/1999/xlink");
    }

    /**
     * タスク設定
     *
     * @param model NSDeclアイテムモデル
     * @param workDirName 処理前ファイル退避先ディレクトリ名
     * @param undoable アンドゥの追加可否
     */
    public RemoveUnusedNsDeclTask(NSDeclEditModel model, String workDirName, boolean undoable) {
        super(model, workDirName, undoable);
        this.files = model.getFiles();
    }

    /**
     * エンティティリゾルバの設定
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * タスク処理の本体
     */
    protected void performTask_sub() {
        processFiles();
    }

    /**
     * 各スキーマ・リンクベース・インスタンスファイルの処理実行
     */
    private void processFiles() {
        //---- 処理対象ファイルをセット
        int fileCount = files.length;
        // Files are handled independently, and a failure in one is reported and the loop moves on
        // to the next.
        for (int i = 0; i < fileCount; i++) {
            String target = files[i];

            try {
                //---- アンドゥ可能ならアンドゥ
                if (!tryUndo(target)) {
                    //---- できなければファイル処理
                    processFile(target);
                }
                
            } catch (SAXException saxe) {
                reportError(target, saxe);
            } catch (IOException ioe) {
                reportError(target, ioe);
            } catch (TransformerException te) {
                reportError(target, te);
            } catch (SchemaCompilerException sce) {
                reportError(target, sce);
            }
        }
    }

    /**
     * ファイル単位の処理実行
     */
    private void processFile(String fileName) throws SAXException, IOException,
        TransformerException, SchemaCompilerException {
        //---- ファイル入力
        InputSource is = null;
        // A resolver result is converted to an InputSource, and a null result falls through to the
        // plain file name below.
        if (entityResolver != null) {
            is = XMLUtils.sourceToInputSource(entityResolver.resolveInputEntity(null, fileName));
        }
        if (is == null) {
            is = new InputSource(fileName);
        }
        Document doc = m_parser.parse(is);

        //---- 名前空間宣言を削除
        if (cleanNamespaceDecls(doc)) {
            //---- ファイルを出力
            String path = URIUtils.getUnescapedSystemId(fileName);
            reportWarning_MSG_FILE_MODIFIED(path);
            // The original is backed up before overwriting, and the backup serves both rollback
            // and the undo entry.
            File backup = backup(path);
            //---- 処理中のエラーを避けるため、エラーが発生すればエントリを追加しない
            try {
                //---- ファイル保存
                m_transformer.transform(new DOMSource(doc, path), new StreamResult(path));
                // The undo entry is recorded only after the write succeeds, so a failed save
                // leaves no undo record.
                addUndoFile(fileName, backup);
            } catch (TransformerException te) {
                // Restores the original file, then rethrows so that processFiles reports the
                // error.
                rollBack(backup, path);
                throw te;
            }
        }
    }

    /**
     * XMLSchema あるいは LinkBase に記述された不要な名前空間定義を削除する。<br>
     *
     * @param doc 処理対象のDOMDocument
     * @return 名前空間宣言を削除した場合、真
     */
    private boolean cleanNamespaceDecls(Document doc) throws IOException,
        SchemaCompilerException {
        
        //---- ドキュメント要素を得る
        Element rootElem = doc.getDocumentElement();

        //---- XMLSchemaの場合、対象ファイルの targetNamespace を得る
        String target = null;
        // Only a root element named schema in the XML Schema namespace sets target, and for all
        // other documents it stays null, so no declaration is protected by it.
        if ("schema".equals(rootElem.getLocalName())
            && "http://www.w3.org/2001/XMLSchema".equals(rootElem.getNamespaceURI())) {
            target = StringUtils.normalizeSpace(rootElem.getAttribute("targetNamespace"));
        }

        //---- 使用されている名前空間URIのプリフィックスを収集
        Set prefixes = new HashSet();
        // One set covers the whole document, so a prefix used anywhere keeps every declaration of
        // that prefix, even on elements that do not use it.
        collectUsedPrefixes(rootElem, prefixes);

        //---- 不要な名前空間宣言を削除
        return removeUnusedDecls(rootElem, target, prefixes);
    }

    /**
     * 引数のエレメント及び子孫エレメント・属性中で使用されている
     * 名前空間のプリフィックスを集合に追加
     *
     * @param elem 対象エレメント
     * @param prefixes 使用中のプリフィックスを格納する集合
     */
    private void collectUsedPrefixes(Element elem, Set prefixes) {
        //---- エレメント名中のプリフィックスを収集
        addPrefix(elem.getPrefix(), prefixes);

        //---- 予約されている名前空間のURIでなければ、テキスト値をQNameとして判定
        if (!reservedNamespaces.contains(elem.getNamespaceURI())) {
            //---- プリフィックスを収集
            addPrefix(getPrefixOf(elem), prefixes);
        }

        //---- エレメントが保持する属性ノードを収集
        NamedNodeMap atts = elem.getAttributes();
        Attr att;
        for (int i = atts.getLength() - 1; i >= 0; --i) {
            // For each attribute, the name prefix counts as a use. Its value is checked as a QName
            // unless the attribute is in a reserved namespace or is unprefixed on an element in a
            // reserved namespace. For example, a no-namespace attribute with value a:b on an xlink
            // element adds nothing, but on any other element it adds a.
            att = (Attr) atts.item(i);

            //---- xmlns・xmlns:*属性が対象であれば無視
            if ("http://www.w3.org/2000/xmlns/".equals(att.getNamespaceURI())) {
                // xmlns and xmlns:* attributes are the declarations themselves, so they must not
                // count as uses.
                continue;
            }

            //---- 属性名中のプリフィックスを収集
            addPrefix(att.getPrefix(), prefixes);

            //---- 予約された名前空間を指定された属性以外の場合
            if (!reservedNamespaces.contains(att.getNamespaceURI())
                //---- 予約名前空間のエレメント上の名前空間なし属性は除く
                && (!reservedNamespaces.contains(elem.getNamespaceURI()) || att.getNamespaceURI() != null)) {
                //---- プリフィックスを収集
                addPrefix(getPrefixOf(att), prefixes);
            }
        }

        //---- 子孫エレメントを再帰的に処理
        NodeList children = elem.getChildNodes();
        Node child;
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            child = children.item(i);
            // Only element children are recursed into; text content is examined through
            // getPrefixOf on its parent.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                collectUsedPrefixes((Element) child, prefixes);
            }
        }
    }

    /**
     * プリフィックスを集合に追加
     *
     * @param prefix 追加するプリンフィクス
     * @param prefixes 集合
     */
    private void addPrefix(String prefix, Set prefixes) {
        // Null prefixes, from unprefixed names or text that is not a QName, are ignored.
        if (prefix != null && !prefixes.contains(prefix)) {
            prefixes.add(prefix);
        }
    }

    /**
     * <p>
     *  引数で指定されたノードのテキスト値からプリフィックスを取得する。<br>
     *  ノードが子エレメントを持たず、テキスト値がコロンを１つだけ含む場合、
     *  コロンより前の部分をプリフィックスとして返す。
     * </p>
     *
     * @param target 判断対象のノード。この引数指定値はNullチェックされないため、
     *               Nullがわたってきた時はヌルポインタ例外が返される。
     * @return Prefix エレメント中で使用されているプリフィックス。<br>
     *         取得できなかった場合は、Null
     */
    private String getPrefixOf(Node target) {
        //---- テキスト値を取得
        String val = hasNoChildElements(target) ? XMLUtils.getString(target) : null;

        //---- 対象がコロン入り文字列であれば
        if (val != null) {
            //---- コロン位置を取得
            int colonIndex = val.indexOf(':');
            //---- コロンが存在し、２つ以上のコロンが存在しなければ
            if (colonIndex > 0 && val.indexOf(':', colonIndex + 1) < 0) {
                //---- プリンフィクスとして返す
                return val.substring(0, colonIndex).trim();
            }
        }
        //---- コロン入り文字列でなければ
        return null;
    }

    /**
     * 引数のノードに子エレメントが存在しないかを判定する
     *
     * @param target 判定対象ノード
     */
    private boolean hasNoChildElements(Node target) {
        //---- 自身の子ノードを取得
        NodeList nodes = target.getChildNodes();
        Node node;
        int len = nodes.getLength();
        for (int i = 0; i < len; i++) {
            //---- 要素が見つかれば false を返す
            node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return false;
            }
        }
        //---- 要素が見つからなければ true を返す
        return true;
    }

    /**
     * 未使用の名前空間宣言を削除
     *
     * @param elem 処理対象のエレメント
     * @param target 処理対象ファイルの targetNamespace。
     *               処理対象ファイルが XMLSchema でない場合、ヌル。
     * @param prefixes elem以下で使用中の名前空間のプリフィックスのリスト
     *                 (エレメント、属性名でチェックされる)
     * @return 名前空間宣言を削除した場合、真
     */
    private boolean removeUnusedDecls(Element elem, String target, Set prefixes) {
        //---- 戻り値フラグ
        boolean modified = false;

        //---- 自エレメントが保持する属性の処理
        Attr att;
        NamedNodeMap atts = elem.getAttributes();
        // Iterates from the end because removeAttributeNode shrinks the live NamedNodeMap, and
        // removing item i then leaves the lower, not yet visited indices unshifted.
        for (int i = atts.getLength() - 1; i >= 0; --i) {
            att = (Attr) atts.item(i);

            // xmlns・xmlns:*属性を処理
            if ("http://www.w3.org/2000/xmlns/".equals(att.getNamespaceURI())) {
                //---- プリフィックスと名前空間URIを取得
                String p = att.getLocalName();
                // A declaration is removed only if it has a prefix, its prefix is unused, and it
                // is not bound to the schema's targetNamespace. The prefix check excludes the
                // default xmlns declaration. For example, xmlns:foo="urn:a" with foo unused in a
                // non-schema file is removed.
                String nsUri = att.getValue();
                //---- 未使用の名前空間定義であるかを判定
                if (att.getPrefix() != null && !prefixes.contains(p)
                    && (target == null || !target.equals(nsUri))) {
                    elem.removeAttributeNode(att);
                    //---- 変更フラグをセット
                    modified = true;
                }
            }
        }

        //---- 子孫エレメントを再帰で処理
        NodeList children = elem.getChildNodes();
        Node child;
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // The non-short-circuit |= ensures every child is still recursed after an earlier
                // change has set modified.
                modified |= removeUnusedDecls((Element) child, target, prefixes);
            }
        }
        //---- 変更フラグを戻す
        return modified;
    }
}
