package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCModelGroup;

/**
 * ChoiceModelGroup検証マネージャ<p>
 * 
 */

class ChoiceModelGroupParticleValidator extends ModelGroupParticleValidator {


    /********
     ** 検証受理フラグ
     *******/
    boolean isAccept                   = false;

    /**
     * コンストラクタ：パーティカルを指定し、構造マネージャを構築する。<br>
     *@param minOccurs 最少出現回数
     *@param maxOccurs 最多出現回数（-1の場合、制限なし）
     *@param modelGroup ChoiceModelGroup内容
    */
    public ChoiceModelGroupParticleValidator(
        int minOccurs, int maxOccurs, XSCModelGroup modelGroup
    ){
        super(minOccurs, maxOccurs, modelGroup);
    }

    /**
     * コンストラクタ：パーティカルを指定し、構造マネージャを構築する。<br>
     *@param minOccurs 最少出現回数
     *@param maxOccurs 最多出現回数（-1の場合、制限なし）
     *@param modelGroup ChoiceModelGroup内容
     *@param d DeclRetriever内容
     */
    public ChoiceModelGroupParticleValidator(
        int minOccurs, int maxOccurs, XSCModelGroup modelGroup, DeclRetriever d
    ){
        super(minOccurs, maxOccurs, modelGroup, d);
    }

    /**
     * start tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI start tagのnamespaceURI
     *@param name   start tagのlocalName
     *@return リターンコード:（名前空間に対する)期待<br>
              1 VALIDATION_SUCCESS<br>
              2 VALIDATION_EXPECTATION（失敗）<br>
    *@throws XMLSchemaException 検証異常の場合 エラーコード:
    *   6202:受理できる要素がない<br>
    *   6211:出現回数が下限に満たない<br>
             <br>
    */
    public int startElement(String urinamespaceURI, String name) throws XMLSchemaException{

        //  Ⅲ。所有の要素を完了する、要素を要求しない。
        if (m_maxOccurs != -1 && m_maxOccurs <= m_occurence)
            return 2; //VALIDATION_EXPECTATION;

        // isAccept becomes true once any branch answers without throwing and without accepting.
        // Nothing in this class resets it.
        AbstractEventValidator mgpvalidator = null;

        //  Ⅰ。分岐から要素を検索する
        for(m_particlePos=0; m_particlePos < m_modelGroup.getParticles().length; m_particlePos++){       

            // As in the all group, a fresh child is built per branch and linked in while it is
            // tried.
            mgpvalidator = ParticleValidatorFactory.createParticleValidator(
                m_modelGroup.getParticles()[m_particlePos], m_retriever
            );
            if(mgpvalidator == null) 
                continue;
            
            // 1)検証マネージャを現在に登録する。
            insertBefore(mgpvalidator);
            
            try{
                // 2)引き続き分岐を検証する。
                if(mgpvalidator.startElement(urinamespaceURI,name)==1){ //VALIDATION_SUCCESS) {
                    // The first branch that accepts wins and later branches are not tried. Its
                    // validator stays linked.
                    m_occurence++;
                    return 1; //VALIDATION_SUCCESS;
                }else
                    isAccept = true;
            }catch(XMLSchemaException xmlse){ 
            }

            // 3)受理されなかった場合、元の状態に回復する。
            removeBefore();
        }

        // Ⅱ。分岐の解析結果を確定する。
        if(m_minOccurs > m_occurence){ 

            // 1)回数の下限を満足することができない
            if(m_occurence > 0){ 
                // Some occurrences, but fewer than minOccurs, fail with 6211.
                throw new XMLSchemaException((short) 6211);

            // 2)既に要素が存在してない
            }else{ 
                // With no occurrences, 6202 is thrown only if no branch ever answered without an
                // exception.
                if(!isAccept){ 
                    String[] errstr = { name };
                    throw new XMLSchemaException((short) 6202,errstr);
                }
            }
        }
        // The count is reset so the group can be matched afresh.
        m_occurence = 0;
        return 2; //VALIDATION_EXPECTATION;
    }

    /**
     * end tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI end tagのnamespaceURI
     *@param name end tagのlocalName
     *@return リターンコード:（名前空間に対する)期待<br>
              2 VALIDATION_EXPECTATION（失敗）<br>
    */
    public int endElement(String urinamespaceURI, String name) throws XMLSchemaException{
        return 2; //VALIDATION_EXPECTATION;
    }
    
    /**
     * end tagまで小要素のコンテンツをスキップする。
     * <p>
     *@return リターンコード:（名前空間に対する)期待<br>
              1 VALIDATION_SUCCESS<br>
    */
    public int skipContent(  ) throws XMLSchemaException{
        // Unlike the all group, skipping content is reported as success here.
        return 1; //VALIDATION_SUCCESS;
    }

    /**
     * start tagとend tagの内部のcharactres dataのイベントを検証する。
     * <p>
     *@param buff charactres dataの配列
     *@param offset  start offset
     *@param len    dataの長さ
     *@return 有効データです。<br>
      true<br>
    */
    public boolean contents(char[] buff, int offset, int len) throws XMLSchemaException{
        return true;
    }
}
