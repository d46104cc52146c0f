/*
 * Serves take-out records from the "_TakeOut" store through a lazily loaded singleton, with
 * sortByLevel set before load runs. decodeValues XORs six count, reward and time fields once with
 * 0x9abef1, and the matching static getters apply the mask again on read. Slot counts and
 * levellimit-int are read as stored. getRecipeIdForLevel and getMaxLevel both work from
 * levellimit-int.
 */
package app.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import util.mcHashMapValueComparator;

public final class TakeOutDocs extends ConfigStore {
	private static TakeOutDocs instance = null;
	
	private TakeOutDocs() {
		encoded = false;
		fileName = "_TakeOut";
		sortByLevel = true;
		this.load();
	}
	
	/**
	 * Returns 0 for a null record. Any other record must hold timelimited-int.
	 */
	public static int getTimeLimit(HashMap obj) {
  TakeOutDocs inst = getInstance();
		return obj==null?0:(Integer) obj.get("timelimited-int") ^ 0x9abef1;
	}
	
	public static TakeOutDocs getInstance() {
		if (instance == null) {
			instance = new TakeOutDocs();
		}
		return instance;
	}
	
	/**
	 * Read without the mask, unlike the count and reward getters below.
	 */
	public static int getSingleSlot(HashMap obj) {
     TakeOutDocs tod = getInstance();
     int ssl = (Integer) obj.get("singleslot-int");
     return ssl;
	}
	
	public static int getSocialSlot(HashMap obj) {
     TakeOutDocs tod = getInstance();
     int sl = (Integer) obj.get("socialslot-int");
     return sl;
	}
	
	public static ArrayList getStoves(HashMap obj) {
    TakeOutDocs tod = getInstance();
	 ArrayList al = (ArrayList) obj.get("stove-arr");
		return al;
	}
	
	public static ArrayList getGiftRecipes(HashMap obj) {
    TakeOutDocs tod = getInstance();
	 ArrayList al = (ArrayList) obj.get("giftrecipe-arr");
		return al;
	}
	
	public static int getSingleCount(HashMap obj) {
     TakeOutDocs tod = getInstance();
     int scount = (Integer) obj.get("singlecount-int") ^ 0x9abef1;
     return scount;
	}
	
	public static int getSocialCount(HashMap obj) {
    TakeOutDocs tod = getInstance();
    int scount = (Integer) obj.get("socialcount-int") ^ 0x9abef1;
    return scount;
	}
	
	public static int getCompleteRewardSellStar(HashMap obj) {
     TakeOutDocs tod = getInstance();
     return (Integer) obj.get("completerewardsellstar-int") ^ 0x9abef1;
	}
	
	public static int getCompleteRewardExp(HashMap obj) {
    TakeOutDocs tod = getInstance();
    return (Integer) obj.get("completerewardexp-int") ^ 0x9abef1;
	}
	
	public static int getSocialBonus(HashMap obj) {
     TakeOutDocs tod = getInstance();
     return (Integer) obj.get("socialbonus-int") ^ 0x9abef1;
	}

	/**
	 * Read unmasked, because decodeValues leaves levellimit-int untouched.
	 */
	private static int getLevelLimit(HashMap rec) {
		return (Integer) rec.get("levellimit-int");
	}

	/**
	 * Puts the records into a TreeMap ordered by a comparator on levellimit-int, then walks the
	 * values. It keeps the last record whose limit is at most level and stops at the first record
	 * above it. With limits visited as 1, 5, 10 and level 7, the walk keeps the 5 record and stops
	 * at 10. Returns null when records is missing or the first record visited is already above
	 * level.
	 */
	public final String getRecipeIdForLevel(int level) {
		String id = null;
		if (records != null) {
			mcHashMapValueComparator vc = new mcHashMapValueComparator(records, "levellimit-int", 0);
			TreeMap sorted = new TreeMap(vc);
			sorted.putAll(records);
			Iterator keys = ((Collection) sorted.values()).iterator();
			HashMap sec = null;
			while (keys.hasNext()) {
				HashMap r = (HashMap) keys.next();
				if (r == null) continue;
				int lmt = getLevelLimit(r);
				if (level < lmt) break;
				sec = r;
			}

			if (sec != null) {
				id = getRecordId(sec);
			}
			
		}
		
		return id;
	}

	/**
	 * Unlike the other stores' decodeValues, this one adds no "id" field; getRecordId supplies ids
	 * instead. Returns false only when records is missing.
	 */
	@Override
 protected final boolean decodeValues() {
	  if (records != null) {
   Set<String>  tree = (Set<String>) records.keySet();
   Iterator keys = tree.iterator();
   while (keys.hasNext()) {
    String id = (String) keys.next();
    HashMap r = (HashMap) records.get(id);
    if (r != null) {
     if (r.containsKey("timelimited-int")) {
      r.put("timelimited-int", (Integer) r.get("timelimited-int") ^ 0x9abef1);
     }
     if (r.containsKey("singlecount-int")) {
      r.put("singlecount-int", (Integer) r.get("singlecount-int") ^ 0x9abef1);
     }
     if (r.containsKey("socialcount-int")) {
      r.put("socialcount-int", (Integer) r.get("socialcount-int") ^ 0x9abef1);
     }
     if (r.containsKey("completerewardsellstar-int")) {
      r.put("completerewardsellstar-int", (Integer) r.get("completerewardsellstar-int") ^ 0x9abef1);
     }
     if (r.containsKey("completerewardexp-int")) {
      r.put("completerewardexp-int", (Integer) r.get("completerewardexp-int") ^ 0x9abef1);
     }
     if (r.containsKey("socialbonus-int")) {
      r.put("socialbonus-int", (Integer) r.get("socialbonus-int") ^ 0x9abef1);
     }
    }
   }
   return true;
	  }
		
		return false;
 }

		/**
		 * With AppSettings maxLevel 50 and limits 0, 12, 30, the result is 12. Zero and negative
		 * limits are ignored, and the setting is returned unchanged when no positive limit is
		 * lower.
		 */
		public final int getMaxLevel() {
			 // default
			 int maxLevel = AppSettings.getInstance().maxLevel;
			 
			 // lowest positive level limit from docs
			 if (records != null) {
				  Iterator keys = records.values().iterator();
				  while (keys.hasNext()) {
					   HashMap r = (HashMap) keys.next();
					   if (r != null) {
						   int lvl = getLevelLimit(r);
						   if (lvl > 0 && maxLevel > lvl) {
							   maxLevel = lvl;
						   }
					   }
				  }
			 }
			 return maxLevel;
		}

}
