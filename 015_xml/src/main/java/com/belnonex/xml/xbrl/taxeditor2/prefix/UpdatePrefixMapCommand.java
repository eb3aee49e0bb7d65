/*
 * Applies a set of namespace-URI-to-prefix changes to an XBRL document as an undoable command and
 * mirrors the result in a PrefixMapModel. The constructor records each URI's current prefix from
 * the document, and undo replays those recorded prefixes through the same applyPrefixes path that
 * execute uses. applyPrefixes removes the mapping where the new prefix is null, writes only
 * prefixes that differ, skips the XML namespace, and on the schema path also updates the owner
 * taxonomy set when the URI is the schema's target namespace. Both execute and undo report
 * PREFIX_MAP_UPDATED and wrap any RuntimeException in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.xml.XMLConstants;

/**
 * xbrl要素prefixを変更するコマンド
 * <br>
 *
 */
public class UpdatePrefixMapCommand implements Command{

    /**
     * ドキュメント
     */
    protected XBRLDocument m_xbrlDoc;

    /**
     * コマンドソース
     */
    protected Object source;

    /**
     * ビューモデル
     */
    protected PrefixMapModel model = new PrefixMapModel();

    /**
     * 名前空間URI
     */
    protected String[] uris;

    /**
     * 接頭辞
     */
    protected String[] prefixes;

    /**
     * 元の接頭辞
     */
    protected String[] orgPrefixes;

    /**
     * Passed unchanged to XWandUtils.updatePrefix; it is null when the four-argument constructor
     * is used.
     */
    private TaxonomyEditability editability;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     *
     * @param source コマンドソース
     * @param namespaceURIs
     * @param prefixes
     */
    public UpdatePrefixMapCommand(
        Object source,
        XBRLDocument xbrlDoc,
        String[] namespaceURIs,
        String[] prefixes
        ) {
        // Delegates with a null editability.
        this(source, xbrlDoc, namespaceURIs, prefixes, null);
    }

    /**
     * コンストラクタ.
     *
     * @param source コマンドソース
     * @param xbrlDoc
     * @param namespaceURIs
     * @param prefixes
     * @param editability
     */
    public UpdatePrefixMapCommand(
        Object source,
        XBRLDocument xbrlDoc,
        String[] namespaceURIs,
        String[] prefixes,
        TaxonomyEditability editability
        ) {
        m_xbrlDoc = xbrlDoc;
        uris = namespaceURIs;
        this.prefixes = prefixes;
        this.editability = editability;

        this.model.setPrefixMaps(uris, prefixes);
        this.model.setDocument(m_xbrlDoc);

        this.source = source;
        // The prefixes in effect now are what undo restores, so the command must be built before
        // the document changes; where getNamespacePrefix returns null for a URI, undo removes that
        // mapping.
        this.orgPrefixes = new String[uris.length];
        for (int ii = 0, count = uris.length; ii < count; ii ++) {
            this.orgPrefixes[ii] = m_xbrlDoc.getNamespacePrefix(uris[ii]);
        }
    }

    /**
     * モデルを取得する.
     *
     * @return model
     */
    public Model getModel() {
        return model;
    }

    /**
     * コマンドソースを取得する.
     *
     * @return source
     */
    public Object getSource() {
        return source;
    }

    /**
     * コマンドを実行する.
     *
     * @throws CommandExecutionException コマンド実行時に例外が発生した場合に通知される
     */
    public void execute() throws CommandExecutionException{
        try {
            // The document is changed before the model, so the model shows the new prefixes only
            // after applyPrefixes returns; an exception partway through leaves the URIs handled
            // before it already changed in the document.
            applyPrefixes(m_xbrlDoc, uris, prefixes);
            model.setPrefixMaps(uris, prefixes);
        }
        catch(RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * コマンドの説明を取得する.
     *
     * @return description
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.updatePrefixes");
    }

    /**
     * コマンド実行時に発生させるイベントのタイプを取得する.
     *
     * @return <code>ModelEventType</code> オブジェクト
     */
    public ModelEventType getExecuteEventType() {
        return PrefixMapModel.PREFIX_MAP_UPDATED;
    }

    /**
     * undo時に発生させるイベントのタイプを取得する.
     *
     * @return <code>ModelEventType</code> オブジェクト
     */
    public ModelEventType getUndoEventType() {
        return PrefixMapModel.PREFIX_MAP_UPDATED;
    }

    /**
     * undo処理を実行する.
     *
     * @throws CommandExecutionException undo実行時に例外が発生した場合に通知される
     */
    public void undo() throws CommandExecutionException{
        try{
            // Restores the prefixes recorded by the constructor through the same rules as execute,
            // so recorded nulls become removals.
            applyPrefixes(m_xbrlDoc, uris, orgPrefixes);
            model.setPrefixMaps(uris, orgPrefixes);
        }catch(RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**
     * ドキュメントに接頭辞を反映する.
     *
     * @param xbrlDoc
     * @param namespaceURIs
     * @param prefixes
     */
    private void applyPrefixes(XBRLDocument xbrlDoc, String[] namespaceURIs, String[] prefixes) {
        // ドキュメントがスキーマの場合
        XMLSchema xmlSchema = null;
        // Document type code 2 selects the cast to XMLSchema; for any other code xmlSchema stays
        // null, which turns off the taxonomy-set update below.
        if (xbrlDoc.getDocumentType() == 2) {
            xmlSchema = (XMLSchema)xbrlDoc;
        }

        for (int ii = 0, count = namespaceURIs.length; ii < count; ii ++) {
            String namespaceURI = namespaceURIs[ii];

            // 名前空間："http://www.w3.org/XML/1998/namespace"の接頭辞の置換を無視する
            if(XMLConstants.XML_NS_URI.equals(namespaceURI)) {
                continue;
            }

            // prefixes is indexed by URI position, so it must be at least as long as
            // namespaceURIs.
            String prefix = prefixes[ii];
            if (prefix == null) {
                // A null prefix removes the URI's mapping instead of writing a value.
                xbrlDoc.removeNamespacePrefix(namespaceURI);
            }
            else if (! XWandUtils.s_equals(prefix, xbrlDoc.getNamespacePrefix(namespaceURI))) {
                // The s_equals check skips prefixes that already match, so a URI already mapped to
                // "ifrs" and asked for "ifrs" is left alone.
                xbrlDoc.putNamespacePrefix(namespaceURI, prefix);
                // ドキュメントが自分自身のスキーマの場合
                if ((xmlSchema != null) &&
                    XWandUtils.s_equals(xmlSchema.getTargetNamespace(), namespaceURI)) {
                    // The change is passed to the owner taxonomy set only when the URI is the
                    // schema's own target namespace, using the editability given to the
                    // constructor.
                    XWandUtils.updatePrefix(
                        xmlSchema.getOwnerTaxonomySet(), namespaceURI, prefix, editability);
                }
            }
        }

    }

}
