/*
 * A Swing form that shows the document search settings as check boxes and moves them to and from a
 * DocumentSearchOption. The constructor builds the layout once: a titled panel of search targets
 * and a titled panel of match options, stacked vertically. updateOptionsGUI loads an option into
 * the boxes, updateOptions writes the boxes back, and validateForms reports a FormValidationEvent
 * that carries an error message when no target is selected. The detail target boxes and the invert
 * box are placed on screen only under certain flags, but all twelve boxes always exist and are
 * always read and written.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * ドキュメント検索オプションパネルです。<br>
 */
public class DocumentSearchOptionPanel extends FormValidationPanel {

    private static final long serialVersionUID = 3621638278101553119L;

    static {
        // Runs once when the class loads, before any constructor, so the createMessage keys used
        // in jbInit and validateForms can be found in these bundles.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * The direct child of this panel, placed in CENTER; it wraps the inner panel that holds the
     * stacked target and option panels.
     */
    protected JPanel m_panel = new JPanel();

    protected JPanel m_tgPanel = new JPanel();

    protected JPanel m_opPanel = new JPanel();

    protected JCheckBox m_chkSearchByDocName = new JCheckBox();

    protected JCheckBox m_chkSearchByDocDesc = new JCheckBox();

    protected JCheckBox m_chkSearchByElemName = new JCheckBox();

    protected JCheckBox m_chkSearchByElemLabel = new JCheckBox();

    protected JCheckBox m_chkSearchByElemRef = new JCheckBox();

    protected JCheckBox m_chkSearchByItemName = new JCheckBox();

    protected JCheckBox m_chkSearchByItemLabel = new JCheckBox();

    protected JCheckBox m_chkSearchByItemRef = new JCheckBox();

    protected JCheckBox m_chkSearchByItemValue = new JCheckBox();

    protected JCheckBox m_chkCaseSensitive = new JCheckBox();

    protected JCheckBox m_chkUseRegexp = new JCheckBox();

    protected JCheckBox m_chkSearchInvert = new JCheckBox();

    /**
     * The vertical box holding the target panel above the option panel; it is null until jbInit
     * runs.
     */
    protected Box m_panelSub;

    /**
     * Fixed at construction; it decides the target grid size and whether the seven detail boxes
     * are added.
     */
    private boolean m_detailSearchEnabled = false;

    /**
     * Starts false, so right after construction the description box is disabled and shows the
     * explanatory tooltip.
     */
    private boolean m_searchByDocumentDescEnabled = false;

    public DocumentSearchOptionPanel() {
        // Builds the panel with only the two document targets.
        this(false);
    }

    public DocumentSearchOptionPanel(boolean detailSearchEnabled) {
        // Both the argument and the global flag must be true; passing true while the flag is off
        // still gives the two-target layout.
        m_detailSearchEnabled = detailSearchEnabled
                && CommonConstants.CONSORTIUM_FUNCTION_ENABLED;
        // Any exception from building is printed and not rethrown, so the constructor still
        // returns.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // 検索対象パネル
        Border tgBorder = SwingUtils
                .createBoldTitledBorder(MessageCreator
                        .createMessage("label.searchTargets"));

        // オプションパネル
        Border opBorder = SwingUtils.createBoldTitledBorder(MessageCreator
                .createMessage("label.option"));

        // 検索対象パネルの設定
        m_tgPanel.setBorder(tgBorder);
        // 5 rows by 2 columns fit the 2 document boxes plus the 7 detail boxes (9 of 10 cells); 2
        // by 1 fits only the two document boxes.
        if (m_detailSearchEnabled) {
            m_tgPanel.setLayout(new GridLayout(5, 2));
        } else {
            m_tgPanel.setLayout(new GridLayout(2, 1));
        }

        // オプションパネルの設定
        m_opPanel.setBorder(opBorder);
        // Three rows when the invert box is added under the same flag, otherwise two for case
        // sensitivity and regular expressions.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            m_opPanel.setLayout(new GridLayout(3, 1));
        } else {
            m_opPanel.setLayout(new GridLayout(2, 1));
        }

        m_panelSub = Box.createVerticalBox();
        m_panelSub.add(m_tgPanel);
        m_panelSub.add(m_opPanel);

        JPanel panel = new JPanel(new BorderLayout());

        // In NORTH the stacked box keeps its preferred height at the top instead of stretching to
        // fill the panel.
        panel.add(m_panelSub, BorderLayout.NORTH);

        m_chkSearchByDocName.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByDocumentName"));
        m_chkSearchByDocDesc.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByDocumentDesc"));
        m_chkSearchByElemName.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByElemName"));
        m_chkSearchByElemLabel.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByElemLabel"));
        m_chkSearchByElemRef.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByElemRef"));
        m_chkSearchByItemName.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByItemName"));
        m_chkSearchByItemLabel.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByItemLabel"));
        m_chkSearchByItemRef.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByItemRef"));
        m_chkSearchByItemValue.setText(MessageCreator
                .createMessage("xwexplorer.label.searchByItemValue"));
        m_chkCaseSensitive.setText(MessageCreator
                .createMessage("label.caseSensitive"));
        m_chkUseRegexp.setText(MessageCreator
                .createMessage("taxeditor.option.eregexp"));
        m_chkSearchInvert.setText(MessageCreator
                .createMessage("xwexplorer.label.searchInvert"));

        // GridLayout fills row by row, so with the 5x2 grid the two document boxes share the first
        // row and the detail boxes follow in this order.
        m_tgPanel.add(m_chkSearchByDocName);
        m_tgPanel.add(m_chkSearchByDocDesc);
        if (m_detailSearchEnabled) {
            m_tgPanel.add(m_chkSearchByElemName);
            m_tgPanel.add(m_chkSearchByElemLabel);
            m_tgPanel.add(m_chkSearchByElemRef);
            m_tgPanel.add(m_chkSearchByItemName);
            m_tgPanel.add(m_chkSearchByItemLabel);
            m_tgPanel.add(m_chkSearchByItemRef);
            m_tgPanel.add(m_chkSearchByItemValue);
        }

        m_opPanel.add(m_chkCaseSensitive);
        m_opPanel.add(m_chkUseRegexp);
        // When the flag is off the invert box is not shown, yet updateOptions still copies its
        // state and updateOptionsGUI still sets it.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            m_opPanel.add(m_chkSearchInvert);
        }

        this.setLayout(new BorderLayout());
        m_panel.setLayout(new BorderLayout());
        this.add(m_panel, BorderLayout.CENTER);

        m_panel.add(panel, BorderLayout.CENTER);

        // Applies the initial false value, which disables the description box and sets its
        // tooltip; this runs after the box's text is set.
        setSearchByDocumentDescEnabled(m_searchByDocumentDescEnabled);

        // One shared listener on the seven detail boxes sends their clicks to
        // updateSearchCheckBox; the document and option boxes get no listener.
        ActionListener l = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                updateSearchCheckBox();
            }
        };

        m_chkSearchByElemName.addActionListener(l);
        m_chkSearchByElemLabel.addActionListener(l);
        m_chkSearchByElemRef.addActionListener(l);
        m_chkSearchByItemName.addActionListener(l);
        m_chkSearchByItemLabel.addActionListener(l);
        m_chkSearchByItemRef.addActionListener(l);
        m_chkSearchByItemValue.addActionListener(l);

        addFormComponent(this);

    }

    private void updateSearchCheckBox() {
        // 現状では処理なし
    }

    public boolean isSearchByDocumentDescEnabled() {
        return m_searchByDocumentDescEnabled;
    }

    /**
     * Enables or disables the description box and switches its tooltip, then calls
     * updateSearchCheckBox. It does not clear the box's selection, so a disabled box that is still
     * checked is copied as true by updateOptions, while validateForms ignores it.
     */
    public void setSearchByDocumentDescEnabled(
            boolean searchByDocumentDescEnabled) {
        m_searchByDocumentDescEnabled = searchByDocumentDescEnabled;
        m_chkSearchByDocDesc.setEnabled(searchByDocumentDescEnabled);
        // 無効にされている場合はマウスオーバ時にそのことを知らせるメッセージをツールチップテキスト設定する
        if (searchByDocumentDescEnabled) {
            m_chkSearchByDocDesc.setToolTipText(null);
        } else {
            m_chkSearchByDocDesc.setToolTipText(XWandExplorerUtils
                    .getEnableProcessLocatorOptionMessage());
        }
        updateSearchCheckBox();
    }

    /**
     * Copies all twelve boxes into searchParam, including boxes that were never placed on screen
     * and a disabled description box. A null searchParam throws NullPointerException at the first
     * setter.
     */
    public void updateOptions(DocumentSearchOption searchParam) {
        searchParam.setSearchByDocumentName(m_chkSearchByDocName.isSelected());
        searchParam.setSearchByDocumentDesc(m_chkSearchByDocDesc.isSelected());
        searchParam.setSearchByElementName(m_chkSearchByElemName.isSelected());
        searchParam.setSearchByElementLabel(m_chkSearchByElemLabel
                .isSelected());
        searchParam
                .setSearchByElementReference(m_chkSearchByElemRef.isSelected());
        searchParam.setSearchByItemName(m_chkSearchByItemName.isSelected());
        searchParam.setSearchByItemLabel(m_chkSearchByItemLabel.isSelected());
        searchParam
                .setSearchByItemReference(m_chkSearchByItemRef.isSelected());
        searchParam.setSearchByItemValue(m_chkSearchByItemValue.isSelected());
        searchParam.setCaseSensitive(m_chkCaseSensitive.isSelected());
        searchParam.setUseRegexp(m_chkUseRegexp.isSelected());
        searchParam.setSearchInvert(m_chkSearchInvert.isSelected());
    }

    /**
     * setSelected does not fire ActionEvents, so the listener on the detail boxes does not run
     * here; updateSearchCheckBox is called once at the end instead.
     */
    public void updateOptionsGUI(DocumentSearchOption searchParam) {
        m_chkSearchByDocName.setSelected(searchParam.isSearchByDocumentName());
        m_chkSearchByDocDesc.setSelected(searchParam.isSearchByDocumentDesc());

        m_chkSearchByElemName.setSelected(searchParam.isSearchByElementName());
        m_chkSearchByElemLabel
                .setSelected(searchParam.isSearchByElementLabel());
        m_chkSearchByElemRef
                .setSelected(searchParam.isSearchByElementReference());

        m_chkSearchByItemName.setSelected(searchParam.isSearchByItemName());
        m_chkSearchByItemLabel.setSelected(searchParam.isSearchByItemLabel());
        m_chkSearchByItemRef.setSelected(searchParam.isSearchByItemReference());
        m_chkSearchByItemValue.setSelected(searchParam.isSearchByItemValue());

        m_chkCaseSensitive.setSelected(searchParam.isCaseSensitive());
        m_chkUseRegexp.setSelected(searchParam.isUseRegexp());
        m_chkSearchInvert.setSelected(searchParam.isSearchInvert());

        updateSearchCheckBox();
    }

    /**
     * Passes when at least one of the nine targets is selected; case sensitivity, regex and invert
     * are not checked. Detail boxes count whether or not they are shown. For example, if only the
     * description box is checked while disabled, docDesc is false, every other target is false,
     * and the error branch runs.
     */
    public void validateForms() {
        boolean docName = m_chkSearchByDocName.isSelected();
        // A description selection counts only while that target is enabled.
        boolean docDesc = m_chkSearchByDocDesc.isSelected()
                && m_searchByDocumentDescEnabled;
        boolean elemName = m_chkSearchByElemName.isSelected();
        boolean elemLabel = m_chkSearchByElemLabel.isSelected();
        boolean elemRef = m_chkSearchByElemRef.isSelected();
        boolean itemName = m_chkSearchByItemName.isSelected();
        boolean itemLabel = m_chkSearchByItemLabel.isSelected();
        boolean itemRef = m_chkSearchByItemRef.isSelected();
        boolean itemValue = m_chkSearchByItemValue.isSelected();

        if (docName || docDesc || elemName || elemLabel || elemRef
                || itemName || itemLabel || itemRef || itemValue) {
            // The event carries only this panel as its source, with no message.
            notifyValidationResult(new FormValidationEvent(this));
        } else {
            // The message for msg.checkFindOption is sent together with the target panel, the
            // group where a selection is missing.
            notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator
                            .createMessage("msg.checkFindOption"),
                    m_tgPanel));
        }
    }
}
