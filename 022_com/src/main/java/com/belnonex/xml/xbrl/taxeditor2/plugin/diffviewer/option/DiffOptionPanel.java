/*
 * Builds a Swing options panel for diff comparisons and transfers its state to and from
 * DiffOption, TargetClassManagerEx and a numeric report type. The constructor lays out one check
 * box per public option label, plus the external-taxonomy box, in columns of up to ten. It records
 * each label's box in a map that updateDiffOption and setDiffOption later use with reflective
 * set<label>Enabled and is<label>Enabled calls. Class and method selection is delegated to a
 * DiffDetailedOptionPanel, which is shown on a second tab only when the consortium flag is true,
 * and the report type maps to buttons on a ReportTypePanel. The constructor ends with
 * resetToDefault, so a new panel starts from a fresh DiffOption's values.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 差分比較時に使用するオプションについてのGUIを提供するクラスです。<br>
 */
public class DiffOptionPanel extends JPanel
    implements DiffReporterConstants
{
    /**
     * Every bundle is registered at class initialisation, before any instance exists. The
     * constructor builds its labels from these keys, including
     * "com.belnonex.xml.xbrl.diff.option.<rawLabel>".
     */
    static
    {
        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /**
     * コンソーシアムフラグ
     */
    protected final boolean m_consortium;
    
    /**
     * Maps each option label to its check box; it is filled once in the constructor for every
     * visible label and read back by the two DiffOption methods.
     */
    private Map m_rawPropToCBoxMap;
    private JCheckBox m_extTaxOnlyCBox;
    /**
     * Created in every case but added to the layout only in consortium mode; the target-class
     * methods forward to it either way.
     */
    private DiffDetailedOptionPanel m_detOptPanel;
    private ReportTypePanel m_reportTypeCbPanel;

    /**
     * コンストラクタです。
     */
    public DiffOptionPanel()
    {
        // The no-argument form takes the consortium setting from
        // CommonConstants.CONSORTIUM_FUNCTION_ENABLED.
        this(CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
    }

    /**
     * コンストラクタです。
     */
    public DiffOptionPanel(boolean consortium)
    {
        m_rawPropToCBoxMap = new HashMap();
        m_consortium = consortium;

        // mainPanel
        setLayout(new BorderLayout());

        // Box
        Box basicOptionBox = Box.createVerticalBox();

        // Option
        JPanel diffPanel = new JPanel(new BorderLayout());
        diffPanel.setBorder(BorderFactory.createTitledBorder
              ( MessageCreator.createMessage
                   ( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName"))); //$NON-NLS-1$
        // Worked layout: with 13 visible items columnCount is 2 and the per-column size becomes
        // 10, giving columns of 10 and 3; with 7 items columnCount is 1 and the size stays 7, so
        // all sit in one column.
        int visibleOptionCount = countVisibleOptions();
        int columnWrapLimit = 10;
        int columnCount = (visibleOptionCount / columnWrapLimit) + 1;
        // 1列に収まる場合は全項目、複数列の場合は上限数を1列あたりの項目数とする
        int itemsInLastColumn = visibleOptionCount % columnWrapLimit;
        // With exactly 10 items columnCount is 2, yet all ten still fit one column because the
        // size is set to 10.
        if (columnCount > 1)
            itemsInLastColumn = columnWrapLimit;

        Box bodyBox = Box.createHorizontalBox();
        // Running slot number across all widgets; getColumnBox turns it into a column and a row,
        // so widgets must be added in this order.
        int widgetCount = 0;

        // The box is created even when it is not shown, so isProcInsAndExtTaxOnlyEnabled and
        // resetToDefault can use it in every case.
        m_extTaxOnlyCBox = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procExtTaxOnly"));
        if (isExtTaxOnlyOptionVisible()) {
          // Takes slot 0 when visible, moving every option check box down one slot.
          getColumnBox(bodyBox, itemsInLastColumn, widgetCount ++).add(
            wrapInFlowPanel(m_extTaxOnlyCBox));
        }

        String[] options = getVisibleOptions();
        for (int i = 0; i < options.length; i++)
        {
            String rawLabel = options[i];
            JCheckBox cBox = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.option." + rawLabel));

            getColumnBox(bodyBox,itemsInLastColumn,widgetCount ++).add(
              wrapInFlowPanel(cBox));

            // The map key is the same raw label that later forms the reflective method names.
            m_rawPropToCBoxMap.put(rawLabel, cBox);
        }

        JButton resetButton = new JButton
            ( MessageCreator.createMessage("taxeditor.button.toDefault")); //$NON-NLS-1$
        // The reset button restores the option boxes to a fresh DiffOption's values and clears the
        // external-taxonomy box; the report type and the class selections are left as they are.
        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                resetToDefault();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(resetButton);
        diffPanel.add(bodyBox, BorderLayout.NORTH);
        diffPanel.add(buttonPanel, BorderLayout.SOUTH);

        m_detOptPanel = new DiffDetailedOptionPanel();
        m_detOptPanel.setBorder(BorderFactory.createTitledBorder
                ( MessageCreator.createMessage
                  ( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName"))); //$NON-NLS-1$
        m_reportTypeCbPanel = new ReportTypePanel();
        basicOptionBox.add(diffPanel);
        basicOptionBox.add(m_reportTypeCbPanel);

        // In consortium mode the basic options and the detailed panel share a tabbed pane;
        // otherwise only the basic box is added and the detailed panel stays off screen.
        if (m_consortium)
        {
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab(
                MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.basic")
                ,basicOptionBox);
            tabbedPane.addTab(
                MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.detailed")
                ,m_detOptPanel);
    
            add(tabbedPane, BorderLayout.NORTH);
        }else
        {
            add(basicOptionBox, BorderLayout.NORTH);
        }
        // Runs after every check box exists, since setDiffOption looks each one up in the map.
        resetToDefault();
    }
    
    
    /**
     * Must match the count of widgets the constructor adds, because the column size is derived
     * from it; an override of getVisibleOptions or isExtTaxOnlyOptionVisible changes both
     * together.
     */
    private int countVisibleOptions()
    {
      int visibleOptionCount = 0;
      if (isExtTaxOnlyOptionVisible())
      {
        visibleOptionCount ++;
      }
      visibleOptionCount += getVisibleOptions().length;
      return visibleOptionCount;
    }


    /**
     * Returns the vertical box for a slot: the row is widgetCount % itemsInLastColumn and the
     * column is widgetCount / itemsInLastColumn, so with size 10 slot 13 is row 3 of column 1. A
     * new column panel is appended when the row is 0; otherwise the column is fetched by index, so
     * mainBox must hold only these column panels, added in order.
     */
    private Box getColumnBox
        (JComponent mainBox, int itemsInLastColumn, int widgetCount)
    {
        Box columnBox = null;
        int index = widgetCount % itemsInLastColumn;
        int columnCount = widgetCount / itemsInLastColumn;

        if (index == 0)
        {
            JPanel columnPanel = new JPanel(new BorderLayout());
            columnBox = Box.createVerticalBox();
            columnPanel.add(columnBox, BorderLayout.NORTH);
            mainBox.add(columnPanel);
        }else
        {
            // Each column panel holds its Box as child 0, as added in the branch above.
            columnBox = (Box)((JPanel)mainBox.getComponent(columnCount)).getComponent(0);
        }

        return columnBox;
    }

    /**
     * Each check box gets its own left-aligned FlowLayout panel before going into the column box.
     */
    private Component wrapInFlowPanel(Component comp)
    {
      JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      flowPanel.add(comp);
      return flowPanel;
    }
    

    /**
     * チェックボックスの状態を引数の<code>DiffOption</code>に反映します。
     */
    public void updateDiffOption(DiffOption diffOption)
    {
        // Only visible labels are written; other flags on the argument keep whatever they held. A
        // label whose box or setter is missing raises an exception that is printed before the loop
        // moves on.
        Class clazz = diffOption.getClass();
        String[] options = getVisibleOptions();
        for (int i = 0; i < options.length; i++)
        {
            String rawLabel = options[i];
            JCheckBox cb = (JCheckBox)m_rawPropToCBoxMap.get(rawLabel);
            try
            {
                boolean value = cb.isSelected();
                Method method;
                method = clazz.getMethod("set" + rawLabel + "Enabled", new Class[]{boolean.class});
                method.invoke(diffOption, new Object[]{Boolean.valueOf(value)});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 引数の<code>DiffOption</code>の状態をチェックボックスに反映します。
     */
    public void setDiffOption(DiffOption diffOption)
    {
        // Reads is<label>Enabled for each visible label and sets the matching box; resetToDefault
        // uses this with a new DiffOption.
        Class clazz = diffOption.getClass();
        String[] options = getVisibleOptions();
        for (int i = 0; i < options.length; i++)
        {
            String rawLabel = options[i];
            JCheckBox cb = (JCheckBox)m_rawPropToCBoxMap.get(rawLabel);
            try
            {
                Method method;
                method = clazz.getMethod("is" + rawLabel + "Enabled", null);
                Boolean value = (Boolean)method.invoke(diffOption, null);
                cb.setSelected(value.booleanValue());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 処理対象クラスおよび処理対象メソッドを
     * 処理対象とするかどうかを保持する<code>TargetClassManager</code>に展開します。
     * @param tcm 対象となる<code>TargetClassManager</code>
     */
    public void updateTargetClassManager(TargetClassManagerEx tcm)
    {
        // Delegated to the detailed panel even when that panel is not displayed.
        m_detOptPanel.updateTargetClassManager(tcm);
    }

    /**
     * 処理対象クラスおよび処理対象メソッドを
     * 処理対象とするかどうかを保持する<code>TargetClassManager</code>に展開します。
     * @param tcm 対象となる<code>TargetClassManager</code>
     */
    public void setTargetClassManager(TargetClassManagerEx tcm)
    {
        m_detOptPanel.setTargetClassManager(tcm);
    }

    /**
     * 出力形式を取得します。
     * @return 出力形式の番号
     */
    public short getReportType()
    {
        // Buttons are tested in a fixed order: instance gives 0, XMLSS 2, XLSX 4, versioning
        // report 3; if none of these is selected the code is 1, which setReportType maps back to
        // the HTML button.
        int reportType;
        if (m_reportTypeCbPanel.getInstanceButton().isSelected())
        {
            reportType = 0;
        }else if (m_reportTypeCbPanel.getXMLSSButton().isSelected()){
            reportType = 2;
        }else if (m_reportTypeCbPanel.getXLSXButton().isSelected()){
            reportType = 4;
        }else if (m_reportTypeCbPanel.getVersioningReportButton().isSelected())
        {
        	reportType = 3;
        }else
        {
            reportType = 1;
        }
        return (short)reportType;
    }

    /**
     * 出力形式を設定します。
     * @param reportType 出力形式の番号
     */
    public void setReportType(short reportType)
    {
        // Any value other than 0, 2, 3 or 4 selects the HTML button, for example 1 or 7.
        if (reportType == 0)
        {
            m_reportTypeCbPanel.getInstanceButton().setSelected(true);
        }else if (reportType == 2)
        {
            m_reportTypeCbPanel.getXMLSSButton().setSelected(true);
        }else if (reportType == 4)
        {
            m_reportTypeCbPanel.getXLSXButton().setSelected(true);
        }else if (reportType == 3)
        {
        	m_reportTypeCbPanel.getVersioningReportButton().setSelected(true);
        }else
        {
            m_reportTypeCbPanel.getHTMLButton().setSelected(true);
        }
    }

    /**
     * 外部標準タクソノミのみを処理対象とするオプションの状態を取得します。
     * @return true:外部標準タクソノミのみ対象とする。
     */
    public boolean isProcInsAndExtTaxOnlyEnabled()
    {
        return m_extTaxOnlyCBox.isSelected();
    }

    /**
     * 外部標準タクソノミのみを処理対象とするオプションを設定します。
     * @param eto true:外部標準タクソノミのみを処理対象とする。
     */
    public void setProcInsAndExtTaxOnlyEnabled(boolean eto)
    {
        m_extTaxOnlyCBox.setSelected(eto);
    }

    /**
     * 出力種別を指定する情報をGUIに表示するかどうかを取得します。
     * @return <code>true</code>の場合は表示する
     */
    public boolean isReportTypeVisible()
    {
        return m_reportTypeCbPanel.isVisible();
    }

    /**
     * 出力種別を指定する情報をGUIに表示するかどうかを設定します。
     * @param visible <code>true</code>の場合は表示する
     */
    public void setReportTypeVisible(boolean visible)
    {
        m_reportTypeCbPanel.setVisible(visible);
    }

    /**
     * 詳細オプションで正規表現を使用するか否かを設定します。
     * @param useRegexp 正規表現として処理する場合はtrue
     */
    public void setUseRegexp(boolean useRegexp)
    {
        m_detOptPanel.setUseRegexp(useRegexp);
    }
    
    /**
     * Called by the constructor and by the reset button.
     */
    protected void resetToDefault()
    {
        DiffOption diffOption = new DiffOption();
        setDiffOption(diffOption);
        // Set separately because the external-taxonomy box is not in the label map, so
        // setDiffOption does not reach it.
        m_extTaxOnlyCBox.setSelected(false);
    }
    
    /**
     * 選択可能なDiffOptionのデータを、文字列配列で取得します。
     * @return 選択可能なDiffOptionのデータを、文字列配列
     */
    protected String[] getVisibleOptions()
    {
      // Override point read by the constructor, countVisibleOptions and both DiffOption methods,
      // so for one panel it has to return the same labels on every call.
      return DiffViewerUtils.getPublicOptions();
    }

    /**
     * 外部標準タクソノミのみ対象とするオプションのチェックボックスを表示すべきなら<code>true</code>を返します。
     * @return 外部標準タクソノミのみ対象とするオプションのチェックボックスを表示すべきなら<code>true</code>
     */
    protected boolean isExtTaxOnlyOptionVisible()
    {
      // Override point; returning false removes the box from both the layout and the column count.
      return true;
    }
}
