/*
 * Loads one page of pictures in the background and writes it straight into the calling
 * PictureListActivity. doInBackground fetches and parses the JSON off the UI thread. onPostExecute
 * then hands the list to showResult, which either replaces or appends to the activity's data and
 * adapter, depending on loadMode. It then stops the list's refresh or load-more indicator and
 * shows a toast. An empty result is split by hasError into a server-side refusal and a network or
 * parse failure.
 */
package com.sybetix.appandroid.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.net.HttpUtil;
import com.sybetix.appandroid.net.NetHelper;
import com.sybetix.appandroid.ui.PictureListActivity;
import com.sybetix.appandroid.vo.PictureDetail;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureListTask extends AsyncTask<String, Integer, ArrayList<PictureDetail>> {
    private String url;
    PictureListActivity activity;
    /**
     * 1 replaces the list (refresh) and 2 appends the next page (load more); any other value
     * leaves the list and indicators untouched.
     */
    private int loadMode = 1;
    /**
     * Set only when the server's reply holds an error key; both that case and a network or parse
     * failure yield an empty list, and this flag tells them apart.
     */
    private boolean hasError = false;

    public PictureListTask(Activity activity, int mode) {
        // Throws ClassCastException unless the caller is a PictureListActivity, whose fields the
        // task writes into directly.
        this.activity = (PictureListActivity) activity;
        this.loadMode = mode;
    }

    private ArrayList<PictureDetail> requestPictures(String url) throws IOException {
        ArrayList<PictureDetail> pictures = new ArrayList<PictureDetail>();
        // Stays empty when offline, which makes the JSONObject constructor throw, so the method
        // returns an empty list.
        String jsonStr = "";
        this.url = url;
        if (NetHelper.isNetworkAvailable(activity)) {
            jsonStr = HttpUtil.get(url);
        }
        // HttpUtil.get may yield null, in which case parsing is skipped and the list stays empty.
        if (jsonStr != null) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                if (!json.has("error")) {
                    JSONArray array = json.getJSONArray("data");
                    // Each entry needs pic, title and thumb. A missing key throws out of the loop,
                    // keeping the entries already added.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        PictureDetail pictureDetail = new PictureDetail();
                        pictureDetail.setPic(object.getString("pic"));
                        pictureDetail.setTitle(object.getString("title"));
                        pictureDetail.setThumb(object.getString("thumb"));
                        pictures.add(pictureDetail);
                    }
                } else {
                    LogUtil.debug("PictureListTask", json.getString("error"));
                    hasError = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pictures;
    }

    @Override
    protected ArrayList<PictureDetail> doInBackground(String... params) {
        ArrayList<PictureDetail> pictures = new ArrayList<PictureDetail>();
        try {
            // An IOException is swallowed here, so onPostExecute always receives a list, possibly
            // empty.
            pictures = requestPictures(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pictures;
    }

    @Override
    protected void onPostExecute(ArrayList<PictureDetail> result) {
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void showResult(ArrayList<PictureDetail> result) {
        super.onPostExecute(result);
        if (result.size() > 0) {
            if (loadMode == 1) {
                activity.pictureDetails.clear();
                activity.pictureDetails.addAll(result);
                activity.listAdapter.replacePictures(result);
                activity.listAdapter.notifyDataSetChanged();
                activity.listView.stopRefresh();
                activity.showToast("第1页");
                activity.listView.setRefreshTime("刚刚哟~~么么哒~~");
            }
            // pageId names the page just shown and then moves on. With pageId 2, the toast reports
            // page 2 and pageId becomes 3 for the next load.
            if (loadMode == 2) {
                activity.pictureDetails.addAll(result);
                activity.listAdapter.addPictures(result);
                activity.listAdapter.notifyDataSetChanged();
                activity.listView.stopLoadMore();
                activity.showToast("加载至第" + activity.pageId + "页");
                activity.pageId++;
            }
            // Re-bound after every non-empty load, tied to this task's activity and its current
            // pictureDetails.
            activity.listView.setOnItemClickListener(new PictureItemClickListener(this));
        } else {
            if (loadMode == 1) {
                if (hasError) {
                    activity.listView.stopRefresh();
                    activity.showToast("抱歉！没有此类图片！");
                } else {
                    activity.listView.stopRefresh();
                    activity.showToast("网络错误！");
                }
            }
            // In append mode, a server error is read as having passed the last page.
            if (loadMode == 2) {
                if (hasError) {
                    activity.listView.stopLoadMore();
                    activity.showToast("已到尾页");
                } else {
                    activity.listView.stopLoadMore();
                    activity.showToast("网络错误!");
                }
            }
        }
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
    }
}
