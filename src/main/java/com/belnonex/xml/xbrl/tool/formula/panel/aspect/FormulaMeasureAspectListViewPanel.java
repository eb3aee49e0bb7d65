/*
 * Shows a one-line, comma-separated summary of measure aspects, with an edit button that opens the
 * list edit panel in a modal dialog. initialize stores the formula, editor view and a copy of the
 * aspect array, then rebuilds the label. Label text uses the renderer's static formatter and is
 * cut off at a fixed length, while the tooltip keeps the full text. Accepting the dialog replaces
 * the stored array and notifies the single change listener.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaMeasureAspect;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * メジャーアスペクトリストを表示するパネルです。
 */
public class FormulaMeasureAspectListViewPanel extends JPanel {
    
    /**
     * The label keeps at most this many characters before appending "...", for example 75
     * characters show as the first 60 plus "...".
     */
    private static final int MAX_LENGTH = 60;
    
    private FLFormula formula;
    private EditorView editorView;
    
    /**
     * Starts as an empty array so the label and getter work before initialize is called.
     */
    private FormulaMeasureAspect[] measureAspects = new FormulaMeasureAspect[0];
      
    private JLabel measuresLabel = new JLabel();
    private JButton editButton = new JButton();
    
    private ChangeListener changeListener;

    // メジャーアスペクトリストの編集用パネル
    private FormulaMeasureAspectListEditPanel measureAspectListPanel = new FormulaMeasureAspectListEditPanel();

    static {
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                FormulaMeasureAspectListViewPanel.class.getClassLoader());
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,
                FormulaMeasureAspectListViewPanel.class.getClassLoader());
    }
    
    /**
     * FormulaMeasureAspectListViewPanelオブジェクトを作成します。
     */
    public FormulaMeasureAspectListViewPanel() {

        setLayout(new BorderLayout());
        
        editButton.setActionCommand("editButton");
        editButton.setText(MessageCreator.createMessage("button.edit"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                edit();
            }
        });

        add(measuresLabel, BorderLayout.CENTER);
        add(editButton, BorderLayout.EAST);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }
    
    /**
     * 初期化
     * @param formula Formulaオブジェクト
     * @param measureAspects メジャーアスペクトの配列
     * @param editorView エディタビュー
     */
    public void initialize(FLFormula formula, FormulaMeasureAspect[] measureAspects,
            EditorView editorView) {
        
        this.formula = formula;
        this.editorView = editorView;
        // The array is cloned so that changing the caller's array slots later does not change this
        // panel's list; the elements themselves are shared.
        this.measureAspects = measureAspects.clone();
        
        updateMeasuresLabel();
    }

    /**
     * ラベル更新
     */
    private void updateMeasuresLabel() {
        
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < measureAspects.length; i++) {
            FormulaMeasureAspect ma = measureAspects[i];
            // A separator goes before every item except the first, giving "a, b, c".
            if (i > 0) sb.append(", ");
            sb.append(FormulaMeasureAspectListCellRenderer.getMeasureAspectString(formula, ma));
            
        }
        
        String fullText = sb.toString();
        String dispText = fullText;
        // An empty list shows the "not specified" message in parentheses, while the tooltip is set
        // to the empty full text.
        if (dispText.length() == 0) {
            dispText = "(" + MessageCreator.createMessage("formulaEditor.labelNotSpecified") + ")";
        } else if (dispText.length() > MAX_LENGTH) {
            dispText = dispText.substring(0, MAX_LENGTH) + "...";
        }
        
        measuresLabel.setText(dispText);
        measuresLabel.setToolTipText(fullText);
    }

    /**
     * 編集ボタン処理
     */
    protected void edit() {
        
        // The edit panel is reloaded from the current array each time, so a cancelled edit leaves
        // nothing behind in it.
        measureAspectListPanel.initialize(formula, measureAspects, editorView);
        
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), editButton.getText(), 
                measureAspectListPanel);

        dialog.pack();
        // pack is followed by a fixed 500 by 300 size, so the packed size does not decide the
        // final dialog size.
        dialog.setSize(500, 300);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        // Only an accepted dialog replaces the array, refreshes the label and notifies the
        // listener; cancel changes nothing.
        if (dialog.isAccepted()) {
            measureAspects = measureAspectListPanel.getMeasureAspects();
            updateMeasuresLabel();
            fireStateChanged();
        }
        
    }
    
    /**
     * エラー対象のコンポーネントを取得します。
     * @return エラー対象のコンポーネント
     */
    public Component getErrorTargetComponent() {
        return measuresLabel;
    }

    /**
     * メジャーアスペクトの配列を取得します。
     * @return メジャーアスペクトの配列
     */
    public FormulaMeasureAspect[] getMeasureAspects() {
        // Returns a clone so callers cannot replace slots in this panel's array.
        return measureAspects.clone();
    }
    
    /**
     * チェンジリスナーを取得します。
     * @return チェンジリスナーです。
     */
    public ChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * チェンジリスナーを設定します。
     * @param changeListener チェンジリスナーを設定します。
     */
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * チェンジリスナーに変更を通知します。
     */
    protected void fireStateChanged() {
        // Only one listener is held; when none is set, changes are not reported.
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }
}
