package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

import org.w3c.dom.DocumentFragment;

/**
 * <p><code>VDocFragHolder</code>は、
 * ドキュメントフラグメントを保持するコンポーネントです。</p>
 *
 * @see VComponent
 */
public final class VDocFragHolder implements VComponent {

    // 規定変数

    /** @serial オーナー */
    private final Object       m_owner;
    /** @serial ドキュメントフラグメント */
    private DocumentFragment   m_docFrag;
    /** @serial ミックスされたコンテンツモデルがあるかどうか */
    private boolean            m_mixed;
    /** @serial テキストホルダー */
    private VTextHolder        m_textHolder;

    // 標準メソッド

    /**
     * インスタンスの構築を行います。
     *
     * @param owner 親要素
     * @param mixed ミックスされたコンテンツモデルがあるかどうか
     */
    public VDocFragHolder(Object owner, boolean mixed) {
        m_owner = owner;
        m_docFrag = null;
        // The text holder exists only for mixed content and shares this component's owner.
        // isMixed() never changes afterwards, so this null stays fixed.
        m_textHolder = (mixed) ? new VTextHolder(owner) : null;
        m_mixed = mixed;
        }

    /**
     * このコンポーネントを所有する要素を返します。
     *
     * @return 親のObjectを返します
     */
    public Object getOwner() {
        return m_owner;
        }

    /**
     * 根となるDocumentFragmentを取得します。
     * 未設定の場合は<code>null</code>を返します。
     *
     * @return DocumentFragmentを返します
     */
    public DocumentFragment getDocumentFragment() {
        // With no procInfo this returns null until a fragment is set or created.
        return getDocumentFragment(null);
        }

    /**
     * 根となるDocumentFragmentを取得します。
     *
     * <p>未設定で<code>procInfo</code>が指定された場合は、
     * 空のドキュメントから新しいDocumentFragmentを生成して保持します。</p>
     *
     * @param procInfo 処理を記述するProcessInformationSax
     * @return DocumentFragmentを返します
     */
    public DocumentFragment getDocumentFragment(ProcessInformationSax procInfo) {
        // The fragment is created only once, on the first call that passes procInfo, and is reused
        // after that. Passing null never creates one, and setting null lets the next call with
        // procInfo build a new one.
        if (m_docFrag == null && procInfo != null)
            m_docFrag = procInfo.getEmptyDocument().createDocumentFragment();
        return m_docFrag;
        }

    /**
     * 根となるDocumentFragmentを設定します。
     *
     * @param docFrag 根となるDocumentFragment
     */
    public void setDocumentFragment(DocumentFragment docFrag) {
        m_docFrag = docFrag;
        }

    // VTextHolderへの委譲メソッド

    /**
     * 取得メソッドです。実体を文字列でもともとの意味の順番に並んだ
     * テキストを返します。ミックスされたコンテンツモデルかどうかチェックされます。
     *
     * @param procInfo 処理を記述するProcessInformationSax
     * @return 文字列を返します
     * @throws java.lang.IllegalStateException ミックスされたコンテンツモデルではない場合に発生します
     */
    public String getText(ProcessInformationSax procInfo) {
        return getText(false, false, procInfo);
        }

    /**
     * 取得メソッドです。実体を文字列でもともとの意味の順番に並んだ
     * テキストを返します。ミックスされたコンテンツモデルかどうかチェックされます。
     *
     * @param intag 親要素の開始要素と終了要素が存在するかどうか
     * @param xdml 元の文章に戻すかどうか、あるいはXDML文章に変換するかどうか
     * @param procInfo 処理を記述するProcessInformationSax
     * @return 文字列を返します
     * @throws java.lang.IllegalStateException ミックスされたコンテンツモデルではない場合に発生します
     */
    public String getText(boolean intag, boolean xdml, ProcessInformationSax procInfo) {
        // This check is what keeps the null text holder of a non-mixed component from being
        // reached. Without it, the call below would throw NullPointerException instead of
        // IllegalStateException.
        if (!isMixed())
            throw new IllegalStateException("mixed = false");
        return m_textHolder.getText(intag, xdml, procInfo);
        }

    /**
     * バインドを行います。
     *
     * @param text 文字列
     * @throws java.lang.IllegalStateException ミックスされたコンテンツモデルではない場合に発生します
     */
    public void bindText(String text) {
        // The same guard as in getText keeps the null holder from being used.
        if (!isMixed())
            throw new IllegalStateException("mixed = false");
        m_textHolder.bindText(text);
        }

    /**
     * ミックスされたコンテンツモデルの場合は<code>true</code>を返します。
     *
     * @return ミックスされたコンテンツモデルがあるかどうか
     */
    public boolean isMixed() {
        return m_mixed;
        }
    }
