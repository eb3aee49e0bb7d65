/*
 * Converts a DOM document in the XML Spreadsheet format into a Workbook model. read checks the
 * root element, then walks its direct children and hands each recognised element to a private
 * reader, which fills the matching container taken from the Workbook's getters: styles,
 * worksheets, document properties or workbook options. Each reader scans child elements, matches
 * them by namespace URI plus local name, and skips anything it does not recognise. Text content
 * comes from readText. The readers share no state except the model objects passed into them, and
 * integer fields go through Integer.parseInt, so a malformed number ends the whole read with a
 * NumberFormatException.
 */
package com.belnonex.xml.xbrl.report.xmlss;

import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stateless holder of static methods; every call to read builds and returns a new Workbook, so
 * concurrent calls on different documents do not interact.
 */
public class XMLSpreadSheetDOMReader {
	
	/**
	 * Returns null unless the root is a Workbook element in the spreadsheet namespace; otherwise
	 * it returns a workbook even when no child is recognised. Children are handled in document
	 * order, so worksheets reach the list in the order they appear in the file.
	 */
	public static Workbook read(Document doc) {
		Element docEl = doc.getDocumentElement();
		// Matching relies on DOM Level 2 local names and namespace URIs, so the document must be
		// parsed namespace-aware; without that, getLocalName returns null for every element.
		if (docEl.getLocalName().equals("Workbook")) {
			if (!docEl.getNamespaceURI().equals("urn:schemas-microsoft-com:office:spreadsheet")) {
				return null;
			}
		} else {
			return null;
		}
		
		// The new Workbook supplies its own style table, worksheet list, properties and options
		// objects, which the readers below fill in place rather than replace.
		Workbook wb = new Workbook();
		NodeList nl = docEl.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			// Whitespace text, comments and processing instructions between elements are skipped
			// here.
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element)n;
				String ns = e.getNamespaceURI();
				String localName = e.getLocalName();
				
				// The constant is on the left of equals, so an element with no namespace (null
				// URI) simply fails the test and is ignored.
				if ("urn:schemas-microsoft-com:office:spreadsheet".equals(ns)) {
					if ("Styles".equals(localName)) {
						readStyles(wb.getStyles(), e);
					} else if ("Worksheet".equals(localName)) {
						readWorksheet(wb.getWorksheets(), e);
					}
				} else if ("urn:schemas-microsoft-com:office:office".equals(ns)) {
					if ("DocumentProperties".equals(localName)) {
						readWorkbookProperties(wb.getWorkbookProperties(), e);
					}
				} else if ("urn:schemas-microsoft-com:office:excel".equals(ns)) {
					if ("ExcelWorkbook".equals(localName)) {
						readWorkbookOptions(wb.getWorkbookOptions(), e);
					}
				}
			}
		}
		
		return wb;
	}
	
	/**
	 * Gathers all text and CDATA beneath the element, depth-first, with markup dropped; for
	 * example <Data>12<B>3</B></Data> yields "123", and an element with no content yields an empty
	 * string.
	 */
	private static String readText(Element e) {
		StringBuffer sb = new StringBuffer();
		appendText(e, sb);
		return sb.toString();
	}
	
	/**
	 * Recurses into child elements with one shared buffer, so text segments are appended in
	 * document order; comments and processing instructions contribute nothing.
	 */
	private static void appendText(Element e, StringBuffer sb) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				appendText((Element)n, sb);
			}
		}
	}
	
	/**
	 * Copies four office-namespace children as raw strings; Created is kept as text and not parsed
	 * as a date, and any other child is ignored.
	 */
	private static void readWorkbookProperties(WorkbookProperties wbprops, Element e) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();
				// Text is read for every child element before the namespace test, even for
				// children that are then discarded.
				String text = readText((Element)n);
				
				if ("urn:schemas-microsoft-com:office:office".equals(ns)) {
					if ("Author".equals(localName)) {
						wbprops.setAuthor(text);
					} else if ("Created".equals(localName)) {
						wbprops.setCreated(text);
					} else if ("Company".equals(localName)) {
						wbprops.setCompany(text);
					} else if ("Version".equals(localName)) {
						wbprops.setVersion(text);
					}
				}
			}
		}
	}

	/**
	 * Window size, position and active sheet are parsed as int; Integer.parseInt does not trim, so
	 * the element text must be a bare integer with no surrounding whitespace.
	 */
	private static void readWorkbookOptions(WorkbookOptions wbopt, Element e) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();
				
				if ("urn:schemas-microsoft-com:office:excel".equals(ns)) {
					if ("WindowHeight".equals(localName)) {
						wbopt.setWindowH(Integer.parseInt(readText((Element)n)));
					} else if ("WindowWidth".equals(localName)) {
						wbopt.setWindowW(Integer.parseInt(readText((Element)n)));
					} else if ("WindowTopX".equals(localName)) {
						wbopt.setWindowX(Integer.parseInt(readText((Element)n)));
					} else if ("WindowTopY".equals(localName)) {
						wbopt.setWindowY(Integer.parseInt(readText((Element)n)));
					} else if ("ActiveSheet".equals(localName)) {
						wbopt.setActiveSheet(Integer.parseInt(readText((Element)n)));
					} else if ("ProtectStructure".equals(localName)) {
						// The protect flags become true only for the exact text "True"; "true",
						// "1" or an empty element all give false.
						wbopt.setProtectStructure("True".equals(readText((Element)n)));
					} else if ("ProtectWindows".equals(localName)) {
						wbopt.setProtectWindows("True".equals(readText((Element)n)));
					}
				}
			}
		}
	}

	/**
	 * Only Style children in the spreadsheet namespace are read, each one becoming an entry in the
	 * style table.
	 */
	private static void readStyles(StyleTable stylet, Element e) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();
				
				if ("urn:schemas-microsoft-com:office:spreadsheet".equals(ns)) {
					if ("Style".equals(localName)) {
						readStyle(stylet, (Element)n);
					}
				}
			}
		}
	}
	/**
	 * The Style is registered under its ID before its children are parsed; the settings below are
	 * then applied to that same instance. getAttributeNS returns an empty string for a missing
	 * attribute, which is why each optional value below is guarded by a length check.
	 */
	private static void readStyle(StyleTable stylet, Element e) {
		String id = e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ID");
		Style style = new Style(id);
		stylet.putStyle(id, style);

		String name = e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Name");
		if (name != null && name.length() > 0) {
			style.setName(name);
		}
		
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element ne = (Element)n;
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();

				if ("urn:schemas-microsoft-com:office:spreadsheet".equals(ns)) {
					if ("Alignment".equals(localName)) {
						// Alignment values are kept as strings, except Indent, which is parsed as
						// an int.
						String hAlignment = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Horizontal");
						if (hAlignment != null && hAlignment.length() > 0) {
							style.sethAlignment(hAlignment);
						}
						String vAlignment = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Vertical");
						if (vAlignment != null && vAlignment.length() > 0) {
							style.setvAlignment(vAlignment);
						}
						String wrapText = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "WrapText");
						if (wrapText != null && wrapText.length() > 0) {
							style.setWrapText(wrapText);
						}
						String hindent = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Indent");
						if (hindent != null && hindent.length() > 0) {
							style.sethIndent(Integer.parseInt(hindent));
						}
					} else if ("Font".equals(localName)) {
						String fontName = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "FontName");
						if (fontName != null && fontName.length() > 0) {
							style.setFontName(fontName);
						}
						// Family and CharSet live in the excel namespace, while the other font
						// attributes are looked up in the spreadsheet namespace.
						String fontFamily = ne.getAttributeNS("urn:schemas-microsoft-com:office:excel", "Family");
						if (fontFamily != null && fontFamily.length() > 0) {
							style.setFontFamily(fontFamily);
						}
						String fontCharset = ne.getAttributeNS("urn:schemas-microsoft-com:office:excel", "CharSet");
						if (fontCharset != null && fontCharset.length() > 0) {
							style.setFontCharset(fontCharset);
						}
						String fontColor = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Color");
						if (fontColor != null && fontColor.length() > 0) {
							style.setFontColor(fontColor);
						}
						String fontSize = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Size");
						if (fontSize != null && fontSize.length() > 0) {
							style.setFontSize(fontSize);
						}
						// Bold and Italic are presence tests: any non-empty value, including "0",
						// sets the flag to true.
						String fontBold = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Bold");
						if (fontBold != null && fontBold.length() > 0) {
							style.setFontBold(true);
						}
						String fontItalic = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Italic");
						if (fontItalic != null && fontItalic.length() > 0) {
							style.setFontItalic(true);
						}
					} else if ("Borders".equals(localName)) {
						// Each Border child sets the line style and weight for its Position; an
						// unknown position is ignored, and a later Border with the same position
						// overwrites the earlier values.
						NodeList bl = n.getChildNodes();
						for (int bi = 0; bi < bl.getLength(); ++bi) {
							Node bn = bl.item(bi);
							if (bn.getNodeType() == Node.ELEMENT_NODE) {
								String bns = bn.getNamespaceURI();
								String bnl = bn.getLocalName();
								
								if ("urn:schemas-microsoft-com:office:spreadsheet".equals(bns)) {
									if ("Border".equals(bnl)) {
										Element bne = (Element)bn;
										String pos = bne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Position");
										String ls = bne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "LineStyle");
										String wt = bne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Weight");
										
										if ("Top".equals(pos)) {
											if (ls != null && ls.length() > 0) {
												style.setTopBorderLineStyle(ls);
											}
											if (wt != null && wt.length() > 0) {
												style.setTopBorderWeight(wt);
											}
										} else if ("Bottom".equals(pos)) {
											if (ls != null && ls.length() > 0) {
												style.setBottomBorderLineStyle(ls);
											}
											if (wt != null && wt.length() > 0) {
												style.setBottomBorderWeight(wt);
											}
										} else if ("Left".equals(pos)) {
											if (ls != null && ls.length() > 0) {
												style.setLeftBorderLineStyle(ls);
											}
											if (wt != null && wt.length() > 0) {
												style.setLeftBorderWeight(wt);
											}
										} else if ("Right".equals(pos)) {
											if (ls != null && ls.length() > 0) {
												style.setRightBorderLineStyle(ls);
											}
											if (wt != null && wt.length() > 0) {
												style.setRightBorderWeight(wt);
											}
										}
									}
								}
							}
						}
					} else if ("Interior".equals(localName)) {
						String iColor = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Color");
						if (iColor != null && iColor.length() > 0) {
							style.setInteriorColor(iColor);
						}
						String iPattern = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Pattern");
						if (iPattern != null && iPattern.length() > 0) {
							style.setInteriorPattern(iPattern);
						}
					} else if ("NumberFormat".equals(localName)) {
						// The NumberFormat flag is set by the element's presence alone, even if it
						// has no Format attribute, in which case no pattern is stored.
						style.setNumberFormat(true);
						String nFormat = ne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Format");
						if (nFormat != null && nFormat.length() > 0) {
							style.setNumberFormatPattern(nFormat);
						}
					} else if ("Protection".equals(localName)) {
						// Protection is recorded by presence only; its attributes are not read.
						style.setProtection(true);
					}
				}
			}
		}
	}

	/**
	 * Builds one Worksheet named by its Name attribute (an empty string if absent), fills its
	 * table, options and filter from the children, and appends it to the list only after all
	 * children are processed.
	 */
	private static void readWorksheet(WorksheetList ws, Element e) {
		Worksheet worksheet = new Worksheet();
		worksheet.setName(e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Name"));
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();

				if ("urn:schemas-microsoft-com:office:spreadsheet".equals(ns)) {
					if ("Table".equals(localName)) {
						readTable(worksheet.getTable(), (Element)n);
					}
				} else if ("urn:schemas-microsoft-com:office:excel".equals(ns)) {
					if ("WorksheetOptions".equals(localName)) {
						readWorksheetOptions(worksheet.getWorksheetOptions(), (Element)n);
					} else if ("AutoFilter".equals(localName)) {
						// An AutoFilter object is created only when the element is present, so
						// worksheets without one never call createAutoFilter.
						readAutoFilter(worksheet.createAutoFilter(), (Element)n);
					}
				}
			}
		}
		
		ws.add(worksheet);
	}
	
	/**
	 * ExpandedColumnCount and ExpandedRowCount are parsed without a presence check, so the Table
	 * element must carry both as integers; an absent attribute gives an empty string and parseInt
	 * throws.
	 */
	private static void readTable(Table table, Element e) {
		int eCol = Integer.parseInt(e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ExpandedColumnCount"));
		table.setExpandedColumnCount(eCol);
		int eRow = Integer.parseInt(e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ExpandedRowCount"));
		table.setExpandedRowCount(eRow);
		
		String tabStyleID = e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "StyleID");
		if (tabStyleID != null && tabStyleID.length() > 0) {
			table.setStyleID(tabStyleID);
		}
		
		String defaultColumnWidth = e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "DefaultColumnWidth");
		if (defaultColumnWidth != null && defaultColumnWidth.length() > 0) {
			table.setDefaultColumnWidth(defaultColumnWidth);
		}
		
		String defaultRowHeight = e.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "DefaultRowHeight");
		if (defaultRowHeight != null && defaultRowHeight.length() > 0) {
			table.setDefaultRowHeight(defaultRowHeight);
		}
		
		// FullColumns and FullRows are looked up in the excel namespace and parsed as int when
		// present.
		String fullColumns = e.getAttributeNS("urn:schemas-microsoft-com:office:excel", "FullColumns");
		if (fullColumns != null && fullColumns.length() > 0) {
			table.setFullColumns(Integer.parseInt(fullColumns));
		}
		String fullRows = e.getAttributeNS("urn:schemas-microsoft-com:office:excel", "FullRows");
		if (fullRows != null && fullRows.length() > 0) {
			table.setFullRows(Integer.parseInt(fullRows));
		}
		
		ColumnList columnList = table.getCols();
		RowList rowList = table.getRows();
		
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();

				if ("urn:schemas-microsoft-com:office:spreadsheet".equals(ns)) {
					// Columns are appended in document order; an Index attribute is stored as
					// given and is not used to reorder the list or fill gaps.
					if ("Column".equals(localName)) {
						Element ce = (Element)n;
						Column column = new Column();
						
						String autoFitWidth = ce.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "AutoFitWidth");
						if (autoFitWidth != null && autoFitWidth.length() > 0) {
							column.setAutoFitWidth(autoFitWidth);
						}
						
						String styleID = ce.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "StyleID");
						if (styleID != null && styleID.length() > 0) {
							column.setStyleID(styleID);
						}
						
						String width = ce.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Width");
						if (width != null && width.length() > 0) {
							column.setWidth(width);
						}
						
						String hidden = ce.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Hidden");
						if (hidden != null && hidden.length() > 0) {
							column.setHidden(hidden);
						}
						
						String index = ce.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Index");
						if (index != null && index.length() > 0) {
							column.setIndex(Integer.parseInt(index));
						}
						
						columnList.add(column);
					} else if ("Row".equals(localName)) {
						Element re = (Element)n;
						Row row = new Row();
						
						String autoFitHeight = re.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "AutoFitHeight");
						if (autoFitHeight != null && autoFitHeight.length() > 0) {
							row.setAutoFitHeight(autoFitHeight);
						}
						
						String index = re.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Index");
						if (index != null && index.length() > 0) {
							row.setIndex(Integer.parseInt(index));
						}
						
						String styleID = re.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "StyleID");
						if (styleID != null && styleID.length() > 0) {
							row.setStyleID(styleID);
						}
						
						String height = re.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Height");
						if (height != null && height.length() > 0) {
							row.setHeight(height);
						}
						
						rowList.add(row);
						
						NodeList rnl = n.getChildNodes();
						for (int ri = 0; ri < rnl.getLength(); ++ri) {
							Node rn = rnl.item(ri);
							if (rn.getNodeType() == Node.ELEMENT_NODE) {
								String rns = rn.getNamespaceURI();
								String rnls = rn.getLocalName();
								
								if ("urn:schemas-microsoft-com:office:spreadsheet".equals(rns)) {
									if ("Cell".equals(rnls)) {
										Element rne = (Element)rn;
										Cell cell = new Cell();
										// The cell joins the row before its attributes are set;
										// Index, MergeAcross and MergeDown are parsed as int, so
										// non-numeric values throw.
										row.add(cell);
										
										String cellIndex = rne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Index");
										if (cellIndex != null && cellIndex.length() > 0) {
											cell.setIndex(Integer.parseInt(cellIndex));
										}
										
										String cellStyleID = rne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "StyleID");
										if (cellStyleID != null && cellStyleID.length() > 0) {
											cell.setStyleID(cellStyleID);
										}
										
										String mergeAcross = rne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "MergeAcross");
										if (mergeAcross != null && mergeAcross.length() > 0) {
											cell.setMergeAcross(Integer.parseInt(mergeAcross));
										}
										
										String mergeDown = rne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "MergeDown");
										if (mergeDown != null && mergeDown.length() > 0) {
											cell.setMergeDown(Integer.parseInt(mergeDown));
										}
										
										// The formula is stored as the raw attribute string, with
										// no evaluation or parsing.
										String formula = rne.getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Formula");
										if (formula != null && formula.length() > 0) {
											cell.setFormula(formula);
										}
										
										NodeList cnl = rn.getChildNodes();
										for (int ci = 0; ci < cnl.getLength(); ++ci) {
											Node cn = cnl.item(ci);
											if (cn.getNodeType() == Node.ELEMENT_NODE) {
												String cns = cn.getNamespaceURI();
												String cnls = cn.getLocalName();
												
												if ("urn:schemas-microsoft-com:office:spreadsheet".equals(cns)) {
													// Each Data child sets the type and value; if a cell
													// has several Data elements, the last one wins. The
													// value is the full text content, so nested
													// formatting markup inside Data contributes only its
													// text.
													if ("Data".equals(cnls)) {
														String dataType = ((Element)cn).getAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Type");
														if (dataType != null && dataType.length() > 0) {
															cell.setType(dataType);
														}
														
														cell.setValue(readText((Element)cn));
													}
												}
											}
										}
										
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Flag elements such as DoNotDisplayGridlines, Selected, FreezePanes and FrozenNoSplit are
	 * recorded by presence alone, and their content is ignored; the split, pane and tab-colour
	 * values are parsed as int from the element text.
	 */
	private static void readWorksheetOptions(WorksheetOptions wsopt, Element e) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ns = n.getNamespaceURI();
				String localName = n.getLocalName();
				
				if ("urn:schemas-microsoft-com:office:excel".equals(ns)) {
					if ("DoNotDisplayGridlines".equals(localName)) {
						wsopt.setNoGridLine(true);
					} else if ("Selected".equals(localName)) {
						wsopt.setSelected(true);
					} else if ("FreezePanes".equals(localName)) {
						wsopt.setFreezePane(true);
					} else if ("FrozenNoSplit".equals(localName)) {
						wsopt.setFrozenNoSplit(true);
					} else if ("SplitHorizontal".equals(localName)) {
						wsopt.setSplitHorizontal(Integer.parseInt(readText((Element)n)));
					} else if ("SplitVertical".equals(localName)) {
						wsopt.setSplitVertical(Integer.parseInt(readText((Element)n)));
					} else if ("ActivePane".equals(localName)) {
						wsopt.setActivePane(Integer.parseInt(readText((Element)n)));
					} else if ("TabColorIndex".equals(localName)) {
						wsopt.setTabColorIndex(Integer.parseInt(readText((Element)n)));
					} else if ("Panes".equals(localName)) {
						// ActiveRow and ActiveCol are read from every Pane inside Panes into the
						// same options object, so with several panes the values of the last pane
						// processed are kept.
						NodeList pl = n.getChildNodes();
						for (int pi = 0; pi < pl.getLength(); ++pi) {
							Node pn = pl.item(pi);
							if (pn.getNodeType() == Node.ELEMENT_NODE) {
								String pns = pn.getNamespaceURI();
								String pnl = pn.getLocalName();
								
								if ("urn:schemas-microsoft-com:office:excel".equals(pns)) {
									if ("Pane".equals(pnl)) {
										NodeList pcn = pn.getChildNodes();
										for (int cpi = 0; cpi < pcn.getLength(); ++cpi) {
											Node cpn = pcn.item(cpi);
											if (cpn.getNodeType() == Node.ELEMENT_NODE) {
												String cpns = cpn.getNamespaceURI();
												String cpnl = cpn.getLocalName();
												
												// Text is read for every element inside a Pane
												// before the namespace and name checks, even for
												// children that are then ignored.
												String data = readText((Element)cpn);
												
												if ("urn:schemas-microsoft-com:office:excel".equals(cpns)) {
													if ("ActiveRow".equals(cpnl)) {
														wsopt.setActiveRow(Integer.parseInt(data));
													} else if ("ActiveCol".equals(cpnl)) {
														wsopt.setActiveColumn(Integer.parseInt(data));
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses an R1C1 range such as "R1C1:R10C5". In that string, indexOf R is 0 and indexOf C is
	 * 2, giving start row "1"; the span from after the first C to the colon at 4 gives start
	 * column "1"; lastIndexOf R is 5 and lastIndexOf C is 8, giving end row "10"; and the text
	 * after the last C gives end column "5". The call is then setWindowLocation(1, 10, 1, 5), in
	 * the order start row, end row, start column, end column. The range must contain a colon and
	 * both corners, or substring or parseInt throws.
	 */
	private static void readAutoFilter(AutoFilter af, Element e) {
		String range = e.getAttributeNS("urn:schemas-microsoft-com:office:excel", "Range");
		String srows = range.substring(range.indexOf("R") + 1, range.indexOf("C"));
		String scols = range.substring(range.indexOf("C") + 1, range.indexOf(":"));
		String erows = range.substring(range.lastIndexOf("R") + 1, range.lastIndexOf("C"));
		String ecols = range.substring(range.lastIndexOf("C") + 1);
		af.setWindowLocation(Integer.parseInt(srows), Integer.parseInt(erows), Integer.parseInt(scols), Integer.parseInt(ecols));
	}
}
