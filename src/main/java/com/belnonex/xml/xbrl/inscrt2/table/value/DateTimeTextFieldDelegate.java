/*
 * Extends the text-field delegate with a "..." button that opens a date/time entry dialog, placing
 * the text component and the button in one panel that the table uses as the editor. The
 * constructor picks a DateTimePanel variant and a dialog title from tfdType. showDialog seeds the
 * panel from the current text and, on acceptance, writes the result back and stops editing.
 * EditorPanel forwards focus, key bindings and input-method events to the text component, so
 * typing into the cell works even though the panel is the component the table holds.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.DateTimePanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * 日付時刻編集ダイアログを呼び出せるテキストフィールドのデリゲートです.
 */
public class DateTimeTextFieldDelegate extends TextFieldDelegate {

  JButton browseButton;
  JPanel editorPanel;
  DateTimePanel dateTimePanel;
  String dialogTitle;

  static{
    // Registers the shared Swing message bundle through DateTimePanel's class loader, so that the
    // title and tooltip keys resolve.
    MessageCreator.addResourceBundle( SwingCommonResourceKeys.RESOURCE_NAME, DateTimePanel.class.getClassLoader());
  }

  /**
   * コンストラクータ.
   * @param vh         ValueHandler
   * @param tfdType   int
   */
  public DateTimeTextFieldDelegate( ValueHandler vh, int tfdType ){
    super( vh );

    this.dateTimePanel = new DateTimePanel( tfdType );
    // Types 1 to 8 each choose a title; any other value leaves dialogTitle null.
    switch( tfdType ) {
    case 1:
      this.dialogTitle = MessageCreator.createMessage( "swing.labelInputDate" );
      break;
    case 2:
      this.dialogTitle = MessageCreator.createMessage("swing.labelInputDateTime" );
      break;
    case 3:
      this.dialogTitle = MessageCreator.createMessage("swing.labelInputTime" );
      break;
    case 4:
      this.dialogTitle = MessageCreator.createMessage("swing.labelInputGYearMonth" );
      break;
    case 5:
      this.dialogTitle = MessageCreator.createMessage("swing.labe;InputGYear" );
      break;
    case 6:
      this.dialogTitle = MessageCreator.createMessage("swing.labelInputGMonthDay" );
      break;
    case 7:
      this.dialogTitle = MessageCreator.createMessage("swing.labelInputGMonth" );
      break;
    case 8:
      this.dialogTitle = MessageCreator.createMessage("swing.labelInputGDay" );
      break;
    }
    
  }

  /**
   * 日付時刻編集ダイアログを表示します.
   */
  protected void showDialog(){

    // The dialog starts from whatever is currently typed, not from the stored item value.
    String	currentString	= getText();

    dateTimePanel.setDateTimeString( currentString );

    OKCancelDialog dl = new OKCancelDialog(
      SwingUtils.getFrameAncestor(editorPanel), this.dialogTitle, dateTimePanel );
    dl.pack();
    SwingUtils.centeringComponent( dl );
    dl.show();

    // Only an accepted dialog changes the text and ends editing; cancelling leaves the field as it
    // was.
    if( dl.isAccepted() ) {
      String newString = dateTimePanel.getDateTimeString();
      getTextComponent().setText( newString );
      stopCellEditing();
    }
  }

  /**
   * initialize.
   * @param	table		JTable
   * @param	editor		TableCellEditor
   * @param	value		InstanceSheetValue
   */
  public void initialize( JTable table, TableCellEditor editor, InstanceSheetValue value ) {
    super.initialize( table, editor, value );
  }
  
  /**
   * 編集コンポーネントを返します.
   * @return Component
   */
  public Component getComponent() {
    // The panel is built once and reused; later calls only revalidate it.
    if( this.editorPanel == null ) {
      this.editorPanel	= new EditorPanel();
      
      editorPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
      editorPanel.setLayout( new BorderLayout() );
      this.browseButton = new JButton( "..." );
      this.browseButton.setToolTipText( MessageCreator.createMessage( "swing.labelShowEditDialog" ) );
      this.browseButton.setMargin( new Insets( 0, 5, 0, 5 ) );
      this.browseButton.addActionListener( new ActionListener() {
	public void actionPerformed( ActionEvent e ) {
	  showDialog();
	}
      });
      // Put the editor in the center, and browse button in the east.
      JTextComponent textEditor = getTextComponent();

      editorPanel.add( textEditor, BorderLayout.CENTER );
      editorPanel.add( this.browseButton, BorderLayout.EAST );
      
      // The panel takes over the text component's input and action maps, so key bindings fire even
      // while the panel itself, and not the text component, holds focus.
      editorPanel.setInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, textEditor.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) );
      editorPanel.setInputMap( JComponent.WHEN_FOCUSED, textEditor.getInputMap( JComponent.WHEN_FOCUSED ) );
      editorPanel.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, textEditor.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ) );
      editorPanel.setActionMap( textEditor.getActionMap() );
    }
    editorPanel.validate();
    return editorPanel;
  }

  /**
   * テキストコンポーネントとボタンを載せるパネル.
   * フォーカスやキー入力、入力メソッドイベントをテキストコンポーネントへ転送します。
   */
  private final class EditorPanel extends JPanel {

    private DelegateInputContext inputContext;

    private boolean	processing = false;

    /**
     * Focus requests made on the panel are passed on to the text component.
     */
    public void requestFocus() {
      DateTimeTextFieldDelegate.this.getTextComponent().requestFocus();
    }

    public boolean requestFocusInWindow() {
      return DateTimeTextFieldDelegate.this.getTextComponent().requestFocusInWindow();
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int i, boolean b){
      // When a key binding reaches the panel while the text component lacks focus, input-method
      // composition and character subsets are turned off, focus moves to the text component and
      // the key event is dispatched again there. The processing flag blocks re-entry if that
      // dispatch comes back here.
      if( !DateTimeTextFieldDelegate.this.getTextComponent().hasFocus() && !processing) {
	DateTimeTextFieldDelegate.this.getTextComponent().getInputContext().setCharacterSubsets(null);
	DateTimeTextFieldDelegate.this.getTextComponent().getInputContext().setCompositionEnabled(false);
	processing = true;
	DateTimeTextFieldDelegate.this.getTextComponent().requestFocus();
	DateTimeTextFieldDelegate.this.getTextComponent().dispatchEvent(e);
	processing = false;
      }else{
	// Returning false lets normal binding processing go on when the text component already has
	// focus or a redispatch is under way; returning true marks the event handled.
	return false;
      }
      return true;
    }

    public boolean isFocusable() {
      return true;
    }

    public InputContext getInputContext() {
      // One DelegateInputContext is created lazily and wrapped around the panel's current context
      // on every call. When the panel has no context, null is returned.
      if( super.getInputContext() == null ) {
	return null;
      }

      if( inputContext == null ) {
	inputContext = new DelegateInputContext();
      }
      inputContext.setWrappedContext(super.getInputContext());
      return inputContext;
    }

    /**
     * パネル宛ての入力メソッドイベントをテキストコンポーネントへ転送し、
     * それ以外は元の InputContext に委譲します.
     */
    final class DelegateInputContext extends InputContext {

      InputContext wrappedContext;

      DelegateInputContext() {
	super();
      }

      void setWrappedContext( InputContext wc ) {
	wrappedContext = wc;
      }

      public void dispatchEvent( AWTEvent e ) {
	// Events from other sources, or events that are not input-method events, go to the wrapped
	// context untouched.
	if( e.getSource() != EditorPanel.this || !(e instanceof InputMethodEvent) ) {
	  wrappedContext.dispatchEvent(e);
	  return;
	}

	InputMethodEvent ie = (InputMethodEvent)e;
	// The input-method event is rebuilt with the text component as its source, keeping the id,
	// time, text, committed count, caret and visible position, so composed text lands in the
	// field.
	InputMethodEvent nie = new InputMethodEvent( DateTimeTextFieldDelegate.this.getTextComponent(), ie.getID(),
	  ie.getWhen(), ie.getText(), ie.getCommittedCharacterCount(), ie.getCaret(), ie.getVisiblePosition() );
	DateTimeTextFieldDelegate.this.getTextComponent().dispatchEvent(nie);

	// Once some characters are committed, focus moves to the text component so later input goes
	// there directly.
	if(ie.getCommittedCharacterCount()>0) {
	  DateTimeTextFieldDelegate.this.getTextComponent().requestFocusInWindow();
	}
      }

      /**
       * The remaining methods forward to the wrapped context, which getInputContext sets before
       * returning this object.
       */
      public void dispose() {
	wrappedContext.dispose();
      }

      public void endComposition() {
	wrappedContext.endComposition();
      }

      public Object getInputMethodControlObject() {
	return wrappedContext.getInputMethodControlObject();
      }

      public Locale getLocale() {
	return wrappedContext.getLocale();
      }

      public boolean isCompositionEnabled() {
	return wrappedContext.isCompositionEnabled();
      }

      public void reconvert() {
	wrappedContext.reconvert();
      }

      public void removeNotify( Component c ) {
	wrappedContext.removeNotify(c);
      }

      public boolean selectInputMethod( Locale l ) {
	return wrappedContext.selectInputMethod(l);
      }

      public void setCharacterSubsets( Character.Subset[] s ) {
	wrappedContext.setCharacterSubsets(s);
      }

      public void setCompositionEnabled( boolean b ) {
	wrappedContext.setCompositionEnabled(b);
      }
    }
  }
}
