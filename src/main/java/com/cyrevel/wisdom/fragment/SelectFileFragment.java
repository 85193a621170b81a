/*
 * Lets the user pick files of one category from external storage in a grid and hands the chosen
 * paths back to the host activity. newInstance packs the category, limit and any preselected paths
 * into arguments, and onCreate unpacks them. onCreateView registers a media broadcast receiver,
 * binds the views and starts a scan. The scan runs FileUtils.getFileInfoList on a worker thread,
 * stores the list in mFileList and posts a message whose handler fills the adapter on the UI
 * thread. Adapter taps come back through onFileItemClick and browseFile, and the confirm button
 * returns selectFilePathList as the activity result.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.adapter.ImageFileExplorerGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.FileInfo;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageExplorer Fragment
 */
public class SelectFileFragment extends BaseFragment implements ImageFileExplorerGridAdapter.OnFileExplorerGridListener,
		Handler.Callback, View.OnClickListener {
	/**
	 * Argument keys shared by newInstance and onCreate, so the two must stay in step.
	 */
	public static final String LimitNumber = "LimitNumber";
	public static final String FileCategoryType = "FileCategoryType";
	public static final String FilePathList = "FilePathList";

	/**
	 * Category codes; the chosen one travels under FileCategoryType and is passed unchanged to
	 * FileUtils.getFileInfoList.
	 */
	public static final int Picture = 1;// 图片
	public static final int Audio = 2;// 音频
	public static final int Video = 3;// 视频
	@BindView(R.id.file_grid_view)
	RecyclerView fileGridView;
	@BindView(R.id.close)
	TextView closeFragmentButton;//关闭文件选取页面
	@BindView(R.id.titleName)
	TextView titleName;//文件列表页面标题
	@BindView(R.id.confirmButton)
	TextView confirmButton;
	@BindView(R.id.recycle_empty_view)
	RecycleEmptyView emptyView;
	private ImageFileExplorerGridAdapter fileGridAdapter;
	/**
	 * Replaced wholesale by the scan thread and read by handleMessage once the posted message
	 * arrives.
	 */
	private List<FileInfo> mFileList = new ArrayList<FileInfo>();
	private String SDCardPath = Environment.getExternalStorageDirectory().toString();
	private ScannerReceiver mScannerReceiver;
	/**
	 * Built with the constructing thread's Looper, so handleMessage runs on that thread and may
	 * touch views.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Paths currently ticked, in the order chosen; seeded from the preselected list and handed out
	 * as is by getSelectFilePathList and the confirm result.
	 */
	private ArrayList<String> selectFilePathList = new ArrayList<>();
	private int mLimitNumber;
	private int mFileCategoryType;
	private GridLayoutManager gridLayoutManager;
	/**
	 * The values go into the arguments Bundle so they survive the fragment being recreated by the
	 * system.
	 */
	public static SelectFileFragment newInstance(int mFileCategory, int mLimitNumber,ArrayList<String> mInitFilePathList) {
		final SelectFileFragment f = new SelectFileFragment();

		Bundle b = new Bundle();
		b.putInt(LimitNumber, mLimitNumber);
		b.putInt(FileCategoryType, mFileCategory);
		b.putStringArrayList(FilePathList,mInitFilePathList);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// With no limit in the arguments one file may be chosen; with no arguments at all, the
		// limit and the category both stay 0.
		if (args != null) {
			if (args.containsKey(LimitNumber)) {
				mLimitNumber = args.getInt(LimitNumber);
			} else {
				mLimitNumber = 1;
			}
			if(args.containsKey(FileCategoryType)){
				mFileCategoryType = args.getInt(FileCategoryType);
			}
			if(args.containsKey(FilePathList)){
				ArrayList<String> mInitFilePathList = args.getStringArrayList(FilePathList);
				// Cleared first so the preselection replaces what is already in the list rather
				// than adding duplicates.
				selectFilePathList.clear();
				selectFilePathList.addAll(mInitFilePathList);

			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_file_explorer_grid, container, false);
		// Paired with the unregister in onDestroyView, so each created view holds one receiver
		// registration.
		registerScannerReceiver();
		ButterKnife.bind(this,rootView);
		initViewListener();
		// Starts the first scan; the views must already be bound because getFileList hides the
		// grid at once.
		setFileCategoryType(mFileCategoryType);

		return rootView;
	}

	protected DisplayMetrics displayMetrics;//屏幕分辨率


	private void  initViewListener(){
		displayMetrics = getDisplayMetrics();
		int size = getResources().getDimensionPixelOffset(R.dimen.file_grid_size);
		// Columns are the number of whole cells that fit across the screen, e.g. 1080 px wide with
		// 300 px cells gives 3; the screen must be at least one cell wide, since GridLayoutManager
		// rejects a span count below 1.
		int count = displayMetrics.widthPixels / size;
		gridLayoutManager = new GridLayoutManager(getContext(),count);
		fileGridView.setLayoutManager(gridLayoutManager);
		// The adapter starts empty and gets its data from handleMessage after the scan.
		fileGridAdapter = new ImageFileExplorerGridAdapter(getActivity(), new ArrayList<FileInfo>());
		fileGridAdapter.setListener(this);
		fileGridAdapter.setLimitNumber(mLimitNumber);
		fileGridView.setAdapter(fileGridAdapter);

		confirmButton.setOnClickListener(this);
		closeFragmentButton.setOnClickListener(this);

		closeFragmentButton.setText("取消");
		// Shows selected/limit, e.g. "确认(2/9)" with two preselected paths and a limit of 9.
		confirmButton.setText("确认(" + selectFilePathList.size() + "/" + mLimitNumber + ")");
		titleName.setText("选择文件");
	}

	public void registerScannerReceiver() {
		mScannerReceiver = new ScannerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry file: data URIs, and a filter with no data scheme only matches
		// intents without data, so these actions would not arrive without this line.
		intentFilter.addDataScheme("file");
		getActivity().registerReceiver(mScannerReceiver, intentFilter);
	}

	public void unregisterScannerReceiver() {
		getActivity().unregisterReceiver(mScannerReceiver);
	}
	public void setFileCategoryType(int fileCategoryType){
		getFileList(SDCardPath, fileCategoryType);

	}
	@Override
	public void browseFile(String filePath) {
		// Lowercased so JPG or PNG also open the preview. Other file types do nothing here.
		// A local path is no URL, so "?" and "#" belong to the name and are not stripped.
		String extFromFilename = FileUtils.getNameSuffix(new File(filePath).getName());
		// The match is on the end of the suffix; the one path is passed as a one-item list under
		// "filePathList".
		if (extFromFilename.endsWith("jpg") || extFromFilename.endsWith("png") || extFromFilename.endsWith("jpeg")) {
			Bundle bundle = new Bundle();
			ArrayList<String> filelist = new ArrayList<String>();
			filelist.add(filePath);
			bundle.putSerializable("filePathList", filelist);
			openActivity(BrowseImageFileActivity.class, bundle);
		}
	}

	@Override
	public void onFileItemClick(String fielPath) {
		// Tapping a selected path unselects it, and tapping any other path adds it.
		if (selectFilePathList.contains(fielPath)) {
			selectFilePathList.remove(fielPath);
		} else {
			selectFilePathList.add(fielPath);
		}
		// Only an add can push the size over the limit: with limit 3 and three chosen, a fourth
		// tap makes 4, so the toast shows and that same path is removed, leaving 3.
		if(selectFilePathList.size()> mLimitNumber){
			CommonUtils.showShortToast(getActivity(), "您只能选择" + mLimitNumber + "张图片");
			selectFilePathList.remove(fielPath);
		}
		// The adapter gets the same list each time so its check marks match the selection, and the
		// confirm count is refreshed.
		fileGridAdapter.setCheckedFilePathList(selectFilePathList);
		confirmButton.setText("确认(" + selectFilePathList.size() + "/" + mLimitNumber+ ")");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterScannerReceiver();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The message can arrive after the view or activity is gone, so nothing is touched then.
		if (getView() == null || getActivity() == null) {
			return false;
		}

		// An empty result leaves the grid hidden and switches the empty view from the loading
		// state set by getFileList to its empty state.
		if (mFileList.size() == 0) {
			fileGridView.setVisibility(View.GONE);
			emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
			CommonUtils.showShortToast(getActivity(), "存储卡没有你要选择的资源");
		} else {
			fileGridView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			fileGridAdapter.setFileList(mFileList);
			fileGridAdapter.setCheckedFilePathList(selectFilePathList);
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	private void getFileList(final String filePath, final int fileCategoryType) {
		// The grid stays hidden and the empty view shows its loading state until handleMessage
		// runs.
		fileGridView.setVisibility(View.GONE);
		emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mFileList = FileUtils.getFileInfoList(filePath, fileCategoryType);
				// handleMessage does not examine the message code; any message triggers the
				// refresh, here about 100 ms after the scan ends.
				handler.sendEmptyMessageDelayed(1, 100);
			}
		}).start();
	}

	private class ScannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED) || action.equals(Intent.ACTION_MEDIA_MOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// Any mount, unmount or finished scan triggers a full rescan of the same category.
				setFileCategoryType(mFileCategoryType);
			}
		}
	}

	public ArrayList<String> getSelectFilePathList(){
		return selectFilePathList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close://取消
				getActivity().finish();
				break;
			case R.id.confirmButton://确认
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("result",selectFilePathList);
				it.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK, it);
				getActivity().finish();
				break;
		}
	}
}
