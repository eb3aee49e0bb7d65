/*
 * Turns one or more StyledSheet grids into an HTML DOM document, and a whole Book into a folder of
 * HTML pages with a contents list. exportToHTML() builds html/head/body and calls exportBody for
 * each sheet, all sharing one StyleCSSManager that hands out a CSS class the first time a cell
 * style or font is asked for. exportStyle runs only after every body is built, so the style
 * element lists every class the cells use. exportBody makes two passes per row: the first widens
 * aligned text cells over empty neighbours (getModifiedCell) and splits any overlaps; the second
 * emits td elements with borders merged from neighbouring cells.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.RichText;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * StyledSheetのデータをHTML形式で出力する。
 */
public class StyledSheetHTMLExporter
{
	/**
	 * Sheets rendered one after another into the same body; assigned once by the constructor.
	 */
	protected StyledSheet[] sheets;
	
	public StyledSheetHTMLExporter(final StyledSheet sheet)
	{
		// Wraps the single sheet in a one-element array so both constructors share the multi-sheet
		// path.
		this(new StyledSheet[] { sheet });
	}
	
	public StyledSheetHTMLExporter(final StyledSheet[] sheets)
	{
		this.sheets = sheets;
	}

	/**
	 * 単一のSheetをHTMLに出力する。
	 */
	public static final Document exportToHTML(final StyledSheet sheet)
	{
		return new StyledSheetHTMLExporter(sheet).exportToHTML();
	}
	
	/**
	 * 複数のSheetをHTMLに出力する。
	 */
	public static final Document exportToHTML(final StyledSheet[] sheets)
	{
		return new StyledSheetHTMLExporter(sheets).exportToHTML();
	}
	
	/**
	 * Bookの各SheetをHTMLファイルとして出力ディレクトリに出力する。
	 * index.html、目次のpages.html、各シートのpage<番号>.htmlを作成する。
	 */
	public static final void exportToHTML(final Book book, final String outputPath)
		throws IOException, TransformerException
	{


		// index.html is copied line by line from the classpath resource next to this class and
		// written with FileWriter's default charset, while pages.html below is written as UTF-8 to
		// match its META header.
		final File file = new File(outputPath + "/index.html");
		PrintWriter wr = null;

		try
		{
			wr = new PrintWriter(new FileWriter(file));
			//プログラム静的格納領域から生成

			InputStream ins = StyledSheetHTMLExporter.class.getResourceAsStream("resource/index.html");
			BufferedReader in = new BufferedReader(new InputStreamReader(ins));
			String line;
			while ((line = in.readLine())!= null)
			{
				wr.println(line);
			}
			// The writer is closed here and then reassigned to pages.html, which stays open for
			// the rest of the method.
			wr.close();
			in.close();

			//UTF-8で出力する
			FileOutputStream fstream = new FileOutputStream(outputPath + "/pages.html");
			wr =  new PrintWriter(new OutputStreamWriter (fstream, "utf-8"));

		}
		catch (IOException e)
		{
			throw e;
		}		


		//HTMLのヘッダーを出力
		wr.println("<html>");
		wr.println("<head>");
		wr.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		wr.println("</head>");
		wr.println("<body><table>");

		//XMLファイルに変換
		final Transformer trans = XMLUtils.createCopyTransformer();
		// Makes each page<number>.html file indented.
		trans.setOutputProperty("indent", "yes");

		
		final int count = book.getSheetCount();
		for (int i = 0; i < count; i++)
		{
			// Every sheet of the book must be a StyledSheet, or this cast throws
			// ClassCastException.
			final StyledSheet sheet = (StyledSheet) book.getSheet(i);
			// Names use the zero-based sheet index, so the third sheet becomes page2.html; the
			// same name is used for the link, keeping the contents list and the files in step.
			final String fileName   = "page" + i + ".html";
			final String fullPath = outputPath + File.separator + fileName;
			
 			//シート出力
			final Document doc = exportToHTML(sheet);
			final Result   res = new StreamResult(fullPath);
			// Each page is built by the single-sheet overload, so each gets its own
			// StyleCSSManager and class numbering restarts at cellstyle0 on every page.
			trans.transform(new DOMSource(doc), res);

			//目次出力
			wr.print("<tr><td><a href=\"" + fileName +"\" " + "target=\"content\">");
			//HTML特殊文字の変換
			wr.print(book.getSheetName(i).replaceAll("&","&amp;").replaceAll("<", "&lt;"));

			// The sheet name printed above replaces & before <, so the & inside &lt; is not
			// escaped a second time; quotes and > are left unchanged.
			wr.println("</a></td></tr>");
		}
		wr.println("</table></body>\n</html>");
		wr.close();

	}

	/**
	 * SheetをHTMLに出力する。
	 */
	public Document exportToHTML()
	{
		// Builds a new document on every call. Bodies must be filled before exportStyle, because
		// the manager only knows the classes requested while cells are emitted.
		final Document doc = XMLUtils.createDocumentBuilder().newDocument();
		//XMLを作成する。
		final Element html = doc.createElement("html");
		doc.appendChild(html);

		//Html Head section
		final Element headElement = doc.createElement("head");
		html.appendChild(headElement);

		//Html Body section
		final Element body = doc.createElement("body");
		html.appendChild(body);

		final StyleCSSManager manager = new StyleCSSManager();

		for (int i = 0; i < sheets.length; i++)
		{
			exportBody(body, sheets[i], manager);
			// Puts a br between sheets and none after the last, so two sheets get exactly one br.
			if (i < sheets.length - 1)
			{
				body.appendChild(doc.createElement("br"));
			}
		}
		
		exportStyle(headElement, manager);
		
		return doc;
	}
	
	protected void exportStyle(final Element head, final StyleCSSManager manager)
	{
		final Document doc     = head.getOwnerDocument();
		final Element  style   = doc.createElement("style");
		head.appendChild(style);

		style.setAttribute("type","text/css");

		final List cssList = new ArrayList();
		// pre elements are made inline so that the whitespace-keeping runs built in outputText
		// stay on one line inside their span.
		final CSS pre = new CSS("pre", null);
		pre.setProperty("display", "inline");
		cssList.add(pre);
		
		// These keys are already in the map, so getCellCSS only returns the existing rule and the
		// map is not changed during the iteration; the same holds for fonts below.
		for (final Iterator iter = manager.getGridCellStyles(); iter.hasNext(); )
		{
			final GridCellStyle cellStyle = (GridCellStyle)iter.next();
			cssList.add( manager.getCellCSS(cellStyle) );
		}
		
		for (final Iterator iter = manager.getGridCellFonts(); iter.hasNext(); )
		{
			final GridCellFont cellFont = (GridCellFont)iter.next();
			cssList.add( manager.getFontCSS(cellFont) );
		}
		
		for (final Iterator iter = manager.getOtherCSSs(); iter.hasNext(); )
		{
			cssList.add( (CSS)iter.next() );
		}
		
		// Sorting by tag name and then class name, with null counted as an empty string, gives an
		// order that does not depend on HashMap iteration. Class rules without a tag come before
		// the pre rule, and names compare as strings, so cellstyle10 sorts before cellstyle2.
		Collections.sort(cssList, new Comparator()
		{
			public int compare(final Object o1, final Object o2)
			{
				final CSS css1 = (CSS)o1;
				final CSS css2 = (CSS)o2;

				//タグ名ソート
				String tagName1 = css1.getTagName();
				if (tagName1 == null)
				{ 
					tagName1 = ""; 
				}
				String tagName2 = css2.getTagName();
				if (tagName2 == null)
				{ 
					tagName2 = ""; 
				}
				final int tagNameResult = tagName1.compareTo(tagName2);
				if (tagNameResult != 0)
				{ 
					return tagNameResult; 
				}

				//クラス名ソート
				String className1 = css1.getClassName();
				if (className1 == null)
				{
					className1 = "";
				}
				String className2 = css2.getClassName();
				if (className2 == null)
				{
					className2 = "";
				}
				return className1.compareTo(className2);
			}
		});

		//StyleのCSSをテキスト出力
		final StringBuffer styleText = new StringBuffer("\n");
		for (int i = 0; i < cssList.size(); i++)
		{
			CSS css = (CSS) cssList.get(i);
			styleText.append(css.toString());
			styleText.append("\n");
		}

		style.appendChild(doc.createTextNode(styleText.toString()));
	}

	protected void exportBody(final Element body, final StyledSheet sheet, final StyleCSSManager manager)
	{
		final Document doc = body.getOwnerDocument();

		//表示範囲
		final Element div = doc.createElement("div");
		body.appendChild(div);

		//表の範囲
		final Element table = doc.createElement("table");
		div.appendChild(table);
		table.setAttribute("style","border-collapse : collapse;");

		// Holds the cells already emitted; a cell found in it again at a later position is not
		// output a second time.
		final HashSet exportedCellSet = new HashSet();
		
		//表の列定義を出力
		final Element cols = doc.createElement("colgroup");
		table.appendChild(cols);
		final int colCount = sheet.getColumnCount();
		// Hidden columns get no col element, so the colgroup has one entry per visible column,
		// with the raw width number.
		for (int col = 0; col < colCount; col++)
		{
			if (sheet.isHiddenColumn(col))
			{
				continue;
			}
			final int colWidth = sheet.getColumnWidth(col);
			final Element colElement = doc.createElement("col");
			cols.appendChild(colElement);
			colElement.setAttribute("width",String.valueOf(colWidth));
		}

		// Reused for every row; holds the widened cells of the current row in left-to-right order
		// so each new one can be checked against the last.
		List modifiedCellList = new ArrayList(5);
		final int rowCount = sheet.getRowCount();
		for (int row = 0; row < rowCount; row++)
		{
			if (sheet.isHiddenRow(row))
			{
				continue;
			}
			final Element tr = doc.createElement("tr");
			table.appendChild(tr);
			// The row height is written as a bare number with no unit.
			tr.setAttribute("style","height: " + String.valueOf(sheet.getRowHeight(row)) + ";");
			// Indexed by sheet column: the cell to emit starting at that column after widening.
			// Entries left null become empty td elements in the second pass.
			final GridCell[] rowCells = new GridCell[sheet.getColumnCount()];

			//行ごとに修正済みセルのリストをクリアする。
			modifiedCellList.clear();
			//前処理として修正対象のセルを検出して、修正後のセルに置き換える。
			final int colCount2 = sheet.getColumnCount();
			for (int col2 = 0; col2 < colCount2; col2++)
			{
				if (sheet.isHiddenColumn(col2))
				{
					continue;
				}
				final GridCell cell = sheet.getCell(row, col2);
				// Only non-null cells of type 0 are considered; other positions stay null and are
				// emitted as empty cells.
				if (cell == null || cell.getCellType() != 0)
				{
					continue;
				}

				//すでに出力済みならそのまま設定
				if (exportedCellSet.contains(cell))
				{
					// A cell already emitted in an earlier row is kept as is, so the second pass
					// skips it instead of widening it again.
					rowCells[col2] = cell;
					continue;
				}

				//下のセルのスタイルを取得
				GridCellStyle belowCellStyle = null;
				if (row < rowCount - 1)
				{
					final GridCell belowCell = sheet.getCell(cell.getRow() + 1, cell.getColumn());
					if (belowCell != null)
					{
						belowCellStyle = belowCell.getCellStyle();
					}
				}

				// Returns a widened copy of the cell, or null when the cell keeps its own span.
				final GridCell modifiedCell = getModifiedCell(sheet, row, col2, cell, belowCellStyle);
				if (modifiedCell != null)
				{
					//出力範囲の重複を検出して、重複範囲にあるセルの列幅を修正する。
					if (!modifiedCellList.isEmpty())
					{
						// An overlap can arise when a right-aligned cell grows leftwards into
						// columns a previous left-aligned cell already took, for example a
						// previous cell covering columns 1..4 and a new one covering 2..6.
						final GridCell prevModifiedCell = (GridCell)modifiedCellList.get(modifiedCellList.size() - 1);
						// Worked case: previous text of 6 characters at size 10 gives 60, new text
						// of 4 at size 10 gives 40, so fullLength is 100 and the ratio is 0.6.
						// With four visible 50-wide columns, the previous cell is allotted 200 ×
						// 0.6 = 120.
						if (prevModifiedCell.getColumn() + prevModifiedCell.getColumnSpan() > modifiedCell.getColumn())
						{
							////////////////////
							//重複を検出
							//文字数とフォントサイズの比で列幅を配分する。

                            //テキストの全幅
                            final double fullLength = (prevModifiedCell.getText().length() * prevModifiedCell.getCellStyle().getFont().getSize()) + (modifiedCell.getText().length() * modifiedCell.getCellStyle().getFont().getSize());
                            //出力幅の割合
                            final double ratio = (prevModifiedCell.getText().length() * prevModifiedCell.getCellStyle().getFont().getSize()) / fullLength;
                            
							//幅
							int prevWidth = 0;
                            //幅の合計
							for (int k = prevModifiedCell.getColumn(), size = prevModifiedCell.getColumn() + prevModifiedCell.getColumnSpan(); k < size; k++)
                            {
								// Hidden columns add no width to the total the ratio is applied
								// to.
								if (sheet.isHiddenColumn(k))
								{
									continue;
								}
								prevWidth += sheet.getColumnWidth(k);
                            }
							//アロケート幅を決定
							prevWidth = (int)(prevWidth * ratio);
							//アロケート幅に収まるスパンを検索
							int newColumnSpan = 1;
							// The span starts at 1 and grows once for every column that still
							// fits, so the first column that goes past the allotment is still
							// included. With widths of 50 and an allotment of 120, columns 1 and 2
							// fit, column 3 breaks the loop, and the span is 3.
							int width = 0;
							for (int k = prevModifiedCell.getColumn(), size = prevModifiedCell.getColumn() + prevModifiedCell.getColumnSpan(); k < size; k++)
                            {
								// Hidden columns still count toward the span even though they add
								// no width.
								if (!sheet.isHiddenColumn(k))
								{
	                                width += sheet.getColumnWidth(k);
								}
								//範囲に収まっているならnewColumnSpanをインクリメントする。
								//範囲に収まらないなら、現在の位置で分割する。
								if (width > prevWidth) { break; }
                                newColumnSpan++;
                            }
							//modifiedCellの残りの列数が1未満になる場合、スパンを1列減らす。
							if (modifiedCell.getColumnSpan() - (prevModifiedCell.getColumn() + newColumnSpan - modifiedCell.getColumn()) < 1)
                            {
								// For example, a new cell of span 2 at column 2, with a previous
								// cell at column 1 given span 3, would be left with 2 − 2 = 0
								// columns, so the previous span drops to 2.
								newColumnSpan = newColumnSpan - 1;
                            }
							//現在の位置で、セルを分割
							prevModifiedCell.setColumnSpan(newColumnSpan);
							//modifiedCellを重複分だけずらす。
							final int overlap = prevModifiedCell.getColumn() + prevModifiedCell.getColumnSpan() - modifiedCell.getColumn();
							// The new cell is moved to start just after the previous cell's new
							// end and shortened by the overlap, so its right end stays put: 2..6
							// becomes 4..6. The previous cell is the same object held in rowCells,
							// so its shorter span is what gets emitted.
							modifiedCell.setColumn(prevModifiedCell.getColumn() + prevModifiedCell.getColumnSpan());
							modifiedCell.setColumnSpan(modifiedCell.getColumnSpan() - overlap);
						}
					}
					//変更後のセル設定
					rowCells[modifiedCell.getColumn()] = modifiedCell;
					// col2 jumps to the last column the widened cell covers, so the scan resumes
					// after it. The exception guards against moving the scan backwards.
					modifiedCellList.add(modifiedCell);
					final int prevColumn = col2;
					col2 = modifiedCell.getColumn() + modifiedCell.getColumnSpan() - 1;
					if (prevColumn > col2)
					{
						throw new RuntimeException();
					}
					//出力済みマーキング
					exportedCellSet.add(cell);
				}
				else
				{
					// An unwidened cell is stored at its own column, and the scan skips the rest
					// of its span.
					rowCells[col2] = cell;
					col2 += cell.getColumnSpan() - 1;
				}

			}
			// The second pass emits one td for each visible column that starts a cell, plus an
			// empty td for every other visible column.
			for (int col2 = 0, colCount3 = sheet.getColumnCount(); col2 < colCount3; col2++)
			{
				if (sheet.isHiddenColumn(col2))
				{
					continue;
				}
				final GridCell cell = rowCells[col2];
				if (cell != null && cell.getCellType() == 0)
				{
					//セルの重複確認
					if (exportedCellSet.contains(cell))
					{
						// Skipped without any td, for example a cell met again in a later row of
						// its own row span, whose space the earlier td's rowspan already covers.
						continue;
					}
					exportedCellSet.add(cell);

					GridCellStyle belowCellStyle = null;
					// The cell below is taken from the row after the cell's whole row span; a cell
					// at row 2 with row span 3 looks at row 5.
					if (row + cell.getRowSpan() < rowCount)
					{
						final GridCell belowCell = sheet.getCell(cell.getRow() + cell.getRowSpan(),cell.getColumn());
						if (belowCell != null)
										{
							belowCellStyle = belowCell.getCellStyle();
										}
					}

					GridCellStyle rightCellStyle = null;
					// The right neighbour is the first column after the span.
					if (col2 < colCount3 - 1)
					{
						final GridCell rightCell = sheet.getCell(cell.getRow(),cell.getColumn()+cell.getColumnSpan());
						if (rightCell != null)
										{
							rightCellStyle = rightCell.getCellStyle();
										}
					}

					GridCellStyle leftCellStyle = null;
					GridCellStyle rightEdgeCellStyle = null;
					// The left and right-edge styles come from whatever the sheet holds at the
					// first and last column of the span; for a widened cell these can be the
					// absorbed empty neighbours.
					final GridCell rightEdgeCell = sheet.getCell(cell.getRow(),cell.getColumn()+cell.getColumnSpan()-1);
					if (rightEdgeCell != null)
					{
						rightEdgeCellStyle = rightEdgeCell.getCellStyle();
					}
					final GridCell leftCell = sheet.getCell(cell.getRow(),cell.getColumn());
					if (leftCell != null)
					{
						leftCellStyle = leftCell.getCellStyle();
					}

					//非表示セルを除いた長さを計算
					int length = 0;
					// Counts only the visible columns of the span for colspan; a span of 4 with
					// one hidden column gives 3.
					for (int j = 0; j < cell.getColumnSpan(); j++)
					{
						if (sheet.isHiddenColumn(cell.getColumn() + j))
						{
							continue;
						}
						length++;
					}

					// After emitting, col2 moves past the whole span.
					outputCell(tr, sheet, cell, leftCellStyle, rightEdgeCellStyle, rightCellStyle, belowCellStyle, length, sheet.getColumnWidth(col2), manager);
					col2 += cell.getColumnSpan() - 1;
				}
				else
				{
					// An empty position gets a bare td whose bottom border can come from the top
					// border of the cell in the next row.
					GridCellStyle belowCellStyle = null;
					if (row < rowCount - 1)
					{
						final GridCell belowCell = sheet.getCell(row + 1, col2);
						if (belowCell != null)
										{
							belowCellStyle = belowCell.getCellStyle();
										}
					}
					outputEmptyCell(tr, sheet.getColumnWidth(col2), belowCellStyle, manager);
				}
			}
		}
	}

	/**
	 * 左揃え、右揃え、選択範囲内で中央揃えのセルについて、
	 * 隣接する空セルを取り込んで列を結合したセルを返す。
	 * 結合しない場合はnullを返す。
	 */
	protected GridCell getModifiedCell(final StyledSheet sheet, final int row, final int col, final GridCell cell, final GridCellStyle belowCellStyle)
	{
		// A RIGHT cell grows leftwards, so its copy starts at col − newColSpan + 1: a cell at
		// column 5 growing to span 3 becomes a copy at column 3 covering 3..5. The other two
		// alignments keep their start and grow rightwards.
		final GridCellStyle cellStyle = cell.getCellStyle();

		//空文字、既に結合されている場合、スタイルがテキストの改行を許可している場合（選択範囲内で中央揃えを除く）、パス。
		if (cell.getText() == null || cell.getText().trim().length() == 0 
				|| cell.getColumnSpan() > 1 || cell.getRowSpan() > 1
				|| cellStyle == null || (cellStyle.isLineWrap() && cellStyle.getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION)) { return null; }

		if (cellStyle.getHorizontalAlignment() == GridCellStyle.LEFT)
		{
			final int newColSpan = getLeftRealColumnSpan(sheet, row, col, cell, belowCellStyle);
			if (newColSpan > 1)
			{
				final GridCell modifiedCell = cell.copyTo(row, col);
				modifiedCell.setColumnSpan(newColSpan);
				return modifiedCell;
			}
		}
		else if (cellStyle.getHorizontalAlignment() == GridCellStyle.RIGHT)
		{
			final int newColSpan = getRightRealColumnSpan(sheet, row, col, cell, belowCellStyle);
			if (newColSpan > 1)
			{
				final GridCell modifiedCell = cell.copyTo(row, col - newColSpan + 1);
				modifiedCell.setColumnSpan(newColSpan);
				return modifiedCell;
			}
		}
		else if (cellStyle.getHorizontalAlignment() == GridCellStyle.CENTER_SELECTION)
		{
			final int newColSpan = getCenterSelectionColumnSpan(sheet, row, col, cell, belowCellStyle);
			if (newColSpan > 1)
			{
				final GridCell modifiedCell = cell.copyTo(row, col);
				modifiedCell.setColumnSpan(newColSpan);
				return modifiedCell;
			}
		}
		return null;
	}

	/**
	 * Scans rightwards from the column after the cell and stops at the first column that blocks
	 * it. The result counts the cell's own column, so text at column 2 with empty columns 3 and 4
	 * and text at column 5 returns 3. A column is blocked when the row below changes top border
	 * (checked only if the text cell's own below style has one), when the previous column has a
	 * right border, or when it holds a type-0 cell that spans, has text, or has a different
	 * background or a left border.
	 */
	protected int getLeftRealColumnSpan(final StyledSheet sheet, final int row, final int col, final GridCell cell, final GridCellStyle belowCellStyle)
	{
		final GridCellStyle cellStyle = cell.getCellStyle();

		GridCellStyle prevCellStyle = cellStyle;
		int i = col + cell.getColumnSpan(); 
		for (int size = sheet.getColumnCount(); i < size; i++)
		{
			final GridCell c = sheet.getCell(row, i);
			//下のセルの上罫線が異なる場合は打ち切る
			if (row < sheet.getRowCount() - 1)
			{
				final GridCell belowCell = sheet.getCell(row + 1, i);
				GridCellStyle belowStyle = null;
				if (belowCell != null)
				{
					belowStyle = belowCell.getCellStyle();
				}
				if (belowCellStyle != null && belowCellStyle.getBorderTopWidth() > 0)
				{
					if (!equalsTopBorder(belowCellStyle, belowStyle))
					{
						break;
					}
				}
			}

			// Null or non-type-0 positions are absorbed and leave cs null, so the next column
			// cannot be stopped by a right border from them.
			GridCellStyle cs = null;
			if (prevCellStyle != null && prevCellStyle.getBorderRightWidth() > 0)
			{
				break; 
			}
			if (c != null && c.getCellType() == 0)
			{
				cs = c.getCellStyle();
				boolean equalsStyle = false;
				if (cs == null || ((cellStyle.getBackground().equals(cs.getBackground()) && cs.getBorderLeftWidth() == 0)))
				{
					equalsStyle = true;
				}
				
				if (c.getColumnSpan() > 1 || !equalsStyle || (c.getText() != null && c.getText().trim().length() > 0))
				{
					break;
				}
			}
			prevCellStyle = cs;
		}
		return i - col;
	}

	/**
	 * Mirrors the left scan going leftwards: the return counts back to and including the cell's
	 * own column. Here the below top-border comparison runs for every column, not only when the
	 * cell's own below style has a border.
	 */
	protected int getRightRealColumnSpan(final StyledSheet sheet, final int row, final int col, final GridCell cell, final GridCellStyle belowCellStyle)
	{
		final GridCellStyle cellStyle = cell.getCellStyle();

		GridCellStyle prevCellStyle = cellStyle;
		int i = col - 1;
		for (; i >= 0; i--)
		{
			final GridCell c = sheet.getCell(row, i);
			//下のセルの上罫線が異なる場合は打ち切る
			if (row < sheet.getRowCount() - 1)
			{
				final GridCell belowCell = sheet.getCell(row + 1, i);
				GridCellStyle belowStyle = null;
				if (belowCell != null)
				{
					belowStyle = belowCell.getCellStyle();
				}
				if (!equalsTopBorder(belowCellStyle, belowStyle))
				{
					break;
				}
			}

			GridCellStyle cs = null;
			// Stops when the previous column, starting with the text cell itself, has a left
			// border.
			if (prevCellStyle != null && prevCellStyle.getBorderLeftWidth() > 0) { break; }
			if (c != null && c.getCellType() == 0)
			{
				cs = c.getCellStyle();
				boolean equalsStyle = false;
				if (cs == null || ((cellStyle.getBackground().equals(cs.getBackground())) && cs.getBorderRightWidth() == 0))
				{
					equalsStyle = true;
				}

				if (c.getColumnSpan() > 1 || !equalsStyle || (c.getText() != null && c.getText().trim().length() > 0))
				{
					break;
				}
			}
			prevCellStyle = cs;
		}
		return col - i;
	}

	/**
	 * Grows rightwards only while the next position holds a cell with empty text whose style is
	 * also CENTER_SELECTION. Unlike the left scan, a null cell stops it, whitespace text counts as
	 * non-empty because it is not trimmed, and borders and the row below are not looked at.
	 */
	protected int getCenterSelectionColumnSpan(final StyledSheet sheet, final int row, final int col, final GridCell cell, final GridCellStyle belowCellStyle)
	{
		final GridCellStyle cellStyle = cell.getCellStyle();

		int i = col + cell.getColumnSpan(); 
		for (int size = sheet.getColumnCount(); i < size; i++)
		{
			final GridCell c = sheet.getCell(row, i);
			if (c == null || (c.getText() != null && c.getText().length() > 0)) { break; }
			final GridCellStyle cs = c.getCellStyle();
			if (cs == null || cs.getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION) { break; }
		}
		return i - col;
	}

	/**
	 * The same reference or two nulls are equal at once; a null side is replaced by a default
	 * GridCellStyle. A top border with style 0 or width 0 counts as none, and two missing borders
	 * are equal whatever their colour. Otherwise style, width and colour must all match.
	 */
	protected boolean equalsTopBorder(final GridCellStyle style1, final GridCellStyle style2)
	{
		if (style1 == style2) { return true; }

		final GridCellStyle cellStyle1 = (style1 == null) ? new GridCellStyle() : style1;
		final GridCellStyle cellStyle2 = (style2 == null) ? new GridCellStyle() : style2;
		if (cellStyle1.getBorderTopStyle() == 0 || cellStyle1.getBorderTopWidth() == 0)
		{
			if (cellStyle2.getBorderTopStyle() == 0 || cellStyle2.getBorderTopWidth() == 0) 
			{
				return true;
			}
			return false;
		}
		return (cellStyle1.getBorderTopStyle() == cellStyle2.getBorderTopStyle()) && (cellStyle1.getBorderTopWidth() == cellStyle2.getBorderTopWidth()) && (cellStyle1.getBorderTopColor().equals(cellStyle2.getBorderTopColor()));
	}

	protected static void outputEmptyCell(final Element tr, final int width, final GridCellStyle belowCellStyle, final StyleCSSManager manager)
	{
		final Element td = tr.getOwnerDocument().createElement("td");
		tr.appendChild(td);

		//空文字セルはクラスのスタイルだけを更新する。
		//背景色、下線を変更する。
		final GridCellStyle cs = getMergedStyle(null, null, null, null, belowCellStyle);
		if (cs != null)
		{
     		final CSS css = manager.getCellCSS(cs);
			if (css != null)
			{
				td.setAttribute("class",css.getClassName());
			}
		}
	}

	/**
	 * cellをエクスポートする。
	 */
	protected void outputCell(final Element tr, 
			final StyledSheet sheet, 
			final GridCell cell, 
			final GridCellStyle leftCellStyle, 
			final GridCellStyle rightEdgeCellStyle, 
			final GridCellStyle rightCellStyle, 
			final GridCellStyle belowCellStyle, 
			final int cellSpan, 
			final int width, 
			final StyleCSSManager manager)
	{
		final GridCellStyle cellStyle = cell.getCellStyle();

		final Element td = tr.getOwnerDocument().createElement("td");
		tr.appendChild(td);

		if (cell.getRowSpan() > 1)
		{
			//非表示セルを除いた長さを計算
			int rowSpan = 0;
			// Only visible rows count toward the rowspan; a cell spanning 3 rows with one hidden
			// row gets rowspan 2.
			for (int j = 0; j < cell.getRowSpan(); j++)
			{
				if (sheet.isHiddenRow(cell.getRow() + j))
				{
					continue;
				}
				rowSpan++;
			}
			td.setAttribute("rowspan",String.valueOf(rowSpan));
		}
		if (cellSpan > 1)
		{
			td.setAttribute("colspan",String.valueOf(cellSpan));
		}
		
		String text = cell.getText();

		final String comment = cell.getComment();

		// A blank cell gets only the merged-style class and no span, and returns before any
		// formatting.
		if (text == null || text.trim().length() == 0)
		{
			//空文字セルはクラスのスタイルだけを更新する。
			//背景色、下線を変更する。
			final GridCellStyle cs = getMergedStyle(cellStyle, leftCellStyle, rightEdgeCellStyle, rightCellStyle, belowCellStyle);
			
			if (cs != null)
			{
	     		final CSS css = manager.getCellCSS(cs);
				if (css != null)
				{
					td.setAttribute("class",css.getClassName());
				}
			}
			return;
		}

		if(cellStyle != null && cellStyle.getFormat() != null)
		{
			try
			{
				// If formatting throws, the unformatted text is kept.
				text = cellStyle.getFormat().format(text);
			}
			catch (Exception e)
			{
				//nop
			}
		}
		outputText(td, text, comment, cellStyle, manager);

		// The merged style adds borders taken from neighbouring cells, so the class can differ
		// from the cell's own style.
		final GridCellStyle cs = getMergedStyle(cellStyle, leftCellStyle, rightEdgeCellStyle, rightCellStyle, belowCellStyle);
		if (cs != null)
		{
     		final CSS css = manager.getCellCSS(cs);
			if (css != null)
			{
				td.setAttribute("class",css.getClassName());
			}
		}
	}

	/**
	 * Builds a new GridCellStyle from the base, or from a default one when the base is null, and
	 * fills each side that has no border (style 0 or width 0). The left side takes leftStyle's
	 * left border, the right side takes rightStyle's right border, and the bottom takes
	 * belowStyle's top border.
	 */
	protected static GridCellStyle getMergedStyle(final GridCellStyle baseStyle, 
			final GridCellStyle leftStyle, 
			final GridCellStyle rightEdgeStyle, 
			final GridCellStyle rightStyle, 
			final GridCellStyle belowStyle)
	{
		final GridCellStyle newCellStyle = (baseStyle == null) ? new GridCellStyle() : baseStyle;
		final GridCellStyle mergedStyle = new GridCellStyle(newCellStyle);
		if (leftStyle != null && 
				(mergedStyle.getBorderLeftStyle() == 0 || mergedStyle.getBorderLeftWidth() == 0))
		{
			mergedStyle.setBorderLeftWidth(leftStyle.getBorderLeftWidth());
			mergedStyle.setBorderLeftStyle(leftStyle.getBorderLeftStyle());
			mergedStyle.setBorderLeftColor(leftStyle.getBorderLeftColor());
		}
		if (rightStyle != null && 
				(mergedStyle.getBorderRightStyle() == 0 || mergedStyle.getBorderRightWidth() == 0))
		{
			mergedStyle.setBorderRightWidth(rightStyle.getBorderRightWidth());
			mergedStyle.setBorderRightStyle(rightStyle.getBorderRightStyle());
			mergedStyle.setBorderRightColor(rightStyle.getBorderRightColor());
		}
		// Checked after rightStyle, so the right edge's left border is used only if the right side
		// still has no border.
		if (rightEdgeStyle != null && 
				(mergedStyle.getBorderRightStyle() == 0 || mergedStyle.getBorderRightWidth() == 0))
		{
			mergedStyle.setBorderRightWidth(rightEdgeStyle.getBorderLeftWidth());
			mergedStyle.setBorderRightStyle(rightEdgeStyle.getBorderLeftStyle());
			mergedStyle.setBorderRightColor(rightEdgeStyle.getBorderLeftColor());
		}
		if (belowStyle != null && 
				(mergedStyle.getBorderBottomStyle() == 0 || mergedStyle.getBorderBottomWidth() == 0))
		{
			mergedStyle.setBorderBottomWidth(belowStyle.getBorderTopWidth());
			mergedStyle.setBorderBottomStyle(belowStyle.getBorderTopStyle());
			mergedStyle.setBorderBottomColor(belowStyle.getBorderTopColor());
		}
		return mergedStyle;
	}

	protected void outputText(final Element cell, final String text, final GridCellStyle cellStyle, final StyleCSSManager manager) 
	{
		outputText(cell, text, null, cellStyle, manager);
	}

	/**
	 * Wraps the text in a span. With line wrap, text nodes go in with br at each newline and
	 * coloured runs go in nested spans; without it, each run goes into its own pre element. The
	 * font class and any comment as a title go on the outer span.
	 */
	protected void outputText(final Element cell, final String text, final String commentText, final GridCellStyle cellStyle, final StyleCSSManager manager) 
	{
		final Document doc = cell.getOwnerDocument();
		Element pre = null;
		// A missing cellStyle is treated as no line wrap.
		if (cellStyle != null && cellStyle.isLineWrap())
		{
			//自動改行あり
			pre = doc.createElement("span");
			final String newText = text == null ? "" : text;
			final RichText richText = DefaultRichText.parseHTML(newText);
			
			for (int i = 0, size = richText.getSubTextCount(); i < size; i++)
			{
				final RichText.SubText subText = richText.getSubText(i);
				final String subStr = subText.getString();
				Element parentEle = pre;
				if (subText.getColor() != null)
				{
					//文字色付き
					parentEle = doc.createElement("span");
					pre.appendChild(parentEle);
					parentEle.setAttributeNS(null,"style", "color : " + subText.getColorString());
				}
				
				if (subStr.indexOf('\n') < 0)
				{
					parentEle.appendChild(doc.createTextNode(subStr));
				}
				else
				{
					// StringTokenizer drops empty tokens, so "a\n\nb" gives a, one br, b, and
					// leading or trailing newlines add no br.
					final StringTokenizer token = new StringTokenizer(subStr,"\n");
					while (token.hasMoreTokens())
					{
						final String seg = token.nextToken();
						parentEle.appendChild(doc.createTextNode(seg));
						if (token.hasMoreTokens())
						{
							parentEle.appendChild(doc.createElement("br"));
						}
					}
				}
			}
		}
		else
		{
			pre = doc.createElement("span");
			String newText = text;
			if (cellStyle != null && cellStyle.getHorizontalAlignment() == GridCellStyle.LEFT)
			{
				// Left-aligned text loses trailing whitespace and right-aligned text loses leading
				// whitespace, since pre would otherwise keep it and push the text away from its
				// aligned side.
				newText = newText.replaceAll("\\s+$","");
			}
			else if (cellStyle != null && cellStyle.getHorizontalAlignment() == GridCellStyle.RIGHT)
			{
				newText = newText.replaceAll("^\\s+","");
			}
			final RichText richText = DefaultRichText.parseHTML(newText);
			
			for (int i = 0, size = richText.getSubTextCount(); i < size; i++)
			{
				final RichText.SubText subText = richText.getSubText(i);
				final String subStr = subText.getString();
				final Element span = doc.createElement("pre");
				pre.appendChild(span);
				if (subText.getColor() != null)
				{
					span.setAttributeNS(null,"style", "color : " + subText.getColorString());
				}
				span.appendChild(doc.createTextNode(subStr));
			}
		}
		cell.appendChild(pre);

		// A cell with no style or no font gets the shared fontstyledefault class.
		final CSS css = manager.getFontCSS(cellStyle != null ? cellStyle.getFont() : null);
		if (css != null) 
		{

			pre.setAttribute("class",css.getClassName());
		}
		if (commentText != null) 
		{
			pre.setAttribute("title",commentText);
		}
	}

	/**
	 * Builds #rrggbb from the colour's channels; a Color of (255, 0, 10) gives "#ff000a".
	 */
	public static String getColorString(final Color color)
	{
		final int r = color.getRed();
		final int g = color.getGreen();
		final int b = color.getBlue();

		return "#" + toHexString(r, 2) + toHexString(g, 2) + toHexString(b, 2);
	}

	/**
	 * Pads a short hex string with digit − 1 zeros and keeps its last digit characters: 10 with 2
	 * digits goes "a" → "0a" → "0a", and 300 gives "12c" → "2c".
	 */
	public static String toHexString(final int value, final int digit)
	{
		String text = Integer.toHexString(value);
		if (text.length() < digit)
		{
			for (int j = 0; j < digit - 1; j++)
			{
				text = "0" + text;
			}
		}
		return text.substring(text.length() - digit, text.length());
	}

	/**
	 * One CSS rule: an optional tag selector, an optional class selector and a property map.
	 * toString gives, for example, "pre {display : inline; }" or ".cellstyle0 {background :
	 * #ffffff; ...}".
	 */
	protected static class CSS
	{
		private String tagName;
		private String className;
		private Map properties;

		public CSS()
		{
			this(null, null);
		}

		public CSS(final String tagName, final String className)
		{
			this.tagName = tagName;
			this.className = className;
			this.properties = new HashMap();
		}

		public CSS(final CSS copyCSS)
		{
			this.tagName = copyCSS.tagName;
			this.className = copyCSS.className;
			// The copy gets its own map, so later setProperty calls do not affect the source.
			this.properties = new HashMap(copyCSS.properties);
		}

		public String getClassName()
		{
			return this.className;
		}

		public String getTagName()
		{
			return this.tagName;
		}

		public void setClassName(final String className)
		{
			this.className = className;
		}

		public void setTagName(final String tagName)
		{
			this.tagName = tagName;
		}

		public String getProperty(final String key)
		{
			return (String)this.properties.get(key);
		}

		public void setProperty(final String key, final String value)
		{
			this.properties.put(key, value);
		}

		public String getPropertiesAsString()
		{
			final StringBuffer propText = new StringBuffer();
			final List keyList = new ArrayList(this.properties.size());
			for (final Iterator iter = this.properties.keySet().iterator(); iter.hasNext(); )
			{
				keyList.add(iter.next());
			}
			// Sorting the keys makes property order fixed regardless of HashMap order.
			Collections.sort(keyList);
			for (int i = 0; i < keyList.size(); i++)
			{
				final String key = (String) keyList.get(i);
				final String value = getProperty(key);
				propText.append(key);
				propText.append(" : ");
				propText.append(value);
				propText.append("; ");
			}
			return propText.toString();
		}
		
		public String toString()
		{
			final StringBuffer propText = new StringBuffer();
			if (this.tagName != null)
			{ 
				propText.append(this.tagName); 
			}
			if (this.className != null)
			{
				propText.append('.');
				propText.append(this.className); 
			}
			propText.append(' ');
			propText.append('{');
			propText.append(getPropertiesAsString());
			propText.append('}');
			return propText.toString();
		}
	}

	/**
	 * Gives each distinct cell style and font a CSS rule with a numbered class name, created on
	 * first request and kept in HashMaps keyed by the style or font object. The rules are read
	 * back by exportStyle.
	 */
	protected static class StyleCSSManager
	{
		private Map cellStyleCSSMap;
		private Map fontStyleCSSMap;
		private List otherCSSList;
		
		private CSS nullFontCSS = new CSS(null, "fontstyledefault");
		
		public StyleCSSManager()
		{
			this.cellStyleCSSMap = new HashMap();
			this.fontStyleCSSMap = new HashMap();
			this.otherCSSList    = new ArrayList();
		}

		public CSS getCellCSS(final GridCellStyle cellStyle)
		{
			CSS css = (CSS)this.cellStyleCSSMap.get(cellStyle);
			if (css == null)
			{
				// The name uses the map size before insertion, so the first style becomes
				// cellstyle0, the next cellstyle1.
				css = createCellCSS(cellStyle, "cellstyle" + this.cellStyleCSSMap.size());
				this.cellStyleCSSMap.put(cellStyle, css);
			}
			return css;
		}

		public CSS getFontCSS(final GridCellFont cellFont)
		{
			CSS css = null;

			if (cellFont == null) {
				// A null font always gets this one shared rule instead of a map entry.
				return this.nullFontCSS;
			}
			
			css = (CSS)this.fontStyleCSSMap.get(cellFont);
			if (css == null)
			{
				css = createFontCSS(cellFont, "fontstyle" + this.fontStyleCSSMap.size());
				this.fontStyleCSSMap.put(cellFont, css);
			}
			return css;
		}

		private CSS createFontCSS(final GridCellFont font, final String classValue )
		{
			final CSS css = new CSS(null,classValue);
			
			if (font != null)
			{
				css.setProperty("color",getColorString(font.getColor()));
				css.setProperty("font-family",font.getName());
				css.setProperty("font-size",String.valueOf(font.getSize()) + "px");
				final String fontStyle = font.isItalic() ? "italic" : "normal";
				final String fontWeight = font.isBold() ? "bold" : "normal";
				css.setProperty("font-style",fontStyle);
				css.setProperty("font-weight",fontWeight);
				
				if (font.isUnderline())
				{
					css.setProperty("text-decoration","underline");
				}
			}
			return css;
		}
		
		private CSS createCellCSS(final GridCellStyle cellStyle, final String classValue)
		{
			final CSS css = new CSS(null, classValue);
			
			// Sets the background, the four borders, text-align (CENTER and CENTER_SELECTION map
			// to center, RIGHT to right, anything else to left), vertical-align (top by default)
			// and writing-mode only for rotations of 90 or −90.
			css.setProperty("background",getColorString(cellStyle.getBackground()));

			//罫線のスタイルの構築 start
			setBorderProperty(css, cellStyle, "border-top", cellStyle.getBorderTopStyle() , cellStyle.getBorderTopWidth() , cellStyle.getBorderTopColor());
			setBorderProperty(css, cellStyle, "border-bottom", cellStyle.getBorderBottomStyle() , cellStyle.getBorderBottomWidth() , cellStyle.getBorderBottomColor());
			setBorderProperty(css, cellStyle, "border-left", cellStyle.getBorderLeftStyle() , cellStyle.getBorderLeftWidth() , cellStyle.getBorderLeftColor());
			setBorderProperty(css, cellStyle, "border-right", cellStyle.getBorderRightStyle() , cellStyle.getBorderRightWidth() , cellStyle.getBorderRightColor());
			//罫線のスタイルの構築 end
			
			//水平アライメントのスタイルの構築 start
			String horizontalStyle = "left";
			switch (cellStyle.getHorizontalAlignment())
			{
				case GridCellStyle.CENTER:
				case GridCellStyle.CENTER_SELECTION:
					horizontalStyle = "center";
					break;
				case GridCellStyle.RIGHT:
					horizontalStyle = "right";
					break;
				default:
					break;
			}
			css.setProperty("text-align",horizontalStyle);
			//水平アライメントのスタイルの構築 end

			//垂直アライメントのスタイルの構築 start
			String verticalStyle = "";
			switch (cellStyle.getVerticalAlignment())
			{
				case GridCellStyle.MIDDLE:
					verticalStyle = "middle";
					break;
				case GridCellStyle.BOTTOM:
					verticalStyle = "bottom";
					break;
				default:
					verticalStyle = "top";
			}
			css.setProperty("vertical-align",verticalStyle);
			//垂直アライメントのスタイルの構築 end

			//回転のスタイルの構築 start
			if (cellStyle.getRotation() == 90)
			{
				css.setProperty("writing-mode","lr-tb");       // 横書き左から右へ
			}
			else if (cellStyle.getRotation() == -90)
			{
				css.setProperty("writing-mode","tb-rl");    // 縦書き右から左へ
			}
			//回転のスタイルの構築 end
			return css;
		}

		/**
		 * Style 1 keeps the given width as solid, style 2 is drawn as a 3px double line, and
		 * anything else becomes width 0; style 0 with width 2 in red gives "0px solid #ff0000".
		 */
		private void setBorderProperty(final CSS css, final GridCellStyle cellStyle, final String propName, final int style, int width, final Color color)
		{
			String styleValue = "solid";
			switch(style)
			{
				case 1:
					styleValue = "solid";
					break;
				case 2:
					width = 3;
					styleValue = "double";
					break;
				default:
					width = 0;
     			styleValue = "solid";
     			break;
			}
			css.setProperty(propName, getBorderString(width, styleValue, color));
		}
		
		private String getBorderString(final int width, final String styleValue, final Color color)
		{
			return "" + width + "px " + styleValue + " " + getColorString(color);
		}

		public Iterator getGridCellStyles()
		{
			// Returns an iterator over the live key set; adding a style while iterating would
			// change the map under it.
			return this.cellStyleCSSMap.keySet().iterator();
		}
		
		public Iterator getGridCellFonts()
		{
			return this.fontStyleCSSMap.keySet().iterator();
		}
		
		public Iterator getOtherCSSs()
		{
			return this.otherCSSList.iterator();
		}
		
		/**
		 * Extra rules added here are written into the style block and sorted with the others.
		 */
		public void addOtherCSS(final CSS css)
		{
			this.otherCSSList.add(css);
		}
	}

}
