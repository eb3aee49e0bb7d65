/*
 * Implements HeaderStringConverter by forwarding every call to a replaceable inner converter,
 * holding no state besides that reference. The setters for the editor view, label role and mark
 * manager forward too, so they change the inner converter's settings rather than anything kept
 * here. getDelegate and setDelegate read and swap the inner converter.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.Color;

public class HeaderStringConverterDelegate
    implements HeaderStringConverter
{
    /**
     * Must be non-null before any converter method is called. After setDelegate, later calls go to
     * the new converter, and settings made through the earlier one stay with it.
     */
    private HeaderStringConverter delegate;

    public HeaderStringConverterDelegate(HeaderStringConverter del)
    {
	this.delegate = del;
    }

    public HeaderStringConverter getDelegate()
    {
	return delegate;
    }

    public void setDelegate(HeaderStringConverter delegate)
    {
	this.delegate = delegate;
    }

    public String getComment(DimensionComponent component)
    {
	return delegate.getComment(component);
    }

    public EditorView getEditorView()
    {
	return delegate.getEditorView();
    }

    public Color getHeaderBackgroundColor(DimensionComponent component, int hierarchy)
    {
	return delegate.getHeaderBackgroundColor(component, hierarchy);
    }

    public Color getHeaderForegroundColor(DimensionComponent component, int hierarchy)
    {
	return delegate.getHeaderForegroundColor(component, hierarchy);
    }

    public String getHeaderObjectString(Object object)
    {
	return delegate.getHeaderObjectString(object);
    }

    public String getLabelXLinkRole()
    {
	return delegate.getLabelXLinkRole();
    }

    public String getString(DimensionComponent component)
    {
	return delegate.getString(component);
    }

    public Color getTreeBackgroundColor(DimensionComponent component, int hierarchy)
    {
	return delegate.getTreeBackgroundColor(component, hierarchy);
    }

    public boolean isHeaderBold(DimensionComponent component, int hierarchy)
    {
	return delegate.isHeaderBold(component, hierarchy);
    }

    public void setEditorView(EditorView editorView)
    {
	delegate.setEditorView(editorView);
    }

    public void setLabelXLinkRole(String labelXLinkRole)
    {
	delegate.setLabelXLinkRole(labelXLinkRole);
    }

    public ObjectMarkManager getObjectMarkManager()
    {
	return delegate.getObjectMarkManager();
    }

    public void setObjectMarkManager(ObjectMarkManager errorObjectMap)
    {
	delegate.setObjectMarkManager(errorObjectMap);
    }

}
