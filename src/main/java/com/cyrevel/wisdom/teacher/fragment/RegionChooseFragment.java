/*
 * Lets the user pick a region in one of two ways: from a local table of RegionBean rows with flag
 * 2, searched by pinying or name and jumped through by first letter, or from the city that the
 * device's network location resolves to. Either way the chosen id goes to the
 * ClassManageControlListener, if one is set. When the table exists on view creation, the list is
 * read from it at once. Otherwise the fragment shows a progress dialog and waits for a
 * RegionDatabaseEventMessage on EventBus. regionBeanList is always the list last given to the
 * adapter, so item positions index into it. At most one location listener is registered at a time,
 * and it is removed when the view is destroyed.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.cyrevel.ui.SlideBar;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.RegionChooseRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.RegionBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetRegionInfoEntry;
import com.cyrevel.wisdom.event.RegionDatabaseEventMessage;
import com.cyrevel.wisdom.im.ClassManageControlListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegionChooseFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener,
    View.OnClickListener, GetRegionInfoEntry.GetRegionInfoListener {

  @BindView(R.id.back_arrow)
  ImageView backArrow;
  @BindView(R.id.search_region_edit)
  EditText searchRegionEdit;
  @BindView(R.id.region_recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.slide_bar)
  SlideBar slideBar;
  @BindView(R.id.region_name)
  TextView regionName;
  @BindView(R.id.relocation)
  TextView relocation;
  @BindView(R.id.location_view)
  AutoRelativeLayout locationView;
  private LinearLayoutManager linearLayoutManager;
  private DbUtils dbUtils;
  private RegionChooseRecyclerAdapter regionChooseRecyclerAdapter;
  /**
   * Holds the rows shown; onItemClick indexes it by adapter position, so every adapter setData
   * call must pass this list.
   */
  private List<RegionBean> regionBeanList = new ArrayList<RegionBean>();
  /**
   * Distinct firstpinying values of the rows shown, fed to slideBar.
   */
  private List<String> letterList = new ArrayList<>();
  private ClassManageControlListener listener;
  private GetRegionInfoEntry getRegionInfoEntry;
  /**
   * Holds isRegionDatabaseWriting() as read in initViews, not whether the table exists.
   */
  private boolean hasRegionDataBase = false;
  /**
   * Last locality found by Geocoder; it is cleared when an update arrives with a null location,
   * and region_name clicks are ignored while it is blank.
   */
  private String locationName = "";
  /**
   * The listener now registered with LocationManager, kept so it can be removed before registering
   * again and in onDestroyView.
   */
  private LocationListener activeLocationListener;

  /**
   * Returns a fragment with an empty arguments Bundle; this class reads nothing from it.
   */
  public static RegionChooseFragment newInstance() {
    RegionChooseFragment f = new RegionChooseFragment();

    Bundle b = new Bundle();
    f.setArguments(b);
    return f;
  }

  public void setClassManageControlListener(ClassManageControlListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before onCreateView runs, so the event for a table write started in initViews
    // cannot be posted before this fragment listens; paired with unregister in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_region_choose_layout, container, false);
    // Must run before initViews and bindClicks, which use the bound fields.
    ButterKnife.bind(this, view);
    initViews();
    bindClicks();
    return view;
  }

  /**
   * Sets up the adapter, then takes one of three start-up paths: a write already in progress, an
   * existing table, or no table.
   */
  private void initViews() {
    dbUtils = WisDomApplication.getInstance().getDbUtils();
    regionChooseRecyclerAdapter = new RegionChooseRecyclerAdapter(getActivity());
    regionChooseRecyclerAdapter.setOnItemClickListener(this);
    linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(regionChooseRecyclerAdapter);

    hasRegionDataBase = WisDomApplication.getInstance().isRegionDatabaseWriting();
    // A write is already running, so only the progress dialog is shown; the list is filled when
    // the success event arrives.
    if (hasRegionDataBase) {
      showProgressDialog("正在加载数据，请稍后...");
    } else if (WisDomApplication.getInstance().hasRegionDateBase()) {
      letterList = getRegionBeanListFirstLetterByFlag();
      slideBar.setLetterList(letterList);
      regionBeanList = getRegionBeanListByFlag();
      regionChooseRecyclerAdapter.setData(regionBeanList);
    } else {

      // No usable table: any leftover table is dropped before createRegionTable writes it again,
      // and the event handler dismisses the dialog on success or failure.
      deleteRegionTable();
      showProgressDialog("正在加载数据，请稍后...");
      WisDomApplication.getInstance().createRegionTable();
    }

    // Location lookup runs on every view creation, whichever path loaded the list.
    getLocationByNetwork();
  }

  /**
   * Runs on the main thread, so it may touch the views directly; a what value other than 0 or 1 is
   * ignored and leaves the dialog showing.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void regionDatebaseEventBus(RegionDatabaseEventMessage message) {

    // 0: writing the region table failed, 1: writing succeeded
    switch (message.getWhat()) {
      case 0:
        dismissProgressDialog();
        // Drops the partly written table and tells the user to restart.
        deleteRegionTable();
        CommonUtils.showShortToast(getActivity(), "加载数据失败,请重新启动程序后再试");
        break;
      case 1:
        dismissProgressDialog();
        showRegionList();
        break;
    }
  }

  /**
   * Drop errors are only printed; while dbUtils is still null, before initViews, this does
   * nothing.
   */
  public void deleteRegionTable() {
    try {
      if (dbUtils != null) {
        dbUtils.dropTable(RegionBean.class);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same load as the existing-table branch of initViews, used once the table has been written.
   */
  private void showRegionList() {

    letterList = getRegionBeanListFirstLetterByFlag();
    slideBar.setLetterList(letterList);
    regionBeanList = getRegionBeanListByFlag();
    regionChooseRecyclerAdapter.setData(regionBeanList);
  }

  private void bindClicks() {

    backArrow.setOnClickListener(this);
    relocation.setOnClickListener(this);
    regionName.setOnClickListener(this);

    searchRegionEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit runs both queries again; an empty text restores the full list.
        setListView(s.toString());
      }
    });

    slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String s) {
        // Jumps to the first row of the touched letter; -1 from getPositionForSection is taken as
        // not found, and then nothing scrolls.
        int position = regionChooseRecyclerAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
          ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
      }
    });
  }

  /**
   * Runs a GROUP BY on firstpinying over rows with flag 2, so each value appears once; for example
   * rows with A, A, B give [A, B]. A query error yields an empty list instead of throwing.
   */
  public List<String> getRegionBeanListFirstLetterByFlag() {
    List<String> list = new ArrayList<>();
    List<DbModel> dbModels = new ArrayList<>();

    try {
      // 注意下面是分组查询
      dbModels = dbUtils.findDbModelAll(Selector.from(RegionBean.class).where("flag", "=", "2").select("firstpinying").groupBy("firstpinying"));
    } catch (Exception e) {
      return new ArrayList<>();
    }
    if (dbModels != null && dbModels.size() != 0) {
      for (DbModel model : dbModels) {
        list.add(model.getString("firstpinying"));
      }
    }
    return list;
  }

  /**
   * Returns all rows with flag 2, sorted on firstpinying; a query error yields an empty list.
   */
  public List<RegionBean> getRegionBeanListByFlag() {
    List<RegionBean> list = null;
    Selector selector = Selector.from(RegionBean.class);
    selector.where("flag", "=", "2");
    selector.orderBy("firstpinying", false);

    try {
      list = dbUtils.findAll(selector);
    } catch (Exception e) {
      return new ArrayList<>();
    }
    return list;
  }

  /**
   * Groups like getRegionBeanListFirstLetterByFlag but keeps only rows whose pinying or name
   * contains the trimmed keyword; for example "bei" becomes "%bei%". A keyword of only spaces
   * becomes "%%", which matches any non-null value.
   */
  public List<String> getRegionBeanListFirstLetterByFlagAndKey(String keyWord) {
    keyWord = "%" + keyWord.trim() + "%"; // 两边需要加％，否则将完全匹配
    List<String> list = new ArrayList<>();
    List<DbModel> dbModels = new ArrayList<>();

    try {
      // 注意下面是分组查询
      dbModels = dbUtils.findDbModelAll(Selector.from(RegionBean.class).where("flag", "=", "2").and(WhereBuilder.b("pinying", "like", keyWord).or("name", "like", keyWord)).select("firstpinying").groupBy("firstpinying"));
    } catch (Exception e) {
      return new ArrayList<>();
    }
    if (dbModels != null && dbModels.size() != 0) {
      for (DbModel model : dbModels) {
        list.add(model.getString("firstpinying"));
      }
    }
    return list;
  }

  /**
   * Row query paired with the letter query above, with the same LIKE pattern and flag 2 filter, so
   * the slide bar letters and the list rows come from the same subset.
   */
  public List<RegionBean> getRegionBeanListByFlagAndKey(String keyWord) {
    keyWord = "%" + keyWord.trim() + "%"; // 两边需要加％，否则将完全匹配
    List<RegionBean> list = null;
    Selector selector = Selector.from(RegionBean.class);
    selector.where("flag", "=", "2").and(WhereBuilder.b("pinying", "like", keyWord).or("name", "like", keyWord));
    selector.orderBy("firstpinying", false);

    try {
      list = dbUtils.findAll(selector);
    } catch (Exception e) {
      return new ArrayList<>();
    }
    return list;
  }

  @Override
  public void onClick(View v) {
    // Passes the view to the base fragment's onClickViewAnimal; onViewClick below holds the
    // actions for each id.
    onClickViewAnimal(v);
  }

  @Override
  protected void onViewClick(View view) {
    super.onViewClick(view);
    switch (view.getId()) {
      case R.id.back_arrow:
        getActivity().onBackPressed();
        break;
      case R.id.region_name:
        // Needs a located city; the server lookup's result comes back in onGetInfoFinish.
        if (!TextUtils.isEmpty(locationName.trim())) {
          getRegionInfo();
        }
        break;
      case R.id.relocation:
        // Registers location updates again, replacing the previous listener.
        getLocationByNetwork();
        break;
    }

  }

  /**
   * Refreshes letters and rows for a keyword; the slide bar is hidden when there are no letters,
   * for example when a search matches nothing.
   */
  public void setListView(String keyWord) {
    // TextUtils.isEmpty does not trim, so a keyword of only spaces takes the search branch.
    if (TextUtils.isEmpty(keyWord)) {
      letterList = getRegionBeanListFirstLetterByFlag();
      slideBar.setLetterList(letterList);
      if (letterList == null || letterList.size() == 0) {
        slideBar.setVisibility(View.GONE);
      } else {
        slideBar.setLetterList(letterList);
        slideBar.setVisibility(View.VISIBLE);
      }
      regionBeanList = getRegionBeanListByFlag();
      regionChooseRecyclerAdapter.setData(regionBeanList);
    } else {
      letterList = getRegionBeanListFirstLetterByFlagAndKey(keyWord);
      if (letterList == null || letterList.size() == 0) {
        slideBar.setVisibility(View.GONE);
      } else {
        slideBar.setLetterList(letterList);
        slideBar.setVisibility(View.VISIBLE);
      }
      regionBeanList = getRegionBeanListByFlagAndKey(keyWord);
      regionChooseRecyclerAdapter.setData(regionBeanList);
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    //隐藏软键盘
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the decor view's window token, so the keyboard is closed for this activity's window.
    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
  }

  @Override
  public void onItemClick(View itemView, int pos) {

    // pos is an adapter position, valid because regionBeanList is the list last passed to setData.
    RegionBean regionBean = regionBeanList.get(pos);
    if (listener != null) {
      // Item clicks pass getRegionId(), while the located-city path in onGetInfoFinish passes
      // getId().
      listener.openRegionAreaFragment(regionBean.getRegionId());
    }
  }

  @Override
  public void onDestroyView() {
    // Stops updates before the views go away, so onLocationChanged no longer writes to regionName.
    if (activeLocationListener != null) {
      LocationManager locationManager = (LocationManager)
          getActivity().getSystemService(Context.LOCATION_SERVICE);
      locationManager.removeUpdates(activeLocationListener);
      activeLocationListener = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Paired with register in onCreate.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Shows the last known network position at once, then subscribes to updates; each call builds a
   * new listener.
   */
  private void getLocationByNetwork() {

    LocationListener locationListener = new LocationListener() {

      // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {
      }

      // Provider被enable时触发此函数，比如GPS被打开
      @Override
      public void onProviderEnabled(String provider) {
      }

      // Provider被disable时触发此函数，比如GPS被关闭
      @Override
      public void onProviderDisabled(String provider) {
      }
      // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发

      @Override
      public void onLocationChanged(Location location) {
        // A null location clears locationName, which disables the region_name click until a later
        // fix resolves a city.
        if (location != null) {
          Log.v("test", "onLocationChanged:location不为空");
          showLocationCity(location);
        } else {
          locationName = "";
          CommonUtils.showShortToast(getActivity(), "无法获取地理位置信息");
        }
      }
    };

    LocationManager locationManager = (LocationManager)
        getActivity().getSystemService(Context.LOCATION_SERVICE);
    String locationProvider = LocationManager.NETWORK_PROVIDER;

    // Returns quietly when neither fine nor coarse location is granted; no permission is requested
    // here.
    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      Log.d("Arbitrator", "onCreate: 没有权限 ");
      return;
    }

    // Null when the provider has no cached fix; then only the update listener can fill in the
    // city.
    Location location = locationManager.getLastKnownLocation(locationProvider);
    if (location != null) {
      Log.v("test", "getLastKnownLocation 不为空");
      showLocationCity(location);
    }

    // 监视地理位置变化，第二个和第三个参数分别为更新的最短时间minTime和最短距离minDistace
    Log.v("test", "requestLocationUpdates");

    // When CommonUtils.isGPSOpen reports false, no updates are requested and the dialog offers the
    // location settings instead.
    if (CommonUtils.isGPSOpen(getActivity())) {
      if (activeLocationListener != null) {
        // Removes the previous listener, so repeated relocation taps keep exactly one
        // registration.
        locationManager.removeUpdates(activeLocationListener);
      }
      activeLocationListener = locationListener;
      // Minimum interval between updates is 1000 ms and minimum distance is 10 m.
      locationManager.requestLocationUpdates(
          locationProvider, 1000, 10, locationListener);
    } else {
      showGPSPermissionDialog(getActivity(), "定位功能需打开GPS，请问是否要开启？");
    }

  }

  /**
   * Reverse-geocodes the fix to a locality name and shows it; both coordinates first pass through
   * CommonUtils.convertOneDecimal as floats.
   */
  public void showLocationCity(Location location) {
    float latitude = CommonUtils.convertOneDecimal(location.getLatitude());
    float longitude = CommonUtils.convertOneDecimal(location.getLongitude());
    Log.v("test", "latitude：" + latitude);
    Log.v("test", "longitude：" + longitude);

    Geocoder ge = new Geocoder(getActivity());
    List<Address> addList = null;
    try {
      addList = ge.getFromLocation(latitude, longitude, 1);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (addList != null && addList.size() > 0) {
      // With maxResults 1 there is at most one address; a null locality leaves locationName
      // unchanged.
      for (int i = 0; i < addList.size(); i++) {
        Address ad = addList.get(i);
        if (ad.getLocality() != null) {
          locationName = ad.getLocality();
        }
      }
    }

    // The text changes only when a name is known, so a failed lookup keeps the last city shown.
    if (!TextUtils.isEmpty(locationName)) {
      regionName.setText(locationName);
    }
  }

  /**
   * The entry is created once and reused; the dialog opened here is dismissed in onGetInfoFinish.
   */
  private void getRegionInfo() {

    if (getRegionInfoEntry == null) {
      getRegionInfoEntry = new GetRegionInfoEntry(getActivity(), this);
    }
    showProgressDialog("正在加载数据，请稍后...");
    getRegionInfoEntry.getRegionInfo(locationName);
  }

  @Override
  public void onGetInfoFinish(String code, String message, RegionBean regionBean) {
    dismissProgressDialog();
    // Code "0" means success; any other code shows the returned message.
    if (code.equals("0")) {
      if (listener != null) {
        listener.openRegionAreaFragment(regionBean.getId() + "");
      }
    } else {
      CommonUtils.showShortToast(getActivity(), message);
    }
  }


  /**
   * Confirm opens the system location settings; both buttons dismiss the dialog, which is final so
   * the click listeners can close it.
   */
  public void showGPSPermissionDialog(Context context, String message) {
    final MaterialDialog mMaterialDialog = new MaterialDialog(context);
    mMaterialDialog.setTitle("提示");
    mMaterialDialog.setMessage(message);
    mMaterialDialog.setPositiveButton(
        "确认", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            mMaterialDialog.dismiss();
          }
        });
    mMaterialDialog.setNegativeButton(
        "取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mMaterialDialog.dismiss();
          }
        });
    mMaterialDialog.show();
  }
}
