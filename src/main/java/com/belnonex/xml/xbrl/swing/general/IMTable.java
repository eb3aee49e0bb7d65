package com.belnonex.xml.xbrl.swing.general;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.font.TextHitInfo;
import java.awt.im.InputContext;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This table automatically handles the input methods.
 */
public class IMTable extends JTable
{
/**
 * Created on first use and reused; getInputContext points it at the current input context on every
 * call.
 */
private DelegateInputContext inputContext;
private InputMethodRequests inputMethodRequests;
/**
 * True only while an edit that an input method event started is open. removeEditor clears it.
 * While it and editing are both true, input method events go to the editor.
 */
private boolean imActivated = false;
private FocusListener focusListener;
/**
 * Components that carry the shared focus listener, so removeEditor can detach them all. Each
 * editCellAt clears it.
 */
private Set listenerRegisteredComponents;

public IMTable(TableModel dm)
{
	super(dm);
	initialize();
}
public IMTable(TableModel dm, TableColumnModel cm)
{ 
	super(dm, cm);
	initialize();
}
public IMTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm)
{
	super(dm, cm, sm);
	initialize();
}
public IMTable() {
	initialize();
}

/**
 * Do initialization common to all constructors.
 */
private void initialize()
{
	listenerRegisteredComponents = new HashSet();
	// Input method events must reach the table when no editor is open, so that the first composed
	// character can start an edit.
	enableInputMethods(true);
	inputMethodRequests = new InputMethodRequestsImpl();
	focusListener = new FocusListener()
			{
				public void focusGained(FocusEvent e)
				{
				}
				
				public void focusLost(FocusEvent e)
				{
					// A temporary loss, such as to another window, keeps the edit open.
					if (e.isTemporary())
						return;
					if (isEditing()) {
						Component oppositeComponent = e.getOppositeComponent();
						// If focus moves to a child of the table, such as a part of the editor,
						// the listener goes with it and the edit stays open. The set keeps it from
						// being added twice. Any other target, including null, ends the edit. The
						// second argument is false only when focus returns to the table itself.
						if (oppositeComponent != null &&
								oppositeComponent != IMTable.this &&
								SwingUtilities.isDescendingFrom(
								oppositeComponent, IMTable.this)) {
							if (!listenerRegisteredComponents.contains(
									oppositeComponent)) {
								oppositeComponent.addFocusListener(
										focusListener);
								listenerRegisteredComponents.add(
										oppositeComponent);
							}
						} else
							handleFocusLost(e.getComponent(),
									oppositeComponent != IMTable.this);
					}
				}
			};
	addFocusListener(focusListener);
	
	// Editing is canceled when a column is added, removed, moved or its
	// margin changed.
	getColumnModel().addColumnModelListener(new TableColumnModelListener()
							{
		public void columnAdded(TableColumnModelEvent e)
		{
			cancelEditing();
		}
		public void columnRemoved(TableColumnModelEvent e)
		{
			cancelEditing();
		}
		public void columnMoved(TableColumnModelEvent e)
		{
			cancelEditing();
		}
		public void columnMarginChanged(ChangeEvent e)
		{
			cancelEditing();
		}
		public void columnSelectionChanged(ListSelectionEvent e)
		{
		}
			});
	
	// Override [cancel] in the root action map so that focus comes back to
	// the table.
	ActionMap am = getActionMap();
	// Lookup tries this table's own map before its parents, so a "cancel" entry in a nearer map
	// still wins over this one.
	while (am.getParent() != null)
		am = am.getParent();
	am.put("cancel", new CancelAction());
}

/**
 * Get the input method requests.
 */
public InputMethodRequests getInputMethodRequests()
{
	// Delegate to editor component.
	if (isEditing() && getEditorComponent() != null)
		return getEditorComponent().getInputMethodRequests();
	else
		return inputMethodRequests;
}

/**
 * Get the input context.
 */
public InputContext getInputContext()
{
	// With no real input context there is nothing to delegate to, so no wrapper is handed out.
	if (super.getInputContext() == null)
		return null;
	if (inputContext == null)
		inputContext = new DelegateInputContext();
	// Set again on every call, so the wrapper always forwards to the context that super returns at
	// that moment.
	inputContext.setDelegate(super.getInputContext());
	return inputContext;
}

/**
 * Removes editor.
 */
public void removeEditor()
{
	// Remove focus listeners.
	for (Iterator it = listenerRegisteredComponents.iterator(); it.hasNext();) {
		((Component) it.next()).removeFocusListener(focusListener);
	}
	
	// The set is not cleared here. The next editCellAt clears it before adding to it again.
	super.removeEditor();
	
	// Do reset.
	imActivated = false;
}

/**
 * Process the event as input.
 */
protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
						boolean pressed)
{
	// The input method on/off key is not handled by the table.
	if (e.getKeyCode() == KeyEvent.VK_INPUT_METHOD_ON_OFF)
		return false;

	// The Delete key is not handled by the table.
	if (e.getKeyCode() == KeyEvent.VK_DELETE)
		return false;

	// Ctrl+A selects all; other Alt/Ctrl shortcuts without a binding of this
	// table are left unhandled.
	if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK &&
			e.getKeyCode() == KeyEvent.VK_A)
		selectAll();
	else if ((e.isAltDown() || e.isControlDown()) &&
			e.getKeyCode() >= KeyEvent.VK_A &&
			getActionForKeyStroke(ks) == null)
		return false;
	
	// After selectAll, Ctrl+A still reaches the normal bindings. Returning false from the early
	// exits leaves those keys unhandled by the table.
	return super.processKeyBinding(ks, e, condition, pressed);
}

/**
 * Open edit box.
 */
public boolean editCellAt(int row, int column, EventObject e)
{
	// In case of can not edit.
	if (!super.editCellAt(row, column, e))
		return false;

	// Register a focus listener.
	listenerRegisteredComponents.clear();
	// The set was just cleared, so it holds only components that belong to this edit.
	Component editorComponent = getEditorComponent();
	if (editorComponent != null) {
		editorComponent.addFocusListener(focusListener);
		listenerRegisteredComponents.add(editorComponent);
	}
	
	return true;
}

/**
 * Handles a focus lost action. Called only when editing. This method is not
 * called in case focus was temporary.
 * @param component the component whose focus was lost.
 * @param isOppositeComponentInSameWindow true if the opposite component that
 * focus transfers to is not this table, false otherwise.
 */
private void handleFocusLost(Component component,
											boolean isOppositeComponentInSameWindow)
{
	if (!isEditing())
		return;

	// Stop editing and do commit. If editing cannot be stopped, keep the
	// focus while focus stays on this table and the editor is visible;
	// otherwise, force to cancel editing.
	if (!getCellEditor(getEditingRow(), getEditingColumn()).stopCellEditing()) {
		// If the value cannot be committed and focus came back to the table while the editor is
		// fully visible, focus returns to the component that lost it. In every other case the
		// pending value is dropped.
		if (!isOppositeComponentInSameWindow && isEditorComponentShowing())
			component.requestFocusInWindow();
		else
			cancelEditing();
	}
}

/**
 * Tests if the editor component is showing.
 */
public boolean isEditorComponentShowing()
{
	Rectangle r = getVisibleRect();
	Component comp = getEditorComponent();
	// The editor must lie wholly inside the visible area. A partly scrolled-off editor, or no
	// editor at all, counts as not showing.
	return comp != null ? r.contains(comp.getBounds()) : false;
}

/**
 * Cancel now selected cell editing if is editing.
 */
private void cancelEditing()
{
	if (isEditing()) {
		// Editing can be true while no cell editor is set, so a null editor is skipped.
		CellEditor editor = getCellEditor();
		if (editor != null)
			editor.cancelCellEditing();
	}
}

// class CancelAction ...............................................................

/**
 * Cancel action. Cancels editing and returns focus to the table.
 */
private static class CancelAction extends AbstractAction
{

public void actionPerformed(ActionEvent e)
{
	// Only the source is trusted for the table, since this instance is not tied to one table.
	if (!(e.getSource() instanceof JTable))
		return;
	JTable t = (JTable) e.getSource();
	if (t.isEditing())
		t.getCellEditor().cancelCellEditing();
	// Focus is requested even when no edit was open.
	t.requestFocusInWindow();
}

}

// class DelegateInputContext ####################################################

/** 
 * Input context that forwards input method events of the table to the cell
 * editor and delegates everything else to the original input context.
 */
private class DelegateInputContext extends InputContext
{
InputContext delegate;
private final IMTable table = IMTable.this;

DelegateInputContext() {}

void setDelegate(InputContext delegate) {
	this.delegate = delegate;
}

public void dispatchEvent(AWTEvent e)
{
	// Events for other components pass through unchanged.
	if (e.getSource() != table) {
		delegate.dispatchEvent(e);
		return;
	} 
	if (table.isEditing() && table.imActivated) {
		if (e instanceof InputMethodEvent) {
			InputMethodEvent ime = (InputMethodEvent) e;
			// The event is rebuilt with the editor as its source and the same id, time, text,
			// counts, caret and visible position. When text is committed and the table surrenders
			// focus on keystroke, focus moves to the editor.
			InputMethodEvent ime2 = new InputMethodEvent(
						table.getEditorComponent(), ime.getID(), ime.getWhen(),
						ime.getText(), ime.getCommittedCharacterCount(),
						ime.getCaret(), ime.getVisiblePosition());
			table.getEditorComponent().dispatchEvent(ime2);
			if (ime.getCommittedCharacterCount() > 0 &&
						table.getSurrendersFocusOnKeystroke())
				table.getEditorComponent().requestFocusInWindow();
			return;
		}
	} 
	else if (!table.isEditing() && e instanceof InputMethodEvent) {
		InputMethodEvent ime = (InputMethodEvent) e;

		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		// With no selected cell the event falls through to the original context.
		if (row == -1 || col == -1)
			;
		else { // 즉시 시작된다.
			// If the cell cannot be edited, the event is still consumed and never reaches the
			// original context.
			if (table.editCellAt(row, col)) {
				// Set before the first event is forwarded, so later events in the same composition
				// take the editing branch.
				table.imActivated = true;
				InputMethodEvent ime2 = new InputMethodEvent(
					table.getEditorComponent(), ime.getID(), ime.getWhen(),
					ime.getText(), ime.getCommittedCharacterCount(),
					ime.getCaret(), ime.getVisiblePosition());
				table.getEditorComponent().dispatchEvent(ime2);
			}
			return;
		}
	}
	delegate.dispatchEvent(e);
}

/**
 * The remaining methods forward unchanged.
 */
public void dispose() {
	delegate.dispose();
}
public void endComposition() {
	delegate.endComposition();
}
public Object getInputMethodControlObject() {
	return delegate.getInputMethodControlObject();
}
public Locale getLocale() {
	return delegate.getLocale();
}

public boolean isCompositionEnabled() {
	return delegate.isCompositionEnabled();
}
public void reconvert() {
	delegate.reconvert();
}
public void removeNotify(java.awt.Component component) {
	delegate.removeNotify(component);
}
public boolean selectInputMethod(Locale locale) {
	return delegate.selectInputMethod(locale);
}
public void setCharacterSubsets(Character.Subset[] subsets) {
	delegate.setCharacterSubsets(subsets);
}
public void setCompositionEnabled(boolean enable) {
	delegate.setCompositionEnabled(enable); 
}

}

// class InputMethodRequestsImpl ##################################################

private class InputMethodRequestsImpl implements InputMethodRequests
{

private InputMethodRequestsImpl() {}

/**
 * Used only while no editor is open. The table holds no text of its own, so every query reports
 * none.
 */
public AttributedCharacterIterator cancelLatestCommittedText(
											AttributedCharacterIterator.Attribute[]
											attributes)
{ return null; }

public AttributedCharacterIterator getCommittedText(int beginIndex,
						int endIndex, AttributedCharacterIterator.Attribute[]
						attributes)
{ return null; }

public int getCommittedTextLength() { return 0; }

public int getInsertPositionOffset() { return 0; }

public TextHitInfo getLocationOffset(int x, int y) {
	return null; }

public AttributedCharacterIterator getSelectedText(
				AttributedCharacterIterator.Attribute[]
				attributes)
{ return null; }

public Rectangle getTextLocation(TextHitInfo offset) {
	return null; }

}

}
