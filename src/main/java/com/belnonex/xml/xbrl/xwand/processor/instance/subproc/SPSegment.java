/*
 * Builds the Segment of a ContextEntity from a segment element. createComponent attaches a new
 * Segment to an entity that has none yet and wraps it in a VDocFragHolder. componentChildrenAdded
 * copies the holder's document fragment into the segment when the fragment has child nodes.
 * validateComponent reports an error when neither the segment's stored elements nor the holder's
 * fragment has any children.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Process the <tt>segment</tt> element.<br>
 * Allows only virtual document fragment.
 */
public final class SPSegment extends SPDocFragHolderBase {

    /******************************************************************************************************************
     * Get the object corresponding to the target element.
     */
    public Object createComponent(Object parentObj, String namespaceURI, String localName, String qName, Attributes elementAttributes, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // Null is returned for any parent that is not a ContextEntity, and for a second segment in
        // the same entity.
        Object retObj = null;

        if (parentObj instanceof ContextEntity) {
            Instance instance = procInfo.getInstance();
            ContextEntity contextEntity = (ContextEntity)parentObj;
            // The first segment of an entity wins; later ones get no component.
            if (contextEntity.getSegment() == null) {
                Segment segment = instance.createSegment();
                contextEntity.setSegment(segment);
                retObj = new VDocFragHolder(segment, false);
            }
            else {
                // duplicated segment is ignored.
            }
        }
        
        return retObj;
    }

    /******************************************************************************************************************
     * Add the child node elements to the corresponding object.
     */
    @Override
    public void componentChildrenAdded(Object processedObj, ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException {
        // The base handling runs first, and the holder's fragment is read only afterwards.
        super.componentChildrenAdded(processedObj, procInfo);
        
        VDocFragHolder vfh = (VDocFragHolder)processedObj;
        Segment segment = (Segment)vfh.getOwner();
        DocumentFragment df = vfh.getDocumentFragment();
        
        // A null fragment or one with no child nodes is not stored, so the segment's elements are
        // left unchanged.
        if (df != null && df.hasChildNodes()) {
            segment.setSegmentElements(df);
        }
    }
    
    /******************************************************************************************************************
     * Validate the target object.
     */
    @Override
    public void validateComponent(Object processedObj, ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException {
        super.validateComponent(processedObj, procInfo);
        
        VDocFragHolder vfh = (VDocFragHolder)processedObj;
        Segment segment = (Segment)vfh.getOwner();
        DocumentFragment df = vfh.getDocumentFragment();
        
        Instance instance = procInfo.getInstance();
        
        // The error needs both sides to be empty. Example: stored elements null and a fragment
        // with 0 children gives an error, while one child on either side avoids it.
        if ((segment.getSegmentElements() == null || segment.getSegmentElements().getChildNodes().getLength() == 0) &&
            (df == null || df.getChildNodes().getLength() == 0)) {
            
            // The segment itself is attached to the error as its object.
            reportError_ERROR_SEGMENT_MUST_NOT_BE_EMPTY(instance, segment, procInfo);
        }
    }

    /******************************************************************************************************************
     * Get the namespaceURI of the target element.
     */
    public String getTargetNamespaceURI() {
        // segment is matched in the instance namespace.
        return "http://www.xbrl.org/2003/instance";
    }

    /******************************************************************************************************************
     * Get the localName of the target element.
     */
    public String getTargetLocalName() {
        return "segment";
    }

    /******************************************************************************************************************
     * Report the error that the element in segment element is empty.
     */
    private void reportError_ERROR_SEGMENT_MUST_NOT_BE_EMPTY(Instance instance, Object obj, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // The error carries no message arguments. The position is the current one in the instance.
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_SEGMENT_MUST_NOT_BE_EMPTY,
                        new String[0],
                        new Object[] {obj},
                        (String)null, instance.getSystemId(),
                        getLineNumber(procInfo), getColumnNumber(procInfo)));
    }    
}
