/*
 * Mutable two-way mapping between namespace URIs and prefixes, used to resolve lexical QNames into
 * names. prefixByNamespace and namespaceByPrefix are updated together, and the namespaces list
 * gives bound namespaces the order used by the index-based getters. A map starts empty or is
 * filled from an XBRL document's declarations. bind, unbind and their default variants change it
 * in place and return the same object, so calls can be chained. Resolved names, and the NameTable
 * it hands out, are built through the shared InnerInformation.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XPath2NamespacePrefixMapImpl implements NamespacePrefixMap, XBRLNamespaceURIs, XBRLWords
{
    /**
     * Holds one prefix per namespace. Binding a second prefix to the same namespace replaces the
     * first here, while both prefixes stay in namespaceByPrefix.
     */
    private Map prefixByNamespace = new HashMap();

    private Map namespaceByPrefix = new HashMap();

    /**
     * Bound namespaces in insertion order, without duplicates, giving the positions used by
     * getNamespace(int) and getPrefix(int).
     */
    private List namespaces = new ArrayList();

    private InnerInformation innerInformation;

    public XPath2NamespacePrefixMapImpl(InnerInformation innerInformation)
    {
        this.innerInformation = innerInformation;
    }

    public XPath2NamespacePrefixMapImpl(XBRLDocument document, InnerInformation innerInformation)
    {
        this.innerInformation = innerInformation;

        Enumeration e = document.getNamespaceURIs();

        while (e.hasMoreElements())
        {
            // URIs go through Utils.nullify and prefixes through Utils.intern2, the same treatment
            // bind applies, so map keys have one form whichever way they were added.
            String namespace = Utils.nullify((String)e.nextElement());
            String prefix = Utils.intern2(document.getNamespacePrefix(namespace));

            prefixByNamespace.put(namespace, prefix);
            namespaceByPrefix.put(prefix, namespace);
            if (!namespaces.contains(namespace))
            {
                namespaces.add(namespace);
            }
        }
    }

    // @see com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getNameTable()
    public NameTable getNameTable()
    {
        // The name table builds xsi:nil with the prefix bound to the XML Schema instance
        // namespace, or with "xsi" when none is bound.
        String prefix = getPrefix("http://www.w3.org/2001/XMLSchema-instance");
        
        if (prefix == null)
        {
            prefix = "xsi";
        }
        return new XPath2NameTableImpl(innerInformation, prefix);
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#expandAttributeName(java.lang.String)
    public Name expandAttributeName(String lexicalQName) throws XPathException
    {
        String localPart = XMLUtils.getLocalName(lexicalQName);
        String prefix = XMLUtils.getNamespacePrefix(lexicalQName);
        // An unbound prefix gives a null namespace rather than an error. An unprefixed attribute
        // name is in no namespace.
        String namespace = (prefix == null || prefix.length() == 0) ? null : getNamespace(prefix);

        // For "p:id" with p bound, the name gets p's URI, local part "id" and prefix "p".
        return innerInformation.createName(namespace, localPart, prefix);
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#expandElementTypeName(java.lang.String)
    public Name expandElementTypeName(String lexicalQName) throws XPathException
    {
        // An unprefixed element or type name has the prefix "", so it takes the default namespace.
        String localPart = XMLUtils.getLocalName(lexicalQName);
        String prefix = XMLUtils.getNamespacePrefix(lexicalQName);
        // An unbound prefix, including an unbound default, gives a null namespace here as well
        // instead of an exception.
        String namespace = getNamespace(prefix);

        return innerInformation.createName(namespace, localPart, prefix);
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#bind(java.lang.String,
    // java.lang.String)
    public NamespacePrefixMap bind(String prefix, String namespace)
    {
        namespace = Utils.nullify(namespace);

        prefix = Utils.intern2(prefix);

        // Rebinding an existing prefix to a new namespace leaves the old namespace in
        // prefixByNamespace and in namespaces.
        prefixByNamespace.put(namespace, prefix);
        namespaceByPrefix.put(prefix, namespace);

        if (!namespaces.contains(namespace))
        {
            namespaces.add(namespace);
        }
        return this;
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#bindDefault(java.lang.String)
    public NamespacePrefixMap bindDefault(String namespace)
    {
        // The default namespace is stored under the empty prefix, which expandElementTypeName and
        // getDefaultNamespace look up.
        return bind("", namespace);
    }

    // @see com.belnonex.xml.xpath2.dm.NamespacePrefixMap#unbindDefault()
    public NamespacePrefixMap unbindDefault()
    {
        return unbind("");
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#unbind(java.lang.String)
    public NamespacePrefixMap unbind(String prefix)
    {
        // Removes the namespace's prefix entry and its index position before dropping the prefix.
        // Another prefix still mapped to the same namespace stays in namespaceByPrefix.
        String ns = getNamespace(prefix);

        if (ns != null)
        {
            prefixByNamespace.remove(ns);
            namespaces.remove(ns);
        }
        namespaceByPrefix.remove(prefix);

        return this;
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getDefaultNamespace()
    public String getDefaultNamespace()
    {
        return getNamespace("");
    }

    // @see com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getSize()
    public int getSize()
    {
        // Counts namespaces that have a prefix, not prefixes, so two prefixes bound to one
        // namespace count once.
        return prefixByNamespace.size();
    }

    // @see com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getPrefix(int)
    public String getPrefix(int index)
    {
        // Positions follow the namespaces list; an index out of range makes List.get throw
        // IndexOutOfBoundsException.
        return getPrefix(getNamespace(index));
    }

    // @see com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getNamespace(int)
    public String getNamespace(int index)
    {
        return (String)namespaces.get(index);
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getPrefix(java.lang.String)
    public String getPrefix(String namespace)
    {
        return (String)prefixByNamespace.get(namespace);
    }

    // @see
    // com.belnonex.xml.xpath2.dm.NamespacePrefixMap#getNamespace(java.lang.String)
    public String getNamespace(String prefix)
    {
        return (String)namespaceByPrefix.get(prefix);
    }
}
