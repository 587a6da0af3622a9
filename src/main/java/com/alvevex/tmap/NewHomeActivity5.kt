package com.alvevex.tmap

import com.alvevex.tmap.view.adapter.MemorandumAdapter

/**
 * The map home page whose memo list is read as memorandumList (its memo actions go through
 * MemorandumItemClickHandler).
 */
class NewHomeActivity5 : NewHomeActivity4() {

    val memorandumList: List<Any>?
        get() = recordContents

    override fun memorandumListener(): MemorandumAdapter.OnMemorandumActionListener = MemorandumItemClickHandler(this)
}
