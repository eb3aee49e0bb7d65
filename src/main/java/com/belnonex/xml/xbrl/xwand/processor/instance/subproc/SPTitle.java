/*
 * Turns a title element (one whose xlink:type is "title") under a TitleHolder into a Title created
 * by the current Instance, and attaches it to that holder. createComponent runs first and returns
 * a VDocFragHolder that wraps the Title. The same holder later comes back as self in
 * componentChildrenAdded, which copies the collected text and child nodes into the title. If the
 * parent or xlink:type check fails, null is returned and no Title is made.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  Link:title の converter & validator
 *
 */
public final class SPTitle extends SPDocFragHolderBase
{
    /**
     * Both target getters return null, so no namespace or local name is named here. Whether the
     * element is accepted is decided only by the checks in createComponent.
     */
    public String  getTargetNamespaceURI()                          { return null; }
    public String  getTargetLocalName()                             { return null; }
    
    
    /**
     *  creater:
     *  parent の型が TitleHolder でなければ null を返す。
     */
    public Object createComponent(Object parent, String namespaceURI,
             String localName, String qName, Attributes attrs, ProcessInformationSax  pi)
                            throws XBRLProcessorException {
        if (!(parent instanceof TitleHolder)) {
            return null;
        }

        // A missing xlink:type, or any value other than "title", rejects the element with null.
        if (!Utils.equals( getAttrValue(attrs, "http://www.w3.org/1999/xlink", "type", true, false, pi), "title")) {
            return null;
        }

        TitleHolder th = (TitleHolder)parent;
        Instance instance = pi.getInstance();

        String lang = getAttrValue(attrs, "http://www.w3.org/XML/1998/namespace", "lang", true, false, pi);


        Title  title = instance.createTitle(namespaceURI, localName);

        // The language is set only when xml:lang is non-empty. If setLanguage throws a
        // RuntimeException, it is passed to reportError, and the title is still added to the
        // holder below.
        if (!isEmpty(lang)) {
            try {
                title.setLanguage(lang);
            } catch (RuntimeException ex) {
                reportError(ex, pi);
            }
        }

        // The title joins the holder before its children are parsed. Its content is filled in
        // later by componentChildrenAdded.
        th.addTitle(title);

        return new VDocFragHolder(title, true);
    }


    /**
     *  子要素の追加後に、テキストと子要素を title に設定する。
     */
    public void componentChildrenAdded(Object self, ProcessInformationSax  pi)
                                throws XBRLProcessorException, IOException, SAXException {
        super.componentChildrenAdded(self, pi);

        // self is the VDocFragHolder returned by createComponent, and its owner is the Title
        // passed to it there.
        VDocFragHolder  dfh = (VDocFragHolder)self;
        Title  title = (Title)dfh.getOwner();
        DocumentFragment  df = dfh.getDocumentFragment();

        String  txt = Utils.getNonNullString(dfh.getText(false, false, pi));

        // With no fragment, only the plain text is stored, and an empty string is stored as is.
        if (df == null) {
            title.setTitleElementsAsString(txt);
        }
        else {
            if (!isEmpty(txt)) {
                Node first = df.getFirstChild();

                // Text can only be kept by putting it before a leading element. If the fragment is
                // empty or starts with a non-element node, the text is printed to standard error
                // and dropped.
                if (first == null || first.getNodeType() != Node.ELEMENT_NODE) {
                    // txt は仕方なく捨てる。

                    System.err.println("ignored text: \"" + txt + "\"");
                }
                else {
                    // For example, text "Net" with a first child b gives the fragment "Net"
                    // followed by b.
                    df.insertBefore(df.getOwnerDocument().createTextNode(txt), first);
                }
            }
        }

        // The fragment is stored only when it has nodes, so an empty fragment leaves the title's
        // elements unset.
        if (df != null && df.hasChildNodes()) {
            title.setTitleElements(df);
        }
    }
    
    
    
}    // SPTitle
