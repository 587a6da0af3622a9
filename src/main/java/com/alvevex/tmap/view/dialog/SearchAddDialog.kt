/*
 * Runs an address search inside a dialog and switches between three lists: saved search history,
 * live input tips while typing, and full POI results after the keyboard's search action. Typing
 * and the search key go to an AddressPresenter, which answers through the SearchAddNewView
 * callbacks. Each callback fills the matching adapter and makes its list the only visible one.
 * Taps on navigation or route buttons in any list come back through the adapter listener
 * interfaces and are forwarded unchanged to OnSearchAddListener. onCreate must run first, because
 * it creates the presenter and adapters that every later callback uses.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.view.adapter.DailogInputAdpater
import com.alvevex.tmap.view.adapter.DialogAddHisAdapter
import com.alvevex.tmap.view.adapter.DialogResultAdapter

class SearchAddDialog(
    context: Context,
    themeResId: Int,
    val addClickListener: OnSearchAddListener
) : Dialog(context, themeResId), SearchAddNewView, DailogInputAdpater.OnItemInputClickListener,
    DialogAddHisAdapter.OnDialogHisItemClickListener,
    DialogResultAdapter.DialogResultListener {

    /**
     * Assigned in onCreate, so a view callback or listener that fires before then would reach an
     * uninitialized lateinit.
     */
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var dialogAddHisAdapter: DialogAddHisAdapter
    private lateinit var dialogInputAdpater: DailogInputAdpater
    private lateinit var dialogResultAdapter: DialogResultAdapter
    /**
     * Read only in initAdapters, so it must be set before the dialog is created. It switches the
     * navigation button on the history and tip adapters and the route button on the result
     * adapter.
     */
    var editable: Boolean = true

    /**
     * Each pair reports the tapped row's position and item for one list: history (SearchHis),
     * input tips (Tip) or search results (PoiItem).
     */
    interface OnSearchAddListener {
        fun itemHisNaviClicked(position: Int, searchHis: SearchHis)
        fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis)
        fun itemInputNaviClicked(position: Int, poiItem: Tip)
        fun onItemInputRouteClicked(position: Int, poiItem: Tip)
        fun itemResultNaviClicked(position: Int, poiItem: PoiItem)
        fun onItemResultRouteClicked(position: Int, poiItem: PoiItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_search_add)
        searchAddNewPresenter = AddressPresenter(context, this)
        initAdapters()
        initListeners()
        // History is requested last, after the adapters exist, because the presenter's reply
        // writes straight into dialogAddHisAdapter.
        searchAddNewPresenter.getSearchHisList()

        setCanceledOnTouchOutside(true)
    }

    fun initAdapters() {
        dialogAddHisAdapter = DialogAddHisAdapter(context, ArrayList(), this)
        dialogInputAdpater = DailogInputAdpater(context, ArrayList(), this)
        dialogResultAdapter = DialogResultAdapter(context, ArrayList(), this)

        dialogAddHisAdapter.showNavi = editable
        dialogInputAdpater.showNavi = editable
        dialogResultAdapter.showRoute = editable

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).adapter = dialogAddHisAdapter

        val inPutLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).layoutManager = inPutLayoutManager
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).adapter = dialogInputAdpater

        // The tip and result lists start hidden, and the history list keeps its layout visibility
        // until a presenter reply sets it.
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE

        val resultLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).layoutManager = resultLayoutManager
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).adapter = dialogResultAdapter

    }

    fun initListeners() {
        findViewById<ConstraintLayout>(R.id.cl_dialog_search_out).setOnClickListener { dismiss() }
        // Swallows clicks on the content area so they don't dismiss the dialog
        findViewById<ConstraintLayout>(R.id.cl_dialog_search_in)
            .setOnClickListener { }

        // On the search key the full text is sent for a POI search along with the fixed value 30.
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        findViewById<EditText>(R.id.et_dialog_search_add).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchAddNewPresenter.poiSearchAdd(
                    findViewById<EditText>(R.id.et_dialog_search_add).text.toString(),
                    30
                )
            }

            false
        }

        findViewById<EditText>(R.id.et_dialog_search_add).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box returns to the history list and asks the presenter for it
                // again, rather than leaving old tips or results on screen.
                if (s.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
                    searchAddNewPresenter.getSearchHisList()
                    return
                }

                // Every non-empty edit asks for input tips on the whole current text, and the
                // replies arrive in inputTipSuccess.
                searchAddNewPresenter.editSearchAdd(s.toString())

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


    }

    /**
     * Replaces the contents of the history adapter's own list in place. An empty list still shows
     * the history view, and only getSearchHisFail shows the rv_poi_his_no placeholder.
     */
    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE
        dialogAddHisAdapter.searchHisList.clear()
        dialogAddHisAdapter.searchHisList.addAll(searchHisList)
        dialogAddHisAdapter.notifyDataSetChanged()
    }

    override fun getSearchHisFail(error: String) {
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.VISIBLE
    }


    /**
     * The adapter's callback name differs from the outer interface, so this one is forwarded as
     * itemHisNaviClicked.
     */
    override fun onItemNaivClicked(position: Int, searchHis: SearchHis) {
        addClickListener.itemHisNaviClicked(position, searchHis)
    }

    override fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis) {
        addClickListener.onItemRouteNaivClicked(position, searchHis)
    }

    /**
     * Shows only the result list and swaps in poiResult.pois, so a new search fully replaces the
     * earlier results.
     */
    override fun poiSearchSuccess(poiResult: PoiResult) {
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE

        dialogResultAdapter.poiItems.clear()
        dialogResultAdapter.poiItems.addAll(poiResult.pois)
        dialogResultAdapter.notifyDataSetChanged()
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE
        // The old tips are cleared before filtering, so if every new tip is rejected the tip list
        // is shown empty.
        dialogInputAdpater.pois.clear()

        // Keep only tips that have an address and a usable location
        val pois = ArrayList<Tip>()
        for (tip in tipList) {
            val address = tip.address
            // A tip is dropped if its address is empty, getPoint() is null, or either
            // getPoint().getLatitude() or getPoint().getLongitude() is at or below 1.0. For
            // example, a value of 0.0 from getPoint().getLongitude() is rejected.
            if (address.isNotEmpty() && tip.getPoint() != null && tip.getPoint().getLatitude() > 1.0 && tip.getPoint().getLongitude() > 1.0) {
                pois.add((tip))
            }
        }


        dialogInputAdpater.pois.addAll(pois)
        dialogInputAdpater.notifyDataSetChanged()

    }

    /**
     * Forwarded as itemInputNaviClicked, while the route variant keeps its name.
     */
    override fun onItemInputClicked(position: Int, poiItem: Tip) {
        addClickListener.itemInputNaviClicked(position, poiItem)
    }

    override fun onItemInputRouteClicked(position: Int, poiItem: Tip) {
        addClickListener.onItemInputRouteClicked(position, poiItem)
    }

    /**
     * Forwarded as itemResultNaviClicked.
     */
    override fun onItemResultClicked(position: Int, poiItem: PoiItem) {
        addClickListener.itemResultNaviClicked(position, poiItem)
    }

    override fun onItemResultRouteClicked(position: Int, poiItem: PoiItem) {
        addClickListener.onItemResultRouteClicked(position, poiItem)
    }

    /**
     * This dialog reacts only to history, tip and search replies, so the remaining
     * SearchAddNewView callbacks do nothing.
     */
    override fun addAddressSuccess() {

    }

    override fun addAddressFail() {

    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {

    }

    override fun repeatedAddressFail() {

    }


    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {

    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {

    }

    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {

    }

    /**
     * Cleared history is not reflected here; the history list changes only on the next
     * getSearchHisList reply.
     */
    override fun clearSearchHisSuccess() {

    }


}
