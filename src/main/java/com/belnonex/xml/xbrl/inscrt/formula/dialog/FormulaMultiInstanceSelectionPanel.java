/*
 * Builds a scrollable form that maps available instances onto formula inputs: one row for the
 * standard input, then one row for each parameter instance left after FormulaEvalUtils filters the
 * given FLInstance array. Each row has a label, a required or optional marker and a combo box
 * offering every instance passed to the constructor. Three lists (combo boxes, instance labels and
 * requirement labels) are filled in step, so index 0 is always the standard input and index i + 1
 * matches flInstances[i]. getStandardInputInstance reads row 0 and createParameterList reads the
 * remaining rows; updateLabelLanguage relabels those rows in place.
 */
package com.belnonex.xml.xbrl.inscrt.formula.dialog;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Input panel for formula multi instances.
 */
public class  FormulaMultiInstanceSelectionPanel extends FormValidationPanel{

    static {
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, FormulaMultiInstanceSelectionPanel.class.getClassLoader());
    }

    /**
     * Every instance the user can choose from; each row's combo box lists all of them, in this
     * order.
     */
    private Instance[] instances;
    /**
     * Parameter instances after filtering; element i belongs to row i + 1 in the combo box and
     * label lists.
     */
    private FLInstance[] flInstances;

    private List instanceLabelList = new ArrayList();
    /**
     * One JComboBox per row, in the same order as the label lists, with the standard input at
     * index 0.
     */
    private List comboBoxList = new ArrayList();

    /**
     * Creates a FormulaMultiInstanceSelectionPanel.
     * @param instances The default instances. (output file completion information etc.)
     * @param formulaInstances The array of FormulaInstance in which parameter instances are specified.
     * @param language The default label language of instances.
     */
    public FormulaMultiInstanceSelectionPanel(Instance[] instances, FLInstance[] formulaInstances , String language){
        super();
        this.instances = instances;
        // Rows are built from this filtered array, not from formulaInstances, so later index
        // arithmetic relies on it.
        this.flInstances = FormulaEvalUtils.getInstancestWithoutStandardInstances(formulaInstances);
        setLayout(new BorderLayout());
        Box box = Box.createVerticalBox();

        JScrollPane sp = new JScrollPane(box, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        add(sp, BorderLayout.CENTER);
        
        int numInstances = flInstances.length;
        instanceLabelList = new ArrayList(numInstances);
        List requirementLabelList = new ArrayList(numInstances);
        // Row 0 is the standard input, signalled by a null FLInstance.
        JComponent c = createInstanceField(null ,language, comboBoxList, instanceLabelList, requirementLabelList);
        box.add(c);

        for(int i = 0; i < numInstances ; i++){
            c = createInstanceField(flInstances[i] ,language, comboBoxList, instanceLabelList, requirementLabelList);
            box.add(c);
        }
        // Row i preselects the i-th instance, wrapping around when there are more rows than
        // instances; for example, 3 rows and 2 instances select 0, 1 and 0.
        int size = comboBoxList.size();
        for(int i = 0 ; i < size ; i++){
            ((JComboBox)(comboBoxList.get(i))).setSelectedIndex(i % instances.length);
        }
        // Each group of labels is handed to SwingUtils.arrangePreferredSize as one array: first
        // the instance labels, then the requirement markers.
        JComponent[] jca = (JComponent[])instanceLabelList.toArray(new JComponent[instanceLabelList.size()]);
        SwingUtils.arrangePreferredSize(jca);
        jca = (JComponent[])requirementLabelList.toArray(new JComponent[requirementLabelList.size()]);
        SwingUtils.arrangePreferredSize(jca);
        addFormComponent(this);
    }
    
    /**
     * Each combo box gets its own model, so selecting in one row does not change the others,
     * though all rows hold the same Instance objects.
     */
    private DefaultComboBoxModel createComboBoxModel(Instance[] instances){
        DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel();
        for(int i = 0 ; i < instances.length ; i++){
            defaultComboBoxModel.addElement(instances[i]);
        }
        return defaultComboBoxModel;
    }
    
    /**
     * Appends exactly one entry to each of cbl, ill and rll per call; the constructor relies on
     * this to keep the three lists aligned by row.
     */
    private JComponent createInstanceField(FLInstance fi, String language, List cbl, List ill, List rll){
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel fieldPanel = new JPanel(new BorderLayout());
        JPanel comboBoxPanel = new JPanel(new BorderLayout());
        JPanel outerPanel = new JPanel(new BorderLayout());
        // Used only for the standard input row; parameter rows take their label from
        // getParameterLabel.
        String label = "Standard Input";
        if(fi != null)label = getParameterLabel(fi, language);

        JLabel instanceLabel = new JLabel(label);
        labelPanel.add(instanceLabel);
        ill.add(instanceLabel);
        String documentation = null;
        if(fi != null){
            // The documentation label, when present, becomes the tooltip of both the label and the
            // combo box.
            documentation = fi.getLabel(null, "http://www.xbrl.org/2008/role/documentation", language);
            if(documentation != null)instanceLabel.setToolTipText(documentation);
        }
        JLabel requirementLabel = new JLabel();
        // The standard input row is always marked required; parameter rows follow
        // isParameterValueRequired.
        if(fi == null || isParameterValueRequired(fi)){
            requirementLabel.setText("(" + MessageCreator.createMessage("formulaeval.labelRequired") + ")");
            requirementLabel.setForeground(Color.RED);
        }else {
            requirementLabel.setText("(" +MessageCreator.createMessage("formulaeval.labelOptional")+ ")");
            requirementLabel.setForeground(Color.BLUE);             
        }
        labelPanel.add(requirementLabel);
        rll.add(requirementLabel);
        labelPanel.add(new JLabel(" : "));
        DefaultComboBoxModel comboBoxModel = createComboBoxModel(instances);
        JComboBox instanceComboBox = new JComboBox(comboBoxModel);
        if(documentation != null)instanceComboBox.setToolTipText(documentation);
        fieldPanel.add(labelPanel, BorderLayout.WEST);
        comboBoxPanel.add(instanceComboBox);
        comboBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
        fieldPanel.add(comboBoxPanel, BorderLayout.CENTER);
        cbl.add(instanceComboBox);

        outerPanel.add(fieldPanel, BorderLayout.NORTH);
        return outerPanel;
    }
    
    /**
     * Sets the label language.
     * @param language The label language.
     */
    public void updateLabelLanguage(String language){
        // Only parameter rows are relabelled; row 0 keeps its fixed standard input text.
        int numForms = flInstances.length;
        for(int i = 0 ; i < numForms ; i++){
            FLInstance fi = flInstances[i];
            // Row 0 holds the standard input, so parameter rows start at 1.
            JLabel instanceLabel = (JLabel)instanceLabelList.get(i + 1);
            JComboBox instanceComboBox = (JComboBox)comboBoxList.get(i + 1);
            String parameterLabel = getParameterLabel(fi, language);
            instanceLabel.setText(parameterLabel);
            // Clear the preferred size so that it is recomputed below.
            instanceLabel.setPreferredSize(null);
            
            // The tooltip is set even when documentation is null, which removes any tooltip left
            // from the previous language.
            String documentation = fi.getLabel(null, "http://www.xbrl.org/2008/role/documentation", language);
            instanceLabel.setToolTipText(documentation);
            instanceComboBox.setToolTipText(documentation);
        }
        // Only instance labels are resized again; the requirement markers do not change with the
        // language here.
        JComponent[] jca = (JComponent[])instanceLabelList.toArray(new JComponent[instanceLabelList.size()]);
        SwingUtils.arrangePreferredSize(jca);
        // Forces a new layout, since the relabelled labels may now need a different width.
        invalidate();
        validate();
    }
    
    /**
     * Returns the label of the formula parameter.
     * @return The label.
     * @param fp The parameter whose label should be returned.
     * @param language The label language.
     */    
    private String getParameterLabel(FLParameter fp, String language){
        // A standard label in the requested language wins; the QName fallback below is used only
        // when none exists.
        String label = fp.getLabel(null, "http://www.xbrl.org/2008/role/label",language);
        if(label == null){
            QName name = fp.getName();
            // With neither a label nor a name, the row shows the literal text unknown.
            if(name == null)label = "unknown";
            else {
                label = name.getLocalName();
                NamespacePrefixMap npm = fp.getNamespacePrefixMap();
                if(npm != null && name.getNamespaceURI() != null){
                    //See if npm contain the namespace URI.
                    Enumeration prefixes = npm.getPrefixes();
                    while(prefixes.hasMoreElements()){
                        String prefix = (String)prefixes.nextElement();
                        // An empty (default namespace) prefix is skipped, so if only that matches,
                        // the bare local name is returned.
                        if(prefix != null && prefix.length() > 0 && name.getNamespaceURI().equals(npm.getNamespace(prefix))){
                            return prefix + ":" + name.getLocalName();
                        }
                    }
                }
            }            
        }
        return label;
    }
    
    /**
     * Always reports the form as valid.
     */
    public void validateForms(){
        notifyValid();            
    }

    /**
     * Returns the instance associated with the standard input.
     * @return The standard input instance.
     */
    public Instance getStandardInputInstance(){
        // Row 0 is the standard input row created first in the constructor.
        JComboBox comboBox = (JComboBox)comboBoxList.get(0);
        return (Instance)comboBox.getSelectedItem();
    }
    
    /**
     * Create a FormulaLinkParameterList which associates instances to the formula parameters.
     * @return a FormulaLinkParameterList which associates instances to the parameters.
     */
    public FormulaLinkParameterList createParameterList(){
        FormulaLinkParameterList returnList = new FormulaLinkParameterList();
        int numForms = comboBoxList.size();
        // Starts at 1 to skip the standard input row, so combo box i pairs with flInstances[i -
        // 1].
        for(int i = 1; i < numForms ; i++){
            FLInstance fi = flInstances[i - 1];
            JComboBox comboBox = (JComboBox)comboBoxList.get(i);
            Instance instance = (Instance)comboBox.getSelectedItem();
            // Rows with no selection add nothing, so the list may hold fewer parameters than there
            // are rows.
            if(instance != null){
                QName name = fi.getName();
                // The parameter is keyed by the namespace URI and local name of the FLInstance's
                // QName.
                returnList.setParameter(name.getNamespaceURI(), name.getLocalName(), instance);
            }
        }
        return returnList;
    }

    private boolean isParameterValueRequired(FLParameter fp){
        BooleanValue required = fp.getRequired();

        // A parameter counts as required when it has no select expression, or when its required
        // flag is present and true; for example, a select expression with no required flag makes
        // it optional.
        if(fp.getSelect() == null || (required != null && required.booleanValue()))return true;
        return false;
    }
    
}
