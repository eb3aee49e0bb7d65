package bt;

/**
 * Pairs a start and an end position. The no-argument form makes two unset positions rather than
 * nulls.
 */
public class CellRange {
   public CellPos start = null;
   public CellPos end = null;
   
   public CellRange() {
      this.start = new CellPos();
      this.end = new CellPos();
   }
   
   public CellRange(CellPos start1, CellPos end1) {
      this.start = start1;
      this.end = end1;
   }
}
