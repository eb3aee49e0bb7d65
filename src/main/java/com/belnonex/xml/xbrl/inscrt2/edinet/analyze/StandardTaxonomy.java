package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

/**
 * 標準のタクソノミを示すクラス。<br>
 * {@link EdinetTaxonomy}と、{@link TDnetTaxonomy}とを持つ。
 * 
 */
public class StandardTaxonomy {

	/**
	 * Never null; the constructor rejects null.
	 */
	private EdinetTaxonomy edinetTaxonomy;

	/**
	 * Null when built with the one-argument constructor.
	 */
	private TDnetTaxonomy tdnetTaxonomy;

	/**
	 * コンストラクタ
	 * 
	 * @param edinetTaxonomy
	 *            EDINETタクソノミ
	 */
	public StandardTaxonomy(EdinetTaxonomy edinetTaxonomy) {
		this(edinetTaxonomy, null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param edinetTaxonomy
	 *            EDINETタクソノミ
	 * 
	 * @param tdnetTaxonomy
	 *            TDnetタクソノミ
	 */
	public StandardTaxonomy(EdinetTaxonomy edinetTaxonomy,
			TDnetTaxonomy tdnetTaxonomy) {
		if (edinetTaxonomy == null)
			throw new NullPointerException("EdinetTaxonomy must not be null");
		this.edinetTaxonomy = edinetTaxonomy;
		this.tdnetTaxonomy = tdnetTaxonomy;
	}

	/**
	 * EDINETタクソノミ取得関数。
	 * 
	 * @return EDINETタクソノミ
	 */
	public EdinetTaxonomy getEdinetTaxonomy() {
		return this.edinetTaxonomy;
	}

	/**
	 * TDnetタクソノミ取得関数。
	 * 
	 * @return TDnetタクソノミ
	 */
	public TDnetTaxonomy getTdnetTaxonomy() {
		return this.tdnetTaxonomy;
	}
}
