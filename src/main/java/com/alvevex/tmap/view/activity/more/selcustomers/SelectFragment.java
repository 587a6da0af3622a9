/*
 * Lists cooperating businesses in a vertical RecyclerView, asking AdvPresenter for the list each
 * time the fragment resumes and building a new adapter when the IAdvView success callback arrives.
 * Each row offers three actions: dialing the business's phone after a runtime permission request,
 * navigating to its address, and opening JZVideoPlayerActivity. Navigation geocodes the address
 * with the AMap search SDK, then hands start point, end point and a Poi to NaviLauncher once fine
 * location permission is granted. addLocationBean geocodes one address into a ResToJaveBean,
 * appends it to a shared list and logs the list as JSON at the last company index. The other
 * IAdvView callbacks shown here have empty bodies.
 */
package com.alvevex.tmap.view.activity.more.selcustomers;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.GsonBuilder;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.IAdvPresenter;
import com.alvevex.tmap.Interface.IAdvView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.bean.Banner;
import com.alvevex.tmap.bean.CooperationCompanyBean;
import com.alvevex.tmap.bean.FindActivityInfoBean;
import com.alvevex.tmap.bean.MarqueeContent;
import com.alvevex.tmap.bean.NearbyMerchantsBean;
import com.alvevex.tmap.bean.NewHomeBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.RecommendedContentBean;
import com.alvevex.tmap.bean.ResToJaveBean;
import com.alvevex.tmap.bean.ShopDetailBean;
import com.alvevex.tmap.bean.ShopMemberBean;
import com.alvevex.tmap.bean.ShopMemberDetailBean;
import com.alvevex.tmap.bean.ShopTypeInfoBean;
import com.alvevex.tmap.presenter.AdvPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.FeaturedBusinessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作商家
 *
 */
public class SelectFragment extends EaseBaseFragment implements IAdvView {
    private static final String TAG = "SelectFragment";
    private RecyclerView rv_select_customer;
    private View rootView;
    private FeaturedBusinessAdapter adapter;
    /**
     * Replaced by the list from the success callback; the row listeners read phone and address
     * from it by adapter position, so it must be the same list the adapter shows.
     */
    private List<CooperationCompanyBean> companyList;
    private IAdvPresenter advPresenter;
    /**
     * Set only when the shared location has positive latitude and longitude; otherwise it keeps
     * its earlier value, null until first set.
     */
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    /**
     * Built from the latest successful geocode and passed to NaviLauncher as the destination.
     */
    private Poi poi;

    /**
     * Grows with each successful addLocationBean result; nothing in this class clears it, so
     * repeated runs keep appending.
     */
    List<ResToJaveBean> list=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain rv_select_customer, which initView looks up in rootView.
        rootView = inflater.inflate(R.layout.frag_114_service, container, false);
        return rootView;
    }

    /**
     * Needs rootView from onCreateView to be set before it runs.
     */
    @Override
    protected void initView() {
        companyList = new ArrayList<>();
        rv_select_customer = rootView.findViewById(R.id.rv_select_customer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is built on each resume, so the company list is fetched again every time
        // the fragment resumes.
        advPresenter = new AdvPresenter(getActivity(), this);
        if (advPresenter != null) {
            LogUtils.e("请求成功11", "获取数据success");
            advPresenter.getCooperationCompanyList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; onResume builds a fresh presenter before the next request.
        advPresenter = null;
    }

    @Override
    protected void setUpView() {
        // Vertical and not reversed, so the first company is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_select_customer.setLayoutManager(layoutManager);
    }

    /**
     * 在高德地图中根据地址显示到指定位置
     *
     * @param location
     */

    private void navigateTo(String location) {
        // Geocoding is asynchronous: navigation starts in the listener, not here, and only if the
        // geocode succeeds, the fragment still has an activity and fine location permission is
        // granted. If GeocodeSearch construction throws, the stack trace is printed and nothing
        // else happens.
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (geocoderSearch != null) {
            //绑定监听器
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResul, int rCode) {
                    // Non-success codes end here with no message; only a successful search with no
                    // results shows the toast.
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        //解析result获取坐标信息
                        if (geocodeResul != null && geocodeResul.getGeocodeAddressList() != null
                                && geocodeResul.getGeocodeAddressList().size() > 0) {
                            // When several places match, only the first one is used.
                            GeocodeAddress address = geocodeResul.getGeocodeAddressList().get(0);

                            double latitude = address.getLatLonPoint().getLatitude();
                            double longititude = address.getLatLonPoint().getLongitude();
                            String name = address.getAdcode();
                            Log.e("dev地理编码", address.getAdcode() + "");
                            Log.e("dev纬度latitude", latitude + "");
                            Log.e("dev经度longititude", longititude + "");

                            // The Poi takes the district as its name, with an empty id.
                            poi = new Poi(address.getDistrict(), new LatLng(latitude, longititude), "");
                            endPoint = new NaviLatLng(latitude, longititude);
                            // 申请定位权限
                            //android.os.Build.VERSION_CODES.M及其以上版本需要动态申请权限
                            if (getActivity() == null) {
                                return;
                            }
                            // RxPermissions needs the host activity, which is why a detached
                            // fragment returned above.
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            String[] permission = new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                            };
                            // requestEach emits one result per permission, so this subscriber can
                            // run three times; only the ACCESS_FINE_LOCATION result launches
                            // navigation, so the navigation page opens at most once.
                            rxPermissions
                                    .requestEach(permission)
                                    .subscribe(mPermission -> {
                                        if (mPermission.granted) {
                                            // `permission.name` is granted !
                                            if (mPermission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                                LogManager.errorTagged(TAG, "==========toNaviPage 2 =======" + TalkieLocationManager.latitude + "    " + TalkieLocationManager.longitude);
                                                // Zero, meaning no fix yet, and negative values both
                                                // fail this check, so only positive coordinates
                                                // replace the start point.
                                                if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                                                    startPoint = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                                                }
                                                if (poi != null) {
                                                    // startPoint can still be null here if no positive
                                                    // location has ever been read.
                                                    NaviLauncher.launch(address.getDistrict(), startPoint, endPoint, null, poi, getActivity(), 0, "");
                                                }
                                            }
                                        } else if (mPermission.shouldShowRequestPermissionRationale) {
                                            // Denied permission without ask never again
                                            LogUtils.i(mPermission.name + " is denied. More info should be provided.");
                                        } else {
                                            // Denied permission with ask never again
                                            // Need to go to the settings
                                            LogUtils.i(mPermission.name + " is denied.");
                                        }
                                    });

                        } else {
                            Toast.makeText(getActivity(), "地名出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            //添加查询条件，location是要转换的地址信息，第二个参数为城市
            geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(location.trim(), "29"));
        }
    }

    /**
     * 获取商家列表
     */
    @Override
    public void getCooperationCompanyListSuccess(List<CooperationCompanyBean> companyList) {
        // A null list is ignored and leaves the previous adapter in place; any non-null list, even
        // an empty one, replaces the adapter and all its listeners.
        if (companyList != null) {
            this.companyList = companyList;
            // The adapter gets the same list object as this.companyList, so a position from its
            // callbacks indexes the same entry here.
            adapter = new FeaturedBusinessAdapter(this.companyList, getActivity());
            rv_select_customer.setAdapter(adapter);
            adapter.setOnDialListener(new FeaturedBusinessAdapter.OnDialListener() {
                @Override
                public void onDial(int position) {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    // request folds both permissions into one boolean that is true only if every
                    // one of them is granted.
                    rxPermissions.request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                            .subscribe(granted -> {
                                if (granted) {
                                   // Reads the phone of the clicked row from the list shared with
                                   // the adapter.
                                   PhoneUtil.dialNumber(getActivity(), SelectFragment.this.companyList.get(position).getPhone());
                                } else {
                                    ToastUtil.showShortToast(getActivity(), "请授权后再试");
                                }
                            });
                }
            });
            adapter.setOnNavigateListener(new FeaturedBusinessAdapter.OnNavigateListener() {
                @Override
                public void onNavigate(int position) {
                    // Passes the clicked row's address to navigateTo, which geocodes it before any
                    // navigation.
                    navigateTo(SelectFragment.this.companyList.get(position).getAddress());
                }
            });
            adapter.setOnItemClickListener(new FeaturedBusinessAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position is not passed on; every row opens the same fixed video.
                    Intent intent = new Intent(getActivity(), JZVideoPlayerActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Geocodes one address and stores the given name, id and address with the found coordinates in
     * list. The index i only decides when to log: the list is serialized when the result for i
     * equal to companyList.size()-1 arrives. Results return asynchronously, so with three
     * companies the JSON logged on the i=2 result holds only the beans whose results have arrived
     * by then.
     */
    private void addLocationBean(String name,int id,String location,int i) {
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (geocoderSearch != null) {
            //绑定监听器
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResul, int rCode) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        //解析result获取坐标信息
                        if (geocodeResul != null && geocodeResul.getGeocodeAddressList() != null
                                && geocodeResul.getGeocodeAddressList().size() > 0) {
                            GeocodeAddress address = geocodeResul.getGeocodeAddressList().get(0);

                            double latitude = address.getLatLonPoint().getLatitude();
                            double longititude = address.getLatLonPoint().getLongitude();
                            String name2 = address.getAdcode();
                            ResToJaveBean resToJaveBean=new ResToJaveBean();
                            resToJaveBean.setLatitude(latitude);
                            resToJaveBean.setLongitude(longititude);
                            resToJaveBean.setName(name);
                            resToJaveBean.setId(id);
                            resToJaveBean.setAddress(location);

                            list.add(resToJaveBean);

                            // Example: with 4 companies the JSON is written when the result for
                            // i=3 arrives.
                            if (i==companyList.size()-1){
                                GsonBuilder builder = new GsonBuilder();
                                builder.setPrettyPrinting();
                                String json = builder.create().toJson(list);
                                LogManager.errorTagged("经纬度信息",json);
                            }

                            Log.e("dev地理编码", address.getAdcode() + "");
                            Log.e("dev纬度latitude", latitude + "");
                            Log.e("dev经度longititude", longititude + "");
                        } else {
                            // Shown when the search succeeds but finds no address; the bean for
                            // this company is then never added.
                            Toast.makeText(getActivity(), "地名出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            //添加查询条件，location是要转换的地址信息，第二个参数为城市
            geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(location.trim(), "29"));
        }
    }

    @Override
    public void createOrderFail(String msg) {

    }

    @Override
    public void createOrderSuccess(OrderPayInfoBean info) {

    }

    @Override
    public void findActivityInfoFail(int code) {

    }

    @Override
    public void findActivityInfoSuccess(FindActivityInfoBean activityBean) {

    }

    @Override
    public void getApprovedFail(String msg) {

    }

    @Override
    public void getApprovedSuccess(int code) {

    }

    @Override
    public void getBannerFail(int code) {

    }

    @Override
    public void getBannerSuccess(List<Banner> data) {

    }

    /**
     * A failed request does nothing, so the list keeps what it showed before, or stays empty.
     */
    @Override
    public void getCooperationCompanyListFail(int code) {

    }

    @Override
    public void getHomeDataFail(int code) {

    }

    @Override
    public void getHomeDataSuccess(NewHomeBean businessBean) {

    }

    @Override
    public void getHomeRecommendFail(int code) {

    }

    @Override
    public void getHomeRecommendSuccess(ShopMemberBean data) {

    }

    @Override
    public void getIconFail(int code) {

    }

    @Override
    public void getIconSuccess(String imgUrl, String color) {

    }

    @Override
    public void getMarqueeFail(int code) {

    }

    @Override
    public void getMarqueeSuccess(List<MarqueeContent> marqueeContent) {

    }

    @Override
    public void getMemberCardDetailFail(int code) {

    }

    @Override
    public void getMemberCardDetailSuccess(ShopMemberDetailBean data) {

    }

    @Override
    public void getNearbyMerchantsFail(String msg) {

    }

    @Override
    public void getNearbyMerchantsSuccess(List<NearbyMerchantsBean> data) {

    }

    @Override
    public void getPopAdvFail(int code) {

    }

    @Override
    public void getPopAdvSuccess(AdvResponseBean data) {

    }

    @Override
    public void getRecommendedListFail(int code) {

    }

    @Override
    public void getRecommendedListSuccess(List<RecommendedContentBean> data) {

    }

    @Override
    public void getShopDetailFail(int code) {

    }

    @Override
    public void getShopDetailSuccess(ShopDetailBean shopDetailBean) {

    }

    @Override
    public void getTypeShopFail(int code) {

    }

    @Override
    public void getTypeShopSuccess(List<ShopTypeInfoBean> list) {

    }
}
