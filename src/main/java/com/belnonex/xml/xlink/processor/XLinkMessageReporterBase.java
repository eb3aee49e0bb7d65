/*
 * Default reporter: prints each message to standard error and ignores the node.
 */
package com.belnonex.xml.xlink.processor;

import org.w3c.dom.Node;

class XLinkMessageReporterBase
    implements XLinkMessageReporter
{
    //  メッセージ出力
    public void pushMessage(String msg, Node node)
    {
        System.err.println(msg);
    }
}
