/*
 * Lists the supported language codes, and fromName falls back to en for any unknown name,
 * including null, because valueOf throws on both.
 */
package app.data;

public enum Language {
   zh,
   ko,
   en,
   ja,
   pt,
   es,
   th,
   ;
   
   public static Language fromName(String value) {
      Language output = null;
      try {
         output = Language.valueOf(value);
      }
      catch(Exception e) {
         output = Language.en;
      }
      return output;
   }

}
