/*
 * Splits prefixed QName strings into a namespace URI and a local name, and uses that split to find
 * element declarations in a taxonomy set. parseQName and parseQNameObject apply the same splitting
 * rules and differ only in returning a two-slot array or a QName. getSearchElementDecl builds on
 * parseQName, choosing the schema by namespace URI and the declaration by local name.
 * createNamespacePrefixMap copies prefix bindings from a namespace declaration provider into an
 * expression prefix map. All methods are static and keep no state.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor.util;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.Iterator;

/**
 * Rendering Linkbaseのユーティリティクラスです。
 * 
 */
public class RenderingLinkUtility {

    /** XBRLDT名前空間名 */
    private static final String XBRLDT_NSURI = "http://xbrl.org/2005/xbrldt"; //$NON-NLS-1$

    /**
     * QName文字列を名前空間URIとNCNameに分割します。
     * 
     * @param qname
     *            QName文字列
     * @param doc
     *            ドキュメント
     * @return 解析された結果。 0番目に名前空間URI、1番目にNCNameが格納された文字列配列
     */
    public static String[] parseQName(String qname, XBRLDocument doc) {
        String[] strarray = new String[2];
        String prefix = ""; //$NON-NLS-1$
        String ncname = ""; //$NON-NLS-1$
        String nsuri = ""; //$NON-NLS-1$
        // prefixを分離
        int delimpos = qname.indexOf(':');
        // Only the first colon counts, and a colon at either end returns null. An empty string
        // also returns null, since indexOf gives -1 and length()-1 is -1. A null qname throws
        // NullPointerException at indexOf.
        if (delimpos == 0 || delimpos == qname.length() - 1) {
            return null;
        }
        // With no colon, the whole string is the local name and the empty prefix is looked up.
        if (delimpos < 0) {
            prefix = ""; //$NON-NLS-1$
            ncname = qname;
        } else {
            // For "a:b:c" the prefix is "a" and the local name is "b:c".
            prefix = qname.substring(0, delimpos);
            ncname = qname.substring(delimpos + 1);
        }
        // prefix→名前空間URI
        nsuri = XWandUtils.getNamespaceURI(doc, prefix);

        // For example, "xbrli:item" yields the URI bound to xbrli in doc and then "item"; callers
        // check slot 0 for null.
        strarray[0] = nsuri;
        strarray[1] = ncname;
        return strarray;
    }

    /**
     * QName文字列を名前空間URIとNCNameに分割します。
     * 
     * @param qname
     *            QName文字列
     * @param doc
     *            ドキュメント
     * @return 解析されたQNameオブジェクト
     */
    public static QName parseQNameObject(String qname, XBRLDocument doc) {
        String prefix = ""; //$NON-NLS-1$
        String ncname = ""; //$NON-NLS-1$
        String nsuri = ""; //$NON-NLS-1$
        // prefixを分離
        int delimpos = qname.indexOf(':');
        // The rejection rules are the same as in parseQName, including null for an empty string.
        if (delimpos == 0 || delimpos == qname.length() - 1) {
            return null;
        }
        if (delimpos < 0) {
            prefix = ""; //$NON-NLS-1$
            ncname = qname;
        } else {
            prefix = qname.substring(0, delimpos);
            ncname = qname.substring(delimpos + 1);
        }
        // prefix→名前空間URI
        nsuri = XWandUtils.getNamespaceURI(doc, prefix);

        return new QName(nsuri, ncname);
    }

    /**
     * 要素探索用の要素宣言情報を取得します。
     * 
     * @param qname
     *            QName文字列
     * @param doc
     *            ドキュメント
     * @param taxDoc
     *            タクソノミセット
     * @return 要素宣言
     */
    public static ElementDecl getSearchElementDecl(String qname,
            XBRLDocument doc, TaxonomySet taxDoc) {
        // スキーマ内の要素の完全QNameからスキーマの識別子を判定
        String[] parsedQName = parseQName(qname, doc);
        // This covers both a malformed QName and a prefix with no namespace URI.
        if (parsedQName == null || parsedQName[0] == null) {
            return null;
        }
        String nsuri = parsedQName[0];
        XMLSchema schema = taxDoc.getXMLSchema(nsuri);
        if (schema == null) {
            return null;
        }
        // The declaration is looked up by local name only, within the schema chosen by namespace.
        return schema.getElementDeclByName(parsedQName[1]);
    }

    /**
     * 名前空間マップを作成します。
     * 
     * @param exprMap
     *            名前空間マップ
     * @param decl
     *            名前空間宣言プロバイダ
     * @return 名前空間マップ
     */
    public static ExprNamespacePrefixMap createNamespacePrefixMap(
            ExprNamespacePrefixMap exprMap, NamespaceDeclarationProvider decl) {
        // With no provider, the given map is returned unchanged.
        if (decl == null) {
            return exprMap;
        }
        Iterator nsit = decl.getNamespaceURIs();
        while (nsit.hasNext()) {
            String nsuri = (String) nsit.next();
            String prefix = decl.getPrefix(nsuri);
            // Null or empty prefixes, such as a default namespace, are skipped, so only prefixed
            // declarations are bound.
            if (prefix != null && prefix.length() != 0) {
                // The map returned by bind replaces exprMap, so each binding carries into the next
                // loop step and into the result.
                exprMap = exprMap.bind(prefix, nsuri);
            }
        }
        return exprMap;
    }

}
