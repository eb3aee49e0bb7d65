/*
 * Shows the parts of one XBRL instance context (ID, period, identifier, scheme, segment and
 * scenario) in six read-only text fields beside their labels. setContext passes the context's ID
 * directly and gets the other five strings from DiffViewerUtils, then hands each string to its
 * setter. A null context empties all six fields. Segment and scenario also show their full value
 * as a tooltip. Each field's background can be colored on its own, or all at once through
 * setBackgroundForAll.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContextViewPanel extends JPanel
{
    JTextField m_idTf;
    JTextField m_periodTf;
    JTextField m_identTf;
    JTextField m_schemeTf;
    JTextField m_segmentTf;
    JTextField m_scenarioTf;

    /**
     * Holds the six fields in display order so setAllEditable can make them all read-only.
     */
    private Vector m_componentList = new Vector();

    static {
        // Registers the instance-creator bundle when the class loads, so the inscrt label keys
        // used in jbInit resolve.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /**
     * An exception from jbInit is only printed, which can leave the fields unset.
     */
    public ContextViewPanel()
    {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }
    
    /**
     * Each setter replaces the text on every call, and for segment and scenario also the tooltip,
     * so nothing from a previous context survives.
     */
    public void setContext(Context context) {
        if(context != null) {
            setId(context.getId());
            setPeriod(extractPeriod(context));
            setIdentifier(extractIdentifier(context));
            setScheme(extractScheme(context));
            setSegment(extractSegment(context));
            setScenario(extractScenario(context));
        } else {
            setId(null);
            setPeriod(null);
            setIdentifier(null);
            setScheme(null);
            setSegment(null);
            setScenario(null);
        }
    }

    /**
     * The extract methods only delegate, so the formatting of context parts stays in
     * DiffViewerUtils.
     */
    private String extractPeriod(Context context) {
        return DiffViewerUtils.getPeriod(context);
    }
    
    private String extractIdentifier(Context context) {
        return DiffViewerUtils.getIdentifier(context);
    }
    
    private String extractScheme(Context context) {
        return DiffViewerUtils.getScheme(context);
    }

    private String extractSegment(Context context) {
        return DiffViewerUtils.getSegment(context);
    }

    private String extractScenario(Context context) {
        return DiffViewerUtils.getScenario(context);
    }
    
    public String getId()
    {
        return m_idTf.getText();
    }

    /**
     * The caret is set to 0 so a value wider than the field is shown from its start.
     */
    public void setId(String value)
    {
        m_idTf.setText(value);
        m_idTf.setCaretPosition(0);
    }

    public String getPeriod()
    {
        return m_periodTf.getText();
    }

    public void setPeriod(String value)
    {
        m_periodTf.setText(value);
        m_periodTf.setCaretPosition(0);
    }

    public String getIdentifier()
    {
        return m_identTf.getText();
    }

    public void setIdentifier(String value)
    {
        m_identTf.setText(value);
        m_identTf.setCaretPosition(0);
    }

    public String getScheme()
    {
        return m_schemeTf.getText();
    }

    public void setScheme(String value)
    {
        m_schemeTf.setText(value);
        m_schemeTf.setCaretPosition(0);
    }

    public String getSegment()
    {
        return m_segmentTf.getText();
    }

    /**
     * Segment and scenario can be longer than the field, so their full text also goes into the
     * tooltip.
     */
    public void setSegment(String value)
    {
        m_segmentTf.setText(value);
        m_segmentTf.setCaretPosition(0);
        m_segmentTf.setToolTipText(
            StringUtils.getNonEmptyString(value));
    }

    public String getScenario()
    {
        return m_scenarioTf.getText();
    }

    public void setScenario(String value)
    {
        m_scenarioTf.setText(value);
        m_scenarioTf.setCaretPosition(0);
        m_scenarioTf.setToolTipText(
            StringUtils.getNonEmptyString(value));
    }

    /**
     * Labels and fields sit in two six-row grids filled in the same order, so the nth label lines
     * up with the nth field. Adding a field means growing both grids and adding it to the
     * component list and to setBackgroundForAll.
     */
    void jbInit()
        throws Exception
    {
        JLabel  idL = new JLabel("ID"),
                periodL = new JLabel(MessageCreator.createMessage("inscrt.labelPeriod")),
                identL = new JLabel(MessageCreator.createMessage("inscrt.labelIdentifier")),
                schemeIdL = new JLabel(MessageCreator.createMessage("inscrt.labelScheme")),
                segmentL = new JLabel(MessageCreator.createMessage("inscrt.labelSegment")),
                scenarioL = new JLabel(MessageCreator.createMessage("inscrt.labelScenario"));

        m_idTf = new JTextField();
        m_periodTf = new JTextField();
        m_identTf = new JTextField();
        m_schemeTf = new JTextField();
        m_segmentTf = new JTextField();
        m_scenarioTf = new JTextField();
        
        SwingUtils.arrangePreferredSize(new JComponent[]{
            idL, periodL, identL, schemeIdL, segmentL, scenarioL});

        JPanel panel1 = new JPanel(new GridLayout(6, 1));
        panel1.add(idL);
        panel1.add(periodL);
        panel1.add(identL);
        panel1.add(schemeIdL);
        panel1.add(segmentL);
        panel1.add(scenarioL);

        JPanel panel2 = new JPanel(new GridLayout(6, 1));
        panel2.add(m_idTf);
        panel2.add(m_periodTf);
        panel2.add(m_identTf);
        panel2.add(m_schemeTf);
        panel2.add(m_segmentTf);
        panel2.add(m_scenarioTf);

        this.setLayout(new BorderLayout());
        this.add(panel1, BorderLayout.WEST);
        this.add(panel2, BorderLayout.CENTER);

        this.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("inscrt.labelContext")));

        m_componentList.add(m_idTf);
        m_componentList.add(m_periodTf);
        m_componentList.add(m_identTf);
        m_componentList.add(m_schemeTf);
        m_componentList.add(m_segmentTf);
        m_componentList.add(m_scenarioTf);
        
        setAllEditable(false);
    }

    /**
     * Applies SwingUtils.setEditable to each registered field in turn.
     */
    private void setAllEditable(boolean editable) {
        for(int i = 0; i < m_componentList.size(); i++) {
            SwingUtils.setEditable((Component)m_componentList.get(i), editable);
        }
    }

    /**
     * Colors all six fields, while the individual setters let a caller mark single parts.
     */
    public void setBackgroundForAll(Color color) {
        setBackgroundForId(color);
        setBackgroundForPeriod(color);
        setBackgroundForIdentifier(color);
        setBackgroundForScheme(color);
        setBackgroundForSegment(color);
        setBackgroundForScenario(color);
    }
    
    public void setBackgroundForId(Color color) {
        m_idTf.setBackground(color);
    }
    
    public void setBackgroundForPeriod(Color color) {
        m_periodTf.setBackground(color);
    }
    
    public void setBackgroundForIdentifier(Color color) {
        m_identTf.setBackground(color);
    }
    
    public void setBackgroundForScheme(Color color) {
        m_schemeTf.setBackground(color);
    }
    
    public void setBackgroundForSegment(Color color) {
        m_segmentTf.setBackground(color);
    }
    
    public void setBackgroundForScenario(Color color) {
        m_scenarioTf.setBackground(color);
    }
}
