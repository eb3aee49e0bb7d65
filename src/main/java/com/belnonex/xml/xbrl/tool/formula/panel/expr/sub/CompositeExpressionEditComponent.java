/*
 * Base panel that edits a variable-length list of sub-conditions and joins them with "and" or
 * "or"; the subclass's createExpressionComponent builds each row. The rows live in a vertical Box
 * managed by the inner ListLayoutStrategy, which also keeps a list of the edit components in the
 * same order as the Box's row panels. Each row panel carries its own add and remove buttons: add
 * inserts a new row just below that row, and remove deletes it. Each change is reported to the
 * enclosing component through addComponent or removeComponent. The radio buttons choose the
 * joining word, which is used in the expression text and, through getMessageStringForCondition, in
 * localized messages.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *
 * 複合的な式に対するエディット・コンポーネントに対する抽象基底クラス。
 *
 */
public abstract class CompositeExpressionEditComponent
  extends SequenceExpressionEditComponent
{
    static
    {
        MessageCreator.addResourceBundle(
            FormulaEditorResourceKeys.RESOURCE_NAME, 
            ValueCheckSingleExpressionEditComponent.class.getClassLoader());
    }

    private JRadioButton allRadioButton;
    private JRadioButton anyRadioButton;

    /**
     * This field is created during field initialisation, so it already exists when the constructor
     * hands it to setLayoutStrategy and places its Box.
     */
    private ListLayoutStrategy layoutStrategy = new ListLayoutStrategy(); 

    protected abstract ExpressionEditComponent createExpressionComponent();

    protected CompositeExpressionEditComponent()
    {
        setLayoutStrategy(layoutStrategy);

        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel(new BorderLayout());

        allRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelMatchAll"), true);
        // Both buttons are built selected, but ButtonGroup.add deselects a selected button added
        // to a group that already has a selection, so "all" starts selected and "any" does not.
        anyRadioButton = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelMatchAny"), true);
    
        ButtonGroup group = new ButtonGroup();
        group.add(allRadioButton);
        group.add(anyRadioButton);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(allRadioButton);
        buttonPanel.add(anyRadioButton);
    
        topPanel.add(buttonPanel, BorderLayout.NORTH);
        topPanel.add(layoutStrategy.getComponent(), BorderLayout.CENTER);
        
        add(topPanel, BorderLayout.NORTH);
    }

    /**
     * Joins the row expressions with a newline and the chosen operator, and brackets each one only
     * when there is more than one row. For example, rows "a" and "b" with "all" selected give
     * "(a)\nand (b)". A single row "a" gives "a" unbracketed, and no rows give an empty string.
     */
    public String getExpression()
    {
        ExpressionEditComponent[] expressionComponents = getExpressionComponents();

        StringBuffer buffer = new StringBuffer();
        String operatorString = (allRadioButton.isSelected()) ? "and" : "or";

        for(int i = 0; i < expressionComponents.length; i++){
            String expression = expressionComponents[i].getExpression();

            if(i > 0){
                buffer.append('\n');
                buffer.append(operatorString);
                buffer.append(' ');
            }

            if(expressionComponents.length > 1){
                buffer.append('(');
                buffer.append(expression);
                buffer.append(')');
            } else {
                buffer.append(expression);
            }
        }

        return buffer.toString();
    }

    public ExpressionEditComponent[] getExpressionComponents()
    {
        return layoutStrategy.getExpressionComponents();
    }

    /**
     * Returns the localized word for the selected joining mode from the bundle for the given
     * language; ExistenceCheckExpressionEditComponent places this word between row messages.
     */
    public String getMessageStringForCondition(String lang)
    {
        ResourceBundle bundle = FormulaEditorResourceKeys.getBundle(lang);
        String message = null;

        if(allRadioButton.isSelected()){
            message = bundle.getString("formulaEditor.mesAnd");
        } else {
            message = bundle.getString("formulaEditor.mesOr");
        }

        return message;
    }


    /**
     *
     * 個々の ExpressionEditComponent を保持し、追加・削除ボタンを持つコンポーネント
     *
     */
    private static class ExpressionComponentPanel extends JPanel
    {
        private JButton addButton;
        private JButton removeButton;

        public ExpressionComponentPanel(ExpressionEditComponent component){
            setLayout(new BorderLayout());
            JPanel contentPanel = new JPanel(new BorderLayout());
            JPanel contents = new JPanel(new BorderLayout());
            // The row's edit panel fills the centre and the buttons sit to its east; the outer
            // panel uses only its north slot, so the row keeps its preferred height.
            contents.add(component.getEditComponent());
            contentPanel.add(contents, BorderLayout.CENTER);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            contentPanel.add(buttonPanel, BorderLayout.EAST);
            add(contentPanel, BorderLayout.NORTH);

            addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
            removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));

            buttonPanel.add(addButton);
            buttonPanel.add(removeButton);
        }

        protected JButton getAddButton(){
            return addButton;
        }

        protected JButton getRemoveButton(){
            return removeButton;
        }
    }

    /**
     * This class is non-static so it can call createExpressionComponent, addComponent and
     * removeComponent on the enclosing instance. componentList and the Box's children must stay
     * index-aligned, so that Box row i shows list element i. removeExpressionComponent relies on
     * this when it removes the same index from both.
     */
    private class ListLayoutStrategy implements SequenceExpressionEditComponent.LayoutStrategy
    {
        Box box;
        List componentList = new ArrayList();

        public ListLayoutStrategy()
        {
            box = Box.createVerticalBox();
        }

        public void clear(){
            box.removeAll();
        }

        public Component getComponent(){
            return box;
        }

        public void setExpressionComponents(ExpressionEditComponent[] components)
        {
            // The list and the Box are emptied together so that they stay index-aligned with the
            // new array.
            componentList.clear();
            box.removeAll();

            for(int i = 0; i < components.length; i++){
                ExpressionEditComponent component = components[i];
                componentList.add(component);

                Component comp = createComponent(component);
                box.add(comp);
            }

            // Invalidating, validating the parent, revalidating and repainting makes the
            // surrounding layout show the changed row count straight away.
            box.invalidate();
            if(box.getParent() != null){
                box.getParent().validate();
            }
            box.revalidate();
            box.repaint();

            updateButtons();
        }

        /**
         * Removes the row at index from both the list and the Box, then refreshes the layout and
         * the buttons. Finally it passes the removed edit panel to the enclosing component's
         * removeComponent.
         */
        private void removeExpressionComponent(int index)
        {
            ExpressionEditComponent comp = (ExpressionEditComponent)componentList.remove(index);
            box.remove(index);

            box.invalidate();
            if(box.getParent() != null){
                box.getParent().validate();
            }
            box.revalidate();
            box.repaint();

            updateButtons();

            // callback
            CompositeExpressionEditComponent.this.removeComponent(comp.getEditComponent());
        }

        /**
         * Adds a new row directly below the row at index. For example, clicking add on row 0 of
         * two rows puts the new row at index 1 and moves the old row 1 to index 2. If the subclass
         * returns null, nothing changes.
         */
        private void insertExpressionComponent(int index)
        {
            ExpressionEditComponent comp = createExpressionComponent();
            if(comp == null) return;

            componentList.add(index + 1, comp);
            Component guiComp = createComponent(comp);
            box.add(guiComp, index + 1);

            box.invalidate();
            if(box.getParent() != null){
                box.getParent().validate();
            }
            box.revalidate();
            box.repaint();

            // callback
            CompositeExpressionEditComponent.this.addComponent(comp.getEditComponent(), comp.getEditComponent());

            updateButtons();
        }

        /**
         * Disables every remove button when only one row is left and enables them otherwise, so
         * the remove buttons cannot empty the list.
         */
        private void updateButtons()
        {
            int componentCount = box.getComponentCount();

            for(int i = 0; i < componentCount; i++){
                Component comp = box.getComponent(i);
                if(comp instanceof ExpressionComponentPanel){
                    ExpressionComponentPanel panel = (ExpressionComponentPanel)comp;

                    if(componentCount == 1){
                        panel.getRemoveButton().setEnabled(false);
                    } else {
                        panel.getRemoveButton().setEnabled(true);
                    }
                }
            }
        }

        public ExpressionEditComponent[] getExpressionComponents(){
            return (ExpressionEditComponent[])
                componentList.toArray(new ExpressionEditComponent[componentList.size()]);
        }

        /**
         * The row's index is looked up with indexOf when a button is clicked, not stored here,
         * because inserting or removing rows above it shifts its position.
         */
        private Component createComponent(final ExpressionEditComponent ec){
            ExpressionComponentPanel panel = new ExpressionComponentPanel(ec);

            panel.getAddButton().addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event){
                    insertExpressionComponent(componentList.indexOf(ec));
                }
            });

            panel.getRemoveButton().addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event){
                    removeExpressionComponent(componentList.indexOf(ec));
                }
            });

            return panel;
        }
    }
}
