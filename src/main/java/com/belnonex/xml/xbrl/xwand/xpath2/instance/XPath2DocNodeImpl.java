/*
 * Serves as the XPath2 document node at the top of the tree built over an XBRL instance. It
 * creates the InnerInformation that ties together the instance, the data model manager, this root
 * and an optional schema corpus, and it hands that object out through getInnerInformation, which
 * the element base class uses for schema lookups. Its only child is the xbrl document element
 * node. It keeps its own children field so the base class can store what it builds.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.common.InnerInformation;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class XPath2DocNodeImpl extends XPath2InstanceNodeBase implements RootNode {

    private final InnerInformation innerInformation;
    private final URI documentUri;
    private int documentIndex;
    private Object childrenObj;

    /**
     * Delegates with no schema corpus.
     */
    public XPath2DocNodeImpl(Instance doc, XPath2DataModelManager manager) {
        this(doc, manager, null);
    }

    public XPath2DocNodeImpl(Instance doc, XPath2DataModelManager manager, SchemaCorpus corpus) {
        super(null);
        this.innerInformation = new InnerInformation(doc, manager, this, corpus);
        // The document URI is computed once, from getSystemId, at construction, and getDocumentURI
        // returns it unchanged.
        this.documentUri = createURI(getSystemId());
    }

    public URI getDocumentURI() {
        return documentUri;
    }

    public byte getType() {
        // document node
        return 3;
    }

    public RootNode getRoot() {
        return this;
    }

    protected List createChildren() {
        List ret = new ArrayList(1);

        ret.add(new XPath2DocElemNodeImpl(this));

        return ret;
    }

    protected Object getChildrenObj_int() {
        return childrenObj;
    }

    protected void setChildrenObj_int(Object obj) {
        this.childrenObj = obj;
    }

    public Object getXWandDataModel() {
        return getInstance();
    }

    /**
     * documentIndex stays 0 until a caller sets it.
     */
    public void setDocumentIndex(int index) {
        this.documentIndex = index;
    }

    public int getDocumentIndex() {
        return this.documentIndex;
    }

    /**
     * Scans the children in order and returns the first whose type is element, or null if there is
     * none. With createChildren here, that is the single xbrl element node.
     */
    public Node getRootElem() {
        SafeItemIterator children = getChildren();
        Node child;
        while((child = (Node)children.next()) != null) {
            // element node
            if (child.getType() == Node.ELEMENT) {
                return child;
            }
        }
        return null;
    }

    protected InnerInformation getInnerInformation() {
        return innerInformation;
    }
}
