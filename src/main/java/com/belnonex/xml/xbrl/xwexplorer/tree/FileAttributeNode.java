package com.belnonex.xml.xbrl.xwexplorer.tree;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;

import javax.swing.tree.DefaultMutableTreeNode;

public class FileAttributeNode extends DefaultMutableTreeNode {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -7396814616377026837L;

	/**
	 * Constructor.
	 * @param fileAttr
	 */
	public FileAttributeNode(FileAttribute fileAttr) {
		super(fileAttr);
	}

	/**
	 * Get the contained FileAttribute.
	 * @return file attribute
	 */
	public FileAttribute getFileAttribute() {
		// Assumes the user object is a FileAttribute as passed to the constructor. Any other user
		// object makes this cast throw.
		return (FileAttribute)getUserObject();
	}

    /**
     * Return a string that displays the title and description.
     */
    public String toString() {
		FileAttribute fa = getFileAttribute();
		String name = XWandUtils.getNameAndDescription(
			(String)fa.get("title"),
			(String)fa.get("description"));
		// When no name can be built, fall back to the default text taken from the user object.
		return (name != null) ? name : super.toString();
    }

}
