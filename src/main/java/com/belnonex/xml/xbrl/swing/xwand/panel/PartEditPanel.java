/*
 * Single-row form that pairs a part-name combo of QName values with a value field, validated
 * through the FormValidationPanel base. validateForms reports an error event naming the value
 * field when the panel is showing and the value is blank, and a plain event otherwise.
 * m_validating is cleared while init and the candidate methods change the widgets and is set again
 * afterwards, so validation during those changes reports the plain event.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * PartEditPanel.java
 * 
 * Part入力画面クラス
 */
public class PartEditPanel extends FormValidationPanel
{
     /**
     *  PartEditPanelを作成します。
     */
    public PartEditPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);

        // Only the width is overridden to 400; the height stays the field's own preferred height.
        Dimension d = m_tfValue.getPreferredSize();
        m_tfValue.setPreferredSize(new Dimension(400, d.height));
        add(new ItemSelectionComboBoxPanel(m_cmbPartName), BorderLayout.WEST);
        add(m_tfValue, BorderLayout.CENTER);

        // init clears the value field before the panel registers itself through addFormComponent.
        init();
        
        addFormComponent(this);
    }

    /**
     * 各フォームを初期化します。
     */
    public void init()
    {
        m_validating = false;

        m_tfValue.setText(null);

        m_validating = true;
    }

    /**
     * part名候補を追加します。
     * 
     * @param partName
     *            追加対象part名
     */
    public void addPartNameCandidate(QName partName)
    {
        m_validating = false;

        m_cmbPartName.addItem(partName);

        m_validating = true;
    }

    /**
     * part名候補をクリアします。
     */
    public void clearPartNameCandidates()
    {
        m_validating = false;

        m_cmbPartName.removeAllItems();

        m_validating = true;
    }

    /**
     * part名を取得します。
     * 
     * @return part名
     */
    public QName getPartName()
    {
        // The combo is not editable and receives only QName items in this class, so the cast
        // yields a QName, or null when nothing is selected.
        return (QName) m_cmbPartName.getSelectedItem();
    }

    /**
     * part名を設定します。
     * 
     * @param partName
     *            設定対象
     */
    public void setPartName(QName partName)
    {
        // A name not yet listed is appended before it is selected; unlike the candidate methods,
        // this does not clear m_validating.
        if (!SwingUtils.contains(m_cmbPartName, partName))
        {
            m_cmbPartName.addItem(partName);
        }
        m_cmbPartName.setSelectedItem(partName);
    }

    /**
     * partの値を取得します。
     * 
     * @return partの値
     */
    public String getPartValue()
    {
        return m_tfValue.getText();
    }

    /**
     * partの値を設定します。
     * 
     * @param value
     *            part値
     */
    public void setPartValue(String value)
    {
        m_tfValue.setText(value);
    }

    /**
     * 各フォームの値の正当性をチェックします。
     */
    public void validateForms()
    {
        FormValidationEvent e = null;

        if (m_validating && isShowing())
        {
            String sValue = getPartValue();

            // Blank means null, empty or all whitespace: "  " trims to "" and gives the error
            // event with code 0, the message "Input Value" and m_tfValue attached.
            if (sValue == null || sValue.trim().length() == 0)
            {
                e = new FormValidationEvent(this, 0,
                    "Input Value", m_tfValue);
            }
            else
            {
                e = new FormValidationEvent(this);
            }
        }
        else
        {
            // While m_validating is false or the panel is not showing, the result is always the
            // plain event, so a hidden panel never reports an error.
            e = new FormValidationEvent(this);
        }

        notifyValidationResult(e);
        return;
    }

    private JComboBox m_cmbPartName = new JComboBox();
    
    /**
     * True except inside init and the two candidate methods.
     */
    private boolean m_validating = true;

    private JTextField m_tfValue = new JTextField();
    
    private BorderLayout borderLayout1 = new BorderLayout();


}
