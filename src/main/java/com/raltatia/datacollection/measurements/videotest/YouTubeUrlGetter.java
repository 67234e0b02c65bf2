/*
 * Resolves a direct googlevideo stream URL for a video id. The constructor maps a quality label to
 * one fixed preference. fetchUrl starts a background task that downloads the video info,
 * URL-decodes it three times and returns the first googlevideo link that contains the preference's
 * quality and mime type. The result reaches the listener on the main thread through onUrlFound or
 * onUrlNotFound.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resolves a direct googlevideo stream URL for a YouTube video id, matching the
 * quality and mime type chosen from the requested video quality.
 */
public class YouTubeUrlGetter {

    private YoutubeVideoPreferences youtubeVideoPreferences;

    public YouTubeUrlGetter(final String videoQuality) {

        char c;
        // A null videoQuality throws NullPointerException here, because Java switches on strings
        // call hashCode.
        switch (videoQuality) {
            case "SD_144":
            case "SD_240":
                c = 0;
                break;
            case "SD":
            case "SD_360":
            case "SD_480":
                c = 1;
                break;
            case "HD":
            case "HD_720":
                c = 2;
                break;
            case "HD_1080":
            case "HD_4K":
                c = 3;
                break;
            default:
                c = 65535;
                break;
        }
        // Only c values 0 and 1 get their own preference. Everything else falls through to
        // HD720_MP4: the c of 3 from "HD_1080" and "HD_4K", the default value, and the c of 2 from
        // "HD" and "HD_720".
        this.youtubeVideoPreferences = (c == 0) ? YouTubeUrlGetter.YoutubeVideoPreferences.SMALL_3GPP :
                (c == 1) ? YouTubeUrlGetter.YoutubeVideoPreferences.MEDIUM_MP4 :
                        YouTubeUrlGetter.YoutubeVideoPreferences.HD720_MP4;
    }

    public final void fetchUrl(@NonNull String videoId, @NonNull OnUrlGetterListener onUrlGetterListener) {
        // A new task is needed for each call because an AsyncTask instance can execute only once.
        new GetYoutubeUrlsAsyncTask(onUrlGetterListener).execute(videoId);
    }


    /**
     * Task for extracting Youtube URLs of different video qualities.
     */
    private class GetYoutubeUrlsAsyncTask extends AsyncTask<String, Void, String> {

        private OnUrlGetterListener onUrlGetterListener;

        public GetYoutubeUrlsAsyncTask(@NonNull OnUrlGetterListener onUrlGetterListener) {
            this.onUrlGetterListener = onUrlGetterListener;
        }

        private String fetchVideoInfo(String videoId) {
            String videoInfo = "";
            if (videoId == null) {
                return videoInfo;
            }
            if (videoId.isEmpty()) {
                return videoInfo;
            }
            OkHttpClient client = RaltaTiaNdcSdk.getHttpClient();
            Request request = new Request.Builder()
                    .url(String.format("https://www.youtube.com/get_video_info?video_id=%s", new Object[]{videoId}))
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36 Edge/12.0").build();
            // The body is declared outside the try so that the finally block can close it even
            // when reading or decoding throws.
            ResponseBody responseBody = null;
            try {
                Response response = client.newCall(request).execute();
                responseBody = response.body();
                // When the request or the read throws IOException, the method returns the empty
                // string.
                videoInfo = decodeRepeatedly(responseBody.string(), "UTF-8");
            } catch (IOException e) {
            } finally {
                if (responseBody != null) {
                    responseBody.close();
                }
            }
            return videoInfo;
        }

        /**
         * URL-decodes the text three times; returns the original text if the encoding is unsupported.
         * A percent sign without two hex digits after it, such as a decoded "100%" in a title, is
         * kept as it is.
         */
        private String decodeRepeatedly(String text, String encoding) {
            int i = 0;
            String decoded = text;
            while (i < 3) {
                try {
                    int next = i + 1;
                    // Each pass decodes one layer of encoding, so a mime type sent as
                    // "video%252Fmp4" becomes "video%2Fmp4" and then "video/mp4".
                    decoded = URLDecoder.decode(decoded.toString().replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), encoding);

                    i = next;
                } catch (UnsupportedEncodingException e) {
                    // Any results from earlier passes are dropped, and the raw text is returned.
                    return text;
                }
            }
            return decoded;
        }

        @Override
        protected String doInBackground(String... params) {
            // getInstance is called with the app context before the static connectivity check, and
            // its result is not kept.
            NetworkDetector.getInstance(RaltaTiaNdcSdk.appContext);
            if (NetworkDetector.isNetworkConnected() && params.length == 1) {
                String videoInfo = fetchVideoInfo(params[0]);
                if (!(videoInfo == null || videoInfo.isEmpty())) {
                    // Splitting on "http" removes the scheme from every link, so the "://" test
                    // keeps only pieces that began a real URL.
                    for (String part : videoInfo.split("http")) {
                        if (part != null && part.contains("://")) {
                            if (part.contains("googlevideo")) {
                                String url = "http" + part.split(";")[0];
                                // The checks are plain substring tests on the whole URL. Links
                                // containing "videogoodput" are skipped, and the first link that
                                // passes wins.
                                if (!url.contains("videogoodput") && url.contains(youtubeVideoPreferences.mimeType) && url.contains(youtubeVideoPreferences.quality) && NetworkUtils.isValidUrl(url)) {
                                    return url;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }
            // The empty string is the failure signal, so this task never returns null.
            return "";
        }

        @Override
        protected void onPostExecute(String url) {
            // A non-empty url means a match was found. No network, a missing or empty id, or no
            // matching link all lead to onUrlNotFound.
            if (!url.isEmpty()) {
                onUrlGetterListener.onUrlFound(url);
            } else {
                onUrlGetterListener.onUrlNotFound();
            }
        }
    }

    /**
     * Quality and mime type that a stream URL must contain to be chosen.
     */
    enum YoutubeVideoPreferences {

        HD720_MP4("hd720", "video/mp4"),

        MEDIUM_MP4("medium", "video/mp4"),

        @SuppressWarnings("unused")
        MEDIUM_WEBM("medium", "video/webm"),

        SMALL_3GPP("small", "video/3gpp");

        /**
         * Substring that a candidate URL must contain to be chosen.
         */
        String quality;
        String mimeType;

        YoutubeVideoPreferences(String quality, String mimeType) {
            this.quality = quality;
            this.mimeType = mimeType;
        }
    }

}
