package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCModelGroup;
import com.belnonex.xml.xmlschema.component.XSCParticle;

/**
 * AllModelGroup検証マネージャ<p>
 * 
 */

class AllModelGroupParticleValidator extends ModelGroupParticleValidator {


    /** 受理したパーティカルの数 */
    protected int m_accepted = 0;

    /** パーティカルごとの出現フラグ */
    boolean m_appeared[] = null;

    /**
     * コンストラクタ：パーティカルを指定し、構造マネージャを構築する。<br>
     *@param minOccurs 最少出現回数
     *@param maxOccurs 最多出現回数（-1の場合、制限なし）
     *@param modelGroup AllModelGroup内容
    */
    public AllModelGroupParticleValidator(
        int minOccurs, int maxOccurs, XSCModelGroup modelGroup
    ){
        super(minOccurs, maxOccurs, modelGroup);
        init(modelGroup);
    }

    /**
     * AllModelGroup数を初期化する。<p>
     * 
     *@param      modelGroup AllModelGroup内容
     */
    private void init(XSCModelGroup modelGroup){
        XSCParticle[] particles = modelGroup.getParticles();
        // A group with no particles gets an empty flag array.
        int len = particles == null ? 0 : particles.length;
        m_appeared = new boolean[len];
        while(--len >= 0){
            // m_appeared[i] records whether particle i has matched in the current round; each
            // particle may match at most once per round.
            m_appeared[len] = false;
        }
    }

    /**
     * コンストラクタ：パーティカルを指定し、構造マネージャを構築する。<br>
     *@param minOccurs 最少出現回数
     *@param maxOccurs 最多出現回数（-1の場合、制限なし）
     *@param modelGroup AllModelGroup内容
     *@param d DeclRetriever内容
    */
    public AllModelGroupParticleValidator(
        int minOccurs, int maxOccurs, XSCModelGroup modelGroup, DeclRetriever d
    ){
        super(minOccurs, maxOccurs, modelGroup, d);
        init(modelGroup);
    }


    /**
     * start tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI start tagのnamespaceURI
     *@param name   start tagのlocalName
     *@return リターンコード <br>
               2 期待のString （失敗）<br>
               1 成功<br>
     *@throws XMLSchemaException 検証異常の場合<br>
     *    6215:受理する要素が重複する<br>
     *    6202:必須の要素が欠落する<br>
             <br>
    */
    public int startElement(String urinamespaceURI, String name) throws XMLSchemaException{
        
        // 3rd。所有の要素を完了する、要素を要求しない。
        if (m_maxOccurs != -1 && m_maxOccurs <= m_occurence)
            return 2; //VALIDATION_EXPECTATION;

        AbstractEventValidator mgpvalidator;

        // 1st.受理する要素を検索する
        for(m_particlePos = 0; m_particlePos < m_modelGroup.getParticles().length; m_particlePos++){
            
            // A fresh child validator is built for every particle on every start tag.
            mgpvalidator = ParticleValidatorFactory.createParticleValidator(
                m_modelGroup.getParticles()[m_particlePos], m_retriever
            );
            if(mgpvalidator == null) 
                continue;

            // The child is linked in before this validator while it tries the element. It stays
            // linked when it accepts and is removed when it does not.
            insertBefore(mgpvalidator);

            int resulte = 2; //VALIDATION_EXPECTATION; 

            try{
                resulte = mgpvalidator.startElement(urinamespaceURI,name);
            }catch(XMLSchemaException xmlse){
                // An exception from a child counts as not accepted, so the next particle is still
                // tried.
                resulte = 2; //VALIDATION_EXPECTATION;
            }

            // 例外がなかった場合（受理）、数を設定し、引き続きend tagの合法を検証する。
            if(resulte == 1){ //VALIDATION_SUCCESS){
            
                // 受理する要素が重複すれば、エラーとする。
                if(m_appeared[m_particlePos]){
                        // A particle matching twice in one round fails with 6215, and the child is
                        // left linked.
                        String[] errstr = { name };
                        throw new XMLSchemaException((short) 6215,errstr);
                }
                else{
                    // m_accepted counts the distinct particles matched in this round.
                    m_appeared[m_particlePos] = true; m_accepted++;
                    return 1; //VALIDATION_SUCCESS;
                }
            }
            //重複処理:現在の状態に回復する。
            removeBefore();
        }
        
        // The loop ends normally only once every particle has been tried, so this block runs
        // when no particle took the element and a round has been started.
        if(m_particlePos >= m_modelGroup.getParticles().length && m_accepted > 0){
            // 回数の未満について要素を検証する（エラーとする）。
            for(int i=0; i<m_modelGroup.getParticles().length; i++)
                if(!m_appeared[i] && m_modelGroup.getParticles()[i].getMinOccurs() > 0){
                        // Any required particle not yet seen in this round fails with 6202, naming
                        // the element that could not be placed.
                        String[] errstr = { name };
                        throw new XMLSchemaException((short) 6202,errstr);
                }

            // 引き続きend tagの合法を検証する。
            m_occurence++; m_accepted = 0;
            // This closes the round: the occurrence is counted and all flags are cleared for the
            // next one.
            int tmp = m_appeared.length;
            while(--tmp >= 0){
                m_appeared[tmp] = false;
            }
        }
        // Returning 2 tells the caller this group does not take the element.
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
              2 VALIDATION_EXPECTATION（失敗）<br>
    */
    public int skipContent(  ) throws XMLSchemaException{
        return 2; //VALIDATION_EXPECTATION;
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
