/*
 * Lists memo records in a RecyclerView and lets the user mark one as done. The caller's list is
 * handed to MemorandumAdapter; an image tap opens the record's image in MemorandumImageDialog, and
 * a success tap sends the record back to the server with status 2. When the server answers with
 * the success code, the record is removed from the list, the adapter is refreshed and a
 * refresh_memorand event is posted on BusUtils.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MemorandumRequests;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.MemorandumAdapter;
import com.youth.banner.RecordContentBean;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class MemorandumDialog extends Dialog {

    RecyclerView recyclerView;
    private MemorandumAdapter adapter;

    Context context;
    TextView tvClose;
    List<RecordContentBean> recordList;

    /**
     * Only this constructor sets context and recordList, which initView passes to the layout
     * manager and adapter; the other two constructors leave both null.
     */
    public MemorandumDialog(@NonNull Context context, List<RecordContentBean> contentBean) {
        super(context);
        this.context = context;
        recordList = contentBean;
    }

    public MemorandumDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MemorandumDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_memorandum);
        recyclerView = findViewById(R.id.rl_list);
        initView();

    }

    private void initView() {
        tvClose = findViewById(R.id.tv_close);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MemorandumAdapter(context, recordList, new MemorandumAdapter.OnMemorandumActionListener() {
            @Override
            public void onImageClicked(int position) {
                // The adapter position is used directly as an index into recordList.
                RecordContentBean bean = recordList.get(position);
                MemorandumImageDialog dialog = new MemorandumImageDialog(context, bean.getImage());
                dialog.show();
            }

            @Override
            public void onSuccessClicked(int position) {
                RecordContentBean bean = recordList.get(position);
                updateMemorandum(bean.getId(), "2", bean.getContent(), bean.getImage(), bean.getCreate_time());
            }
        });
        recyclerView.setAdapter(adapter);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds a record for the current user with the status appended to the content after @&@&@&;
     * for content "buy milk" and status "2" the sent content is "buy milk@&@&@&2". The id, image
     * and creation time are kept from the original record.
     */
    private void updateMemorandum(Integer id, String status, String content, String image, long create_time) {
        RecordContentBean recordContentBean = new RecordContentBean();
        recordContentBean.setId(id);
        recordContentBean.setUserId(UserPrefs.getGuid());
        recordContentBean.setContent(content + "@&@&@&" + status);
        recordContentBean.setImage(image);
        recordContentBean.setCreate_time(create_time);
        RecordContentBean bean = recordContentBean;
        MemorandumRequests.saveRecordContent(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                VoiceUtils.dismissLoading();
                Log.e("MemorandumDialog", "updateMemorandum=备忘录=onSuccess=" + data);

                // A result without the success code only shows a failure toast and keeps the
                // record in the list.
                MyResult bean = JsonUtils.fromJson(data, MyResult.class);
                if (bean.getCode().equals(AppConfig.successCode)) {
                    BusUtils.post("refresh_memorand");
                    GlobalState.isFeatureCj = true;
                    // Removal goes through the iterator so the list can be changed while it is
                    // walked, and every entry with a matching id is removed, not just the first.
                    Iterator<RecordContentBean> recordContentBeanIterator = recordList.iterator();
                    while (recordContentBeanIterator.hasNext()) {
                        RecordContentBean contentBean = recordContentBeanIterator.next();
                        // Objects.equals compares the Integer ids by value, where == would compare
                        // boxed references, and it also tolerates a null id.
                        if (Objects.equals(contentBean.getId(), id)) {
                            recordContentBeanIterator.remove();
                        }
                    }
                    // Redraws the whole list after pruning, since the positions of the removed
                    // rows are not tracked.
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("设置成功");
                } else {
                    ToastUtil.showToast("设置失败");
                }

            }

            @Override
            public void onFault(String msg) {
                // A fault only logs; the list is left unchanged.
                Log.e("MemorandumDialog", "updateMemorandum=备忘录=onFault=" + msg);
            }

            @Override
            public void onError(int code) {

            }
        }), bean);
    }

}
