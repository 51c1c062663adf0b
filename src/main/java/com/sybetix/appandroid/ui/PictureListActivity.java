package com.sybetix.appandroid.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.adapter.PictureListAdapter;
import com.sybetix.appandroid.base.BaseActivity;
import com.sybetix.appandroid.net.NetHelper;
import com.sybetix.appandroid.task.PictureListTask;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.view.DoubleRefreshableListView;
import com.sybetix.appandroid.view.FRelativeLayout;
import com.sybetix.appandroid.view.XListViewListener;
import com.sybetix.appandroid.vo.PictureDetail;

import java.util.ArrayList;

/**
 * 图片列表页
 */

public class PictureListActivity extends BaseActivity implements View.OnClickListener,
		XListViewListener {

	// Views
	private FRelativeLayout backLayout;
	public DoubleRefreshableListView listView = null;
	public PictureListAdapter listAdapter;
	public PictureListTask loadTask = null;

	private String requestUrl = null;
	private String baseUrl = null;
	/**
	 * The page that load-more will request; a refresh sets it to 2 because the refresh itself
	 * fetched page 1, and this class does not raise it further.
	 */
	public int pageId = 1;
	
	//PictureDetail对象集合
	public ArrayList<PictureDetail> pictureDetails;	
	
	private void loadPage(int direction) {
		
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {//若该任务未在运行，则触发			
				
			if (direction == 1 ) {
				requestUrl = baseUrl + "&&pageid=" +String.valueOf(1);
				pageId = 2;
				
			}
			
			
			// Load-more requests the current pageId; any direction other than 1 or 2 reuses the
			// previous requestUrl.
			if (direction == 2 ) {// 向下划动				
				requestUrl = baseUrl + "&&pageid=" +pageId;
				
			}			
			
			LogUtil.debug("PictureListActivity", requestUrl);			
			
			// A fresh task each time, since an AsyncTask instance can be executed only once.
			new PictureListTask(this, direction).execute(requestUrl);
			
		}			
	}
	
	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		loadPage(2); // 下划加载下一页
		
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 pictureDetails = new ArrayList<PictureDetail>(); // 初始化
		 setContentView(R.layout.picture_list_activity);        // 设置布局view
		 
		 backLayout = (FRelativeLayout) findViewById(R.id.pic_back_relativeLayout); // 获取backlayout		
		 
		 //实现back按钮监听事件
		 backLayout.setOnClickListener(new PictureListBackListener(this));			
	 
		 listView = (DoubleRefreshableListView) findViewById(R.id.pic_listview);
			
		 listView.setPullLoadEnable(true);
		 listView.setPullRefreshEnable(true);
		 listView.setXListViewListener(this);

		 listAdapter = new PictureListAdapter(this, imageLoader);			
		 listView.setAdapter(listAdapter);
	
		 Bundle extras = getIntent().getExtras();
				
		 // 初始化url		 
		 requestUrl = "http://" +extras.getString("url");
		 // baseUrl stays fixed while requestUrl is rebuilt for each load.
		 baseUrl = "http://" +extras.getString("url");
		
		 loadTask = new PictureListTask(this, 1);
		
		 // The first load is a refresh, so it fetches page 1 and sets pageId to 2.
		 loadPage(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
    }
		
	@Override
	protected void onPause() {		
		super.onPause();		
	}

	@Override
	protected void onResume() {		
        super.onResume();
       
        // Checked on every resume, including the first one after onCreate.
        if (!NetHelper.isNetworkAvailable(this)) {
			showExitDialog();
		}		
	}
	 
}
