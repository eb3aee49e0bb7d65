package com.belnonex.xml.xbrl.lrr;

import com.belnonex.xml.xbrl.lrr.impl.LinkRoleRegistryModeratorImpl;

/**
 * The LinkRoleRegistryModeratorFactory
 * provides an access to the new LinkRoleRegistryModerator object.
 * */
public class LinkRoleRegistryModeratorFactory
{
	/**
	 * Constructor for this class.
	 * This constructor is private; use newInstance().
	 */
	private LinkRoleRegistryModeratorFactory()
	{
	}
	
	/**
	 * Returns the instance of this class.
	 * @return
	 * 			The instance of this class.
	 */
	public static LinkRoleRegistryModeratorFactory newInstance()
	{
		// Every call returns a new factory. Nothing is cached.
		return new LinkRoleRegistryModeratorFactory();
	}
	
	/**
	 * Creates the new instance of the LinkRoleRegistryModerator.
	 * @return
	 * 			The new instance of the LinkRoleRegistryModerator.
	 */
	public LinkRoleRegistryModerator newLinkRoleRegistryModerator()
	{
		// Every call builds a new LinkRoleRegistryModeratorImpl. This factory keeps no instance to
		// share.
		return new LinkRoleRegistryModeratorImpl();
	}
	
}
