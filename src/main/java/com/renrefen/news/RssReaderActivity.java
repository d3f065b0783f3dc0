/*
 * Builds a plain ListView in code; a background task then checks connectivity, downloads the feed
 * and parses it into rssItems. The result either fills the list or hands over to
 * NoConnectionRssReader and closes this screen. The list, its click handler and its adapter all
 * read the same rssItems field, which the task replaces with the parsed list. The pull parser
 * keeps only the last text it saw and assigns it when a known closing tag inside an item arrives.
 */
package com.renrefen.news;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrefen.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Agric news: lists the items of the RSS feed (title, then date and description); a click opens
 * the item's link. Without a connection NoConnectionRssReader takes over, and its retry comes back
 * here.
 */
public class RssReaderActivity extends ActionBarActivity {

    private static final String RSS_URL = Constants.SERVER + "/renrefen/rss.xml";
    /**
     * Starts empty, so the list has nothing to click before loading; doInBackground swaps in the
     * parsed list.
     */
    List<RSSItem> rssItems = new ArrayList<RSSItem>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Agric News");
        listView = new ListView(this);
        setContentView(listView);
        // The click position indexes rssItems directly, which lines up because the adapter is
        // built on that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rssItems.get(position).link)));
            }
        });
        // Loading starts on every creation, so a rotation fetches and parses the feed again.
        new LoadRssFeed().execute();
    }

    /**
     * Reads the item elements of an RSS 2.0 feed.
     */
    private static List<RSSItem> parse(InputStream in) throws IOException, XmlPullParserException {
        List<RSSItem> items = new ArrayList<RSSItem>();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration or detect it.
        parser.setInput(in, null);
        // item is non-null only between an item's start and end tags, so the channel-level title,
        // link and description are skipped.
        RSSItem item = null;
        // text holds the last trimmed text event; whitespace between tags trims to an empty string
        // and replaces it.
        String text = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                item = new RSSItem();
            } else if (event == XmlPullParser.TEXT) {
                text = parser.getText().trim();
            } else if (event == XmlPullParser.END_TAG && item != null) {
                // For example, <item><title>Rain</title><link>L</link></item> sets title to "Rain"
                // and link to "L", then adds the item on </item>. Tags not listed here, such as
                // guid, fall through and change nothing.
                switch (parser.getName()) {
                    case "title": item.title = text; break;
                    case "description": item.description = text; break;
                    case "pubDate": item.date = text; break;
                    case "link": item.link = text; break;
                    // Resetting item to null keeps tags that come after this item, outside any
                    // item, from writing into the item just added.
                    case "item": items.add(item); item = null; break;
                }
            }
        }
        return items;
    }

    private class LoadRssFeed extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // getActiveNetworkInfo is null when there is no network at all; both that case and a
            // disconnected network return false and show the offline screen.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnected()) {
                return false;
            }
            try {
                // Same probe as the other screens: only HTTP 200 within a 3000 ms connect counts
                // as online.
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() != 200) {
                    return false;
                }
                // Reached only after the probe succeeds; the stream is closed in finally even when
                // parsing throws.
                InputStream in = new URL(RSS_URL).openStream();
                try {
                    rssItems = parse(in);
                } finally {
                    in.close();
                }
                return true;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            if (loaded) {
                // simple_list_item_2 has text1 and text2; ArrayAdapter fills text1 with toString,
                // which getView then overwrites.
                listView.setAdapter(new ArrayAdapter<RSSItem>(RssReaderActivity.this,
                        android.R.layout.simple_list_item_2, android.R.id.text1, rssItems) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        RSSItem item = getItem(position);
                        ((TextView) row.findViewById(android.R.id.text1)).setText(item.title);
                        ((TextView) row.findViewById(android.R.id.text2)).setText(item.date + "\n" + item.description);
                        return row;
                    }
                });
            } else {
                // finish() keeps this screen off the back stack while offline.
                startActivity(new Intent(RssReaderActivity.this, NoConnectionRssReader.class));
                finish();
            }
        }
    }
}
