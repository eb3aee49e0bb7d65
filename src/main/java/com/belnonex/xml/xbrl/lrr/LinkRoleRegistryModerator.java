package com.belnonex.xml.xbrl.lrr;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * The LinkRoleRegistryModerator provides all required methods to be able to handle LinkRoleRegistry.
 * */
public interface LinkRoleRegistryModerator
{
	/**
	 * The default load joins this path and LRR_REGISTROY_SYSID by plain concatenation, so the
	 * trailing slash must stay.
	 */
	public static final String LRR_LATEST_PARENTPATH = "http://www.xbrl.org/lrr/";
	/**
	 * The constant name is used as spelled. It is only a file name, and the full URL needs the
	 * parent path in front of it.
	 */
	public static final String LRR_REGISTROY_SYSID = "lrr.xml";
	/**
	 * A bare file name with no directory part, like LRR_REGISTROY_SYSID.
	 */
	public static final String LRR_REGISTROY_SCHEMA = "lrr.xsd";

	/**
	 * Loads the latest LRR document.
	 * 
	 * This method will handle the LRR document which URL is
	 * LRR_LATEST_PARENTPATH+LRR_REGISTROY_SYSID.
	 * 
	 * @return
	 * 			The LinkRoleRegistryDataModel which has the loaded LRR data.
	 * @throws LinkRoleRegistryException
	 * @throws SAXException
	 * @throws IOException
	 */
	LinkRoleRegistryDataModel loadLinkRoleRegistry() throws LinkRoleRegistryException, SAXException, IOException;
	
	/**
	 * Loads the LRR document at the location specified by the argument.
	 * 
	 * @param location
	 * 			The location of the LRR document.
	 * @return
	 * 			The LinkRoleRegistryDataModel which has the loaded LRR data.
	 * @throws LinkRoleRegistryException
	 * @throws SAXException
	 * @throws IOException
	 */
	LinkRoleRegistryDataModel loadLinkRoleRegistry(String location) throws LinkRoleRegistryException, SAXException, IOException;

	
	/**
	 * Returns the EntityResolver object which used by this LinkRoleRegistryModerator.
	 * @return
	 * 			The EntityResolver object which used by this LinkRoleRegistryModerator.
	 */
	EntityResolver getEntityResolver();
	
	/**
	 * Sets the EntityResolver object to this LinkRoleRegistryModerator.
	 * 
	 * @param resolver  The EntityResolver object is set.
	 * 
	 */
	void setEntityResolver(EntityResolver resolver);


	/**
	 * Returns the DocumentBuilder object which used by this LinkRoleRegistryModerator.
	 * @return
	 * 			the DocumentBuilder object which used by this LinkRoleRegistryModerator
	 */
	DocumentBuilder getDocumentBuilder();


	/**
	 * Sets the DocumentBuilder object to this LinkRoleRegistryModerator.
	 * 
	 * @param builder  The DocumentBuilder object is set.
	 * 
	 */
	void setDocumentBuilder(DocumentBuilder builder);

}
