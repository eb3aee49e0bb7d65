package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Class that is the super class of the Sub Processor to process the text holder element content.<br>
 * For example, the target element of the Sub Processor is mainly startDate element, which doesn't allow any element content, 
 * but it allows text.
 */
public abstract class SPTextHolderBase extends SubProcessorBaseSax {
    /**
     * This buffer is per sub-processor object, so it holds the text of one element at a time. It
     * is null when no text has arrived.
     */
    private String m_text;
       
    /******************************************************************************
     * Initialize text buffer when the text element itself is detected.
     */
    protected void initText() {
        m_text = null;
    }
    
    /******************************************************************************
     * Get the whole text element value.
     */
    protected String getText(boolean leadTrim, boolean tailTrim, ProcessInformationSax procInfo) {
        // Clearing the buffer here means a second getText call works on null.
        String text = trimIntern(m_text, leadTrim, tailTrim, procInfo);
        m_text = null;

        return text;
    }
    
    /**
     * addText() is called after the target element is detected and before the element endElement() is called.
     * This method just holds the text value, Sub Processor overriding this class should call getText() method 
     * to get the whole text value in its componentChildrenAdded() method.
     */
    @Override
    public final void addText(Object processedObj, char ch[], int start, int length, ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException {
        // This method is final, so subclasses cannot bypass the buffering. They read the text
        // through getText instead.
        super.addText(processedObj, ch, start, length, procInfo);
        
        // SAX may deliver one element's text in several characters() chunks. Each chunk is
        // therefore combined with the buffered text rather than replacing it.
        String t = new String(ch, start, length);
        m_text = bindText(m_text, t);
    }
}
