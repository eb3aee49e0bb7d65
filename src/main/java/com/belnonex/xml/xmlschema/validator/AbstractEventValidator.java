package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCSchema;

/**
 * XMLインスタンスからのイベントを検証を行う。<br>
 * この抽象クラスを元に、検証オブジェクトを実装する。<br>
 * <p>
 *
 */
public abstract class AbstractEventValidator implements EventValidator
{
    // Initialize
 
    /** 次のValidator 内容 */
    public AbstractEventValidator next = null;

    /** 前のValidator 内容 */
    public AbstractEventValidator prev = null;
    
    /** 此のスキーマ内容 */
    public XSCSchema m_schema   = null;   

    /** DeclRetriever 内容 */
    public DeclRetriever m_retriever = null;


    /**
     * 初期化
     */
    public AbstractEventValidator(){
        // Validators form a doubly linked chain through prev and next. A new validator starts
        // unlinked.
        prev = null;
        next = null;
    }


    /**
     * start tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI start tagのnamespaceURI
     *@param name   start tagのlocalName
     *@return リターンコード<br>
               1 成功<br>
               2 期待のString<br>
     *@throws XMLSchemaException 検証異常の場合
     */
    public abstract int startElement(String urinamespaceURI, String name)
                          throws XMLSchemaException;
    
    /**
     * end tagのイベントを検証する。
     * <p>
     *@param urinamespaceURI end tagのnamespaceURI
     *@param name end tagのlocalName
     *@return リターンコード<br>
               1 成功<br>
               2 期待のString<br>
     *@throws XMLSchemaException 検証異常の場合
     */
    public abstract int endElement(String urinamespaceURI, String name)
                          throws XMLSchemaException;
    
    /**
     * end tagまで小要素のコンテンツをスキップする。
     * <p>
     *@return リターンコード<br>
               1 成功<br>
               2 期待のString<br>
     *@throws XMLSchemaException 検証異常の場合
     */
    public abstract int skipContent(  ) throws XMLSchemaException;

    /**
     * start tagとend tagの内部のcharactres dataのイベントを検証する。
     * <p>
     *@param buff charactres data
     *@param offset  start offset
     *@param len    dataの長さ
     *@return リターンコード<br>
               true 成功<br>
               false 失敗<br>
     *@throws XMLSchemaException 検証異常の場合
     */
    public abstract boolean contents(char[] buff, int offset, int len) throws XMLSchemaException;

    /**
     * 現在検証のスキーマコンポネント返却する。
     *@return XMLSchemaComponent
     */
    public abstract XMLSchemaComponent getContributeSchemaComponent();

   /**
     * 現在バリデータの前に指定バリデータを追加する。
     *
     *@param  block 追加したバリデータ
     */
   void insertBefore(AbstractEventValidator block){
        
       // prev must be non-null, so this validator must already have a predecessor. The block is
       // spliced in between prev and this.
       prev.next = block;
       block.prev = prev;
       block.next = this;
       prev = block; 
   }

   /**
     * 現在バリデータの前バリデータを削除する。
     *
     *@return 削除したバリデータ
     */
   AbstractEventValidator removeBefore(){

        // Both prev and prev.prev must be non-null. The removed block is pointed at itself on both
        // sides so it no longer reaches the chain.
        AbstractEventValidator block = this.prev;

        prev.prev.next  = this;
        this.prev       = prev.prev;

        block.next = block;
        block.prev = block;

        return block;

   }

}
