package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.res.MappingProcessorResourceKeys;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * RepeatMappingInformation to apply to the user tuple level.
 *
 */
public class TupleRepeatMappingInformation
    implements RepeatMapLocation, XBRLElementHolder {
    static {
        // Registers the bundle once per class load, so the "mapproc.*" keys resolve when
        // MappingException messages are built below.
        MessageCreator.addResourceBundle(
            MappingProcessorResourceKeys.RESOURCE_NAME,
            MappingProcessorResourceKeys.class.getClassLoader());
    }

    private String tupleNamespaceURI;
    private String tupleLocalName;
    /**
     * Defaults to 0. This is the number of matching tuples that each new repeat accessor skips
     * before handing out values.
     */
    private int startIndex;
    private InstanceAccessor instanceAccessor;

    /**
     * Creates a new TupleRepeatMappingInformation object.
     */
    public TupleRepeatMappingInformation() {
    }

    /**
     * Creates a new TupleRepeatMappingInformation object.
     *
     * @param tupleNamespaceURI Tuple namespaceURI.
     * @param tupleLocalName Tuple local name.
     */
    public TupleRepeatMappingInformation(
        String tupleNamespaceURI,
        String tupleLocalName) {
        this.tupleNamespaceURI = tupleNamespaceURI;
        this.tupleLocalName = tupleLocalName;
    }

    /**
     * Creates a new TupleRepeatMappingInformation object.
     *
     * @param tupleNamespaceURI Tuple namespaceURI.
     * @param tupleLocalName Tuple local name.
     * @param startIndex the start index.
     */
    public TupleRepeatMappingInformation(
        String tupleNamespaceURI,
        String tupleLocalName,
        int startIndex) {
        this(tupleNamespaceURI, tupleLocalName);
        this.startIndex = startIndex;
    }

    /**
     * TupleRepeatMappingInformation returns an XBRLRepeatMapValueAccessor
     * object.
     *
     * @see RepeatMapValueAccessor
     * @see XBRLRepeatMapValueAccessor
     *
     * @param accessor MapValueAccessor to provide XML data.
     * @param isWrite Flag which indicates writable.
     * @param isTest Flag which indicates test mode.
     * @param context MappingContext.
     *
     * @return RepeatMapValueAccessor.
     */
    public RepeatMapValueAccessor getRepeatMapValueAccessor(
        MapValueAccessor accessor,
        boolean isWrite,
        boolean isTest,
        MappingContext context) {
        // A fresh accessor is returned on every call, so each iteration restarts at the first
        // child and applies startIndex again.
        return new XBRLRepeatMapValueAccessor(
            (XBRLMapValueAccessor) accessor,
            isWrite,
            isTest);
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Sets start index value.
     *
     * @param startIndex the start index.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getElementName() {
        return tupleLocalName;
    }

    /**
     * Sets Tuple local name.
     *
     * @param tupleLocalName Tuple local name.
     */
    public void setTupleLocalName(String tupleLocalName) {
        this.tupleLocalName = tupleLocalName;
    }

    public String getElementNamespaceURI() {
        return tupleNamespaceURI;
    }

    /**
     * Sets Tuple namespace URI.
     *
     * @param tupleNamespaceURI Tuple namespaceURI.
     */
    public void setTupleNamespaceURI(String tupleNamespaceURI) {
        this.tupleNamespaceURI = tupleNamespaceURI;
    }

    /**
     * Always CONDITION_NORMAL; tuple repeats have no condition of their own.
     */
    public String getCondition() {
        return CONDITION_NORMAL;
    }

    public void setElementNamespaceURI(String elementNamespaceURI) {
        this.tupleNamespaceURI = elementNamespaceURI;
    }

    public void setElementName(String elementName) {
        this.tupleLocalName = elementName;
    }

    /**
     * Sets InstanceAccessor.
     *
     * @param instanceAccessor InstanceAccessor.
     */
    public void setInstanceAccessor(InstanceAccessor instanceAccessor) {
        this.instanceAccessor = instanceAccessor;
    }


    // Adds a child to the specified parent element.
    // This skips the order check when parent is a root element, which
    // is the case when the tuple is mapped to the root directly.
    private void addTuple(InstanceElement parent, Tuple child) throws MappingException {

        // A parent of element type 1 gets the child appended with no position handling. Any other
        // parent must be a Tuple, because it is cast below.
        if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {

            // For a root element, we just call addChild.
            parent.addChild(child);
        } else {

            // For other elements, we will count on XWandUtils to get the right position when the child element
            // is inserted into the parent.

            // Option to skip the check of position of a tuple being added

            String checkAddTuple = System.getProperty("CHECK_ADD_TUPLE");
            // Read on every call. "no" in any letter case appends the child at the end and
            // bypasses positioning and its error.
            if (checkAddTuple != null && "no".equals(checkAddTuple.toLowerCase())) {
                parent.addChild(child);
                return;
            }

            // A false result is turned into a MappingException naming both element declarations.
            if (!XWandUtils.addUserElementToCorrectPosition((Tuple) parent, child)) {

                String[] params =
                    new String[]{
                        ((Tuple) parent).getElementDecl().toString(),
                        child.getElementDecl().toString()};
                throw new MappingException(
                    MessageCreator.createMessage(
                        "mapproc.errFailedToAddChild",
                        params));
            }
        }
    }

    /**
     * Inner class for XML tuple values.
     *
     * @see MapValueAccessor
     */
    private class XBRLRepeatMapValueAccessor
        implements RepeatMapValueAccessor {
        private XBRLMapValueAccessor parentAccessor;
        private InstanceElement parent;
        private InstanceElementList children;
        private ElementDecl elementDecl;
        private int childIndex;
        private int size;
        private XBRLMapValueAccessor current;
        private boolean write;
        private boolean test;
        private InstanceAccessor instanceAccessor;
        private boolean initializedForStartIndex = false;

        XBRLRepeatMapValueAccessor(
            XBRLMapValueAccessor parentAccessor,
            boolean write,
            boolean test) {
            this.parentAccessor = parentAccessor;
            // Iteration runs over the children of the parent accessor's root element.
            this.parent = parentAccessor.getRootElement();
            this.children = parent.getChildren();
            childIndex = 0;
            elementDecl =
                XWandUtils.getElementDecl(
                    parent.getOwnerInstance().getTaxonomySet(),
                    tupleNamespaceURI,
                    tupleLocalName);
            // The bound is fixed here, so the scan covers only the children counted at
            // construction.
            size = children.size();
            this.write = write;
            this.test = test;
            this.instanceAccessor = parentAccessor.getInstanceAccessor();
        }

        private void prepareNext() throws MappingException {
            // Checked on each preparation rather than in the constructor, so an unknown tuple
            // declaration surfaces only once iteration begins.
            if (elementDecl == null) {
                String[] params =
                    new String[]{"{" + tupleNamespaceURI + "}"+tupleLocalName};
                throw new MappingException(
                    MessageCreator.createMessage(
                        "mapproc.errElementDeclNotFound",
                        params));
            }
            // Look for the next existing tuple of the declared type; when none
            // is left and writing is enabled, a new tuple is created.
            current = null;
            while (childIndex < size) {
                InstanceElement child = children.get(childIndex++);
                if (child instanceof Tuple) {
                    Tuple tuple = (Tuple) child;
                    // Reference comparison: the tuple's declaration must be the same object that
                    // was looked up in the taxonomy set.
                    if (tuple.getElementDecl() == elementDecl) {
                        current =
                            new XBRLMapValueAccessor(
                                tuple,
                                instanceAccessor);
                        current.setItemModificationHandler(parentAccessor.getItemModificationHandler());
                        return;
                    }
                }
            }
            // In read mode, current stays null once matching tuples run out, and that ends the
            // iteration.
            if (write) {
                try {

                    Tuple tupleElement =
                        parent.getOwnerInstance().createTuple(elementDecl);

                    addTuple(parent, tupleElement);

                    current =
                        new XBRLMapValueAccessor(
                            tupleElement,
                            instanceAccessor);
                    // Created tuples, like found ones, inherit the parent's item modification
                    // handler.
                    current.setItemModificationHandler(parentAccessor.getItemModificationHandler());
                } catch (XBRLDataException e) {
                    // Wrapped with the original exception kept as the cause.
                    throw new MappingException(e.getMessage(), e);
                }
            }
        }

        private void initializeForStartIndex() {
            // Each skip consumes one matching tuple. In write mode missing tuples are created, so
            // startIndex 2 with one existing tuple creates a second one, and the first value
            // handed out is a third tuple.
            if (startIndex > 0) {
                for (int i=0; i < startIndex; i++) {
                    try {
                        // Errors are swallowed here. A missing declaration is still reported by
                        // the prepareNext call in hasNext or next.
                        prepareNext();
                    } catch (MappingException e) {
                        // A problem while skipping tuples is ignored.
                    }
                    // Dropped so that a skipped tuple is never handed out.
                    current = null;
                }
            }
            // Set after the loop so the skipping happens once per accessor, whichever of hasNext
            // or next is called first.
            initializedForStartIndex = true;
        }

        public boolean hasNext() throws MappingException {
            if (!initializedForStartIndex) {
                initializeForStartIndex();
            }
            // hasNext caches the prepared accessor, so repeated calls do not advance.
            if (current == null) {
                prepareNext();
            }
            return (current != null);
        }

        public MapValueAccessor next() throws MappingException {
            if (!initializedForStartIndex) {
                initializeForStartIndex();
            }
            if (current == null) {
                prepareNext();
            }
            // next also works without a prior hasNext. It returns null when nothing is left, and
            // clearing current makes the following call advance.
            XBRLMapValueAccessor ret = current;
            current = null;
            return ret;
        }
    }
}
