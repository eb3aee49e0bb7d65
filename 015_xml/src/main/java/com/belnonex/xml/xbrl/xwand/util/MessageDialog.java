package com.belnonex.xml.xbrl.xwand.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * The MessageDialog class. The MessageDialog is used to display message on the
 * dialog. Any changes to the message text are not accepted.
 *
 * @see javax.swing.JDialog
 */

public class MessageDialog
    extends JDialog {

  private static final long serialVersionUID = 5706321251507163229L;

  private JPanel panel1 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel jPanel1 = new JPanel();
  private JButton jbOK = new JButton();
  private JTextArea jTextArea1 = new JTextArea();

  /**
   * Creates a dialog with the specified owner frame, title and modality.
   */
  public MessageDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      // Setup failures are printed and swallowed, so the dialog is still constructed and packed.
      initComponents();
      pack();
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sets specified message to the dialog. The text cursor is also
   * set to the beginning of the message.
   *
   * @param text The message text.
   */
  public void setText(String text) {
    jTextArea1.setText(text);
    // Returns the view to the top after replacing the text.
    jTextArea1.setCaretPosition(0);
  }

  /**
   * Adds specified message to the dialog. The text cursor is also
   * set to the end of the message.
   *
   * @param text The message text.
   */
  public void addText(String text) {
    jTextArea1.append(text);
    jTextArea1.setCaretPosition(jTextArea1.getText().length());
  }

  /**
   * Centers within the screen minus insets such as a taskbar, using the current size, so call
   * after pack. With a 1920x1080 screen, a 40-pixel bottom inset and a 400x300 dialog: x = 960 -
   * 200 = 760, y = 520 - 150 = 370.
   */
  public void moveToCenter() {
    Dimension screensize = getToolkit().getScreenSize();
    Insets insets = getToolkit().getScreenInsets(getGraphicsConfiguration());
    int screenwidth =
        screensize.width - insets.left - insets.right;
    int screenheight =
        screensize.height - insets.top - insets.bottom;
    int frame_x = insets.left + screenwidth / 2 - getWidth() / 2;
    int frame_y = insets.top + screenheight / 2 - getHeight() / 2;
    // A dialog larger than the usable area is pinned to the top-left inset rather than placed off
    // screen.
    if (frame_x < 0) {
      frame_x = insets.left;
    }
    if (frame_y < 0) {
      frame_y = insets.top;
    }

    setLocation(frame_x, frame_y);
  }

  private void initComponents() throws
      Exception {
    panel1.setLayout(borderLayout1);
    jbOK.setText("OK");
    jbOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        closeDialog(ae);
      }
    });

    jTextArea1.setEditable(false);
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setBorder(BorderFactory.createEtchedBorder());

    // Closing the window and pressing OK both dispose the dialog.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getContentPane().add(panel1);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jbOK, null);
    jScrollPane1.getViewport().add(jTextArea1, null);
  }

  private void closeDialog(ActionEvent ae) {
    dispose();
  }

}
