/*
 * Plugin that, once initialized with its host editor, registers an SEC RSS resolver with the
 * editor's function manager; dispose only drops the stored editor reference.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.secrss;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.secrss.function.SECRSSResolver;

public final class SECRSSPlugin implements Plugin
{

    public SECRSSPlugin()
    {
    }

    // implementation of Plugin
    public void initialize(EditorComponent parent)
    {
        // The parent must be an Editor, or the cast throws ClassCastException.
        m_editor = (Editor) parent;
        m_editor.getFunctionManager().addFunctionProvider(new SECRSSResolver());
    }

    public void dispose()
    {
        m_editor = null;
    }

    private Editor m_editor;
}
