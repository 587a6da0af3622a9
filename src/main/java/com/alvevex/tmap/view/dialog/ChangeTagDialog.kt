/*
 * Shows a dialog that lists every tag from the presenter, with the one matching addTagBeanCurrent
 * marked as selected, and moves a batch of addresses to whichever tag the user taps. Callers must
 * set addTagBeanCurrent and addressListNew before the dialog is shown: onCreate reads the first,
 * and the tap handler reads the second. A tap turns the addresses into integer ids and sends one
 * batch request through the presenter. The dialog closes when the presenter answers through
 * getAllAddressSuccess or when cancel is tapped, and the other view callbacks do nothing here.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.BatchTagRequest
import com.alvevex.tmap.bean.ChangeTagBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.ChangeTagAdapter

/**
    更改标签
 */
class ChangeTagDialog(context: Context, themeResId: Int): Dialog(context, themeResId), ChangeTagAdapter.OnTagClickListener, SearchAddNewView {

    /**
     * Holds one entry per tag. It is filled once in initTagList and handed to the adapter as the
     * same list instance.
     */
    private val changeTagBeans: MutableList<ChangeTagBean> = mutableListOf()
    lateinit var addTagBeanCurrent:AddTagBean
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var changeTagAdapter: ChangeTagAdapter
    lateinit var addressListNew:List<AddressBeanNew>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_tag)
        // The presenter gets this dialog as its view, so its results come back through the
        // callback methods below.
        searchAddNewPresenter = AddressPresenter(context, this)
        initTagList()
        initListeners()
    }

    fun initTagList(){
        // A tag whose id equals the current tag's id is flagged true and all others false. If none
        // match, every row starts unselected.
        searchAddNewPresenter.getTagAll().forEach {
            if (it.id == addTagBeanCurrent.id){
                changeTagBeans.add(ChangeTagBean(true, it))
            }else{
                changeTagBeans.add(ChangeTagBean(false, it))

            }
        }
        changeTagAdapter = ChangeTagAdapter(context, changeTagBeans, this)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_dialog_manage_tag).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcv_dialog_manage_tag).adapter = changeTagAdapter

    }

    fun initListeners(){
        findViewById<TextView>(R.id.tv_manage_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onCancelClick(view: View){
        dismiss()
    }

    override fun onTagClicked(position: Int, data: ChangeTagBean) {
        val ids = arrayListOf<Int>()
        LogManager.errorTagged("DialogChangeTag", "onTagItemClicked===position=$position==$data")
        addressListNew.forEach {
            LogManager.errorTagged("DialogChangeTag", "forEach===it=$it")
            if (it.addressId.contains(".")){
                LogManager.errorTagged("DialogChangeTag", "forEach===11111")
                // Keeps only the part before the first dot, so an id of "12.5" becomes 12. Text
                // that is not an integer makes toInt throw NumberFormatException.
                ids.add(it.addressId.split(".")[0].toInt())
            }else{
                LogManager.errorTagged("DialogChangeTag", "forEach===22222")
                ids.add(it.addressId.toInt())
            }
        }
        // The request carries the collected address ids, the tapped tag's id as the target, the
        // current tag's id, and the flag false.
        searchAddNewPresenter.batchToTag(BatchTagRequest(ids, data.addTagBean.id, addTagBeanCurrent.id,false))
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
    }

    override fun addAddressSuccess() {
    }

    override fun addAddressFail() {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    override fun repeatedAddressFail() {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        // Closing here rather than in onTagClicked keeps the dialog open until the presenter
        // reports back through this callback.
        dismiss()
    }

    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {

    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }
}
