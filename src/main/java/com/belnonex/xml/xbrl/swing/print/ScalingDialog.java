/*
 * Lets the user choose a scaling mode: a manual percentage, fit to one page, or fit to the page
 * width. setScalingInfo loads existing settings by clicking the matching radio button, and that
 * button's listener shows the scale field only in manual mode and repacks the dialog.
 * getScalingInfo builds a new ScalingInfo from the current selection. The OK handler keeps the
 * dialog open until a manual scale parses as an integer.
 */
package com.belnonex.xml.xbrl.swing.print;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ScalingDialog extends OKCancelDialog
{
    private Frame frame;
    private JTextField scalingField;
    private JRadioButton manualRadioButton;
    private JRadioButton onePageRadioButton;
    private JRadioButton pageWidthRadioButton;
    private JPanel scalePanel;

    public ScalingDialog(Frame owner, String title)
    {
        // The panel is added below once built, so no component is passed here.
        super(owner, title, null);
        frame = owner;
        JPanel mainPanel = new JPanel(new BorderLayout());

        scalePanel = new JPanel();

        JLabel scaleLabel = new JLabel("Scale : ");
        scalePanel.add(scaleLabel);

        scalingField = new JTextField(4);
        scalePanel.add(scalingField);

        JLabel percent = new JLabel("%");
        scalePanel.add(percent);

        mainPanel.add(scalePanel, BorderLayout.NORTH);

        JPanel scalingPanel = new JPanel(new BorderLayout());

        manualRadioButton = new JRadioButton("Manual", true);
        scalingPanel.add(manualRadioButton, BorderLayout.NORTH);

        onePageRadioButton = new JRadioButton("Scaling to fit one page");
        scalingPanel.add(onePageRadioButton, BorderLayout.CENTER);

        pageWidthRadioButton = new JRadioButton("Scaling to fit the page width");
        scalingPanel.add(pageWidthRadioButton, BorderLayout.SOUTH);

        ButtonGroup group = new ButtonGroup();
        group.add(manualRadioButton);
        group.add(onePageRadioButton);
        group.add(pageWidthRadioButton);

        // These listeners are the only place where the scale field's visibility changes, so any
        // way of selecting a mode must fire an action event to keep it in step.
        manualRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectedManual();
            }
        });

        onePageRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectedOnePage();
            }
        });

        pageWidthRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectedPageWidth();
            }
        });

        mainPanel.add(scalingPanel, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Manual mode sets only the scale and leaves the mode at ScalingInfo's manual default; the fit
     * modes leave the scale at its default of 100. Integer.parseInt throws NumberFormatException
     * for text that is not an integer, which the OK handler checks beforehand.
     */
    public ScalingInfo getScalingInfo()
    {
        ScalingInfo info = new ScalingInfo();
        if (manualRadioButton.isSelected())
        {
            info.setScale(Integer.parseInt(scalingField.getText()));
        }
        else if (onePageRadioButton.isSelected())
        {
            info.setScalingMode(ScalingInfo.MODE_ONE_PAGE);
        }
        else if (pageWidthRadioButton.isSelected())
        {
            info.setScalingMode(ScalingInfo.MODE_PAGE_WIDTH);
        }
        return info;
    }

    public void setScalingInfo(ScalingInfo info)
    {
        // The scale text is filled in for every mode, so switching to manual later shows the
        // stored value.
        scalingField.setText(String.valueOf(info.getScale()));
        // doClick is used instead of setSelected so that the action listener runs and the scale
        // field's visibility matches the mode. An unknown mode leaves the current selection as it
        // is.
        switch (info.getScalingMode())
        {
            case ScalingInfo.MODE_MANUAL:
                manualRadioButton.doClick();
                break;
            case ScalingInfo.MODE_ONE_PAGE:
                onePageRadioButton.doClick();
                break;
            case ScalingInfo.MODE_PAGE_WIDTH:
                pageWidthRadioButton.doClick();
                break;
            default:
        }
        pack();
    }

    protected void selectedManual()
    {
        scalePanel.setVisible(true);
        pack();
    }

    protected void selectedOnePage()
    {
        scalePanel.setVisible(false);
        pack();
    }

    protected void selectedPageWidth()
    {
        scalePanel.setVisible(false);
        pack();
    }

    /**
     * Parses the text only to test it. On failure it shows an error and returns before dispose, so
     * the dialog stays open; the fit modes skip the check.
     */
    void jbOK_actionPerformed(ActionEvent e)
    {
        if (manualRadioButton.isSelected())
        {
            try
            {
                Integer.parseInt(scalingField.getText());
            }
            catch (NumberFormatException exception)
            {
                MessageDialog.showMessageDialog("Invalid scale : " + scalingField.getText(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        dispose();
    }
}
