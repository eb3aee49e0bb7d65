/*
 * A Swing panel for editing an HTML text block: a wrapped text area, plus buttons and popup items
 * that paste plain text or clipboard HTML, correct the content, open it in a browser through a
 * temp file, and refresh a preview component. Correction wraps the content in a body, normalizes
 * it in EDGAR mode, tries a strict XML parse and falls back to a lenient HTML parser, then
 * serializes only the body's children. After a correction or an HTML paste, validateInputValue
 * refills the error list, and selecting an error moves the caret to it. The edgarMode flag steers
 * normalization, serialization and validation, and setEdgarMode also shows or hides the error
 * panel.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar;

import com.belnonex.xml.xbrl.inscrt2.edgar.res.EDGAREditResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.edgar.util.ClipboardUtils;
import com.belnonex.xml.xbrl.inscrt2.edgar.util.HTMLUtils;
import com.belnonex.xml.xbrl.inscrt2.edgar.util.MessageDialog;
import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARHTMLSchemaValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualHTMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARTextBlockNormalizedInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EDGARTextBlockSupportPanel extends JPanel {

    /**
     * Built as a JTextAreaEx, so both the paste button and the popup paste go through its
     * CSV-aware paste override.
     */
    private JTextArea textArea;

    /**
     * Each Action is shared by a button and a menu item, so enabling or renaming the Action
     * changes both controls at once.
     */
    private Action clearAction, pasteAsHTMLAction, correctAction,
            openBrowserAction, selectAllAction, updatePreviewAction;

    private JButton clearButton, pasteAsTextButton, pasteAsHTMLButton,
            correctButton, openBrowserButton, updatePreviewButton;

    private JMenuItem selectAllMenu, clearMenu, pasetAsHTMLMenu, correctMenu,
            openBrowserMenu, updatePreviewMenu;

    private HTMLViewComponent viewComponent;

    /**
     * Relative folder where OpenBrowserAction creates its temp HTML files; the folder is created
     * on demand if it is missing.
     */
    private String tempFolder = "temp";

    private BrowserSetting browserSetting;

    private boolean autoCorrectWhenPasteHTML = true;

    /**
     * Defaults to true and decides whether correction normalizes and escapes to ASCII and whether
     * validateInputValue runs the validator at all.
     */
    private boolean edgarMode = true;

    private EDGARHTMLSchemaValidator validator = new EDGARHTMLSchemaValidator();

    /**
     * Reused by correctTextBlockContent for the strict XML parse that is tried before the lenient
     * HTML fallback.
     */
    private DocumentBuilder documentBuilder = XMLUtils.createDocumentBuilder();

    private JPanel errorPanel;

    /**
     * Cleared at the start of each validateInputValue call and then filled with one entry per
     * validation error.
     */
    private TaskListPanel errorListPanel;

    static {
        // Registering the bundles in the static initializer guarantees they exist before any
        // constructor resolves labels through MessageCreator.createMessage.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(
                EDGAREditResourceKeys.RESOURCE_NAME,
                EDGAREditResourceKeys.class.getClassLoader());
    }

    /**
     * Without a preview component, the update-preview button and menu item end up hidden and
     * disabled.
     */
    public EDGARTextBlockSupportPanel() {
        this(null);
    }

    /**
     * The preview button and menu item must be created before the final setHTMLViewComponent call,
     * because that method sets their visibility.
     */
    public EDGARTextBlockSupportPanel(HTMLViewComponent viewComponent) {
        textArea = new JTextAreaEx();
        textArea.setLineWrap(true);
        textArea.setFont(new JLabel().getFont());

        clearAction = new ClearAction();
        pasteAsHTMLAction = new PasteAsHTMLAction();
        correctAction = new CorrectAction();
        openBrowserAction = new OpenBrowserAction();
        selectAllAction = new SelectAllAction();
        updatePreviewAction = new UpdatePreviewAction();

        // Stays disabled until setHTMLViewComponent receives a non-null component; that method
        // recomputes the state.
        updatePreviewAction.setEnabled(false);

        clearButton = new JButton(clearAction);
        pasteAsTextButton = new JButton(
                MessageCreator.createMessage("swing.menuPaste"));
        // This button has no Action, and it calls textArea.paste directly, so the JTextAreaEx
        // override decides what gets inserted.
        pasteAsTextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textArea.paste();
            }
        });
        pasteAsHTMLButton = new JButton(pasteAsHTMLAction);
        correctButton = new JButton(correctAction);
        openBrowserButton = new JButton(openBrowserAction);
        updatePreviewButton = new JButton(updatePreviewAction);

        selectAllMenu = new JMenuItem(selectAllAction);
        clearMenu = new JMenuItem(clearAction);
        pasetAsHTMLMenu = new JMenuItem(pasteAsHTMLAction);
        correctMenu = new JMenuItem(correctAction);
        openBrowserMenu = new JMenuItem(openBrowserAction);
        updatePreviewMenu = new JMenuItem(updatePreviewAction);

        JPopupMenu popup = new JPopupMenu();
        // Select-all goes at the top; the remaining entries are appended only after
        // TextCutAndPasteSupport has been attached to this popup.
        popup.add(selectAllAction);
        popup.addSeparator();

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(textArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));

        JPanel buttonPanel = new JPanel();
        // Zero rows with four columns means rows are added as needed, so the five buttons added
        // below wrap onto a second row that holds update-preview.
        JPanel panel = new JPanel(new GridLayout(0, 4));
        buttonPanel.add(panel);
        panel.add(pasteAsTextButton);
        panel.add(pasteAsHTMLButton);
        panel.add(correctButton);
        panel.add(openBrowserButton);
        panel.add(updatePreviewButton);

        SingleScrollPane buttonScroll = new SingleScrollPane(buttonPanel);

        errorListPanel = new TaskListPanel();

        errorListPanel.setPreferredSize(new Dimension(200, 100));
        errorListPanel.init();
        // Each entry comes from validateInputValue, which only adds wrapped
        // EDGARHTMLSchemaException objects, so the cast matches what the list holds.
        errorListPanel.addTaskListListener(new TaskListListener() {
            public void selected(TaskListEvent event) {
                // move the caret to the position of the selected error
                EDGARHTMLSchemaValidator.EDGARHTMLSchemaException error = (EDGARHTMLSchemaValidator.EDGARHTMLSchemaException) event
                        .getError().getError();
                int line = error.getLine() - 1;
                int column = error.getColumn() - 1;

                try {
                    // An out-of-range line raises BadLocationException and an offset past the
                    // document end raises IllegalArgumentException; both leave the caret where it
                    // was, and focus still moves to the text area.
                    int lineOffset = textArea.getLineStartOffset(line) + column;
                    textArea.setCaretPosition(lineOffset);
                } catch (IllegalArgumentException e) {
                } catch (BadLocationException e) {
                }

                textArea.requestFocusInWindow();
            }
        });

        errorPanel = new JPanel(new BorderLayout());
        errorPanel.add(errorListPanel, BorderLayout.NORTH);
        errorPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
                .createMessage("edgaredit.labelError")));
        // The panel starts hidden even though edgarMode defaults to true; only setEdgarMode shows
        // it.
        errorPanel.setVisible(false);

        JPanel buttonAndErrorListPanel = new JPanel(new BorderLayout());
        // The buttons sit at the very bottom, with the error list stacked just above them in the
        // center slot.
        buttonAndErrorListPanel.add(buttonScroll, BorderLayout.SOUTH);
        buttonAndErrorListPanel.add(errorPanel, BorderLayout.CENTER);

        this.add(buttonAndErrorListPanel, BorderLayout.SOUTH);

        new TextCutAndPasteSupport(textArea, popup);

        popup.add(pasetAsHTMLMenu);
        popup.addSeparator();
        popup.add(correctMenu);
        popup.addSeparator();
        popup.add(openBrowserMenu);
        popup.add(updatePreviewMenu);
        popup.addSeparator();
        popup.add(clearMenu);

        setHTMLViewComponent(viewComponent);
    }

    public HTMLViewComponent getHTMLViewComponent() {
        return viewComponent;
    }

    /**
     * A null component hides and disables the preview controls, and a non-null one shows and
     * enables them.
     */
    public void setHTMLViewComponent(HTMLViewComponent viewComponent) {
        this.viewComponent = viewComponent;
        updatePreviewAction.setEnabled(viewComponent != null);
        updatePreviewButton.setVisible(viewComponent != null);
        updatePreviewMenu.setVisible(viewComponent != null);
    }

    /**
     * Shows the "corrected" dialog whenever a corrected result is produced.
     */
    protected String correctTextBlockContent(String content) {
        return correctTextBlockContent(content, true);
    }

    /**
     * Returns the corrected fragment, or null for null input, when no body can be found, when the
     * original had no "<body" and nothing was reported, or when serialization fails.
     */
    protected String correctTextBlockContent(String content,
            boolean mentionOption) {
        if (content == null)
            return null;

        String org = content;

        // Any "<html", in any letter case, marks the content as a full document; such content is
        // neither wrapped nor strictly parsed and goes straight to the lenient parser.
        boolean isXHTML = false;
        if (org.toLowerCase().indexOf("<html") != -1)
            isXHTML = true;

        if (!isXHTML) {
            // Wrapping gives the XML parser a single root: "<p>a</p><p>b</p>" has two roots and
            // would fail, while "<body><p>a</p><p>b</p></body>" parses.
            if (content.toLowerCase().indexOf("<body") == -1)
                content = "<body>" + content + "</body>";
        }

        // Collects notes from normalization and from the fallback parser; in EDGAR mode its text
        // becomes part of the reported messages.
        EDGARTextBlockNormalizedInformation info = new EDGARTextBlockNormalizedInformation();
        if (edgarMode)
            content = EDGARManualHTMLUtils.normarizeText(content, info);

        Element body = null;

        if (!isXHTML) {
            try {
                // On success, the document element is used as the body; a parse error leaves body
                // null so the lenient parser runs instead.
                Document doc = documentBuilder.parse(new InputSource(
                        new StringReader(content)));
                if (doc != null)
                    body = doc.getDocumentElement();
            } catch (SAXException e1) {
            } catch (IOException e1) {
            }
        }

        // fall back to the lenient HTML parser when the content is not well-formed XML
        if (body == null) {
            body = EDGARHTMLUtils.getXHTMLBodyElement("",
                    new StringReader(content), isXHTML, info);
        }

        if (body == null)
            return null;

        // ASCII mode on the collected information is turned off unless the text block encoding
        // constant is us-ascii.
        if (!"us-ascii".equalsIgnoreCase(HTMLUtils.TEXT_BLOCK_ENCODING)) {
            info.setAsciiMode(false);
        }

        String messages;
        if (edgarMode) {
            info.addMessagesForRawHTMLText(content);

            String infoText = info.toString();
            // Messages are the normalizeTextBlock result for the body's children, then a newline,
            // then the collected information text.
            messages = new StringBuffer().append(
                    EDGARManualHTMLUtils.normalizeTextBlock(body
                            .getChildNodes())).append("\n").append(infoText)
                    .toString();
        } else {
            // Outside EDGAR mode, a message appears only when the content is not a well-formed XML
            // fragment.
            messages = "";
            try {
                // Entity references are stripped first because undeclared named entities such as
                // &nbsp; would make the fragment parse fail. Only the element structure is
                // checked, and the result merely decides the message.
                XMLUtils.stringToDocumentFragment(content.replaceAll(
                        "&[^;]+;", ""));
            } catch (SAXException e1) {
                messages = "Corrected to be well-formed XML.";
            }
        }

        // The check uses the original text, not the wrapped one: input without "<body" counts as
        // unchanged when the messages are blank after trim, which also removes the joining
        // newline. Content that already had a body is always reserialized.
        if (org.toLowerCase().indexOf("<body") == -1) {
            if (messages.trim().length() == 0) {
                return null;
            }
        }

        String retvalue;
        try {
            retvalue = getXMLString(body);

            if (retvalue == null)
                return null;

            // PasteAsHTMLAction passes false, so a paste corrects silently while the Correct
            // action reports what changed.
            if (mentionOption) {
                MessageDialog.showMessageDialog(this,
                        "Content has been corrected : \n" + messages,
                        JOptionPane.INFORMATION_MESSAGE);
            }

            return retvalue;
        } catch (TransformerException e) {
            return null;
        }
    }

    /**
     * The body's children are copied into a fragment so the output omits the body element itself.
     * importNode makes copies, so the live child list keeps its length during the loop; appending
     * the original nodes would move them out of the body and skip entries.
     */
    private String getXMLString(Element body) throws TransformerException {
        DocumentFragment fragment = body.getOwnerDocument()
                .createDocumentFragment();

        NodeList nodes = body.getChildNodes();
        int nodeLength = nodes.getLength();
        for (int i = 0; i < nodeLength; i++) {
            fragment.appendChild(body.getOwnerDocument().importNode(
                    nodes.item(i), true));
        }

        // The XML declaration is omitted because the result is a fragment for a text block, not a
        // standalone document.
        Transformer t = XMLUtils.createCopyTransformer();

        if (edgarMode) {
            // The output encoding is set only in EDGAR mode; other modes keep the transformer's
            // default.
            t.setOutputProperty(OutputKeys.ENCODING,
                    HTMLUtils.TEXT_BLOCK_ENCODING);
        }
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

        StringWriter writer = new StringWriter();
        t.transform(new DOMSource(fragment), new StreamResult(writer));
        String result = writer.toString();

        if (edgarMode) {
            // replace non-ASCII characters with numeric character references
            StringBuffer encoded = new StringBuffer();
            // The loop works on UTF-16 chars and copies every char of 127 or below unchanged.
            int contentSize = result.length();
            for (int i = 0; i < contentSize; i++) {
                // Every char above 127 becomes a decimal character reference, so an 'é' (233) is
                // written as "&#233;" and the output stays within ASCII.
                if (result.charAt(i) > 127) {
                    encoded.append("&#" + (int) result.charAt(i) + ";");
                } else {
                    encoded.append(result.charAt(i));
                }
            }

            return encoded.toString();
        }

        return result;
    }

    public String getTempFolder() {
        return tempFolder;
    }

    public void setTempFolder(String tempFolder) {
        this.tempFolder = tempFolder;
    }

    public boolean isEdgarMode() {
        return edgarMode;
    }

    /**
     * Keeps the error panel visible exactly when EDGAR validation is active.
     */
    public void setEdgarMode(boolean edgarMode) {
        this.edgarMode = edgarMode;
        errorPanel.setVisible(edgarMode);
    }

    public String getText() {
        return textArea.getText();
    }

    public void setText(String text) {
        textArea.setText(text);
        // Moves the caret to the start so a long text block is shown from its first line.
        textArea.setCaretPosition(0);
    }

    public BrowserSetting getBrowserSetting() {
        return browserSetting;
    }

    /**
     * Open-browser stays enabled until this is called, because a new AbstractAction starts
     * enabled; after the call it is enabled only for a non-null setting whose isUseBrowser is
     * true.
     */
    public void setBrowserSetting(BrowserSetting browserSetting) {
        this.browserSetting = browserSetting;

        boolean browserOK = browserSetting != null
                && browserSetting.isUseBrowser();
        openBrowserAction.setEnabled(browserOK);
    }

    public boolean isAutoCorrectWhenPasteHTML() {
        return autoCorrectWhenPasteHTML;
    }

    public void setAutoCorrectWhenPasteHTML(boolean autoCorrectWhenPasteHTML) {
        this.autoCorrectWhenPasteHTML = autoCorrectWhenPasteHTML;
    }

    /**
     * Returns true when EDGAR mode is off, when the text is null or blank, when there are no
     * errors, or when the validator throws. It returns false only after adding every error at
     * LEVEL_ERROR.
     */
    private boolean validateInputValue() {
        errorListPanel.init();

        if (edgarMode) {
            String text = getText();
            if (text != null && text.trim().length() > 0) {

                EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] errors;
                try {
                    errors = validator.validate(text);
                    if (errors.length <= 0) {
                        return true;
                    }

                    for (int i = 0; i < errors.length; i++) {
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException error = errors[i];

                        ClassifiedError errorWrapper = new ClassifiedError(
                                ClassifiedError.LEVEL_ERROR, error);
                        errorListPanel.addError(errorWrapper);
                    }
                    return false;
                } catch (Exception e) {
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * Writes the current text as UTF-8 to a new temp file and opens it, through browserSetting
     * when one is set or otherwise through "cmd /C" with the file path.
     */
    private class OpenBrowserAction extends AbstractAction {
        public OpenBrowserAction() {
            putValue(Action.NAME, MessageCreator
                    .createMessage("edgaredit.menuOpenBrowser"));
        }

        public void actionPerformed(ActionEvent e) {
            File folder = new File(tempFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String text = textArea.getText();
            // Text without "<body" gets a minimal html and head wrapper with a UTF-8 charset meta,
            // matching the writer's encoding, so the browser decodes it correctly.
            if (text.toLowerCase().indexOf("<body") == -1) {
                text = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body>"
                        + text + "</body></html>";
            }

            try {
                // Each call gets a unique name with the prefix textBlock and the suffix .html, so
                // a file a browser is still reading is never overwritten.
                File tempFile = File.createTempFile("textBlock", ".html",
                        new File(tempFolder));

                PrintWriter writer = null;

                writer = new PrintWriter(new OutputStreamWriter(
                        new FileOutputStream(tempFile), "utf-8"));

                writer.println(text);
                writer.flush();
                writer.close();
                if (browserSetting != null) {
                    SwingUtils.openBrowser(SwingUtils
                            .getFrameAncestor(EDGARTextBlockSupportPanel.this),
                            browserSetting, tempFile.getAbsolutePath());
                } else {
                    Runtime
                            .getRuntime()
                            .exec(
                                    new StringBuffer("cmd /C \"").append(
                                            tempFile.getAbsolutePath()).append(
                                            "\"").toString());
                }
                // Deletion is deferred to JVM exit, so the file stays in place while the browser
                // loads it.
                tempFile.deleteOnExit();
            } catch (IOException ioe) {
                MessageDialog.showMessageDialog(SwingUtils
                        .getFrameAncestor(EDGARTextBlockSupportPanel.this), ioe
                        .getMessage(), JOptionPane.ERROR_MESSAGE);

            }

        }

    }

    /**
     * Writes the text to a temp file in the same way as OpenBrowserAction, but hands the path to
     * the preview component instead of a browser.
     */
    private class UpdatePreviewAction extends AbstractAction {
        public UpdatePreviewAction() {
            putValue(Action.NAME, "Update Preview");
        }

        public void actionPerformed(ActionEvent e) {
            // This local name shadows the tempFolder field, so the preview always writes into
            // "temp".
            String tempFolder = "temp";
            File folder = new File(tempFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String content = textArea.getText();

            if (content.toLowerCase().indexOf("<body") == -1) {
                content = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body>"
                        + content + "</body></html>";
            }

            try {
                File tempFile = File.createTempFile("textBlock", ".html",
                        new File(tempFolder));

                PrintWriter out = new PrintWriter(new OutputStreamWriter(
                        new FileOutputStream(tempFile), "utf-8"));
                out.println(content);
                out.flush();
                out.close();

                // The action is normally disabled without a component, but the null check keeps a
                // direct call from failing after the file is written.
                if (viewComponent != null)
                    viewComponent.showHTML(tempFile.getAbsolutePath());
                tempFile.deleteOnExit();
            } catch (IOException ioe) {
                MessageDialog.showMessageDialog(SwingUtils
                        .getFrameAncestor(EDGARTextBlockSupportPanel.this), ioe
                        .getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private class CorrectAction extends AbstractAction {
        public CorrectAction() {
            putValue(Action.NAME, MessageCreator
                    .createMessage("edgaredit.labelCorrectContent"));
        }

        /**
         * The text is replaced only when correction returns non-null, and validation then runs on
         * whatever text is shown. Valid unchanged content gets a "no need" notice, and any
         * validation errors get an error dialog.
         */
        public void actionPerformed(ActionEvent e) {
            String content = textArea.getText();
            String result = correctTextBlockContent(content);
            if (result != null) {
                textArea.setText(result);
            }
            boolean isValid = validateInputValue();
            if (isValid) {
                if (result == null)
                    MessageDialog.showMessageDialog(
                            EDGARTextBlockSupportPanel.this,
                            "No need to correct this content",
                            JOptionPane.INFORMATION_MESSAGE);
            } else {
                MessageDialog
                        .showMessageDialog(
                                EDGARTextBlockSupportPanel.this,
                                "There are some errors that cannot be corrected automatically.",
                                JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private class PasteAsHTMLAction extends AbstractAction {
        public PasteAsHTMLAction() {
            putValue(Action.NAME, MessageCreator
                    .createMessage("edgaredit.labelPasteAsHTML"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Only the clipboard's "text/html" form is requested; a null reader means there is
                // no HTML data, and a warning is shown.
                Reader reader = ClipboardUtils
                        .getReaderFromClipboard("text/html");
                if (reader != null) {
                    StringBuffer buffer = new StringBuffer();
                    String temp;
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    while ((temp = bufferedReader.readLine()) != null) {
                        // readLine drops line terminators, so appending '\n' turns CRLF into LF
                        // and leaves one trailing newline.
                        buffer.append(temp).append('\n');
                    }
                    String content = buffer.toString();
                    // If correction returns null, the raw clipboard HTML is still pasted, and
                    // validation then reports whatever remains.
                    String result = correctTextBlockContent(content, false);
                    if (result != null)
                        content = result;
                    textArea.setText(content);
                    boolean isValid = validateInputValue();
                    if (!isValid) {
                        MessageDialog
                                .showMessageDialog(
                                        EDGARTextBlockSupportPanel.this,
                                        "There are some errors that cannot be corrected automatically.\nPlease correct them manually.",
                                        JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    MessageDialog.showMessageDialog(
                            EDGARTextBlockSupportPanel.this,
                            "Clipboard does not contain HTML data",
                            JOptionPane.WARNING_MESSAGE);
                }
            } catch (Exception e1) {
            }
        }
    }

    private class ClearAction extends AbstractAction {
        ClearAction() {
            putValue(Action.NAME, MessageCreator.createMessage("edgaredit.labelClear"));
        }

        public void actionPerformed(ActionEvent e) {
            textArea.setText("");
        }
    }

    private class SelectAllAction extends AbstractAction {
        SelectAllAction() {
            putValue(Action.NAME, MessageCreator
                    .createMessage("edgaredit.labelSelectAll"));
        }

        public void actionPerformed(ActionEvent e) {
            textArea.selectAll();
        }
    }

    /**
     * A text area whose paste extracts one HTML cell when spreadsheet-style CSV is on the
     * clipboard.
     */
    private static class JTextAreaEx extends LongTextSafeTextArea {
        public JTextAreaEx() {
        }

        public JTextAreaEx(int nRows, int nColumns) {
            super(nRows, nColumns);
        }

        /**
         * When the clipboard holds CSV data (e.g. copied spreadsheet cells)
         * containing HTML markup, only the first cell starting with a tag is
         * inserted; otherwise the default paste is used.
         */
        public void paste() {
            Clipboard clipboard = Toolkit.getDefaultToolkit()
                    .getSystemClipboard();
            Transferable contents = clipboard.getContents(this);
            if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                try {
                    String text = (String) contents
                            .getTransferData(DataFlavor.stringFlavor);
                    // Newlines become spaces because '.' does not match line breaks. The pattern
                    // needs a double quote, optional whitespace, '<', an optional '!', and a
                    // letter, so a cell copied as "\"<p>Hi</p>\"" matches.
                    if (text.replace('\n', ' ').matches(
                            ".*\"\\s*<!?[A-Za-z]+.*")) {
                        Sheet sheet = SheetParser.parseCSV(text);
                        for (int row = 0, rowLength = sheet.getRowCount(); row < rowLength; row++) {
                            for (int col = 0, colLength = sheet
                                    .getColumnCount(); col < colLength; col++) {
                                String value = sheet.getValue(row, col);
                                // Cells are scanned row by row and left to right; the first one
                                // whose trimmed value starts with '<' is inserted at the caret,
                                // and the method returns.
                                if (value != null
                                        && value.trim().replace('\n', ' ')
                                                .matches("^<.*")) {
                                    insert(value, getCaretPosition());
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The default paste runs when there is no string flavor, the text does not match, no
            // cell starts with a tag, or reading or parsing throws.
            super.paste();
        }
    }
}
