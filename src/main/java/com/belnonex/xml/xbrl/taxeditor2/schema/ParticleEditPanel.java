/*
 * Shows a particle's minOccurs and maxOccurs in two labelled text fields and turns the user's
 * edits into edit commands. setParticleModel fills the fields from the model's Particle, or with
 * the defaults 1 and 1 when there is no Particle. Pressing Enter or leaving a field runs
 * minOccursChanged or maxOccursChanged. Each parses the text, requests a command through
 * fireExecutionRequested only when the value differs from the particle's, and then redisplays the
 * particle. A maxOccurs of -1 is shown as the text unbounded, and that text is parsed back to -1.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ParticleMaxOccursEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ParticleMinOccursEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>minOccurs</code>属性と<code>maxOccurs</code>属性を編集するパネルです。
 * <code>maxOccurs</code>属性は、<code>unbounded</code>も取り得ます。
 */
public class ParticleEditPanel extends CommandPanel {
    static {
        // Registers the resource bundle when the class loads, so MessageCreator can resolve the
        // common_xwand message keys used by the parse methods below.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JLabel m_lbMinOccurs = new JLabel();
    private JTextField m_tfMinOccurs = new JTextField();
    private JLabel m_lbMaxOccurs = new JLabel();
    private JTextField m_tfMaxOccurs = new JTextField();

    /**
     * Holds both text fields; setEditable toggles their editability and stopEditing commits their
     * pending text. Filled at the end of jbInit.
     */
    Vector m_componentList = new Vector();
    /**
     * Model currently on display; it stays null until setParticleModel is first called, and both
     * change handlers do nothing while it is null.
     */
    private ParticleModel m_particleModel;
    /**
     * Re-entry guard, true only while minOccursChanged runs, so a nested call raised by an event
     * during that run returns at once.
     */
    private boolean m_minOccursChanged = false;
    /**
     * Same guard for maxOccursChanged; it is kept apart so a min edit and a max edit do not block
     * each other.
     */
    private boolean m_maxOccursChanged = false;

    /**
     * A failure in jbInit is only printed, so the panel may be left partly built.
     */
    public ParticleEditPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }

    /**
     * Re-reads the current particle into the fields; before the first setParticleModel it does
     * nothing.
     */
    public void modelChanged() {
        if (m_particleModel != null) {
            setParticleModel(m_particleModel);
        }
    }

    /**
     * stopEditing runs first, so text still in a focused field is committed against the previous
     * model before m_particleModel is replaced. p must not be null. A model without a Particle
     * shows 1 and 1.
     */
    public void setParticleModel(ParticleModel p) {
        stopEditing();
        m_particleModel = p;
        if (p.getParticle() != null) {
            dispParticle(p.getParticle());
        } else {
            initParticle();
        }
    }

    public ParticleModel getParticleModel() {
        return m_particleModel;
    }

    /**
     * The double pre-check catches numbers too large for int: "3000000000" parses to 3.0E9, which
     * is greater than 2147483647, so TERuntimeException with errTooBigMinOccurs is thrown. Text
     * that is not an integer, such as "abc" or "1.5", makes one of the two parses throw
     * NumberFormatException. That exception is rethrown carrying errInvalidMinOccurs, with the
     * text as its argument.
     */
    private int getMinOccurs() {
        String strMinOccurs = m_tfMinOccurs.getText();
        try {
            // int に収まりきらない時は例外を Throw
            double test = Double.parseDouble(strMinOccurs);
            if(test > Integer.MAX_VALUE) {
                throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMinOccurs"));
            }
            return Integer.parseInt(strMinOccurs);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(
                MessageCreator.createMessage(
                    "common_xwand.errInvalidMinOccurs", new Object[] { strMinOccurs }));
        }

    }

    private void setMinOccurs(int min) {
        m_tfMinOccurs.setText(String.valueOf(min));
    }

    /**
     * Parses like getMinOccurs, except that the exact text unbounded returns -1 before any number
     * parsing. "Unbounded" with a capital letter does not match and is reported as invalid.
     */
    private int getMaxOccurs() {
        String strMaxOccurs = m_tfMaxOccurs.getText();
        try {
        	if ("unbounded".equals(strMaxOccurs)) {
                return -1;
            } else {
            	// int に収まりきらない時は例外を Throw
            	double test = Double.parseDouble(strMaxOccurs);
        		if(test > Integer.MAX_VALUE) {
        			throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMaxOccurs"));
        		}
            return Integer.parseInt(strMaxOccurs);
            }
        } catch (NumberFormatException e) {
            throw new NumberFormatException(
                MessageCreator.createMessage(
                    "common_xwand.errInvalidMaxOccurs", new Object[] { strMaxOccurs }));
        }
    }

    /**
     * -1 is written as unbounded, the reverse of getMaxOccurs; any other value, other negatives
     * included, is written as a plain number.
     */
    private void setMaxOccurs(int max) {
    	String sMax;
        if (max == -1) {
            sMax = "unbounded";
        } else {
            sMax = String.valueOf(max);
        }
        m_tfMaxOccurs.setText(sMax);
    }

    void jbInit() throws Exception {
        gridLayout1.setRows(2);
        gridLayout1.setColumns(1);
        this.setLayout(gridLayout1);
        jPanel1.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setPreferredSize(new Dimension(0, 19));
        m_lbMinOccurs.setText("minOccurs");
        m_lbMaxOccurs.setText("maxOccurs");

        // The fields start at 1 and 1 so they hold values before any model is set.
        setMinOccurs(1);
        setMaxOccurs(1);

        // 両ラベルの幅を大きい方に揃える
        Dimension minSize = m_lbMinOccurs.getPreferredSize();
        Dimension maxSize = m_lbMaxOccurs.getPreferredSize();
        // Both labels get the wider preferred width plus 8 pixels, so the two text fields start at
        // the same x. For example, widths 60 and 64 give 72 to both; each label keeps its own
        // height.
        int maxWidth = Math.max(Math.max(0, (int)minSize.getWidth()), (int)maxSize.getWidth());
        maxWidth += 8;
        m_lbMinOccurs.setPreferredSize(new Dimension(maxWidth, (int)minSize.getHeight()));
        m_lbMaxOccurs.setPreferredSize(new Dimension(maxWidth, (int)maxSize.getHeight()));

        this.add(jPanel1, null);
        jPanel1.add(m_lbMinOccurs, java.awt.BorderLayout.WEST);
        jPanel1.add(m_tfMinOccurs, java.awt.BorderLayout.CENTER);
        this.add(jPanel2, null);
        jPanel2.add(m_lbMaxOccurs, java.awt.BorderLayout.WEST);
        jPanel2.add(m_tfMaxOccurs, java.awt.BorderLayout.CENTER);

        // Enter and focus loss call the same handler, so an edit is committed either way. The
        // handler's equality check skips the request when the typed value already matches the
        // particle.
        m_tfMinOccurs.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                minOccursChanged();
            }
        });
        m_tfMinOccurs.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e) {
                minOccursChanged();
            }
        });
        m_tfMaxOccurs.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                maxOccursChanged();
            }
        });
        m_tfMaxOccurs.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e) {
                maxOccursChanged();
            }
        });

        // 編集可否とフォーカスを制御するコンポーネントのリストに追加
        m_componentList.add(m_tfMinOccurs);
        m_componentList.add(m_tfMaxOccurs);
    }

    /**
     * Writes only the on-screen defaults; no model is touched.
     */
    public void initParticle() {
        setMinOccurs(1);
        setMaxOccurs(1);
    }

    public void dispParticle(Particle p) {
        int minOccurs = p.getMinOccurs();
        int maxOccurs = p.getMaxOccurs();

        setMinOccurs(minOccurs);
        setMaxOccurs(maxOccurs);
    }

    /**
     * If the field differs from the particle's minOccurs, the panel asks the command framework to
     * run a ParticleMinOccursEditCommand with the new value. Parse errors, both invalid and too
     * large, are caught and shown in an error dialog. The finally block rewrites the field from
     * the particle, so rejected text is replaced by the stored value, and it always clears the
     * guard flag.
     */
    final synchronized void minOccursChanged() {
        // 二重処理(表示)防止
        if (m_particleModel == null || m_minOccursChanged) return;

        Particle p = m_particleModel.getParticle();
        try {
            m_minOccursChanged = true;
            if (p != null) {
                int min1 = p.getMinOccurs();
                int min2 = getMinOccurs();
                // Equal values issue no command; for example, leaving a field that shows 1 on a
                // particle whose minOccurs is 1 requests nothing.
                if (min1 != min2) {
                    fireExecutionRequested(this,
                        new ParticleMinOccursEditCommand(
                            this,
                            m_particleModel,
                            new Integer(min2)));
                }
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } finally {
            // Particleの値を画面へ再表示
            if (p != null)
                dispParticle(p);
            m_minOccursChanged = false;
        }
    }

    /**
     * Works like minOccursChanged but for maxOccurs, and it also returns at once when the field is
     * disabled or read-only. Typing unbounded on a particle whose maxOccurs is 5 compares -1 with
     * 5 and requests a ParticleMaxOccursEditCommand carrying -1.
     */
    final synchronized void maxOccursChanged() {
        // 二重処理(表示)防止
        if (m_particleModel == null || !isMaxOccursEnabled() || m_maxOccursChanged) return;

        Particle p = m_particleModel.getParticle();
        try {
            m_maxOccursChanged = true;
            if (p != null) {
                int max1 = p.getMaxOccurs();
                int max2 = getMaxOccurs();
                if (max1 != max2) {
                    fireExecutionRequested(this,
                        new ParticleMaxOccursEditCommand(
                            this,
                            m_particleModel,
                            new Integer(max2)));
                }
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } finally {
            // Particleの値を画面へ再表示
            if (p != null)
                dispParticle(p);
            m_maxOccursChanged = false;
        }
    }

  /**
   * Enabling or disabling the panel also sets the editability of both text fields through
   * setEditable.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setEditable(enabled);
  }

  /**
   * Applies the flag to each component in m_componentList through SwingUtils.
   */
  public void setEditable(boolean editable) {
    for (int i = 0; i < m_componentList.size(); i++){
      SwingUtils.setEditable((Component)m_componentList.get(i), editable);
    }
  }

  public void setUseTextFieldInsteadOfComboBox(boolean isTextField){
  }

  /**
   * Greys the maxOccurs label and sets the field's editability; maxOccursChanged skips the field
   * whenever isMaxOccursEnabled reports false.
   */
  public void setMaxOccursEnabled(boolean enabled){
    m_lbMaxOccurs.setEnabled(enabled);
    SwingUtils.setEditable(m_tfMaxOccurs, enabled);
  }

  public boolean isMaxOccursEnabled(){
    // True only when the field is both enabled and editable.
    return m_tfMaxOccurs.isEnabled() && m_tfMaxOccurs.isEditable();
  }

  // テキスト編集を終了する。
  protected void stopEditing(){
    for (int i = 0; i < m_componentList.size(); i++){
      Component component = (Component)m_componentList.get(i);
      // Only the focused field gets a synthetic FOCUS_LOST event; this runs its focus listener and
      // so commits its pending text as if the user had left the field.
      if (component.hasFocus()){
        component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_LOST));
      }
    }
  }

  // プロパティ背景色(MinOccurs用)
  public void setBackgroundForMinOccurs(Color color){
    m_tfMinOccurs.setBackground(color);
  }

  // プロパティ背景色(MaxOccurs用)
  public void setBackgroundForMaxOccurs(Color color){
    m_tfMaxOccurs.setBackground(color);
  }
}
