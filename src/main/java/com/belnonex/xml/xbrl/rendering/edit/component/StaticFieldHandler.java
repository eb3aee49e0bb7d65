/*
 * Plug-in that writes a StaticField into a StyledDocument at an offset, in a view form and an edit
 * form, and turns an edited range back into a Command. appendToStyledDocument calls insertViewText
 * at the document end with the element's resolved style.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.framework.common.command.Command;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

public interface StaticFieldHandler {
	void insertViewText( StaticField staticField, StyledDocument styledDocument, int offset, Style style ) throws BadLocationException;
	void insertEditText( StaticField staticField, StyledDocument styledDocument, int offset, AttributeSet attributes ) throws BadLocationException;
	Command setValue( StaticField staticField, StyledDocument styledDocument, int offset, int length ) throws StaticFieldEditException;
}
