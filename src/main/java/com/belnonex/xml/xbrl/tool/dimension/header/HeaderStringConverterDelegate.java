/*
 * Forwards every HeaderStringConverter call unchanged to a wrapped converter that can be swapped
 * with setDelegate. Code that holds this wrapper uses the new converter from its next call on. A
 * subclass can override single methods while the rest keep forwarding.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.Color;

/**
 * Delegate for {@link HeaderStringConverter} object.
 *
 */
public class HeaderStringConverterDelegate implements HeaderStringConverter {
	
	/**
	 * Every forwarding method dereferences this field, so it must be non-null before any call or a
	 * NullPointerException results.
	 */
	private HeaderStringConverter delegate;
	
	public HeaderStringConverterDelegate(HeaderStringConverter cnv) {
		delegate = cnv;
	}

	/**
	 * @return the delegate
	 */
	public HeaderStringConverter getDelegate() {
		return delegate;
	}

	/**
	 * @param delegate the delegate to set
	 */
	public void setDelegate(HeaderStringConverter delegate) {
		// Takes effect for all later calls; nothing is carried over from the previous converter.
		this.delegate = delegate;
	}

	@Override
	public String getComment(DimensionComponent component) {
		return delegate.getComment(component);
	}

	@Override
	public EditorView getEditorView() {
		return delegate.getEditorView();
	}

	@Override
	public Color getHeaderBackgroundColor(DimensionComponent component, int depth) {
		return delegate.getHeaderBackgroundColor(component, depth);
	}

	@Override
	public Color getHeaderForegroundColor(DimensionComponent component, int depth) {
		return delegate.getHeaderForegroundColor(component, depth);
	}

	@Override
	public String getHeaderObjectString(Object headerObject) {
		return delegate.getHeaderObjectString(headerObject);
	}

	@Override
	public String getLabelXLinkRole() {
		return delegate.getLabelXLinkRole();
	}

	@Override
	public String getString(DimensionComponent component) {
		return delegate.getString(component);
	}

	@Override
	public Color getTreeBackgroundColor(DimensionComponent component, int indent) {
		return delegate.getTreeBackgroundColor(component, indent);
	}

	@Override
	public boolean isHeaderBold(DimensionComponent component, int depth) {
		return delegate.isHeaderBold(component, depth);
	}

	/**
	 * Setters forward too, so state set through them lives in the current delegate and is not kept
	 * after setDelegate replaces it.
	 */
	@Override
	public void setEditorView(EditorView editorView) {
		delegate.setEditorView(editorView);
	}

	@Override
	public void setLabelXLinkRole(String labelXLinkRole) {
		delegate.setLabelXLinkRole(labelXLinkRole);
	}

	@Override
	public ObjectMarkManager getObjectMarkManager() {
		return delegate.getObjectMarkManager();
	}

	@Override
	public void setObjectMarkManager(ObjectMarkManager markMngr) {
		delegate.setObjectMarkManager(markMngr);
	}
	
	
	
	
	
}
