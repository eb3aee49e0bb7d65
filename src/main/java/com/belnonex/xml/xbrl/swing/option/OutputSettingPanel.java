/*
 * Lets the user edit an OutputSetting through Swing controls, without checking the input. The
 * constructor stacks labelled rows in a vertical Box and then loads a fresh OutputSetting.
 * setOutputSetting keeps the given object and copies its values into the controls.
 * getOutputSetting writes the control values back into that same object and returns it.
 * updateIndentControls runs on each toggle of the indent checkbox and after each load, so the
 * indent-amount controls are enabled only while indenting is on.
 */
package com.belnonex.xml.xbrl.swing.option;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ファイル出力に使用する出力設定をユーザーに入力させるパネルです。
 * このパネルでは入力内容の検証がなされません。
 * 
 * @see OutputSetting
 **/
public class OutputSettingPanel extends FormValidationPanel {
    /**
     * One event instance, created with this panel, that validateForms sends on every call.
     */
    private FormValidationEvent valid = new FormValidationEvent(this);

    private JComboBox _cmbEncoding;

    private JCheckBox _chkIndent;

    private JComboBox _cmbIndentAmount;

    private JCheckBox m_relPathChk;

    private JCheckBox m_shortXMLChk;

    private JCheckBox m_fixStdXsdPathChk;

    private JCheckBox m_removeEmptyXLinkDecl;

    private JCheckBox m_removeUnusedRoleRef;

    private JCheckBox m_omitDefAttrChk;

    /**
     * Only the selected index is stored: index 0 maps to eachLink true and index 1 to false, in
     * both setOutputSetting and getOutputSetting.
     */
    private JComboBox m_xlElemOrderCmb;

    private JTextField m_commentTf;

    /**
     * The object last passed to setOutputSetting; getOutputSetting changes and returns this same
     * instance, so anyone holding it sees the panel's values afterwards.
     */
    private OutputSetting setting;

    private JLabel m_lblIndentAmount;

    /**
     * Default choices for the no-argument constructor. The combo box is not editable, so if a
     * setting's encoding is not in this list, setSelectedItem leaves the previous selection in
     * place.
     */
    private static final String[] ENCODINGS = {
            "UTF-8",
            "UTF-16",
            "iso-8859-1",
            "US-ASCII",
            "Shift_JIS",
            "EUC-JP"
    };

    /**
     * Kept as strings because setOutputSetting matches String.valueOf(amount) and getOutputSetting
     * parses the selection back with Integer.parseInt. An amount such as 3 matches no item and
     * leaves the prior selection.
     */
    private static final String[] INDENT_AMOUNTS = {
            "2",
            "4",
            "8"
    };

    static {
        // Runs once at class load, before any constructor, so the label keys looked up below are
        // searched in this bundle.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * OutputSettingPanelを生成します。
     */
    public OutputSettingPanel() {
        // Uses the built-in encoding list.
        this(ENCODINGS);
    }

    /**
     * OutputSettingPanelを生成します。
     * 
     * @param encodings
     *            エンコーディングを扱うコンボボックスに設定する文字エンコード
     */
    public OutputSettingPanel(String[] encodings) {
        JLabel _lblEncoding = new JLabel(MessageCreator.createMessage("label.encoding") + " : ");
        m_lblIndentAmount = new JLabel(MessageCreator.createMessage("label.indentAmount") + " : ");
        JLabel lblXlElemOrder = new JLabel(MessageCreator.createMessage("label.xlElemOrder") + " : ");
        JLabel m_lblComment = new JLabel(MessageCreator.createMessage("label.comment") + " : ");

        // Only the values in the encodings array can be chosen, since the combo box is not made
        // editable.
        _cmbEncoding = new JComboBox<>(encodings);
        _chkIndent = new JCheckBox(MessageCreator.createMessage("label.outputIndent"));
        _cmbIndentAmount = new JComboBox<>(INDENT_AMOUNTS);

        // Widens the indent combo box to 1.5 times its natural width and keeps its height; the int
        // cast truncates, so 45 px becomes 67.
        int width = _cmbIndentAmount.getPreferredSize().width;
        int height = _cmbIndentAmount.getPreferredSize().height;
        _cmbIndentAmount.setPreferredSize(new Dimension((int) (width * 1.5), height));

        m_relPathChk = new JCheckBox(MessageCreator.createMessage("label.relativePath"));
        m_shortXMLChk = new JCheckBox(MessageCreator.createMessage("label.verboseXML"));
        m_fixStdXsdPathChk = new JCheckBox(MessageCreator.createMessage("label.fixStdXsdPath"));
        m_removeEmptyXLinkDecl = new JCheckBox(MessageCreator.createMessage("label.removeEmptyXLinkDecl"));
        m_removeUnusedRoleRef = new JCheckBox(MessageCreator.createMessage("label.removeUnusedRoleRef"));
        m_omitDefAttrChk = new JCheckBox(MessageCreator.createMessage("label.omitDefaultAttribute"));
        // Item order matters: the first item is index 0, which setOutputSetting and
        // getOutputSetting treat as eachLink true.
        m_xlElemOrderCmb = new JComboBox<>();
        m_xlElemOrderCmb.addItem("loc, res, arc, loc, res, arc, ...");
        m_xlElemOrderCmb.addItem("loc, loc, ..., res, res, ..., arc, arc, ...");
        m_commentTf = new JTextField();

        // The Box sits in NORTH, so the rows keep their preferred height instead of stretching to
        // fill the panel.
        this.setLayout(new BorderLayout());
        Box baseBox = Box.createVerticalBox();
        this.add(baseBox, BorderLayout.NORTH);

        // ----- エンコーディング
        JPanel encPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        encPane.add(_lblEncoding);
        encPane.add(_cmbEncoding);
        baseBox.add(encPane);

        // ----- インデント
        JPanel indentPane = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel indentPaneTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
        indentPaneTop.add(_chkIndent);
        indentPane.add(indentPaneTop);

        JPanel indentPaneBottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        indentPaneBottom.add(m_lblIndentAmount);
        indentPaneBottom.add(_cmbIndentAmount);
        indentPane.add(indentPaneBottom);

        baseBox.add(indentPane);
        
        // ----- パス
        JPanel pathPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel relativeTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
        relativeTop.add(m_relPathChk);
        pathPane.add(relativeTop);
        
        JPanel relativeBottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        relativeBottom.add(m_shortXMLChk);
        pathPane.add(relativeBottom);
        
        baseBox.add(pathPane);
        
        // ----- ローカルタクソノミで標準構成ファイルのパスを書き換えるかどうか
        JPanel fixStdXsdPathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fixStdXsdPathPanel.add(m_fixStdXsdPathChk);
        baseBox.add(fixStdXsdPathPanel);
        
        // ----- 空のExtended Link Roleを削除するかどうか
        JPanel removeEmpyXLinkDeclPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        removeEmpyXLinkDeclPanel.add(m_removeEmptyXLinkDecl);
        // The three checkboxes below are created, loaded and saved even when their rows are not
        // shown, so hidden options pass through with the values of the setting given to
        // setOutputSetting.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
        	baseBox.add(removeEmpyXLinkDeclPanel);
        }

        // スキーマファイル中のRoleRefのうち、リンクロールを含まないRoleRefを削除するかどうか
        JPanel removeUnusedRoleRef = new JPanel(new FlowLayout(FlowLayout.LEFT));
        removeUnusedRoleRef.add(m_removeUnusedRoleRef);
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            baseBox.add(removeUnusedRoleRef);
        }
        
        // デフォルト値と同一の属性を省略するかどうか
        JPanel omitDefAttrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        omitDefAttrPanel.add(m_omitDefAttrChk);
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            baseBox.add(omitDefAttrPanel);
        }

        
        // ----- ExtendedLink内の子要素順
        JPanel xlOrderPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        xlOrderPane.add(lblXlElemOrder);
        xlOrderPane.add(m_xlElemOrderCmb);
        baseBox.add(xlOrderPane);

        // ----- コメント
        JPanel commentPane = new JPanel(new BorderLayout());
        // BorderLayout lets the comment field take all the width left of the label.
        commentPane.add(m_lblComment, BorderLayout.WEST);
        commentPane.add(m_commentTf, BorderLayout.CENTER);
        baseBox.add(commentPane);

        // リスナーの登録
        _chkIndent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enables or disables the indent-amount label and combo box to match the checkbox.
                updateIndentControls();
            }
        });

        // Loads default values and sets the first indent enablement; without this, setting would
        // be null and getOutputSetting would fail.
        this.setOutputSetting(new OutputSetting());
    }

    /**
     * 保持する出力設定を更新します。
     * 
     * @param setting
     *            新しい設定
     */
    public void setOutputSetting(OutputSetting setting) {
        // Keeps the reference; the calls below read every getter, so a null setting fails at once.
        this.setting = setting;

        _cmbEncoding.setSelectedItem(setting.getEncoding());
        _chkIndent.setSelected(setting.isOutputIndent());
        // Converted to a string so it can match an INDENT_AMOUNTS item.
        _cmbIndentAmount.setSelectedItem(String.valueOf(setting.getIndentAmount()));

        m_relPathChk.setSelected(setting.isRelativePath());
        m_shortXMLChk.setSelected(setting.isShorthandXML());
        m_fixStdXsdPathChk.setSelected(setting.isFixStdXsdPath());
        m_removeEmptyXLinkDecl.setSelected(setting.isRemoveEmptyXLinkDecl());
        m_removeUnusedRoleRef.setSelected(setting.isRemoveUnusedRoleRef());
        m_omitDefAttrChk.setSelected(setting.isOmitDefaultAttribute());
        m_xlElemOrderCmb.setSelectedIndex(setting.isEachLink() ? 0 : 1);
        // A null comment is shown as an empty field.
        if (setting.getComment() != null) {
            m_commentTf.setText(setting.getComment());
        } else {
            m_commentTf.setText("");
        }

        // Needed because setSelected on the checkbox does not fire its ActionListener, so the
        // enablement would otherwise stay as it was before the load.
        updateIndentControls();
    }

    /**
     * パネルの入力内容を反映させたOutputSettingを取得します。
     * 
     * @return パネルの内容を反映させたOutputSetting
     */
    public OutputSetting getOutputSetting() {
        setting.setEncoding((String) _cmbEncoding.getSelectedItem());
        setting.setOutputIndent(_chkIndent.isSelected());
        // Every item is numeric, so the parse succeeds; the amount is stored even when indenting
        // is turned off.
        setting.setIndentAmount(Integer.parseInt((String) _cmbIndentAmount.getSelectedItem()));

        setting.setRelativePath(m_relPathChk.isSelected());
        setting.setShorthandXML(m_shortXMLChk.isSelected());
        setting.setFixStdXsdPath(m_fixStdXsdPathChk.isSelected());
        setting.setRemoveEmptyXLinkDecl(m_removeEmptyXLinkDecl.isSelected());
        setting.setRemoveUnusedRoleRef(m_removeUnusedRoleRef.isSelected());
        setting.setOmitDefaultAttribute(m_omitDefAttrChk.isSelected());
        setting.setEachLink(m_xlElemOrderCmb.getSelectedIndex() == 0);
        // getText gives an empty string for an empty field, so a null comment comes back as ""
        // after a round trip.
        setting.setComment(m_commentTf.getText());

        return setting;
    }

    private void updateIndentControls() {
        // Only the enablement changes; the chosen amount is kept while the controls are disabled.
        this.m_lblIndentAmount.setEnabled(_chkIndent.isSelected());
        this._cmbIndentAmount.setEnabled(_chkIndent.isSelected());
    }

    /**
     * {@inheritDoc} このメソッドによるパネルの入力内容の検証はなされません。
     */
    public void validateForms() {
        // Reports the shared valid event without looking at any control.
        notifyValidationResult(valid);
    }
}
