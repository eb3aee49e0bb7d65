package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * QName resolver.
 */
public interface QNameResolver
{
    /**
     * Resolve QName.
     */
    String resolveQName(
        XBRLDocument        doc,
        Element             context,
        String              attrValue,
        Set                 visibleNsUris);
        
    /**
     * Resolve QName.
     */
    String resolveQName(
        XBRLDocument        doc,
        Element             context,
        String              systemId,
        String              attrValue,
        String              attrName,
        Set                 visibleNsUris);
}
