/*
 * A modal dialog for entering a column label in a line-wrapping text area, with OK and Cancel
 * buttons that record the choice in a flag and hide the dialog. Callers set the text, call show
 * (which blocks until a button hides the dialog), then read isAccepted and getText.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class ColumnLabelDialog extends JDialog {
  
  protected JButton jbOK = new JButton();
  protected JButton jbCancel = new JButton();
  /**
   * False means accepted. Only okClicked and cancelClicked change it, so a dialog closed with OK
   * reports acceptance even if it was cancelled on an earlier use.
   */
  private boolean cancelFlag = false;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel19 = new JPanel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();

  /**
   * Constructs new instance.
   * @param parent the parent frame
   * @throws HeadlessException
   */
  public ColumnLabelDialog(Frame parent) throws HeadlessException {
    super(parent,MessageCreator.createMessage("inscrt.labelEditLabel"), true);
    // The window close button is ignored, so the dialog can be left only through OK or Cancel, and
    // each of them sets the flag first.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    // Layout errors are printed and swallowed, so construction still succeeds, possibly with an
    // incomplete layout.
    try{
      initLayout();
    }catch(Exception hoge){
      hoge.printStackTrace();
    }
  }

  private void initLayout() throws Exception{
    
    jScrollPane1.setPreferredSize(new Dimension(300, 100));
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    jTextArea1.setLineWrap(true);
    jScrollPane1.getViewport().add(jTextArea1, null);
    
    JPanel buttonPanel = new JPanel();
    
    jbOK.setText(MessageCreator.createMessage("common.buttonOK"));
    jbOK.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){okClicked();}
    });
    
    buttonPanel.add(jbOK);
    
    jbCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
    jbCancel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){cancelClicked();}
    });
    
    buttonPanel.add(jbCancel);
    
    this.getContentPane().add(BorderLayout.SOUTH, buttonPanel);
    
    this.setResizable(false);
  }
  
  /**
   * Returns the text written in this dialog.
   * @return the text
   */
  public String getText(){
    return jTextArea1.getText();
  }
  
  /**
   * Sets the text.
   * @param text the text to be displayed
   */
  public void setText(String text){
    jTextArea1.setText(text);
    
    // Moving the caret to the end scrolls the viewport to the end of the text. The text must not
    // be null, because its length is read.
    jTextArea1.setCaretPosition(text.length()); // viewport
  }
  
  protected void okClicked(){
    cancelFlag = false;
    this.setVisible(false);
  }
  
  protected void cancelClicked(){
    cancelFlag = true;
    this.setVisible(false);
  }
  
  /**
   * Checks whether the OK button was clicked.
   * @return true if the OK button was clicked (accepted), and false if otherwise (cancelled)
   */
  public boolean isAccepted(){
    return cancelFlag == false;
  }
}
