/*
 * Shows an instance-mapping log as four bottom-placed tabs (facts, contexts, units, footnotes),
 * each holding a scrolling table of unmapped items and a detail button. The constructor builds the
 * four tables from one InstanceMapLog, then jbInit lays them out and wires the listeners. update
 * swaps in a new log and has each table reload its data. Selection listeners enable each detail
 * button only while exactly one row of its table is selected. Pressing a button reads the selected
 * row's reason description from the current log and hands it to showDetail from the base class.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PanelInstanceUpdateLog extends PanelUpdateLogBase
{
	/**
	 * Layout of this panel itself: the tabs fill the center and the title bar sits at the north.
	 */
	BorderLayout borderLayout1 = new BorderLayout();

    JTabbedPane jTabResult = new JTabbedPane();

    JPanel panelFact = new JPanel();
    JPanel panelContext = new JPanel();
    JPanel panelUnit = new JPanel();
    JPanel panelFootnote = new JPanel();

    JPanel jPanelCenterFact = new JPanel();
    JPanel jPanelEastFact = new JPanel();
    JPanel jPanelCenterContext = new JPanel();
    JPanel jPanelEastContext = new JPanel();
    JPanel jPanelCenterUnit = new JPanel();
    JPanel jPanelEastUnit = new JPanel();
    JPanel jPanelCenterFootnote = new JPanel();
    JPanel jPanelEastFootnote = new JPanel();

    JScrollPane jScrollPaneFacts = new JScrollPane();
    JScrollPane jScrollPaneContexts = new JScrollPane();
    JScrollPane jScrollPaneUnits = new JScrollPane();
    JScrollPane jScrollPaneFootnotes = new JScrollPane();

    JPanel jPanelTop = new JPanel();
    JLabel jlresultTitle = new JLabel();
    JButton jbDetailFact = new JButton();
    JButton jbDetailContext = new JButton();
    JButton jbDetailUnit = new JButton();
    JButton jbDetailFootnote = new JButton();

    /**
     * Created in the constructor rather than as field initializers because each needs the log
     * passed in; jbInit requires them to exist already.
     */
    TableUnmappedFacts jTableFacts;
    TableUnmappedContexts jTableContexts;
    TableUnmappedUnits jTableUnits;
    TableUnmappedFootnotes jTableFootnote;
    /**
     * Read by the button listeners at click time, so after update the buttons look up reasons in
     * the new log.
     */
    InstanceMapLog instanceMapLog = null;


    /**
     * Runs once when the class loads, so the bundle is registered before any constructor reaches
     * jbInit and its label lookups through MessageCreator.
     */
    static
    {

        // DTSUpdaterのリソースバンドルを登録する
        MessageCreator.addResourceBundle(
            DTSUpdaterResourceKeys.RESOURCE_NAME,
            DTSUpdaterResourceKeys.class.getClassLoader() );

    }


    /**
     * creates a new instance.
     */
    public PanelInstanceUpdateLog(InstanceMapLog instanceMapLog)
    {
		// Order matters: jbInit places these four table instances in scroll panes and attaches
		// listeners to their selection models, so the tables must be built first.
		this.instanceMapLog = instanceMapLog;
        jTableFacts = new TableUnmappedFacts(instanceMapLog);
        jTableContexts = new TableUnmappedContexts(instanceMapLog);
        jTableUnits = new TableUnmappedUnits(instanceMapLog);
        jTableFootnote = new TableUnmappedFootnotes(instanceMapLog);

        jbInit();
    }


	/**
	 * @param instanceMapLog
	 */
	public void update(InstanceMapLog instanceMapLog)
	{
		// Keeps the same table objects, so the layout and listeners set up by jbInit stay
		// attached; only the data is reloaded, and the buttons' bounds checks use the new log's
		// counts.
		this.instanceMapLog = instanceMapLog;
		jTableFacts.updateData(instanceMapLog);
		jTableContexts.updateData(instanceMapLog);
		jTableUnits.updateData(instanceMapLog);
		jTableFootnote.updateData(instanceMapLog);
	}


    /**
     * Builds the same structure for each tab: an outer panel with a center panel holding the
     * scroll pane and an east panel holding the detail button. It is meant to be called once, from
     * the constructor.
     */
    void jbInit()
    {
        this.setLayout(borderLayout1);
        jTabResult.setTabPlacement(SwingConstants.BOTTOM);

        panelFact.setLayout(new BorderLayout());
        panelContext.setLayout(new BorderLayout());
        panelUnit.setLayout(new BorderLayout());
        panelFootnote.setLayout(new BorderLayout());

        jPanelCenterFact.setLayout(new BorderLayout());
        jPanelCenterContext.setLayout(new BorderLayout());
        jPanelCenterUnit.setLayout(new BorderLayout());
        jPanelCenterFootnote.setLayout(new BorderLayout());

        // The preferred height of 30 matches the preferred height of jPanelTop, which holds this
        // label on its west side.
        jlresultTitle.setMinimumSize(new Dimension(180, 15));
        jlresultTitle.setPreferredSize(new Dimension(180, 30));
        jlresultTitle.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.unmappedInsComp"));

        jPanelTop.setLayout(new BorderLayout());
        jPanelTop.setOpaque(false);
        jPanelTop.setPreferredSize(new Dimension(200, 30));

        jbDetailFact.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
        jbDetailContext.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
        jbDetailUnit.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
        jbDetailFootnote.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));

        // The order of the jTabResult.add calls fixes the tab order: facts, contexts, units, then
        // footnotes.
        this.add(jTabResult,  BorderLayout.CENTER);
        jTabResult.add(panelFact, MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.facts"));
        jTabResult.add(panelContext, MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.contexts"));
        jTabResult.add(panelUnit, MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.units"));
        panelUnit.add(jPanelCenterUnit,  BorderLayout.CENTER);
        panelUnit.add(jPanelEastUnit,  BorderLayout.EAST);

        jTabResult.add(panelFootnote, MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.footnotes"));
        panelFootnote.add(jPanelCenterFootnote,  BorderLayout.CENTER);
        panelFootnote.add(jPanelEastFootnote,  BorderLayout.EAST);

        panelFact.add(jPanelCenterFact,  BorderLayout.CENTER);
        panelFact.add(jPanelEastFact, BorderLayout.EAST);
        // The east panels keep JPanel's default FlowLayout, so the button keeps its preferred size
        // instead of stretching to the strip's height.
        jPanelEastFact.add(jbDetailFact, null);
        panelContext.add(jPanelCenterContext,  BorderLayout.CENTER);
        panelContext.add(jPanelEastContext,  BorderLayout.EAST);

        jPanelCenterFact.add(jScrollPaneFacts, BorderLayout.CENTER);
        jPanelCenterContext.add(jScrollPaneContexts,  BorderLayout.CENTER);
        jPanelCenterUnit.add(jScrollPaneUnits,  BorderLayout.CENTER);
        jPanelCenterFootnote.add(jScrollPaneFootnotes,  BorderLayout.CENTER);

        this.add(jPanelTop, BorderLayout.NORTH);
        jPanelTop.add(jlresultTitle, BorderLayout.WEST);
        jPanelEastContext.add(jbDetailContext, null);
        jPanelEastUnit.add(jbDetailUnit, null);
        jPanelEastFootnote.add(jbDetailFootnote, null);

        // Adding to the viewport makes each table the scroll pane's view, so it scrolls and its
        // header appears above the rows.
        jScrollPaneFacts.getViewport().add(jTableFacts, null);
        jScrollPaneContexts.getViewport().add(jTableContexts, null);
        jScrollPaneUnits.getViewport().add(jTableUnits, null);
        jScrollPaneFootnotes.getViewport().add(jTableFootnote, null);

        // Each of the four table listeners calls the same updateButtons, which refreshes all four
        // buttons, not only the one for the table that changed.
        jTableFacts.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });

        jTableContexts.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });

        jTableUnits.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });

        jTableFootnote.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });

        jbDetailFact.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedRow gives -1 when nothing is selected. The bounds check against the
                // log's count rejects that, and also a row beyond the count; for example, with 3
                // unmapped facts, rows -1 and 3 open nothing.
                int row = jTableFacts.getSelectedRow();

    			if (instanceMapLog != null
    					&& row >= 0 && row < instanceMapLog.getUnmappedFactCount())
    			{
    				showDetail(
    						jTableFacts,
    						instanceMapLog.getUnmappedFactReasonDescription(row));
    			}

            }
        });
        // Same guarded lookup as the fact button, checked against the unmapped context count.
        jbDetailContext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int row = jTableContexts.getSelectedRow();

    			if (instanceMapLog != null
    					&& row >= 0 && row < instanceMapLog.getUnmappedContextCount())
    			{
    				showDetail(
    						jTableContexts,
    						instanceMapLog.getUnmappedContextReasonDescription(row));
    			}

            }
        });
        // Same guarded lookup, checked against the unmapped unit count.
        jbDetailUnit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int row = jTableUnits.getSelectedRow();

    			if (instanceMapLog != null
    					&& row >= 0 && row < instanceMapLog.getUnmappedUnitCount())
    			{
    				showDetail(
    						jTableUnits,
    						instanceMapLog.getUnmappedUnitReasonDescription(row));
    			}

            }
        });
        // Same guarded lookup, checked against the unmapped footnote count.
        jbDetailFootnote.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int row = jTableFootnote.getSelectedRow();

    			if (instanceMapLog != null
    					&& row >= 0 && row < instanceMapLog.getUnmappedFootnoteCount())
    			{
    				showDetail(
    						jTableFootnote,
    						instanceMapLog.getUnmappedFootnoteReasonDescription(row));
    			}

            }
        });

        // Sets the initial button states, so each button starts disabled unless its table already
        // has exactly one row selected.
        updateButtons();
    }


    private void updateButtons()
    {
        // 行を選択しているかどうかでボタンの有効/無効を設定する
        jbDetailFact.setEnabled(jTableFacts.getSelectedRows().length==1);
        // Requiring exactly one row means a multi-row selection also disables the button, even
        // though getSelectedRow would still return the first selected row.
        jbDetailContext.setEnabled(jTableContexts.getSelectedRows().length==1);
        jbDetailUnit.setEnabled(jTableUnits.getSelectedRows().length==1);
        jbDetailFootnote.setEnabled(jTableFootnote.getSelectedRows().length==1);
    }


	/**
	 * Returns the live table instance, so a caller that changes its selection triggers the
	 * listeners that enable or disable the detail button.
	 */
	public TableUnmappedFacts getFactTable()
	{
        return jTableFacts;
	}


	public TableUnmappedContexts getContextTable()
	{
        return jTableContexts;
	}


	public TableUnmappedUnits getUnitTable()
	{
        return jTableUnits;
	}


	public TableUnmappedFootnotes getFootnoteTable()
	{
        return jTableFootnote;
	}

}
