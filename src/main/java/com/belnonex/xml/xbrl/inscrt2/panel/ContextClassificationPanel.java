/*
 * Builds a ContextSetList for one instance by chaining a ContextSetListCreator for each checked
 * classification box. Period is checked at start and uses periodFormatType for its names.
 * Identifier, scheme, segment and scenario follow in that fixed order, each wrapped onto the
 * previous creator with CompositeContextSetListCreator. setInstance is expected before
 * getContextSetList, which hands the stored instance to InstanceContextSetListCreator as it is.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * インスタンスのコンテキストを、選ばれた分類 (期間、識別子、スキーム、セグメント、シナリオ) で
 * コンテキストグループに自動分類するパネルです。
 */
public class ContextClassificationPanel extends JPanel {

    /**
     * Only the period box starts checked, so the default grouping is by period alone.
     */
    private JCheckBox periodBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelPeriod"), true);
    private JCheckBox identifierBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelIdentifier"));
    private JCheckBox schemeBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelScheme"));
    private JCheckBox segmentBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelSegment"));
    private JCheckBox scenarioBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelScenario"));

    private Instance instance;

    /** 期間の名前の形式 (PeriodContextSetListCreator の NAME_TYPE_ 定数) */
    private int periodFormatType = PeriodContextSetListCreator.NAME_TYPE_SHORT_FORMAT_BY_START_DATE;

    public ContextClassificationPanel() {
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelContextClassification")));
        add(periodBox);
        add(identifierBox);
        add(schemeBox);
        add(segmentBox);
        add(scenarioBox);
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
    }

    public int getPeriodFormatType() {
        return periodFormatType;
    }

    /**
     * This value is read only when getContextSetList builds the period creator, so a change
     * applies from the next call.
     */
    public void setPeriodFormatType(int type) {
        this.periodFormatType = type;
    }

    /**
     * 選ばれた分類でインスタンスのコンテキストを分けたリストを返します。
     */
    public ContextSetList getContextSetList() {
        // Stays null when no box is checked, and null is then what InstanceContextSetListCreator
        // receives.
        ContextSetListCreator creator = null;
        if (periodBox.isSelected()) {
            PeriodContextSetListCreator cr = new PeriodContextSetListCreator();
            cr.setNameType(periodFormatType);
            creator = cr;
        }
        // Each further box wraps what is already built: period and segment give Composite(Period,
        // Segment), and adding scenario gives Composite(Composite(Period, Segment), Scenario).
        if (identifierBox.isSelected())
            creator = combine(creator, new IdentifierContextSetListCreator());
        if (schemeBox.isSelected())
            creator = combine(creator, new SchemeContextSetListCreator());
        if (segmentBox.isSelected())
            creator = combine(creator, new SegmentContextSetListCreator());
        if (scenarioBox.isSelected())
            creator = combine(creator, new ScenarioContextSetListCreator());
        return new InstanceContextSetListCreator(instance, creator).createContextSetList();
    }

    /**
     * With no earlier creator the new one is returned unwrapped, so a single classification is
     * never inside a composite.
     */
    private static ContextSetListCreator combine(ContextSetListCreator first, ContextSetListCreator second) {
        return first == null ? second : new CompositeContextSetListCreator(first, second);
    }
}
