/*
 * Holds the actor table, the actor-name table and the animation table as static maps keyed by
 * actor id, and offers lookups over them. decodeActorData must run first: it fills the three maps
 * and XORs the masked numeric fields of every actor in place, and until then the lookups
 * dereference null maps. Category listings stamp each actor's id into its map as "ID" and then
 * pass through sortByLockState, which asks mcActorHelper whether each actor is locked.
 * loadAnimationTextures is separate: it loads each sheet named in the "ani-sheet" list and
 * registers it in TextureCache.
 */
package app.data;

import Helper.mcActorHelper;
import Helper.mcImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.opengl.CCTexture2D;

import texture.TextureCache;
import app.data.TextureLoader;

import util.mcDebug;

public final class ActorTable {
    /**
     * Maps an actor id to that actor's field map. The getters hand out these same entries, so
     * edits such as the "ID" stamp stay in the table.
     */
    protected static HashMap actors;
    protected static HashMap animations;
    /**
     * Maps an actor id to a map holding at least "name", loaded from the name table of the same
     * "_Actors" source.
     */
    protected static HashMap actorMeta;
    public static boolean[] loadedFlags;

    public static String getActorName(String actorId) {
        // Throws NullPointerException when actorId has no entry in actorMeta, because get is then
        // called on a null map.
        HashMap actorData = (HashMap) ActorTable.actorMeta.get(actorId);
        return (String) actorData.get("name");
    }

    public static final String getActorId(HashMap actorData) {
        // The "ID" key is set only once an actor has passed through getActorsByIds or
        // getActorsByCategory; before that this returns null.
        return (String) actorData.get("ID");
    }

    // Unlocked actors first, locked ones after; each group ordered by "order-int"
    public static final ArrayList sortByLockState(ArrayList actors) {
        ArrayList sortedActors = new ArrayList();
        ArrayList lockedActors = new ArrayList();
        ArrayList unlockedActors = new ArrayList();

        Iterator iter = actors.iterator();
        while (iter.hasNext()) {
            HashMap actor = (HashMap) iter.next();
            // Every actor passed in must carry "ID", because the lock check is keyed by it.
            if (mcActorHelper.isLock(ActorTable.getActorId(actor))) {
                lockedActors.add(actor);
            } else {
                unlockedActors.add(actor);
            }
        }

        // Exchange sort: for each slot i, any later element with a smaller order is swapped in, so
        // slot i ends up holding the minimum of the rest. Equal orders have no guaranteed relative
        // position. Example: orders [3,1,2] become [1,3,2] at i=0 and [1,2,3] at i=1.
        int i = 0;
        while (i < unlockedActors.size()) {
            for (int j = i + 1; j < unlockedActors.size(); j++) {
                HashMap first = (HashMap) unlockedActors.get(i);
                int firstOrder = ActorTable.getOrder(first);
                HashMap second = (HashMap) unlockedActors.get(j);
                int secondOrder = ActorTable.getOrder(second);
                if (firstOrder > secondOrder) {
                    HashMap temp = (HashMap) unlockedActors.get(i);
                    unlockedActors.set(i, unlockedActors.get(j));
                    unlockedActors.set(j, temp);
                }
            }
            i += 1;
        }

        int k = 0;
        // The same exchange sort, applied to the locked group.
        while (k < lockedActors.size()) {
            for (int m = k + 1; m < lockedActors.size(); m++) {
                HashMap first2 = (HashMap) lockedActors.get(k);
                int firstOrder2 = ActorTable.getOrder(first2);
                HashMap second2 = (HashMap) lockedActors.get(m);
                int secondOrder2 = ActorTable.getOrder(second2);
                if (firstOrder2 > secondOrder2) {
                    HashMap temp = (HashMap) lockedActors.get(k);
                    lockedActors.set(k, lockedActors.get(m));
                    lockedActors.set(m, temp);
                }
            }
            k += 1;
        }

        // Appending the unlocked group first keeps it ahead of the locked group, whatever the
        // order values are.
        int p = 0;
        while (p < unlockedActors.size()) {
            sortedActors.add((HashMap) unlockedActors.get(p));
            p += 1;
        }

        int q = 0;
        while (q < lockedActors.size()) {
            sortedActors.add((HashMap) lockedActors.get(q));
            q += 1;
        }

        return sortedActors;
    }

    // Numeric values in the actor table are stored XOR-masked with 0x9abef1
    public static void decodeActorData() {
        // Each call reloads all three tables. This replaces the earlier maps and drops any ids
        // stamped into the old entries.
        ActorTable.actors = FileStore.loadTable("_Actors");
        ActorTable.actorMeta = FileStore.loadNameTable("_Actors");
        ActorTable.animations = FileStore.loadTable("_Animations");
        mcDebug.Log("postLoad", "AAA");
        if (ActorTable.actors != null) {
            Set actorKeys = ActorTable.actors.keySet();
            Iterator iter = actorKeys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                HashMap actor = (HashMap) ActorTable.actors.get(key);
                if (actor != null) {
                    // The price list is edited in place, and the put stores the same list object
                    // back under its key.
                    if (actor.containsKey("price-intarr")) {
                        ArrayList priceArray = (ArrayList) actor.get("price-intarr");
                        int i = 0;
                        while (i < priceArray.size()) {
                            int encodedPrice = ((Integer) priceArray.get(i)).intValue();
                            priceArray.set(i, encodedPrice ^ 0x9abef1);
                            i += 1;
                        }
                        actor.put("price-intarr", priceArray);
                    }
                    if (actor.containsKey("unlockvalue-int")) {
                        int encodedVal = ((Integer) actor.get("unlockvalue-int")).intValue();
                        actor.put("unlockvalue-int", encodedVal ^ 0x9abef1);
                    }
                    if (actor.containsKey("exp-int")) {
                        int encodedExp = ((Integer) actor.get("exp-int")).intValue();
                        mcDebug.Error("ActorTable", "putExp = " + (encodedExp ^ 0x9abef1));
                        actor.put("exp-int", encodedExp ^ 0x9abef1);
                    }
                    if (actor.containsKey("flashprice-int")) {
                        int encodedFlashPrice = ((Integer) actor.get("flashprice-int")).intValue();
                        actor.put("flashprice-int", encodedFlashPrice ^ 0x9abef1);
                    }
                }
            }
        }
    }

    public static final String getCategory(HashMap actorData) {
        return (String) actorData.get("category");
    }

    public static final ArrayList getActorsByIds(ArrayList actorIds) {
        ArrayList resultList = new ArrayList();
        Iterator iter = actorIds.iterator();
        while (iter.hasNext()) {
            String actorId = (String) iter.next();
            // Ids with no entry are skipped, so the result keeps the input order but can be
            // shorter than actorIds.
            HashMap actorData = (HashMap) ActorTable.actors.get(actorId);
            if (actorData != null) {
                actorData.put("ID", actorId);
                resultList.add(actorData);
            }
        }
        return resultList;
    }

    public static HashMap getAnimations() {
        return ActorTable.animations;
    }

    public static HashMap getActor(String actorId) {
        return (HashMap) ActorTable.actors.get(actorId);
    }

    public static final ArrayList getActorsByCategory(String category) {
        ArrayList filteredList = new ArrayList();
        // HashMap key order is unspecified; the final sortByLockState call sets the order.
        Set keySet = ActorTable.actors.keySet();
        Iterator iter = keySet.iterator();
        String actorId;
        HashMap actorData;
        String actorCategory;
        while (iter.hasNext()) {
            actorId = (String) iter.next();
            actorData = (HashMap) ActorTable.actors.get(actorId);
            actorCategory = ActorTable.getCategory(actorData);
            // Every actor needs a "category" string. A missing one makes getCategory return null,
            // and this call then throws NullPointerException. Matching ignores case.
            if (actorCategory.equalsIgnoreCase(category)) {
                actorData.put("ID", actorId);
                filteredList.add(actorData);
            }
        }
        return ActorTable.sortByLockState(filteredList);
    }

    public static void loadAnimationTextures() {
        // Each sheet name is resolved inside the OUTPUT image folder and loaded. It is then
        // registered under the name FileStore.baseName returns, so later cache lookups must use
        // that name.
        ArrayList sheetList = FileStore.loadList("ani-sheet");
        int i = 0;
        while (i < sheetList.size()) {
            String sheetName = (String) sheetList.get(i);
            String fullPath = mcImageHelper.getFullPath(mcImageHelper.eImgFolder.OUTPUT, sheetName);
            CCTexture2D texture = TextureLoader.load(fullPath);
            String baseName = FileStore.baseName(sheetName, false);
            TextureCache.register(baseName, texture);
            i += 1;
        }
    }

    public static final ArrayList getPriceTypes(HashMap actorData) {
        // Requires "pricetype-arr". The result holds one PriceType per name, in list order.
        ArrayList priceTypes = (ArrayList) actorData.get("pricetype-arr");
        ArrayList resultList = new ArrayList();

        Iterator iter = priceTypes.iterator();
        while (iter.hasNext()) {
            String typeName = (String) iter.next();
            PriceType priceType = PriceType.fromName(typeName);
            resultList.add(priceType);
        }

        return resultList;
    }

    public static final ArrayList getPriceValues(HashMap actorData) {
        // Builds a new list of Integers, each one the stored element XORed with the mask; the
        // actor's own list is not changed.
        ArrayList priceValues = (ArrayList) actorData.get("price-intarr");
        ArrayList decodedValues = new ArrayList();

        Iterator iter = priceValues.iterator();
        while (iter.hasNext()) {
            int encodedValue = ((Integer) iter.next()).intValue();
            int decodedValue = encodedValue ^ 0x9abef1;
            decodedValues.add(decodedValue);
        }

        return decodedValues;
    }

    public static final HashMap findActor(String actorId) {
        return (HashMap) ActorTable.actors.get(actorId);
    }

    public static final int getExp(HashMap actorData) {
        // Applies the same XOR to the stored "exp-int". getExpById reaches this method through
        // findActor.
        int encodedExp = ((Integer) actorData.get("exp-int")).intValue();
        mcDebug.Error("ActorTable", "getExp = " + (encodedExp ^ 0x9abef1));
        return encodedExp ^ 0x9abef1;
    }

    public static final String getUnlockType(String actorId) {
        HashMap actorData = ActorTable.findActor(actorId);
        // Throws NullPointerException for an unknown id, because findActor then returns null.
        return (String) actorData.get("unlocktype");
    }

    public static final int getUnlockValue(String actorId) {
        HashMap actorData = ActorTable.findActor(actorId);
        int encodedValue = ((Integer) actorData.get("unlockvalue-int")).intValue();
        return encodedValue ^ 0x9abef1;
    }

    public static final PriceType getFlashPriceType(HashMap actorData) {
        String typeName = (String) actorData.get("flashpricetype");
        PriceType priceType = PriceType.fromName(typeName);
        return priceType;
    }

    private static int getOrder(HashMap actorData) {
        // Every actor being sorted must hold an "order-int" Integer; unboxing a missing value
        // throws NullPointerException.
        return ((Integer) actorData.get("order-int")).intValue();
    }

    public static final int getExpById(String actorId) {
        HashMap actorData = ActorTable.findActor(actorId);
        return ActorTable.getExp(actorData);
    }

    public static final int getFlashPrice(HashMap actorData) {
        int encodedPrice = ((Integer) actorData.get("flashprice-int")).intValue();
        return encodedPrice ^ 0x9abef1;
    }


}
