/*
 * Form panel for editing a BrowserSetting: a checkbox turns use of an external browser on or off,
 * a file chooser filtered to executables takes its path, and a text field takes its arguments.
 * Field values are loaded from the held setting object and written back into that same object by
 * getBrowserSetting. The path and argument fields can be edited only while the checkbox is ticked.
 * validateForms reports an error when the browser is enabled but the path is blank, and success
 * otherwise.
 */
package com.belnonex.xml.xbrl.swing.option;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.ExeFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserSettingPanel extends FormValidationPanel {
    private BrowserSetting browserSetting;
    private JCheckBox cbUseBrowser;
    private JTextField fieldBrowserArgs;
    private FileSelectionPanel fieldBrowserLoc;
    private JLabel labelBrowserArgs;
    private JLabel labelBrowserLoc;

    static {
        // Class initialisation runs before any constructor, so the bundle is registered before the
        // createMessage calls below.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    public BrowserSettingPanel() {
        cbUseBrowser = new JCheckBox();
        fieldBrowserArgs = new JTextField();
        fieldBrowserLoc = new FileSelectionPanel();
        labelBrowserArgs = new JLabel();
        labelBrowserLoc = new JLabel();
        cbUseBrowser.setText(MessageCreator.createMessage("swing.cbUseBrowser"));
        setLayout(new BorderLayout());

        JPanel plBrowser = new JPanel(new BorderLayout(5, 5));
        // Placing the block in NORTH keeps it at its preferred height at the top of the panel.
        add(BorderLayout.NORTH, plBrowser);
        plBrowser.add(BorderLayout.NORTH, cbUseBrowser);
        fieldBrowserArgs.setPreferredSize(new Dimension(250, 21));
        fieldBrowserLoc.addChoosableFileFilter(new ExeFileFilter());
        labelBrowserArgs.setText(MessageCreator.createMessage("swing.labelBrowserArgs"));
        labelBrowserLoc.setText(MessageCreator.createMessage("swing.labelBrowserLoc"));

        JPanel locPanel = new JPanel(new BorderLayout());
        locPanel.add(BorderLayout.NORTH, labelBrowserLoc);
        locPanel.add(BorderLayout.CENTER, fieldBrowserLoc);
        JPanel argPanel = new JPanel(new BorderLayout());
        argPanel.add(BorderLayout.NORTH, labelBrowserArgs);
        argPanel.add(BorderLayout.CENTER, fieldBrowserArgs);

        plBrowser.add(BorderLayout.CENTER, locPanel);
        plBrowser.add(BorderLayout.SOUTH, argPanel);

        // Runs for user toggles; setSelected in loadSettings does not fire action events, so
        // loadSettings calls updateFieldsEditable itself.
        cbUseBrowser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateFieldsEditable();
            }
        });

        addFormComponent(cbUseBrowser);
        addFormComponent(fieldBrowserLoc);
        // Starts from a fresh default setting until setBrowserSetting supplies another.
        browserSetting = new BrowserSetting();
        loadSettings();
    }

    private void loadSettings() {
        cbUseBrowser.setSelected(browserSetting.isUseBrowser());
        updateFieldsEditable();
        fieldBrowserLoc.setFileString(browserSetting.getBrowserPath());
        fieldBrowserArgs.setText(browserSetting.getBrowserArgs());
    }

    public void setBrowserSetting(BrowserSetting setting) {
        // This object is kept, and getBrowserSetting later writes the form's values into it.
        browserSetting = setting;
        if (!browserSetting.isUseBrowser()) {
            fieldBrowserLoc.setFileString("");
            fieldBrowserArgs.setText("");
        }
        loadSettings();
    }

    public BrowserSetting getBrowserSetting() {
        // Changes and returns the held object itself, so a caller that passed it in through
        // setBrowserSetting sees it updated.
        browserSetting.setUseBrowser(cbUseBrowser.isSelected());
        browserSetting.setBrowserPath(fieldBrowserLoc.getFileString());
        browserSetting.setBrowserArgs(fieldBrowserArgs.getText());
        return browserSetting;
    }

    private void updateFieldsEditable() {
        if (cbUseBrowser.isSelected()) {
            fieldBrowserLoc.setEditable(true);
            fieldBrowserArgs.setEditable(true);
        } else {
            fieldBrowserLoc.setEditable(false);
            fieldBrowserArgs.setEditable(false);
        }
    }

    public void validateForms() {
        // Trimming makes a path of only spaces count as empty; while the checkbox is unticked the
        // path is not checked at all.
        if (cbUseBrowser.isSelected() && fieldBrowserLoc.getFileString().trim().length() == 0) {
            notifyValidationResult(new FormValidationEvent(
                this,
                0,
                MessageCreator.createMessage("swing.errInvalidBrowserPath"),
                fieldBrowserLoc.getFileField())
            );
        } else {
            // Sends a success event so that any earlier error for this panel can be cleared by
            // whoever receives it.
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
}
