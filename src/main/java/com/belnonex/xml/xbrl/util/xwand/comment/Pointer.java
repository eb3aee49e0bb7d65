package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメントが指し示す対象 (XBRL の構成要素) を保持するポインタです。対象を解決できなかった
 * 場合は {@link UnresolvedPointer} を保持します。
 */
public interface Pointer extends CommentComponent {

    public Object getComponent();

    public void setComponent(Object component);
}
