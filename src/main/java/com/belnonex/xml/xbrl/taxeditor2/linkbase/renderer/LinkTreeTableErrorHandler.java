package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

/**
 * <code>com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTreeTableErrorHandler</code>
 * インタフェース
 */
public interface LinkTreeTableErrorHandler {

    // public abstract method
    /**
     * エラーハンドラ
     * @param throwable 捕えた例外
     */
    public void error(Throwable throwable);
}
