/*
 * Shows the diff tool's reports as a growing log: a text area that implements MessageReporter, so
 * it can receive plain messages, warnings, errors and fatal errors from the diff engine, the XBRL
 * processor and the SAX parser. Each report becomes one line made of a label looked up in the
 * resource bundle, then the message text, then a newline. Every line goes through the overridden
 * append, which keeps the caret at the end.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.message;

import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.util.DiffException;
import com.belnonex.xml.xbrl.tool.diff.util.MessageReporter;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ResourceBundle;

import javax.swing.JTextArea;

import org.xml.sax.SAXParseException;

/**
 * 処理結果出力用
 */
public class JTextAreaMessage  extends JTextArea implements MessageReporter {

    /**
     * Fetched once per instance, so labels come from whichever bundle was current when the area
     * was created.
     */
    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();

    public JTextAreaMessage() {
    }
    
    public void message(String msg){
        // Each overload below follows this pattern, and one bundle key serves each severity across
        // all three exception types; for example, all three error overloads use KEYM000001.
        this.append(m_res.getString("KEYM000002") + msg + "\n");
    }

    public void error(DiffException ex){
        this.append(m_res.getString("KEYM000001") + ex.getMessage() + "\n");
    }
    
    public void fatalError(DiffException ex){
        this.append(m_res.getString("KEYM000003") + ex.getMessage() + "\n");
    }
    
    public void warning(DiffException ex){
        this.append(m_res.getString("KEYM000004") + ex.getMessage() + "\n");
    }
    
    public void error(XBRLProcessorException ex){
        this.append(m_res.getString("KEYM000001") + ex.getMessage() + "\n");
    }
    
    public void fatalError(XBRLProcessorException ex){
        this.append(m_res.getString("KEYM000003") + ex.getMessage() + "\n");
    }
    
    public void warning(XBRLProcessorException ex){
        this.append(m_res.getString("KEYM000004") + ex.getMessage() + "\n");
    }

    public void message(XBRLProcessorException ex){
        this.append(m_res.getString("KEYM000002") + ex.getMessage() + "\n");
    }

    public void warning(SAXParseException exception){
        this.append(m_res.getString("KEYM000004") + exception.getMessage() + "\n");
    }

    public void error(SAXParseException exception){
        this.append(m_res.getString("KEYM000001") + exception.getMessage() + "\n");
    }

    public void fatalError(SAXParseException exception){
        this.append(m_res.getString("KEYM000003") + exception.getMessage() + "\n");
    }
    
    /**
     * 文字列を追加した後、キャレットを末尾へ移動する
     * @param str 表示したい文字列
     */
    public void append(String str) {
        // Appends first, so the new text length includes this line.
        super.append(str);
        // Putting the caret at the text length moves it past the last character, which makes an
        // enclosing scroll pane follow the newest line instead of staying where it was.
        setCaretPosition(getText().length());
    }    

}
