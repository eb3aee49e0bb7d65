package com.belnonex.xml.xbrl.xwexplorer.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents both a normal project and a "default" project,
 * which is a virtual project existing only within an XBRL explorer.
 */
public class ProjectNode extends DefaultMutableTreeNode
{
	/**
	 * {@code serialVersionUID}.
	 */
	private static final long	serialVersionUID	= -1256659160754902031L;
	
	/**
	 * Constructs a new {@code ProjectNode} with {@code name} (maybe {@code "default"}).
	 * If you specify {@code "default"} as {@code name}, the returned instance
	 * represents the "default" project.
	 * 
	 * @param name	name of the project to be represented by this object
	 */
	public ProjectNode(String name)
	{
		super(name);
	}
	
	/**
	 * Returns name of a project, virtual ("default") or physical.
	 * 
	 * @return	name of a project, virtual or physical
	 */
	public String getName()
	{
		// The cast holds because setUserObject rejects anything that is not a String.
		return (String)getUserObject();
	}
	
	/**
	 * Sets a user object.
	 * 
	 * @param	userObject	{@code must be String}
	 */
	public void setUserObject(Object userObject)
	{
		// Only String user objects are accepted, so the cast in getName cannot fail; null fails
		// the instanceof test and is rejected too.
		if(!(userObject instanceof String)){
			throw new IllegalArgumentException();
		}
		super.setUserObject(userObject);
	}
}
