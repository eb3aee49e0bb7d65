/*
 * Callback through which processor messages go out, each with its DOM node.
 */
package com.belnonex.xml.xlink.processor;

import org.w3c.dom.Node;

/**
 * XLinkプロセッサの報告用インターフェイス。<br>
 * <br>
 * 本インターフェイス経由でプロセッサの出力を制御する。<br>
 */
public interface XLinkMessageReporter
{
    public void pushMessage(String msg, Node node);
}
