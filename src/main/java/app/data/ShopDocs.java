/*
 * Serves shop item records from the "_Shop" store through a lazily loaded singleton. decodeValues
 * stores each record's key under "id" and XORs quantity-int and pricegem-int once with 0x9abef1.
 * getQuantity and getPriceGem apply the mask again on read. Item type is parsed by
 * PriceType.fromCode from the "type" string, and getItemsByType filters records by comparing those
 * codes.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ShopDocs extends ConfigStore {
	private static ShopDocs instance = null;
	
	private ShopDocs() {
		 encoded = true;
		 fileName = "_Shop";
		 this.load();
	}
	
	public static PriceType getItemType(HashMap rec) {
		getInstance();
		return PriceType.fromCode((String) rec.get("type"));
	}
	
	public static ShopDocs getInstance() {
		if (instance == null) {
			instance = new ShopDocs();
		}
		return instance;
	}
	
	/**
	 * Copies the input and exchange-sorts the copy ascending by order-int, so the caller's list is
	 * not reordered. Records with equal orders may swap places. A record lacking order-int throws
	 * NullPointerException.
	 */
	public static final ArrayList sortByOrder(ArrayList list) {
		ArrayList rtn = new ArrayList();
		ArrayList clist = new ArrayList();
		for (int i = 0; i < list.size(); i++) clist.add((HashMap) list.get(i));
		for (int i = 0; i < clist.size(); i++) {
			for (int j = (i + 1); j < clist.size(); j++) {
				int oi = getOrder((HashMap) clist.get(i));
				int oj = getOrder((HashMap) clist.get(j));
				if (oi > oj) {
					HashMap r = (HashMap) clist.get(i);
					clist.set(i, (HashMap) clist.get(j));
					clist.set(j, r);
				}
			}
		}
		for (int i = 0; i < clist.size(); i++) rtn.add((HashMap) clist.get(i));
		return rtn;
	}
	
	public static int getQuantity(HashMap rec) {
		return ShopDocs.getInstance().decodeQuantity(rec);
	}
	
	public static int getPriceGem(HashMap rec) {
		getInstance();
		return (Integer) rec.get("pricegem-int") ^ 0x9abef1;
	}
	
	public static String getAndroidPrice(String id) {
		return ShopDocs.getInstance().getAndroidId(id);
	}
	
	/**
	 * Tests only whether the key is present, so a key mapped to null still counts.
	 */
	public static boolean hasPriceGem(HashMap rec) {
		return (rec.containsKey("pricegem-int"));
	}

	/**
	 * Used by decodeValues to write the field and by both getQuantity methods to read it, each
	 * time applying the same mask.
	 */
	private static int decodeQuantity(HashMap rec) {
		 return (Integer) rec.get("quantity-int") ^ 0x9abef1;
	}

	public static String getAndroidPriceType(String id) {
		return (String)ShopDocs.getInstance().getEntry(id).get("androidpricetype");
	}

	/**
	 * An id that GetRecipe cannot find throws NullPointerException when "pricedoller" is read.
	 */
	public static String getDollarPrice(String id) {
		HashMap rec = ShopDocs.getInstance().GetRecipe(id);
		ShopDocs.getInstance();
		String price = (String) rec.get("pricedoller");
		return price;
	}

	private static int getOrder(HashMap rec) {
		getInstance();
		return (Integer) rec.get("order-int");
	}

	public final int getQuantity(String id) {
		return decodeQuantity(GetRecipe(id));
	}
	
	/**
	 * Compares codes ignoring case. Returns an empty list when nothing matches, and null only when
	 * records is missing.
	 */
	public final ArrayList getItemsByType(PriceType pt) {
		if (records != null) {
			ArrayList pl = new ArrayList();
			Iterator values = records.values().iterator();
			while (values.hasNext()) {
				HashMap r = (HashMap) values.next();
				if (r != null) {
					if (getItemType(r).getCode().equalsIgnoreCase(pt.getCode())) {
						pl.add(r);
					}
				}
			}
			return pl;
		} else {
			return null;
		}
	}
	
	/**
	 * The getEntry result is dereferenced directly, so an unknown id throws NullPointerException;
	 * getAndroidId and getAndroidPriceType behave the same way.
	 */
	public final String getName(String id) {
		return (String) getEntry(id).get("name");
	}
	
	 // decode values
 @Override
 protected final boolean decodeValues() {
  if (records != null) {
   Set<String>  tree = (Set<String>) records.keySet();
   Iterator keys = tree.iterator();
   while (keys.hasNext()) {
    String recipeId = (String) keys.next();
    HashMap r = (HashMap) records.get(recipeId);
    if (r != null) {
     r.put("id", recipeId);
     if (r.containsKey("quantity-int")) {
      r.put("quantity-int", ShopDocs.decodeQuantity(r));
     }
     if (r.containsKey("pricegem-int")) {
      r.put("pricegem-int", (Integer) r.get("pricegem-int") ^ 0x9abef1);
     }
    }
   }
   return true;
  } else {
   return false;
  }
 }

 public final String getAndroidId(String id) {
  return (String) getEntry(id).get("android");
 }
	
}
