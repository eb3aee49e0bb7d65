/*
 * Wraps a MapLocationModel for drag-and-drop or clipboard transfer inside one JVM, and offers the
 * single flavor FLAVOR. The static block builds that flavor once, when the class loads.
 * getTransferData hands back the wrapped model itself for FLAVOR and rejects any other flavor with
 * UnsupportedFlavorException.
 */
package com.belnonex.xml.xbrl.mappingeditor.trans;

import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class MapLocationModelTransferable
	implements
		Transferable {

	private MapLocationModel mapLocationModel;

	public static DataFlavor FLAVOR;

	static {
		try {
			// The local object reference MIME type makes the flavor carry a reference to the
			// object within the same JVM, so nothing is serialized; the class loader lets
			// DataFlavor resolve the named class.
			FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref" + "; class="
					+ MapLocationModel.class.getName(), "MapLocationModel", MapLocationModel.class
					.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MapLocationModelTransferable(MapLocationModel mapLocationModel) {
		this.mapLocationModel = mapLocationModel;
	}

	/**
	 * The result is the exact instance given to the constructor, not a copy.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (FLAVOR.equals(flavor)) {
			return getMapLocationModel();
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = FLAVOR;
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {

		return FLAVOR.equals(flavor);
	}

	public MapLocationModel getMapLocationModel() {
		return mapLocationModel;
	}

}
