/*
 * Loads XBRL taxonomies and instances through an XBRLProcessor and turns every failure into a null
 * result. Progress lines go to an optional MessageReporter. One constructor wraps a given
 * processor; the other builds and configures a new processor, including its parser, transformer
 * and linkbase handling. Each load method reports start, then either missed or end. On success it
 * sets the loaded document's system ID to the file URL that getSystemId builds from the input
 * path. Parser and processor errors reach the reporter through the error handler registered at
 * construction, which is why most catch blocks only null the result.
 */
package com.belnonex.xml.xbrl.tool.diff.util;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XBRLインスタンス/タクソノミをロードするユーティリティです。
 */

public class DocumentLoader {
    
    private final XBRLProcessor xwand;
    /**
     * May be null; message() and loadTaxonomy check for null before using it.
     */
    private MessageReporter messageReporter;
    
    public DocumentLoader(XBRLProcessor xwand, MessageReporter messageReporter) {
        this.messageReporter = messageReporter;
        this.xwand = xwand;                
        // With a null reporter the processor keeps its own error handler and the loader prints no
        // progress lines.
        if(messageReporter != null) {
            xwand.setErrorHandler(messageReporter);
        }        
    }
 
    public DocumentLoader(MessageReporter messageReporter) {  
        this.messageReporter = messageReporter;
        // Settings are read and written through URI-keyed properties. If any step throws, the
        // exception is printed and swallowed, and only the steps before it take effect.
        xwand = new XBRLProcessor();
        try {            
            // The processor's XML parser; registering the reporter here sends parse errors to it
            // as well as processor errors.
            DocumentBuilder db = (DocumentBuilder)xwand.getProperty("http://www.belnonex.com/xml/xwand/parser");
            db.setErrorHandler(messageReporter);
            xwand.setErrorHandler(messageReporter);
            Transformer transformer;
            transformer = (Transformer)xwand.getProperty("http://www.belnonex.com/xml/xwand/transformer");
            // Output from this transformer is indented by two spaces per level.
            transformer.setOutputProperty("indent", "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            // Turns on processing of each linkbase kind, plus item-consistency and network-cycle
            // checks, all with the value "yes".
            xwand.setProperty("http://www.belnonex.com/xml/xwand/process-presentation-link", "yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link", "yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/process-definition-link", "yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/process-label-link", "yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/process-reference-link", "yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link","yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "yes");
            xwand.setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles", "yes");
        }
        catch( Exception exp ) {
            exp.printStackTrace();
        }
    }
    
    /**
     * Progress helper; it does nothing when no reporter was given.
     */
    private void message(String msg) {
        if(messageReporter != null) {
            messageReporter.message(msg);
        }
    } 
    
    /**
     * xwand経由でXBRLタクソノミの読み込みを行うメソッドです。
     * タクソノミはloadTaxonomySetメソッドで読み込みます。
     * ロード後のシステムIDは、getSystemIdメソッドでURL形式に変換したパスを
     * taxonomySet.getPrimarySchemas().get(0).setSystemId()で設定します。
     * 例） "c:/schema/test.xsd"　⇒　 "file:///c:/schema/test.xsd"
     * @param path URLを指定
     * @return タクソノミセットを返す。読み込みに失敗した場合はnull
     */
    public TaxonomySet loadTaxonomy(String path){
        message("[Load XBRL Taxonomy]...start." + "\n");
        StreamSource source = new StreamSource(path);
        TaxonomySet taxonomySet = null;
        try {
            taxonomySet = xwand.loadTaxonomySet(source);
        }
        catch (IOException ioe) {
            if(messageReporter != null) {
                // An IOException produces no callback through the error handler, so its text is
                // wrapped in an XBRLProcessorException and reported here.
                messageReporter.message(new XBRLProcessorException(ioe.getMessage()));
            }
            taxonomySet = null;
        }
        catch (SAXParseException spe) {
            // 既にwand側でresultにmessageが出ている
            taxonomySet = null;
        }
        catch (SAXException se) {
            // 既にwand側でresultにmessageが出ている
            taxonomySet = null;
        } 
        catch (XBRLProcessorException xe) {
            // 既にwand側でresultにmessageが出ている
            taxonomySet = null;
        }
        catch(Exception e){
            // Catches anything the clauses above miss, including runtime exceptions, so callers
            // see only a null return.
            taxonomySet = null;
        }
        // タクソノミロードが失敗した場合
        if (taxonomySet == null) {
            message("\n" + "[Load XBRL Taxonomy]...missed." + "\n");
            // Returns null after the missed line; no system ID is set.
            return taxonomySet;
        }
        else{
            // タクソノミURLを取得
            String taxURL = getSystemId(path);
            taxonomySet.getPrimarySchemas().get(0).setSystemId(taxURL);
            message("\n" + "[Load XBRL Taxonomy]...end." + "\n");
            return taxonomySet;
        }
    }
    
    /**
     * xwand経由でXBRLインスタンスを読み込みます。
     * ロード後のシステムIDは、getSystemIdメソッドでURL形式に変換したパスを
     * instance.setSystemId()で設定します。
     * 例） "c:/schema/test.xbrl"　⇒　 "file:///c:/schema/test.xbrl"
     * @param path URLを指定
     * @return インスタンスを返す。読み込みに失敗した場合はnull
     */
    public Instance loadInstance(String path){
        message("[Load XBRL Document]...start." + "\n");
        StreamSource source = new StreamSource(path);
        Instance instance = null;
        try {
            instance = xwand.loadInstance(source);
        }
        catch (IOException ioe) {
            // Unlike loadTaxonomy, this branch passes nothing to the reporter, so an I/O failure
            // shows only the missed line.
            instance = null;
        }
        catch (SAXParseException spe) {
            // 既にwand側でresultにmessageが出ている
            instance = null;
        }
        catch (SAXException se) {
            // 既にwand側でresultにmessageが出ている
            instance = null;
        } 
        catch (XBRLProcessorException xe) {
            // 既にwand側でresultにmessageが出ている
            instance = null;
        }
        catch(Exception e){
            instance = null;
        }    
        // インスタンスロードが失敗した場合
        if (instance == null) {
            message("\n" + "[Load XBRL Document]...missed." + "\n");
            return instance;
        }
        else{
            String instanceURL = getSystemId(path);
            instance.setSystemId(instanceURL);
        }
        message("\n" + "[Load XBRL Document]...end." + "\n");
        return instance;
    }    
    
    public static final String getSystemId(String fileName) {
        // Backslashes become slashes first, so the prefix checks below work on Windows paths.
        fileName = fileName.replace('\\', '/');
        int     offset = 0;
        StringBuffer    fileAbsPathName = new StringBuffer();

        if (fileName.startsWith("file:///")) {
            offset = 8;
            fileAbsPathName.append("file:///");
        }
        else if (fileName.startsWith("file:/")) {
            offset = 6;
            fileAbsPathName.append("file:///");
        }
        else if (fileName.startsWith("/")) {
            offset = 0;
            fileAbsPathName.append("file://");
        }
        else {
            offset = 0;
            fileAbsPathName.append("file:///");
        }
        fileAbsPathName.append(fileName.substring(offset, fileName.length()));
        return fileAbsPathName.toString();
    }

}
