/*
 * Operations on saved addresses, their tags and search history, plus keyword input tips and POI
 * search. getLocAddressAll, getLocAddressById, getTagAll, getSingleTagByName and getTagByName
 * return data synchronously. Every other method returns Unit, so its outcome reaches the caller
 * elsewhere. The two single-object reads have non-null return types, so they must return an object
 * or throw when nothing matches.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.BatchDeleteAddRequest
import com.alvevex.tmap.bean.BatchTagRequest
import com.alvevex.tmap.bean.CreatAddressBean
import com.alvevex.tmap.bean.EditAddressBean
import com.alvevex.tmap.bean.QureAddressBean
import com.alvevex.tmap.bean.SearchHis

interface ISearchAddNew {
    //添加地址
    fun addAddress(
        addressBeanNew: AddressBeanNew
    )

    //重复收藏的地址
    fun repeatedAddress(
        querAddressesBean: QureAddressBean
    )

    //获取我的收藏
    fun getLocAddressAll(): List<AddressBeanNew>

    // 根据id 获取 单个收藏信息
    fun getLocAddressById(addressId: String): AddressBeanNew

    //删除收藏地址
    fun deleteAddress(
        addressId: String, addressBeanNew: AddressBeanNew
    )

    //修改收藏地址信息
    fun editAddress(
        addressBeanNew: AddressBeanNew
    )

    //关键字输入提示
    fun editSearchAdd(address: String)

    //关键字兴趣点查询
    fun poiSearchAdd(address: String, itemCount: Int)

    //查询搜索历史
    fun getSearchHisList()

    /**
     * Deletion takes the whole SearchHis entry rather than an id.
     */
    fun deleteSearchHisById(searchHis: SearchHis)

    fun clearSearchHis()

    //获取所有标签
    fun getTagAll(): List<AddTagBean>

    //新建标签
    fun creatAddressTag(
        createAddressBean: CreatAddressBean
    )

    //获取标签类型
    @Deprecated("即将过期,使用 getAllAddresses()")
    fun getAllTags()
    /**
     * This is the replacement named by getAllTags' deprecation message, so new callers belong
     * here.
     */
    fun getAllAddresses()

    /**
     *   更改标签名称 、alias （标签别名）
     */
    fun editAddressTag(
        editAddressBean: EditAddressBean
    )

    //删除标签列表
    fun batchDeleteAdd(
        batchDeleteAddRequest: BatchDeleteAddRequest
    )

    //删除标签根据 id
    fun deleteAddressTagId(
        addressTagId: Int
    )

    //批量添加标签
    fun batchToTag(
        batchTagRequest: BatchTagRequest
    )

    //获取标签下所有收藏地址
    fun getAddressByTag(
        tagId: Int
    )

    //根据名称获取单个标签
    fun getSingleTagByName(
        name: String
    ): AddTagBean

    /**
     * Unlike getSingleTagByName, which returns the tag itself, this returns the addresses filed
     * under the named tag.
     */
    fun getTagByName(
        name: String
    ): List<AddressBeanNew>

    //置顶标签
    fun topTag(
        tagId: Int
    )

    //置顶标签下的地址
    fun topAddress(
        addressId: Int, tagId: Int
    )


}
