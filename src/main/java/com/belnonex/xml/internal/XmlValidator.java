/*
 * Receives parse events as callbacks: element start, start-tag close and element end; each
 * attribute's start, value and end; text, CDATA and end of text. Setters supply the root element
 * name, DTD tree and standalone flag, and checkAllIdrefValidity declares a separate ID reference
 * check.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.dtd.FiDtdTree;

/**
 * パース中のイベントを受けて文書を検証するバリデータ(DTD検証、XML Schema検証)。
 */
public interface XmlValidator {
    void init();

    void setRootElement(String rootElementName);

    void setDtdTree(FiDtdTree dtdCurrent);

    void setStandalone(boolean bValue);

    void OnStartElement(String qName);

    void OnEndElement(String qName);

    void OnCloseSTag(String qName, boolean isEmptyTag);

    void OnStartAttribute(String qName);

    void OnFindAttributeValue(String value);

    void OnEndAttribute();

    /**
     * The only event that returns a value.
     */
    boolean OnFindText(char[] text, int start, int length);

    void OnFindCDataSection(String data);

    void OnEndText();

    void checkAllIdrefValidity();
}
