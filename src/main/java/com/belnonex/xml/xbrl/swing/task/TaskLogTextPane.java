/*
 * Read-only text pane that collects task log messages as coloured lines and can return either the
 * whole log or only the lines of chosen severities. log may be called from any thread. It queues
 * work on the event dispatch thread that trims the document to about 60000 characters and then
 * passes the message to appendText, which picks a style and a localized prefix for it.
 * getCurrentLog(int) walks the document's elements and keeps the text whose attributes equal a
 * style selected by a TYPE_ bit mask.
 */
package com.belnonex.xml.xbrl.swing.task;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;

import java.awt.Color;
import java.awt.Font;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class TaskLogTextPane extends JTextPane implements TaskLogHandler {
    
    protected Style normalStyle;
    protected Style warningStyle;
    protected Style errorStyle;
    protected Style fatalErrorStyle;
    protected Style inconsistentStyle;
    
    /**
     * Bit flags for getCurrentLog(int); they can be OR-ed together, and TYPE_ALL is the sum of all
     * five.
     */
    public final static int TYPE_MESSAGE = 1;
    public final static int TYPE_WARNING = 2;
    public final static int TYPE_ERROR = 4;
    public final static int TYPE_FATAL_ERROR = 8;
    public final static int TYPE_INCONSISTENT = 16;
    public final static int TYPE_ALL = 31;
    
    static {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }
    
    public TaskLogTextPane() {
        this(null);
    }
    
    public TaskLogTextPane(Font font) {
        super();
        setEditable(false);
        
        StyleContext sc = new StyleContext();
        
        // Without a font, the pane's own font supplies the family and size for every style.
        if (font == null) {
            font = getFont();
        }

        // The five styles share this parent and differ only in colour, except that the fatal error
        // style is also bold.
        Style parent = sc.getStyle(StyleContext.DEFAULT_STYLE);
        
        normalStyle = super.addStyle("normal", parent);
        StyleConstants.setFontFamily(normalStyle, font.getFamily());
        StyleConstants.setFontSize(normalStyle, font.getSize());
        StyleConstants.setForeground(normalStyle, Color.BLUE);
        
        warningStyle = super.addStyle("warning", parent);
        StyleConstants.setFontFamily(warningStyle, font.getFamily());
        StyleConstants.setFontSize(warningStyle, font.getSize());
        StyleConstants.setForeground(warningStyle, Color.ORANGE.darker());
        
        errorStyle = super.addStyle("error", parent);
        StyleConstants.setFontFamily(errorStyle, font.getFamily());
        StyleConstants.setFontSize(errorStyle, font.getSize());
        StyleConstants.setForeground(errorStyle, Color.RED);
        
        fatalErrorStyle = super.addStyle("fatalError", parent);
        StyleConstants.setFontFamily(fatalErrorStyle, font.getFamily());
        StyleConstants.setFontSize(fatalErrorStyle, font.getSize());
        StyleConstants.setForeground(fatalErrorStyle, Color.RED);
        StyleConstants.setBold(fatalErrorStyle, true);
               
        inconsistentStyle = super.addStyle("inconsistent", parent);
        StyleConstants.setFontFamily(inconsistentStyle, font.getFamily());
        StyleConstants.setFontSize(inconsistentStyle, font.getSize());
        StyleConstants.setForeground(inconsistentStyle, Color.YELLOW.darker());
    }
    
    public void clear() {
        setText("");
    }
    
    public void appendText(int type, String message) {
        // type 1 selects warning, 2 error, 3 fatal error and 4 inconsistency; any other value,
        // such as 0, keeps the message style and prefix.
        Style style = normalStyle;
        String prefix = MessageCreator.createMessage("swing.errLevelMessage") + " ";
        
        switch (type) {
            case 1:
                style = warningStyle;
                prefix = MessageCreator.createMessage("swing.errLevelWarning") + " ";
                break;
                
            case 2:
                style = errorStyle;
                prefix = MessageCreator.createMessage("swing.errLevelError") + " ";
                break;
                
            case 3:
                style = fatalErrorStyle;
                prefix = MessageCreator.createMessage("swing.errLevelFatalError") + " ";
                break;
                
            case 4:
                style = inconsistentStyle;
                prefix = MessageCreator.createMessage("swing.errLevelInconsistency") + " ";
                break;
        }
        
        StyledDocument doc = getStyledDocument();
        try {
            // Each message becomes one line at the end of the document, with the prefix and the
            // trailing newline in the same style.
            doc.insertString(doc.getLength(), prefix + message + "\n", style);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
    
    public void log(final int i, final String s) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                
                String message = s;
                // The length is read inside the queued runnable, so it includes messages appended
                // by earlier calls.
                int length = getDocument().getLength();
                
                // A message over 30000 characters keeps only its last 30000 plus "..."; for
                // example, a 45000-character message becomes 30003 characters.
                if (message.length() > 30000) {
                    message = message.substring(message.length() - 30000) + "...";
                }
                
                if (message.length() > 60000) {
                    message = message.substring(message.length() - 60000);
                }

                try {
                    // Removes old text from the start so that old text plus the new message stays
                    // near 60000 characters. With 50000 in the document and a 20000-character
                    // message, start is 10000 and the first 10000 characters go. The prefix and
                    // newline that appendText adds are not counted.
                    if (length + message.length() > 60000) {
                        int start = length + message.length() - 60000;
                        if (start > length) {
                            getDocument().remove(0, length);
                        } else {
                            getDocument().remove(0, start);
                        }
                    }
                    // A BadLocationException from the removal skips this append, since the catch
                    // below does nothing.
                    appendText(i, message);
                } catch (BadLocationException ble) {
                    
                }
            }
        });
    }
    
    public String getCurrentLog() {
        return this.getText();
    }
    
    public String getCurrentLog(int type) {
        // Only the exact value 31 takes this shortcut; any other mask is filtered, so a mask of 0
        // selects no style and yields an empty string.
        if (type == TYPE_ALL) {
            return getCurrentLog();
        } else {
            
            // 出力する情報のスタイル
            Set acceptStyles = new HashSet(5);
            
            // 今のログ情報について、指定されたスタイルと一致する部分のみのレンジを取得
            if ((type & TYPE_MESSAGE) != 0) {
                // For example, TYPE_WARNING | TYPE_ERROR is 6, which adds only the warning and
                // error styles.
                acceptStyles.add(normalStyle);
            }
            
            if ((type & TYPE_WARNING) != 0) {
                acceptStyles.add(warningStyle);
            }
            
            if ((type & TYPE_ERROR) != 0) {
                acceptStyles.add(errorStyle);
            }
            
            if ((type & TYPE_FATAL_ERROR) != 0) {
                acceptStyles.add(fatalErrorStyle);
            }
            
            if ((type & TYPE_INCONSISTENT) != 0) {
                acceptStyles.add(inconsistentStyle);
            }
            
            StringBuffer sb = new StringBuffer();
            // appendMatchingText collects matching text in document order, starting from each root
            // element.
            Element[] rootElements = this.getDocument().getRootElements();
            for (int i=0; i<rootElements.length; i++) {
                appendMatchingText(rootElements[i], acceptStyles, sb);
            }
            return sb.toString();
        }
    }
    
    /**
     * 指定されたスタイルと一致するエレメントのテキストをバッファに追加する
     * @param e 対象のエレメント
     * @param acceptStyles 出力するスタイル
     * @param buffer 出力先
     */
    private void appendMatchingText(Element e, Set acceptStyles, StringBuffer buffer) {
        // An element whose attributes equal an accepted style adds its full text, and its children
        // are not visited, so no text is added twice; otherwise the search goes down into the
        // children.
        AttributeSet as = e.getAttributes();
        if (as == null) {
            // 属性がない場合は子エレメントを再帰的に調べる
        } else {
            Iterator i = acceptStyles.iterator();
            while (i.hasNext()) {
                Style style = (Style) i.next();
                if (style.isEqual(as)) {
                    // マッチするスタイルなので実行
                    try {
                        buffer.append(e.getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()));
                    } catch (BadLocationException ble) {
                        // ブランクとする
                    }
                    return;
                }
            }
        }
        // 該当スタイルのエレメントでない場合は再帰的に＃appendMatchingTextの呼び出しを行う
        int childCount = e.getElementCount();
        // A leaf has no children, so a leaf that doesn't match adds nothing.
        for (int cnt=0; cnt<childCount; cnt++) {
            appendMatchingText(e.getElement(cnt), acceptStyles, buffer);
        }
    }
}
