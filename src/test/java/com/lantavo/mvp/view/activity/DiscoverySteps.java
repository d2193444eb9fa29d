package com.lantavo.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.widget.MyShareLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.StandIn;

/** Test support of the Discovery area: finding and tapping what a screen shows, and the stand-in's review state. */
final class DiscoverySteps {

    private DiscoverySteps() {
    }

    /** Forgets the reviews, replies, likes, blocks, reports, favourites and shares that earlier tests stored. */
    static void resetStore() {
        Map<String, Object> store = StandIn.server().store;
        for (String key : new String[]{"shares", "shareReplies", "shareFavours", "shareBlacklist", "shareComplaints",
                "collects", "collectsSeeded", "shareCallbacks"}) {
            store.remove(key);
        }
    }

    /** Opens the Discovery tab and answers its feed once every section is in. */
    static RecyclerView openDiscovery(android.app.Activity main) {
        main.findViewById(com.lantavo.activity.R.id.tab_discovery).performClick();
        StandIn.waitFor(() -> main.findViewById(com.lantavo.activity.R.id.rl_discovery) != null);
        RecyclerView feed = main.findViewById(com.lantavo.activity.R.id.rl_discovery);
        StandIn.waitFor(() -> feed.getAdapter().getItemCount() == 13);
        return feed;
    }

    /** The last shown dialog of that class. */
    static <T extends android.app.Dialog> T shown(Class<T> type) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static Collection<?> storeSet(String key) {
        Object value = StandIn.server().store.get(key);
        return value == null ? new ArrayList<>() : (Collection<?>) value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lastReply() {
        List<Map<String, Object>> replies = (List<Map<String, Object>>) StandIn.server().store.get("shareReplies");
        return replies.get(replies.size() - 1);
    }

    /** The visible text view showing exactly this text, scrolling a list until it shows; null when none does. */
    static TextView find(View root, String text) {
        TextView found = search(root, text);
        if (found != null || !(root instanceof RecyclerView)) {
            return found;
        }
        RecyclerView list = (RecyclerView) root;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            found = search(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The review card that shows this text. */
    static MyShareLayout card(View root, String content) {
        View view = find(root, content);
        while (view != null && !(view instanceof MyShareLayout)) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no review card shows " + content);
        }
        return (MyShareLayout) view;
    }

    /** Taps the view as a finger would: the nearest view (itself or a parent) that listens to clicks. */
    static void tap(View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap");
        }
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing listens to a tap on " + view);
        }
        target.performClick();
    }

    /** Every text a list shows, scrolling through it. */
    static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (String text : StandIn.texts(list)) {
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        list.scrollToPosition(0);
        return texts;
    }

    private static TextView search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = search(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
