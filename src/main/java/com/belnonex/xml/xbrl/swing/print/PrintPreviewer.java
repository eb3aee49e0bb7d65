/*
 * Shows one page of a mutable pageable at a time in a scrollable preview. Buttons step between
 * pages and open the printer's page setup or a scaling dialog, and a combo box with plus and minus
 * buttons picks the zoom. Every navigation or settings change goes through displayPage, which
 * updates the page label, hands that page's printable and format to the print component, and
 * enables each step button according to the position. The zoom reaches the print component only
 * through the combo box's item listener.
 */
package com.belnonex.xml.xbrl.swing.print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class PrintPreviewer extends JPanel
{
    protected PrinterJob printerJob;
    protected MutablePageable pageable;
    protected PrintComponent printComponent;

    protected int pageIndex;
    protected JScrollPane scrollPane;
    protected JButton previousButton;
    protected JButton nextButton;
    protected JButton pageButton;
    protected JButton scaleButton;
    protected JButton scalePlusButton;
    protected JButton scaleMinusButton;
    protected JComboBox scaleComboBox;
    protected JLabel pageLabel;
    protected Frame frame;

    /**
     * Each entry must be an integer followed by a percent sign, because scaleChanged parses the
     * text to get the zoom factor. The plus and minus buttons step through the entries in this
     * order.
     */
    private static final String[] scaleOptions =
    {
        "10%",
        "20%",
        "50%",
        "75%",
        "100%",
        "200%",
        "500%",
    };

    public PrintPreviewer(Frame frame, MutablePageable pageable, int pageNumber)
    {
        super();
        this.frame = frame;
        this.printerJob = PrinterJob.getPrinterJob();
        this.pageable = pageable;
        this.pageIndex = pageNumber;

        printComponent = new PrintComponent(null, null);
        printComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The layout must exist first because displayPage writes to the page label and the step
        // buttons that it creates.
        buildLayout();
        displayPage(pageIndex);
        // The combo box starts on its first entry, so selecting "75%" counts as a change and fires
        // the item listener added in buildLayout, which sets the starting zoom through
        // scaleChanged.
        scaleComboBox.setSelectedIndex(3);
    }

    protected void buildLayout()
    {
        setLayout(new BorderLayout());
        JPanel workspace = new JPanel();
        workspace.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        workspace.add(printComponent);
        scrollPane = new JScrollPane(workspace);

        add(getTopPanel(), BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        addListeners();
    }

    protected JPanel getTopPanel()
    {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 0, 10, 0));

        previousButton = new JButton("Prev Page");
        buttonPanel.add(previousButton);

        nextButton = new JButton("Next Page");
        buttonPanel.add(nextButton);

        pageLabel = new JLabel("1/1");
        buttonPanel.add(pageLabel);

        pageButton = new JButton("Page Setting");
        buttonPanel.add(pageButton);

        scaleButton = new JButton("Scaling Setting");
        buttonPanel.add(scaleButton);
        topPanel.add(buttonPanel);

        scaleMinusButton = new JButton("-");
        topPanel.add(scaleMinusButton);

        scalePlusButton = new JButton("+");
        topPanel.add(scalePlusButton);

        scaleComboBox = new JComboBox(scaleOptions);
        topPanel.add(scaleComboBox);

        return topPanel;
    }

    protected void addListeners()
    {
        previousButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                displayPage(pageIndex - 1);
            }
        });

        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                displayPage(pageIndex + 1);
            }
        });

        pageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pageSetting();
            }
        });

        scaleButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                scaleSetting();
            }
        });

        // Plus and minus move one entry along the combo box and stop at its ends. The resulting
        // selection change fires the item listener that applies the zoom.
        scalePlusButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int index = scaleComboBox.getSelectedIndex();
                if (index != -1 && index + 1 < scaleComboBox.getItemCount())
                {
                    scaleComboBox.setSelectedIndex(index + 1);
                }
            }
        });

        scaleMinusButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int index = scaleComboBox.getSelectedIndex();
                if (index != -1 && index > 0)
                {
                    scaleComboBox.setSelectedIndex(index - 1);
                }
            }
        });

        scaleComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                scaleChanged();
            }
        });
    }

    /**
     * Runs for both the deselect and select events of one change; both read the newly selected
     * item. Example: "75%" becomes "75 ", which trims to 75.
     */
    protected void scaleChanged()
    {
        String scaleString = (String)scaleComboBox.getSelectedItem();
        if (scaleString != null)
        {
            int scale = Integer.parseInt(scaleString.replace('%', ' ').trim());
            printComponent.setScaleFactor(scale);
            repaint();
        }
    }

    /**
     * Loads the pageable's current scaling into the dialog, centers the dialog on the screen and
     * reads isAccepted once show returns. On acceptance the new settings go to the pageable, and
     * the preview restarts at page 0 so the index stays in range if the page count changes.
     */
    protected void scaleSetting()
    {
        ScalingDialog dialog = new ScalingDialog(frame, "Scaling Setting");
        dialog.setScalingInfo(pageable.getScalingInfo());
        dialog.pack();

        //Center the dialog to the screen
        Dimension screenSize = dialog.getToolkit().getScreenSize();
        dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2) - (dialog.getHeight() / 2));

        dialog.show();
        if (dialog.isAccepted())
        {
            pageable.setScalingInfo(dialog.getScalingInfo());
            pageIndex = 0;
            displayPage(pageIndex);
        }
    }

    /**
     * Only page 0's format is passed in; with the composite pageable, that format reaches every
     * page. The format is set before the scaling info is handed back, so the pageable receives the
     * scaling after the new format is in place.
     */
    protected void pageSetting()
    {
        //Show the PageFormat dialog
        PageFormat pageFormat = printerJob.pageDialog(pageable.getPageFormat(0));

        //Refresh the preview if the dialog wasn't canceled
        if (pageFormat != pageable.getPageFormat(0))
        {
            pageable.setPageFormat(0, pageFormat);
            pageable.setScalingInfo(pageable.getScalingInfo());
            pageIndex = 0;
            displayPage(pageIndex);
        }
    }

    /**
     * Expects an index from 0 to the page count minus one; the step buttons are disabled at the
     * ends to keep it there. Example: with 5 pages, index 4 shows "5/5" and disables Next.
     */
    protected void displayPage(int pageIndex)
    {
        this.pageIndex = pageIndex;

        //Update the label
        pageLabel.setText("" + (this.pageIndex + 1) + "/" + pageable.getNumberOfPages());

        //Update the printComponent
        printComponent.setPrintable(pageable.getPrintable(this.pageIndex));
        printComponent.setPageFormat(pageable.getPageFormat(this.pageIndex));
        printComponent.setDisplayPage(pageIndex);

        //Update the buttons state
        previousButton.setEnabled(this.pageIndex > 0);
        nextButton.setEnabled(this.pageIndex < (pageable.getNumberOfPages() - 1));

        //Repaint the page
        repaint();
    }

    /**
     * Picks the largest whole percentage at which the page, measured at 100%, fits the scroll pane
     * less 25 pixels on each axis. Example: a 625x825 pane and a 600x1000 page give 100 and 80, so
     * the factor is 80.
     */
    protected void sizeToFit()
    {
        Dimension pageSize = printComponent.getSizeWithScale(100.0d);
        Dimension paneSize = scrollPane.getSize();
        int xScale = (paneSize.width - 25) * 100 / pageSize.width;
        int yScale = (paneSize.height - 25) * 100 / pageSize.height;
        int scaleFactor = Math.min(xScale, yScale);
        printComponent.setScaleFactor(scaleFactor);
        repaint();
    }
}
