package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A common interface specifying methods of a processor for a kind of components to implement.
 * <p>
 * In this package, subprocessor means a processor that handles only a kind of components like Taxonomy,
 * Segment, Event or Concept.
 * </p>
 */
public abstract interface SubProcessor
{
    /**
     * Specifies the mode for loading a document.
     * 
     * @see #init(short)
     * @see #dispose(short)
     */
    public static final short MODE_LOAD = 1;
    
    /**
     * Specifies the mode for saving a document.
     * 
     * @see #init(short)
     * @see #dispose(short)
     */
    public static final short MODE_SAVE = 2;
    
    /**
     * Initializes the subprocessor for loading or saving a document.
     * <p>
     * You have to invoke {@link #dispose(short)} after finishing to process.
     * </p>
     * 
     * @param mode Specifies the mode for loading or saving a document.
     *      Any of {@link #MODE_LOAD}, {@link #MODE_SAVE} is specified.
     */
    public abstract void init(final short mode);
    
    /**
     * Disposes unneeded internal information held by the subprocessor.
     * <p>
     * This method must be invoked after finishing processes. The method {@link #init(short)} is invoked
     * to prepare to process again.
     * </p>
     * 
     * @param mode Specifies the mode for loading or saving a document.
     *      Any of {@link #MODE_LOAD}, {@link #MODE_SAVE} is specified.
     */
    public abstract void dispose(final short mode);
    
    /**
     * Called for each processor before invoking a SAX parser.
     * 
     * @param procInfo Process information of the parsing.
     */
    public abstract void setUp(final ProcessInformation procInfo);
    
    /**
     * Called for each processor after finishing a SAX parser.
     * 
     * @param procInfo Process information of the parsing.
     */
    public abstract void tearDown(final ProcessInformation procInfo);
    
    /**
     * Creates a new versioning component.
     * 
     * @param parent Parent component in which the created component is contained,
     *      or <code>null</code> if any parent component is not found.
     * @param node The element node from which the component is created.
     * @param event The SAX event.
     * @param inPreviousReport <code>true</code> if the component is contained in the previous report.
     * @param procInfo Process information for the report in which the component is contained.
     * @return The created component, or <code>null</code> if the specified element is not for
     *      the component by this subprocessor.
     */
    public abstract VersioningComponent createComponent(
            VersioningComponent parent,
            Node node,
            int event,
            boolean inPreviousReport,
            ProcessInformation procInfo
        );
    
    /**
     * Serializes attributes of the specified component into the DOM element node.
     * 
     * @param component The component from which attributes are serialized.
     * @param node The DOM element node in which attributes are appended. If there is no element
     *      for the component, <code>null</code> is specified.
     * @param procInfo Process information of the report from which the component is serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     * @see #componentChildrenAdded(VersioningComponent,Node,ProcessInformation)
     */
    public abstract void embedAttributes(
            VersioningComponent component,
            Node node,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after the specified component has been added to the DOM element node.
     * 
     * @param component The component from which attributes are serialized.
     * @param node The DOM element node in which attributes are appended. If there is no element
     *      for the component, <code>null</code> is specified.
     * @param procInfo Process information of the report from which the component is serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     * @see #componentChildrenAdded(VersioningComponent,Node,ProcessInformation)
     */
    public abstract void componentAdded(
            VersioningComponent component,
            Node node,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after finishing serializing the specified component.
     * <p>
     * The component has been serialized into the DOM element node or not.
     * </p>
     * 
     * @param component The serialized component.
     * @param node The DOM element node into which the component is added, or <code>null</code>.
     *     <code>null</code> if no element of the component is created.
     * @param procInfo Process information of the report from which the component has been serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     */
    public abstract void componentChildrenAdded(
            VersioningComponent component,
            Node node,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after finishing loading the previous report or next report constructed from the
     * specified document.
     * 
     * @param report The previous report or the next report constructed from the specified document.
     * @param doc The document from which the report has been constructed.
     * @param procInfo Process information of the report from which the component has been serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     * @see #allReportsCreated(ProcessInformation)
     */
    public abstract void reportCreated(
            Report report,
            Document doc,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after finishing building reports.
     * 
     * @param procInfo Process information of the report from which the component has been serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     * @see #reportCreated(Report,Document,ProcessInformation)
     */
    public abstract void allReportsCreated(
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Creates the element node from the versioning component.
     * 
     * @param component The component from which the element node is created.
     * @param newParentNode The element node that is the parent node of the node set for this method,
     *      or <code>null</code>.
     * @param procInfo Process information of the specified report.
     * @return The element node created from the specified component. If the element by this
     *      subprocessor is not found, <code>null</code> is returned.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     */
    public abstract Node createNode(
            VersioningComponent component,
            Node newParentNode,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after the node of the specified component has been added.
     * 
     * @param component The component from which attributes are serialized.
     * @param node The DOM element node in which attributes are appended. If there is no element
     *      for the component, <code>null</code> is specified.
     * @param procInfo Process information of the report from which the component is serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     * @see #nodeChildrenAdded(VersioningComponent,Node,ProcessInformation)
     */
    public abstract void nodeAdded(
            VersioningComponent component,
            Node node,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after finishing serializing the specified component.
     * <p>
     * The component has been serialized into the DOM element node or not.
     * </p>
     * 
     * @param component The serialized component.
     * @param node The DOM element node into which the component is added, or <code>null</code>.
     *     <code>null</code> if no element of the component is created.
     * @param procInfo Process information of the report from the component has been serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     */
    public abstract void nodeChildrenAdded(
            VersioningComponent component,
            Node node,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after finishing serializing the specified document.
     * 
     * @param report The report from which the document has been serialized.
     * @param doc The document that has been serialized.
     * @param procInfo Process information of the report from which the component has been serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     */
    public abstract void documentCreated(
            Report report,
            Document doc,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Invoked after finishing creating all documents.
     * 
     * @param procInfo Process information of the report from which the component has been serialized.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     * @see #documentCreated(Report,Document,ProcessInformation)
     */
    public abstract void allDocumentsCreated(
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Validates the specified component.
     * 
     * @param component The component to validate.
     * @param node The DOM element node of the component.
     * @param procInfo Process information of the report in which the component is contained.
     * @throws VersioningProcessorException Processing failed.
     * @throws IOException An IO error occurred.
     * @throws SAXException An XML parse error occurred.
     */
    public abstract void validateComponent(
            VersioningComponent component,
            Node node,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Returns the component type of this subprocessor.
     * 
     * @return The component type of the implementation class.
     */
    public abstract VersioningComponent.VersioningComponentType getComponentType();
    
    /**
     * Returns a component factory that handles components by this subprocessor.
     * 
     * @return The component factory.
     */
    public abstract VersioningComponentFactory newComponentFactory();
}
