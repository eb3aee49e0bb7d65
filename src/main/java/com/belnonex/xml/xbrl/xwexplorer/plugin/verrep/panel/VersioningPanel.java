/*
 * Shows one loaded versioning report in a header and a tabbed area. The header has the report's
 * system id and the chosen last error; the overview tab stacks five table panels and the details
 * tab holds one. The constructor builds every component once. setReport hands the same Report to
 * all six table panels, then hides the namespace and role tables when they end up empty. setErrors
 * reduces an error list to one message in the red error field.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class VersioningPanel extends JPanel {

    private static final long serialVersionUID = 1611291710770785308L;

    /**
     * Read-only; filled by setReport with the unescaped form of the report's system id.
     */
    private JTextField m_sysIdTf;
    /**
     * Read-only and red; setErrors writes the single selected message here and clears it for an
     * empty list.
     */
    private JTextField m_errTf;
    
    /**
     * Each of these six panels receives the same Report in setReport; the first five sit in the
     * overview tab, the detail panel alone in the details tab.
     */
    private DTSTablePanel m_dtsPanel;
    private NamespaceTablePanel m_nsPanel;
    private RoleTablePanel m_rtPanel;
    private AssignmentTablePanel m_asmtPanel;
    private ActionTablePanel m_actPanel;
    private DetailTablePanel m_detPanel;

    static {        
        // リソースバンドルを登録する。
        MessageCreator.addResourceBundle(
                VersioningReportPluginResourceKeys.RESOURCE_NAME,
                VersioningReportPlugin.class.getClassLoader());
    }

    /**
     * The parent frame is passed on to every table panel.
     */
    public VersioningPanel(Frame parent) {

        JLabel sysIdLbl = new JLabel(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportReport"));
        JLabel errLbl = new JLabel(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportLastError"));

        m_sysIdTf = new JTextField();
        m_errTf = new JTextField();

        sysIdLbl.setBorder(BorderFactory.createEtchedBorder());
        errLbl.setBorder(BorderFactory.createEtchedBorder());

        m_sysIdTf.setEditable(false);
        m_errTf.setEditable(false);
        m_errTf.setForeground(Color.RED);
        
        SwingUtils.arrangePreferredSize(new JComponent[] {sysIdLbl, errLbl});

        // Labels
        JPanel labelJPanel = new JPanel(new BorderLayout());
        JPanel errTfJPanel = new JPanel(new BorderLayout());

        labelJPanel.add(sysIdLbl, BorderLayout.WEST);
        labelJPanel.add(m_sysIdTf, BorderLayout.CENTER);

        errTfJPanel.add(errLbl, BorderLayout.WEST);
        errTfJPanel.add(m_errTf, BorderLayout.CENTER);

        // Report
        m_dtsPanel = new DTSTablePanel(parent);
        m_nsPanel = new NamespaceTablePanel(parent);
        m_rtPanel = new RoleTablePanel(parent);
        m_asmtPanel = new AssignmentTablePanel(parent);
        m_actPanel = new ActionTablePanel(parent);        
        m_detPanel = new DetailTablePanel(parent);

        m_dtsPanel.setBorder(BorderFactory.createTitledBorder("DTSs"));
        m_nsPanel.setBorder(BorderFactory.createTitledBorder("Namespace Mapping"));
        m_rtPanel.setBorder(BorderFactory.createTitledBorder("Role Mapping"));
        m_asmtPanel.setBorder(BorderFactory.createTitledBorder("Assignments"));
        m_actPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
        m_detPanel.setBorder(BorderFactory.createTitledBorder("Details"));

        JPanel reportOverviewPanel = new JPanel();
        reportOverviewPanel.setLayout(new BoxLayout(reportOverviewPanel, BoxLayout.Y_AXIS));
        reportOverviewPanel.add(m_dtsPanel);
        reportOverviewPanel.add(m_nsPanel);
        reportOverviewPanel.add(m_rtPanel);
        reportOverviewPanel.add(m_asmtPanel);
        reportOverviewPanel.add(m_actPanel);

        JPanel reportDetailPanel = new JPanel();
        reportDetailPanel.setLayout(new BoxLayout(reportDetailPanel, BoxLayout.Y_AXIS));
        reportDetailPanel.add(m_detPanel);        

        // Two rows of equal height: the system id row above the error row.
        JPanel labelsPanel = new JPanel(new GridLayout(2, 1));
        labelsPanel.add(labelJPanel);
        labelsPanel.add(errTfJPanel);

        JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.addTab(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportOverview"), reportOverviewPanel);
        jTabbedPane.addTab(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportDetails"), reportDetailPanel);        

        // Add
        this.setLayout(new BorderLayout());
        this.add(labelsPanel, BorderLayout.NORTH);
        this.add(jTabbedPane, BorderLayout.CENTER);
    }

    /**
     * The report must be non-null, since its system id is read before any panel is updated.
     */
    public void setReport(Report report) {
        m_sysIdTf.setText(URIUtils.getUnescapedSystemId(report.getSystemId()));
        
        m_dtsPanel.setReport(report);
        m_nsPanel.setReport(report);
        m_rtPanel.setReport(report);
        m_asmtPanel.setReport(report);
        m_actPanel.setReport(report);
        m_detPanel.setReport(report);
        
        // Visibility is set after the panels are loaded so getRowCount reflects the new report; a
        // table hidden for one report is shown again when a later report gives it rows.
        m_nsPanel.setVisible(m_nsPanel.getRowCount() > 0);
        m_rtPanel.setVisible(m_rtPanel.getRowCount() > 0);
    }

    /**
     * Every element must be a VersioningProcessorException whose effective code is a QName, or the
     * casts throw ClassCastException. The last entry with a versioning-namespace code is chosen,
     * otherwise the last entry in the list.
     */
    public void setErrors(List errExs) {
        if (errExs.size() > 0) {
            Object errCode = null;
            String errDesc = null;
            int size = errExs.size();
            for (int i = 0; i < size; i++) {
                VersioningProcessorException pe = (VersioningProcessorException) errExs.get(i);

                // only XBRL Versioning Error Codes, ignore XBRL (2.1) Error Codes
                Object c = pe.getCode();
                String d = pe.getDescription();
                // An attached data exception supplies both the code and the description in place
                // of the outer exception's own.
                if (pe.getDataException() != null) {
                    c = pe.getDataException().getCode();
                    d = pe.getDataException().getDescription();
                }

                // Later matches overwrite earlier ones, so the last one wins; for [A(2010 ns),
                // B(other), C(2010 ns)], C is shown.
                if (((QName) c).getNamespaceURI().startsWith("http://xbrl.org/2010/")) {
                    errCode = c;
                    errDesc = d;
                }
            }
            // No match, or a match with a null description, falls back to the last entry; for
            // [B(other)], B is used.
            if (errCode == null || errDesc == null) {
                VersioningProcessorException pe = (VersioningProcessorException) errExs.get(errExs.size() - 1);
                errCode = pe.getCode();
                errDesc = pe.getDescription();
                if (pe.getDataException() != null) {
                    errCode = pe.getDataException().getCode();
                    errDesc = pe.getDataException().getDescription();
                }
            }

            // Only versioning-namespace codes are prefixed as "[code] description"; other codes
            // show the description alone.
            if (((QName) errCode).getNamespaceURI().startsWith("http://xbrl.org/2010/")) {
                m_errTf.setText("["+errCode+"] "+errDesc);
            } else {
                m_errTf.setText(errDesc);
            }
            // Moving the caret to the start keeps the beginning of a long message in view.
            m_errTf.setCaretPosition(0);
        } else {
            // An empty list clears any earlier message.
            m_errTf.setText(null);
        }
    }

}
