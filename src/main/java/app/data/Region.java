/*
 * Lists the two regions, and fromName falls back to CN for any other name, null included.
 */
package app.data;

public enum Region {
   TW,
   CN;
   
   public static Region fromName(String value) {
      Region output = null;
      try {
         output = Region.valueOf(value);
      }
      catch(Exception e) {
         output = Region.CN;
      }
      return output;
   }
}
