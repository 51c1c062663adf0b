/*
 * Fetches the picture categories for YWFragment in the background and shows them in its list.
 * onPreExecute starts a looping progress animation through CategoryAnimatorListener, and
 * doInBackground requests and parses the category JSON. onPostExecute passes the result to
 * showCategories, which fills the adapter on success. If the result is empty or the task is
 * cancelled, it hides the content and calls showExitDialog on HomeActivity.
 */
package com.sybetix.appandroid.task;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.fragment.YWFragment;
import com.sybetix.appandroid.net.HttpUtil;
import com.sybetix.appandroid.net.NetHelper;
import com.sybetix.appandroid.ui.HomeActivity;
import com.sybetix.appandroid.vo.CategoryPicture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YWFragmentTask extends AsyncTask<String, Integer, ArrayList<CategoryPicture>> {
    private String baseUrl;
    private HomeActivity activity;
    /**
     * Package-visible so CategoryAnimatorListener can restart the fragment's progress animation.
     */
    YWFragment fragment;

    public YWFragmentTask(HomeActivity activity, YWFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        baseUrl = "http://api.gallery.example/";
    }

    private ArrayList<CategoryPicture> requestCategories(String url) throws IOException {
        List<CategoryPicture> pictures = new ArrayList<CategoryPicture>();
        String jsonStr = null;
        if (NetHelper.isNetworkAvailable(activity)) {
            jsonStr = HttpUtil.get(baseUrl);
            LogUtil.debug("YWFragmentTask", jsonStr);
        }
        // Stays null when offline, so parsing is skipped and the empty list is returned.
        if (jsonStr != null) {
            try {
                LogUtil.debug("YWFragmentTask", jsonStr);
                JSONObject outJson = new JSONObject(jsonStr);
                String categoryInfo = outJson.getString("categoryInfo");
                // categoryInfo holds the category array as a string, which fastjson maps onto
                // CategoryPicture; a missing key throws JSONException and leaves the list empty.
                pictures = JSON.parseArray(categoryInfo, CategoryPicture.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.debug("YWFragmentTask", "" + pictures.size());
        for (int i = 0; i < pictures.size(); i++) {
            LogUtil.debug("YWFragmentTask", "" + pictures.get(i).getCateTree().size());
        }
        LogUtil.debug("YWFragmentTask", "" + pictures.size());
        return (ArrayList<CategoryPicture>) pictures;
    }

    @Override
    protected ArrayList<CategoryPicture> doInBackground(String... params) {
        ArrayList<CategoryPicture> categories = new ArrayList<CategoryPicture>();
        try {
            // The IOException is swallowed, so onPostExecute still gets a list and an empty one
            // leads to the exit dialog.
            categories = requestCategories(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return categories;
    }

    @Override
    protected void onPostExecute(ArrayList<CategoryPicture> result) {
        showCategories(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Starts the looping progress animation before the request begins.
        fragment.animateProgress(fragment.progressBar, new CategoryAnimatorListener(this));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // On cancel, the content area is hidden and the exit dialog offered, like an empty result.
        fragment.contentLayout.setVisibility(View.GONE);
        activity.showExitDialog();
    }

    protected void showCategories(ArrayList<CategoryPicture> result) {
        // Only a non-empty result makes the list visible; the categories are appended to the
        // adapter.
        if (result.size() > 0) {
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.adapter.addCategories(result);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // With nothing to show, both views are hidden and the exit dialog is the user's only
            // way on.
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.GONE);
            activity.showExitDialog();
        }
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
    }
}
