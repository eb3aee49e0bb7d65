package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A simple sax-based parser component.
 * Each component interprets the specified subset of an instance document
 * given by the parent component.
 */
public interface SubProcessorSax 
{
    /**
     * Constants which represent processor modes.
     * @see #init(short)
     */
    /**
     * Loading Mode.
     */
    public final static short MODE_LOAD = 1;
    /**
     * Saving Mode.
     */
    public final static short MODE_SAVE = 2;

	/**
	 * This method is called when the modes is decided.
	 */
	public void init(short mode);

	/**
	 * This method is called when the modes is no-longer used.
	 */
	public void dispose(short mode);

    /**
     * This method is called when the processing of a document start. 
     * @param info holder for outputting the instance and information 
     *           about the target instance 
     */
    public void setUp(ProcessInformationSax info);

    /**
     * This method is called when the processing of a document end. 
     * @param info holder for outputting the instance and information 
     *           about the target instance 
     */
    public void tearDown(ProcessInformationSax info);

    /**
     * The instance creation method.
     * <p>
     * Each processor creates an object suitable for a target element.
     * <p>
     * @param parent the parent object or null. In case the parent is null,
     *                the method returns the newly created root object.
     * @param namespace the namespace URI of the resulted object. 
     * @param prefix the namespace prefix of the element.
     * @param localName the local name of the component that is to be returned.
     * @param atts the attributes specified for this element.
     * @param info holder for outputting the instance and
     *          information about the target instance 
     * @return the newly created object. 
     *         May be null if no child must be added to the parent.
     * @throws XBRLProcessorException In case of any structural error with the 
     * instance,the exception is thrown. 
     */
    public Object createComponent(
        Object parent, String namespace, String prefix, String localName, 
        Attributes atts, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException;

    /**
     * The character handler method.
     * <p>
     * Each processor adds or updates the value of the given parent object
     * with the given text.
     * <p>
     * @param parent this is the parent Object as given by the createComponent 
     *               or components. 
     * @param text  Value for the target Object.
     * @param info  holder for outputting the instance and
     *          information about the target instance 
     * @throws XBRLProcessorException In case of any structural error with the 
     * instance,the exception is thrown. 
     */
    public void addText(Object parent, String text, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException;

    /**
     * This method is called in order to notify the end of the corresponding
     * element.
     * @param parent this is the parent Object as given by the createComponent 
     *               or component argument.
     * @param info holder for outputting the instance and
     *          information about the target instance 
     * @throws XBRLProcessorException In case of any structural error with the 
     * instance,the exception is thrown. 
     */
    public void componentChildrenAdded(
        Object parent, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException;

    /**
     * This method is called in order to notify that an instance is created.
     * @param instance The created Instance.
     * @param info holder for outputting the instance and
     *          information about the target instance 
     * @throws XBRLProcessorException In case of any structural error with the 
     * instance,the exception is thrown. 
     */
    public void instanceCreated(Instance instance, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException;

    /**
     * This method is called in order to ask SubProcessor if the given
     * Component as argument can be validated successfully. 
     *
     * @param component The component that was created by this SubProcessor
     *                  and now can be validated or checked in its structure.
     * @param info Holder for outputting the instance and
     *             information about the target instance 
     * @throws XBRLProcessorException In case of any structural error with the 
     * instance,the exception is thrown. 
     */
    public void validateComponent(Object component, ProcessInformationSax info)
        throws XBRLProcessorException, IOException, SAXException;

    /**
     * Returns the namespace URI of the SubProcessor. 
     */
    public String getTargetNamespaceURI();

    /**
     * Returns local name of the SubProcessor.
     */
    public String getTargetLocalName();
}
