/*
 * Lazily created singleton over the "_ActiveActors" table that groups active actors by
 * HappyCategory. onLoaded walks every HappyCategory and keeps each key whose entry has active-int
 * above 0 and a matching category name, storing non-empty lists in actorsByCategory. Category,
 * index and position lookups read only that map. The static getters call getInstance first, then
 * read typed fields straight from the entry map passed in.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import util.Stringutil;

public final class HappyHourManager extends DataTable {
	private static HappyHourManager instance = null;

	// 카테고리별 활성 액터 목록
	HashMap actorsByCategory = null;

	private HappyHourManager() {
		super();
		this.loaded = false;
		this.tableName = "_ActiveActors";
		this.load();
	}

	public static float getHappyInterval(final HashMap entity) {
		 getInstance();
	        return ((Number)entity.get("happyinterval-float")).floatValue();
	}

	public static HappyHourManager getInstance() {
		if(instance == null)
			instance = new HappyHourManager();

		return instance;
	}

	public static float getHappyDuration(final HashMap entity) {
		getInstance();
        return ((Number)entity.get("happyduration-float")).floatValue();
	}

	/**
	 * Returns null rather than an empty list when no key matches. The category name is compared
	 * without case, and list order follows the table's key iteration.
	 */
	private ArrayList collectActiveActors(final HappyCategory category) {
		ArrayList resultArray;
		resultArray = null;
		String singular = category.getName();
		boolean active;
		Iterator<String> iterator = this.table.keySet().iterator();
		 
		while(iterator.hasNext()) {
			String key = iterator.next();
			
	         HashMap values = (HashMap)table.get(key);
	         if(values != null)
	        	 active = ((Integer)(values.get("active-int")))  > 0;
	         else
	             active = false;
	         
	         if(active && singular.equalsIgnoreCase((String)values.get("category"))) {
	        	 if(resultArray == null)
	        		 resultArray = new ArrayList();
	        	 resultArray.add(key);
	             
	         }
		}
		return resultArray;
	}

	public static PriceType getHappyRewardType(final HashMap entry) {
		getInstance();
	    String rewardTypeName = (String)entry.get("happyrewardtype");
	    return PriceType.fromName(rewardTypeName);
	}

	public static int getHappyRewardValue(final HashMap entry) {
		getInstance();
        return HappyHourManager.readRewardValue(entry);
	}

	public static int readRewardValue(final HashMap entry) {
		Integer valInt = (Integer)entry.get("happyrewardvalue-int");
		return valInt;
	}

	/**
	 * Gives the zero-based position of name in the category's list, compared without case. It
	 * gives -1 for an empty name, a category with no list or no match; e.g. name "B" in list [a,
	 * b] gives 1.
	 */
	public final int indexOfActor(final HappyCategory category, final String name) {
		int result;
        int count;
        if(Stringutil.IsNullOrEmpty(name))
            result = -1;
        else
        {
        	ArrayList actors = getActorList(category);
        	if(actors != null) {
        		for(count=0; count<actors.size(); count++) {
        			if(name.equalsIgnoreCase((String)actors.get(count)))
        				return count;
        		}
        		return -1;
        	} else {
        		result = -1;
        	}
        }
		return result;
	}

	/**
	 * Scans keys for an exact, case-sensitive match with actorName. Yields 0 when there is no
	 * table, no matching key, a null entry or no specialtime-int field.
	 */
	public final Integer getSpecialTime(	final String actorName) {
		if ( table != null ) {
			Set<String> keySet = table.keySet();
			Iterator<String> iterator = keySet.iterator();
			String what;
			while(iterator.hasNext()) {
				what = iterator.next();
				if(what.equals(actorName)) {
					HashMap happyHourEntry = (HashMap)table.get(what);
					if(happyHourEntry == null )
						return 0;
					else if( !happyHourEntry.containsKey("specialtime-int") )
						return 0;
					else {
						return (Integer)happyHourEntry.get("specialtime-int");
					}
				}
			}
		}
		return 0;
	}

	public final String getActorAt(final HappyCategory category, final int position) {
		ArrayList actorList = getActorList(category);
        // Null for a category with no list or a position at or past the list size, e.g. position 2
        // in a two-actor list.
        return (actorList != null && actorList.size() > 0 && actorList.size() > position) ? (String)actorList.get(position) : null;
	}

	public final ArrayList getActorList(final HappyCategory category) {
		 if (this.actorsByCategory != null)
	        {
	            // Categories with no active actors were never put in the map, so they also come
	            // back as null.
	            return (this.actorsByCategory.containsKey(category)) ? (ArrayList) this.actorsByCategory.get(category) : null;
	        }

	        return null;
	}

	public final ArrayList getActorListFor(final String CategoryString) {
		// Converts the text to a HappyCategory first, so lookups by name share the category map.
		HappyCategory category = HappyCategory.fromName(CategoryString);
        return this.getActorList(category);
	}

	@Override
	protected final boolean onLoaded() {
		// Returns false and leaves actorsByCategory untouched when there is no table; otherwise
		// the map is rebuilt from scratch.
		boolean validResult = false;
        if (this.table != null)
        {
            actorsByCategory = new HashMap();
            HappyCategory[] categoryValues = HappyCategory.values();
            for (HappyCategory category : categoryValues)
            {
                ArrayList actives = collectActiveActors(category);
                if ( actives != null && actives.size() > 0 ) {
                    actorsByCategory.put(category, actives);
                }
            }
            validResult = true;
        }

        return validResult;
	}

	/**
	 * Only entries that carry a happyduration-float field count as happy-hour entries. Anything
	 * else, or an empty label, yields null.
	 */
	public final HashMap getHappyEntry(final String lblName) {
		HashMap HappyEntry = null;
	
	    if (Stringutil.IsNullOrEmpty(lblName) == false)
	    {
	        // 주어진 아이디 이름으로부터 데이터 조회.
	    	HappyEntry = getEntry(lblName);
	        
	        if ( HappyEntry != null )
	        {
	            if (HappyEntry.containsKey("happyduration-float") == false)
	            {
	            	HappyEntry = null;
	            }
	        }
	    }
		return HappyEntry;
	}

}
