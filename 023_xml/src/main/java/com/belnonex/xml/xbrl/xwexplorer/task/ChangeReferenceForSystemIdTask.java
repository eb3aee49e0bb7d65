/*
 * Rewrites references in files that point at files whose System IDs change, or reverts that
 * rewrite when exec is false. The constructor pairs old and new paths by index into a forward and
 * a reverse map. Through m_resolver it also recursively gathers every file that references either
 * name into visitedSystemIds. process walks the three entry-type groups; for each existing local
 * file, processFileReferences checks for cancellation, optionally limits itself to the gathered
 * files, and either lets tryUndo handle the file or calls rewriteFile. rewriteFile walks the whole
 * DOM, rewrites matching locations as relative URIs, and saves with a backup only when something
 * was flagged.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * ファイルのSystem IDの変更に伴ってModel DTSへ及ぼす影響を解消するタスクを表現するクラスです。
 * <p>
 * このタスクによって、ファイルの外部参照が新しいSystem IDを指すようにします。
 * このタスクは基本的には、新しい参照を指すように参照元ファイルの参照を変更します。
 * <p>
 * 各Model定義書/インスタンスに対して、外部文書の参照を適用/取消します。
 * <p>
 * 各参照元ファイルは更新前にバックアップされることに注意してください。
 */
public class ChangeReferenceForSystemIdTask extends ChangeReferenceTaskBase {

    /*
     * Resources (error messages) used by this class.
     */
    static {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /** 編集前のModel DTSのファイルのSystem ID群を表す文字列配列の参照値。*/
    private String[] originalFiles;

    /** 編集後のModel DTSのファイルのSystem ID群を表す文字列配列の参照値。*/
    private String[] replacementFiles;

    /** 変更前から変更後へのSystem IDのマッピング。*/
    private Map systemIdMapping = new HashMap();

    /** 変更後から変更前へのSystem IDの逆マッピング。*/
    private Map reverseSystemIdMapping = new HashMap();

    /** 参照元/先のSystem IDがすべて解決できていることを表す真偽値。*/
    private boolean allReferencesResolved = false;

    /** 訪問したSystem ID群を表す文字列セットのインスタンス。*/
    private Set visitedSystemIds = new HashSet();

    /**
     * インスタンスを構築します。
     * @param model 処理対象のModelを表現するモデル
     * @param baseUri 差分ファイル用に登録されたSystem IDを構築するために利用する基準URI
     * @param resolver System IDから参照元のSystem IDを取得するためのインスタンス
     * @param exec trueの場合、適用したい場合を表す。そうでない場合は、取消したい場合を表す。
     */
    public ChangeReferenceForSystemIdTask(
        FileModel model, String baseUri, OtherSystemIdResolver resolver, boolean exec) {

        super(model, baseUri, resolver, exec);

        // 適用/取消に応じて、置換元/置換先のファイル群を設定します。
        if (isExec()) {

            // 編集前/後のModel DTSのファイルのSystem ID群を表す文字列配列の参照値を設定します。
            originalFiles = model.getAllFiles();
            // For undo the two arrays swap roles, so the mapping built below always runs from the
            // state being left to the state being restored, and the rest of the class needs no
            // separate undo branch.
            replacementFiles = model.getAllFilesNew();
        }
        else {

            // 編集後/前のModel DTSのファイルのSystem ID群を表す文字列配列の参照値を設定します。
            originalFiles = model.getAllFilesNew();
            replacementFiles = model.getAllFiles();
        }

        // The arrays are paired by index, so replacementFiles must be at least as long as
        // originalFiles. For example, an original a.xsd paired with a replacement b.xsd puts a->b
        // into systemIdMapping and b->a into reverseSystemIdMapping.
        for (int i = 0; i < originalFiles.length; ++ i) {
            // 置換元のファイルのSystem IDを表す文字列を取得します。
            String originFile = toEscapedAbsoluteURIString(originalFiles[i]);

            // 置換先のファイルのSystem IDを表す文字列を取得します。
            String replaceFile = toEscapedAbsoluteURIString(replacementFiles[i]);

            // 置換元から置換先へのマッピングを定義します。
            systemIdMapping.put(originFile, replaceFile);

            // 置換先から置換元への逆マッピングを定義します。
            reverseSystemIdMapping.put(replaceFile, originFile);

            // 再帰的に置換元/先のSystem IDの参照元を収集します。
            collectSourceFiles(originFile);
            // Both names are collected because a referencing file may point at either the old or
            // the new System ID.
            collectSourceFiles(replaceFile);
        }
    }

    /**
     * 参照の変更を行うファイルを収集します。
     * <p>
     * 指定されたSystem IDの参照元を再帰的に訪問済の集合に登録します。
     * @param systemId 参照の変更を行うファイルのSystem ID
     */
    private void collectSourceFiles(String systemId) {

        // 訪問済の場合、なにも処理をしません。
        if (visitedSystemIds.contains(systemId)) return;

        // 訪問済のSystem ID群の集合に登録します。
        visitedSystemIds.add(systemId);

        // 参照元のSystem ID群をすべて取得します。
        String[] others = m_resolver.getSourceSystemIds(systemId);

        // The visited check at the top of the method stops any System ID from being expanded
        // twice, so a cycle where A references B and B references A ends after two visits instead
        // of recursing forever.
        for (int i = 0; i < others.length; ++ i) {

            // 参照元のファイルを再帰的に収集します。
            collectSourceFiles(others[i]);
        }
    }

    /**
     * 参照元/先のSystem IDをすべて解決できていることを表す真偽値を設定します。
     * <p>
     * trueの場合、収集済のファイルのみを処理の対象にします。
     * @param allReferencesResolved 参照元/先のSystem IDをすべて解決できていることを表すtrueまたはfalse。
     */
    public synchronized void setAllReferencesResolved(boolean allReferencesResolved) {
        // When this is true, processFileReferences skips every file that the constructor did not
        // gather into visitedSystemIds.
        this.allReferencesResolved = allReferencesResolved;
    }

    /**
     * ドキュメントの参照元/先文書の参照を編集します。
     * @param instanceFiles 種別2(スキーマのimport/includeも処理する)で処理するファイルを表す文字列の配列
     * @param taxonomyFiles 種別3で処理するファイルを表す文字列の配列
     * @param userLinkbaseFiles 種別1で処理するファイルを表す文字列の配列
     * @throws IOException ファイル入出力でのエラー(読み込み/書き込み)
     * @throws SAXException ドキュメント処理でのエラー(解析/探索)
     * @throws TransformerException ドキュメント変換でのエラー
     */
    protected void process(String[] instanceFiles, String[] taxonomyFiles, String[] userLinkbaseFiles)
        throws IOException, SAXException, TransformerException {

        // 各ファイル群に対して、外部文書の参照を適用/取消します。
        if (instanceFiles.length > 0) processReferences((short)2, instanceFiles);
        // The groups run in the order type 2, type 3, type 1. The type code travels down to
        // rewriteElement, where only type 2 also rewrites schema import and include locations.
        if (taxonomyFiles.length > 0) processReferences((short)3, taxonomyFiles);
        if (userLinkbaseFiles.length > 0) processReferences((short)1, userLinkbaseFiles);
    }

    /**
     * ファイルが存在しない場合に、置換先のファイルを処理するか否かを取得します。
     * @return 置換先のファイルを処理する場合はtrue。そうでない場合はfalse
     */
    protected boolean isChangeSelf() { return false; }

    /**
     * ドキュメントの参照元/先文書の参照を処理します。
     * @param type Entry種別(1, 2, 3のいずれか)
     * @param files 処理するファイルを表す文字列の配列
     * @throws IOException ファイル入出力でのエラー(読み込み/書き込み)
     * @throws SAXException ドキュメント処理でのエラー(解析/探索)
     * @throws TransformerException ドキュメント変換でのエラー
     */
    private void processReferences(short type, String[] files)
        throws SAXException, IOException, TransformerException {

        // 各Entryに対して、外部文書の参照を適用/取消します。
        for (int i = 0; i < files.length; ++ i) {

            // ファイルを表す文字列を取得します。
            String file = files[i];
            // Non-local entries are skipped before any File is built from their System ID.
            if (!XWandExplorerUtils.isLocalFile(file)) continue;

            // 処理するファイルを表すFileを作成します。
            File backupFile = new File(URIUtils.getUnescapedSystemId(file));

            // ファイルが存在する場合は、外部参照を適用/取消します。
            if (backupFile.exists()) {
                // Checked errors are reported per file and swallowed, so one bad file does not
                // stop the loop. checkNotCanceled throws TaskCanceledException without declaring
                // it, so that exception is unchecked, is not caught here, and ends the whole run.
                try {

                    // ファイル内の外部参照を編集します。
                    processFileReferences(type, file, null);
                }
                catch (SAXException e) {

                    // ドキュメント処理でエラーが発生したことを通知します。
                    reportError(file, e);
                }
                catch (IOException e) {

                    // ファイル入出力処理でエラーが発生したことを通知します。
                    reportError(file, e);
                }
                catch (TransformerException e) {

                    // ドキュメント変換でエラーが発生したことを通知します。
                    reportError(file, e);
                }
            }
            else if (isChangeSelf()) {

                // ファイルが存在しない場合は、置換先のファイルを取得します。
                file = (String)systemIdMapping.get(file);

                // 置換先のファイルが存在する場合は、外部参照を適用/取消します。
                if (file != null && new File(URIUtils.getUnescapedSystemId(file)).exists()) {
                    // This branch runs only when isChangeSelf returns true. The file is edited at
                    // its mapped new path, and files[i] is passed as the replaced ID, so
                    // references can be resolved against the old location and errors are reported
                    // under the old name.
                    try {

                        // ファイル内の外部参照を編集します。
                        processFileReferences(type, file, files[i]);
                    }
                    catch (SAXException e) {

                        // ドキュメント処理でエラーが発生したことを通知します。
                        reportError(files[i], e);
                    }
                    catch (IOException e) {

                        // ファイル入出力処理でエラーが発生したことを通知します。
                        reportError(files[i], e);
                    }
                    catch (TransformerException e) {

                        // ドキュメント変換でエラーが発生したことを通知します。
                        reportError(files[i], e);
                    }
                }
            }
        }
    }

    /**
     * このファイルを処理します。
     * <p>
     * このファイル内に参照されている外部ファイルへの参照を適用/取消します。
     * @param type Entry種別(1, 2, 3のいずれか)
     * @param escapedSystemId 処理するファイルのSystem ID
     * @param replacedSystemId 処理するファイルが置き換える元のファイルのSystem ID(存在しない場合はnull)
     * @throws SAXException ドキュメント処理でのエラー(解析/探索)
     * @throws IOException ファイル入出力でのエラー(読み込み/書き込み)
     * @throws TransformerException ドキュメント変換でのエラー
     */
    private void processFileReferences(short type, String escapedSystemId, String replacedSystemId)
        throws SAXException, IOException, TransformerException {

        // タスクがキャンセルされていないかをチェックし、キャンセルされた場合は、例外をスローします。
        checkNotCanceled();

        // allReferencesResolvedがtrueの場合、収集済のファイルのみを対象にします。
        if (allReferencesResolved && !visitedSystemIds.contains(escapedSystemId)) return;

        // ファイルの外部文書の参照を適用/取消します。
        if (!tryUndo(escapedSystemId)) rewriteFile(type, escapedSystemId, replacedSystemId);
    }

    /**
     * ファイルの参照を編集します。
     * @param type Entry種別(1, 2, 3のいずれか)
     * @param escapedSystemId 処理するファイルのSystem ID
     * @param replacedSystemId 処理するファイルが置き換える元のファイルのSystem ID(存在しない場合はnull)
     * @throws SAXException ドキュメント処理でのエラー(解析/探索)
     * @throws IOException ファイル入出力でのエラー(読み込み/書き込み)
     * @throws TransformerException ドキュメント変換でのエラー
     */
    private void rewriteFile(short type, String escapedSystemId, String replacedSystemId)
        throws SAXException, IOException, TransformerException {

        // 処理対象のファイル(Model定義書)を解析し、ドキュメントを取得します。
        Document document = m_parser.parse(escapedSystemId);

        // 参照が置き換えられたことを検出できた場合は、
        // 変更された内容で書き込みます。
        if (rewriteReferences(type, escapedSystemId, replacedSystemId,
            escapedSystemId, replacedSystemId, document.getDocumentElement())) {

            // File類の準備をします。
            String systemId = URIUtils.getUnescapedSystemId(escapedSystemId);

            // ファイルの更新を通知します。
            reportWarning_MSG_FILE_MODIFIED(systemId);

            // ファイルのバックアップを取得します。
            File backupFile = backup(systemId);

            // The backup is registered under replacedSystemId when one was given, which is the
            // name processReferences took from its file list; otherwise it is registered under the
            // path that was actually written.
            try {

                // ドキュメント内をStreamResultクラスの指定値に書き込みます。
                m_transformer.transform(
                    new DOMSource(document, systemId),
                    new StreamResult(systemId));

                // 取消用にファイルとバックアップの対応を登録します。
                addUndoFile(
                    replacedSystemId != null ? replacedSystemId : escapedSystemId,
                    backupFile);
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
     * 要素とその子孫要素の参照を更新します。
     * @param type Entry種別(1, 2, 3のいずれか)
     * @param originalSystemId 処理するファイルのSystem ID
     * @param replacedSystemId 処理するファイルが置き換える元のファイルのSystem ID
     * @param baseUri 参照を解決する際のベースとなるURI
     * @param originalUri 置き換える元のファイルでのベースとなるURI
     * @param element 更新する外部参照を検出する際に、探索の基準とする要素
     * @return ドキュメントで参照を読み替えた場合はtrue。そうでない場合はfalse
     * @throws SAXException ドキュメントの外部文書の探索で発生したエラー
     * @throws IOException ドキュメントの外部文書の参照(読み込み)で発生したエラー
     */
    private boolean rewriteReferences(
        short type, String originalSystemId, String replacedSystemId,
        String baseUri, String originalUri, Element element)
        throws SAXException, IOException {

        // xml:base属性の値を取得します。
        String baseSystemId = element.getAttributeNS(
            "http://www.w3.org/XML/1998/namespace", "base");

        // getAttributeNS returns an empty string when xml:base is absent, so only a real xml:base
        // changes the bases. Both bases are adjusted because the same relative href is later
        // resolved against each, and the new values apply only to this element and its
        // descendants.
        if (baseSystemId.length() > 0) {

            // xml:baseの指定があった場合、それを加味してベースとなるURIを絶対化します。
            baseUri = toEscapedAbsoluteURIString(baseUri, baseSystemId);

            // 置き換える元のファイルでのベースとなるURIも同様に絶対化します。
            if (originalUri != null) originalUri = toEscapedAbsoluteURIString(originalUri, baseSystemId);
        }

        // 要素の参照を更新します。
        boolean affected = rewriteElement(type, originalSystemId, replacedSystemId, baseUri, originalUri, element);

        // 要素の子要素群を取得します。
        NodeList children = element.getChildNodes();
        int nChildren = children.getLength();

        // 子要素群に対して探索を行います。
        for (int i = 0; i < nChildren; ++ i) {

            // 子要素として、要素を表すノードを取得します。
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // The |= still visits every child after one reports a change, which a
                // short-circuiting || would not do, leaving later subtrees unrewritten.
                affected |= rewriteReferences(
                    type, originalSystemId, replacedSystemId, baseUri, originalUri, (Element)child);
            }
        }

        // 参照を更新したことを表す真偽値を返します。
        return affected;
    }

    /**
     * 要素の参照を更新します。
     * <p>
     * xlink:href、xsi:schemaLocation、および種別2の場合はスキーマのimport/includeのschemaLocationの参照先が
     * 置換対象であれば、置換先への相対パスに書き換えます。
     * @param type Entry種別(1, 2, 3のいずれか)
     * @param originalSystemId 処理するファイルのSystem ID
     * @param replacedSystemId 処理するファイルが置き換える元のファイルのSystem ID
     * @param baseUri 参照を解決する際のベースとなるURI
     * @param originalUri 置き換える元のファイルでのベースとなるURI
     * @param element 更新する外部参照を検出する際に、探索の基準とする要素
     * @return ドキュメントで参照を読み替えた場合はtrue。そうでない場合はfalse
     */
    private boolean rewriteElement(
        short type, String originalSystemId, String replacedSystemId,
        String baseUri, String originalUri, Element element) {

        boolean replaced = false;

        // 要素のxlink:href属性の値を取得します。
        Attr attr = element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href");
        // attr is kept so that the same attribute node can be overwritten with setValue below.
        String referenceUri = attr != null ? attr.getValue() : null;

        if (referenceUri != null && referenceUri.length() > 0) {

            // フラグメント識別子を分離します。
            int separator = referenceUri.indexOf('#');
            // For "a.xsd#item", base becomes "a.xsd" and relative becomes "#item", keeping the '#'
            // so the fragment can be appended unchanged after rewriting.
            String base = separator >= 0 ? referenceUri.substring(0, separator) : referenceUri;
            String relative = separator >= 0 ? referenceUri.substring(separator) : null;

            // A pure fragment such as "#id" leaves base empty and is skipped, because it points
            // inside the same document.
            if (base.length() > 0) {

                // ベースのURIと指定された相対パスでURIを解決します。
                String resolvedUri = toEscapedAbsoluteURIString(baseUri, base);
                // A hit in systemIdMapping means the href resolves to a file being renamed. The
                // reverse map separately tells whether it already resolves to a new name.
                String replacedUri = (String)systemIdMapping.get(resolvedUri);

                // 解決したURIが置換先のファイルであるか否かを調べます。
                boolean targeted = reverseSystemIdMapping.containsKey(resolvedUri);

                // 置換先が見つからなかった場合、置き換える元のファイルでのベースのURIで解決します。
                if (replacedUri == null && originalUri != null && !targeted) {

                    // When the file is edited at its new location, resolving the same relative
                    // href against the old base gives the place it used to point at. For example,
                    // ../b.xsd in a file moved from d1/x.xml to d2/x.xml is resolved from d1 and
                    // then rewritten relative to d2, so it keeps reaching the same file.
                    replacedUri = toEscapedAbsoluteURIString(originalUri, base);
                }

                // 置換後のURIがわかった場合は、それを相対パスに変換してそれを上書きします。
                if (replacedUri != null) {

                    // 変換したURIをbaseに上書きします。
                    base = toEscapedRelativeURIString(baseUri, replacedUri);

                    // フラグメント識別子がある場合は、それを連結します。
                    referenceUri = relative != null ? base + relative : base;

                    // xlink:hrefを上書きします。
                    attr.setValue(referenceUri);
                    replaced = true;
                }

                // 置換先のファイルを指していた場合も、編集したことと見なします。
                if (targeted && !replaced) replaced = true;
            }
        }

        // 要素のxsi:schemaLocation属性の値を取得します。
        attr = element.getAttributeNodeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
        referenceUri = attr != null ? attr.getValue() : null;

        // Unlike xlink:href, schemaLocation pairs are resolved against the file's own System ID,
        // with no xml:base adjustment.
        if (referenceUri != null && referenceUri.length() > 0) {

            // schemaLocation属性の値は、名前空間URIとファイルの位置の組が空白区切りで並んでいるので、
            // これを分割します。
            boolean forceUpdate = false;
            String[] tokens = StringUtils.split(referenceUri);
            // The tokens are read as namespace and location pairs, so index i*2+1 is always a
            // location, and a trailing odd token is left untouched. For "ns1 a.xsd ns2 b.xsd", i
            // runs over 0 and 1 and reads tokens 1 and 3.
            for (int i = 0; i < tokens.length / 2; ++ i) {

                // ファイルの位置のみを処理します。
                String base = tokens[i * 2 + 1];

                // ファイルのSystem IDと指定された相対パスでURIを解決します。
                String resolvedUri = toEscapedAbsoluteURIString(originalSystemId, base);
                String replacedUri = (String)systemIdMapping.get(resolvedUri);

                // 解決したURIが置換先のファイルであるか否かを調べます。
                boolean targeted = reverseSystemIdMapping.containsKey(resolvedUri);

                // 置換先が見つからなかった場合、置き換える元のファイルのSystem IDで解決します。
                if (replacedUri == null && replacedSystemId != null && !reverseSystemIdMapping.containsKey(resolvedUri)) {

                    // This is the same fallback as for xlink:href, but it uses the old System ID
                    // of the file rather than an xml:base-adjusted URI.
                    replacedUri = toEscapedAbsoluteURIString(replacedSystemId, base);
                }

                // 置換後のURIがわかった場合は、それを相対パスに変換してそれを上書きします。
                if (replacedUri != null) {

                    // 変換したURIをtokens[i * 2 + 1]に上書きします。
                    tokens[i * 2 + 1] = toEscapedRelativeURIString(originalSystemId, replacedUri);
                    // forceUpdate gathers changes across all pairs so the attribute is rebuilt
                    // only once, with single spaces between tokens.
                    forceUpdate = true;
                }

                // 置換先のファイルを指していた場合も、編集したことと見なします。
                if (targeted && !replaced) replaced = true;
            }

            if (forceUpdate) {

                // xsi:schemaLocationを上書きします。
                attr.setValue(StringUtils.join(tokens, " "));
                replaced = true;
            }
        }

        // Only type 2 files also have schema import and include locations rewritten. Elements are
        // matched by local name together with the XML Schema namespace check.
        if (type == 2) {

            // スキーマのimport, includeの要素のschemaLocation属性の値を取得します。
            String namespaceURI = element.getNamespaceURI();
            String localName = element.getLocalName();
            if (("import".equals(localName)
                || "include".equals(localName))
                && XBRLStringManager.isXmlSchemaNsURI(namespaceURI)) {

                attr = element.getAttributeNodeNS("", "schemaLocation");
                // The namespace-aware lookup with an empty namespace comes first, and the
                // plain-name lookup is used when it returns null.
                if (attr == null) attr = element.getAttributeNode("schemaLocation");
                referenceUri = attr != null ? attr.getValue() : null;

                if (referenceUri != null && referenceUri.length() > 0) {

                    // ファイルのSystem IDと指定された相対パスでURIを解決します。
                    String resolvedUri = toEscapedAbsoluteURIString(originalSystemId, referenceUri);
                    // This location is resolved against the file's own System ID, in the same way
                    // as the schemaLocation pairs above.
                    String replacedUri = (String)systemIdMapping.get(resolvedUri);

                    // 解決したURIが置換先のファイルであるか否かを調べます。
                    boolean targeted = reverseSystemIdMapping.containsKey(resolvedUri);

                    // 置換先が見つからなかった場合、置き換える元のファイルのSystem IDで解決します。
                    if (replacedUri == null && replacedSystemId != null && !reverseSystemIdMapping.containsKey(resolvedUri)) {

                        // This is the fallback through the old System ID, used when the file is
                        // edited at its new location and the target is not already a new name.
                        replacedUri = toEscapedAbsoluteURIString(replacedSystemId, referenceUri);
                    }

                    // 置換後のURIがわかった場合は、それを相対パスに変換してそれを上書きします。
                    if (replacedUri != null) {

                        // schemaLocationを上書きします。
                        attr.setValue(toEscapedRelativeURIString(originalSystemId, replacedUri));
                        replaced = true;
                    }

                    // 置換先のファイルを指していた場合も、編集したことと見なします。
                    if (targeted && !replaced) replaced = true;
                }
            }
        }

        // 参照を置換したことを表す真偽値を返します。
        return replaced;
    }

    /**
     * 処理がキャンセルされている場合、例外をスローします。
     */
    private void checkNotCanceled() {

        // 処理がキャンセルされた場合、タスクを中断して例外をスローします。
        if (isCanceled()) throw new TaskCanceledException();
    }
}
