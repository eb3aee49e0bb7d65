package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.Locator;

final class SaxProcessingInstruction extends SaxNode {
    private final Name name;
    private final String data;
    private final String systemId;

    public SaxProcessingInstruction(String target,String data,Locator locator,int documentIndex, SaxParentNode parent) {
        super(documentIndex,parent);
        // locator must be non-null; its system id is captured here.
        this.systemId = locator.getSystemId();
        // The name comes from the parent's name table, so a parent is required.
        this.name = parent.getNamespacePrefixMap().getNameTable().createName(target);
        this.data = data;
    }

    public Name getName() {
        return name;
    }

    public byte getType() {
        return 4;   /* processing instruction */
    }

    public String getStringValue() {
        return data;
    }

    public SafeItemIterator getTypedValue() {
        // getValue returns this node's data directly.
        return new AtomicStringValue(2,data) {
            public Object getValue() {
                return SaxProcessingInstruction.this.data;
            }
        }.toItemIterator();
    }

    public SafeItemIterator getChildren() {
        return NullItemIterator.getInstance();
    }

    public Node getFirstChild() {
        return null;
    }

    public URI getURI() {
        // The URI is the system id of the source; null when it is missing or not valid URI syntax.
        if (systemId != null) {
            try {
                return new URI(systemId);
            } catch (URISyntaxException e) {
                return null;
            }
        }
        return null;
    }

}
