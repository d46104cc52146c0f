/*
 * Keeps two in-memory invite lists, current and pending, each filled from a list of invite maps
 * after filtering and then sorted newest first. Only the sqlInvite map takes part in SaveData,
 * through save and load; both invite lists start empty on each run. Changes to the current list
 * tell SelfHUD360 to refresh the invite display.
 */
package app.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import ui.SelfHUD360;

public final class InviteManager implements Persistable {
    private static final InviteManager instance;

    /**
     * Each element is a HashMap with at least "uuid" and "userdata", plus a Date under "time" used
     * for sorting.
     */
    private ArrayList invites;
    private HashMap sqlInvite;
    private ArrayList pendingInvites;

    public static final ArrayList getInvites() {
        return InviteManager.instance.invites;
    }

    /**
     * Removes only the first invite whose uuid equals the argument. The break right after the
     * remove avoids calling next on an iterator whose list has changed. removeInviteById does the
     * same.
     */
    public static final void removeInvite(String inviteUuid) {
        InviteManager inst = InviteManager.instance;
        Iterator iter = inst.invites.iterator();
        while (iter.hasNext()) {
            HashMap invite = (HashMap) iter.next();
            Object uuid = invite.get("uuid");
            if (uuid.equals(inviteUuid)) {
                inst.invites.remove(invite);
                SelfHUD360.refreshInvite();
                break;
            }
        }
    }

    public static final void setInvites(ArrayList invites) {
        InviteManager inst = InviteManager.instance;
        // The list is cleared first, so the argument replaces the list rather than adding to it.
        inst.invites.clear();

        Iterator iter = invites.iterator();
        while (iter.hasNext()) {
            HashMap invite = (HashMap) iter.next();
            boolean valid = InviteManager.isValidInvite(invite);
            if (valid) {
                inst.invites.add(invite);
            }
        }

        InviteManager.sortByTime(inst.invites);
        SelfHUD360.refreshInvite();
    }

    public static final ArrayList getPendingInvites() {
        return InviteManager.instance.pendingInvites;
    }

    public static final void removeInviteById(String inviteUuid) {
        InviteManager inst = InviteManager.instance;
        Iterator iter = inst.invites.iterator();
        while (iter.hasNext()) {
            HashMap invite = (HashMap) iter.next();
            Object uuid = invite.get("uuid");
            if (uuid.equals(inviteUuid)) {
                inst.invites.remove(invite);
                SelfHUD360.refreshInvite();
                break;
            }
        }
    }

    public static final void setPendingInvites(ArrayList invites) {
        InviteManager inst = InviteManager.instance;
        inst.pendingInvites.clear();

        Iterator iter = invites.iterator();
        while (iter.hasNext()) {
            HashMap invite = (HashMap) iter.next();
            boolean valid = InviteManager.isValidInvite(invite);
            if (valid) {
                inst.pendingInvites.add(invite);
            }
        }

        // Unlike setInvites, this is not followed by a HUD refresh.
        InviteManager.sortByTime(inst.pendingInvites);
    }

    // Newest first
    private static void sortByTime(ArrayList invites) {
        // Exchange sort by descending time: a later element with a newer time is swapped into slot
        // i. Every invite must carry a Date under "time", or the getTime call throws
        // NullPointerException.
        int i = 0;
        while (i < invites.size()) {
            for (int j = i + 1; j < invites.size(); j++) {
                HashMap inviteA = (HashMap) invites.get(i);
                HashMap inviteB = (HashMap) invites.get(j);
                Date timeA = (Date) inviteA.get("time");
                Date timeB = (Date) inviteB.get("time");
                if (timeB.getTime() > timeA.getTime()) {
                    invites.set(i, inviteB);
                    invites.set(j, inviteA);
                }
            }
            i++;
        }
    }

    private static final boolean isValidInvite(HashMap invite) {
        // Checks only that the keys are present; a key mapped to null still passes.
        if (invite.containsKey("uuid") && invite.containsKey("userdata")) {
            return true;
        }
        return false;
    }

    public static final ArrayList copyInvites() {
        // Shallow copy: the list is new, but the invite maps inside it are shared.
        return (ArrayList) InviteManager.instance.invites.clone();
    }

    public static final ArrayList copyPendingInvites() {
        return (ArrayList) InviteManager.instance.pendingInvites.clone();
    }

    @Override
    public final void save(HashMap store) {
        // Stores the live map, whereas load keeps a clone.
        store.put("SqlInvite", (HashMap) this.sqlInvite);
    }

    @Override
    public final void load(HashMap store) {
        HashMap savedInvite = (HashMap) store.get("SqlInvite");
        if (savedInvite != null) {
            this.sqlInvite = (HashMap) savedInvite.clone();
        }
    }

    public InviteManager() {
        invites = new ArrayList();
        sqlInvite = new HashMap();
        pendingInvites = new ArrayList();
    }

    static {
        instance = new InviteManager();
        SaveData.addSection(instance);
    }
}
