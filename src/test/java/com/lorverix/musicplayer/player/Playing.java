package com.lorverix.musicplayer.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.listPlaying.ListPlayingActivity;
import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayerduo.R;

import app.playlist.PlaylistsTest;
import device.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user's way to a playing queue of three songs, and what the screens around it show.
 */
public final class Playing {

    private Playing() {
    }

    /** Starts the app and opens the Songs card of the home screen. */
    public static Activity songs() {
        Device.setUpWithMusic();
        return BrowseTest.open(Device.launch(), BrowseTest.SONGS);
    }

    /** Opens Songs from the home screen, taps "Play all" and returns the full player it opens. */
    public static Activity playAll(Activity main) {
        Activity songs = BrowseTest.open(main, BrowseTest.SONGS);
        songs.findViewById(R.id.activity_open_pd_fragments_container_playcontinuo).performClick();
        Device.idle();
        Activity player = Device.follow(songs);
        Device.runServices();
        return player;
    }

    /**
     * Selects the first three songs of the list (Blue Train, Evening, Fiddle) with a long press
     * and two taps, plays them from the selection bar and returns the full player it opens.
     */
    public static FullScreenPlayerActivity threeSongs(Activity songs) {
        return playSelected(songs, 0, 1, 2);
    }

    /**
     * Selects the given rows, plays them from the selection bar and returns the full player it
     * opens.
     */
    public static FullScreenPlayerActivity playSelected(Activity songs, int... rows) {
        select(songs, rows);
        action(songs, R.id.menu_options_multi_select_action_bar_play);
        FullScreenPlayerActivity player = opened(songs, FullScreenPlayerActivity.class);
        Device.runServices();
        return player;
    }

    /** The list of a list screen. */
    public static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
    }

    /** Selects rows of a list screen: a long press on the first, then a tap on each other one. */
    public static void select(Activity screen, int... positions) {
        RecyclerView rows = list(screen);
        rows.findViewHolderForAdapterPosition(positions[0]).itemView.performLongClick();
        Device.idle();
        for (int i = 1; i < positions.length; i++) {
            rows.findViewHolderForAdapterPosition(positions[i]).itemView.performClick();
        }
        Device.idle();
    }

    /** Saves the selected rows as a new playlist of the given name, from the selection bar. */
    public static void saveAsPlaylist(Activity screen, String name) {
        action(screen, R.id.menu_options_multi_select_action_bar_addplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        PlaylistsTest.name(name);
    }

    /** Taps an item of the selection bar a long press opened. */
    public static void action(Activity screen, int id) {
        if (!tapAction(screen.getWindow().getDecorView(), id)) {
            throw new AssertionError("no action " + screen.getResources().getResourceEntryName(id));
        }
        Device.idle();
    }

    private static boolean tapAction(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapAction(((ViewGroup) view).getChildAt(i), id)) return true;
            }
        }
        return false;
    }

    /**
     * Opens the screen of the given kind that the activity started, as the user sees it come up;
     * screens started with it (an ad) are passed over.
     */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        T found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = type.cast(Device.start(next));
            }
        }
        if (found == null) throw new AssertionError("did not open " + type.getSimpleName());
        return found;
    }

    /** Presses a row's reorder handle, moves the finger down by the given number of rows and lifts it. */
    public static void drag(RecyclerView list, int position, float rows) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View handle = row.findViewById(R.id.fragment_tab_musicas_img_reorder_icon);
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * rows * row.getHeight() / 10, 0));
            Device.idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + rows * row.getHeight(), 0));
        Device.idle();
    }

    /** The song titles a list shows, top to bottom. */
    public static List<String> titles(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        rows.sort(Comparator.comparingDouble(row -> row.getY()));
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            TextView title = row.findViewById(R.id.fragment_tab_musicas_nome_musica);
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The service's queue, as a newly opened queue screen lists it. */
    public static List<String> queue() {
        Activity queue = Device.start(new Intent(RuntimeEnvironment.getApplication(), ListPlayingActivity.class));
        Device.runServices();
        return titles(list(queue));
    }
}
