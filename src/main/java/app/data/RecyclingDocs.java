/*
 * Loads the "_Recycling" table through FileStore into an id-to-entry map and exposes static
 * readers over the entries. At load, each entry gets its key stored under "id", and its price and
 * item-count integer lists are replaced with new lists whose elements are XORed with 0x9abef1.
 * getPrices, getItemCount0 and getItemCount1 apply the mask again to each element while building a
 * new list. Probability and price-type lists are returned exactly as the entry holds them. The
 * static accessors reach the data through getInstance, so the first call triggers the load.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import util.Stringutil;
import util.mcDebug;

public final class RecyclingDocs {
	private static RecyclingDocs instance = null;
	
 /**
  * Stays null if the table fails to load, in which case getEntry and getAllEntries throw
  * NullPointerException.
  */
 protected HashMap docs = null;
 protected String docName = null;
	
	public RecyclingDocs() {
		docName = "_Recycling";
  loadDocs();
	}
	
	public static final RecyclingDocs getInstance() {
		if (instance == null) {
			instance = new RecyclingDocs();
		}
		return instance;
	}
	
	/**
	 * Builds a new list and leaves the entry's list unchanged. An entry without price-intarr
	 * throws NullPointerException.
	 */
	public static final ArrayList getPrices(HashMap entry) {
		 ArrayList prices = (ArrayList) entry.get("price-intarr");
		 ArrayList decodedPrices = new ArrayList();

		 for (int i = 0; i < prices.size(); i++) {
			  int val = (Integer) prices.get(i) ^ 0x9abef1;
			  decodedPrices.add(val);
		 }

		 return decodedPrices;
	}

	public static final HashMap getEntry(String id) {
		 return (HashMap) RecyclingDocs.getInstance().docs.get(id);
	}
	
	/**
	 * Returns the entry's own list, so changes made by a caller alter the loaded data.
	 */
	public static final ArrayList getPriceTypes(HashMap entry) {
		 ArrayList pt = (ArrayList) entry.get("pricetype-arr");
		 return pt;
	}

	/**
	 * Pairs the i-th price type with the i-th price: types gold, gem and prices 100, 5 give
	 * {gold=100, gem=5}. The price list must be at least as long as the type list, or get throws
	 * IndexOutOfBoundsException. A repeated type keeps the later price.
	 */
	public static final HashMap getPriceTypeMap(String id) {
		 HashMap priceTypeList = new HashMap();
		 ArrayList prices = RecyclingDocs.getPriceList(id);
		 ArrayList priceTypes = getPriceTypes(RecyclingDocs.getEntry(id));
		 for (int i = 0; i < priceTypes.size(); i++) {
			  priceTypeList.put((String) priceTypes.get(i), (Integer) prices.get(i));
		 }

		 return priceTypeList;
	}

	public static final ArrayList getItemProbability0(String id) {
		 ArrayList r = (ArrayList) getEntry(id).get("itemprobability0-intarr");
		 return r;
	}

	/**
	 * Returns true only when the table loaded. A null or empty docName skips loading and logs
	 * nothing. Each entry must be non-null, or the "id" put throws.
	 */
	private boolean loadDocs() {
		 boolean done = false;
		 if (!Stringutil.IsNullOrEmpty(docName)) {
			  docs = FileStore.loadTable(docName);
			  if (docs != null) {
				   // check docs items
				   Set<String>  tree = (Set<String>) docs.keySet();
				   Iterator keys = tree.iterator();
				   while (keys.hasNext()) {
					   String id = (String) keys.next();
					   HashMap entry = (HashMap) docs.get(id);

					   entry.put("id", id);

					   if (entry.containsKey("price-intarr")) {
						   ArrayList price = (ArrayList) entry.get("price-intarr");
						   ArrayList decodedPrice = new ArrayList();
						   for (int i = 0; i < price.size(); i++) {
							   int val = (Integer) price.get(i) ^ 0x9abef1;
							   decodedPrice.add(val);
						   }
						   entry.put("price-intarr", decodedPrice);
					   }

					   if (entry.containsKey("itemcount0-intarr")) {
						   ArrayList itemCount0 = (ArrayList) entry.get("itemcount0-intarr");
						   ArrayList decodeditemCount0 = new ArrayList();
						   for (int i = 0; i < itemCount0.size(); i++) {
							   int val = (Integer) itemCount0.get(i) ^ 0x9abef1;
							   decodeditemCount0.add(val);
						   }
						   entry.put("itemcount0-intarr", decodeditemCount0);
					   }

					   if (entry.containsKey("itemcount1-intarr")) {
						   ArrayList itemCount1 = (ArrayList) entry.get("itemcount1-intarr");
						   ArrayList decodeditemCount1 = new ArrayList();
						   for (int i = 0; i < itemCount1.size(); i++) {
							   int val = (Integer) itemCount1.get(i) ^ 0x9abef1;
							   decodeditemCount1.add(val);
						   }

						   entry.put("itemcount1-intarr", decodeditemCount1);
					   }
				   }

				   done = true;
			  } else {
				   mcDebug.Error(null, String.format("Don't load Docs file! - (%s)", docName));
			  }
		 }
		 return done;
	}
	
	public static final ArrayList getItemCount0(String id) {
		 ArrayList count0 = (ArrayList) getEntry(id).get("itemcount0-intarr");
		 ArrayList ic0 = new ArrayList();
		 for (int i = 0; i < count0.size(); i++) {
			  int val = (Integer) count0.get(i) ^ 0x9abef1;
			  ic0.add(val);
		 }
		 return ic0;
	}
	
	public static final ArrayList getItemCount1(String id) {
		 ArrayList count1 = (ArrayList) getEntry(id).get("itemcount1-intarr");
		 ArrayList ic1 = new ArrayList();
		 for (int i = 0; i < count1.size(); i++) {
			  int val = (Integer) count1.get(i) ^ 0x9abef1;
			  ic1.add(val);
		 }
		 return ic1;
	}
	
	public static final ArrayList getItemProbability1(String id) {
		 ArrayList pr = (ArrayList) getEntry(id).get("itemprobability1-intarr");
		 return pr;
	}
	
	/**
	 * Matches only Box1, Box2 and Box3, case-sensitively. Any other id gives null, and a null id
	 * throws.
	 */
	public static final String getGiftBoxId(String id) {
		 String mid = null;
		 if (id.equals("Box1")) {
			  mid = "giftbox1";
		 } else if (id.equals("Box2")) {
			  mid = "giftbox2";
		 } else if (id.equals("Box3")) {
			  mid = "giftbox3";
		 }

		 return mid;
	}

		private static ArrayList getPriceList(String id) {
			 return getPrices(getEntry(id));
		}

	/**
	 * Collects entries in the map's key iteration order.
	 */
	public final ArrayList getAllEntries() {
		ArrayList rtn = new ArrayList();
		Set<String>  tree = (Set<String>) docs.keySet();
		Iterator keys = tree.iterator();
		while (keys.hasNext()) {
			String id = (String) keys.next();
			rtn.add((HashMap) docs.get(id));
		}
		return rtn;
	}
}
