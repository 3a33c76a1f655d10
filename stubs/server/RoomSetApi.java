// Stands in for the app's backend (not reachable here): what an owner needs to make and dress a room.
// The mine tab's check for the caller's own room, the room types (themes), which the operators set
// up and which this stand-in starts with, and the backgrounds an owner can choose from, likewise.
// The room itself is made and changed in VoiceApi (/voiceApi/room/save, /voiceApi/room/setting).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RoomSetApi implements Api {

    /** The caller has no room yet: the app opens its room creation screen. */
    public static final int NO_OWN_ROOM = 30615;

    /** The room types: {id, name}. */
    private static final String[][] TYPES = {{"1", "Chat"}, {"2", "Music"}, {"3", "Games"}, {"4", "Dating"}};
    /** The backgrounds: {id, name}; the picture is served at https://img.example/room/bg/<id>.png. */
    private static final String[][] BACKGROUNDS = {{"1", "Starry night"}, {"2", "Beach"}, {"3", "Forest"}, {"4", "City"}};

    @Override
    public void register(Router router) {
        router.post("/voiceApi/room/check", this::check);
        router.post("/voiceApi/room/getTypes", this::types);
        router.post("/voiceApi/room/getBackgrounds", this::backgrounds);
    }

    /** The caller's own room ({roomId}), the one they made first; NO_OWN_ROOM when they have none. */
    private Object check(Call call) throws ApiException {
        User user = call.user();
        for (Room room : call.store.rooms()) {
            if (room.ownerId == user.id) {
                JsonObject data = new JsonObject();
                data.addProperty("roomId", (int) room.id);
                return data;
            }
        }
        throw new ApiException(NO_OWN_ROOM, "You have no room yet");
    }

    private Object types(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (String[] type : TYPES) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(type[0]));
            item.addProperty("name", type[1]);
            list.add(item);
        }
        return list;
    }

    /** {pageNum, pageSize}: a page {list, pages, total} of the backgrounds. */
    private Object backgrounds(Call call) throws ApiException {
        call.user();
        int pageNum = call.has("pageNum") ? Math.max(1, call.num("pageNum")) : 1;
        int pageSize = call.has("pageSize") ? Math.max(1, call.num("pageSize")) : 20;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(BACKGROUNDS.length, pageNum * pageSize); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(BACKGROUNDS[i][0]));
            item.addProperty("isStatus", 1);
            item.addProperty("name", BACKGROUNDS[i][1]);
            item.addProperty("picUrl", "https://img.example/room/bg/" + BACKGROUNDS[i][0] + ".png");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pages", (BACKGROUNDS.length + pageSize - 1) / pageSize);
        data.addProperty("total", BACKGROUNDS.length);
        return data;
    }
}
