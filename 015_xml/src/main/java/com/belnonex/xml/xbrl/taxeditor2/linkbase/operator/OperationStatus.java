/*
 * Records which XLink linkbase URIs, and which XLink roles under each linkbase URI, have already
 * been registered during a link operation, so callers can check before registering again. Every
 * linkbase URI passes through normalizeUri before it is stored or looked up, so two spellings that
 * normalize to the same absolute URI count as one entry. Null arguments are ignored by the put
 * methods, and the contains methods answer false for them.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * リンク操作の実行状態を、保持する場合に利用します。
 * 
 * <p>
 * 登録済みのXLinkリンクベースURIと、リンクベースURIごとの登録済みXLinkロールを記録します。
 * </p>
 * 
 */
public class OperationStatus {

    /**
     * @param addLinkbase XLinkリンクベースの登録状態を調査するか否か
     * @param addXLinkDecl XLinkロールの登録状態を調査するか否か
     */
    public OperationStatus(boolean addLinkbase, boolean addXLinkDecl) {
        this.addLinkbase = addLinkbase;
        this.addXLinkDecl = addXLinkDecl;
    }
    
    /**
     * @param uri 登録済みかどうかを調べるXLinkリンクベースのURI
     * @return 指定されたXLinkリンクベースURIが登録済みの場合に<code>true</code>
     */
    public boolean containsLinkbase(String uri) {
        if (uri == null) return false;
        return processedLinkbaseUris.contains(normalizeUri(uri));
    }
    
    /**
     * 指定されたXLinkリンクベースURIを登録済みとして保持します。
     * @param uri 登録済みとして記録するXLinkリンクベースURI
     */
    public void putLinkbase(String uri) {
        if (uri == null) return;
        processedLinkbaseUris.add(normalizeUri(uri));
    }
    
    /**
     * @param linkbaseURI XLinkロールの存在確認対象の、リンクベースURIを指定します。
     * @param role 登録済みかどうかを調べるXLinkロール
     * @return 指定されたロールが指定のリンクベースURI以下に既に存在する場合<code>true</code>
     */
    public boolean containsXLinkDec(String linkbaseURI, String role) {
        if (linkbaseURI == null || role == null) return false;
        // Looking up an unseen linkbase URI also stores an empty role set for it, so a check
        // leaves an entry behind even though it returns false.
        Set set = (Set) xLinkDeclsByUri.get(normalizeUri(linkbaseURI));
        if (set == null) {
            set = new HashSet();
            xLinkDeclsByUri.put(normalizeUri(linkbaseURI), set);
        }
        return set.contains(role);
    }
    
    /**
     * 指定されたXLinkロールを指定のリンクベースURI以下で、登録済みとして保持します。
     * @param linkbaseURI XLinkロールを登録状態を保持する、リンクベースURIを指定します。
     * @param role 登録済みとして記録するXLinkロール
     */
    public void putXLinkDecl(String linkbaseURI, String role) {
        if (linkbaseURI == null || role == null) return;
        Set set = (Set) xLinkDeclsByUri.get(normalizeUri(linkbaseURI));
        if (set == null) {
            set = new HashSet();
            xLinkDeclsByUri.put(normalizeUri(linkbaseURI), set);
        }
        set.add(role);
    }
    
    /**
     * Flags copied from the constructor arguments as given; this class only stores them.
     */
    public boolean addLinkbase;
    public boolean addXLinkDecl;
    public Set procSrcCRLDSet = new HashSet();
    private Set processedLinkbaseUris = new HashSet();
    /**
     * Keyed by normalized linkbase URI; each value is a Set of role strings, and roles are
     * compared as given, without normalization.
     */
    private Map xLinkDeclsByUri = new HashMap();
    
    private String normalizeUri(String uri) {
        try {
            // The escaped absolute form is tried first; if that conversion throws any exception,
            // the plain absolute form is used, so a URI is stored in whichever form succeeded.
            return URIUtils.toEscapedAbsoluteURIString(uri);
        } catch (Exception ex) {
            return URIUtils.toAbsoluteURIString(uri);
        }
    }
}
