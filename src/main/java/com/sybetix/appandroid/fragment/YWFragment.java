/*
 * Category list and search screen. onCreateView builds an ExpandableListView with a search header
 * and a footer, then wires helper listeners that read this fragment's package-private fields.
 * onResume attaches the adapter and starts category loading only on this instance's first resume,
 * not after a pause. The search box submits through search(), and YWTouchListener clears it and
 * hides the keyboard whenever the list is touched. animateProgress drives the circular progress
 * bar with an ObjectAnimator, and YWProgressUpdateListener copies each update onto the bar.
 */
package com.sybetix.appandroid.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.adapter.CategoryListAdapter;
import com.sybetix.appandroid.net.NetHelper;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.task.YWFragmentTask;
import com.sybetix.appandroid.ui.HomeActivity;
import com.sybetix.appandroid.ui.PictureListActivity;
import com.sybetix.appandroid.view.HoloCircularProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类列表与搜索的fragment
 *
 */
@SuppressLint("ValidFragment")
public class YWFragment extends Fragment {
    /**
     * YWCategoryClickListener expands and collapses this list's groups directly.
     */
    public ExpandableListView listView;
    public CategoryListAdapter adapter;
    HomeActivity activity;
    /**
     * 展开的分类Index
     */
    int expandedGroup = -1;
    public LinearLayout contentLayout;
    public HoloCircularProgressBar progressBar;
    /**
     * Replaced by each animateProgress call, so it always holds the most recently started
     * animator.
     */
    public ObjectAnimator animator;
    private RelativeLayout headerView;
    ImageView searchIcon;
    TextView searchHint;
    EditText searchInput;
    RelativeLayout clearButton;
    private View footerView;
    private YWFragmentTask categoryTask = null;
    /**
     * onPause sets this and the end of onResume clears it, so onResume can tell a first start from
     * a return after a pause.
     */
    private Boolean wasPaused = false;

    @SuppressLint("ValidFragment")
    public YWFragment(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * An empty word only shows a toast. With no network the search is dropped without any message.
     * The keyword is URL-encoded into the URL, and the URL goes to PictureListActivity under the key
     * "url".
     */
    final void search(String word) {
        // TextUtils.isEmpty treats null and "" alike; input made only of spaces passes this check
        // and is searched.
        if (TextUtils.isEmpty(word)) {
            activity.showToast("输入内容为空");
            return;
        }
        if (NetHelper.isNetworkAvailable(activity)) {
            String url = "app.catalog.example/index.php?c=search&keywords=" + Uri.encode(word);
            LogUtil.debug("YWFragment", url);
            Map<String, String> params = new HashMap<String, String>();
            params.put("key_word", word);
            // The raw, unencoded word is what gets reported to Umeng as key_word.
            MobclickAgent.onEvent(activity, "yw_search", params);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            intent.setClass(activity, PictureListActivity.class);
            activity.startActivity(intent);
        }
    }

    final void hideKeyboard() {
        // Uses searchInput's window token, so this needs the view built by onCreateView.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void bindGroupClick() {
        listView.setOnGroupClickListener(new YWCategoryClickListener(this));
    }

    private void loadCategories() {
        // Starts a fresh YWFragmentTask with an empty-string argument unless categoryTask reports
        // RUNNING. categoryTask is the instance created in onCreateView.
        if (categoryTask.getStatus() != AsyncTask.Status.RUNNING) {
            new YWFragmentTask(activity, this).execute("");
        }
    }

    public void setProgressColors() {
        // Sets the progress colour and a light grey track.
        int progressColor = Color.rgb(0x96, 0x03, 0x04);
        progressBar.setProgressColor(progressColor);
        int trackColor = Color.rgb(0xe4, 0xe3, 0xe3);
        progressBar.setProgressBackgroundColor(trackColor);
    }

    public void animateProgress(final HoloCircularProgressBar mHoloCircularProgressBar, final Animator.AnimatorListener listener) {
        // Picks a random target in [0, 2), because Math.random() is in [0, 1). For example, 0.4
        // gives 0.8, animated over 3000 ms.
        float progress = (float) (Math.random() * 2);
        animateProgress(mHoloCircularProgressBar, listener, progress, 3000);
    }

    public void animateProgress(final HoloCircularProgressBar mHoloCircularProgressBar, final Animator.AnimatorListener listener, final float progress, final int duration) {
        // With a single value, the animator starts from the bar's current "progress" and moves it
        // to the target through that property's setter.
        animator = ObjectAnimator.ofFloat(mHoloCircularProgressBar, "progress", progress);
        animator.setDuration(duration);

        // These callbacks are all empty; only the optional caller listener added below reacts to
        // the animation.
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        // A new update listener is added on each call, and it writes every frame's value onto the
        // given bar.
        animator.addUpdateListener(new YWProgressUpdateListener(this, mHoloCircularProgressBar));
        // The marker jumps straight to the target before the sweep starts.
        mHoloCircularProgressBar.setMarkerProgress(progress);
        animator.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_yw, null);
        contentLayout = (LinearLayout) content.findViewById(R.id.content_layout);
        progressBar = (HoloCircularProgressBar) content.findViewById(R.id.holoCircularProgressBar);
        setProgressColors();
        listView = (ExpandableListView) content.findViewById(R.id.lv_category);
        adapter = new CategoryListAdapter(activity);
        headerView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.search_view, null);
        // The header and footer are added before any adapter is set; onResume sets the adapter
        // later.
        listView.addHeaderView(headerView);
        footerView = LayoutInflater.from(activity).inflate(R.layout.list_footer, null);
        listView.addFooterView(footerView);
        // Any touch on the list clears and unfocuses the search box and hides the keyboard.
        listView.setOnTouchListener(new YWTouchListener(this));
        searchIcon = (ImageView) headerView.findViewById(R.id.search_icon);
        searchHint = (TextView) headerView.findViewById(R.id.search_hint);
        searchInput = (EditText) headerView.findViewById(R.id.search_input);
        clearButton = (RelativeLayout) headerView.findViewById(R.id.clear_button);
        // Focus changes swap the hint for the clear button, text changes go to
        // YWSearchTextWatcher, and clear_button submits the search.
        searchInput.setOnFocusChangeListener(new YWFocusListener(this));
        searchInput.addTextChangedListener(new YWSearchTextWatcher(this));
        clearButton.setOnClickListener(new YWSearchClickListener(this));
        // Created here but only read by loadCategories, for its status.
        categoryTask = new YWFragmentTask(activity, this);
        bindGroupClick();
        return content;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        MobclickAgent.onPageEnd("YWScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!wasPaused) {
            // The adapter is attached only on the first resume, together with the category load.
            listView.setAdapter(adapter);
            loadCategories();
        }
        wasPaused = false;
        MobclickAgent.onPageStart("YWScreen");
    }

}
