package bt;

/**
 * Holds one wrapped header cell per axis, x, y and z, each starting null.
 */
public class DimensionHeaderInfo{
   public CellWrapper dimensionHeaderName_x = null;
   public CellWrapper dimensionHeaderName_y = null;
   public CellWrapper dimensionHeaderName_z = null;

   public DimensionHeaderInfo(){

   }
}
