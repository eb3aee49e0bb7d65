/*
 * Rewrites references to changed target namespaces in a set of XML Schema files and in the
 * documents that point at them. The constructor turns the model's files into escaped absolute URIs
 * and builds a map from old namespace to new; on undo the map runs the other way. process first
 * collects target documents into two maps keyed by system ID. It starts from the schemas and
 * follows the documents the resolver reports as importing them. Unless all references are flagged
 * as resolved, it also scans every schema, linkbase and instance for a location that resolves to
 * one of the schemas. changeReference then rewrites the mapped namespace values in each collected
 * DOM and writes back changed files, or restores the undo file when one exists.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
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
import org.xml.sax.SAXException;

/**
 * ターゲット名前空間の変更に伴う参照変更タスク。
 */
public class ChangeReferenceForTargetNamespaceTask
        extends ChangeReferenceTaskBase {

    /** XML Schema ファイルのシステム識別子の配列 */
    private String[] m_xsSysIds;

    /** XML Schema ファイルのシステム識別子の Set */
    private Set m_xsSysIdSet = new HashSet();

    /** 変更前ターゲット名前空間から変更後ターゲット名前空間へのマッピング */
    private Map m_namespaceMap = new HashMap();

    /** 全参照整合性保証済フラグ */
    private boolean m_allRefResolved = false;

    /** 重複ターゲット名前空間 */
    private String m_dupNamespace = null;

    /** ターゲットの各システム識別子からの文書へのマッピング */
    private Map m_tgtSysIdToDocMap = new LinkedHashMap();

    /** ターゲットの各システム識別子からの文書種別へのマッピング */
    private Map m_tgtSysIdToDocTypeMap = new HashMap();

    static {
        // カレントのメッセージ・リソースを追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 内部状態を初期化します。
     *
     * @param model ファイルモデル
     * @param backupPath バックアップパス,
     * null の場合はバックアップなし
     * @param resolver 他システム識別子解析器
     * @param undo この実行でアンドゥするかどうかを表すフラグ
     */
    public ChangeReferenceForTargetNamespaceTask(
            XMLSchemaEditModel model, String backupPath,
            OtherSystemIdResolver resolver, boolean undo) {
        super(model, backupPath, resolver, undo);

        String[] sysIds = model.getFiles();
        String[] ns1;
        String[] ns2;

        // In undo mode the old and new arrays swap places, so the same map turns new values back
        // into old ones.
        if (isExec()) {
            ns1 = model.getTargetNamespaces();
            ns2 = model.getTargetNamespacesNew();
        } else {
            ns1 = model.getTargetNamespacesNew();
            ns2 = model.getTargetNamespaces();
        }

        int length = sysIds.length;
        int length2;

        for (int i = 0; i < length; i++) {
            // The escaped absolute form lets lookups in m_xsSysIdSet match the URIs that later
            // scans compute with the same cache; the array elements are replaced in place.
            sysIds[i] = toEscapedAbsoluteURIString(sysIds[i]);

            m_xsSysIdSet.add(sysIds[i]);
        }

        // Pairs past the shorter array are ignored; with 3 old and 2 new namespaces, only the
        // first two are mapped.
        length2 = Math.min(ns1.length, ns2.length);

        for (int i = 0; i < length2; i++) {
            // put returns the earlier value when the same old namespace appears twice. The last
            // such namespace is kept so that process refuses to run before any file is touched.
            if (m_namespaceMap.put(ns1[i], ns2[i]) != null) {
                m_dupNamespace = ns1[i]; // 重複ターゲット名前空間
            }
        }

        m_xsSysIds = sysIds;
    }

    /**
     * 全参照整合性保証済フラグを設定します。
     *
     * @param allRefResolved 全参照整合性保証済フラグ
     */
    public void setAllReferencesResolved(boolean allRefResolved) {
        // When true, process skips the scan of every schema, linkbase and instance. Only the
        // schemas and their reported importers are then collected.
        m_allRefResolved = allRefResolved;
    }

    /**
     * XML Schema ファイル、およびそれを参照するスキーマ文書、
     * リンクベース、XBRL インスタンス中のターゲット名前空間に
     * 対する参照を差し替えます。
     *
     * @param schemaSysIds XML Schema ファイルの文字列形式の
     * システム識別子の配列
     * @param linkbaseSysIds リンクベースの文字列形式のシステム識別子の配列
     * @param instanceSysIds XBRL インスタンスの文字列形式のシステム識別子の配列
     *
     * @throws IOException ファイルの入出力に失敗した場合
     * @throws SAXException ファイルの XML 構文解析に失敗した場合
     * @throws TransformerException ファイルの書き出しに失敗した場合
     */
    protected void process(
            String[] schemaSysIds, String[] linkbaseSysIds,
            String[] instanceSysIds)
            throws IOException, SAXException, TransformerException {
        // A duplicate old namespace would make the mapping ambiguous, so the run stops here,
        // before any parsing or writing.
        if (m_dupNamespace != null) {
            throw new SAXException(
                    "同じ名前空間名があります: " + m_dupNamespace);
        }

        // 対象スキーマ文書および
        // その文書をインポートしているスキーマ文書を調べる
        checkReference();

        if (!m_allRefResolved) {
            // ターゲット名前空間を含む
            // XML スキーマ文書を外部参照するスキーマ文書を調べる
            if (schemaSysIds.length > 0) {
                // The numeric codes match getDocumentType: 2 for a schema, 3 for a linkbase, 1 for
                // an instance. Only code 2 enables the import/include checks.
                checkReference((short) 2, schemaSysIds);
            }

            // ターゲット名前空間を含む
            // XML スキーマ文書を外部参照するリンクベース・ファイルを調べる
            if (linkbaseSysIds.length > 0) {
                checkReference((short) 3, linkbaseSysIds);
            }

            // ターゲット名前空間を含む
            // XML スキーマ文書を外部参照するインスタンス文書を調べる
            if (instanceSysIds.length > 0) {
                checkReference((short) 1, instanceSysIds);
            }
        }

        // 整合性が保たれていない箇所の変更
        changeReference();
    }

    /**
     * One visited set is shared by all starting schemas, so a document reachable from several of
     * them is handled once.
     */
    private void checkReference()
            throws SAXException, IOException {
        Set sysIdSet = new HashSet();

        int length = m_xsSysIds.length;

        for (int i = 0; i < length; i++) {
            // ターゲット名前空間を含む文書に関連するスキーマを調べる
            checkReference(m_xsSysIds[i], sysIdSet);
        }
    }

    private void checkReference(String sysId, Set sysIdSet)
            throws SAXException, IOException {
        // 現在の取り消し状態をチェック
        checkCancel();

        // The visited check ends recursion when imports form a cycle.
        if (sysIdSet.contains(sysId)) {
            return;
        }

        sysIdSet.add(sysId);

        // A remote or missing file is marked visited but is never parsed, and its importers are
        // not followed because this returns before the resolver is asked.
        if (!XWandExplorerUtils.isLocalFile(sysId)
                || !new File(URIUtils.getUnescapedSystemId(sysId)).exists()) {
            return;
        }

        // A document collected earlier is not parsed again, but its importers are still traversed
        // below.
        if (!m_tgtSysIdToDocMap.containsKey(sysId)) {
            try {
                // ターゲットとする文書を解析
                Document doc = m_parser.parse(sysId);

                short docType = getDocumentType(sysId);

                // The document and its type are stored only if parsing succeeded. A parse failure
                // is reported, and traversal still goes on to the importers.
                m_tgtSysIdToDocMap.put(sysId, doc);
                m_tgtSysIdToDocTypeMap.put(
                    sysId, new Short(docType));
            } catch (SAXException e) {
                // ターゲット文書を解析できなかった場合
                // エラーを報告するだけ
                reportError(sysId, e);
            } catch (IOException e) {
                // ターゲット文書を解析できなかった場合
                // エラーを報告するだけ
                reportError(sysId, e);
            }
        }

        // このスキーマをインポートしているスキーマを調べて処理
        String[] importerSysIds = m_resolver.getSourceSystemIds(sysId);

        int length = importerSysIds.length;
        String importerSysId;

        for (int i = 0; i < length; i++) {
            importerSysId = importerSysIds[i];

            // 参照をする文書に関連するスキーマを調べる
            checkReference(importerSysId, sysIdSet);
        }
    }

    /**
     * The resolver is asked for schema, then linkbase, then instance. An unknown document falls
     * back to 2, so import and include elements in it are still examined.
     */
    private short getDocumentType(String sysId) {
        if (m_resolver.getXMLSchema(sysId) != null) {
            // スキーマ
            return 2;
        } else if (m_resolver.getLinkbase(sysId) != null) {
            // リンクベース
            return 3;
        } else if (m_resolver.getInstance(sysId) != null) {
            // インスタンス
            return 1;
        } else {
            // スキーマ扱い
            return 2;
        }
    }

    /**
     * Errors from each file are reported rather than thrown, so one unreadable file does not stop
     * the scan of the rest.
     */
    private void checkReference(short docType, String[] sysIds)
            throws SAXException, IOException{
        int length = sysIds.length;
        String sysId;

        for (int i = 0; i < length; i++) {
            sysId = sysIds[i];

            if (!XWandExplorerUtils.isLocalFile(sysId)
                    || !new File(
                            URIUtils.getUnescapedSystemId(sysId)).exists()) {
                continue;
            }

            try {
                checkReference(docType, sysId);
            } catch (SAXException e) {
                reportError(sysId, e);
            } catch (IOException e) {
                reportError(sysId, e);
            }
        }
    }

    /**
     * Files already collected are skipped. A parse failure here goes to the caller, which reports
     * it.
     */
    private void checkReference(short docType, String sysId)
            throws SAXException, IOException {
        // 現在の取り消し状態をチェック
        checkCancel();

        if (m_tgtSysIdToDocMap.containsKey(sysId)) {
            return;
        }

        Document doc = m_parser.parse(sysId);

        // One of the task's own schema files becomes a target even when it holds no matching
        // reference, so its targetNamespace can be rewritten.
        if (m_xsSysIdSet.contains(sysId)
                && !m_tgtSysIdToDocMap.containsKey(sysId)) {
            m_tgtSysIdToDocMap.put(sysId, doc);
            m_tgtSysIdToDocTypeMap.put(
                    sysId, new Short(docType));
        }

        // ドキュメント・エレメントを再帰的にたどって、
        // 修正するべき参照値を含むエレメントが見つかった時点で打ち切る
        checkReference(docType, sysId, sysId, doc.getDocumentElement());
    }

    /**
     * Depth-first walk that stops at the first element whose attribute points at a task schema.
     * targetSysId stays the document's ID and is the map key. sysId is the current base, which
     * xml:base can change.
     */
    private boolean checkReference(short docType, String targetSysId,
            String sysId, Element elm) {
        String baseEsc = elm.getAttributeNS(
                "http://www.w3.org/XML/1998/namespace", "base");

        if (baseEsc.length() > 0) {
            // Because sysId is a parameter, the base resolved from xml:base reaches only this
            // element and its descendants. Sibling subtrees keep the inherited base.
            sysId = toEscapedAbsoluteURIString(sysId, baseEsc);
        }

        // 属性値の参照をチェック
        if (checkAttributeValue(docType, targetSysId, sysId, elm)) {
            return true;
        }

        NodeList childList = elm.getChildNodes();
        int length = childList.getLength();
        Node node;

        for (int i = 0; i < length; i++) {
            node = childList.item(i);

            if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && checkReference(
                            docType, targetSysId, sysId, (Element) node)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks xlink:href, then xsi:schemaLocation, then (in schemas only) import/include
     * schemaLocation. It returns true only when this call records the document as a new target.
     */
    private boolean checkAttributeValue(short docType, String targetSysId,
            String sysId, Element elm) {
        // xlink:href 属性を取得
        Attr attr = elm.getAttributeNodeNS(
                "http://www.w3.org/1999/xlink", "href");
        String value = (attr != null) ? attr.getValue() : null;
        int sharpIidx;
        String relSysId;

        // The fragment is dropped before comparison: "a.xsd#item" becomes "a.xsd", and a bare
        // "#item" becomes empty and is skipped.
        if ((value != null) && !(value.length() == 0)) {
            // URI フラグメントを除去
            sharpIidx = value.indexOf('#');

            if (sharpIidx >= 0) {
                value = value.substring(0, sharpIidx);
            }

            if (!(value.length() == 0)) {
                relSysId = value;

                // 絶対 URI に変換
                value = toEscapedAbsoluteURIString(sysId, relSysId);

                // スキーマ文書へのリンクであるかを判断
                if (m_xsSysIdSet.contains(value)) {
                    // If the document is already a target, the match does not return true, so the
                    // remaining checks and the walk continue.
                    if (!m_tgtSysIdToDocMap.containsKey(targetSysId)) {
                        m_tgtSysIdToDocMap.put(targetSysId, elm.getOwnerDocument());
                        m_tgtSysIdToDocTypeMap.put(targetSysId, new Short(docType));
                        return true;
                    }
                }
            }
        }

        // xsi:schemaLocation 属性を取得
        attr =
            elm.getAttributeNodeNS(
                "http://www.w3.org/2001/XMLSchema-instance",
                "schemaLocation");
        value = (attr != null) ? attr.getValue() : null;

        if ((value != null) && !(value.length() == 0)) {
            String[] tokens = StringUtils.split(value);

            // Tokens alternate namespace and location, so only odd indexes are locations. For "ns1
            // a.xsd ns2 b.xsd" indexes 1 and 3 are checked. A trailing unpaired token is dropped
            // by the integer division.
            for (int i = 0; i < (tokens.length / 2); i++) {
                value = tokens[2 * i + 1];

                // 絶対 URI に変換
                value = toEscapedAbsoluteURIString(targetSysId, value);

                if (m_xsSysIdSet.contains(value)) {
                    if (!m_tgtSysIdToDocMap.containsKey(targetSysId)) {
                        m_tgtSysIdToDocMap.put(targetSysId, elm.getOwnerDocument());
                        m_tgtSysIdToDocTypeMap.put(targetSysId, new Short(docType));
                        return true;
                    }
                }
            }
        }

        if (docType == 2) {
            String nsURI = elm.getNamespaceURI();
            String localName = elm.getLocalName();

            // The unqualified attribute is tried first, then lookup by qualified name, which
            // covers DOMs built without namespace awareness.
            if (("import".equals(localName)
                    || "include".equals(localName))
                    && XBRLStringManager.isXmlSchemaNsURI(nsURI)) {
                // 属性値を取得
                attr = elm.getAttributeNodeNS("", "schemaLocation");

                if (attr == null) {
                    attr = elm.getAttributeNode("schemaLocation");
                }

                value = (attr != null) ? attr.getValue() : null;

                if ((value != null) && !(value.length() == 0)) {
                    // 絶対 URI に変換
                    value = toEscapedAbsoluteURIString(targetSysId, value);

                    if (m_xsSysIdSet.contains(value)) {
                        if (!m_tgtSysIdToDocMap.containsKey(targetSysId)) {
                            m_tgtSysIdToDocMap.put(
                                    targetSysId, elm.getOwnerDocument());
                            m_tgtSysIdToDocTypeMap.put(
                                    targetSysId, new Short(docType));
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Iteration follows the LinkedHashMap's insertion order, which is the order of discovery. When
     * tryUndo restores a backup, the file is not rewritten. Otherwise the namespace map is
     * applied; in undo mode that map is reversed.
     */
    private void changeReference()
            throws SAXException, IOException, TransformerException {
        String sysId;

        // すべてのターゲット文書を処理
        for (Iterator itr = m_tgtSysIdToDocMap.keySet().iterator();
                itr.hasNext();) {
            sysId = (String) itr.next();

            if (!tryUndo(sysId)) {
                // 文書中の名前空間を処理
                changeReference(sysId);
            }
        }
    }

    private void changeReference(String sysId)
            throws IOException, TransformerException {
        // ドキュメント・エントリを取り出す
        Document doc = (Document) m_tgtSysIdToDocMap.get(sysId);
        // Every put into the document map is paired with a put into the type map, so this unboxing
        // finds a value for every key.
        boolean modified = changeReference(
                ((Short) m_tgtSysIdToDocTypeMap.get(
                        sysId)).shortValue(), sysId, doc.getDocumentElement());

        // 変更があればファイル保存
        if (modified) {
            // ファイル・パス文字列を取得
            String filePath = URIUtils.getUnescapedSystemId(sysId);

            // ファイルを変更することを警告
            reportWarning_MSG_FILE_MODIFIED(filePath);

            // バックアップ
            File backup = backup(filePath);

            try {
                // 書き戻し
                m_transformer.transform(new DOMSource(doc, filePath),
                        new StreamResult(filePath));

                // アンドゥ用に保存
                addUndoFile(sysId, backup);
            } catch (TransformerException e) {
                // On a write failure the backup is moved back over the file before the exception
                // continues to the caller.
                rollBack(backup, filePath);
                throw e;
            }
        }
    }

    /**
     * エレメントとその子孫の名前空間参照を変更します。
     */
    private boolean changeReference(
            short docType, String sysId, Element elm) {
        // Unlike the check walk, this visits every descendant. The |= keeps the overall result
        // true once any element changed.
        boolean modified = changeAttributeValue(docType, sysId, elm);

        NodeList childList = elm.getChildNodes();
        int length = childList.getLength();
        Node node;

        for (int i = 0; i < length; i++) {
            node = childList.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                modified |= changeReference(
                        docType, sysId, (Element) node);
            }
        }

        return modified;
    }

    private boolean changeAttributeValue(
            short docType, String sysId, Element elm) {
        Attr attr;
        String value;
        boolean modified = false;

        NamedNodeMap attrMap = elm.getAttributes();
        int attrCnt = attrMap.getLength();

        for (int i = 0; i < attrCnt; i++) {
            attr = (Attr) attrMap.item(i);

            if (XBRLStringManager.isXmlnsNsURI(attr.getNamespaceURI())
                    || "xmlns".equals(attr.getName())) {
                value = attr.getValue();

                if ((value != null) && m_namespaceMap.containsKey(value)) {
                    attr.setValue((String) m_namespaceMap.get(value));

                    // 変更された
                    modified = true;
                }
            }
        }

        // 対象スキーマ文書のターゲット名前空間
        if (m_xsSysIdSet.contains(sysId)) {
            attr = elm.getAttributeNodeNS("", "targetNamespace");

            if (attr == null) {
                attr = elm.getAttributeNode("targetNamespace");
            }

            value = (attr != null) ? attr.getValue() : null;

            if ((value != null) && m_namespaceMap.containsKey(value)) {
                attr.setValue((String) m_namespaceMap.get(value));

                // 変更された
                modified = true;
            }
        }

        // xsi:schemaLocation 属性を取得
        attr =
            elm.getAttributeNodeNS(
                "http://www.w3.org/2001/XMLSchema-instance",
                "schemaLocation");
        value = (attr != null) ? attr.getValue() : null;

        if ((value != null) && !(value.length() == 0)) {
            boolean change = false;
            String[] tokens = StringUtils.split(value);
            String targetNamespace;

            for (int i = 0; i < (tokens.length / 2); i++) {
                targetNamespace = tokens[2 * i];

                if (m_namespaceMap.containsKey(targetNamespace)) {
                    tokens[2 * i] = (String) m_namespaceMap.get(targetNamespace);

                    // 変更された
                    change = true;
                }
            }

            if (change) {
                // The string is rebuilt with single spaces only when a token changed, so the
                // original whitespace survives otherwise.
                attr.setValue(StringUtils.join(tokens, " "));

                // 変更された
                modified = true;
            }
        }

        // In schema documents the namespace attribute of import and include is rewritten, keeping
        // it equal to the referenced schema's new targetNamespace.
        if (docType == 2) {
            String nsURI = elm.getNamespaceURI();
            String localName = elm.getLocalName();

            if (("import".equals(localName)
                        || "include".equals(localName))
                    && XBRLStringManager.isXmlSchemaNsURI(nsURI)) {
                // 属性値を取得
                attr = elm.getAttributeNodeNS("", "namespace");

                if (attr == null) {
                    attr = elm.getAttributeNode("namespace");
                }

                value = (attr != null) ? attr.getValue() : null;

                if ((value != null) && m_namespaceMap.containsKey(value)) {
                    attr.setValue((String) m_namespaceMap.get(value));

                    // 変更された
                    modified = true;
                }
            }
        }

        return modified;
    }

    /**
     * 現在の取り消し状態をチェックし、取り消されている場合は
     * {@link TaskCanceledException} を生成します。
     */
    private void checkCancel() {
        // checkCancel declares no checked exception, so TaskCanceledException is unchecked and
        // unwinds through the recursive walks.
        if (isCanceled()) {
            throw new TaskCanceledException();
        }
    }
}
