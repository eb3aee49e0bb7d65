/*
 * Reads delimited native text from a character stream and turns it into element events, letting
 * the schema VM decide at each step which elements may come next. Each element's native type can
 * name start and end delimiter strings in the schema corpus. A start delimiter found at the read
 * position selects an element, and elements with simple content take their text up to the end
 * delimiter. Events go to the schema VM and, when one is set, to a SAX ContentHandler with an
 * empty namespace and no attributes. setSchemaVM must be called before parse, because native2xml
 * uses the VM without a null check.
 */
package com.belnonex.xml.xsc;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public final class NativeParser {

  /**
   * Delimiters are read into this buffer, so a delimiter may be at most 256 characters long.
   */
  private final char[] m_delimBuf = new char[256];
  
    private SchemaVM m_schemaVM = null;
    private SchemaCorpus m_corpus = null;
    private ContentHandler m_contentHandler = null;
    /**
     * Set only while parse runs; every read in this class goes through it.
     */
    private PushbackReader m_reader = null;

    /**
     * Set SchemaVM for parser
     *
     * @param schemaVM - SchemaVM
     */
    public void setSchemaVM(SchemaVM schemaVM) {
      m_schemaVM = schemaVM;
      m_corpus = m_schemaVM.getSchemaCorpus();
    }

    /**
     * Set SAX2 ContentHandler
     *
     * @param contentHandler - SAX2 ContentHandler
     */
    public void setContentHandler(ContentHandler contentHandler) {
      m_contentHandler = contentHandler;
    }

    /**
     * Parse
     *
     * @param input - input source
     */
    public void parse(InputSource input) throws IOException, SchemaValidatorException{
      if(m_schemaVM == null){
      }
      // Only the character stream of the source is used; when it is null, nothing is read and no
      // event is sent.
      Reader reader = input.getCharacterStream();
      if(reader == null){
      }
      if(reader != null){
        // Every delimiter probe unreads what it read on a miss, and 8192 characters of pushback is
        // far more than the largest delimiter the buffer allows.
        m_reader = new PushbackReader(reader, 8192);
        try{
          native2xml();
        }finally{
          // Close failures are printed, not thrown, so they never hide an exception from parsing,
          // and m_reader is cleared either way.
          try{
            try{
              m_reader.close();
            }catch(IOException exception){
                exception.printStackTrace();
            }
            reader.close();
          }catch(IOException exception){
              exception.printStackTrace();
          }
          m_reader = null;
        }
      }
    }

    /**
     * Loops on the VM acceptance of the current element: 2 closes the element, while 0 or 1 tries
     * to open a child whose start delimiter is at the input. The loop ends when the VM reports no
     * current element (-1).
     */
    private void native2xml() throws IOException, SchemaValidatorException{
      m_schemaVM.reset();
      int root = m_schemaVM.getRootElem();
      int elem = root;
      if(m_contentHandler!=null){
        try{
          m_contentHandler.startDocument();
        }catch(SAXException exception){
          // SAX failures are wrapped so that parse only declares IOException and
          // SchemaValidatorException.
          throw new IOException(exception);
        }
      }
      // A matching root start delimiter is consumed here; without one, parsing stops after
      // startDocument.
      if(!isStartElem(elem)){
        return;
      }
      m_schemaVM.startElement(root);
      if(m_contentHandler!=null){
        try{
          m_contentHandler.startElement("", m_corpus.getNameOfElem(elem), m_corpus.getNameOfElem(elem),
            new AttributesImpl());
        }catch(SAXException exception){
          throw new IOException(exception);
        }
      }

      int term = -1;
      int acceptance = 0;
      boolean skipGetAcceptance = false;
      SchemaStruct.IntBuffer indexes = new SchemaStruct.IntBuffer();
      while(elem != -1){
        // after an optional state without a matching child, the element is closed
        acceptance = skipGetAcceptance?2:
          m_schemaVM.getAcceptance();
        // The flag is set only when an element that accepts 1 found no matching child, so that
        // element is closed on the next pass.
        skipGetAcceptance = false;
        switch(acceptance){
          case 2:
            // At the end of input there is nothing left to misalign, as in getValue.
            if(!isEndElem(elem) && m_reader.read() != -1){
              throw new IOException("Missing end delimiter of " + m_corpus.getNameOfElem(elem));
            }
            if(m_contentHandler!=null){
              try{
                m_contentHandler.endElement("", m_corpus.getNameOfElem(elem),m_corpus.getNameOfElem(elem));
              }catch(SAXException exception){
                throw new IOException(exception);
              }
            }
            m_schemaVM.endElement(elem);
            // The loop goes on with whatever element the VM now reports as current.
            elem = m_schemaVM.getCurrentElement();
            break;

          case 0:
          case 1:
            indexes.clear();
            // Candidates are tried in the order the VM returns them, and the first whose term has
            // node type 513 and whose start delimiter matches wins. A miss leaves the input in
            // place. A candidate with no start delimiter matches without reading, which shadows
            // any later candidate.
            int count = m_schemaVM.getNextSubstanceParticles(indexes);
            term = -1;
            // If index is still count, no candidate matched.
            int index = count;
            for(int i = 0; i < count; i++){
              term = m_corpus.getTermOfParticle(indexes.intAt(i));
              if(m_corpus.getNodeType(term) == 513
                && isStartElem(term)){
                index = i;
                break;
              }
            }
            if(index < count){
              elem = term;
              m_schemaVM.startElement(elem);
              if(m_contentHandler!=null){
                try{
                  m_contentHandler.startElement("", m_corpus.getNameOfElem(elem), m_corpus.getNameOfElem(elem),
                    new AttributesImpl());
                }catch(SAXException exception){
                  throw new IOException(exception);
                }
              }

              //if content class is simpleType,then store the value.
              if(m_corpus.getContentClassOfElem(elem) == 1
                  ||m_corpus.isUrTypedElement(elem)){
                String value = getValue(m_corpus.getNativeTypeOfElem(elem));
                if(m_contentHandler!=null){
                  try{
                    m_contentHandler.characters(value.toCharArray(), 0, value.length());
                    m_contentHandler.endElement("", m_corpus.getNameOfElem(elem), m_corpus.getNameOfElem(elem));
                  }catch(SAXException exception){
                    throw new IOException(exception);
                  }
                }
                m_schemaVM.characters(value);
                m_schemaVM.endElement(elem);
                elem = m_schemaVM.getCurrentElement();
              }
            }else{
              // Acceptance 1 means the element may end, so it is closed next pass; acceptance 0
              // with no matching child is an error.
              if(acceptance == 1){
                skipGetAcceptance = true;
              }else{
                throw new IOException("No allowed element matches the input");
              }
            }
            break;
          default:
        }
      }
      if(m_contentHandler!=null){
        try{
          m_contentHandler.endDocument();
        }catch(SAXException exception){
          throw new IOException(exception);
        }
      }
    }

    /**
     * Returns the characters before the native type's end delimiter and consumes the delimiter.
     * Example: with end delimiter ";" and input "abc;def", each probe misses and unreads until
     * ';', so "abc" is returned and "def" is left. With no usable end delimiter, nothing is read
     * and "" is returned.
     */
    private String getValue(int nativeType) throws IOException{
 
      String value = "";
      int myEndDelimType = m_corpus.getMyEndDelimVariantOfNativeType(nativeType);
      String nameValue = null;
      switch(m_corpus.getTypeOfVariant(myEndDelimType)){
        case 0:
          nameValue = m_corpus.getNameValueOfVariant(myEndDelimType);
          break;
        default:
      }
      if(nameValue==null || nameValue.length() == 0){
        return value;
      }
      
      while(!isDelim(nameValue, true)){
        int c = m_reader.read();
        // stop at end of input when the delimiter is missing
        if(c == -1){
          break;
        }
        // Each character read here was unread by the failed probe just before it.
        value = value + (char)c;
      }
      return value;
    }

    /**
     * Returns true without reading when the native type has no start delimiter (-1), when the
     * variant is not of type 0, or when its name is empty. Otherwise the delimiter is consumed
     * only on a match.
     */
    private boolean isStartElem(int elem) throws IOException{
      boolean isStartElem = false;
      int nativeType = m_corpus.getNativeTypeOfElem(elem);
        String nameValue = null;
        int myStartDelimType = m_corpus.getMyStartDelimVariantOfNativeType(nativeType);
      if(myStartDelimType == -1){
        return true;
      }
          switch(m_corpus.getTypeOfVariant(myStartDelimType)){
            case 0:
              nameValue = m_corpus.getNameValueOfVariant(myStartDelimType);
              break;
            default:
          }
          if(nameValue==null || nameValue.length() == 0){
            return true;
          }
          if(isDelim(nameValue, true)){
            isStartElem = true;
          }
      return isStartElem;
    }
 
    /**
     * Applies the rules of isStartElem to the type's end delimiter, consuming it on a match.
     */
    private boolean isEndElem(int elem) throws IOException{
      boolean isEndElem = false;
      int nativeType = m_corpus.getNativeTypeOfElem(elem);
        String nameValue = null;
        int myEndDelimType = m_corpus.getMyEndDelimVariantOfNativeType(nativeType);
          switch(m_corpus.getTypeOfVariant(myEndDelimType)){
            case 0:
              nameValue = m_corpus.getNameValueOfVariant(myEndDelimType);
              break;
            default:
          }
          if(nameValue==null || nameValue.length() == 0){
            return true;
          }
          if(isDelim(nameValue, true)){
            isEndElem = true;
          }
      return isEndElem;

    }

    /**
     * Reads exactly delim.length() characters, compares them, and unreads all of them unless a
     * match is to be consumed. On a miss the read position is unchanged. End of input before the
     * full length gives no match.
     */
    private boolean isDelim(String delim, boolean consume) throws IOException{
      boolean isDelim = false;
      int readCount = 0;
      int index = 0;
      int length = delim.length();
      try{
        readCount = m_reader.read(m_delimBuf, 0, length);
        // Reader.read may return fewer characters than asked for, so partial reads are topped up.
        // A first read of -1 skips the loop and the unread.
        while(readCount > 0 && readCount < length){
          int n = m_reader.read(m_delimBuf, readCount, length - readCount);
          if(n == -1){
            break;
          }
          readCount += n;
        }
        if(readCount == length){
          for(index = 0; index < length; index++){
            if(m_delimBuf[index] == delim.charAt(index)){
              continue;
            }
            break;
          }
          if(index == length){
            isDelim = true;
          }
        }
      }finally{
        if(readCount > 0 && (!isDelim || !consume)){
          m_reader.unread(m_delimBuf, 0, readCount);
        }
      }
      return isDelim;
    }
}
