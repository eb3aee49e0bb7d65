package com.belnonex.xml.xbrl.xlink.processor;

import org.w3c.dom.Node;

/**
 * Receives messages, each one paired with the node it concerns.
 */
public interface XLinkMessageReporter
{
  // Receives a message together with the node it concerns.
  public void pushMessage(
    String messagePart_,
    Node definition_);
}
