/*
 * Supplies an AdmobTrack parsed from JSON cached under the app's files directory, falling back to
 * a bundled asset copy, and refreshes that cache in the background. getAdmobTrack uses the cache
 * file's size and age to decide whether to call sync. sync downloads from the URL named in a
 * bundled config asset and swaps the result in by rename. Because sync only enqueues the request,
 * a refresh shows up on a later getAdmobTrack call, not the one that started it. All text reading
 * goes through getText, which returns an empty string on failure; UmengCreator also uses
 * getTextFromAssets.
 */
package com.android.launcher3.aboutcustom;

import android.content.Context;

import com.android.launcher3.aboutcustom.entity.AdmobTrack;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobUtil {
    private static final String TAG = AdmobUtil.class.getSimpleName();
    private static final String FOLDER = "admob";
    private static final String FILE_NAME = "admob_default.json";
    private static final String URL_NAME = "admob";
    private static final String CUSTOM_CONTENT_URL_NAME = "enableScrollLeft";
    private static final String CONFIG_FILE = "ad_config.json";

    // 获取admob信息
    public static AdmobTrack getAdmobTrack(Context context) {
        String path = context.getFilesDir() + File.separator + FOLDER + File.separator + FILE_NAME;
        File file = new File(path);
        String json;
        // A missing file or one under 10 bytes counts as no cache: the bundled default is parsed
        // now and a download is started for later calls.
        if (!file.exists() || file.length() < 10) {
            json = getTextFromAssets(context, FOLDER + File.separator + FILE_NAME);
            sync(context.getApplicationContext());
        } else {
            long ts = System.currentTimeMillis();
            long timeout = 10 * 60 * 1000;// 取出数据 若超过10分钟,异步同步一次
            // Example: a file last written 15 minutes ago gives 900000 ms, above the 600000 ms
            // limit, so a refresh is queued; the stale file is still read and returned this time.
            if (ts - file.lastModified() > timeout) {
                // 更新数据
                sync(context.getApplicationContext());
            }
            json = getTextFromFile(file);
            // Covers a file that passes the size check but reads back short, such as when
            // getTextFromFile fails and returns an empty string.
            if (json.length() < 10) {
                json = getTextFromAssets(context, FOLDER + File.separator + FILE_NAME);
            }
        }
        AdmobTrack track = null;
        // Any parse error is printed and swallowed, so callers must handle a null result.
        try {
            Gson gson = new Gson();
            track = gson.fromJson(json, AdmobTrack.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return track;
    }

    /**
     * Fires an asynchronous GET and returns at once. Failures, and a config with no usable URL,
     * are ignored and leave the cached file unchanged. A successful body is stored byte for byte
     * without checking that it parses.
     */
    private static void sync(final Context context) {
        // getAdmobUrl yields an empty string when the config asset is unreadable or lacks the key.
        // HttpUrl.parse returns null for that or any non-HTTP(S) text, so no request is made.
        final HttpUrl url = HttpUrl.parse(getAdmobUrl(context));
        if (url == null) return;
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).get().build();
        Call c = client.newCall(request);
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @SuppressWarnings("all")
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The folder is created on demand because the first successful download
                        // can happen before anything has been cached.
                        File folder = new File(context.getFilesDir(), FOLDER);
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                        File file = new File(folder, FILE_NAME);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        File part = new File(folder, FILE_NAME + ".part");
                        InputStream is = null;
                        FileOutputStream fos = null;
                        if (response.body() != null) {
                            try {
                                is = response.body().byteStream();
                                // The body is written beside the cached file and replaces it in
                                // one rename once complete, so readers never see a partial body.
                                fos = new FileOutputStream(part);
                                byte[] buf = new byte[1024];
                                int ch = -1;
                                // Copies in 1 KB chunks until read reports the end of the stream.
                                while ((ch = is.read(buf)) > 0) {
                                    fos.write(buf, 0, ch);
                                }
                                fos.flush();
                                fos.close();
                                part.renameTo(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (fos != null) fos.close();
                                    if (is != null) is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the response in every path releases the body and its connection
                    // whether or not the file was written.
                    response.close();
                }
            }
        });
    }

    /**
     * Re-reads and parses the bundled config on every call. Returns an empty string if the asset
     * is unreadable, is not JSON, or has no such key.
     */
    private static String getAdmobUrl(Context context) {
        String json = getTextFromAssets(context, FOLDER + File.separator + CONFIG_FILE);
        String url = "";
        try {
            JSONObject object = new JSONObject(json);
            url = object.optString(URL_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same lookup as getAdmobUrl against another key of the same config asset; the value is handed
     * to callers rather than used in this class.
     */
    public static String getScrollLeftUrl(Context context) {
        String json = getTextFromAssets(context, FOLDER + File.separator + CONFIG_FILE);
        String url = "";
        try {
            JSONObject object = new JSONObject(json);
            url = object.optString(CUSTOM_CONTENT_URL_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * If the asset cannot be opened, the null stream makes getText fail inside its own catch and
     * return an empty string.
     */
    public static String getTextFromAssets(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getText(is);
    }

    private static String getTextFromFile(File file) {
        InputStream is = null;
        String str = "";
        try {
            is = new FileInputStream(file);
            str = getText(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Lines are concatenated with their terminators dropped, which keeps JSON intact but runs
     * multi-line text together, and bytes are decoded with the platform default charset. On any
     * failure the text read so far, possibly empty, is returned, and the stream is closed in all
     * cases.
     */
    private static String getText(InputStream is) {
        String res = "";
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                res += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (isr != null)
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return res;
    }
}
