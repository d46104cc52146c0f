/*
 * Serves recipe records from the "_Recipes" store through a lazily created singleton, with static
 * accessors that each read one field from a record map. decodeValues, the store's hook override,
 * writes each record's map key into "id" and XORs the numeric fields it lists once with 0x9abef1.
 * Many getters XOR the same mask again on the value they read, so the field list in decodeValues
 * and the masking in the getters have to be changed together. Lookups by id go through findRecipe,
 * which can fall back to the configured default recipe.
 */
package app.data;

import Helper.mcRecipeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import util.Stringutil;

public final class RecipeDocs extends ConfigStore {
	private static RecipeDocs instance = null;
	
	/**
	 * fileName and encoded are assigned before load() is called, since loading happens inside this
	 * constructor on the first getInstance call.
	 */
	private RecipeDocs() {
		encoded = true;
		fileName = "_Recipes";
		this.load();
	}
	
 /**
  * Scales the flash take-out value by time / maxTime and rounds up by adding one when a remainder
  * exists. For example, flashtakeout 10, time 3 and maxTime 4 give 30 / 4 = 7 remainder 2, so 8. A
  * maxTime of 0 throws ArithmeticException. An unknown id uses the default recipe's value, and if
  * there is no default recipe either, a NullPointerException is thrown.
  */
 public static int getFlashTakeOutShare(String id, int time, int maxTime) {
  HashMap recipe = RecipeDocs.getInstance().findRecipe(id, true);
  int flashTakeOut = (Integer) recipe.get("flashtakeout-int") ^ 0x9abef1;
  int result = flashTakeOut * time / maxTime;
  if (flashTakeOut * time % maxTime != 0) result++;
  return result;
 }

	/**
	 * Multiplies the recipe's time by 1000, so 45 becomes 45000. Returns 0 only when neither the
	 * id nor the default recipe exists.
	 */
	public static long getTimeMillis(String id) {
		HashMap rp = RecipeDocs.getInstance().findRecipe(id, true);
		return rp == null ? 0 : ((Integer) rp.get("time-int") ^ 0x9abef1) * 1000;
	}
	
	public static RecipeDocs getInstance() {
		if (instance == null) {
			instance = new RecipeDocs();
		}
		return instance;
	}

	public static String getRecipeId(HashMap rec) {
		return RecipeDocs.getInstance().getId(rec);
	}

	public static int getTime(String id) {
		HashMap rp = RecipeDocs.getInstance().findRecipe(id, true);
		return rp == null ? 0 : (Integer) rp.get("time-int") ^ 0x9abef1;
	}
	
	/**
	 * Reads the "id" that decodeValues copied from the record's map key.
	 */
	public static String getId(HashMap rec) {
		return (String) rec.get("id");
	}
	
	public static String getStoveName(HashMap rec) {
		return RecipeDocs.getInstance().getStove(rec);
	}
	
	/**
	 * With sortByLock false, returns filterByStove's result unchanged, which is null when nothing
	 * matches. With sortByLock true, the result is never null. Records are split into locked, new
	 * and normal, with the lock test first, so a new recipe that is locked counts as locked. Each
	 * group is sorted ascending by order-int and the groups are joined as new, normal, locked. For
	 * example, new orders 4 and 2, normal 1 and locked 0 come out as 2, 4, 1, 0.
	 */
	public static final ArrayList getSortedRecipes(String stoveName, boolean sortByLock) {
		if (sortByLock) {
			ArrayList rl = RecipeDocs.getInstance().filterByStove(stoveName);
			if (rl != null) {
				ArrayList sorted = new ArrayList();
				
				ArrayList newRecipes = new ArrayList();
				ArrayList normalRecipes = new ArrayList();
				ArrayList lockRecipes = new ArrayList();
				for (HashMap r : (ArrayList<HashMap>) rl) {
					String recipeId = RecipeDocs.getInstance().getRecipeId(r);

					if (mcRecipeHelper.isLock(recipeId)) {
						lockRecipes.add(r);
					} else if (RecipeDocs.getInstance().isNew(r)) {
						newRecipes.add(r);
					} else {
						normalRecipes.add(r);
					}
				}

				// Exchange sort that swaps only on a strictly larger order-int. Records with equal
				// orders can change their relative position: A(2), B(2), C(1) ends as C, B, A.
				for (int i = 0; i < newRecipes.size(); i++) {
					for (int j = (i + 1); j < newRecipes.size(); j++) {
						if (RecipeDocs.getInstance().getOrder((HashMap) newRecipes.get(i)) > RecipeDocs.getInstance().getOrder((HashMap) newRecipes.get(j))) {
							HashMap rec = (HashMap) newRecipes.get(i);
							newRecipes.set(i, (HashMap) newRecipes.get(j));
							newRecipes.set(j, rec);
						}
					}
				}

				for (int i = 0; i < normalRecipes.size(); i++) {
					for (int j = (i + 1); j < normalRecipes.size(); j++) {
						if (RecipeDocs.getInstance().getOrder((HashMap) normalRecipes.get(i)) > RecipeDocs.getInstance().getOrder((HashMap) normalRecipes.get(j))) {
							HashMap rec = (HashMap) normalRecipes.get(i);
							normalRecipes.set(i, (HashMap) normalRecipes.get(j));
							normalRecipes.set(j, rec);
						}
					}
				}

				for (int i = 0; i < lockRecipes.size(); i++) {
					for (int j = (i + 1); j < lockRecipes.size(); j++) {
						if (RecipeDocs.getInstance().getOrder((HashMap) lockRecipes.get(i)) > RecipeDocs.getInstance().getOrder((HashMap) lockRecipes.get(j))) {
							HashMap rec = (HashMap) lockRecipes.get(i);
							lockRecipes.set(i, (HashMap) lockRecipes.get(j));
							lockRecipes.set(j, rec);
						}
					}
				}

				for (int i = 0; i < newRecipes.size(); i++) {
					sorted.add((HashMap) newRecipes.get(i));
				}

				for (int i = 0; i < normalRecipes.size(); i++) {
					sorted.add((HashMap) normalRecipes.get(i));
				}

				for (int i = 0; i < lockRecipes.size(); i++) {
					sorted.add((HashMap) lockRecipes.get(i));
				}
				return sorted;
			} else {
				// filterByStove signals "no match" with null, which is turned into an empty list
				// here.
				return new ArrayList();
			}
		} else {
			return RecipeDocs.getInstance().filterByStove(stoveName);
		}
	}

	 public static String getStove(HashMap rec) {
		  return (String) rec.get("stove");
	 }

	 public static boolean isNew(HashMap rec) {
		  // Only makes sure the singleton exists and is loaded; the returned instance is
		  // discarded. The same call recurs in the getters below.
		  RecipeDocs.getInstance();
		  // Any non-zero new-int counts as new, and the value is read without the mask. A record
		  // lacking new-int makes the unboxing throw NullPointerException.
		  return (Integer) rec.get("new-int") == 0 ? false : true;
	 }

	 public static String getRecipeName(String id) {
		  return RecipeDocs.getInstance().getName(id);
	 }

	 public static int getLevelLimit(HashMap rec) {
		  return (Integer) rec.get("levellimit-int") ^ 0x9abef1;
	 }

	 /**
	  * Matches "stove" against the argument ignoring case and keeps the records' value iteration
	  * order. Returns null instead of an empty list when records is missing, the stove name is
	  * null or empty, or nothing matches.
	  */
	 private ArrayList filterByStove(String stove) {
		  if (records != null && !Stringutil.IsNullOrEmpty(stove)) {
			   ArrayList filtered = new ArrayList();
			   Iterator keys = records.values().iterator();
			   while (keys.hasNext()) {
				   HashMap r = (HashMap) keys.next();
				   if (r != null) {
					   String st = (String) r.get("stove");
					   if (!Stringutil.IsNullOrEmpty(st) && st.equalsIgnoreCase(stove)) {
						   filtered.add(r);
					   }
				   }
			   }

			   if (filtered.size() > 0)
				   return filtered;
			   else
				   return null;
		  } else {
			   return null;
		  }
	 }

	 /**
	  * order-int is neither masked by decodeValues nor by this getter.
	  */
	 public static int getOrder(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("order-int");
	 }
	
	 public static PriceType getItemType(HashMap rec) {
		  return RecipeDocs.getInstance().getPriceType(rec);
	 }
	
	 public static int getPrice(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("price-int") ^ 0x9abef1;
	 }
	
	 public static int getTime(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("time-int") ^ 0x9abef1;
	 }
	 
	 public static int getSellStartTime(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("sellstartime-int") ^ 0x9abef1;
	 }
	 
	 public static int getSellStar(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("sellstar-int") ^ 0x9abef1;
	 }
	 
	 public static int getDishes(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("dishes-int") ^ 0x9abef1;
	 }
	 
	 /**
	  * Read unmasked; getIdsByStove treats any value above 0 as special.
	  */
	 public static int getSpecial(HashMap rec) {
		  return (Integer) rec.get("special-int");
	 }
	 
	 public static int getFlashCook(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("flashcook-int") ^ 0x9abef1;
	 }
	 
	 public static String getSound(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (String) rec.get("sound");
	 }
	 
	 public static String getSteamAnimation(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (String) rec.get("steamanimation");
	 }
	 
	 public static int getEarningGold(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("earninggold-int") ^ 0x9abef1;
	 }

	 public static int getEarningExp(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (Integer) rec.get("earningexp-int") ^ 0x9abef1;
	 }
	 
	 public static String getKey(HashMap rec) {
		  RecipeDocs.getInstance();
		  return (String) rec.get("key");
	 }

		/**
		 * Calls super.GetRecipe because this class overrides GetRecipe to call findRecipe, and
		 * calling the override here would recurse without end. With toDefault true, a missing id
		 * is replaced by the record for AppSettings' defaultRecipeId, which can itself be null.
		 */
		public final HashMap findRecipe(String id, boolean toDefault) {
			 HashMap r = super.GetRecipe(id);
			 if (toDefault && r == null) {
				  r = super.GetRecipe(AppSettings.getInstance().defaultRecipeId);
			 }

			 return r;
		}

		/**
		 * Returns ids rather than records. When excludeSpecialRecipes is set, it skips records
		 * whose special-int is above 0. Like filterByStove, it returns null when nothing matches
		 * or the input cannot be used.
		 */
		public final ArrayList getIdsByStove(String stove, boolean excludeSpecialRecipes) {
			 if (records != null && !Stringutil.IsNullOrEmpty(stove)) {
				  ArrayList ids = new ArrayList();
				  Iterator keys = records.values().iterator();
				  while (keys.hasNext()) {
					   HashMap r = (HashMap) keys.next();
					   if (r != null) {
						   if (excludeSpecialRecipes && getSpecial(r) > 0) {
							   continue;
						   }

						   String st = getStove(r);
						   if (!Stringutil.IsNullOrEmpty(st) && st.equalsIgnoreCase(stove)) {
							   ids.add((String) getId(r));
						   }
					   }
				  }

				  if (ids.size() > 0)
					   return ids;
				  else
					   return null;
			 } else {
				  return null;
			 }
		}

		/**
		 * Returns false only when nothing was loaded. Absent fields stay absent. new-int,
		 * order-int and special-int are not in the list and keep their loaded values.
		 */
		@Override
  protected final boolean decodeValues() {
	  if (records != null) {
   Set tree = records.keySet();
   Iterator keys = tree.iterator();
   while (keys.hasNext()) {
    String id = (String) keys.next();
    HashMap r = (HashMap) records.get(id);
    if (r != null) {
     r.put("id", id);
     if (r.containsKey("levellimit-int")) {
      r.put("levellimit-int", (Integer) r.get("levellimit-int") ^ 0x9abef1);
     }
     if (r.containsKey("price-int")) {
      r.put("price-int", (Integer) r.get("price-int") ^ 0x9abef1);
     }
     if (r.containsKey("time-int")) {
      r.put("time-int", (Integer) r.get("time-int") ^ 0x9abef1);
     }
     if (r.containsKey("sellstartime-int")) {
      r.put("sellstartime-int", (Integer) r.get("sellstartime-int") ^ 0x9abef1);
     }
     if (r.containsKey("sellstar-int")) {
      r.put("sellstar-int", (Integer) r.get("sellstar-int") ^ 0x9abef1);
     }
     if (r.containsKey("dishes-int")) {
      r.put("dishes-int", (Integer) r.get("dishes-int") ^ 0x9abef1);
     }
     if (r.containsKey("earninggold-int")) {
      r.put("earninggold-int", (Integer) r.get("earninggold-int") ^ 0x9abef1);
     }
     if (r.containsKey("earningexp-int")) {
      r.put("earningexp-int", (Integer) r.get("earningexp-int") ^ 0x9abef1);
     }
     if (r.containsKey("flashcook-int")) {
         r.put("flashcook-int", (Integer) r.get("flashcook-int") ^ 0x9abef1);
     }
     if (r.containsKey("flashtakeout-int")) {
         r.put("flashtakeout-int", (Integer) r.get("flashtakeout-int") ^ 0x9abef1);
     }
    }
   }
   return true;
	  } else {
	   return false;
	  }
	 }

		/**
		 * Falls back to the default recipe and returns 0 only when neither record exists. The same
		 * holds for getEarningExpOf.
		 */
		public final int getEarningGoldOf(String id) {
			 HashMap rp = findRecipe(id, true);
			 return rp == null ? 0 : (Integer) rp.get("earninggold-int") ^ 0x9abef1;
		}

		/**
		 * Keeps records whose stove is "gift" ignoring case and orders them ascending by
		 * getLevelLimit with the same exchange sort. Returns an empty list when none match, and
		 * null when records is missing.
		 */
		public final ArrayList getGiftRecipes() {
			 if (records != null) {
				  ArrayList filtered = new ArrayList();
				  Iterator values = records.values().iterator();
				  while (values.hasNext()) {
					   HashMap r = (HashMap) values.next();
					   if (r != null) {
						   String stove = getStove(r);
						   if (stove != null && stove.compareToIgnoreCase("gift") == 0) {
							   filtered.add(r);
						   }
					   }
				  }

				  for (int i = 0; i < filtered.size(); i++) {
					   for (int j = (i + 1); j < filtered.size(); j++) {
						   if (getLevelLimit((HashMap) filtered.get(i)) > getLevelLimit((HashMap) filtered.get(j))) {
							   HashMap r = (HashMap) filtered.get(i);
							   filtered.set(i, (HashMap) filtered.get(j));
							   filtered.set(j, r);
						   }
					   }
				  }

				  return filtered;
			 } else {
				  return null;
			 }
		}

		public final int getEarningExpOf(String id) {
			 HashMap rp = findRecipe(id, true);
			 return rp == null ? 0 : (Integer) rp.get("earningexp-int") ^ 0x9abef1;
		}

		/**
		 * Through dynamic dispatch, every GetRecipe call on this store, base-class code included,
		 * gets the default-recipe fallback.
		 */
		@Override
  public final HashMap GetRecipe(String id) {
			 return findRecipe(id, true);
		}

		/**
		 * Uses getEntry instead of findRecipe, so an unknown id gives null rather than the default
		 * recipe's name.
		 */
		public final String getName(String id) {
			 HashMap r = getEntry(id);
			 return r == null ? null : (String) r.get("name");
		}
}
