/*
 * Shows a vertical list of spoken-command examples for one category, chosen by a title string.
 * newInstance stores the title in the fragment arguments. onCreateView only inflates the layout.
 * onViewCreated reads the title back, fills a fresh list of SkillWordsBean entries for the
 * matching category and passes that list to a SkillCenterAdapter on the RecyclerView. Every
 * category is written as consecutive groups: an entry built with code 1 opens a group, zero or
 * more code-0 entries follow, and exactly one code-2 entry closes it.
 */
package com.alvevex.tmap.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.SkillWordsBean;
import com.alvevex.tmap.view.adapter.SkillCenterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 语能中心
 */
public class SkillCenterFragment extends Fragment {
    /**
     * Built again from scratch on every onViewCreated call and passed to the adapter constructor.
     * It stays empty when the title matches no category.
     */
    private List<SkillWordsBean> skillWords;
    /**
     * Assigned only when the fragment has arguments and stays null otherwise. A new instance
     * replaces it each time the view is recreated.
     */
    private SkillCenterAdapter adapter;
    /**
     * Looked up from the freshly inflated layout in onViewCreated, so it always refers to the view
     * built by the latest creation pass.
     */
    private RecyclerView recyclerView;

    /**
     * Use this factory instead of the constructor. The title goes into the arguments Bundle, which
     * the framework keeps and hands back when it recreates the fragment through its no-argument
     * constructor, so the chosen category survives recreation. Pass a non-null title, because
     * onViewCreated calls equals on it.
     */
    public static SkillCenterFragment newInstance(String title){
        SkillCenterFragment skillCenterFragment = new SkillCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        skillCenterFragment.setArguments(bundle);
        return skillCenterFragment;
    }

    /**
     * Only inflates the layout. All view lookups and list building wait for onViewCreated, where
     * the view is known to exist.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_skill_center, container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list on each call means that a view recreated after the fragment returns from the
        // back stack gets its entries rebuilt, instead of a second copy appended to the old ones.
        skillWords = new ArrayList<SkillWordsBean>();
        recyclerView = view.findViewById(R.id.skill_center_recyclerview);
        // Without arguments nothing below runs. The RecyclerView then gets neither a layout
        // manager nor an adapter and shows no rows.
        if (getArguments() != null) {
            // getString returns null when the key is absent, and the equals calls that follow
            // would then throw, so the title key must be present.
            String title = getArguments().getString("title");
            // Titles are compared with exact, case-sensitive equality in the order written. A
            // title that matches no branch leaves the list empty, and the adapter below is still
            // installed with that empty list.
            if (title.equals("微信")) {
                //语能词条配置
                skillWords.add(new SkillWordsBean(1, "发送微信"));
                // The entry above opens a group with code 1. Here three code-0 examples follow and
                // one code-2 example closes the group, five entries in all. To add an example to a
                // group, change the current closing entry from 2 to 0 and give the new last entry
                // 2, so each group keeps exactly one closing entry.
                skillWords.add(new SkillWordsBean(0, "“发微信给老赵”"));
                skillWords.add(new SkillWordsBean(0, "“给老赵发个微信”"));
                skillWords.add(new SkillWordsBean(0, "“发消息给老赵”"));
                skillWords.add(new SkillWordsBean(2, "“发微信消息给老赵”"));

                skillWords.add(new SkillWordsBean(1, "发文字"));
                skillWords.add(new SkillWordsBean(0, "“发文字给老赵”"));
                skillWords.add(new SkillWordsBean(2, "“发电报给老赵”"));

                skillWords.add(new SkillWordsBean(1, "发语音"));
                skillWords.add(new SkillWordsBean(0, "“呼叫老赵”"));
                skillWords.add(new SkillWordsBean(0, "“老赵老赵”"));
                skillWords.add(new SkillWordsBean(0, "“发语音给老赵”"));
                skillWords.add(new SkillWordsBean(2, "“发微信语音给老赵”"));

                skillWords.add(new SkillWordsBean(1, "语音通话"));
                skillWords.add(new SkillWordsBean(0, "“和老赵语音通话”"));
                skillWords.add(new SkillWordsBean(0, "“跟老赵语音通话”"));
                skillWords.add(new SkillWordsBean(2, "“给老赵语音通话”"));

                skillWords.add(new SkillWordsBean(1, "查看聊天记录"));
                skillWords.add(new SkillWordsBean(0, "“查看和老赵的聊天”"));
                skillWords.add(new SkillWordsBean(0, "“打开和老赵的聊天”"));
                skillWords.add(new SkillWordsBean(2, "“读取和老赵的聊天”"));

                skillWords.add(new SkillWordsBean(1, "再发一条消息"));
                // A group can have no code-0 entries: the heading above is followed directly by
                // its single closing code-2 entry, so the group has two entries.
                skillWords.add(new SkillWordsBean(2, "“再发一条”"));

                skillWords.add(new SkillWordsBean(1, "回复微信消息"));
                skillWords.add(new SkillWordsBean(2, "“回复消息”"));

                skillWords.add(new SkillWordsBean(1, "发送位置"));
                skillWords.add(new SkillWordsBean(0, "“发送位置给老赵”"));
                skillWords.add(new SkillWordsBean(0, "“分享位置给老赵”"));
                skillWords.add(new SkillWordsBean(2, "“给老赵分享位置”"));

                skillWords.add(new SkillWordsBean(1, "共享实时位置"));
                skillWords.add(new SkillWordsBean(0, "“跟老赵共享位置”"));
                skillWords.add(new SkillWordsBean(2, "“共享位置给老赵”"));

                skillWords.add(new SkillWordsBean(1, "打开/停止微信播报"));
                skillWords.add(new SkillWordsBean(0, "“打开微信播报”"));
                skillWords.add(new SkillWordsBean(2, "“停止微信播报”"));

                skillWords.add(new SkillWordsBean(1, "切换成文字发送消息"));
                skillWords.add(new SkillWordsBean(0, "“发送文字”"));
                skillWords.add(new SkillWordsBean(0, "“文字发送”"));
                skillWords.add(new SkillWordsBean(0, "“切换文字”"));
                skillWords.add(new SkillWordsBean(0, "“切换成文字”"));
                skillWords.add(new SkillWordsBean(0, "“换成文字”"));
                skillWords.add(new SkillWordsBean(2, "“用文字聊”"));

                skillWords.add(new SkillWordsBean(1, "切换成语音发送消息"));
                skillWords.add(new SkillWordsBean(0, "“发送语音”"));
                skillWords.add(new SkillWordsBean(0, "“语音发送”"));
                skillWords.add(new SkillWordsBean(0, "“切换语音”"));
                skillWords.add(new SkillWordsBean(0, "“切换成语音”"));
                skillWords.add(new SkillWordsBean(0, "“换成语音”"));
                skillWords.add(new SkillWordsBean(2, "“用语音聊”"));
            } else if (title.equals("导航")) {
                //语能词条配置
                skillWords.add(new SkillWordsBean(1, "导航到目的地"));
                // Same structure as the first category: the heading above carries code 1, examples
                // carry code 0, and the last example in each group carries code 2.
                skillWords.add(new SkillWordsBean(0, "“导航去天安门”"));
                skillWords.add(new SkillWordsBean(0, "“导航到天安门”"));
                skillWords.add(new SkillWordsBean(0, "“回家”"));
                skillWords.add(new SkillWordsBean(0, "“去公司”"));
                skillWords.add(new SkillWordsBean(0, "“我想去”"));
                skillWords.add(new SkillWordsBean(0, "“附近的超市”"));
                skillWords.add(new SkillWordsBean(2, "“坐地铁”"));

                skillWords.add(new SkillWordsBean(1, "添加途径点"));
                skillWords.add(new SkillWordsBean(0, "“途径加油站”"));
                skillWords.add(new SkillWordsBean(0, "“顺道去哪里”"));
                skillWords.add(new SkillWordsBean(2, "“取消途经点”"));

                skillWords.add(new SkillWordsBean(1, "导航策略"));
                skillWords.add(new SkillWordsBean(0, "“不走高速”"));
                skillWords.add(new SkillWordsBean(0, "“避免收费”"));
                skillWords.add(new SkillWordsBean(0, "“躲避拥堵”"));
                skillWords.add(new SkillWordsBean(0, "“高速优先”"));
                skillWords.add(new SkillWordsBean(0, "“最快到达”"));
                skillWords.add(new SkillWordsBean(0, "“最省费用”"));
                skillWords.add(new SkillWordsBean(0, "“最近路线”"));
                skillWords.add(new SkillWordsBean(2, "“智能推荐”"));

                skillWords.add(new SkillWordsBean(1, "导航日间夜间模式切换"));
                skillWords.add(new SkillWordsBean(0, "“日间模式”"));
                skillWords.add(new SkillWordsBean(2, "“夜间模式”"));

                skillWords.add(new SkillWordsBean(1, "退出导航"));
                skillWords.add(new SkillWordsBean(0, "“关闭导航”"));
                skillWords.add(new SkillWordsBean(0, "“退出导航”"));
                skillWords.add(new SkillWordsBean(2, "“取消导航”"));

                skillWords.add(new SkillWordsBean(1, "导航常用说法"));
                skillWords.add(new SkillWordsBean(0, "“我的位置”"));
                skillWords.add(new SkillWordsBean(0, "“现在在哪”"));
                skillWords.add(new SkillWordsBean(0, "“查看全程”"));
                skillWords.add(new SkillWordsBean(0, "“还有多远”"));
                skillWords.add(new SkillWordsBean(0, "“几点到终点”"));
                skillWords.add(new SkillWordsBean(2, "“还有多久”"));
            } else if (title.equals("打电话")) {
                //语能词条配置
                skillWords.add(new SkillWordsBean(1, "打电话"));
                // This category has only two groups, each opened by a code-1 heading and closed by
                // one code-2 entry.
                skillWords.add(new SkillWordsBean(0, "“打电话给老赵”"));
                skillWords.add(new SkillWordsBean(0, "“拨打电话给老赵”"));
                skillWords.add(new SkillWordsBean(2, "“打电话给10086”"));

                skillWords.add(new SkillWordsBean(1, "拨打救援电话"));
                skillWords.add(new SkillWordsBean(0, "“救援电话”"));
                skillWords.add(new SkillWordsBean(0, "“打救援电话”"));
                skillWords.add(new SkillWordsBean(0, "“拨打救援电话”"));
                skillWords.add(new SkillWordsBean(2, "“拨通救援电话”"));
            } else if (title.equals("搜索服务")) {
                //语能词条配置
                skillWords.add(new SkillWordsBean(1, "找餐厅"));
                // Every group in this category has at most two code-0 examples between its heading
                // and its code-2 closing entry.
                skillWords.add(new SkillWordsBean(0, "“随心吃”"));
                skillWords.add(new SkillWordsBean(0, "“有什么好吃的”"));
                skillWords.add(new SkillWordsBean(2, "“我想吃饭”"));

                skillWords.add(new SkillWordsBean(1, "找宾馆"));
                skillWords.add(new SkillWordsBean(0, "“放心住”"));
                skillWords.add(new SkillWordsBean(0, "“附近宾馆”"));
                skillWords.add(new SkillWordsBean(2, "“住哪里”"));

                skillWords.add(new SkillWordsBean(1, "购物"));
                skillWords.add(new SkillWordsBean(0, "“安心买”"));
                skillWords.add(new SkillWordsBean(2, "“我想买”"));

                skillWords.add(new SkillWordsBean(1, "逛景点"));
                skillWords.add(new SkillWordsBean(0, "“舒心看”"));
                skillWords.add(new SkillWordsBean(0, "“附近景点”"));
                skillWords.add(new SkillWordsBean(2, "“附近好看的”"));

                skillWords.add(new SkillWordsBean(1, "加油站"));
                skillWords.add(new SkillWordsBean(0, "“北辰加油”"));
                skillWords.add(new SkillWordsBean(0, "“附近加油站”"));
                skillWords.add(new SkillWordsBean(2, "“我想加油”"));

                skillWords.add(new SkillWordsBean(1, "洗车"));
                skillWords.add(new SkillWordsBean(0, "“北辰洗车”"));
                skillWords.add(new SkillWordsBean(0, "“附近洗车”"));
                skillWords.add(new SkillWordsBean(2, "“我想洗车”"));

                skillWords.add(new SkillWordsBean(1, "充电"));
                skillWords.add(new SkillWordsBean(0, "“北辰充电”"));
                skillWords.add(new SkillWordsBean(0, "“附近充电”"));
                skillWords.add(new SkillWordsBean(2, "“我想充电”"));

            } else if (title.equals("便携工具")) {
                //语能词条配置
                skillWords.add(new SkillWordsBean(1, "拍照"));
                // The first group here is a heading plus one code-0 and one code-2 example.
                skillWords.add(new SkillWordsBean(0, "“小辰拍照”"));
                skillWords.add(new SkillWordsBean(2, "“拍照”"));

                skillWords.add(new SkillWordsBean(1, "打开扫一扫"));
                skillWords.add(new SkillWordsBean(0, "“扫一扫”"));
                skillWords.add(new SkillWordsBean(0, "“打开微信扫一扫”"));
                skillWords.add(new SkillWordsBean(2, "“打开支付宝扫一扫”"));

                skillWords.add(new SkillWordsBean(1, "截屏"));
                skillWords.add(new SkillWordsBean(0, "“我要截图”"));
                skillWords.add(new SkillWordsBean(0, "“我要截屏”"));
                skillWords.add(new SkillWordsBean(0, "“截图”"));
                skillWords.add(new SkillWordsBean(0, "“截屏”"));
                skillWords.add(new SkillWordsBean(0, "“我想截图”"));
                skillWords.add(new SkillWordsBean(0, "“我想截屏”"));
                skillWords.add(new SkillWordsBean(2, "“咔嚓”"));

                skillWords.add(new SkillWordsBean(1, "打开应用"));
                skillWords.add(new SkillWordsBean(0, "\u201c打开抖音\u201d"));
                skillWords.add(new SkillWordsBean(0, "\u201c看看微信\u201d"));
                skillWords.add(new SkillWordsBean(2, "\u201c查看微信\u201d"));

                skillWords.add(new SkillWordsBean(1, "搜索方控"));
                skillWords.add(new SkillWordsBean(0, "“连接方控”"));
                skillWords.add(new SkillWordsBean(0, "“打开方控”"));
                skillWords.add(new SkillWordsBean(0, "“搜索方控”"));
                skillWords.add(new SkillWordsBean(0, "“连方控”"));
                skillWords.add(new SkillWordsBean(0, "“方控搜索”"));
                skillWords.add(new SkillWordsBean(2, "“方控连接”"));

                skillWords.add(new SkillWordsBean(1, "打开我的页面"));
                // From here to the end of the category, each group is just a heading and one
                // closing code-2 entry.
                skillWords.add(new SkillWordsBean(2, "\u201c打开我的\u201d"));

                skillWords.add(new SkillWordsBean(1, "打开设置页面"));
                skillWords.add(new SkillWordsBean(2, "\u201c打开设置\u201d"));

                skillWords.add(new SkillWordsBean(1, "打开个人中心页面"));
                skillWords.add(new SkillWordsBean(2, "\u201c打开个人中心\u201d"));

                skillWords.add(new SkillWordsBean(1, "系统音量减小"));
                skillWords.add(new SkillWordsBean(2, "\u201c声音小点\u201d"));

                skillWords.add(new SkillWordsBean(1, "系统音量增大"));
                skillWords.add(new SkillWordsBean(2, "\u201c声音大点\u201d"));
            } else if (title.equals("喜马拉雅")) {
                //语能词条配置
                skillWords.add(new SkillWordsBean(1, "随心听"));
                // The smallest category: a single group of three entries, heading, one code-0
                // example and one code-2 example.
                skillWords.add(new SkillWordsBean(0, "“北辰乐”"));
                skillWords.add(new SkillWordsBean(2, "“播放喜马拉雅”"));
            }

            //实例化适配器
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) );
            // The layout manager set above lays rows out top to bottom, not reversed, using the
            // activity as context. The adapter is created only after the branch above has filled
            // the list, so its first pass sees every entry.
            adapter = new SkillCenterAdapter(getActivity(), skillWords);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only calls the superclass; the fragment does no setup of its own when it is attached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Only calls the superclass; the list, adapter and view reference are left as they are when
     * the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only calls the superclass; no fields are cleared here, so the list and adapter stay
     * referenced until the fragment object itself is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
