package com.belnonex.xml.xbrl.function.res;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class creates messages(Strings) from resource bundle file.
 * each key-value pair in the resource is used for key-message pair.
 * 
 */

public class XBRLFunctionMessageCreator
{
	private static final String RESOURCE_NAME
      = XBRLFunctionResource.class.getName() ;

	private static final Object[] EMPTY_ARGS = new Object[ 0 ] ;

	private static List resourceBundleNameList = new ArrayList() ;
	private static List resourceBundleList = new ArrayList( 1 ) ;
	private static Map m_keyBundleMap = new HashMap() ;
	
	static {
		// The built-in resource is registered when the class loads, so its keys always resolve and
		// later bundles cannot reuse them.
		addResourceBundle( RESOURCE_NAME ) ;
	}
	
	/**
	 * Adds the specified ResourceBundle.
	 */
	public static void addResourceBundle( String baseName ) {
		addResourceBundle( baseName, XBRLFunctionMessageCreator.class.getClassLoader() ) ;
	}

	/**
	 * Adds the specified ResourceBundle.
	 */
	public static void addResourceBundle(
		String baseName, ClassLoader loader )
	{
		// adds the resource bundle for specified locale
		if ( !resourceBundleNameList.contains( baseName ) ) {
			// A bundle is loaded for the default locale only once per base name. If loading
			// throws, the name is not recorded.
			ResourceBundle bundle = ResourceBundle.getBundle(
				baseName, Locale.getDefault(), loader ) ;
			resourceBundleNameList.add( baseName ) ;
			resourceBundleList.add( bundle ) ;
			registKeys( bundle ) ;
		}
	}
	
	/**
	 * getKeys also yields keys inherited from parent bundles, so those keys are claimed by this
	 * bundle too. A key already owned by an earlier bundle throws instead of being overwritten.
	 */
	private static void registKeys( ResourceBundle bundle ) {
		for ( Enumeration enumeration
			= bundle.getKeys() ; enumeration.hasMoreElements() ; )
		{
			Object key = enumeration.nextElement() ;

			//It is impossible to use getString to judge if
			//same key is used in different resource bundles,
			//because parent-child structure of bundle can make the
			//resource owned by parent-side used preferentially. 
			//It is necessary to judge the same keys here
			//in order to avoid that case.
			if ( m_keyBundleMap.containsKey( key ) ) {
				throw new RuntimeException( "Internal Error: The resource key '"
					+ key + "' is already used." ) ;
			}
			m_keyBundleMap.put( key, bundle ) ;
		}		
	}


	/** Gets the message string corresponding to
	 * the message ID(argument).
	 * This method is for no arguments messages.
	 * @param id The ID of the message to get.
	 */
	public static String createMessage( String id ) {
		return createMessage( id, EMPTY_ARGS ) ;
	}

	/** Gets the message string corresponding to
	 * the message ID(argument).
	 * This method is for an argument message.
	 * @param id The ID of the message to get.
	 * @param parameter The parameter use in the message format.
	 */
	public static String createMessage(
		String id, Object [] parameter )
	{
		// The text always passes through MessageFormat, even with no arguments. A single quote in
		// a resource starts quoting, and {n} is a placeholder.
		return MessageFormat.format( getString(id), parameter ) ;
	}

	/** Gets the message string corresponding to
	 * the message ID(argument).
	 * @param id The ID of the message to get.
	 */
	public static String getString( String id ) {
		ResourceBundle bundle = (ResourceBundle)m_keyBundleMap.get( id ) ;
		if ( bundle == null ) {
			// An unknown key throws rather than returning null or the key itself.
			throw new MissingResourceException( "No resources found for the key '" + id + "'.", "Unknown", id ) ;
		}
		try {
			return bundle.getString( id ) ;
		}
		catch( MissingResourceException e ) {
			// A key mapped to a bundle that still fails lookup is reported with the same message
			// as an unknown key.
			throw new MissingResourceException( "No resources found for the key '" + id + "'.", "Unknown", id ) ;
		}
	}
}
