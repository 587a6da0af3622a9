/*
 * Shows the user's saved addresses in a tall dialog and lets them filter by tag, start navigation,
 * share or delete an entry. onCreate builds the presenter and the two adapters, wires the views,
 * then asks the presenter for every address. The presenter answers through the SearchAddNewView
 * callbacks. getAllAddressSuccess rebuilds the TabLayout and the tag grid in the same order, so
 * index i means the same tag in both. Selecting a tab or a grid item keeps the two in step and
 * reloads colAddressAdapter.addressList, which every list callback clears and refills before
 * switching between the list and the empty label.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.google.android.material.tabs.TabLayout
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddTagAdapterBean
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.phonelogin.DisplayUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity
import com.alvevex.tmap.view.activity.ManageColActivity
import com.alvevex.tmap.view.adapter.AddTagAdapter
import com.alvevex.tmap.view.adapter.ColAddressAdapter
import com.alvevex.tmap.view.custom.MyGridLayoutManager

import java.io.Serializable

// 继承 Dialog，其构造方法需要上下文及样式主题
class SearchColDialog(context: Context, themeResId: Int) : Dialog(context, themeResId),
    SearchAddNewView, AddTagAdapter.TagClickListener, ColAddressAdapter.OnColItemClickListener{
    /**
     * Raw screen Y of the last touch the drag handler accepted. Move deltas are measured from it,
     * and it is reset to 0 on up or cancel.
     */
    private var lastTouchY = 0f
    /**
     * Set in initViews. If the panel's top is below this many pixels when a drag ends, the dialog
     * dismisses. Otherwise the panel snaps back.
     */
    private var collapseThreshold = 0 // 折叠阈值
/**
 * Its tagList holds one entry per tab in tab order. The isChecked flags mirror the selected tab.
 */
private lateinit var addTagAdapter: AddTagAdapter // 分类标签
    /**
     * Created in onCreate before any load is requested. It calls back into this dialog as its
     * SearchAddNewView.
     */
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var colAddressAdapter: ColAddressAdapter
    /**
     * Holds at most one delete confirmation. showDeleteConfirm dismisses the old one before
     * building a new one.
     */
    private var tipDialog: TipDialog3? = null
    /**
     * Assigned only when the location is non-zero. Until then it stays null, and a later 0,0
     * reading keeps the earlier value.
     */
    private var startNaviLatLng: NaviLatLng? = null
    /**
     * Always assigned in startNavigation before NaviLauncher.launch reads it.
     */
    private lateinit var endNaviLatLng: NaviLatLng
    private val TAG = SearchColDialog::class.java.name.toString()
    /**
     * The order matters. setContentView must run before initViews looks up views, and the adapters
     * must exist before initViews attaches them. getAllAddresses runs last so its callback finds
     * views and adapters ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 加载布局
        setContentView(R.layout.layout_view_col)
        val context = context
        searchAddNewPresenter = AddressPresenter(context, this)
        colAddressAdapter = ColAddressAdapter(context, mutableListOf(), this)
        addTagAdapter = AddTagAdapter(context, mutableListOf(), this)
        // 初始化视图
        initViews()
        // 设置事件监听器
        initListeners()
        searchAddNewPresenter.getAllAddresses()
    }

    /**
     * 初始化 UI 视图
     */
    private fun initViews() {

        // Panel height is the screen height less 100dp. The params object is changed in place
        // before the first layout pass.
        val layoutParams: ViewGroup.LayoutParams =  findViewById<LinearLayout>(R.id.lin_search_col).layoutParams
        layoutParams.height = TMapApplication.sScreenHeight - DisplayUtils.dpToPx(context,100f)
        findViewById<LinearLayout>(R.id.lin_search_col).setBackgroundResource(R.drawable.share_col_dialog_bg)
        // Example: a 2000px screen at density 3 gives 1000 - 300 = 700px. A panel dragged so its
        // top is past 700 closes on release.
        collapseThreshold = TMapApplication.sScreenHeight / 2 - DisplayUtils.dpToPx(context,100f) // 折叠阈值
        findViewById<ImageView>(R.id.img_search_col_open).visibility = View.GONE
        // RecyclerView（竖向列表）
        val verticalLayoutManager = LinearLayoutManager(context)
        verticalLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Vertical list of addresses. Its contents are swapped by showAddressesForTag and the
        // success callbacks.
        findViewById<RecyclerView>(R.id.rcv_search_col).layoutManager = verticalLayoutManager
        findViewById<RecyclerView>(R.id.rcv_search_col).adapter = colAddressAdapter
        // RecyclerView（分类标签列表）
        val gridLayoutManager = MyGridLayoutManager(
            context, 3, GridLayoutManager.VERTICAL, false
        )
        // Three-column grid of tags, a second view of the same tags as the TabLayout. When there
        // are more than 15 tags, its height is capped in getAllAddressSuccess.
        findViewById<RecyclerView>(R.id.rcv_search_new_class).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rcv_search_new_class).adapter = addTagAdapter
    }

    /**
     * 设置事件监听器
     */
    private fun initListeners() {
        // 分类筛选
        findViewById<TabLayout>(R.id.tab_search_title).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Matching by index only works because getAllAddressSuccess adds tabs and tagList
            // entries in one loop. Exactly one grid item ends up checked.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position // 选中的位置
                // 更新标签选中状态
                val tagList: MutableList<AddTagAdapterBean> = addTagAdapter.tagList
                for (i in tagList.indices) {
                    val tagBean: AddTagAdapterBean = tagList[i]
                    tagBean.isChecked = i == position // 设置选中状态
                }
                addTagAdapter.notifyDataSetChanged() // 通知适配器更新
                // The tab text is the lookup key, so the presenter's getTagByName decides what
                // happens with duplicate names.
                val tabName = tab.text.toString() // 获取标签文本
                showAddressesForTag(tabName) // 根据标签显示地址列表
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 标签取消选中时的处理（此处为空）
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // 标签重复选中时的处理（此处为空）
            }
        })
        // 弹框打开关闭
        findViewById<ImageView>(R.id.img_tab_open).setOnClickListener { v: View? -> toggleTagPanel(v) }
        // 管理二级页面
        findViewById<TextView>(R.id.tv_search_manage).setOnClickListener { view -> openManageActivity(view) }
        // 底部拖拽响应
        findViewById<ImageView>(R.id.img_search_col_open).setOnTouchListener { v: View?, event: MotionEvent ->
            onDragTouch(
                v,
                event
            )
        }
        // 上方取消
        findViewById<Button>(R.id.btn_search_col_cancel)
            .setOnClickListener { view:View -> onCancelClicked(view) }
    }

    /**
     * 切换标签面板的显示/隐藏状态
     */
    private fun toggleTagPanel(v: View?) {

        // Visibility of the tag panel is the only state. The icon is swapped to match each time.
        if (findViewById<LinearLayout>(R.id.lin_search_class).visibility == View.GONE) {
            findViewById<ImageView>(R.id.img_tab_open).setImageResource(R.drawable.ic_tab_close)
            findViewById<LinearLayout>(R.id.lin_search_class).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_tab_open).setImageResource(R.drawable.ic_tab_open)
            findViewById<LinearLayout>(R.id.lin_search_class).visibility = View.GONE
        }
    }

    /**
     * 打开管理界面
     */
    private fun openManageActivity(v: View?) {
        // Opens the management screen from the dialog's context. The dialog itself stays open.
        val intent = Intent().apply {
            setClass(context, ManageColActivity::class.java)
        }
        context.startActivity(intent)
    }

    /**
     * 处理底部拖拽事件
     * @return true 表示事件已消费
     */
    private fun onDragTouch(v: View?, event: MotionEvent): Boolean {
        // Always returns true, so the handle receives the whole gesture. Horizontal bounds for
        // relayout come from the touched view v.
        val y = event.rawY // 当前触摸 Y 坐标
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastTouchY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                // Once the panel top is above the screen edge, moves are ignored for the rest of
                // the gesture.
                if (findViewById<LinearLayout>(R.id.lin_search_col).top < 0) {
                    return true
                }
                val dy = y - lastTouchY // 计算移动偏移量
                Log.e("devlog", " img_search_col_open.setOnTouchListener down onTouch  --dy="  + dy + " --top== " +  (findViewById<LinearLayout>(R.id.lin_search_col).top + dy).toInt()
                        + "     bottom== " +  (findViewById<LinearLayout>(R.id.lin_search_col).bottom + dy).toInt()
                )
                // The panel follows the finger only while its new top stays positive. Example: top
                // 50 and dy -80 gives -30, so the move is skipped and lastTouchY is not updated.
                // The next delta is then measured from the last accepted point.
                if (findViewById<LinearLayout>(R.id.lin_search_col).top + dy > 0) {
                    findViewById<LinearLayout>(R.id.lin_search_col).layout(v!!.left,  (findViewById<LinearLayout>(R.id.lin_search_col).top + dy).toInt(),
                        v.right, (findViewById<LinearLayout>(R.id.lin_search_col).bottom + dy).toInt())
                    lastTouchY = event.rawY
                }
            }

            // On release the decision uses the panel's current top against collapseThreshold.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 如果当前面板位置高于折叠阈值，关闭面板
                if (findViewById<LinearLayout>(R.id.lin_search_col).top > collapseThreshold) {
                    dismiss()
                } else {
                    ( findViewById<LinearLayout>(R.id.lin_search_col)).layout(
                        v!!.left, 0,
                        v.right, findViewById<View>(R.id.lin_search_col).bottom
                    )
                }
                // Cleared so the next gesture starts fresh from ACTION_DOWN.
                lastTouchY = 0f
            }
        }
        return true
    }

    /**
     * 取消按钮点击事件
     */
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * The checked flags change at once. The tab is selected 100ms later, which fires onTabSelected
     * to reload the list. If that tab is already selected, onTabReselected runs instead, and it
     * does nothing, so the list is not reloaded.
     */
    override fun onTagItemClicked(position: Int, addTagAdapterBean: AddTagAdapterBean) {
        val tagList: MutableList<AddTagAdapterBean> = addTagAdapter.tagList
        for (i in tagList.indices) {
            val tagBean: AddTagAdapterBean = tagList[i]
            tagBean.isChecked = i == position // 设置选中状态
        }
        addTagAdapter.notifyDataSetChanged() // 通知适配器更新

        //TabLayout -> tabSearchTitle 选中状态
        findViewById<TabLayout>(R.id.tab_search_title).postDelayed({
            selectTab(position)
        }, 100)
    }
    private fun selectTab(i: Int) {
        // getTabAt returns null for an index out of range, and then nothing is selected.
        val tabAt = findViewById<TabLayout>(R.id.tab_search_title).getTabAt(i)
        tabAt?.select()
    }

    /**
     * 显示指定标签下的地址
     */
    private fun showAddressesForTag(tagName: String) {
        // The list is cleared first, so an empty result leaves no stale rows behind the empty
        // label. rv_search_col stays visible in both branches.
        val tagList = searchAddNewPresenter.getTagByName(tagName)
        colAddressAdapter.addressList.clear() // 清空当前地址列表
        if (tagList.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            colAddressAdapter.addressList.addAll(tagList) // 添加标签下的地址
            } else {
            // 不显示收藏列表 内容
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }
        colAddressAdapter.notifyDataSetChanged() // 通知适配器更新
    }

    /**
     * tagId is not used here. Entries in category Home or Company are dropped. Example: 5
     * addresses with one Home give 4 rows.
     */
    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {
        LogManager.errorTagged(TAG, "getColAddSuccess=============${addressListNew.size}   ")
        // 过滤 Home 和 Company 类型的地址
        val filteredList = addressListNew.filter { it.category != "Home" && it.category != "Company" }
        colAddressAdapter.addressList.clear() // 清空当前地址列表
        if (filteredList.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            colAddressAdapter.addressList.addAll(filteredList)
        } else {
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }
        colAddressAdapter.notifyDataSetChanged() // 通知适配器更新
    }

    /**
     * Removal uses AddressBeanNew equality. If no element matches, the list is unchanged but the
     * empty state is still re-evaluated.
     */
    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) { // 刷新列表
        colAddressAdapter.addressList.remove(addressBeanNew)
        colAddressAdapter.notifyDataSetChanged()
        if (colAddressAdapter.addressList.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
        } else {
            // 不显示收藏列表 内容
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }
    }

    /**
     * home and company are not used here. Only otherList builds the tabs, the grid and the list.
     */
    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        val allDataList = ArrayList<AddressBeanNew>() //“全部”选项的列表内容
        val tagList = ArrayList<String>() // 标记列表
        val addTagAdapterList = ArrayList<AddTagAdapterBean>() // 创建个人标签列表

        // Once the tabs are cleared, TabLayout selects the first tab added, which runs
        // onTabSelected and showAddressesForTag. The list is then overwritten at the end of this
        // method.
        findViewById<TabLayout>(R.id.tab_search_title).removeAllTabs()
        for (tagModel in otherList) {
            // The tag named 全部 starts checked and supplies the initial list. Without such a tag,
            // no grid item is checked and the empty label shows.
            if (tagModel.name == "全部") { // 如果是 "全部" 标签
                allDataList.addAll(tagModel.addresses) // 添加地址到 "全部" 列表
                addTagAdapterList.add(
                    AddTagAdapterBean(true, tagModel)
                ) // 创建特殊标签适配器
            } else { // 如果是其他标签
                addTagAdapterList.add(
                    AddTagAdapterBean(false, tagModel) // 创建普通标签适配器
                )
            }
            tagList.add(tagModel.name) // 添加标签名称到列表
            findViewById<TabLayout>(R.id.tab_search_title).addTab(findViewById<TabLayout>(R.id.tab_search_title).newTab().setText(tagModel.name)) // 添加新的标签页
        }
        addTagAdapter.tagList.clear()
        addTagAdapter.tagList.addAll(addTagAdapterList)
        //根据列表的多少来确定自适应或者固定高度，超过15个的话固定高度
        if (addTagAdapterList.size > 15) {
            val layoutParams: ViewGroup.LayoutParams =  findViewById<RecyclerView>(R.id.rcv_search_new_class).layoutParams
            layoutParams.height = DisplayUtils.dpToPx(context,109f)
        } else {
            val layoutParams: ViewGroup.LayoutParams =  findViewById<RecyclerView>(R.id.rcv_search_new_class).layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        addTagAdapter.notifyDataSetChanged()

        // 更新适配器的地址列表
        colAddressAdapter.addressList.clear()
        if (allDataList.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.GONE
            colAddressAdapter.addressList.addAll(allDataList)
        } else {
            // 不显示收藏列表 内容
            findViewById<RelativeLayout>(R.id.rv_search_col).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_search_col).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_col_no).visibility = View.VISIBLE
        }
        colAddressAdapter.notifyDataSetChanged()
    }

    /**
     * The presenter results for adding and duplicate checks get no handling in this dialog.
     */
    override fun addAddressFail() {
    }

    override fun addAddressSuccess() {
    }

    override fun repeatedAddressFail() {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    /**
     * Builds a two-point route: the current location first, the chosen address last. The values 0
     * and 2 and the trailing flags are passed through as given. startNavigation reads only the
     * last entry.
     */
    override fun onColItemNaviClicked(position: Int, addressBeanNew: AddressBeanNew) {
        val mutableListOf = mutableListOf<SearchAddNewBean>()
        mutableListOf.add(
            SearchAddNewBean(
                "我的位置",
                "我的位置",
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude,
                "",
                0,
                false,
                "输入起点",
                true,
                false
            )
        )
        mutableListOf.add(
            SearchAddNewBean(
                addressBeanNew.description,
                addressBeanNew.name,
                addressBeanNew.latitude,
                addressBeanNew.longitude,
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )
        startNavigation(RouteBean(mutableListOf, ""))
    }

    /**
     * The address travels as a Serializable extra under the key addressBean. The cast throws at
     * runtime if AddressBeanNew does not implement Serializable.
     */
    override fun onColItemShareClicked(position: Int, addressBeanNew: AddressBeanNew) {
        val intent = Intent(context, NewChoiceForwardMemberActivity::class.java)
        intent.putExtra("addressBean",addressBeanNew as Serializable)
        context.startActivity(intent)
    }

    /**
     * Delete goes through a confirmation first. The presenter's result comes back in
     * deleteAddSuccess.
     */
    override fun onColItemColClicked(position: Int, addressBeanNew: AddressBeanNew) {
        val addressId = addressBeanNew.addressId
        showDeleteConfirm(addressId, addressBeanNew)
    }
    /**
     * 以路线终点开始导航
     */
    private fun startNavigation(bean: RouteBean) {
        // last() throws on an empty list. From onColItemNaviClicked the list always holds two
        // entries.
        val stopBean = bean.searchAddNewBeanList.last()
        val workPoi = Poi(stopBean.title, LatLng(stopBean.lat, stopBean.lng), "")

        // The start point is updated whenever a non-zero location exists. Without any fix it stays
        // null and NaviLauncher asks the user to wait for location data.
        if (TalkieLocationManager.latitude != 0.0 || TalkieLocationManager.longitude != 0.0) {
            startNaviLatLng = NaviLatLng(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude
            )
        }
        endNaviLatLng = NaviLatLng(
            stopBean.lat,
            stopBean.lng
        )
        // The dialog is dismissed and the GlobalState values are written before
        // NaviLauncher.launch runs.
        dismiss()
        GlobalState.mainPageIndex = 0
        GlobalState.isToNavi = true
        GlobalState.navDestinationName = stopBean.title
        //导航逻辑
        NaviLauncher.launch(
            stopBean.title,
            startNaviLatLng,
            endNaviLatLng,
            null,
            workPoi,
            context,
            4
        )
    }
    //删除地址
    private fun showDeleteConfirm(
        addressId: String,
        addressBean: AddressBeanNew
    ) { //显示删除地址弹框
        // Clears any earlier confirmation so two cannot stack.
        dismissDeleteDialog()
        tipDialog = TipDialog3(
            context!!,
            R.style.styleTipDialog,
            object : TipDialog3.TipDialogListener {
                // Sends the delete request with the id and the bean. The bean is later used to
                // remove the row in deleteAddSuccess.
                override fun callBack() {
                    //发送删除地址
                    searchAddNewPresenter.deleteAddress(addressId, addressBean)
                }
                // Left empty, so this dialog ignores the navigation callback.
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
    // 关闭删除确认弹框
    private fun dismissDeleteDialog() {
        // Nulling the field lets showDeleteConfirm treat the next call as fresh.
        tipDialog?.dismiss()
        tipDialog = null
    }
    // 以下回调无需处理
    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

}
