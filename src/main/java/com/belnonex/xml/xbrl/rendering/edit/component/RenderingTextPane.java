/*
 * Text pane that keeps the caret and edits inside one span of its document, caretStart to
 * caretEnd, while a target field is set. setTargetField installs a DocumentFilter that moves
 * caretEnd as text changes, and a caret listener pulls the caret back into the span.
 * getEditedString reads the span back. Enter runs the registered ActionListener, and input method
 * composition pauses the caret clamping.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.text.AttributedCharacterIterator;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.StyledDocument;

public class RenderingTextPane extends JTextPane {
  private StaticField targetField;
  private AttributeSet attributeSet;
  private int caretStart;
  private int caretEnd;
  private ActionListener actionLister;
  private boolean imActivating = false;
  
  public RenderingTextPane() {
  	super();
    addCaretListener(new CaretListenerImpl());

    // ENTERをactionに変換
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);  
    KeyStroke enterWithShift = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK);  
    InputMap inputMap =  this.getInputMap();
    // Enter's existing binding moves to Shift+Enter so that behaviour stays reachable while plain
    // Enter fires acceptValue.
    Object listId = inputMap.get(enter); 
    Object actionId = "acceptValue";
    inputMap.remove(enter);
    inputMap.put(enterWithShift, listId);
    inputMap.put(enter, actionId);
    this.getActionMap().put(actionId, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
      	if (actionLister != null) {
      		actionLister.actionPerformed(e);
      	}
      }
    });
    
    addInputMethodListener(new InputMethodListener() {
    	public void caretPositionChanged(InputMethodEvent event) {
    	}
    	public void inputMethodTextChanged(InputMethodEvent event) {
    		AttributedCharacterIterator text = event.getText();
    		// True while the input method holds uncommitted text, meaning the event text is longer
    		// than its committed part.
    		imActivating = (text != null
    				&& text.getEndIndex() - text.getBeginIndex() > event.getCommittedCharacterCount());
    	}
    });
  }

  public RenderingTextPane(StyledDocument styledDocument) {
    this();
    setStyledDocument(styledDocument);
  }

  public StaticField getTargetField() {
    return targetField;
  }

  /**
   * Both branches cast the styled document, so it must be a DefaultStyledDocument. A null field
   * removes the filter and leaves the previous span values in place.
   */
  public void setTargetField(StaticField targetField, AttributeSet attributeSet, int caretStart, int caretEnd) {
  	this.targetField = targetField;
  	this.attributeSet = attributeSet;
  	if (targetField != null) {
  		this.caretStart = caretStart;
  		this.caretEnd = caretEnd;

  		((DefaultStyledDocument)getStyledDocument()).setDocumentFilter(new DocumentFilterImpl());
  	}
  	else {
  		((DefaultStyledDocument)getStyledDocument()).setDocumentFilter(null);
  	}
  }

  public int getEditedStartOffset() {
  	return caretStart;
  }

  public int getEditedEndOffset() {
  	return caretEnd;
  }

  public String getEditedString() {
  	try {
			// With span 5 to 10 this reads offsets 5 to 9; a range outside the document prints the
			// trace and returns null.
			return getDocument().getText(caretStart, caretEnd - caretStart);
		} catch (BadLocationException e) {
			e.printStackTrace();
			return null;
		}
  }

  /**
   * @return Returns the actionLister.
   */
  public ActionListener getActionLister() {
    return actionLister;
  }
  /**
   * @param actionLister The actionLister to set.
   */
  public void setActionLister(ActionListener actionLister) {
    this.actionLister = actionLister;
  }

  private class CaretListenerImpl implements CaretListener {
    public void caretUpdate(CaretEvent e) {
    	if (targetField == null) return;
    	if (caretStart < 0 || caretEnd < 0) return;
    	if (imActivating) return;
    	
    	// A dot before the span moves to caretStart and one past it to caretEnd, so with span 5 to
    	// 10 a click at 3 lands at 5. The move fires another caret event, which is then in range
    	// and changes nothing.
    	int position = e.getDot();
  		if (position < caretStart) {
		  	setCaretPosition(caretStart);
  		}
      else if (position > caretEnd) {
		  	setCaretPosition(caretEnd);
      }
    } 
  }

  private class DocumentFilterImpl extends DocumentFilter {
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
    	if (targetField == null) return;

	  	// Inserted text extends the span end by its length, so the span keeps covering what is
	  	// typed.
	  	caretEnd += string.length();

    	fb.insertString(offset, string, attr);
		}
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
			// Once the span is set, a removal reaching outside it is dropped silently; an allowed
			// one shrinks the span end by the removed length.
			if (caretStart >= 0 && caretEnd >= 0 && (offset < caretStart || offset + length > caretEnd)) return;
			fb.remove(offset, length);
			caretEnd -= length;
		}
		public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs) throws BadLocationException {
    	if (targetField == null) return;

	  	// The span end moves by the net change, so replacing 2 characters with 3 in span 5 to 10
	  	// makes it 5 to 11.
	  	caretEnd += string.length() - length;
			fb.replace(offset, length, string, attrs);
		}
  }
}
