/*
 * Supplies the shared behavior of XPath2 element nodes over XBRL instance content: the nilled test
 * based on the xsi:nil attribute, the element node type code 0, and a cached lookup of the
 * element's declaration in the schema corpus. The declaration is first looked up by the element's
 * namespace and local name. If that fails, it is searched for among the element particles of the
 * parent's declared content model. Subclasses use createChildren(InstanceElement) to turn an
 * instance element's facts and tuples into item and tuple nodes.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.List;

public abstract class XPath2InstanceElemNodeBase extends XPath2InstanceNodeBase {

    /**
     * Name of the xsi:nil attribute, whose value isNilled reads.
     */
    private static final Name NIL_NAME=
        new XPath2NameImpl("http://www.w3.org/2001/XMLSchema-instance", "nil", "xsi");

    /**
     * -1 means not yet computed. A lookup that itself returns -1 leaves the field at -1, so an
     * element with no declaration repeats the search on every call.
     */
    private int schemaNodeCache = -1;

    public XPath2InstanceElemNodeBase(Node parent) {
        super(parent);
    }

    /**
     * XPath2 method.
     */
    public AtomicBooleanValue isNilled() {
        // Only the exact attribute value true yields TRUE; any other value, or no attribute,
        // yields FALSE.
        return "true".equals(getAttributeValue(NIL_NAME)) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
    }

    /**
     * XPath2 method.
     */
    public final byte getType() {
        // element node
        return 0;
    }

    /**
     * Get schema node of this element (internal use).
     * 
     * @return schema node
     */
    public final synchronized int getSchemaNode() {
        // The method is synchronized, so the check and the store of the cached value happen
        // together.
        if (schemaNodeCache == -1) {
            schemaNodeCache = getSchemaNodeForElem();
        }
        return schemaNodeCache;
    }

    /**
     * Returns -1 when there is no schema corpus or no element declaration. Otherwise the corpus
     * maps the declaration to its type.
     */
    public int getSchemaTypeNode() {
        SchemaCorpus corpus = getSchemaCorpus();
        int elemNode = getSchemaNode();
        if (corpus == null || elemNode == -1) {
            return -1;
        }
        return corpus.getTypeOfElem(elemNode);
    }

    /**
     * Children are created in the instance element's own order. Elements of any other type are
     * skipped, so the result can be shorter than the size used as its capacity.
     */
    protected final List createChildren(InstanceElement element) {
        InstanceElementList elements = element.getChildren();
        List ret = new ArrayList(elements.size());

        for(int i=0, size=elements.size(); i < size; i++) {
            InstanceElement e = elements.get(i);
            // 3: non-numeric item, 2: numeric item, 4: tuple
            if (e.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                ret.add(new XPath2NonNumericItemElemNodeImpl(this, (NonNumericItem)e));
            } else if (e.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                ret.add(new XPath2NumericItemElemNodeImpl(this, (NumericItem)e));
            } else if (e.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                ret.add(new XPath2TupleElemNodeImpl(this, (Tuple)e));
            }
        }
        return ret;
    }

    /**
     * Get schema node of this element (internal use).
     * 
     * @return schema node
     */
    protected int getSchemaNodeForElem() {
        // The direct lookup by name comes first. Only when it fails and a parent exists is the
        // parent's declaration consulted.
        Name name = getName();
        int ret = findSchemaNode(name.getNamespace(), name.getLocalPart());
        if (ret == -1 && getParent() != null) {
            SchemaCorpus corpus = getSchemaCorpus();
            // The parent's declaration comes from its own cached getSchemaNode, which can in turn
            // fall back to its parent.
            int particle = getParent().getSchemaNode();
            if (particle != -1) {
                // A group of -1 means the parent declaration has no model group to search.
                int model = corpus.getGroupOfElem(particle);
                if (model != -1) {
                    int memberCount = corpus.getMemberSubstanceCountOfGroup(model);
                    // Scans members in order and stops at the first element particle whose element
                    // name and target namespace both match. ret is reset to -1 after each miss,
                    // and members of other kinds leave it untouched, so it ends at -1 if nothing
                    // matches. For example, if the match is at member 2, the loop breaks there
                    // with ret holding that element.
                    for(int i = 0; i < memberCount; i++) {
                        int member = corpus.getMemberSubstanceOfGroup(model, i);
                        // particle whose term is an element
                        if (corpus.getNodeType(member) == 3 &&
                                corpus.getTermTypeOfParticle(member) == 2) {
                            ret = corpus.getTermOfParticle(member);
                            if (name.getLocalPart().equals(corpus.getNameOfElem(ret)) &&
                                    XBRLUtils.equals(name.getNamespace(),
                                            corpus.getTargetNamespaceNameOfElem(ret))) {
                                break;
                            } else {
                                ret = -1;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    private int findSchemaNode(String namespace, String localName) {
        // The name-based lookup is delegated to the InnerInformation shared by the tree.
        return getInnerInformation().getSchemaNodeForElem(namespace, localName);
    }
}
