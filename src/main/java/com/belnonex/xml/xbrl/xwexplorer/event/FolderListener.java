/*
 * Three callbacks, for change, addition and removal, each taking a FolderEvent.
 */
package com.belnonex.xml.xbrl.xwexplorer.event;

public interface FolderListener {
    public void changed(FolderEvent fe);

    public void added(FolderEvent fe);

    public void removed(FolderEvent fe);
}
