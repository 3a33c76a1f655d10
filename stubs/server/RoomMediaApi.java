// Stands in for the app's backend (not reachable here): the music library of the voice rooms, each
// user's own music list (songs added from the library), and the count of unread private messages
// that the room screen shows. The songs' addresses are not served: the voice engine stand-in only
// mixes an address, it plays no audio.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RoomMediaApi implements Api {

    public static final int NO_SUCH_MUSIC = 1401;
    public static final int MUSIC_ADDED = 1402;

    /** Songs in the library are audited; only audited songs are listed. */
    static final int AUDITED = 1;

    static class Track {
        final long id;
        final String name;
        final String singer;
        final String url;

        Track(long id, String name, String singer) {
            this.id = id;
            this.name = name;
            this.singer = singer;
            this.url = "https://voice.example/files/music/music_" + id + ".mp3";
        }
    }

    final Map<Long, Track> library = new LinkedHashMap<>();
    /** user → the songs of their own list, in the order added. */
    final Map<Long, List<Long>> lists = new HashMap<>();
    private MessageApi messages;

    public RoomMediaApi() {
        add(new Track(1, "Morning Light", "Ana Reyes"));
        add(new Track(2, "Blue Harbour", "The Quays"));
        add(new Track(3, "Night Drive", "Ana Reyes"));
        add(new Track(4, "Paper Boats", "Lumen"));
        add(new Track(5, "Slow Rain", "The Quays"));
    }

    private void add(Track track) {
        library.put(track.id, track);
    }

    @Override
    public void register(Router router) {
        messages = Main.api(MessageApi.class);
        router.post("/voiceApi/music/getMusics", this::musics);
        router.post("/voiceApi/music/getNativeMusics", this::myMusics);
        router.post("/voiceApi/music/addUserMusics", this::addMusic);
        router.post("/chatApi/chat/whisperUnread", this::whisperUnread);
    }

    private JsonObject trackJson(Track t, List<Long> mine) {
        JsonObject o = new JsonObject();
        o.addProperty("musicId", t.id);
        o.addProperty("musicName", t.name);
        o.addProperty("singer", t.singer);
        o.addProperty("musicUrl", t.url);
        o.addProperty("isAdd", mine.contains(t.id) ? 1 : 0);
        return o;
    }

    private JsonObject page(List<Track> tracks, List<Long> mine, Call call, int defaultSize) throws ApiException {
        int pageSize = call.has("pageSize") ? Math.max(1, call.num("pageSize")) : defaultSize;
        int pageNum = call.has("pageNum") ? Math.max(1, call.num("pageNum")) : 1;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(tracks.size(), pageNum * pageSize); i++) {
            list.add(trackJson(tracks.get(i), mine));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", tracks.size());
        return data;
    }

    /** The library, or the songs whose name or singer holds musicName. */
    private Object musics(Call call) throws ApiException {
        User me = call.user();
        String query = call.has("musicName") ? call.str("musicName").trim().toLowerCase(Locale.ROOT) : "";
        List<Track> found = new ArrayList<>();
        for (Track t : library.values()) {
            if (t.name.toLowerCase(Locale.ROOT).contains(query) || t.singer.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(t);
            }
        }
        return page(found, lists.getOrDefault(me.id, new ArrayList<>()), call, 15);
    }

    /** The caller's own list; only audited songs are asked for and listed. */
    private Object myMusics(Call call) throws ApiException {
        User me = call.user();
        List<Long> mine = lists.getOrDefault(me.id, new ArrayList<>());
        List<Track> tracks = new ArrayList<>();
        if (!call.has("auditStatus") || call.num("auditStatus") == AUDITED) {
            for (long id : mine) {
                tracks.add(library.get(id));
            }
        }
        return page(tracks, mine, call, 15);
    }

    private Object addMusic(Call call) throws ApiException {
        User me = call.user();
        Track track = library.get(call.lng("musicId"));
        if (track == null) {
            throw new ApiException(NO_SUCH_MUSIC, "No such music");
        }
        List<Long> mine = lists.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (mine.contains(track.id)) {
            throw new ApiException(MUSIC_ADDED, "This music is already in your list");
        }
        mine.add(track.id);
        return null;
    }

    /** The caller's unread private messages, over all their one-to-one chats. */
    private Object whisperUnread(Call call) throws ApiException {
        User me = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("unreadNum", messages.privateUnread(me.id));
        return data;
    }
}
