/*
 * Lets the user fill an ordered list of route points (a start row, optional via rows and a final
 * destination row) by picking places from search history, keyword tips, POI search results or
 * saved addresses, and then starts navigation to the last point. The rows come from the RouteBean
 * in the launching intent and live in searchAddNewBeanList, which the row adapter shares;
 * focusIndex marks the row that the next picked place is written into. Requests go out through the
 * presenter and come back through the SearchAddNewView callbacks, which refill the history, tip,
 * POI, tag and saved-address adapters and switch which panel is visible. Every pick ends in
 * addSearchAddress, which rejects duplicates, records the place in the local history table, and
 * then either focuses the first row still empty or navigates once no row is empty. The home and
 * company shortcuts, the tag tabs and the tag grid are rebuilt from the saved addresses on every
 * onResume and kept in step with one another.
 */
package com.alvevex.tmap.view.activity.searchadd

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.Select
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddTagAdapterBean
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.SearchHis_Table
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity
import com.alvevex.tmap.view.activity.ManageColActivity
import com.alvevex.tmap.view.activity.SearchAddActivity
import com.alvevex.tmap.view.adapter.AddTagAdapter
import com.alvevex.tmap.view.adapter.ColAddressAdapter
import com.alvevex.tmap.view.adapter.InputSearchAdapter
import com.alvevex.tmap.view.adapter.PoiAdapter
import com.alvevex.tmap.view.adapter.SearchAddNewAdapter
import com.alvevex.tmap.view.adapter.SearchHisNewAdapter
import com.alvevex.tmap.view.custom.MyGridLayoutManager
import com.alvevex.tmap.view.dialog.AddressChangeDialog
import com.alvevex.tmap.view.dialog.TipDialog3

import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Acts as the presenter's view and as the click listener for all six adapters, so each adapter
 * reports back into the methods below instead of owning any route logic.
 */
class SearchAddNewActivity : BaseActivity(), SearchAddNewView, AddTagAdapter.TagClickListener,
    ColAddressAdapter.OnColItemClickListener, InputSearchAdapter.PoiItemClickListener, PoiAdapter.PoiItemClickListener,
    SearchAddNewAdapter.AddItemClickListener, SearchHisNewAdapter.HisItemListener {

    private val TAG: String = SearchAddNewActivity::class.java.name

    /** 写一个handler，方便使用 **/
    private var handler: Handler? = null
    /**
     * Built in onCreate from AddressPresenter, with this activity passed for both constructor
     * arguments; all history, search and address requests go through it, and their results arrive
     * asynchronously through the override callbacks.
     */
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var hisAdapter: SearchHisNewAdapter
    /**
     * Only the initial list handed to hisAdapter; getSearchHisSuccess later replaces the adapter's
     * list with the presenter's own list, so after that this field and hisAdapter.searchHisList
     * are no longer the same object.
     */
    private var searchHisList: MutableList<SearchHis> = ArrayList()
    private lateinit var addAdapter: SearchAddNewAdapter
    /**
     * The same list instance is passed to addAdapter, so any change here becomes visible after a
     * notifyDataSetChanged call. A bean with isTureAdd true holds a chosen place; the last row is
     * always treated as the destination.
     */
    private var searchAddNewBeanList: MutableList<SearchAddNewBean> = ArrayList()
    private lateinit var poiAdapter: PoiAdapter
    private lateinit var inputSearchAdapter: InputSearchAdapter
    private lateinit var colAddressAdapter: ColAddressAdapter
    private lateinit var addTagAdapter: AddTagAdapter
    private lateinit var routeBean: RouteBean
    /**
     * Both home and company are null while no saved address has that category; the shortcut click
     * handlers check them to decide between navigating and opening SearchAddActivity to create
     * one.
     */
    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null
    /**
     * At most one of each dialog is kept: the show methods dismiss and drop the previous instance
     * before building a new one.
     */
    private var addressDialog: AddressChangeDialog? = null
    private var tipDialog: TipDialog3? = null

    /** 当前选中第几个输入框 **/
    private var focusIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // setLayout runs before super.onCreate, so the layout id is set before the base class's
        // onCreate uses it.
        setLayout(R.layout.activity_search_add_new)
        super.onCreate(savedInstanceState)
        handler = this.ActivityHandler(this)
        searchAddNewPresenter = AddressPresenter(this, this)
        hisAdapter = SearchHisNewAdapter(searchHisList, this, this)
        // The cast throws if the "routeBeans" extra is missing or is of another type, so the
        // caller must always supply a RouteBean.
        routeBean = intent.getSerializableExtra("routeBeans") as RouteBean
        // addAll copies only references, so the beans that addSearchAddress edits are the same
        // objects that the incoming RouteBean holds.
        searchAddNewBeanList.addAll(routeBean.searchAddNewBeanList)
        // Focus starts on the destination row: a list of two rows (start, end) gives focusIndex 1.
        focusIndex = searchAddNewBeanList.size - 1
        addAdapter = SearchAddNewAdapter(this, this.searchAddNewBeanList, this)
        // The result arrives later in getSearchHisSuccess or getSearchHisFail; hisAdapter already
        // exists, so either callback can update it.
        searchAddNewPresenter.getSearchHisList()
        // The POI, tip, saved-address and tag adapters start empty and are filled only by the
        // matching presenter callbacks.
        poiAdapter = PoiAdapter(this, ArrayList(), this)
        inputSearchAdapter = InputSearchAdapter(this, ArrayList(), this)
        colAddressAdapter = ColAddressAdapter(this, ArrayList(), this)
        addTagAdapter = AddTagAdapter(this, ArrayList(), this)
        initRecyclerViews()
        initListeners()
    }

    /**
     * Reloading every time the screen resumes lets edits made in SearchAddActivity or
     * ManageColActivity show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        searchAddNewPresenter.getAllAddresses()
        // Applies the same panel choice as the radio-group listener; if neither button is checked,
        // the panels keep their current visibility.
        val checkedId = findViewById<RadioGroup>(R.id.rg_search_title).checkedRadioButtonId
        when (checkedId) {
            R.id.rb_search_col -> {
                findViewById<LinearLayout>(R.id.lin_search_col).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rv_search_his_new).visibility = View.GONE
            }
            R.id.rb_search_his -> {
                findViewById<LinearLayout>(R.id.lin_search_col).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rv_search_his_new).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerViews() {
        // Each RecyclerView gets its own LayoutManager, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
        val manager1 = LinearLayoutManager(this) //实例化布局管理
        manager1.orientation = LinearLayoutManager.VERTICAL //设置布局管理器
        findViewById<RecyclerView>(R.id.rcv_search_his).layoutManager = manager1
        findViewById<RecyclerView>(R.id.rcv_search_his).adapter = hisAdapter

        val manager = LinearLayoutManager(this)  // 创建布局管理
        manager.orientation = LinearLayoutManager.VERTICAL //设置RecyclerView 布局
        findViewById<RecyclerView>(R.id.rcv_search_add_new).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcv_search_add_new).adapter = addAdapter

        val manager2 = LinearLayoutManager(this)  // 创建布局管理
        manager2.orientation = LinearLayoutManager.VERTICAL //设置RecyclerView 布局
        findViewById<RecyclerView>(R.id.rcv_search_add_poi).layoutManager = manager2
        findViewById<RecyclerView>(R.id.rcv_search_add_poi).adapter = poiAdapter

        val manager3 = LinearLayoutManager(this)  // 创建布局管理
        manager3.orientation = LinearLayoutManager.VERTICAL //设置RecyclerView 布局
        findViewById<RecyclerView>(R.id.rcv_search_add_input).layoutManager = manager3
        findViewById<RecyclerView>(R.id.rcv_search_add_input).adapter = inputSearchAdapter

        val manager4 = LinearLayoutManager(this)  // 创建布局管理
        manager4.orientation = LinearLayoutManager.VERTICAL //设置RecyclerView 布局
        findViewById<RecyclerView>(R.id.rcv_search_col).layoutManager = manager4
        findViewById<RecyclerView>(R.id.rcv_search_col).adapter = colAddressAdapter

        // The tag chips are laid out three per row; getAllAddressSuccess caps this list's height
        // once there are more than 15 tags.
        val manager5 = MyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)  // 创建布局管理
        findViewById<RecyclerView>(R.id.rcv_search_new_class).layoutManager = manager5
        findViewById<RecyclerView>(R.id.rcv_search_new_class).adapter = addTagAdapter

        // The expand icon and the manage panel stay hidden for the whole life of this screen;
        // nothing below shows them again.
        findViewById<ImageView>(R.id.img_search_col_open).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_search_col_manage).visibility = View.GONE

    }

    /**
     * 初始化事件
     */
    private fun initListeners() {
        findViewById<ImageView>(R.id.img_search_add_back).setOnClickListener { v ->
            finish()
        }

        // Adds a via row only while there are fewer than five rows. Inserting at size - 1 keeps
        // the destination last: with [start, end] the new row lands at index 1, giving [start,
        // via, end]. focusIndex is not changed, so a focusIndex of 1 now refers to the inserted
        // row.
        findViewById<ImageView>(R.id.img_search_point_add).setOnClickListener { v ->
            if (searchAddNewBeanList.size < 5) {
                for(bean in searchAddNewBeanList) {
                    bean.needFocus = false
                }
                searchAddNewBeanList.add(searchAddNewBeanList.size -1 ,SearchAddNewBean("我的位置", "我的位置", 0.0, 0.0, "", 1, true, "输入途径点", false,true))
                addAdapter.notifyDataSetChanged()
            }
            LogManager.errorTagged(TAG, "img_search_point_add============searchAddNewBeanList=${searchAddNewBeanList}")
        }

        // Switches between the saved-address panel and the history panel, using the same rule that
        // onResume applies.
        findViewById<RadioGroup>(R.id.rg_search_title).setOnCheckedChangeListener { group, checkedId ->
            if(findViewById<RadioButton>(R.id.rb_search_col).isChecked){
                findViewById<LinearLayout>(R.id.lin_search_col).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rv_search_his_new).visibility = View.GONE

            }else if(findViewById<RadioButton>(R.id.rb_search_his).isChecked){
                findViewById<LinearLayout>(R.id.lin_search_col).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rv_search_his_new).visibility = View.VISIBLE
            }
        }


        // Requires login. With a saved home, it builds a two-row route from the current location
        // to home and navigates at once; otherwise it opens SearchAddActivity with addType "Home"
        // so that one can be created.
        findViewById<TextView>(R.id.tv_search_home).setOnClickListener { v -> //家
            EventReporter.reportEvent("HP_Navigation_GoHome")
            if(!UserPrefs.isLogin()){
                startActivity(Intent(this, phoneLogin::class.java))
                return@setOnClickListener
            }
            if(homeAddress != null){
                val list = java.util.ArrayList<SearchAddNewBean>()
                list.add(SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true,false))
                list.add(SearchAddNewBean(homeAddress?.description, homeAddress?.name, homeAddress?.latitude!!, homeAddress?.longitude!!, "", 2, false, "输入终点", true,false))
                navigateRoute(RouteBean(list,""))
            }else{
                val intent = Intent(this, SearchAddActivity::class.java)
                intent.putExtra("from", 0)
                intent.putExtra("addType", "Home")
                startActivity(intent)
            }
        }
        // Same flow as the home shortcut, using companyAddress and addType "Company".
        findViewById<TextView>(R.id.tv_search_company).setOnClickListener { v -> //公司
            EventReporter.reportEvent("HP_Navigation_GoCompany")
            if(!UserPrefs.isLogin()){
                startActivity(Intent(this, phoneLogin::class.java))
                return@setOnClickListener
            }
            if(companyAddress != null){
                val list = java.util.ArrayList<SearchAddNewBean>()
                list.add(SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true,false))
                list.add(SearchAddNewBean(companyAddress?.description, companyAddress?.name, companyAddress?.latitude!!, companyAddress?.longitude!!, "", 2, false, "输入终点", true,false))
                navigateRoute(RouteBean(list,""))
            }else{
                val intent = Intent(this, SearchAddActivity::class.java)
                intent.putExtra("from", 0)
                intent.putExtra("addType", "Company")
                startActivity(intent)
            }
        }

        // Tabs and tagList are built in the same order in getAllAddressSuccess, so a tab position
        // is also the tag index; the list is then filtered by the tab's text.
        findViewById<TabLayout>(R.id.tab_search_title).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                val title = tab.text.toString()
                val position = tab.position
                for(index in addTagAdapter.tagList.indices){
                    addTagAdapter.tagList[index].isChecked = index == position
                }
                addTagAdapter.notifyDataSetChanged()
                filterColByTag(title)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        // Toggles the tag-grid panel and swaps the arrow icon to match its new state.
        findViewById<ImageView>(R.id.img_tab_open).setOnClickListener { v ->
            if(findViewById<LinearLayout>(R.id.lin_search_class).visibility == View.GONE){
                findViewById<ImageView>(R.id.img_tab_open).setImageResource(R.drawable.ic_tab_close)
                findViewById<LinearLayout>(R.id.lin_search_class).visibility = View.VISIBLE

            }else{
                findViewById<ImageView>(R.id.img_tab_open).setImageResource(R.drawable.ic_tab_open)
                findViewById<LinearLayout>(R.id.lin_search_class).visibility = View.GONE
            }
        }

        // Opens the edit dialog only when a home address is known; getAllAddressSuccess hides this
        // icon when there is none.
        findViewById<ImageView>(R.id.img_col_home).setOnClickListener { v ->
            if(homeAddress != null){
                showAddressDialog(homeAddress!!) //编辑
            }
        }

        findViewById<ImageView>(R.id.img_col_company).setOnClickListener { v ->
            if(companyAddress != null){
                showAddressDialog(companyAddress!!) //编辑
            }
        }

        // The no-op handler only consumes taps on this title row.
        findViewById<RelativeLayout>(R.id.rv_search_col_manage_title).setOnClickListener(this@SearchAddNewActivity::onEmptyClick)

        // Requires login before the address manager opens; changes made there are reloaded by
        // onResume.
        findViewById<TextView>(R.id.tv_search_manage_title).setOnClickListener { v ->
            if (!UserPrefs.isLogin()) {
                gotoLogin()
                return@setOnClickListener
            }
            val intent = Intent()
            intent.setClass(this, ManageColActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * 打开登陆页面
     */
    private fun gotoLogin() {
        startActivity(Intent(this, phoneLogin::class.java))
    }

    /**
     * Asks the presenter for the addresses of the tag with this name and returns them
     * synchronously. The adapter list is cleared first, so an empty result leaves the list empty
     * and shows the "no saved address" text instead.
     */
    private fun filterColByTag(title: String) {
        val tagByName = searchAddNewPresenter.getTagByName(title)
        colAddressAdapter.addressList!!.clear()
        if(tagByName.isNotEmpty()){
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            colAddressAdapter.addressList!!.addAll(tagByName)
        }else{
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }
        colAddressAdapter.notifyDataSetChanged()
    }

    /**
     * 地址编辑弹窗
     * @param bean
     */
    private fun showAddressDialog(bean: AddressBeanNew) {
        // The listener's onChange and onDelete receive the bean from the dialog, which shadows the
        // parameter of this method. Editing reopens SearchAddActivity with the address's category
        // and id, and deleting goes through the confirmation dialog first.
        dismissAddressDialog()
        addressDialog = AddressChangeDialog(this, R.style.dialog_style_map_1, object : AddressChangeDialog.AddressChangeListener {
            override fun onChange(bean: AddressBeanNew) {
                val intent = Intent(this@SearchAddNewActivity, SearchAddActivity::class.java)
                intent.putExtra("from", 0)
                intent.putExtra("addType", bean.category)
                intent.putExtra("addId", bean.addressId)
                startActivity(intent)
            }

            override fun onDelete(bean: AddressBeanNew) {
                showDeleteAddressDialog(bean.addressId, bean)
            }
        })
        addressDialog!!.type = bean.category
        addressDialog!!.address = bean
        val win = addressDialog!!.window
        // The dialog window is pinned to the bottom of the screen; it is then shown and closes
        // when the user taps outside it.
        win!!.setGravity(Gravity.BOTTOM)
        addressDialog!!.show()
        addressDialog!!.setCanceledOnTouchOutside(true)
    }

    /**
     * dismiss地址编辑弹窗
     */
    private fun dismissAddressDialog() {
        // Dismisses the dialog if one exists and always clears the field, so the next
        // showAddressDialog starts fresh.
        if (null != addressDialog) {
            addressDialog!!.dismiss()
        }
        addressDialog = null
    }

    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
        LogManager.errorTagged(TAG, "getSearchHisSuccess============searchHisList=${searchHisList.size}")
        if(searchHisList.isNotEmpty()){
            // Assigns the presenter's list to the adapter instead of copying it into
            // searchHisList.
            hisAdapter.searchHisList = searchHisList
            hisAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rcv_search_his).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rv_search_his_new).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_his_new).visibility = View.GONE
        }else{
            showHistoryEmpty()
        }
    }

    /**
     * On failure, any history already shown is cleared and the empty placeholder appears.
     */
    override fun getSearchHisFail(error: String) {
        LogManager.errorTagged(TAG, "getSearchHisFail=============$error")
        hisAdapter.searchHisList.clear()
        hisAdapter.notifyDataSetChanged()
        showHistoryEmpty()
    }

    /**
     * 清空历史显示，历史为空的时候调用
     */
    private fun showHistoryEmpty() {
        // Keeps the history panel visible but swaps the list for the placeholder text, so the
        // panel never appears blank.
        findViewById<RecyclerView>(R.id.rcv_search_his).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_search_his_new).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_search_his_new).visibility = View.VISIBLE
    }

    /**
     * Runs only after the presenter confirms the clear, which onClearHisClicked requests.
     */
    override fun clearSearchHisSuccess() {
        LogManager.errorTagged(TAG, "clearSearchHisSuccess=============")
        hisAdapter.searchHisList.clear()
        hisAdapter.notifyDataSetChanged()
        showHistoryEmpty()
    }

    /**
     * A keyword search replaces the tip list with the POI list. The old POI list is cleared first,
     * so an empty result leaves the POI list empty rather than showing the previous results.
     */
    override fun poiSearchSuccess(poiResult: PoiResult) {
        findViewById<RecyclerView>(R.id.rcv_search_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_search_add_poi).visibility = View.VISIBLE
        LogManager.errorTagged(TAG, "poiSearchSuccess=============")
        poiAdapter.pois.clear()
        val pois = poiResult.pois
        if(pois.isNotEmpty()){
            poiAdapter.pois = pois
            poiAdapter.notifyDataSetChanged()
        }
        poiAdapter.notifyDataSetChanged()
    }

    /**
     * Each text change shows fresh tips and hides any POI results. clear() empties the previous
     * tip list before the new one replaces it.
     */
    override fun inputTipSuccess(tipList: MutableList<Tip>) {
        LogManager.errorTagged(TAG, "inputTipSuccess=============$tipList")
            findViewById<RecyclerView>(R.id.rcv_search_add_input).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_add_poi).visibility = View.GONE
            inputSearchAdapter.tips.clear()
            inputSearchAdapter.tips = tipList
            inputSearchAdapter.notifyDataSetChanged()

    }

    /**
     * Sorts a flat address list into the home slot, the company slot and the general list by
     * category. A list with no "Home" entry leaves homeAddress unchanged instead of clearing it;
     * the same holds for "Company".
     */
    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {
        LogManager.errorTagged(TAG, "getColAddSuccess=============${addressListNew.size}   ")
        val otherList = ArrayList<AddressBeanNew>()
        for(bean in addressListNew){
            if(bean.category == "Home"){
                homeAddress = bean
            }else if(bean.category == "Company"){
                companyAddress = bean
            }else{
                otherList.add(bean!!)
            }
        }
        colAddressAdapter.addressList!!.clear()
        if(otherList!= null && otherList!!.isNotEmpty()){
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            colAddressAdapter.addressList!!.addAll(otherList!!)
        }else{
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }

        colAddressAdapter.notifyDataSetChanged()

        // The shortcut labels show the saved name, or the default string resource when none is
        // saved.
        if(homeAddress != null){
            findViewById<TextView>(R.id.tv_search_home).text = homeAddress?.name
        }else{
            findViewById<TextView>(R.id.tv_search_home).text =getString(R.string.common_ads_home)
        }

        if(companyAddress != null){
            findViewById<TextView>(R.id.tv_search_company).text = companyAddress?.name
        }else{
            findViewById<TextView>(R.id.tv_search_company).text =getString(R.string.common_ads_company)
        }
    }

    /**
     * Unlike getColAddSuccess, a null home or company clears the field and hides its edit icon, so
     * this call fully replaces the shortcut state.
     */
    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        if(home != null){
            homeAddress = home
            findViewById<TextView>(R.id.tv_search_home).text = homeAddress!!.name
            findViewById<ImageView>(R.id.img_col_home).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_search_home).text =getString(R.string.common_ads_home)
            homeAddress = null
            findViewById<ImageView>(R.id.img_col_home).visibility = View.INVISIBLE
        }

        if(company != null){
            companyAddress = company
            findViewById<ImageView>(R.id.img_col_company).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_company).text = companyAddress!!.name
        }else{
            companyAddress = null
            findViewById<TextView>(R.id.tv_search_company).text = getString(R.string.common_ads_company)
            findViewById<ImageView>(R.id.img_col_company).visibility = View.INVISIBLE
        }

        val allAddress = ArrayList<AddressBeanNew>()
        val titles = ArrayList<String?>()
        val adapterBeans = ArrayList<AddTagAdapterBean>()
        // After removeAllTabs, the first addTab selects that tab and runs the tab listener in
        // initListeners; the saved-address list it filters is replaced again further down.
        findViewById<TabLayout>(R.id.tab_search_title).removeAllTabs()  //移除所有tab
        for(tagBean in otherList){
            // A tag whose name equals "全部" supplies the initial saved-address list and starts
            // checked in the grid. Every other tag starts unchecked. If several tags have that
            // name, their addresses are merged.
            if(tagBean.name == "全部"){
                allAddress.addAll(tagBean.addresses)
                adapterBeans.add(AddTagAdapterBean(true, tagBean))
            }else{
                adapterBeans.add(AddTagAdapterBean(false, tagBean))
            }
            titles.add(tagBean.name)
            findViewById<TabLayout>(R.id.tab_search_title).addTab(findViewById<TabLayout>(R.id.tab_search_title).newTab().setText(tagBean.name))
        }
        addTagAdapter.tagList.clear()
        addTagAdapter.tagList.addAll(adapterBeans)
        // With 16 or more tags (more than five rows of three), the grid height is fixed at 109 dp;
        // with 15 or fewer it wraps its content.
        if(adapterBeans.size > 15){
            findViewById<RecyclerView>(R.id.rcv_search_new_class).layoutParams.height = VoiceUtils.dpToPx(this, 109.0f)
        }else{
            findViewById<RecyclerView>(R.id.rcv_search_new_class).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        addTagAdapter.notifyDataSetChanged()

        // The saved-address list shows the addresses gathered from the tag or tags named "全部", or
        // the placeholder when they have none.
        colAddressAdapter.addressList!!.clear()
        if(allAddress!= null && allAddress!!.isNotEmpty()){
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            colAddressAdapter.addressList!!.addAll(allAddress!!)
        }else{
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }
        colAddressAdapter.notifyDataSetChanged()
    }

    override fun onHisItemClicked(position: Int, searchHis: SearchHis) {
        LogManager.errorTagged(TAG, "onHisItemClicked=============$searchHis   $position")
        // A history entry stores the title in address and the full address in other. When other is
        // null or empty, the title is used for both fields.
        if(searchHis.other != null && searchHis.other.isNotEmpty()){ //可能没有
            addSearchAddress(searchHis.address,searchHis.other, searchHis.lat, searchHis.lon)
        }else{
            addSearchAddress(searchHis.address,searchHis.address, searchHis.lat, searchHis.lon)
        }
    }

    /**
     * Sends the clear request only when there is history to clear; the UI changes in
     * clearSearchHisSuccess.
     */
    override fun onClearHisClicked() {
        if(hisAdapter.searchHisList.size > 0){
            searchAddNewPresenter.clearSearchHis()
        }
    }

    override fun onHisItemDeleteClick(position: Int, searchHis: SearchHis) {
        // The row is removed from the adapter right away, without waiting for the presenter, so
        // position must still match the adapter's current list.
        searchAddNewPresenter.deleteSearchHisById(searchHis)
        hisAdapter.searchHisList.removeAt(position)
        hisAdapter.notifyDataSetChanged()
    }

    override fun onAddItemClicked(position: Int, searchAddNewBean: SearchAddNewBean) {
        LogManager.errorTagged(TAG, "onAddItemClicked=============$searchAddNewBean   $position")
    }

    /**
     * Rows are deleted by the row adapter itself; this keeps focusIndex on a valid row and then
     * checks whether the route is complete.
     */
    override fun onAddItemDeleted(position: Int, searchAddNewBean: SearchAddNewBean) {
        LogManager.errorTagged(TAG, "onAddItemDeleted=============$searchAddNewBean   $position")
        searchAddNewBeanList.removeAt(position)
        // Keeps focus on the same row or a neighbour. With [S, V, E] and focus 2, deleting 1 moves
        // focus to 1 (still E). With focus 1, deleting 1 leaves focus 1, now on E. With focus 2,
        // deleting 2 moves focus to 1.
        if (focusIndex > position || focusIndex >= searchAddNewBeanList.size) {
            focusIndex--
        }
        // If every remaining row already holds a place, the deletion alone starts navigation.
        refreshRouteAdds()
    }

    override fun onEditorActionListener(position: Int, address: String) {
        LogManager.errorTagged(TAG, "onEditorActionListener=============$address   $position")
        // Running the keyboard action starts a keyword POI search; the results arrive in
        // poiSearchSuccess.
        searchAddNewPresenter.poiSearchAdd(address, 30)
    }

    override fun onEditorChangeLi(position: Int, content: String) {
        LogManager.errorTagged(TAG, "onEditorChangeLi=============$content   $position")
        // Only non-empty text requests tips and moves focusIndex to the row being typed in.
        // Clearing the text hides the result panel and brings back the history and saved-address
        // area, without changing focusIndex.
        if(content.isNotEmpty()){
            findViewById<LinearLayout>(R.id.lin_search_add_poi).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lin_search_more).visibility = View.GONE
            searchAddNewPresenter.editSearchAdd(content)
            focusIndex = position
        }else{
            findViewById<LinearLayout>(R.id.lin_search_add_poi).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_search_more).visibility = View.VISIBLE
        }
    }

    override fun onFocusChanged(position: Int) {
        LogManager.errorTagged(TAG, "onFocusChanged=============   $position")
        // Only the flags change here; no notify call is made, so the adapter shows them on its
        // next refresh.
        focusIndex = position
        for(index in searchAddNewBeanList.indices){
            if(index != position){
                searchAddNewBeanList[index].needFocus = false
            }
        }

    }

    /**
     * 输入poi 扫描的结果点击回调
     * @param position
     * @param poiItem
     */
    override fun poiItemClicked(position: Int, poiItem: PoiItem) {
            LogManager.errorTagged(TAG, "poiItemClicked=============$poiItem   $position")
            val title = poiItem.title
            // The four parts are joined with no separator, in the order province, city,
            // administrative area, snippet.
            val address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName()+poiItem.getSnippet()

            val lat = poiItem.getLatLonPoint().getLatitude()
            val lon = poiItem.getLatLonPoint().getLongitude()
            addSearchAddress(title,address, lat, lon)
    }

    /**
     * 输入提示点击回调
     * @param position
     * @param poiItem
     */
    override fun inputItemClicked(position: Int, poiItem: Tip) {
        LogManager.errorTagged(TAG, "inputItemClicked==========111===$poiItem   $position")
        // The tip's coordinate is used directly only when it exists and both latitude and
        // longitude are at least 1. For example, a point of (0.0, 0.0) or no point at all falls
        // through to a POI search by the tip's name, and the user then picks from poiItemClicked.
        if(poiItem.getPoint() != null){
            val latitude = poiItem.getPoint().getLatitude()
            val longitude = poiItem.getPoint().getLongitude()
            if(!(poiItem.getPoint().getLatitude() < 1) && !(poiItem.getPoint().getLongitude() < 1)){
                LogManager.errorTagged(TAG, "inputItemClicked==========333===$poiItem   $position")
                val title1 = poiItem.name
                val address1 = poiItem.address
                addSearchAddress(title1,address1, poiItem.getPoint().getLatitude(), poiItem.getPoint().getLongitude())
                return
            }
        }
        // 没有有效坐标时按名称检索
        LogManager.errorTagged(TAG, "inputItemClicked==========222===$poiItem   $position")
        val address = poiItem.name
        searchAddNewPresenter.poiSearchAdd(address, 30)
    }

    /**
     * 添加搜索到的地址到结果
     */
    private fun addSearchAddress(
        title: String,
        address: String,
        lat: Double,
        lon: Double
    ) {
        var exist = false
        // A place counts as a duplicate when any row, including the focused row itself, has the
        // same title or exactly the same latitude and longitude. In that case nothing changes and
        // a toast is shown.
        for (bean in searchAddNewBeanList){
            if(bean.title == title || (bean.lat == lat && bean.lng== lon)){
                exist = true
            }
        }
        if(!exist){
            // The place is written into the row at focusIndex, which must be a valid index into
            // the list. isTureAdd marks the row as filled for the scans below.
            searchAddNewBeanList[focusIndex].title = title
            searchAddNewBeanList[focusIndex].address = address
            searchAddNewBeanList[focusIndex].lat = lat
            searchAddNewBeanList[focusIndex].lng = lon
            searchAddNewBeanList[focusIndex].isTureAdd = true
            searchAddNewBeanList[focusIndex].isHint = false
            searchAddNewBeanList[focusIndex].needFocus = false
            //先删除之前的
            val deVoice = Select()
                .from(SearchHis::class.java)
                .where(SearchHis_Table.address.eq(title))
                .querySingle()
            if (deVoice != null) {
                deVoice.delete()
            }
            val locationHis = SearchHis()
            locationHis.address = title
            locationHis.from = 1
            locationHis.lat = lat
            locationHis.lon = lon
            locationHis.other = address
            val time = DateTimeUtil.getCurrentDateTime()
            locationHis.dateTime = time
            locationHis.save()

            var otherIndex = 0
            var isLast = true
            // Finds the first row that is still unfilled. For example, with [S filled, V empty, E
            // empty] after filling V, E at index 2 gets needFocus. Once no row is unfilled, the
            // whole list is sent to navigateRoute.
            for(index in searchAddNewBeanList.indices) {
                if(!searchAddNewBeanList[index].isTureAdd){
                    otherIndex = index
                    isLast = false
                    break
                }
            }

            if(isLast){
                isLast = true
                otherIndex = 1
            }
            LogManager.errorTagged(TAG, "dealSearchSuccess=============$otherIndex   $isLast")
            if(isLast){
                addAdapter.notifyDataSetChanged()
                navigateRoute(RouteBean(searchAddNewBeanList, ""))
            }else{
                searchAddNewBeanList[otherIndex].needFocus = true
                addAdapter.notifyDataSetChanged()
            }
        }else{
            ToastUtil.showLongToast(this, "位置不能重复")
        }

    }

    /**
     * 刷新数据列表
     */
    private fun refreshRouteAdds(){
        // Runs the same completion check as the end of addSearchAddress. It is used after a row is
        // deleted, when no new place has been picked.
        var otherIndex = 0
        var isLast = true
        for(index in searchAddNewBeanList.indices) {
            if(!searchAddNewBeanList[index].isTureAdd){
                otherIndex = index
                isLast = false
                break
            }
        }

        if(isLast){
            isLast = true
            otherIndex = 1
        }
        LogManager.errorTagged(TAG, "dealSearchSuccess=============$otherIndex   $isLast")
        if(isLast){
            addAdapter.notifyDataSetChanged()
            navigateRoute(RouteBean(searchAddNewBeanList, ""))
        }else{
            searchAddNewBeanList[otherIndex].needFocus = true
            addAdapter.notifyDataSetChanged()
        }
    }

    private fun navigateRoute(routeBean: RouteBean) {
        // Only the last row reaches startNavigation, as the end Poi with an empty name; start and
        // via rows are not passed. An empty list makes last() throw NoSuchElementException.
        val lastAddBean = routeBean.searchAddNewBeanList.last()
        val endPoi = Poi("", LatLng(lastAddBean.lat, lastAddBean.lng), "")
        VoiceUtils.startNavigation(this, null, endPoi, null, -1,true)
    }


    /**
     * 收藏列表 行为导航回调
     * @param position
     * @param addressBeanNew
     */
    override fun onColItemNaviClicked(position: Int, addressBeanNew: AddressBeanNew) {
        // Navigates straight from the current location to the saved address, bypassing the route
        // rows on this screen.
        val list = ArrayList<SearchAddNewBean>()
        list.add(SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true,false))
        list.add(SearchAddNewBean(addressBeanNew.description, addressBeanNew.name, addressBeanNew.latitude, addressBeanNew.longitude, "", 2, false, "输入终点", true,false))
        navigateRoute(RouteBean(list,""))
    }

    /**
     * 收藏列表 行为转发给成员
     * @param position
     * @param addressBeanNew
     */
    override fun onColItemShareClicked(position: Int, addressBeanNew: AddressBeanNew) {
        val intent = Intent(this, NewChoiceForwardMemberActivity::class.java)
        // The address is sent as a Serializable extra, so AddressBeanNew must implement
        // Serializable for the member-picker screen to receive it.
        intent.putExtra("addressBean", addressBeanNew as Serializable)
        startActivity(intent)
    }

    /**
     * 选取删除收藏
     * @param position
     * @param addressBeanNew
     */
    override fun onColItemColClicked(position: Int, addressBeanNew: AddressBeanNew) {
        // Tapping the saved-address icon asks for confirmation before the address is deleted.
        val id = addressBeanNew.addressId
        showDeleteAddressDialog(id, addressBeanNew)
    }

    /**
     * 标签点击
     * @param position
     * @param addTagAdapterBean
     */
    override fun onTagItemClicked(position: Int, addTagAdapterBean: AddTagAdapterBean) {
        // Updates the grid at once, then selects the matching tab 100 ms later; the tab listener
        // then re-marks the grid and filters the saved-address list, so grid clicks and tab clicks
        // end in the same state.
        for(index in addTagAdapter.tagList.indices){
            addTagAdapter.tagList[index].isChecked = index == position
        }
        addTagAdapter.notifyDataSetChanged()
        findViewById<TabLayout>(R.id.tab_search_title).postDelayed({ selectTabAt(this, position) }, 100)
    }

    private fun selectTabAt(activity: SearchAddNewActivity, index: Int) {
        // getTabAt returns null for an index beyond the tab count, and the safe call then does
        // nothing.
        activity.findViewById<TabLayout>(R.id.tab_search_title).getTabAt(index)?.select()
    }

    /**
     * 显示删除收藏的提示
     * @param id
     * @param addressBean
     */
    private fun showDeleteAddressDialog(id: String, addressBean: AddressBeanNew) {
        // Only the confirm button acts: it asks the presenter to delete, and the UI updates in
        // deleteAddSuccess. naviCallBack is left empty.
        dismissTipDialog()
        tipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                searchAddNewPresenter.deleteAddress(id, addressBean)
            }
            override fun naviCallBack() {

            }
        })
        tipDialog?.setContent("是否删除该地址收藏？")
        tipDialog?.setConfirmText("确认")
        tipDialog?.setConfirmColor(R.color.default_blue)
        tipDialog?.setCancelText("取消")
        tipDialog?.setCancelColor(R.color.default_grey)
        tipDialog?.show()
    }

    /**
     * dismiss删除收藏的弹窗
     */
    private fun dismissTipDialog() {
        // Dismisses the dialog if one exists and always clears the field, so the next confirmation
        // dialog starts fresh.
        if (null != tipDialog) {
            tipDialog?.dismiss()
        }
        tipDialog = null
    }

    /**
     * 收藏管理标题点击，不做处理
     * @param view
     */
    private fun onEmptyClick(view: View) {

    }

    override fun addAddressSuccess() {

    }

    override fun addAddressFail() {

    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {

    }

    override fun repeatedAddressFail() {

    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
        // Deleting home or company resets the shortcut label to its default string and hides its
        // edit icon. The general saved-address list is not changed.
        if(addressBeanNew.category == "Home"){
            findViewById<TextView>(R.id.tv_search_home).text = getString(R.string.common_ads_home)
            homeAddress= null
            findViewById<ImageView>(R.id.img_col_home).visibility = View.INVISIBLE
        }else if(addressBeanNew.category == "Company"){
            companyAddress= null
            findViewById<TextView>(R.id.tv_search_company).text = getString(R.string.common_ads_company)
            findViewById<ImageView>(R.id.img_col_company).visibility = View.INVISIBLE
        }else{
            // Other addresses are removed from the visible list and from every tag whose id equals
            // the address's tagId. remove matches elements with equals, and the placeholder is
            // shown once the visible list is empty.
            colAddressAdapter.addressList.remove(addressBeanNew)
            colAddressAdapter.notifyDataSetChanged()
            for(tagIndex in addTagAdapter.tagList.indices){
                val tagBean = addTagAdapter.tagList[tagIndex].addTagBean
                if(tagBean.id == addressBeanNew.tagId){
                    tagBean.addresses.remove(addressBeanNew)
                }
            }
            addTagAdapter.notifyDataSetChanged()
            if(colAddressAdapter.addressList!= null && colAddressAdapter.addressList!!.isNotEmpty()){
                findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
                findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
            }
        }
    }

    override fun recordingContent(content: String) {

    }

    /**
     * 写一个handler，方便使用
     */
    private inner class ActivityHandler(activity: SearchAddNewActivity) : Handler() {
        private val activityRef: WeakReference<SearchAddNewActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
        }
    }
}
