/*
 * Shows the "new" task list as a vertical list built from the first element of the integral-info
 * result, and routes taps on its items by task id. initView finds the RecyclerView, setUpView
 * creates the presenter, sets the layout manager and asks for data, and onResume asks again once
 * the presenter exists. The presenter answers through the IntegralInfoView callbacks; only
 * getIntegralListSuccess acts, rebuilding the adapter over the shared taskList. Taps either start
 * another screen, show a toast, or fill GlobalState and post a bus event.
 */
package com.alvevex.tmap.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.VoiceTaskInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.TaskYanActivity;
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.TaseNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskNewFragment extends EaseBaseFragment implements IntegralInfoView {
    private View rootView;

    private RecyclerView recyclerView;
    private TaseNewAdapter adapter;

    /**
     * Backing list for each adapter built below; its contents are replaced on every successful
     * load, but the list object itself stays the same.
     */
    private List<TaskNewRBean.DataDTO.NtaskListDTO> taskList = new ArrayList<>();

    /**
     * Null until setUpView runs, which is why onResume checks it before reloading.
     */
    private IntegralPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_task_new, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_task_new);
    }

    @Override
    protected void setUpView() {

        // The presenter reports back through this fragment's IntegralInfoView methods, so results
        // arrive in getIntegralListSuccess.
        presenter = new IntegralPresenter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        presenter.getIntegralInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen so the list reflects the latest server state;
        // skipped if setUpView has not yet created the presenter.
        if (presenter != null){
            presenter.getIntegralInfo();
        }

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> data) {
        // A null result leaves the current list and adapter as they were; otherwise only element 0
        // is read, so the call assumes at least one element.
        if (data!=null){
            taskList.clear();
            taskList.addAll(data.get(0).getData().getNtaskList());

            // A new adapter in mode 1 is created on each success, so the click listener has to be
            // attached again every time.
            adapter = new TaseNewAdapter(getActivity(),taskList, 1);
            recyclerView.setAdapter(adapter);
            adapter.setNtaskListener(new TaseNewAdapter.OnNtaskClickListener() {
                @Override
                public void onItemClick(View view, int position, List<TaskNewRBean.DataDTO.NtaskListDTO> data) {
                    // Dispatch by task id: 1 opens remote search, 2 opens TaskYanActivity, 3 opens
                    // user info, 16 posts a bus event, 4 and 5 show a "not yet open" toast, and
                    // any other id does nothing.
                    if (data.get(position).getId() == 1) {
                        startActivity(new Intent(getActivity(), SearchRemoteActivity.class));
                    }else if (data.get(position).getId() == 2){
                        if (data.get(position).getIntegralTaskInfoVoList() != null){
                            // The task info list is handed to the next screen through the
                            // VoiceTaskInfo singleton, not through the intent; a null list shows a
                            // "no task content" toast instead.
                            VoiceTaskInfo.getInstance().setData(data.get(position).getIntegralTaskInfoVoList());
                            Intent intent = new Intent(getActivity(), TaskYanActivity.class);
                            startActivity(intent);
                        }else {
                            ToastUtil.showToast("暂无任务内容");
                        }
                    }else if (data.get(position).getId() == 3){
                        startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    } else if (data.get(position).getId() == 3) {
                        startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    }else if (data.get(position).getId() == 16) {
                        // Task id, name and integral are stored in GlobalState before the event is
                        // posted; when the item's integral is null, taskIntegral keeps whatever
                        // value it held before.
                        GlobalState.taskId = data.get(position).getId();
                        GlobalState.taskName = data.get(position).getTaskName();
                        if (data.get(position).getIntegral()!=null){
                            GlobalState.taskIntegral = data.get(position).getIntegral();
                        }
                        BusUtils.post("voice_task_send_wx");
                    } else if (data.get(position).getId() == 4) {
                        ToastUtils.showShort("尚未开放该功能");
                    } else if (data.get(position).getId() == 5) {
                        ToastUtils.showShort("尚未开放该功能");
                    }
                }
            });
        }
    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> rankingBeans) {

    }

    @Override
    public void addIntegralSuccess() {

    }

    /**
     * All failure callbacks are empty, so a failed load neither clears nor refreshes the list and
     * shows no message.
     */
    @Override
    public void getIntegralListFail(int code, String msg) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    @Override
    public void addIntegralFail(int code, String msg) {

    }

}
