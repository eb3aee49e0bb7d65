/*
 * Edits spreadsheet report options: seven sheet check boxes, three check boxes for how details and
 * footnote links are written, and an output file chooser. Check box states are loaded from a
 * SpreadSheetInstanceReportOption at construction, and outputSelectionStatus writes them back to
 * an option object. Each sheet check box reports to the owning dialog whether at least one sheet
 * is still selected. That happens once during construction too, so the dialog matches the loaded
 * values from the start.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOption;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class PanelOutputSheetSelection extends JPanel {

    JPanel jpSheetSelection = new JPanel();

    JCheckBox jcbFiles = new JCheckBox();
    JCheckBox jcbExtensions = new JCheckBox();
    JCheckBox jcbOverview = new JCheckBox();
    JCheckBox jcbCalculation = new JCheckBox();
    JCheckBox jcbContexts = new JCheckBox();
    JCheckBox jcbUnits = new JCheckBox();
    JCheckBox jcbFootnotes = new JCheckBox();
    JPanel jpOutputSysid = new JPanel();
    JPanel jpWestPosition = new JPanel();
    /**
     * Holds the output destination path as a string; the two file filters added in initLayout
     * limit the chooser to the xlsx and xml types.
     */
    FileSelectionPanel jtfOutputSysid = new FileSelectionPanel(false);

    JPanel jpSheetRule = new JPanel();
    JCheckBox jcbAllowMultipleFactOutputsInDetails = new JCheckBox();
    JCheckBox jcbOptimizeElementNameOutputInDetails = new JCheckBox();
    JCheckBox jcbOptimizeElementNameOutputInFootnoteLink = new JCheckBox();

    Frame ownerFrame = null;
    /**
     * Must not be null: onSheetSelectionChanged calls it, and the constructor already triggers
     * that call.
     */
    DialogInstanceReportOption reportOptionDialog = null;

    /**
     * Option values and listeners are set before the layout is built. The option object is only
     * read here; it isn't kept.
     */
    public PanelOutputSheetSelection(SpreadSheetInstanceReportOption option, Frame ownerFrame,
            DialogInstanceReportOption reportOptionDialog) {
        this.ownerFrame = ownerFrame;
        this.reportOptionDialog = reportOptionDialog;
        this.setOptionValues(option);
        this.initLayout();
    }

    /**
     * Only the seven sheet check boxes get listeners. The three rule check boxes don't affect
     * whether the dialog's OK state is enabled.
     */
    private void setOptionValues(SpreadSheetInstanceReportOption option) {
        this.jcbFiles.setSelected(option.outputFiles());
        this.jcbOverview.setSelected(option.outputDetails());
        this.jcbFootnotes.setSelected(option.outputFootnote());
        this.jcbUnits.setSelected(option.outputUnit());
        this.jcbContexts.setSelected(option.outputContext());
        this.jcbExtensions.setSelected(option.outputExtension());
        this.jcbCalculation.setSelected(option.outputCalculation());
        this.jcbAllowMultipleFactOutputsInDetails.setSelected(option.allowMultipleFactOutputsInDetails());
        this.jcbOptimizeElementNameOutputInDetails.setSelected(option.optimizeElementNameOutputInDetails());
        this.jcbOptimizeElementNameOutputInFootnoteLink.setSelected(option.optimizeElementNameOutputInFootnoteLink());

        this.jcbFiles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        this.jcbOverview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        this.jcbCalculation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        this.jcbFootnotes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        this.jcbUnits.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        this.jcbContexts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        this.jcbExtensions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSheetSelectionChanged(e);
            }
        });
        // Manual call with a null event, because the handler ignores its argument. It pushes the
        // loaded selection state to the dialog without waiting for a click.
        this.onSheetSelectionChanged((ActionEvent) null);
    }

    private void initLayout() {
        this.jcbFiles.setText(ResourceManager.getMsg(6001, null));
        this.jcbOverview.setText(ResourceManager.getMsg(6002, null));
        this.jcbCalculation.setText(ResourceManager.getMsg(6007, null));
        this.jcbFootnotes.setText(ResourceManager.getMsg(6005, null));
        this.jcbUnits.setText(ResourceManager.getMsg(6004, null));
        this.jcbContexts.setText(ResourceManager.getMsg(6003, null));
        this.jcbExtensions.setText(ResourceManager.getMsg(6006, null));

        // A 3x3 grid holds the seven sheet check boxes, so the last two cells stay empty. The rule
        // panel below uses a 3x2 grid for three check boxes.
        this.jpSheetSelection.setLayout(new GridLayout(3, 3));
        this.jpSheetSelection.setBorder(new TitledBorder(ResourceManager.getMsg(6015, null)));
        this.jpSheetRule.setLayout(new GridLayout(3, 2));
        this.jpSheetRule.setBorder(new TitledBorder(ResourceManager.getMsg(6016, null)));
        this.jpWestPosition.setPreferredSize(new Dimension(408, 40));
        this.jpSheetSelection.add(this.jcbFiles, null);
        this.jpSheetSelection.add(this.jcbExtensions, null);
        this.jpSheetSelection.add(this.jcbOverview, null);
        this.jpSheetSelection.add(this.jcbCalculation, null);
        this.jpSheetSelection.add(this.jcbContexts, null);
        this.jpSheetSelection.add(this.jcbUnits, null);
        this.jpSheetSelection.add(this.jcbFootnotes, null);
        // The file panel sits inside a fixed-size holder at the top of the destination section, so
        // it keeps its preferred width rather than stretching across the whole border.
        this.jpWestPosition.add(this.jtfOutputSysid);
        this.jtfOutputSysid.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        this.jtfOutputSysid.addChoosableFileFilter(new GeneralFileFilter("Excel (.xlsx)", "xlsx"));
        this.jtfOutputSysid.addChoosableFileFilter(new GeneralFileFilter("XML Spreadsheet (.xml)", "xml"));

        this.jpOutputSysid.setLayout(new BorderLayout());
        this.jpOutputSysid.setBorder(new TitledBorder(ResourceManager.getMsg(6025, null)));
        this.jpOutputSysid.setPreferredSize(new Dimension(580, 80));
        this.jpOutputSysid.add(this.jpWestPosition, BorderLayout.NORTH);

        this.setLayout(new BorderLayout());
        this.add(this.jpSheetSelection, BorderLayout.NORTH);
        this.add(this.jpSheetRule, java.awt.BorderLayout.CENTER);
        this.add(this.jpOutputSysid, BorderLayout.SOUTH);

        // The rule check boxes are added after the rule panel is already in this panel, and they
        // fill its grid in row order.
        jcbAllowMultipleFactOutputsInDetails.setText(ResourceManager.getMsg(6031, null));
        jpSheetRule.add(jcbAllowMultipleFactOutputsInDetails);
        jcbOptimizeElementNameOutputInDetails.setText(ResourceManager.getMsg(6030, null));
        jpSheetRule.add(jcbOptimizeElementNameOutputInDetails);
        jcbOptimizeElementNameOutputInFootnoteLink.setText(ResourceManager.getMsg(6026, null));
        jpSheetRule.add(jcbOptimizeElementNameOutputInFootnoteLink);

    }

    /**
     * Wraps the current path string without checking that the file exists.
     */
    public File getOutputDestinationAsFile() {
        return new File(this.jtfOutputSysid.getFileString());
    }

    public String getOutputDestination() {
        return this.jtfOutputSysid.getFileString();
    }

    public void setOutputDestination(String dest) {
        this.jtfOutputSysid.setFileString(dest);
    }

    public FileSelectionPanel getOutputSelectionPanel() {
        return this.jtfOutputSysid;
    }

    /**
     * Copies every check box state, including the three rule options, into the given option. It
     * doesn't touch the destination path, which callers read through getOutputDestination.
     */
    public void outputSelectionStatus(SpreadSheetInstanceReportOption option) {
        option.setOutputFiles(this.jcbFiles.isSelected());
        option.setOutputDetails(this.jcbOverview.isSelected());
        option.setOutputCalculation(this.jcbCalculation.isSelected());
        option.setOutputFootnote(this.jcbFootnotes.isSelected());
        option.setOutputUnit(this.jcbUnits.isSelected());
        option.setOutputContext(this.jcbContexts.isSelected());
        option.setOutputExtension(this.jcbExtensions.isSelected());

        option.setAllowMultipleFactOutputsInDetails(jcbAllowMultipleFactOutputsInDetails.isSelected());
        option.setOptimizeElementNameOutputInDetails(jcbOptimizeElementNameOutputInDetails.isSelected());
        option.setOptimizeElementNameOutputInFootnoteLink(jcbOptimizeElementNameOutputInFootnoteLink.isSelected());

    }

    // Tells the dialog whether at least one sheet is selected for output.
    private void onSheetSelectionChanged(ActionEvent e) {
        // Counts only the seven sheet boxes; for example, all seven cleared gives false even when
        // rule boxes are checked.
        boolean enableOK = jcbFiles.isSelected() || jcbOverview.isSelected() || jcbCalculation.isSelected()
                || jcbFootnotes.isSelected() || jcbUnits.isSelected() || jcbContexts.isSelected()
                || jcbExtensions.isSelected();
        this.reportOptionDialog.updateSheetSelectionStatus(enableOK);
    }

    /**
     * Accepts directories as well as files ending in .xml, in any case, so a chooser using it can
     * still browse folders.
     */
    public static class XMLFilter extends FileFilter {
        public boolean accept(File f) {
            return f.getName().toLowerCase().endsWith(".xml") || f.isDirectory();
        }

        public String getDescription() {
            return "XML Documents (.xml)";
        }
    }
}
