/*
 * Shows an item's value read-only, either as plain text or, for non-numeric items, as an HTML
 * preview, using two cards of a CardLayout picked by two radio buttons. setItem decides which
 * controls apply: numeric items hide the view selector, and text-block types fall back to the last
 * preview choice. It then calls radioButtonChanged, which records that choice for text blocks and
 * has updateView refill both cards from the item's specified value. Previewing a value that is not
 * a text block shows a warning. The open-browser button is shown only while a browser setting and
 * an existing temp directory are set; it writes the value to a UTF-8 HTML temp file and opens it
 * in that browser.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.table.value.FractionValueHandler;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class ValuePanel extends JPanel {

    private static final int MAX_ROW_SIZE = 4;
    private static final int MIN_ROW_SIZE = 1;
    
    /**
     * The maximum text block size to display in preview
     */
    private static final int TEXTBLOCK_MAXLENGTH;
    
    static {
        // Default preview limit of 300000 characters; the system property TextBlockMaxLength
        // replaces it, and a value that does not parse as an int is ignored, leaving the default.
        // With -DTextBlockMaxLength=50000, a value of 50000 characters or more shows the "preview
        // unavailable" message instead.
        int maxLength = 300000;
        String maxLengthProperty =
            System.getProperty("TextBlockMaxLength");
        if (maxLengthProperty != null) {
            try {
                maxLength = Integer.parseInt(maxLengthProperty);
            } catch (NumberFormatException e) {
            }
        }
        TEXTBLOCK_MAXLENGTH = maxLength;
    }

    /**
     * Plain-text card; it receives the specified value for every kind of item.
     */
    private JTextArea content;
    /**
     * HTML card; it is filled only while the preview radio button is selected and the item is
     * non-numeric.
     */
    private JEditorPane contentPreview;
    
    private Item item;
    private boolean showDetails;
    
    private FractionValueHandler fractionValueHandler = new FractionValueHandler();
    

    /**
     * Preview-or-value choice remembered across setItem calls, but only text-block items update or
     * use it; starting true makes the first text block open in preview.
     */
    private boolean previewHTML = true;
    /**
     * True only while the current item is a non-nil, non-numeric item whose declaration the
     * data-type manager reports as a text block.
     */
    private boolean textBlock;
    private JRadioButton rbDisplayValue, rbDisplayPreview;
    private JButton openBrowserButton;

    private JPanel textBlockPanel;
    private JPanel warningPanel;

    private BrowserSetting browserSetting;
    private String tempFolder;

    private CardLayout cardLayout;

    private JPanel cardPanel;


    public ValuePanel() {

        setLayout(new BorderLayout(0, 0));

        content = new LongTextSafeTextArea();
        // Borrows a text field's font so the multi-line area matches single-line inputs.
        content.setFont(new JTextField().getFont());
        content.setEditable(false);
        content.setLineWrap(true);

        showDetails = true;

        JScrollPane textScroll = new JScrollPane(content);
        textScroll.setMinimumSize(new Dimension(150, 30));
        textScroll.setPreferredSize(new Dimension(150, 45));
        textScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        textScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        // The card names "text" and "preview" must match the strings passed to cardLayout.show in
        // updateView.
        cardPanel.add(textScroll, "text");
        add(cardPanel, BorderLayout.CENTER);

        contentPreview = new JEditorPane();
        contentPreview.setFont(new JTextField().getFont());
        contentPreview.setEditable(false);
        JScrollPane previewScroll = new JScrollPane(contentPreview);
        previewScroll.setMinimumSize(new Dimension(150, 30));
        previewScroll.setPreferredSize(new Dimension(150, 45));
        previewScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        previewScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        cardPanel.add(previewScroll, "preview");

        cardLayout.show(cardPanel, "text");

        rbDisplayValue = new JRadioButton(MessageCreator.createMessage("inscrt.labelDisplayValue"), true);
        rbDisplayPreview = new JRadioButton(MessageCreator.createMessage("inscrt.labelDisplayPreview"), false);
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbDisplayValue);
        bg.add(rbDisplayPreview);
        JLabel viewLabel = new JLabel(MessageCreator.createMessage("inscrt.labelValueDetailView"));
        openBrowserButton = new JButton(MessageCreator.createMessage("inscrt.labelOpenBrowser"));
        // The local variable shadows the field until it is stored in it below.
        JPanel textBlockPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        textBlockPanel.add(viewLabel);
        textBlockPanel.add(rbDisplayValue);
        textBlockPanel.add(rbDisplayPreview);
        textBlockPanel.add(Box.createHorizontalStrut(20));
        textBlockPanel.add(openBrowserButton);
        this.textBlockPanel = textBlockPanel;

        JPanel headerPanel = new JPanel(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        headerPanel.add(textBlockPanel, BorderLayout.NORTH);

        // Warning shown when a value that is not a text block is previewed
        warningPanel = new JPanel(new BorderLayout());
        JLabel warningLabel = new JLabel(MessageCreator.createMessage("inscrt.warningNotTextBlock"), Icons.WARNING_ICON, JLabel.LEFT);
        warningPanel.add(warningLabel);
        headerPanel.add(warningPanel, BorderLayout.CENTER);
        warningPanel.setVisible(false);

        openBrowserButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The browser still opens for values that are not text blocks; the warning only
                // flags that the value may not be HTML.
                if (!textBlock) {
                    warningPanel.setVisible(true);
                }
                openBrowser();
            }
        });

        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioButtonChanged();
            }
        };
        rbDisplayValue.addActionListener(l);
        rbDisplayPreview.addActionListener(l);

        // Starts empty: the text is disabled and the view selector hidden, and with no browser
        // setting or folder yet the open-browser button is hidden too.
        setItem(null);
        updateBrowserButton();
    }
    
    public Item getItem(){
        return item;
    }
    
    public void setItem(Item item){
        this.item = item;
        // Reset on every call so the text-block flag and warning of the previous item do not carry
        // over.
        textBlock = false;
        setEnabled(true);
        warningPanel.setVisible(false);
        // A nil item is handled like no item: the text is disabled and the view selector hidden.
        if(item != null && ! item.isNil()){
            ElementDecl decl = item.getElementDecl();
            SpecialDataTypeManager dataTypeManager =
                SpecialDataTypeManagerDefault.getDefault();
            boolean isNumericItem = decl.isNumericItemDecl();
            // Numeric values have no HTML preview, so the selector is hidden and the text view
            // forced.
            if (isNumericItem) {
                textBlockPanel.setVisible(false);
                rbDisplayValue.setSelected(true);
            } else {
                textBlockPanel.setVisible(true);
                // Without a data-type manager no item is treated as a text block.
                if (dataTypeManager != null &&
                    dataTypeManager.isTextBlockItemType(decl) ) {
                    textBlock = true;
                    // Restores whichever view the user last chose for a text block.
                    if (previewHTML) {
                        rbDisplayPreview.setSelected(true);
                    } else {
                        rbDisplayValue.setSelected(true);
                    }

                } else {
                    // Other non-numeric items default to the text view; the user may still pick
                    // preview, which brings up the warning.
                    rbDisplayValue.setSelected(true);
                }
            }
        } else {
            setEnabled(false);
            textBlockPanel.setVisible(false);
        }
        // Always runs, so both cards are refilled from the new item even when no radio button
        // changed.
        radioButtonChanged();
    }

    /**
     * Records the view choice for text blocks, or shows or hides the warning for other values,
     * then redraws through updateView.
     */
    private void radioButtonChanged() {
        // Only text blocks update previewHTML, so previewing a plain string does not change the
        // view the next text block opens in.
        if (textBlock) {
            previewHTML = rbDisplayPreview.isSelected();
        } else {
            // Without an item the warning stays hidden even if preview is selected.
            if (rbDisplayPreview.isSelected() && item != null) {
                warningPanel.setVisible(true);
            } else {
                warningPanel.setVisible(false);
            }
        }
        updateView();
    }

    private void updateView() {
        if (rbDisplayPreview.isSelected()) {
            cardLayout.show(cardPanel, "preview");
        } else {
            cardLayout.show(cardPanel, "text");
        }

        // Both cards are emptied and the preview is reset to black plain text, so an HTML content
        // type or grey message left by the previous item does not persist.
        content.setText("");
        contentPreview.setText("");
        contentPreview.setForeground(Color.BLACK);
        contentPreview.setContentType("text/plain");

        if (item == null) {
            return;
        }

        
        ElementDecl elemDecl = item.getElementDecl();
        boolean isNumericItem = elemDecl.isNumericItemDecl();            
        if(isNumericItem) {
            // Fractions show as numerator/denominator: numerator 3 and denominator 4 give "3/4";
            // if either part is null the text stays empty.
            if (elemDecl.isFractionItemDecl()) {
                NumericItem fractionItem = (NumericItem)item;
                if (fractionItem.getNumerator() == null || fractionItem.getDenominator() == null) {
                    content.setText("");
                } else {
                    String n = fractionItem.getNumerator().toString();
                    String d = fractionItem.getDenominator().toString();
                    content.setText(n+"/"+d);
                }
            } else {
                if (item.getSpecifiedValue() != null) {
                    content.setText(item.getSpecifiedValue());
                }
            }
        } else {
            if (item.getSpecifiedValue() != null) {
                content.setText(item.getSpecifiedValue());
                // The HTML preview is built only when preview is selected, so large values are
                // parsed only on demand.
                if (rbDisplayPreview.isSelected()) {
                    // Strictly less than the limit: with the default, a value of exactly 300000
                    // characters shows the unavailable message.
                    if (item.getSpecifiedValue().length() < TEXTBLOCK_MAXLENGTH) {
                        HTMLEditorKit htmlKit = new HTMLEditorKit();
                        HTMLDocument document = new HTMLDocument();
                        // Stops a charset directive inside the value from interrupting the read
                        // into this document.
                        document.putProperty("IgnoreCharsetDirective", Boolean.valueOf(true));
                        try {
                            String value = item.getSpecifiedValue();
                            // Parses into a separate document only to check the value; any
                            // exception here jumps to the catch, which shows the raw value as
                            // plain text.
                            htmlKit.read(new StringReader(value), document, 0);
                            contentPreview.setContentType("text/html");
                            // The value's own meta and style blocks are stripped before display,
                            // so only the body rule added below sets the preview's font.
                            String valueWithoutMeta = removeMetaAndStyleTags(value);                            
                            contentPreview.setText(valueWithoutMeta);

                            // use the label font for the preview body
                            Font font = UIManager.getFont("Label.font");
                            // With a label font of Dialog at size 12 this gives "body {
                            // font-family: Dialog; font-size: 12pt; }".
                            String bodyRule = "body { font-family: " + font.getFamily() + "; " + "font-size: " + font.getSize() + "pt; }";
                            ((HTMLDocument) contentPreview.getDocument()).getStyleSheet().addRule(bodyRule);

                            // Scrolls the preview back to the top of the new content.
                            contentPreview.setCaretPosition(0);
                        } catch (Exception e) {
                            contentPreview.setContentType("text/plain");
                            contentPreview.setText(item.getSpecifiedValue());
                        }
                    } else {
                        // Grey text separates this notice from real content; the black reset in
                        // the next update undoes it.
                        contentPreview.setForeground(Color.DARK_GRAY);
                        contentPreview.setText(MessageCreator.createMessage("inscrt.warningPreviewUnavailable"));
                    }
                }
            }
        }
            
        content.setCaretPosition(0);
    }

    /**
     * Overrides JPanel.setEnabled without calling super, so only the text area's enabled state
     * changes and the panel's own stays as it was.
     */
    public void setEnabled(boolean enabled) {
        content.setEnabled(enabled);
    }

    public String getText(){
        return content.getText();
    }
    
    public void setText(String s){
        content.setText(s);
    }
    
    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean b) {
    }

    /**
     * The button is visible only when a browser setting exists and the temp folder names an
     * existing directory; this is rechecked whenever either setting changes.
     */
    private void updateBrowserButton() {
        if (browserSetting == null ||
            tempFolder == null ||
            (! new File(tempFolder).isDirectory())) {
            openBrowserButton.setVisible(false);
        } else {
            openBrowserButton.setVisible(true);
        }
    }

    public BrowserSetting getBrowserSetting() {
        return browserSetting;
    }

    public void setBrowserSetting(BrowserSetting browserSetting) {
        this.browserSetting = browserSetting;
        updateBrowserButton();
    }

    private void openBrowser() {
        // Without an item, folder or browser setting there is nothing to open, so the click is
        // ignored.
        if (item == null || tempFolder == null || browserSetting == null) {
            return;
        }

        String value = item.getSpecifiedValue();
        if (value == null) {
            return;
        }
        // Case-insensitive test: "<p>Hi</p>" has no body tag and is wrapped in a UTF-8 page, while
        // a value that already contains "<BODY>" is written unchanged.
        if (value.toLowerCase().indexOf("<body") == -1) {
            // wrap a fragment without <body> in a minimal UTF-8 HTML page
            value = new StringBuffer()
                .append("<html>")
                .append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>")
                .append("<body>")
                .append(value)
                .append("</body>")
                .append("</html>")
                .toString();
        }
        try {
            // Creates a uniquely named file with prefix "inscrt" and suffix ".html" in the temp
            // folder; a failure here goes to the IOException handler.
            File tempPage = File.createTempFile("inscrt", ".html", new File(tempFolder));
            PrintWriter ps = new PrintWriter(
                new OutputStreamWriter(new FileOutputStream(tempPage), "utf-8" ));
            ps.println(value);
            ps.flush();
            ps.close();

            SwingUtils.openBrowser(SwingUtils.getFrameAncestor(this), browserSetting, tempPage.getAbsolutePath());

            // The file is kept until the JVM exits so the browser can still read it after this
            // method returns.
            tempPage.deleteOnExit();
        } catch (IOException e) {
            // The I/O error message is shown in a dialog over the enclosing frame instead of being
            // thrown.
            MessageDialog.showMessageDialog(
                SwingUtils.getFrameAncestor(this),
                e.getMessage(),
                JOptionPane.ERROR_MESSAGE);
        }
    }

    public String getTempFolder() {
        return tempFolder;
    }

    public void setTempFolder(String f) {
        tempFolder = f;
        updateBrowserButton();
    }
    
    /**
     * Removes each meta tag and each style block, searching a lowercased copy but cutting the
     * original, so the text keeps its case: "<META charset=x><p>a</p>" becomes "<p>a</p>". An
     * unclosed meta tag or style block cuts everything from its start to the end. Each pass
     * shortens the string, so both loops end.
     */
    private String removeMetaAndStyleTags(String value) {
        String result = value;
        String lowerCaseValue;

        // The lowercased copy is rebuilt after every cut, so its indexes stay in step with the
        // shortened result.
        for (lowerCaseValue = result.toLowerCase(); lowerCaseValue.indexOf("<meta") != -1; lowerCaseValue = result
                .toLowerCase()) {
            int index1 = lowerCaseValue.indexOf("<meta");
            int index2 = lowerCaseValue.indexOf(">", index1);
            if (index2 == -1) {
                result = result.substring(0, index1);
            } else {
                // Moves past the closing ">" so the whole tag is removed.
                index2 += ">".length();
                result = new StringBuffer().append(result.substring(0, index1)).append(result.substring(index2))
                        .toString();
            }
        }

        for (lowerCaseValue = result.toLowerCase(); lowerCaseValue.indexOf("<style") != -1; lowerCaseValue = result
                .toLowerCase()) {
            int index1 = lowerCaseValue.indexOf("<style");
            int index2 = lowerCaseValue.indexOf("</style>", index1);
            if (index2 == -1) {
                result = result.substring(0, index1);
            } else {
                // Moves past the closing tag so the entire style element, content included, is
                // removed.
                index2 += "</style>".length();
                result = new StringBuffer().append(result.substring(0, index1)).append(result.substring(index2))
                        .toString();
            }
        }

        return result;
    }    
}
