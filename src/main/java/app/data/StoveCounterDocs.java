/*
 * Reads per-stove settings from the "_StoveCounter" store, which is loaded with encoded false and
 * is not transformed by decodeValues. It computes a level-dependent count for a stove and maps the
 * stove's owner to an actor index through HappyHourManager. It also returns add counts, mastery
 * steps, level and price type, each looked up by name through GetRecipe.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;

import util.Stringutil;

public final class StoveCounterDocs extends ConfigStore {
	private static StoveCounterDocs instance = null;
	
	private StoveCounterDocs() {
		encoded = false;
		fileName = "_StoveCounter";
		
		this.load();
	}
	
	public static StoveCounterDocs getInstance() {
		if (instance == null) {
			instance = new StoveCounterDocs();
		}
		return instance;
	}
		
	/**
	 * Starts from default-int and adds extra-int once for each levellimit-int entry that the level
	 * has reached. For example, default 2, extra 1, limits 5, 10, 15 at level 10 give 2 + 1 + 1 =
	 * 4. Returns 0, not the default, when the stove is unknown or its limit list is missing or
	 * empty.
	 */
	public final int getCount(String stove, int level) {
		int count = 0;
		HashMap st = GetRecipe(stove);
		if (st != null) {
			ArrayList limits = (ArrayList) st.get("levellimit-intarr");
			if (limits != null && limits.size() > 0) {
				int d = (Integer) st.get("default-int");
				int e = (Integer) st.get("extra-int");
				count += d;
				
				for (Integer l : (ArrayList<Integer>) limits) {
					if (level >= l) {
						count += e;
					}
				}
			}
		}
		
		return count;
	}

	public final String getOwner(String stoveName) {
		HashMap st = GetRecipe(stoveName);
		if (st != null) {
			return (String) st.get("owner");
		}
		return null;
	}
	
	// return index of the chef owning the stove, or -1
	public final int getChefIndex(String stove) {
		int i = -1;
		
		// get chef owner
		String chefId = getOwner(stove);
		if (!Stringutil.IsNullOrEmpty(chefId)) {
			
			// get actor index
			int actIdx = HappyHourManager.getInstance().indexOfActor(HappyCategory.CHEF, chefId);
			if (actIdx >= 0) {
				i = actIdx;
			}
		}
		
		return i;
	}
	
 @Override
 protected final boolean decodeValues() {
  if (records != null) {
   return true;
  }
  return false;
 }
	
    /**
     * Returns null for an unknown item. A record without addcount-int makes the unboxing throw
     * NullPointerException.
     */
    public final Integer getAddCount(String itemId) {
     HashMap item = GetRecipe(itemId);
     return (item == null) ? null : Integer.valueOf((Integer) item.get("addcount-int"));
    }
    
    /** The dishes cooked on the stove at which each of its mastery steps is reached ("master-intarr"). */
    public final ArrayList getMasterSteps(String stoveName) {
     HashMap item = GetRecipe(stoveName);
     // Returns a new empty list when the record or field is absent, otherwise the record's own
     // list.
     return (item == null || item.get("master-intarr") == null) ? new ArrayList() : (ArrayList) item.get("master-intarr");
    }

    public final Integer getStoveLevel(String stoveName) {
     HashMap item = GetRecipe(stoveName);
     return (item == null) ? null : getLevel(item);
    }
 
 @Override
 public final PriceType getItemType(String stoveName) {
  HashMap item = GetRecipe(stoveName);
  return (item == null) ? null : getPriceType(item);
 }
	
}
