/*
 * Shows the saved-address tags as a vertical list and lets the user create, rename, delete or pin
 * a tag through dialogs. Each user action goes to an AddressPresenter, which is built with this
 * fragment as its SearchAddNewView. When the presenter calls getAllAddressSuccess, the list is
 * refreshed from getTagAll. Each of the three dialogs is kept in its own field and dismissed
 * before a new one replaces it. Most view callbacks are left empty because this screen does not
 * use them.
 */
package com.alvevex.tmap.view.fragment.manage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.CreatAddressBean
import com.alvevex.tmap.bean.EditAddressBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.view.adapter.ManageTagAdapter
import com.alvevex.tmap.view.dialog.EditTagDialog
import com.alvevex.tmap.view.dialog.TipDialog3

/**
 * 分类管理
 */
class ManageKindFragment : Fragment(), SearchAddNewView, ManageTagAdapter.TagClickListener {

    /**
     * Fully qualified class name, returned by getClassName.
     */
    private val className = ManageKindFragment::class.java.name

    private lateinit var rcv_kind_col: RecyclerView

    private lateinit var img_manage_tag_add: ImageView

    private lateinit var manageTagAdapter: ManageTagAdapter

    private lateinit var searchAddNewPresenter: ISearchAddNew

    /**
     * Held so that dismissTipDialog can close an open delete prompt before a new one is created.
     */
    private var tipDialog: TipDialog3? = null

    private var editDialog: EditTagDialog? = null

    private var createDialog: EditTagDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses attachToRoot false so the returned view is not added to the container twice.
        val rootView = inflater.inflate(R.layout.fragment_manage_kind, container, false)

        rcv_kind_col = rootView.findViewById(R.id.rcv_kind_col)
        img_manage_tag_add = rootView.findViewById(R.id.img_manage_tag_add)

        // Must be set before getTagAll is called a few lines below. The non-null assertion on
        // context means the fragment has to be attached here.
        searchAddNewPresenter = AddressPresenter(context!!, this)
        img_manage_tag_add.setOnClickListener {
            showCreateDialog()
        }

        var tagList = searchAddNewPresenter.getTagAll()
        // The adapter gets a mutable copy of the presenter's list. Later refreshes change the
        // adapter's own changeTagList in place.
        manageTagAdapter = ManageTagAdapter(context!!, tagList.toMutableList(), this)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_kind_col.layoutManager = linearLayoutManager
        rcv_kind_col.adapter = manageTagAdapter

        return rootView
    }

    companion object {

        @JvmStatic
        fun create(): ManageKindFragment {
            val fragment = ManageKindFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Asks for confirmation before deleting the tag and the favourites under it. Only callBack
     * acts, by passing the tag id to deleteAddressTagId. naviCallBack does nothing.
     */
    private fun showDeleteDialog(addTagBean: AddTagBean) {
        dismissTipDialog()

        tipDialog = TipDialog3(context, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                searchAddNewPresenter.deleteAddressTagId(addTagBean.id)
            }

            override fun naviCallBack() {

            }
        })

        tipDialog?.setContent("确认删除\n该分类及分类中的收藏？")
        tipDialog?.setConfirmText("确认")
        tipDialog?.setConfirmColor(R.color.default_blue)
        tipDialog?.setCancelText("取消")
        tipDialog?.setCancelColor(R.color.default_grey)

        tipDialog?.show()
    }

    /**
     * Closes the current prompt if there is one, and clears the field so a dismissed dialog is not
     * reused.
     */
    private fun dismissTipDialog() {
        tipDialog?.dismiss()
        tipDialog = null
    }

    fun getClassName(): String {
        return className
    }

    /**
     * Required by SearchAddNewView. This screen leaves it empty, like most of the search and
     * address callbacks below.
     */
    override fun onDataEmpty() {
    }

    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        // Ignores home, company and otherList, and reloads the full tag list from the presenter
        // instead.
        var tagList = searchAddNewPresenter.getTagAll()

        // Clears and refills the list in place so the adapter keeps the same list instance.
        // notifyDataSetChanged then redraws every row.
        manageTagAdapter.changeTagList.clear()
        manageTagAdapter.changeTagList.addAll(tagList)
        manageTagAdapter.notifyDataSetChanged()
    }

    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    override fun repeatedAddressFail() {
    }

    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {
    }

    override fun addAddressSuccess() {
    }

    override fun addAddressFail() {
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {

    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

    /**
     *  标签点击 删除
     */
    override fun onTagDeleted(position: Int, addTagAdapterBean: AddTagBean) {
        showDeleteDialog(addTagAdapterBean)
    }

    /**
     * 标签点击 选中
     */
    override fun onTagSelected(position: Int, addTagAdapterBean: AddTagBean) {
        // Passes only the tag id to the presenter's topTag. The position is not used.
        searchAddNewPresenter.topTag(addTagAdapterBean.id)
    }

    /**
     * 标签点击 编辑
     */
    override fun onTagEdited(position: Int, addTagAdapterBean: AddTagBean) {
        showEditDialog(addTagAdapterBean)
    }

    /**
     * Opens a rename dialog filled with the tag's current name. onConfirm reads the tag back from
     * the dialog, which gets it through addTagBean below. It sends that tag's id and the new text
     * to editAddressTag.
     */
    private fun showEditDialog(bean: AddTagBean) {
        dismissEditDialog()
        editDialog = EditTagDialog(
            context!!, R.style.styleTipDialog,
            object : EditTagDialog.EditTagListener {
                override fun onConfirm(bean: AddTagBean?, content: String) {
                    val editAddressBean = EditAddressBean()
                    editAddressBean.addressTagId = bean!!.id
                    editAddressBean.name = content
                    searchAddNewPresenter.editAddressTag(editAddressBean)
                }

                override fun onCancel() {

                }
            }
        )
        // Must be set, or the bean!! in onConfirm throws when the rename is confirmed.
        editDialog?.addTagBean = bean
        editDialog?.title = "修改分类名称"
        editDialog?.tagName = bean.name
        editDialog?.show()
    }

    /**
     * 收起键盘
     */
    fun hideKeyboard() {
        // Does nothing when the fragment has no context, no view has focus, or the focused view
        // has no window token.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val inputMethodManagerr = inputMethodManager
        if (null != inputMethodManagerr) {
            val view = activity?.currentFocus
            if (view != null) {
                if (view.windowToken != null) {
                    inputMethodManagerr.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
    }

    private fun dismissEditDialog() {
        editDialog?.dismiss()
        editDialog = null
    }

    /**
     * Opens an empty "new tag" dialog. On confirm it sends only the typed name to creatAddressTag,
     * so no id is involved.
     */
    private fun showCreateDialog() {
        dismissCreateDialog()
        createDialog = EditTagDialog(
            context!!, R.style.styleTipDialog,
            object : EditTagDialog.EditTagListener {
                override fun onConfirm(bean: AddTagBean?, content: String) {
                    val creatAddressBean = CreatAddressBean()
                    creatAddressBean.name = content
                    searchAddNewPresenter.creatAddressTag(creatAddressBean)
                }

                override fun onCancel() {

                }
            }
        )
        createDialog?.title = "新建分类"
        // Empty string so the input starts blank instead of keeping text from an earlier tag.
        createDialog?.tagName = ""
        createDialog?.show()
    }

    /**
     * Same pattern as dismissEditDialog, but for the create dialog field.
     */
    private fun dismissCreateDialog() {
        createDialog?.dismiss()
        createDialog = null
    }

}
