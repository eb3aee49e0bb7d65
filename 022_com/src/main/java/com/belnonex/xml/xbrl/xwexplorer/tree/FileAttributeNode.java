/*
 * Wraps a FileAttribute as a Swing tree node that displays its "title" entry, or the default node
 * text when no title is stored.
 */
package com.belnonex.xml.xbrl.xwexplorer.tree;

import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a node which holds the file attribute.
 */
public class FileAttributeNode
    extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = -7396814616377026837L;

    public FileAttributeNode(FileAttribute fa)
    {
        super(fa);
    }

    public FileAttribute getFileAttribute()
    {
        return (FileAttribute) getUserObject();
    }

    public String toString()
    {
        // The "title" entry, when present, must be a String or this cast fails.
        String toString = (String) getFileAttribute().get("title");
        return toString == null ? super.toString() : toString;
    }
}
