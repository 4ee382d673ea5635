// Stand-in for the easemob 2.x IM SDK (not served by a registry): the user's groups, as last fetched from
// the stand-in server.
package com.easemob.chat;

import com.easemob.EMValueCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** Loads the logged-in user's groups (this stand-in keeps none on the device, so from the server). */
    List<EMGroup> getAllGroups() {
        try {
            return fetch();
        } catch (Exception e) {
            return new ArrayList<EMGroup>(groups.values());
        }
    }

    void clear() {
        groups.clear();
    }

    /** Fetches the groups that the server lists for the logged-in user; the callback runs on a worker thread. */
    public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
        final EMChatManager manager = EMChatManager.getInstance();
        manager.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(fetch());
                } catch (EMChatManager.Failure e) {
                    callback.onError(e.code, e.getMessage());
                } catch (JSONException e) {
                    callback.onError(EMChatManager.SERVER_ERROR, e.toString());
                }
            }
        });
    }

    private List<EMGroup> fetch() throws EMChatManager.Failure, JSONException {
        EMChatManager manager = EMChatManager.getInstance();
        JSONArray data = manager.call("groups", "token", manager.token()).optJSONArray("data");
        List<EMGroup> fetched = new ArrayList<EMGroup>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject group = data.getJSONObject(i);
            fetched.add(new EMGroup(group.getString("groupId"), group.optString("groupName")));
        }
        groups.clear();
        for (EMGroup group : fetched) {
            groups.put(group.groupId, group);
        }
        return fetched;
    }
}
