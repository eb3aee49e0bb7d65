/*
 * Represents the document node at the root of a tree built from SAX events. It keeps the
 * document's system id, its schema corpus and a table of unparsed entity URIs. It finds the root
 * element by scanning its children in order. Documents are ordered against each other by system id
 * first and then by document index.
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

final class DocumentRootNode extends SaxParentNode implements RootNode {

    /* package */ DocumentRootNode(
            String systemId, int documentIndex, int sequenceInitializer,
            NamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus) {

        super(sequenceInitializer, nsPrefixMap);

        this.systemId = systemId;
        this.documentIndex = documentIndex;
        // The document node is its own document root.
        this.documentRoot = this;
        this.schemaCorpus = schemaCorpus;
    }

    private int documentIndex;

    public byte getType() { return 3; }

    public Name getName() { return null; }

    public URI getURI() { return getDocumentURI(); }

    /**
     * Returns null when there is no system id, or when the system id does not parse as a URI.
     */
    public URI getDocumentURI() {
        if (this.systemId == null) return null;
        else {
            try {
                return new URI(this.systemId);
            } catch (URISyntaxException ignored) {
                return null;
            }
        }
    }

    public String getSystemId() { return this.systemId; }

    public void setSystemId(String systemId) { this.systemId = systemId; }

    public int getLineNumber() { return 1; }

    /**
     * Maps entity names to URIs. An unknown name yields null.
     */
    Hashtable /* String -> String */ unparsedEntities = new Hashtable();

    public String getUnparsedEntityURI(String entityName) {
        return (String)this.unparsedEntities.get(entityName);
    }

    public SchemaCorpus getSchemaCorpus() {
        return this.schemaCorpus;
    }

    private final SchemaCorpus schemaCorpus;

    protected NameTable getNameTable() {
        return this.m_namespacePrefixMap.getNameTable();
    }

    public int getDocumentIndex() { return this.documentIndex; }

    public void setDocumentIndex(int documentIndex) {
	this.documentIndex = documentIndex;
    }

    /**
     * Returns the first child of element type. The child iterator signals its end with null, and
     * the method returns null if no element child exists.
     */
    public Node getRootElem() {
	final SafeItemIterator i = getChildren();
	for (Node node; (node = (Node)i.next()) != null; )
	    if (node.getType() == Node.ELEMENT)
		return node;
	return null;
    }

    /* package */ final int compareDocumentOrder(RootNode other) {
	if (systemId == null) {
	    if (other.getSystemId() == null) return documentIndex - other.getDocumentIndex();
	    else                             return -1;
	} else {
	    if (other.getSystemId() == null) return 1;
	    else {
		int dsCompare = systemId.compareTo(other.getSystemId());
		if (dsCompare != 0)          return dsCompare;
		else  return documentIndex - other.getDocumentIndex();
	    }
	}
    }
}
