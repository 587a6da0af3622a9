/*
 * Shows the user's saved addresses grouped under tag tabs and lets them tick entries to delete,
 * move to another tag, or pin to the top. onCreateView inflates the layout and builds the adapter
 * and listeners before creating the presenter and requesting every address, because the
 * presenter's callbacks write into the adapter. getAllAddressSuccess builds one tab per tag and
 * fills the list from the "全部" group. After that, each tab change rebuilds the list from
 * presenter.getTagByName. selectedAddresses is kept in step with the adapter items' isChecked
 * flags and is emptied whenever the list is reloaded.
 */
package com.alvevex.tmap.view.fragment.manage

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.google.android.material.tabs.TabLayout
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.BatchDeleteAddRequest
import com.alvevex.tmap.bean.ManageColBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.ManageColAdapter
import com.alvevex.tmap.view.dialog.ChangeTagDialog
import com.alvevex.tmap.view.dialog.TipDialog3

class ManageColFragment : Fragment(), SearchAddNewView, ManageColAdapter.ColItemClickListener {
    private val TAG = ManageColFragment::class.java.name

    private lateinit var selectAllBox: CheckBox
    private lateinit var selectedCountText: TextView
    private lateinit var changeImage: ImageView
    private lateinit var deleteImage: ImageView
    private lateinit var colRecycler: RecyclerView
    private lateinit var tabLayout:TabLayout
    private lateinit var emptyText:TextView
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var topText:TextView
    private lateinit var presenter:ISearchAddNew
    private lateinit var adapter:ManageColAdapter
    var deleteDialog: TipDialog3? = null
    private var changeDialog: ChangeTagDialog? = null

    /**
     * Holds the addresses currently ticked, in the order they were ticked; its size drives the
     * "已选择N个" label and whether the delete and change buttons do anything.
     */
    private val selectedAddresses = mutableListOf<AddressBeanNew>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_manage_col, container, false)
        // initView must run first: it sets the lateinit adapter, and getAllAddresses below may
        // call back into methods that read it.
        initView(view)
        initListener()
        presenter = AddressPresenter(context!!,this)
        presenter.getAllAddresses()
        return view
    }

    private fun initView(view: View) {
        colRecycler = view.findViewById(R.id.rcv_manage_col)
        selectedCountText = view.findViewById(R.id.tv_manage_number)
        deleteImage = view.findViewById(R.id.img_manage_delete)
        changeImage = view.findViewById(R.id.img_manage_change)
        tabLayout = view.findViewById(R.id.tl_manage)
        bottomLayout = view.findViewById(R.id.rv_manage_bottom)
        emptyText = view.findViewById(R.id.tv_manage_col_no)
        topText = view.findViewById(R.id.tv_manage_top)
        selectAllBox = view.findViewById(R.id.cb_manage_col)
        // The select-all box rebuilds the selection from scratch. Checking it ticks every visible
        // item and copies each one's address, so with 5 rows the label reads 5. Unchecking clears
        // every flag and leaves the selection empty.
        selectAllBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            selectedAddresses.clear()
            if (isChecked) {
                LogManager.errorTagged(TAG, "========选中全选=========")
                for (bean in adapter!!.manageColList) {
                    bean.isChecked = true
                    selectedAddresses.add(bean.addressBeanNew)
                }
            } else {
                for (bean in adapter!!.manageColList) {
                    bean.isChecked = false
                }
            }
            selectedCountText!!.text = "已选择" + selectedAddresses.size + "个"
            adapter!!.notifyDataSetChanged()
        }
        // The adapter starts with an empty list; callbacks later fill its manageColList in place
        // and then call notifyDataSetChanged.
        adapter = ManageColAdapter(context!!,mutableListOf(),this)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        colRecycler!!.layoutManager = manager
        colRecycler!!.adapter = adapter
    }

    private fun initListener() {
        // Switching tabs hides topText on the first tab and shows it on every other tab, then
        // reloads the list for the tab's title.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if(tab.position == 0){
                    topText.visibility = View.INVISIBLE
                }else{
                    topText.visibility = View.VISIBLE
                }
                filterByTag(tab.text.toString())

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The delete and change buttons do nothing while no item is ticked.
        deleteImage.setOnClickListener {
            if(selectedAddresses.size > 0){
                showDeleteDialog()
            }
        }

        changeImage.setOnClickListener {
            if(selectedAddresses.size > 0){
                showChangeDialog()
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one delete confirmation exists at a time.
     */
    private fun showDeleteDialog() {
        dismissDeleteDialog()
        deleteDialog = TipDialog3(context, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                // A single ticked address goes through deleteAddress, which carries the bean so
                // deleteAddSuccess can find it again. Two or more go through one batch request.
                if(selectedAddresses.size == 1){
                    presenter.deleteAddress(selectedAddresses.first().addressId,selectedAddresses.first())
                }else{
                    var ids = mutableListOf<Int>()
                    for (abn in selectedAddresses){
                        // Each id is parsed through a Double before becoming an Int, so a value
                        // written as 12.0 becomes 12.
                        ids.add(abn.addressId.toDouble().toInt())
                    }
                    // The batch request takes the tag id by looking up the selected tab's title
                    // through the presenter, so it depends on tab titles matching tag names.
                    presenter.batchDeleteAdd(BatchDeleteAddRequest(ids,presenter.getSingleTagByName(tabLayout.getTabAt(tabLayout.selectedTabPosition)?.text.toString()).id,false))
                }
            }

            override fun naviCallBack() {}
        })
        deleteDialog?.setContent("确认从分类中删除该收藏？")
        deleteDialog?.setConfirmText("确认")
        deleteDialog?.setConfirmColor(R.color.default_blue)
        deleteDialog?.setCancelText("取消")
        deleteDialog?.setCancelColor(R.color.default_grey)
        deleteDialog?.show()


    }

    private fun dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog!!.dismiss()
            deleteDialog = null
        }
    }

    private fun dismissChangeDialog() {
        if (changeDialog != null) {
            changeDialog!!.dismiss()
            changeDialog = null
        }
    }

    /**
     * Hands the dialog the live selection list, not a copy, together with the tag of the current
     * tab. Closing the dialog for any reason clears every tick and the selection.
     */
    private fun showChangeDialog() {
        dismissChangeDialog()

        changeDialog = ChangeTagDialog(context!!, R.style.dialog_style_map_1)
        changeDialog!!.addressListNew = selectedAddresses
        changeDialog!!.setOnDismissListener { dialogInterface ->
            selectedAddresses.clear()
            for (bean in adapter!!.manageColList) {
                bean.isChecked = false
            }
            adapter!!.notifyDataSetChanged()
        }
        LogManager.errorTagged(TAG, "showChangeDialog==============" + changeDialog!!.addressListNew?.size)
        changeDialog!!.addTagBeanCurrent = presenter.getSingleTagByName(tabLayout.getTabAt(tabLayout.selectedTabPosition)?.text.toString())
        val window = changeDialog!!.window!!
        // Anchors the dialog to the bottom of the screen; this needs the dialog's window, which is
        // assumed non-null here.
        window.setGravity(Gravity.BOTTOM)
        changeDialog!!.show()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ManageColFragment {
            val fragment = ManageColFragment()
            return fragment
        }

    }

    /**
     * Pins the tapped address to the top of its tag, using the same Double-to-Int id conversion as
     * the batch delete.
     */
    override fun onTopClicked(position: Int, manageColBean: ManageColBean) {
        presenter.topAddress(manageColBean.addressBeanNew.addressId.toDouble().toInt(),manageColBean.addressBeanNew.tagId)
    }

    /**
     * Flips the tapped row's flag, then adds or removes its address so the selection matches the
     * flag. Removal matches the address by equality, not by position.
     */
    override fun onCheckChanged(position: Int, manageColBean: ManageColBean) {
        adapter.manageColList[position].isChecked = !adapter.manageColList[position].isChecked
        adapter!!.notifyDataSetChanged()
        if (adapter.manageColList[position].isChecked) {
            selectedAddresses.add(manageColBean.addressBeanNew)
        } else {
            selectedAddresses.remove(manageColBean.addressBeanNew)
        }
        selectedCountText.text = "已选择" + selectedAddresses.size + "个"
    }

    /**
     * Rebuilds the list for one tag and skips entries whose category is Home or Company. The
     * second ManageColBean flag is true only when tagId is non-zero: with tagId 3 each row gets
     * true, with tagId 0 each row gets false.
     */
    override fun getColAddSuccess(tagId:Int, addressListNew: MutableList<AddressBeanNew>) {
        var list = mutableListOf<ManageColBean>()
        for (abn in addressListNew){
            if(abn.category != "Home" && abn.category != "Company"){

                if(tagId != 0){
                    list.add(ManageColBean(false,true,abn))
                }else{
                    list.add(ManageColBean(false,false,abn))
                }
            }
        }
        // The list is cleared before the check, so an empty result leaves no stale rows. In that
        // case the empty message replaces the list and the bottom action bar.
        adapter.manageColList.clear()
        if(list.isNotEmpty()){
            colRecycler.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
            adapter.manageColList.addAll(list)
        }else{
            colRecycler.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            bottomLayout.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
        // A reload always discards the previous selection, because the old beans are no longer in
        // the adapter.
        selectedAddresses.clear()
        selectedCountText!!.text = "已选择0个"
    }

    override fun addAddressFail() {

    }

    override fun addAddressSuccess() {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
    }

    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
    }

    override fun getSearchHisFail(error: String) {

    }

    override fun clearSearchHisSuccess() {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    override fun repeatedAddressFail() {
    }
    /**
     * Finds the row whose addressId matches the deleted address. If several match, the last one is
     * kept. A position of -1 means the row is already gone, and nothing is removed.
     */
    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
        var position = -1
        for ((index,bean) in adapter.manageColList.withIndex()){
            if(bean.addressBeanNew.addressId == addressBeanNew.addressId){
                position = index
            }
        }
        if(position != -1){
            if(adapter.manageColList.size > position){
                adapter.manageColList.removeAt(position)
            }

        }
        // The selection is pruned by id rather than by equality, so the count stays right even if
        // the returned bean is a different object.
        selectedAddresses.removeAll { it.addressId == addressBeanNew.addressId }
        selectedCountText.text = "已选择" + selectedAddresses.size + "个"
        adapter.notifyDataSetChanged()
        // The views switch to the empty state once the last row is removed.
        if(!adapter.manageColList.isNullOrEmpty()){
            colRecycler.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
        }else{
            colRecycler.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            bottomLayout.visibility = View.GONE
        }
    }

    /**
     * Adds one tab per entry in otherList, in the order given. Only the group named "全部" supplies
     * the rows shown at first, minus Home and Company entries. home and company are not used here.
     */
    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        var tagStr = mutableListOf<String>()
        var list = mutableListOf<ManageColBean>()
        for (bean in otherList){
            if(bean.name == "全部"){
                for (abn in bean.addresses){
                    if(abn.category != "Home" && abn.category != "Company"){
                        list.add(ManageColBean(false,false,abn))
                    }
                }
            }
            tagStr.add(bean.name)
            // Tabs are appended, never replaced, so each call adds another set of tabs to the
            // TabLayout.
            tabLayout.addTab(tabLayout.newTab().setText(bean.name))
        }
        adapter.manageColList.clear()
        if(list.isNotEmpty()){
            colRecycler.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
            adapter.manageColList.addAll(list)
        }else{
            colRecycler.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            bottomLayout.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
        selectedAddresses.clear()
        selectedCountText!!.text = "已选择0个"


    }

    fun emptyHook(){
    }

    /**
     * Loads the addresses for a tab title from the presenter and drops Home and Company entries.
     * Rows under "全部" get the second flag false; rows under any other title get true, the same
     * pattern as getColAddSuccess.
     */
    private fun filterByTag(tagName:String) {

        var temp = mutableListOf<ManageColBean>()
        for(abn in presenter.getTagByName(tagName)){
            LogManager.errorTagged(TAG,"================"+abn.name)
            if(abn.category == "Home" || abn.category == "Company"){
                continue
            }
            if(tagName == "全部"){
                temp.add(ManageColBean(false,false,abn))
            }else{
                temp.add(ManageColBean(false,true,abn))
            }
        }


        adapter.manageColList.clear()

        if(!temp.isNullOrEmpty()){
            colRecycler.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
            adapter?.manageColList?.addAll(temp)
        }else{
            colRecycler.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            bottomLayout.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()

        // Changing tabs clears the selection, so ticks never carry over between tags.
        selectedAddresses.clear()

        selectedCountText!!.text = "已选择" + selectedAddresses.size + "个"

    }

}
