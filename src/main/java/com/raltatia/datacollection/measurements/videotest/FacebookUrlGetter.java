/*
 * Finds a direct MP4 link for a Facebook video. The constructor maps a quality name to the SD or
 * HD page key, which is the only state the getter shares with its tasks. fetchUrls starts a
 * background task that downloads the video page and scans it for the first valid link that follows
 * that key. The task then reports the link, or its absence, to the listener from onPostExecute on
 * the main thread.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class FacebookUrlGetter {
    private FacebookVideoPreferences preferences;

    /**
     * SD and SD_144 to SD_480 give ordinals 0 to 4 and select SD; HD, HD_720, HD_1080, HD_4K and
     * any unknown name (ordinal -1) select HD, and a null quality throws from the string switch.
     */
    public FacebookUrlGetter(String quality) {
        int ordinal;
        switch (quality) {
            case "SD_144":
                ordinal = 1;
                break;
            case "SD_240":
                ordinal = 2;
                break;
            case "SD_360":
                ordinal = 3;
                break;
            case "SD_480":
                ordinal = 4;
                break;
            case "HD":
                ordinal = 5;
                break;
            case "SD":
                ordinal = 0;
                break;
            case "HD_4K":
                ordinal = 8;
                break;
            case "HD_1080":
                ordinal = 7;
                break;
            case "HD_720":
                ordinal = 6;
                break;
            default:
                ordinal = -1;
                break;
        }
        switch (ordinal) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.preferences = FacebookVideoPreferences.SD;
                return;
            default:
                this.preferences = FacebookVideoPreferences.HD;
        }
    }

    public final void fetchUrls(@NonNull String videoId, @NonNull OnUrlGetterListener onUrlGetterListener) {
        // Each call starts its own task, so overlapping fetches each report separately to their
        // own listener.
        new GetFacebookUrlsAsyncTask(onUrlGetterListener).execute(videoId);
    }

    private class GetFacebookUrlsAsyncTask extends AsyncTask<String, Void, String> {
        private OnUrlGetterListener listener;

        @Override
        protected String doInBackground(String... videoIds) {
            NetworkDetector.getInstance(RaltaTiaNdcSdk.appContext);
            // Without a connection, or with anything other than exactly one id, the task falls
            // through to the empty result and the listener hears not found.
            if (NetworkDetector.isNetworkConnected() && videoIds.length == 1) {
                String page = fetchPage(videoIds[0]);
                if (!(page == null || page.isEmpty())) {
                    // The page is split on "http"; a video link follows the key of the preferred quality
                    String previous = "";
                    for (String part : page.split("http")) {
                        // A part qualifies only if it mentions both mp4 and video and the part
                        // just before it contains the preferred key, so a link after the other
                        // quality's key is passed over.
                        if (part != null && part.contains("mp4") && part.contains("video") && previous != null && previous.contains(FacebookUrlGetter.this.preferences.urlParam)) {
                            // Re-adds the prefix removed by the split and cuts at the first double
                            // quote, which ends the quoted value; a result that fails the validity
                            // check is skipped and scanning continues.
                            String url = "http" + part.split("\"")[0];
                            if (NetworkUtils.isValidUrl(url)) {
                                return url;
                            }
                        }
                        previous = part;
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String url) {
            // An empty string stands for every failure case, so exactly one of the two callbacks
            // fires per fetch.
            if (!url.isEmpty()) {
                this.listener.onUrlFound(url);
            } else {
                this.listener.onUrlNotFound();
            }
        }

        GetFacebookUrlsAsyncTask(@NonNull OnUrlGetterListener onUrlGetterListener) {
            this.listener = onUrlGetterListener;
        }

        private String fetchPage(String videoId) {
            // An empty id skips the request, and the empty page then leads to not found.
            if (videoId.isEmpty()) {
                return "";
            }
            OkHttpClient okHttpClient = RaltaTiaNdcSdk.getHttpClient();
            // Requests the public video page under the given id, sending a desktop browser
            // User-Agent header.
            Request request = new Request.Builder().url(String.format("https://www.facebook.com/facebook/videos/%s", videoId)).header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36 Edge/12.0").build();
            String page = "";
            ResponseBody body = null;
            try {
                // body.string() reads the whole response into memory, and the finally block closes
                // the body whether reading succeeded or threw.
                body = okHttpClient.newCall(request).execute().body();
                page = body.string();
            } catch (IOException e) {
                // an empty page is returned
            } finally {
                if (body != null) {
                    body.close();
                }
            }
            return page;
        }
    }

    /**
     * Each constant carries the page key that must appear in the segment just before a candidate
     * link.
     */
    enum FacebookVideoPreferences {
        SD("sd_src_no_ratelimit"),
        HD("hd_src_no_ratelimit");
        
        String urlParam;

        private FacebookVideoPreferences(String urlParam) {
            this.urlParam = urlParam;
        }
    }
}
