/*
 * Plays one song from the music library or from my own list into the room's voice channel.
 * showList stores the list type in the presenter and asks it for data; the presenter answers
 * through setData, which replaces musics for the adapter. play and stop drive MusicManager's
 * mixing and change the static play state: the flag, the URL, the elapsed seconds and the name.
 * They also start or cancel a one-second ticker on the main looper. Every instance shares that
 * static state, and the rows and the now-playing line are drawn from it.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.presenter.RoomMusicPresenter;
import com.ralrorex.happy.module.room.view.IViewRoomMusic;
import com.ralrorex.happy.network.bean.RoomAddOrDeleteMusicWriteBean;
import com.ralrorex.happy.network.bean.RoomMusicLibraryBean;
import com.ralrorex.happy.network.bean.RoomMusicLibraryWriteBean;
import com.ralrorex.happy.tool.room.MusicManager;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's background music for a seated user: the music library (searchable, a song can be
 * added to my list), my own list, and the song playing, mixed into the voice channel. The playing
 * state is static, so it outlives the popup: the room and NewRoomManager reset it when the music
 * stops.
 */
public class RoomMusicPopup extends BasePopupWindow implements IViewRoomMusic {

    /** presenter.type: which list shows. */
    private static final int TYPE_LIBRARY = 0;
    /**
     * My own list, loaded by the current room's id rather than by a search.
     */
    private static final int TYPE_MINE = 1;

    /**
     * Set true only after startAudioMixing returns 0; in this code only stop clears it.
     */
    public static boolean mIsPlaying;
    /**
     * The playing track's URL, compared with each row's URL both to highlight the row and to
     * toggle it off.
     */
    public static String mMusicPlayUrl;
    /** Seconds played of the current track. */
    public static int mProgress;
    /**
     * Tied to the main looper, so the ticker runs on the same thread that calls play and stop.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /** Counts the playing seconds while a track plays. */
    public static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while mIsPlaying is true, so clearing the flag ends
            // the chain at the next tick; after three ticks mProgress is 3.
            if (mIsPlaying) {
                mProgress++;
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    /** The name of the song playing. */
    private static String sMusicName;

    private final RoomMusicPresenter presenter;
    private final List<RoomMusicLibraryBean.MusicBean> musics = new ArrayList<>();
    private final MusicAdapter adapter = new MusicAdapter();
    private final TextView tvLibrary;
    private final TextView tvMine;
    private final EditText etSearch;
    private final TextView tvEmpty;
    private final TextView tvPlaying;
    private final TextView tvStop;

    public RoomMusicPopup(Context context) {
        super(context);
        // The context must be an AppCompatActivity, for the presenter and for getActivity_.
        presenter = new RoomMusicPresenter((AppCompatActivity) context, this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_music);
        tvLibrary = findViewById(R.id.tv_music_library);
        tvMine = findViewById(R.id.tv_music_mine);
        etSearch = findViewById(R.id.et_music_search);
        tvEmpty = findViewById(R.id.tv_music_empty);
        tvPlaying = findViewById(R.id.tv_music_playing);
        tvStop = findViewById(R.id.tv_music_stop);
        RecyclerView rvMusic = findViewById(R.id.rv_music);
        rvMusic.setLayoutManager(new LinearLayoutManager(context));
        rvMusic.setAdapter(adapter);
        tvLibrary.setOnClickListener(v -> showList(TYPE_LIBRARY));
        tvMine.setOnClickListener(v -> showList(TYPE_MINE));
        // Search always switches to the library and sends the trimmed search-box text as the name
        // filter.
        findViewById(R.id.tv_music_search).setOnClickListener(v -> showList(TYPE_LIBRARY));
        tvStop.setOnClickListener(v -> stop());
        SeekBar sbVolume = findViewById(R.id.sb_music_volume);
        // The seek bar starts at the room manager's current playout volume.
        sbVolume.setProgress(NewRoomManager.getInstance().audioMixingPlayoutVolume);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the volume; the setProgress call above runs before
                // this listener is attached.
                if (fromUser) {
                    NewRoomManager.getInstance().setPlayoutVolum(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_music);
    }

    /** Each time it shows, the list and the song playing are read again. */
    @Override
    public void onShowing() {
        // Reloads the list and the now-playing line every time the popup shows.
        getData();
    }

    /** As the room asks a popup whether it shows. */
    public boolean isShow() {
        return isShowing();
    }

    /** Reloads the music lists when the room comes back to the front. */
    public void getData() {
        // presenter.type keeps the last tab, so reopening the popup shows the same list.
        showList(presenter.type);
    }

    private void showList(int type) {
        presenter.type = type;
        tvLibrary.setSelected(type == TYPE_LIBRARY);
        tvMine.setSelected(type == TYPE_MINE);
        // Refreshes the now-playing line on every tab switch.
        showPlaying();
        if (type == TYPE_LIBRARY) {
            RoomMusicLibraryWriteBean writeBean = new RoomMusicLibraryWriteBean();
            writeBean.setUserId(UserCache.userId);
            // Only page 1 is requested, 50 songs at most.
            writeBean.setPageNum(1);
            writeBean.setPageSize(50);
            writeBean.setMusicName(etSearch.getText().toString().trim());
            presenter.roomMusicLibrary(writeBean);
        } else {
            // My list is requested with 1 and the current room's id.
            presenter.roomMusicLibraryNative(1, NewRoomManager.getInstance().getRoomId());
        }
    }

    @Override
    public void setData(RoomMusicLibraryBean bean) {
        // A null bean, null data or null list leaves the list empty and shows the empty text.
        RoomMusicLibraryBean.DataBean data = bean == null ? null : bean.getDataBean();
        musics.clear();
        if (data != null && data.list != null) {
            musics.addAll(data.list);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Plays a song, or stops it when it is the one playing. */
    private void play(RoomMusicLibraryBean.MusicBean music) {
        // Tapping the playing song stops it instead of restarting it.
        if (mIsPlaying && TextUtils.equals(mMusicPlayUrl, music.musicUrl)) {
            stop();
            return;
        }
        // A nonzero return counts as failure; the play state is left as it was.
        if (MusicManager.getInstance().startAudioMixing(music.musicUrl) != 0) {
            ToastUtil.show(getContext().getString(R.string.room_music_play_fail));
            return;
        }
        // Removing the old ticker before posting a new one stops a track switch from leaving two
        // runnables that each add a second per tick.
        mHandler.removeCallbacks(mRunnable);
        mIsPlaying = true;
        mMusicPlayUrl = music.musicUrl;
        sMusicName = music.musicName;
        // Progress restarts at 0; the first tick, 1000 ms later, makes it 1.
        mProgress = 0;
        mHandler.postDelayed(mRunnable, 1000);
        showPlaying();
        // Rebinds every row so the highlight moves to the new song.
        adapter.notifyDataSetChanged();
    }

    private void stop() {
        // Stops the mixing and the ticker and clears the URL so that no row matches.
        MusicManager.getInstance().stopAudioMixing();
        mHandler.removeCallbacks(mRunnable);
        mIsPlaying = false;
        mMusicPlayUrl = null;
        mProgress = 0;
        showPlaying();
        adapter.notifyDataSetChanged();
    }

    private void showPlaying() {
        // The line is blank whenever nothing plays.
        tvPlaying.setText(mIsPlaying ? getContext().getString(R.string.room_music_playing, sMusicName) : "");
        tvStop.setVisibility(mIsPlaying ? View.VISIBLE : View.GONE);
    }

    private void add(RoomMusicLibraryBean.MusicBean music) {
        RoomAddOrDeleteMusicWriteBean writeBean = new RoomAddOrDeleteMusicWriteBean();
        writeBean.setUserId(UserCache.userId);
        // Only my user id and the song's id are sent.
        writeBean.setMusicId(music.musicId);
        presenter.addMusic(writeBean);
    }

    @Override
    public AppCompatActivity getActivity_() {
        return (AppCompatActivity) getContext();
    }

    /**
     * No loading indicator is shown for presenter requests.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView singer;
            final TextView add;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_music_name);
                singer = itemView.findViewById(R.id.tv_music_singer);
                add = itemView.findViewById(R.id.tv_music_add);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_music, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RoomMusicLibraryBean.MusicBean music = musics.get(position);
            holder.name.setText(music.musicName);
            // The selected state marks the row of the song now playing.
            holder.name.setSelected(mIsPlaying && TextUtils.equals(mMusicPlayUrl, music.musicUrl));
            holder.singer.setText(music.singer);
            // Only the library offers adding, and only songs not in my list yet.
            holder.add.setVisibility(presenter.type == TYPE_LIBRARY && music.isAdd == 0 ? View.VISIBLE : View.GONE);
            // The lambdas capture the song bound here, not a position read later.
            holder.add.setOnClickListener(v -> add(music));
            holder.itemView.setOnClickListener(v -> play(music));
        }

        @Override
        public int getItemCount() {
            return musics.size();
        }
    }
}
