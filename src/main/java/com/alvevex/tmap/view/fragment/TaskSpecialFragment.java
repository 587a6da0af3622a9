/*
 * Shows the special task list using the same presenter flow as the new-task screen. The list comes
 * from the first element of the integral-info result and is shown with adapter mode 3. It reloads
 * in setUpView and on every resume. Taps on its items are received but ignored.
 */
package com.alvevex.tmap.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.view.adapter.TaseNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskSpecialFragment extends EaseBaseFragment implements IntegralInfoView {
    private View rootView;

    private RecyclerView recyclerView;
    private TaseNewAdapter adapter;

    /**
     * Shared with each adapter built on success; it is refilled in place rather than replaced.
     */
    private List<TaskNewRBean.DataDTO.SpecialTaskListDTO> taskList = new ArrayList<>();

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

        presenter = new IntegralPresenter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Empties the list before the first request, so nothing stale shows before data arrives.
        taskList.clear();

        presenter.getIntegralInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null){
            // Guarded because onResume can come before setUpView has created the presenter.
            presenter.getIntegralInfo();
        }

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> data) {
        if (data!=null){
            taskList.clear();
            // A null result is ignored; otherwise only the special task list of element 0 is used.
            taskList.addAll(data.get(0).getData().getSpecialTaskList());

            // A fresh adapter is built on every success, so the listener below is reattached each
            // time.
            adapter = new TaseNewAdapter(getActivity(),taskList, 3);
            recyclerView.setAdapter(adapter);
            // The handler body is empty, so tapping an item has no effect.
            adapter.setSpecialTaskListener(new TaseNewAdapter.OnSpecialTaskClickListener() {
                @Override
                public void onItemClick(View view, int position, List<TaskNewRBean.DataDTO.SpecialTaskListDTO> data) {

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
     * Failures are ignored, leaving the last loaded list on screen.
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
