/*
 * Edits one label's text, its xml:lang value and its role through a text area and two editable
 * combo boxes, and reports edits to registered LabelDetailListeners as LabelDetailEvents of type 1
 * for the text on focus loss, 2 for the language combo and 3 for the role combo. The
 * AutoCompleteManager given to the constructor builds and refreshes the language combo under the
 * history key HISTORY_LABEL_LANG. Setter-style role changes run between removeActionListeners and
 * restoreActionListeners on a ListenerKeeper over the role combo, while user edits reach listeners
 * through actionPerformed(int). jbInit, run by the constructor, creates the language combo and the
 * keeper, so the other methods depend on it having completed.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailListener;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.util.xwand.common.Language;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ラベルの内容、xml:lang 属性、role を編集するパネルです。
 */
public class LabelDetailEditPanel extends JPanel
{
    /**
     * History key used by createJComboBox in jbInit and by getHistory, register and initJComboBox
     * in updateHistory, so all of them address the same language history.
     */
    public static final String HISTORY_LABEL_LANG = "label.lang";

    /** ラベル用ラベル。 */
    private JLabel m_lbLabel = new JLabel();

    /** ラベル表示用テキストエリア。 */
    private JTextArea m_taLabel = new JTextArea();

    /** xml:lang 属性の表示用ラベル。 */
    private JLabel m_lbLang = new JLabel();

    /**
     * Created in jbInit by the AutoCompleteManager rather than at declaration, so it stays null
     * until jbInit has run.
     */
    private JComboBox m_cmbLang;
    
    private JLabel m_lbRole = new JLabel();
    /**
     * Editable role combo in which an empty string item stands for no role; see getRole and
     * setRole.
     */
    private JComboBox m_cmbRole = new JComboBox();

    /**
     * Components touched by setEditable and stopEditing, in the order text area, language combo,
     * role combo; filled at the end of jbInit.
     */
    Vector m_componentList = new Vector();

    /**
     * LabelDetailListeners in registration order; addLabelDetailListener keeps duplicates out by
     * equals.
     */
    private Vector m_labelDetailListenerList = new Vector();

    /**
     * Built over m_cmbRole in jbInit; role changes made in code are wrapped in its remove/restore
     * calls so they do not send event type 3.
     */
    private ListenerKeeper m_listenerKeeper;
    
    private AutoCompleteManager m_compManager;

    /*-----------------------------------------------------------------------
      Constructor
    ----------------------------------------------------------------------*/
    /** コンストラクタ。 */
    public LabelDetailEditPanel(AutoCompleteManager manager)
    {
        // Assigned before jbInit because jbInit asks this manager to create the language combo.
        m_compManager=manager;
        try {
            jbInit();
        }
        catch (Exception ex) {
            // A failure in jbInit is only printed, so the constructor still returns even if not
            // every component was set up.
            ex.printStackTrace();
        }
    }/*---LabelDetailEditPanel(AutoCompleteManager)---*/

    /** 初期化メソッド。何も行いません。 */
    public void init(){}/*---init()---*/
    
    /**
     * Appends a role choice with the role combo's action listeners detached; null is stored as the
     * empty string, which getRole reports as null. Unlike setRole, no check for an existing equal
     * item is made.
     */
    public void addRoleCandidate(String role){
        m_listenerKeeper.removeActionListeners();
        if(role==null)
            m_cmbRole.addItem("");
        else
            m_cmbRole.addItem(role);
        m_listenerKeeper.restoreActionListeners();
    }/*---addRoleCandidate---*/
    
    /**
     * Clears all role choices with listeners detached; afterwards the combo has no selection and
     * getRole returns null.
     */
    public void removeAllRoleCandidates(){
        m_listenerKeeper.removeActionListeners();
        m_cmbRole.removeAllItems();
        m_listenerKeeper.restoreActionListeners();
    }/*---removeAllRoleCandidates()---*/
    
    /**
     * Rebuilds the language combo from history: the current selection, for example "ja", is passed
     * to getHistory with the key, the returned list is registered back under HISTORY_LABEL_LANG,
     * and the combo is reinitialised from the standard language strings with "ja" still selected.
     */
    public void updateHistory(){
        String curSelection=getLanguage();
        List hist=m_compManager.getHistory(HISTORY_LABEL_LANG,curSelection);
        m_compManager.register(HISTORY_LABEL_LANG,hist);
        m_compManager.initJComboBox(
            m_cmbLang,HISTORY_LABEL_LANG,Language.LANGUAGES_STR,curSelection);
    }/*---updateHistory()---*/
    
    /**
     * role を取得する。
     * @return role。未設定の場合は null を返す。
     */
    public String getRole()
    {
        // The combo is editable, so the selection may be typed text. An empty string maps to null,
        // matching setRole(null) and addRoleCandidate(null).
        String ret = (String) m_cmbRole.getSelectedItem();
        if(ret!=null && ret.length()==0){
            return null;
        }        
        return ret;
    }/*---getRole()---*/

    /**
     * role の情報をセット。
     * 
     * @param role 表示する role の情報。
     */
    public void setRole(String role)
    {
        // Listeners are detached first because addItem and setSelectedItem can fire action events,
        // which would otherwise reach LabelDetailListeners as type 3.
        m_listenerKeeper.removeActionListeners();
        if(role==null){
            m_cmbRole.setSelectedItem("");
        }else{
            // A role not yet listed is appended before it is selected, so setRole("r") on an empty
            // list leaves the single item "r" selected.
            if(SwingUtils.contains(m_cmbRole,role)==false){
                m_cmbRole.addItem(role);
            }
            m_cmbRole.setSelectedItem(role);
        }
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * xml:lang 属性を取得する。
     * @return xml:lang 属性。
     */
    public String getLanguage()
    {
        return (String) m_cmbLang.getSelectedItem();
    }

    /**
     * xml:lang 属性をセット。
     * 
     * @param lang 表示する xml:lang の情報。
     */
    public void setLanguage(String lang)
    {
        // An unknown language is appended first; unlike setRole, the action listener stays
        // attached here, so the selection can notify listeners with type 2.
        if(SwingUtils.contains(m_cmbLang,lang)==false){
            m_cmbLang.addItem(lang);
        }
        m_cmbLang.setSelectedItem(lang);
    }

    /**
     * ラベルを取得する。
     * @return ラベル。
     */
    public String getLabel()
    {
        return m_taLabel.getText();
    }

    /**
     * ラベルをセット。
     * 
     * @param label 表示するラベル。
     */
    public void setLabel(String label)
    {
        m_taLabel.setText(label);
        // Puts the caret at the start so a long label is shown from its first line.
        m_taLabel.setCaretPosition(0);
    }

    /**
     * Returns a snapshot array, so listeners added or removed later do not change it.
     */
    public LabelDetailListener[] getLabelDetailListeners(){
        LabelDetailListener[] listeners=new LabelDetailListener[m_labelDetailListenerList.size()];
        m_labelDetailListenerList.copyInto(listeners);
        return listeners;
    }/*---getLabelDetailListeners()---*/

    /**
     * A listener already registered (by equals) is ignored, so each one is notified once per
     * change.
     */
    public void addLabelDetailListener(LabelDetailListener listener){
        if(m_labelDetailListenerList.contains(listener)==false){
            m_labelDetailListenerList.add(listener);
        }
    }/*---addLabelDetailListener(LabelDetailListener)---*/

    public void removeLabelDetailListener(LabelDetailListener listener){
        // Removes the first equal entry; a listener that was never added is ignored.
        m_labelDetailListenerList.remove(listener);
    }/*---removeLabelDetailListener(LabelDetailListener)---*/

    /**
     * GUI初期化メソッド。
     * @throws Exception
     */
    void jbInit() throws Exception
    {
        // Rows stack vertically; each row is a BorderLayout with its caption in WEST and its
        // editor in CENTER.
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

        JPanel logLabelPanel = new JPanel(new BorderLayout());
        JPanel logLangPanel = new JPanel(new BorderLayout());
        JPanel logRolePanel = new JPanel(new BorderLayout());
                
        // Sets preferred heights of 96 pixels for the multi-line text and 19 for each combo row;
        // the zero width does not limit the rows, because BoxLayout widens each row to the panel.
        logLabelPanel.setPreferredSize(new Dimension(0, 96));
        logLangPanel.setPreferredSize(new Dimension(0, 19));
        logRolePanel.setPreferredSize(new Dimension(0, 19));
        
        JScrollPane logLabelScr = new JScrollPane(m_taLabel);

        m_cmbLang = m_compManager.createJComboBox(
            HISTORY_LABEL_LANG,Language.LANGUAGES_STR,Language.getDefaultLanguage());

        m_lbLabel.setText("Label");
        m_lbLang.setText("xml:lang");
        m_lbRole.setText("role");
        m_cmbLang.setEditable(true);
        m_cmbRole.setEditable(true);
                
        m_taLabel.setLineWrap(true);
        m_cmbLang.setRenderer(new LanguageComboBoxRenderer());

        ItemSelectionComboBoxPanel langCmbPanel=new ItemSelectionComboBoxPanel(m_cmbLang);
        ItemSelectionComboBoxPanel roleCmbPanel=new ItemSelectionComboBoxPanel(m_cmbRole);

        // The three captions are passed as one group so that their preferred sizes are arranged
        // together.
        SwingUtils.arrangePreferredSize(new JComponent[]{m_lbLabel,m_lbLang,m_lbRole});
        
        add(logLabelPanel, null);
        logLabelPanel.add(m_lbLabel, BorderLayout.WEST);
        logLabelPanel.add(logLabelScr, BorderLayout.CENTER);

        add(logLangPanel,null);
        logLangPanel.add(m_lbLang,BorderLayout.WEST);
        logLangPanel.add(langCmbPanel,BorderLayout.CENTER);

        add(logRolePanel,null);
        logRolePanel.add(m_lbRole,BorderLayout.WEST);
        logRolePanel.add(roleCmbPanel,BorderLayout.CENTER);
        
        // The keeper is created here, after m_cmbRole is configured; addRoleCandidate,
        // removeAllRoleCandidates and setRole all call it.
        m_listenerKeeper=new ListenerKeeper(m_cmbRole);

        //add listeners.
        m_taLabel.addFocusListener(
            new FocusAdapter(){
                public void focusLost(FocusEvent e){
                    // The label text is reported only when the text area loses focus, not on each
                    // keystroke; stopEditing forces this.
                    actionPerformed(1);
                }
            }
        );
        m_cmbLang.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    LabelDetailEditPanel.this.actionPerformed(2);
                }
            }
        );
        m_cmbRole.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                LabelDetailEditPanel.this.actionPerformed(3);
            }
        });

        m_componentList.add(m_taLabel);
        m_componentList.add(m_cmbLang);
        m_componentList.add(m_cmbRole);

    }/*---jbInit()---*/
    
    /**
     * Sends one change to every registered listener in registration order, building a fresh
     * LabelDetailEvent with this panel as source for each of them.
     */
    final void actionPerformed(int eventType)
    {
        for(int i=0;i<m_labelDetailListenerList.size();i++){
            LabelDetailListener l=(LabelDetailListener)m_labelDetailListenerList.get(i);
            l.changed(new LabelDetailEvent(LabelDetailEditPanel.this,eventType));
        }
    }/*---actionPerformed(int)---*/

    /**
     * enable/disable 変更メソッド。
     * @param value enable/disable
     */
    public void setEnabled(boolean value)
    {
        // Besides the panel's own flag, this switches the editability of the three editors; the
        // enabled state of those child components is not changed here.
        super.setEnabled(value);
        setEditable(value);
    }

    /**
     * editable/noneditable 変更メソッド。
     * @param value editable true/非editable false
     */
    public void setEditable(boolean value)
    {
        for(int i=0;i<m_componentList.size();i++){
            SwingUtils.setEditable((Component)m_componentList.get(i),value);
        }
    }
    
    /**
     * <p>role コンポーネントの有効/無効を変更します。
     * 
     * @param b 有効にする場合 true
     */
    public void setRoleEditable(boolean b){
        // Unlike setEditable, this changes the combo's enabled state, so a disabled role combo
        // also rejects choosing from its list.
        m_cmbRole.setEnabled(b);
    }/*---setRoleEditable(boolean)---*/

    /**
     * 現在行われている入力を終了させます。
     * 
     * フォーカスを持つコンポーネントの focus を lost させます。
     */
    public void stopEditing()
    {
        for(int i=0;i<m_componentList.size();i++){
            Component c=(Component)m_componentList.get(i);
            if(c.hasFocus()){
                // A synthetic FOCUS_LOST on the focused text area runs its focusLost handler and
                // so sends event type 1 with the pending text.
                c.dispatchEvent(new FocusEvent(c,FocusEvent.FOCUS_LOST));
            }
        }
    }

    /**
     * Changes made directly through this combo bypass the listener suppression used by setRole and
     * addRoleCandidate.
     */
    public JComboBox getRoleCmb(){
        return m_cmbRole;
    }/*---getRoleCmb()---*/

} // end of class LabelDetailEditPanel
