/*
 * Edits a date or time table cell as a text field with a "..." button beside it that opens a
 * picker dialog. getComponent builds the panel holding the inherited text component and the button
 * once. It copies the text component's key bindings onto that panel. showDialog seeds the single
 * DateTimePanel with the cell's current text and, on OK, writes the picked string back and ends
 * cell editing. The inner panel sends focus requests, key strokes and input-method events on to
 * the text component, so typing on the panel while the field lacks focus lands in the field.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.DateTimePanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class DateTimeTextFieldDelegate extends TextFieldDelegate {
    JButton browseButton;
    JPanel editorPanel;
    /**
     * One picker panel per delegate, reused by every dialog, which is why showDialog loads the
     * current text into it before each display.
     */
    DateTimePanel dateTimePanel;
    String dialogTitle;

    /**
     * Holds the Class looked up for DateTimePanel; the static block fills it on first use and
     * reuses it afterwards.
     */
    static Class resourceClass;
    static {
        // Registers the common Swing resource bundle with DateTimePanel's class loader, so the
        // message keys looked up in the constructor and in getComponent can be resolved.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME,
                ((resourceClass == null) ? (resourceClass = classForName("com.belnonex.xml.xbrl.swing.general.DateTimePanel")) : resourceClass).getClassLoader());
    }

    /**
     * dateTimeFormat is passed to the picker and also selects the dialog title key, for the values
     * 1 to 8; any other value leaves dialogTitle null.
     */
    public DateTimeTextFieldDelegate(ValueHandler handler, int dateTimeFormat) {
        super(handler);
        dateTimePanel = new DateTimePanel(dateTimeFormat);

        switch (dateTimeFormat) {
            case 1:
                dialogTitle = MessageCreator.createMessage("swing.labelInputDate");
                break;
            case 2:
                dialogTitle =
                        MessageCreator.createMessage("swing.labelInputDateTime");
                break;
            case 3:
                dialogTitle = MessageCreator.createMessage("swing.labelInputTime");
                break;
            case 4:
                dialogTitle =
                        MessageCreator.createMessage("swing.labelInputGYearMonth");
                break;
            case 5:
                dialogTitle = MessageCreator.createMessage("swing.labe;InputGYear");
                break;
            case 6:
                dialogTitle =
                        MessageCreator.createMessage("swing.labelInputGMonthDay");
                break;
            case 7:
                dialogTitle =
                        MessageCreator.createMessage("swing.labelInputGMonth");
                break;
            case 8:
                dialogTitle = MessageCreator.createMessage("swing.labelInputGDay");
                break;
        }
    }

    /**
     * The dialog is read back right after show returns; if it was cancelled the text stays
     * unchanged and editing continues.
     */
    protected void showDialog() {
        String text = getText();

        dateTimePanel.setDateTimeString(text);

        // The dialog's owner is the frame around editorPanel, which only exists after getComponent
        // has run; the button that calls this method is created there.
        OKCancelDialog okCancelDialog =
                new OKCancelDialog(SwingUtils.getFrameAncestor(editorPanel), dialogTitle, dateTimePanel);
        okCancelDialog.pack();
        SwingUtils.centeringComponent(okCancelDialog);
        okCancelDialog.show();

        if (okCancelDialog.isAccepted()) {
            String input = dateTimePanel.getDateTimeString();

            JTextComponent textComponent = getTextComponent();
            textComponent.setText(input);

            // Stopping the edit here commits the picked value to the table without the user having
            // to press Enter.
            stopCellEditing();
        }
    }

    public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue value) {
        super.initialize(table, editor, value);
    }

    /**
     * The panel and button are built on the first call only; later calls just revalidate the same
     * panel.
     */
    public Component getComponent() {
        if (editorPanel == null) {
            editorPanel = new EditorPanel();
            editorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            editorPanel.setLayout(new BorderLayout());

            browseButton = new JButton("...");
            browseButton.setToolTipText(MessageCreator.createMessage("swing.labelShowEditDialog"));
            browseButton.setMargin(new Insets(0, 5, 0, 5));

            browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showDialog();
                }
            });

            JTextComponent textComponent = getTextComponent();

            editorPanel.add(textComponent, BorderLayout.CENTER);
            editorPanel.add(browseButton, BorderLayout.EAST);

            // Giving the panel the text component's input and action maps means a key binding
            // resolved on the panel runs the same action it would in the text field.
            editorPanel.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                    textComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
            editorPanel.setInputMap(JComponent.WHEN_FOCUSED,
                    textComponent.getInputMap(JComponent.WHEN_FOCUSED));
            editorPanel.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW,
                    textComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW));
            editorPanel.setActionMap(textComponent.getActionMap());
        }

        editorPanel.validate();

        return editorPanel;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * The panel hands focus and typed input to the text component inside it, so the table can
     * treat the panel as the editor while the text field does the editing.
     */
    private final class EditorPanel extends JPanel {
        private DelegateInputContext inputContext;
        private boolean processing = false;

        private EditorPanel() {
        }

        public void requestFocus() {
            getTextComponent().requestFocus();
        }

        public boolean requestFocusInWindow() {
            return getTextComponent().requestFocusInWindow();
        }


        /**
         * When the text field lacks focus, this moves focus into it and re-dispatches the key
         * event there, returning true to mark it handled. The processing flag stops the
         * re-dispatch from re-entering this path. super is never called, so the panel itself runs
         * no bindings, and false is returned once the field has focus.
         */
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                int condition, boolean pressed) {
            if (!getTextComponent().hasFocus()) {
                if (!processing) {
                    // Clearing the character subsets and turning composition off before forwarding
                    // makes the first key reach the field as a plain character rather than
                    // starting an input-method composition.
                    getTextComponent().getInputContext().setCharacterSubsets(null);
                    getTextComponent().getInputContext().setCompositionEnabled(false);


                    processing = true;
                    getTextComponent().requestFocus();
                    getTextComponent().dispatchEvent(e);
                    processing = false;
                    return true;
                }
            }
            return false;
        }

        public boolean isFocusable() {
            return true;
        }

        /**
         * Wraps the real input context in a single reused DelegateInputContext, refreshing its
         * delegate on each call because the context from super can change. Returns null when there
         * is no real context.
         */
        public InputContext getInputContext() {
            if (super.getInputContext() == null) {
                return null;
            }

            if (inputContext == null) {
                inputContext = new DelegateInputContext();
            }

            inputContext.setDelegate(super.getInputContext());

            return inputContext;
        }

        /**
         * Every call is passed to the wrapped context except input-method events whose source is
         * the panel. Those are rebuilt with the text component as source so composed text ends up
         * in the field.
         */
        final class DelegateInputContext extends InputContext {
            InputContext delegate;

            DelegateInputContext() {
            }

            void setDelegate(InputContext delegate) {
                this.delegate = delegate;
            }

            public void dispatchEvent(AWTEvent event) {
                // Events from other sources, and events that are not input-method events, go to
                // the real context unchanged.
                if (event.getSource() != EditorPanel.this || !(event instanceof InputMethodEvent)) {
                    delegate.dispatchEvent(event);
                    return;
                }

                InputMethodEvent inputMethodEvent = (InputMethodEvent) event;

                InputMethodEvent e =
                        new InputMethodEvent(getTextComponent(), inputMethodEvent.getID(),
                        inputMethodEvent.getWhen(), inputMethodEvent.getText(),
                        inputMethodEvent.getCommittedCharacterCount(),
                        inputMethodEvent.getCaret(), inputMethodEvent.getVisiblePosition());

                getTextComponent().dispatchEvent(e);

                // Focus moves into the field only once some text has been committed; events that
                // only update the composition leave focus where it is.
                if (inputMethodEvent.getCommittedCharacterCount() > 0) {
                    getTextComponent().requestFocusInWindow();
                }
            }

            public void dispose() {
                delegate.dispose();
            }

            public void endComposition() {
                delegate.endComposition();
            }

            public Object getInputMethodControlObject() {
                return delegate.getInputMethodControlObject();
            }

            public Locale getLocale() {
                return delegate.getLocale();
            }

            public boolean isCompositionEnabled() {
                return delegate.isCompositionEnabled();
            }

            public void reconvert() {
                delegate.reconvert();
            }

            public void removeNotify(Component client) {
                delegate.removeNotify(client);
            }

            public boolean selectInputMethod(Locale locale) {
                return delegate.selectInputMethod(locale);
            }

            public void setCharacterSubsets(Character.Subset[] subsets) {
                delegate.setCharacterSubsets(subsets);
            }

            public void setCompositionEnabled(boolean enable) {
                delegate.setCompositionEnabled(enable);
            }
        }
    }
}
