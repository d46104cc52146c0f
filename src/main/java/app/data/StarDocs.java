/*
 * Loads the "_Stars" list as a lazy singleton and reads each entry's "star-int" by index, without
 * the mask.
 */
package app.data;

import java.util.HashMap;

public final class StarDocs extends ListDocsBase {
	private static StarDocs instance = null;
	
	private StarDocs() {
		fileName = "_Stars";
		this.load();
	}
	
	public static StarDocs getInstance() {
		if (instance == null) {
			instance = new StarDocs();
		}
		return instance;
	}

 @Override
 protected final int getStar(int index) {
  return (Integer) ((HashMap) entries.get(index)).get("star-int");
 }
	
}
