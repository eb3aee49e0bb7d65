/*
 * Plugin that creates a LabelSearch for its editor when initialized and disposes of it when the
 * plugin is disposed.
 */
package com.belnonex.xml.xbrl.tools.plugin.labelsearch;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

public class LabelSearchPlugin implements Plugin
{

    private LabelSearch search;

    public void initialize(EditorComponent ec)
    {

        // The cast needs an Editor; the factory's isAvailable returns true only for Editor
        // instances.
        Editor editor = (Editor) ec;

        // Create the LabelSearch
        search = new LabelSearch(editor);

    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose()
    {

        // Needs initialize to have run first, since search is set only there.
        search.dispose();

    }

}
