/*
 * Builds a nine-row Swing form for editing the attributes of an arc (arcrole, title, use,
 * priority, order, weight, preferred label, actuate, show) and reports edits to registered
 * ArcListener objects. setArc copies an Arc into the widgets, and the getters read them back,
 * mapping the empty string to null and turning numeric text into int, double or BigDecimal with
 * errors built by MessageCreator. Handlers on the paired combo box and text field rows first
 * normalise both halves through the matching setter; the plain text rows only notify, and
 * notifyArcChanged fires an ArcEvent numbered 1 to 9 only when the source is editable. The current
 * arc type chooses which rows setEditable greys out. The arcrole and preferred-label combo boxes
 * are changed in code only between the ListenerKeeper remove and restore calls, so those changes
 * raise no events.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcListener;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ArcEditPanel extends JPanel {
    /**
     * Arc type codes. Each value is also an index into m_ngComponentLists, so a value outside 0 to
     * 6 makes setArcType throw ArrayIndexOutOfBoundsException when it enables the panel.
     */
    public static final short ARC_TYPE_UNKNOWN = 0;
    public static final short ARC_TYPE_PRESENTATION = 1;
    public static final short ARC_TYPE_CALCULATION = 2;
    public static final short ARC_TYPE_DEFINITION = 3;
    public static final short ARC_TYPE_LABEL = 4;
    public static final short ARC_TYPE_REFERENCE = 5;
    public static final short ARC_TYPE_FOOTNOTE = 6;

    /**
     * Choices for the use row. Unlike the show and actuate lists, this list has no empty entry.
     */
    private static final String[] useOptions = { "optional", "prohibited" };
    /**
     * The leading empty string gives the row a blank choice, which getShow reports as null.
     */
    private static final String[] showOptions = {
        "",
        "new",
        "replace",
        "embed",
        "other",
        "none" };
    /**
     * The leading empty string is the blank choice, which getActuate reads as null.
     */
    private static final String[] actuateOptions = {
        "",
        "onLoad",
        "onRequest",
        "other",
        "none" };

    /**
     * Each field gets its own row panel with its own BorderLayout, and jbInit stacks the rows top
     * to bottom in a 9 by 1 grid.
     */
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    private JPanel jPanel6 = new JPanel();
    private JPanel jPanel7 = new JPanel();
    private JPanel jPanel8 = new JPanel();
    private JPanel jPanel9 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private BorderLayout borderLayout4 = new BorderLayout();
    private BorderLayout borderLayout5 = new BorderLayout();
    private BorderLayout borderLayout6 = new BorderLayout();
    private BorderLayout borderLayout7 = new BorderLayout();
    private BorderLayout borderLayout8 = new BorderLayout();
    private BorderLayout borderLayout9 = new BorderLayout();

    /**
     * Each paired editor holds a combo box and a text field for the same value. The setters write
     * both so they agree, and setUseTextFieldInsteadOfComboBox switches between them with
     * showTextField or showComboBox.
     */
    private JLabel m_arcroleLb = new JLabel();
    private ComboBoxAndTextFieldPanel m_arcrolePanel =
        new ComboBoxAndTextFieldPanel(true);
    private JLabel m_titleLb = new JLabel();
    private JTextField m_titleTf = new JTextField();
    private JLabel m_useLb = new JLabel();
    private ComboBoxAndTextFieldPanel m_usePanel =
        new ComboBoxAndTextFieldPanel(useOptions);
    private JLabel m_priorityLb = new JLabel();
    private JTextField m_priorityTf = new JTextField();
    private JLabel m_orderLb = new JLabel();
    private JTextField m_orderTf = new JTextField();
    private JLabel m_weightLb = new JLabel();
    private JTextField m_weightTf = new JTextField();
    private JLabel m_prefLabelLb = new JLabel();
    private ComboBoxAndTextFieldPanel m_prefLabelPanel =
        new ComboBoxAndTextFieldPanel(true);
    private JLabel m_actuateLb = new JLabel();
    private ComboBoxAndTextFieldPanel m_actuatePanel =
        new ComboBoxAndTextFieldPanel(actuateOptions);
    private JLabel m_showLb = new JLabel();
    private ComboBoxAndTextFieldPanel m_showPanel =
        new ComboBoxAndTextFieldPanel(showOptions);

    /**
     * Every combo box and text field that takes input, in row order. setEditable toggles these,
     * and stopEditing searches them for the focused component; labels are not in this list.
     */
    private ArrayList m_componentList = new ArrayList();
    // the arraylist of components that cannot be used 
    // according to the arc type
    private ArrayList m_ngComponentLists[] = new ArrayList[7];
    /**
     * Registered ArcListener objects in registration order; addArcListener keeps out duplicates.
     */
    private ArrayList m_arcListenerList = new ArrayList();
    /**
     * Index into m_ngComponentLists. It starts at ARC_TYPE_UNKNOWN, so until setArcType is called,
     * setEditable greys out both the weight and preferred-label rows.
     */
    private short m_arcType = ARC_TYPE_UNKNOWN;
    /**
     * Created in jbInit over the arcrole combo box (m_listenerKeeper1) and the preferred-label
     * combo box (m_listenerKeeper2). Both stay null if jbInit fails before that point.
     */
    private ListenerKeeper m_listenerKeeper1;
    private ListenerKeeper m_listenerKeeper2;

    static {
        // Registers the bundle named by CommonXWandResourceKeys.RESOURCE_NAME once, before any
        // instance exists; the getters build their common_xwand error messages through
        // MessageCreator.
        MessageCreator.addResourceBundle(
            CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * An exception from jbInit is printed and not rethrown, so construction always completes even
     * if the widgets are only partly wired.
     */
    public ArcEditPanel() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void init() {
    }
    /**
     * The type is stored before enabling because setEnabled(true) reaches
     * disableUnsupportedComponents, which reads m_arcType to choose the rows to grey out. Example:
     * ARC_TYPE_CALCULATION (2) leaves weight usable and disables the preferred-label label, combo
     * box and text field.
     */
    public void setArcType(short arcType){
        m_arcType = arcType;
        this.setEnabled(true);
    }

    public short getArcType(){
        return m_arcType;
    }

    /**
     * Adds with the combo box's action listeners detached, because adding the first item to an
     * empty JComboBox selects it and would otherwise run the arcrole handler and fire an ArcEvent.
     * A null candidate is stored as the empty string, which getArcrole reads as null.
     */
    public void addArcroleCandidate(String arcrole){
        m_listenerKeeper1.removeActionListeners();
        if (arcrole == null){
            m_arcrolePanel.getComboBox().addItem("");
        }
        else{
            m_arcrolePanel.getComboBox().addItem(arcrole);
        }
        m_listenerKeeper1.restoreActionListeners();
    }

    /**
     * Clears the list under the same listener suspension, because removeAllItems changes the
     * selection and would otherwise trigger the arcrole handler.
     */
    public void removeAllArcroleCandidates(){
        m_listenerKeeper1.removeActionListeners();
        m_arcrolePanel.getComboBox().removeAllItems();
        m_listenerKeeper1.restoreActionListeners();
    }

    /**
     * Does the same as addArcroleCandidate but for the preferred-label list, using
     * m_listenerKeeper2; null becomes the empty string.
     */
    public void addPreferredLabel(String label){
        // The listeners must not be called in this case.
        m_listenerKeeper2.removeActionListeners();
        if (label == null){
            m_prefLabelPanel.getComboBox().addItem("");
        }
        else{
            m_prefLabelPanel.getComboBox().addItem(label);
        }
        m_listenerKeeper2.restoreActionListeners();
    }

    public void removeAllPreferredLabels(){
        // The listeners must not be called in this case.
        m_listenerKeeper2.removeActionListeners();
        m_prefLabelPanel.getComboBox().removeAllItems();
        m_listenerKeeper2.restoreActionListeners();
    }

    /**
     * Loads an arc into the form. Preferred label is written only for arc type code 1 and weight
     * only for code 2; for other types those rows keep their previous text. A null arc resets the
     * form to empty arcrole, title, use, actuate and show, priority "0", order "1.0", and empty
     * weight and preferred label. setUse, setActuate and setShow are not guarded by a keeper, so
     * their combo handlers can run during this call.
     */
    public void setArc( Arc arc ){
        if ( arc != null ){
            setArcrole( arc.getArcrole() );
            setTitle( arc.getTitle() );
            setUse( arc.getUse() );
            setPriority( arc.getPriority() );
            setOrder( arc.getOrder() );

            // Codes 1 and 2 equal ARC_TYPE_PRESENTATION and ARC_TYPE_CALCULATION; each cast
            // assumes the arc object is of the matching subclass.
            if ( arc.getArcType() == 1 ){
                    setPreferredLabel(
                        ((PresentationArc) arc ).getPreferredLabel() );
            }
            if ( arc.getArcType() == 2 ){
                   setWeight( ((CalculationArc) arc ).getWeight() );
            }
            setActuate( arc.getActuate() );
            setShow( arc.getShow() );

        }
        else{
            setArcrole( null );
            setTitle( null );
            setUse( null );
            setPriority( 0 );
            setOrder( 1.0 );

            // Leaves the weight field empty, so getWeight throws until a number is typed.
            setWeight(null);
            setPreferredLabel(null);
            setActuate(null);
            setShow(null);
        }        
    }

    /**
     * Returns the selected item, mapping the empty string to null. The combo box is made editable
     * in jbInit, so the selection may be text the user typed rather than one of the candidates.
     */
    public String getArcrole(){
        String arcrole = ( String ) m_arcrolePanel.getComboBox().getSelectedItem();
        if( arcrole != null && arcrole.length() == 0 )
        {
          return null;
        }
        return ( arcrole );
    }
    /**
     * Selects the arcrole in the combo box and copies it into the text field so both halves agree,
     * with m_listenerKeeper1's listeners detached while this runs. null selects the empty string
     * and clears the text. A non-null value that is not listed is appended first, so
     * setArcrole("x") on an empty list leaves one item, "x", selected.
     */
    public void setArcrole( String arcrole ){
        m_listenerKeeper1.removeActionListeners();
        if ( arcrole == null ){
            m_arcrolePanel.getComboBox().setSelectedItem( "" );
            m_arcrolePanel.getTextField().setText( "" );
        }
        else{
            // Add the arc role that is not in the combo box
            if (!SwingUtils.contains(m_arcrolePanel.getComboBox(), arcrole)){
                m_arcrolePanel.getComboBox().addItem(arcrole);
            }
            m_arcrolePanel.getComboBox().setSelectedItem( arcrole);
            m_arcrolePanel.getTextField().setText(arcrole);
        }
        m_listenerKeeper1.restoreActionListeners();
    }

    /**
     * Returns the raw text; unlike the combo rows, an empty title comes back as the empty string,
     * not null.
     */
    public String getTitle(){
        return (m_titleTf.getText());
    }
    public void setTitle( String title ){
        m_titleTf.setText( title);
    }

    public String getUse(){
        String use = (String) m_usePanel.getComboBox().getSelectedItem();
        if( use != null && use.length() == 0 )
        {
            return null;
        }
        return (use);
    }
    /**
     * Unlike setArcrole, this does not add unknown values or suspend listeners, so the selection
     * change can run the use combo box's action handler.
     */
    public void setUse( String use ){
        if ( use == null ){
            m_usePanel.getComboBox().setSelectedItem( "" );
            m_usePanel.getTextField().setText( "" );
        }
        else{
            m_usePanel.getComboBox().setSelectedItem( use );
            m_usePanel.getTextField().setText( use );
        }
    }

    /**
     * Reads the priority as an int. The text is first parsed as a double only to catch values
     * above Integer.MAX_VALUE; for example "3000000000" gives 3.0E9 and is rejected with
     * errTooBigPriority. Integer.parseInt then does the actual conversion, so "1.5", "" or
     * "-3000000000" raise a NumberFormatException carrying errInvalidPriority and the field text.
     */
    public int getPriority(){
        String priorityStr = m_priorityTf.getText();

        int retInt; 
        try {
            double doubleVal = Double.parseDouble( priorityStr );
            // The error is thrown as a plain RuntimeException, so the catch below, which handles
            // only NumberFormatException, lets it propagate to the caller.
            if(doubleVal > Integer.MAX_VALUE)
            {
                // The value is too big to store in integer type
                throw new RuntimeException(
                    MessageCreator.createMessage("common_xwand.errTooBigPriority"));
            }

            // parseInt rejects forms that Double.parseDouble accepted, such as "2.0" or "1e3";
            // these end in the invalid-priority error below.
            retInt = Integer.parseInt( priorityStr );

        } 
        catch(NumberFormatException nfe){
            // Replaces the parser's message with a MessageCreator message that includes the
            // offending text, while keeping the NumberFormatException type for callers.
            throw new NumberFormatException(    
                MessageCreator.createMessage(
                "common_xwand.errInvalidPriority", new Object[]{m_priorityTf.getText()})
                );
        }
        return retInt;

    }
    public void setPriority( int priority ){
          m_priorityTf.setText( String.valueOf( priority ));
    }

    /**
     * Double.parseDouble ignores surrounding whitespace and accepts forms such as "2", "1.5" or
     * "1e1". Empty or other text raises a NumberFormatException with errInvalidOrder and the text.
     */
    public double getOrder(){
        double retDouble;
        try{
            retDouble = Double.parseDouble( m_orderTf.getText() );
        } 
        catch(NumberFormatException nfe){
            throw new NumberFormatException(    
                MessageCreator.createMessage(
                "common_xwand.errInvalidOrder", new Object[]{m_orderTf.getText()})
                );

        }
        return retDouble;
    }

    /**
     * String.valueOf(double) always shows a decimal part, so setOrder(1) displays "1.0".
     */
    public void setOrder(double order){
        m_orderTf.setText( String.valueOf(order ));
    }         

    /**
     * Parses the weight exactly with BigDecimal and keeps the written scale: "1.50" stays 1.50.
     * BigDecimal does not trim, so " 1" fails, as does empty text left by setWeight(null); each
     * failure raises a NumberFormatException with errInvalidWeight.
     */
    public BigDecimal getWeight(){
        BigDecimal retDecimal;
        try {
            retDecimal = new BigDecimal( m_weightTf.getText() );
        } 
        catch(NumberFormatException nfe){
            throw new NumberFormatException(    
                MessageCreator.createMessage(
                "common_xwand.errInvalidWeight", new Object[]{m_weightTf.getText()})
                );
        }
        return retDecimal;
    }
    /**
     * String.valueOf uses BigDecimal.toString, which may write an exponent such as 1E+3;
     * getWeight's BigDecimal constructor reads that form back to the same value and scale. A null
     * weight clears the field.
     */
    public void setWeight( BigDecimal weight ){
        if ( weight != null ){
            m_weightTf.setText( String.valueOf( weight));
        }
        else{
            m_weightTf.setText( null );
        }
    }

    /**
     * Applies the same empty-to-null mapping as getArcrole, on the preferred-label combo box.
     */
    public String getPreferredLabel(){
        String prefLabel = (String) m_prefLabelPanel.getComboBox().getSelectedItem();
        if( prefLabel != null && prefLabel.length() == 0 )
        {
            return null;
        }
        return (prefLabel);
    }

    /**
     * Preferred-label version of setArcrole, guarded by m_listenerKeeper2. A value missing from
     * the list is appended before it is selected and copied to the text field.
     */
    public void setPreferredLabel( String prefLabel){
        m_listenerKeeper2.removeActionListeners();
        if ( prefLabel == null ){
           m_prefLabelPanel.getComboBox().setSelectedItem( "" );
           m_prefLabelPanel.getTextField().setText( "" );
        }
        else{
            // Add the preferred label that is not in the combo box
            if (!SwingUtils.contains(m_prefLabelPanel.getComboBox(), prefLabel)){
                m_prefLabelPanel.getComboBox().addItem(prefLabel);
            }
            m_prefLabelPanel.getComboBox().setSelectedItem(prefLabel);
            m_prefLabelPanel.getTextField().setText(prefLabel);
        }
        m_listenerKeeper2.restoreActionListeners();
    }

    /**
     * An empty selection, such as the leading blank option, reads as null.
     */
    public String getActuate(){
        String value = (String) m_actuatePanel.getComboBox().getSelectedItem();
        if( value != null && value.length() == 0 )
        {
            return null;
        }
        return (value);
    }
    /**
     * Writes both halves without suspending listeners, so the actuate combo box's handler can run
     * as a result.
     */
    public void setActuate( String value ){

        if ( value == null ){
            m_actuatePanel.getComboBox().setSelectedItem( "" );
            m_actuatePanel.getTextField().setText( "" );
        }
        else{
            m_actuatePanel.getComboBox().setSelectedItem(value);
            m_actuatePanel.getTextField().setText(value);
        }
    }
    public String getShow(){
        String value = (String) m_showPanel.getComboBox().getSelectedItem();
        if( value != null && value.length() == 0 )
        {
          return null;
        }
        return (value);
    }
    /**
     * Follows the same pattern as setActuate for the show row, with no listener suspension.
     */
    public void setShow( String value ){
        if ( value == null ){
            m_showPanel.getComboBox().setSelectedItem( "" );
            m_showPanel.getTextField().setText("");
        }
        else{
            m_showPanel.getComboBox().setSelectedItem( value );
            m_showPanel.getTextField().setText( value );
        }

    }

    public void fireModelChanged(){
    }

    // event types: 1:arcrole, 2:title, 3:use, 4:priority, 5:order, 6:weight 
    // 7:preferred label 8:actuate, 9:show

    public ArcListener[] getArcListeners() {
        // Returns a snapshot in registration order; changing the returned array does not affect
        // the registrations.
        ArcListener listeners[] = new ArcListener[m_arcListenerList.size()];
        m_arcListenerList.toArray(listeners);
        return listeners;
    }

    /**
     * A listener already present (by equals) is not added again, so each listener is notified once
     * per change.
     */
    public void addArcListener(ArcListener l) {
        if (!m_arcListenerList.contains(l)) {
            m_arcListenerList.add(l);
        }
    }

    /**
     * Removes the first equal entry; a listener that is not registered is ignored.
     */
    public void removeArcListener(ArcListener l) {
        m_arcListenerList.remove(l);
    }

    /**
     * Builds the form in a fixed order: layouts and labels, label sizing, row assembly, listener
     * keepers, event handlers, then the component lists used by setEditable. The keepers are
     * created before any handler is attached to their combo boxes.
     */
    void jbInit() throws Exception {
        // Nine rows, one per field. They are added below in the same order as the event numbers 1
        // to 9.
        gridLayout1.setRows( 9 );
        gridLayout1.setColumns( 1 );
        this.setLayout(gridLayout1);
        jPanel3.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jPanel1.setLayout(borderLayout3);
        jPanel4.setLayout(borderLayout4);
        jPanel5.setLayout(borderLayout5);
        jPanel6.setLayout(borderLayout6);
        jPanel7.setLayout(borderLayout7);
        jPanel8.setLayout(borderLayout8);
        jPanel9.setLayout(borderLayout9);
        // GridLayout sizes every cell to the largest preferred size, so with these rows the panel
        // prefers 9 × 19 = 171 pixels of height. A width of 0 leaves the width to the grid.
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setPreferredSize(new Dimension(0, 19));
        jPanel3.setPreferredSize(new Dimension(0, 19));
        jPanel4.setPreferredSize(new Dimension(0, 19));
        jPanel5.setPreferredSize(new Dimension(0, 19));
        jPanel6.setPreferredSize(new Dimension(0, 19));
        jPanel7.setPreferredSize(new Dimension(0, 19));
        jPanel8.setPreferredSize(new Dimension(0, 19));
        jPanel9.setPreferredSize(new Dimension(0, 19));
        m_arcroleLb.setText("arcrole");
        m_titleLb.setText("title");
        m_useLb.setText("use");
        m_priorityLb.setText("priority");
        m_orderLb.setText("order");
        m_weightLb.setText("weight");
        m_prefLabelLb.setText("pref.Label");
        m_actuateLb.setText("actuate");
        m_showLb.setText("show");
        // Only the arcrole pair is made editable here, so arcroles outside the candidate list can
        // be typed.
        m_arcrolePanel.getComboBox().setEditable(true);
        m_arcrolePanel.getTextField().setEditable(true);

        // Sizes are read after setText, since a label's preferred width depends on its text.
        Dimension arcroleLbSize = m_arcroleLb.getPreferredSize();
        Dimension titleLbSize = m_titleLb.getPreferredSize();
        Dimension useLbSize = m_useLb.getPreferredSize();
        Dimension priorityLbSize = m_priorityLb.getPreferredSize();
        Dimension orderLbSize = m_orderLb.getPreferredSize();
        Dimension weightLbSize = m_weightLb.getPreferredSize();
        Dimension prefLabelLbSize = m_prefLabelLb.getPreferredSize();
        Dimension actuateLbSize = m_actuateLb.getPreferredSize();
        Dimension showLbSize = m_showLb.getPreferredSize();

        // Every label gets the widest label's width plus 8 so all editors start at the same x
        // position. For example, a widest label of 55 pixels gives each label 63 while each keeps
        // its own height.
        int maxLbWidth = 0;
        maxLbWidth = Math.max( maxLbWidth, (int)arcroleLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth, (int)titleLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth, (int)useLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth, (int)priorityLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth,(int)orderLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth,(int)weightLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth,(int)prefLabelLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth,(int)actuateLbSize.getWidth() );
        maxLbWidth = Math.max( maxLbWidth,(int)showLbSize.getWidth() );
        // set margin
        maxLbWidth += 8;

        m_arcroleLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)arcroleLbSize.getHeight() ) );
        m_titleLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)titleLbSize.getHeight() ) );
        m_useLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)useLbSize.getHeight() ) );
        m_priorityLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)priorityLbSize.getHeight() ) );
        m_orderLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)orderLbSize.getHeight() ) );
        m_weightLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)weightLbSize.getHeight() ) );
        m_prefLabelLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)prefLabelLbSize.getHeight() ) );
        m_actuateLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)actuateLbSize.getHeight() ) );
        m_showLb.setPreferredSize(
            new Dimension(maxLbWidth, (int)showLbSize.getHeight() ) );

        // Adding order fixes the on-screen order of the rows; GridLayout ignores the null
        // constraint.
        add(jPanel1, null);
        jPanel1.add(m_arcroleLb, BorderLayout.WEST);
        jPanel1.add(m_arcrolePanel, BorderLayout.CENTER);
        add(jPanel2, null);

        jPanel2.add(m_titleLb, BorderLayout.WEST);
        jPanel2.add(m_titleTf, BorderLayout.CENTER);
        add(jPanel3, null);
        jPanel3.add(m_useLb, BorderLayout.WEST);
        jPanel3.add(m_usePanel, BorderLayout.CENTER);

        add(jPanel4, null);
        jPanel4.add(m_priorityLb, BorderLayout.WEST);
        jPanel4.add(m_priorityTf, BorderLayout.CENTER);
        add(jPanel5, null);
        jPanel5.add(m_orderLb, BorderLayout.WEST);
        jPanel5.add(m_orderTf, BorderLayout.CENTER);
        add(jPanel6, null);
        jPanel6.add(m_weightLb, BorderLayout.WEST);
        jPanel6.add(m_weightTf, BorderLayout.CENTER);
        add(jPanel7, null);
        jPanel7.add(m_prefLabelLb, BorderLayout.WEST);
        jPanel7.add(m_prefLabelPanel, BorderLayout.CENTER);
        add(jPanel8, null);
        jPanel8.add(m_actuateLb, BorderLayout.WEST);
        jPanel8.add(m_actuatePanel, BorderLayout.CENTER);

        add(jPanel9, null);
        jPanel9.add(m_showLb, BorderLayout.WEST);
        jPanel9.add(m_showPanel, BorderLayout.CENTER);

        // make ListenerKeeper
        m_listenerKeeper1 = new ListenerKeeper(m_arcrolePanel.getComboBox());
        // Each keeper wraps one combo box; the remove/restore pairs in the setters and candidate
        // methods depend on these fields being set.
        m_listenerKeeper2 = new ListenerKeeper(m_prefLabelPanel.getComboBox());

        m_arcrolePanel.getComboBox().addActionListener(
            new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Some arc role might not exist in the arc role 
                    // combo box, so set the value to the model here.
                    setArcrole(getArcrole());
                    // Notification comes after the write-back, so listeners that call getArcrole
                    // see the normalised value. The combo box is the source checked for
                    // editability.
                    notifyArcChanged(m_arcrolePanel.getComboBox(), 1);
                }
            }); 
        // Pressing Enter in the arcrole text field or leaving it commits the text through
        // setArcrole, which then selects it in the combo box. Empty text commits "" rather than
        // null, but getArcrole still reports null.
        m_arcrolePanel.getTextField().addActionListener(
            new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setArcrole(m_arcrolePanel.getTextField().getText());
                    notifyArcChanged(m_arcrolePanel.getTextField(), 1);
                }
            }); 
        m_arcrolePanel.getTextField().addFocusListener(
            new java.awt.event.FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    setArcrole(m_arcrolePanel.getTextField().getText());
                    notifyArcChanged(m_arcrolePanel.getTextField(), 1);
                }
            });
        // Title, priority, order and weight have no write-back. Listeners read the value through
        // the getters, which for the numeric rows can throw on bad text.
        m_titleTf.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        notifyArcChanged(m_titleTf, 2);
                    }
                }); 
        m_titleTf.addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        notifyArcChanged(m_titleTf, 2);
                    }
                });

        // The use, actuate and show handlers follow the arcrole pattern, but without listener
        // suspension and without adding unknown values to the list.
        m_usePanel.getComboBox().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setUse(getUse());
                        notifyArcChanged(m_usePanel.getComboBox(), 3);
                    }
                }); 
        m_usePanel.getTextField().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setUse(m_usePanel.getTextField().getText());
                        notifyArcChanged(m_usePanel.getTextField(), 3);
                    }
                }); 
        m_usePanel.getTextField().addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        setUse(m_usePanel.getTextField().getText());
                        notifyArcChanged(m_usePanel.getTextField(), 3);
                    }
                }); 
        m_priorityTf.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        notifyArcChanged(m_priorityTf, 4);
                    }
                }); 
        m_priorityTf.addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        notifyArcChanged(m_priorityTf, 4);
                    }
                });
        m_orderTf.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                       notifyArcChanged(m_orderTf, 5);
                    }
                }); 
        m_orderTf.addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                       notifyArcChanged(m_orderTf, 5);
                    }
                });
        m_weightTf.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                       notifyArcChanged(m_weightTf, 6);
                    }
                }); 
        m_weightTf.addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                       notifyArcChanged(m_weightTf, 6);
                    }
                });
        m_prefLabelPanel.getComboBox().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Some value might not exist in the preferred label 
                        // combo box, so set the value to the model here.
                        setPreferredLabel(getPreferredLabel());
                       notifyArcChanged(m_prefLabelPanel.getComboBox(), 7);
                    }
                }); 
        // Uses the same commit path as the arcrole text field, through setPreferredLabel.
        m_prefLabelPanel.getTextField().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setPreferredLabel(m_prefLabelPanel.getTextField().getText());
                        notifyArcChanged(m_prefLabelPanel.getTextField(), 7);
                    }
                }); 
        m_prefLabelPanel.getTextField().addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        setPreferredLabel(m_prefLabelPanel.getTextField().getText());
                        notifyArcChanged(m_prefLabelPanel.getTextField(), 7);
                    }
                });
                
        m_actuatePanel.getComboBox().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setActuate(getActuate());
                       notifyArcChanged(m_actuatePanel.getComboBox(), 8);
                    }
                }); 
        m_actuatePanel.getTextField().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setActuate(m_actuatePanel.getTextField().getText());
                       notifyArcChanged(m_actuatePanel.getTextField(), 8);
                    }
                }); 
        m_actuatePanel.getTextField().addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        setActuate(m_actuatePanel.getTextField().getText());
                       notifyArcChanged(m_actuatePanel.getTextField(), 8);
                    }
                });
                
        m_showPanel.getComboBox().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setShow(getShow());
                 notifyArcChanged(m_showPanel.getComboBox(), 9);
                    }
                }); 
        m_showPanel.getTextField().addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setShow(m_showPanel.getTextField().getText());
                 notifyArcChanged(m_showPanel.getTextField(), 9);
                    }
                }); 
        m_showPanel.getTextField().addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        setShow(m_showPanel.getTextField().getText());
                 notifyArcChanged(m_showPanel.getTextField(), 9);
                    }
                });
        m_componentList.add(m_arcrolePanel.getComboBox());
        m_componentList.add(m_arcrolePanel.getTextField());
        m_componentList.add(m_titleTf);
        m_componentList.add(m_usePanel.getComboBox());
        m_componentList.add(m_usePanel.getTextField());
        m_componentList.add(m_priorityTf);
        m_componentList.add(m_orderTf);
        m_componentList.add(m_weightTf);
        m_componentList.add(m_prefLabelPanel.getComboBox());
        m_componentList.add(m_prefLabelPanel.getTextField());
        m_componentList.add(m_actuatePanel.getComboBox());
        m_componentList.add(m_actuatePanel.getTextField());
        m_componentList.add(m_showPanel.getComboBox());
        m_componentList.add(m_showPanel.getTextField());
 
        // unknown arc type
        ArrayList ngArcTypeList0 = new ArrayList();
        // Index 0 (unknown) disables both type-specific rows; index 1 keeps the preferred label;
        // index 2 keeps the weight; indexes 3 to 5 disable both; and index 6 (footnote) also
        // disables use.
        ngArcTypeList0.add(m_prefLabelLb);
        ngArcTypeList0.add(m_prefLabelPanel.getComboBox());
        ngArcTypeList0.add(m_prefLabelPanel.getTextField());
        ngArcTypeList0.add(m_weightLb);
        ngArcTypeList0.add(m_weightTf);
        m_ngComponentLists[0] = ngArcTypeList0;

        // presentation link
        ArrayList ngArcTypeList1 = new ArrayList();
        ngArcTypeList1.add(m_weightLb);
        ngArcTypeList1.add(m_weightTf);
        m_ngComponentLists[1] = ngArcTypeList1;

        // calculation link
        ArrayList ngArcTypeList2 = new ArrayList();
        ngArcTypeList2.add(m_prefLabelLb);
        ngArcTypeList2.add(m_prefLabelPanel.getComboBox());
        ngArcTypeList2.add(m_prefLabelPanel.getTextField());
        m_ngComponentLists[2] = ngArcTypeList2;

        // definition link
        ArrayList ngArcTypeList3 = new ArrayList();
        ngArcTypeList3.add(m_prefLabelLb);
        ngArcTypeList3.add(m_prefLabelPanel.getComboBox());
        ngArcTypeList3.add(m_prefLabelPanel.getTextField());
        ngArcTypeList3.add(m_weightLb);
        ngArcTypeList3.add(m_weightTf);
        m_ngComponentLists[3] = ngArcTypeList3;

        // label link
        ArrayList ngArcTypeList4 = new ArrayList();
        ngArcTypeList4.add(m_prefLabelLb);
        ngArcTypeList4.add(m_prefLabelPanel.getComboBox());
        ngArcTypeList4.add(m_prefLabelPanel.getTextField());
        ngArcTypeList4.add(m_weightLb);
        ngArcTypeList4.add(m_weightTf);
        m_ngComponentLists[4] = ngArcTypeList4;

        // reference link
        ArrayList ngArcTypeList5 = new ArrayList();
        ngArcTypeList5.add(m_prefLabelLb);
        ngArcTypeList5.add(m_prefLabelPanel.getComboBox());
        ngArcTypeList5.add(m_prefLabelPanel.getTextField());
        ngArcTypeList5.add(m_weightLb);
        ngArcTypeList5.add(m_weightTf);
        m_ngComponentLists[5] = ngArcTypeList5;

        // footnote link
        ArrayList ngArcTypeList6 = new ArrayList();
        ngArcTypeList6.add(m_prefLabelLb);
        ngArcTypeList6.add(m_prefLabelPanel.getComboBox());
        ngArcTypeList6.add(m_prefLabelPanel.getTextField());
        ngArcTypeList6.add(m_weightLb);
        ngArcTypeList6.add(m_weightTf);
        ngArcTypeList6.add(m_useLb);
        ngArcTypeList6.add(m_usePanel.getComboBox());
        ngArcTypeList6.add(m_usePanel.getTextField());
        m_ngComponentLists[6] = ngArcTypeList6;

    }

    /**
     * Skips notification when the source is not editable, so handlers triggered while the panel is
     * read-only reach no listener. Each listener gets its own new ArcEvent carrying this panel and
     * the field number, in registration order.
     */
    private void notifyArcChanged(Component comp, int type) {
        if (!SwingUtils.isEditable(comp)) {
            return; // do nothing if not editable
        }
        for (int i = 0; i < m_arcListenerList.size(); i++) {
            ((ArcListener)(m_arcListenerList.get(i))).changed(
                new ArcEvent(this, type));
        }
    }

    /**
     * Overrides JPanel.setEnabled so that enabling or disabling the panel also sets the editors'
     * editability and reapplies the arc-type restrictions.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.setEditable(enabled); 
    }        

    /**
     * Sets every input's editability through SwingUtils, then disables the rows in the current arc
     * type's list. This runs for both true and false, so those rows end up disabled either way.
     */
    public void setEditable(boolean editable) { 
        for (int i = 0; i < m_componentList.size(); i++) {
            SwingUtils.setEditable((Component)(m_componentList.get(i)), editable);
        }
        // disable components that do not apply to the arc type
        disableUnsupportedComponents(m_arcType);
    }
    
    /**
     * arcType indexes the seven lists, so a value outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException. Only setEnabled(false) is applied here.
     */
    private void disableUnsupportedComponents(short arcType) {
        ArrayList ngList = m_ngComponentLists[arcType];
        for (int i = 0; i < ngList.size(); i++) {
            ((Component)(ngList.get(i))).setEnabled(false);
        }
    }

    /**
     * Sends a FOCUS_LOST event to whichever listed input has focus, so its text-field handler
     * commits and notifies as if the user had left the field. For example, calling this while
     * typing in the order field makes listeners receive event 5. No focus-lost handler is attached
     * to the combo boxes here, so a focused combo box produces no event.
     */
    public void stopEditing() {
        // fire FocusLost notification for current focus component 
        // to mimic the stop editing behavior
        for (int i = 0; i < m_componentList.size(); i++) {
            Component comp = (Component)(m_componentList.get(i));
            if (comp.hasFocus()) {
                comp.dispatchEvent(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
            }                
        }
    }
    
    /**
     * Colours both the combo box and the text field of the pair, so the colour holds whichever one
     * setUseTextFieldInsteadOfComboBox shows; the other paired colour setters work the same way.
     */
    public void setBackgroundForArcrole(Color color) {
            m_arcrolePanel.getComboBox().setBackground(color);
            m_arcrolePanel.getTextField().setBackground(color);
    }

    public void setBackgroundForTitle(Color color) {
            m_titleTf.setBackground(color);
    }
    
    public void setBackgroundForUse(Color color) {
            m_usePanel.getComboBox().setBackground(color);
            m_usePanel.getTextField().setBackground(color);
    }

    public void setBackgroundForPriority(Color color) {
            m_priorityTf.setBackground(color);
    }
    public void setBackgroundForOrder(Color color) {
            m_orderTf.setBackground(color);
    }
    public void setBackgroundForWeight(Color color) {
            m_weightTf.setBackground(color);
    }
    public void setBackgroundForPreferredLabel(Color color) {
            m_prefLabelPanel.getComboBox().setBackground(color);
            m_prefLabelPanel.getTextField().setBackground(color);
    }
    public void setBackgroundForActuate(Color color){
            m_actuatePanel.getComboBox().setBackground(color);
            m_actuatePanel.getTextField().setBackground(color);
    }
    public void setBackgroundForShow(Color color) {
            m_showPanel.getComboBox().setBackground(color);
            m_showPanel.getTextField().setBackground(color);
    }

    /**
     * Switches the five paired rows together between text field and combo box. Title, priority,
     * order and weight are plain text fields and are unaffected.
     */
    public void setUseTextFieldInsteadOfComboBox(boolean b)
    {
        // arcrole
        if(b)
        {
            m_arcrolePanel.showTextField();
        }
        else
        {
            m_arcrolePanel.showComboBox();
        }

        // use
        if(b)
        {
            m_usePanel.showTextField();
        }
        else
        {
            m_usePanel.showComboBox();
        }

        // preferred label
        if(b)
        {
            m_prefLabelPanel.showTextField();
        }
        else
        {
            m_prefLabelPanel.showComboBox();
        }

        // actuate
        if(b)
        {
            m_actuatePanel.showTextField();
        }
        else
        {
            m_actuatePanel.showComboBox();
        }

        // show
        if(b)
        {
            m_showPanel.showTextField();
        }
        else
        {
            m_showPanel.showComboBox();
        }
    }

    /**
     * Exposes the preferred-label combo box. Changes made on it directly skip the keeper
     * suspension that addPreferredLabel uses, so selection changes run the panel's handler and can
     * fire event 7.
     */
    public JComboBox getPrefLabelCmb()
    {
        return m_prefLabelPanel.getComboBox();
    }

    /**
     * Exposes the arcrole combo box. Direct item or selection changes on it are not suspended, so
     * they run the arcrole handler and can fire event 1.
     */
    public JComboBox getArcroleCmb()
    {
        return m_arcrolePanel.getComboBox();
    }
}
