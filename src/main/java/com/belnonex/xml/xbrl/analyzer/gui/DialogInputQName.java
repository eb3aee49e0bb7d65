/*
 * A modal Swing dialog that asks for a namespace URI and a local name. The constructor builds the
 * layout and packs the window. OK accepts the input only when both fields are filled, then sets a
 * flag and closes; Cancel closes without setting it. After the modal display returns, the caller
 * checks isOK() and reads the two getters.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogInputQName extends JDialog
{
  JPanel panel = new JPanel();
  JPanel panelTop = new JPanel();
  JPanel panelCenter = new JPanel();

  JPanel jPanelLocal = new JPanel();
  JPanel jPanelNSURI = new JPanel();

  JLabel jlNSURI = new JLabel("uri :");
  JLabel jlLocal = new JLabel("name:");

  JTextField jtfNSURI = new JTextField();
  JTextField jtfLocal = new JTextField();

  JPanel panelBottom = new JPanel();
  JPanel panelButtons = new JPanel();
  JButton jbOK = new JButton();
  JButton jbCancel = new JButton();
  /**
   * Stays false unless OK passed validation, so Cancel or closing the window leaves it false.
   */
  boolean ok_f = false;

  public DialogInputQName()
  {
    this(null);
  }

  public DialogInputQName(Frame frame)
  {
    // The third argument makes the dialog modal; the no-argument constructor passes a null frame,
    // giving an ownerless dialog.
    super(frame, "Add QName", true);
    try
    {
      // Any exception from building the layout is only printed, so the dialog is still
      // constructed.
      initLayout();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void initLayout()
  {
    panel.setLayout( new BorderLayout() );

    panel.add(panelTop, BorderLayout.NORTH );
    panel.add(panelCenter, BorderLayout.CENTER );
    // Zero rows and one column stack the rows vertically in the order they are added: URI first,
    // then name.
    panelCenter.setLayout( new GridLayout(0,1) );

    panelCenter.add( jPanelNSURI );
    panelCenter.add( jPanelLocal );

    jPanelNSURI.add( jlNSURI );
    jPanelNSURI.add( jtfNSURI );

    jPanelLocal.add( jlLocal );
    jPanelLocal.add( jtfLocal );

    // Fixed preferred sizes give each row a 50-wide label beside a 300-wide field when pack()
    // sizes the window.
    jtfNSURI.setPreferredSize(new Dimension(300, 25));
    jlNSURI.setPreferredSize(new Dimension(50, 25));
    jlLocal.setPreferredSize(new Dimension(50, 25));
    jtfLocal.setPreferredSize(new Dimension(300, 25));

    panel.add(panelBottom, BorderLayout.SOUTH);
    panelBottom.setBorder(BorderFactory.createEtchedBorder());
    panelBottom.setLayout(new BorderLayout());
    panelBottom.add(panelButtons, BorderLayout.EAST);
    panelButtons.add(jbOK);
    panelButtons.add(jbCancel);
    jbCancel.setText("Cancel");
    jbOK.setText("OK");

    jbCancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jbCancel_actionPerformed(e);
      }
    });
    jbOK.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jbOK_actionPerformed(e);
      }
    });

    getContentPane().add(panel);
  }

  void jbCancel_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }
  void jbOK_actionPerformed(ActionEvent e)
  {
    // Only an empty field is rejected; a field holding just a space passes. Returning here keeps
    // the dialog open for correction.
    if ( jtfNSURI.getText().length() <= 0 ) {
        JOptionPane.showMessageDialog(this, "Please specify namespace URI", "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }

    if ( jtfLocal.getText().length() <= 0 ) {
        JOptionPane.showMessageDialog(this, "Please specify local name", "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }

    ok_f = true;
    dispose();
  }
  public boolean isOK() {
    return ok_f;
  }
  /**
   * Returns the field's current text even after Cancel, so callers should check isOK() first.
   */
  public String getNamespaceURI() {
    return jtfNSURI.getText();
  }
  public String getLocal() {
    return jtfLocal.getText();
  }
}
