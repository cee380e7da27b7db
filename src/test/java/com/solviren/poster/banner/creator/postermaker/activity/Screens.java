package com.solviren.poster.banner.creator.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import app.fragment.HomeTabFragment;
import app.ids.ViewIds;
import app.topic.TopicRepository;

/** Test support for the screens: list rows, hosted fragments, the started intent, and a catalogue loaded by the home tab. */
final class Screens {
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lays the list out tall enough for all its rows and returns the row at pos. */
    static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The main screen with an empty catalogue; the home tab's add button loads it from the server stand-in. */
    static MainActivity mainWithCatalogue() throws Exception {
        TestServer.start();
        TopicRepository.loadTopics(ctx());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabFragment home = fragment(main, HomeTabFragment.class);
        home.getView().findViewById(ViewIds.addButton).performClick();
        for (int i = 0; i < 80 && home.getRcvHome().getAdapter() == null; i++) TestServer.settle(1);
        assertNotNull(home.getRcvHome().getAdapter());
        assertEquals(View.GONE, home.getView().findViewById(ViewIds.progressBar).getVisibility());
        while (started(main) != null) ; // the storage permission request
        return main;
    }
}
