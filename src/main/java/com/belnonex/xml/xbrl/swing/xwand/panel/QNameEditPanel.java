/*
 * Shows a namespace URI and a local name as two labeled text fields side by side and hands their
 * text back as separate strings. setValue fills both fields, and getNamespaceURI and getLocalName
 * read whatever the user has typed, with no parsing or checking.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QNameEditPanel extends JPanel
    {
    static
        {
        // Registers the resource bundle once per class load, before any instance looks up its
        // label texts.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        }

    public QNameEditPanel()
        {
        try
            {
            // A failure here is printed and swallowed, which can leave a panel whose layout is
            // only partly built.
            jbInit();
            }
        catch(Exception e)
            {
            e.printStackTrace();
            }
        }

    void jbInit() throws Exception
        {
        // The components used here are declared further down, but their field initializers run
        // before the constructor body, so none is null at this point.
        setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        nsURILabel.setText(MessageCreator.createMessage("label.nsURI"));
        jPanel1.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        localNameLabel.setText(MessageCreator.createMessage("label.localName"));
        // Each half is a sub-panel with its label at WEST and its text field in CENTER, so the
        // field takes the remaining width.
        add(jPanel1, null);
        jPanel1.add(nsURILabel, BorderLayout.WEST);
        jPanel1.add(nsURIText, BorderLayout.CENTER);
        add(jPanel2, null);
        jPanel2.add(localNameLabel, BorderLayout.WEST);
        jPanel2.add(localNameText, BorderLayout.CENTER);
        }

    public void setValue(String namespaceURI, String localName)
        {
        // A null argument clears the field, as JTextField.setText does for null.
        nsURIText.setText(namespaceURI);
        localNameText.setText(localName);
        }

    public String getNamespaceURI()
        {
        return nsURIText.getText();
        }

    public String getLocalName()
        {
        return localNameText.getText();
        }

    private JPanel jPanel1 = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel2 = new JPanel();
    private JLabel nsURILabel = new JLabel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JLabel localNameLabel = new JLabel();
    private JTextField nsURIText = new JTextField();
    private JTextField localNameText = new JTextField();
    }
