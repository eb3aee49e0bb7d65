/*
 * Contract for one kind of linkbase processing: a processor answers canProcess for an extendedLink
 * element by name and namespace, collects linkbases through addLinkbase, applies link analysis to
 * an XBRLDocument in process using the given DOM resources, reports its processing name, and can
 * be cleared.
 */
package com.belnonex.xml.xbrl.processor;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * XBRLEngineによるXBRLリンクベース処理のインタフェースです。
 */
public interface LinkbaseProcessor{

  /**
   * One name for each of the five link kinds modelled in the taxonomy package: presentation,
   * calculation, definition, label and reference.
   */
  final static String NAME_PRESENTATION  = "presentation";
  final static String NAME_CALCULATION = "calculation";
  final static String NAME_DEFINITION = "definition";
  final static String NAME_LABEL  = "label";
  final static String NAME_REFERENCE = "reference";

  /**
   * 指定された<code>XBRLDocument</code>に対して、リンク解析処理をします。  
   */
  public void process(XBRLDocument document, DOMResource[] resources)
    throws XBRLProcessorException, IOException, SAXException;

  /**
   * 指定された<code>DOMResource</code>のリンクベースを
   * このプロセッサーに追加します。
   */
  public void addLinkbase(DOMResource resource);
  
  /**
   * 指定された<code>extendedLink</code>要素に対して
   * このプロセッサーが処理可能かどうか(サポートしているリンク形式かどうか)を判断します。
   */
  public boolean canProcess(String name, String namespaceURI, String localName);

  /**
   * このプロセッサーをクリアします。 
   */
  public void clear();

  /**
   * このリンク処理名を取得します。
   */
  public String getName();
  
}
