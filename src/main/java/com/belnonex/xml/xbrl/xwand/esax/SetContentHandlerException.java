/*
 * Unchecked exception thrown by HandlerStackableXMLReader.setContentHandler, so that handlers are
 * installed only through pushContentHandler, which keeps the handler, stacker and depth stacks in
 * step.
 */
package com.belnonex.xml.xbrl.xwand.esax;

/**
 * SetContentHandlerException クラスは、{@link HandlerStackableXMLReader}
 * のSetContentHandler()メソッドがコールされた時に発生します。<br>
 * <br>HandlerStackableXMLReaderクラスでは、SetContentHandlerではなく
 * {@link HandlerStackableXMLReader#pushContentHandler(StackableContentHandler, StackableContentHandler)}
 * を使用して下さい。
 * 
 */
public class SetContentHandlerException extends RuntimeException {

    private static final long serialVersionUID = 3943084202883958668L;

    public SetContentHandlerException() {
        super("setContentHandler は使用できません");
    }
}
