/*
 * Builds a modal, non-resizable dialog that shows an icon beside a version text and closes when
 * its OK button is pressed. The constructor nests the panels: a central panel holds the button in
 * its south, the icon in its west and the text in its center. The text passes through formatText
 * so that a plain multi-line string shows as separate lines. A click reaches
 * button1_actionPerformed through VersionDialogButtonListener, which disposes the dialog.
 */
package com.belnonex.xml.xbrl.swing.dialog;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ダイヤログ表示
 */
public class VersionDialog extends JDialog {
    JButton button1 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel insetsPanel3 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel insetsPanel2 = new JPanel();
    JLabel imageLabel = new JLabel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel panel2 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JPanel panel1 = new JPanel();
    JLabel label1 = new JLabel();
    BorderLayout borderLayout9 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();

    public VersionDialog(Frame frame, String versionString, Icon cao) throws HeadlessException {
        // The third argument makes the dialog modal, so showing it blocks input to the owner frame
        // until it is disposed.
        super(frame, MessageCreator.createMessage("swing.labelVersionInfo"), true);
        setResizable(false);
        getContentPane().setLayout(borderLayout1);
        button1.setText(MessageCreator.createMessage("common.buttonOK"));
        button1.addActionListener(new VersionDialogButtonListener(this));
        insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10,20,10,10));
        insetsPanel3.setLayout(new BorderLayout());
        // The same FlowLayout instance lays out both the icon panel and the button panel.
        insetsPanel2.setLayout(flowLayout1);
        insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        panel2.setLayout(borderLayout8);
        insetsPanel1.setLayout(flowLayout1);
        panel1.setLayout(borderLayout9);
        getContentPane().add(panel1,  BorderLayout.CENTER);
        panel1.add(insetsPanel1, BorderLayout.SOUTH);
        insetsPanel1.add(button1, null);
        panel1.add(panel2, BorderLayout.CENTER);
        panel2.add(insetsPanel2, BorderLayout.WEST);
        insetsPanel2.add(imageLabel, null);
        panel2.add(insetsPanel3, BorderLayout.CENTER);
        // Text is converted before it is set because a JLabel does not break plain text at
        // newlines.
        label1.setText(formatText(versionString));
        insetsPanel3.add(label1, null);

        imageLabel.setIcon(cao);
    }

    /**
     * A string starting with '<' is taken as HTML already and returned unchanged. Otherwise each
     * newline-separated piece is trimmed, blank pieces are dropped, and the rest are joined with
     * <br> inside html and body tags. For example, "Ver 1.0\n  Build 5" becomes "<html><body>Ver
     * 1.0<br>Build 5</body></html>".
     */
    private String formatText(String str){
        if (str.startsWith("<")){
            return str;
        }

        StringBuffer retVal = new StringBuffer();
        retVal.append("<html><body>");
        StringTokenizer tokenizer = new StringTokenizer(str, "\n");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();
            if (token.length() > 0){
                retVal.append(token);
                if (tokenizer.hasMoreTokens()){
                    retVal.append("<br>");
                }
            }
        }
        retVal.append("</body></html>");
        return retVal.toString();
    }

    /**
     * Called by the listener when OK is pressed; dispose releases the dialog and ends the modal
     * wait.
     */
    void button1_actionPerformed(ActionEvent e) {
        this.dispose();
    }

}
