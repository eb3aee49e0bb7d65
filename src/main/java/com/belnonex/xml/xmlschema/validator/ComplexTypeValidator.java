package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCParticle;

/**
 * complexType属性検証
 * <p>
 * 
 */

public class ComplexTypeValidator extends AbstractEventValidator {

    /** complexType属性内容 */
    XSCComplexTypeDefinition m_complex
    = null;

    /** XSCModelGroupParticle内容 */
    ParticleValidator        m_mgpvalidator
    = null;

    /**
     * コンストラクタ：complexType属性を指定し、構造マネージャを構築する。<p>
     * <p>
     * 
     *@param complexType complexType属性内容
    */
    public ComplexTypeValidator(
        XSCComplexTypeDefinition complexType
    ){
        super();
        m_complex = complexType;

        switch(m_complex.getContentType()){

            default:
            break;
        }
   }
   
    /**
     * コンストラクタ：complexType属性を指定し、構造マネージャを構築する。<p>
     * <p>
     *@param complexType complexType属性内容
     *@param d DeclRetrieverクラスのオブジェクト
    */
    public ComplexTypeValidator(
        XSCComplexTypeDefinition complexType, DeclRetriever d
    ){
        this(complexType);
        m_retriever = d;
   }
   
    /**
     * start tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI start tagのnamespaceURI
     *@param name   start tagのlocalName
     *@return 内容モデルの検証マネージャのリターンコード
     *@throws XMLSchemaException 6202 内容モデルの検証マネージャを作成できない場合
    */
    public int startElement(
         String urinamespaceURI, String name
    )throws XMLSchemaException {
        
        // The content-model validator is built on the first start tag and reused after that. It is
        // linked in only once.
        if(m_mgpvalidator == null){

            // The cast throws ClassCastException if the content model is not an XSCParticle.
            m_mgpvalidator = 
                ParticleValidatorFactory.createParticleValidator(
                    (XSCParticle)m_complex.getContentModel(), m_retriever
             );
            
            // A null result fails with 6202 and leaves m_mgpvalidator null, so the next start tag
            // tries again.
            if(m_mgpvalidator == null){
                String[] errstr = new String[1];
                errstr[0] = name;
                throw new XMLSchemaException((short) 6202, errstr);
            }
            // This validator must already have a predecessor for insertBefore to link the new one.
            insertBefore(m_mgpvalidator);
        }

        return m_mgpvalidator.startElement(urinamespaceURI,name);
    }

    /**
     * end tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI end tagのnamespaceURI
     *@param name end tagのlocalName
     *@return リターンコード 2 VALIDATION_EXPECTATION
    */
    public int endElement(
        String urinamespaceURI, String name
    )throws XMLSchemaException {
        
        return 2; //VALIDATION_EXPECTATION;
    }
    
    /**
     * end tagまで小要素のコンテンツをスキップする。
     * <p>
     *@return リターンコード 1 VALIDATION_SUCCESS
    */
    public int skipContent(  )throws XMLSchemaException {
        
        return 1; //VALIDATION_SUCCESS;
    }

    /**
     * start tagとend tagの内部のcharactres dataのイベントを検証する。
     * <p>
     *@param buff charactres dataの配列
     *@param offset  start offset
     *@param len    dataの長さ
     *@return 常にfalse
    */
  public boolean contents(char[] buff, int offset, int len)
    throws XMLSchemaException {
    
      // Character data is never accepted directly by this validator.
      return false;
  }  

    /**
     * 現在の構造マネージャが管理対象XMLSchemaComponentを返す。
     *@return    complexType
     */
    public XMLSchemaComponent getContributeSchemaComponent(){

        return m_complex;
    }
}
