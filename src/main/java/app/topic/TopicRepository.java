/*
 * Holds app-wide topic data in static fields. loadTopics rebuilds the topic list from string
 * resources and from image paths under AppConstants.baseUrl. The two native ad fields are declared
 * here but are not written by this class.
 */
package app.topic;

import android.content.Context;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.template.Topic;
import com.solviren.poster.banner.creator.postermaker.util.AppConstants;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class TopicRepository {
    public static List<Topic> topics = new ArrayList<>();
    public static NativeAd homeNativeAd;
    public static NativeAd settingsNativeAd;
    public static void loadTopics(Context context) {
        // A fresh list replaces the old one, so calling loadTopics again drops any items that were
        // added to the previous topics.
        topics= new ArrayList<>();
        // Id 0 has no avatar and must stay first, because CreatePosterFragment reads topics.get(0). Every
        // topic starts with an empty item list.
        topics.add(new Topic(0,context.getString(R.string.RecentPoster),"",new ArrayList<>()));

        // Each avatar address is built by appending a path to AppConstants.baseUrl, and each title
        // is localized through the given context.
        topics.add(new Topic(1,context.getString(R.string.Sale),AppConstants.baseUrl + "app/poster/avatar/sale10.png",new ArrayList<>()));
        topics.add(new Topic(2,context.getString(R.string.Sports),AppConstants.baseUrl + "app/poster/avatar/sport2.png",new ArrayList<>()));
        topics.add(new Topic(3,context.getString(R.string.Music),AppConstants.baseUrl + "app/poster/avatar/Music2.png",new ArrayList<>()));
        topics.add(new Topic(4,context.getString(R.string.christmas),AppConstants.baseUrl + "app/poster/avatar/Christ8.png",new ArrayList<>()));
        topics.add(new Topic(5,context.getString(R.string.Beverage),AppConstants.baseUrl + "app/poster/avatar/Drink3.png",new ArrayList<>()));
        topics.add(new Topic(6,context.getString(R.string.Birthday),AppConstants.baseUrl + "app/poster/avatar/Birth1.png",new ArrayList<>()));
        topics.add(new Topic(7,context.getString(R.string.Food18),AppConstants.baseUrl + "app/poster/avatar/Food8.png",new ArrayList<>()));

    }
}
