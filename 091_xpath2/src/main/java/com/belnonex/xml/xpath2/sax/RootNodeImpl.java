/*
 * Document node of a SAX-built tree. It holds the system id, a document index, the schema corpus
 * and a table of unparsed entity URIs. It also ends the getRoot_int walk that other nodes make
 * through their parents, so descendants reach the corpus, name table and entity table through it.
 * compareRootTo orders nodes from different documents and is the fallback in NodeImpl.compareTo.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;

final class RootNodeImpl extends ContainerNodeImpl implements RootNode{
    private final SchemaCorpus m_corpus;
    private String systemId = null;
    private int documentIndex = 0;
    /**
     * Keyed by entity name; a lookup of an unknown name returns null. Nothing in this class adds
     * entries.
     */
    Hashtable unparsedEntityURITable = new Hashtable();

    RootNodeImpl(String systemId, int documentIndex, int startLine,NamespacePrefixMap namespacePrefixMap, SchemaCorpus corpus) {
        super(startLine,namespacePrefixMap);
        this.systemId = systemId;
        this.documentIndex = documentIndex;
        this.m_corpus = corpus;
    }

    public byte getType() {
        return 3;   /* document */
    }

    public Name getName() {
        return null;
    }

    public URI getURI() {
        return getDocumentURI();
    }

    public URI getDocumentURI() {
        if (systemId != null) {
            try {
                return new URI(systemId);
            } catch (URISyntaxException e) {
                return null;
            }
        }
        return null;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * Fixed at 1 whatever startLine the constructor was given.
     */
    public int getLineNumber() {
        return 1;
    }

    public String getUnparsedEntityURI(String name) {
        return (String)unparsedEntityURITable.get(name);
    }

    /**
     * Stops the parent walk here, since the document node has no parent.
     */
    protected RootNodeImpl getRoot_int() {
        return this;
    }

    public SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    protected NameTable getNameTable() {
        return this.m_namespacePrefixMap.getNameTable();
    }

    public int getDocumentIndex() {
        return documentIndex;
    }

    public void setDocumentIndex(int documentIndex) {
        this.documentIndex = documentIndex;
    }

    /**
     * Returns the first child of type 0; null when the document has no such child.
     */
    public Node getRootElem() {
        SafeItemIterator children = getChildren();
        Node node;
        while ((node = (Node)children.next())!=null) {
            if (node.getType()==0) {    /* element */
                return node;
            }
        }
        return null;
    }

    /**
     * Roots without a system id sort before roots with one. When both ids are null or equal, the
     * document index decides: ids both null with indexes 2 and 5 give 2 - 5 = -3, so the first
     * document comes first.
     */
    final int compareRootTo(RootNode root) {
        if (systemId == null) {
            if (root.getSystemId() == null) {
                return documentIndex - root.getDocumentIndex();
            } else {
                return -1;
            }
        } else {
            if (root.getSystemId() == null) {
                return 1;
            } 
            // Lexicographic String order, so "a.xml" against "b.xml" gives a negative result.
            int cmp = systemId.compareTo(root.getSystemId());
            if (cmp!=0) {
                return cmp;
            } else {
                return documentIndex - root.getDocumentIndex();
            }
        }
    }
}
