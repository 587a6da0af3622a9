/*
 * Shows a titled grid of home functions and reports the chosen function's code through
 * HomeFunctionSelectListener. Both constructors only store their inputs. onCreate inflates the
 * layout, fills the title and builds a HomeFunctionAdapter whose click callback forwards the code
 * and then dismisses. The close image and a tap on the root layout dismiss without reporting
 * anything.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.HomeFunctionBean;
import com.alvevex.tmap.view.adapter.HomeFunctionAdapter;

import java.util.List;

public class HomeFunctionDialog extends Dialog {

    Context context;
    RecyclerView functionList;
    TextView titleView;
    RelativeLayout rootLayout;
    int columns;

    private List<HomeFunctionBean> functions;

    HomeFunctionAdapter adapter;
    String title;
    HomeFunctionSelectListener listener;
    ImageView closeImage;


    public HomeFunctionDialog(Context context, List<HomeFunctionBean> functions, String title, int columns, HomeFunctionSelectListener listener) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.title = title;
        this.functions = functions;
        this.listener = listener;
    }

    public HomeFunctionDialog(Context context, int themeResId, List<HomeFunctionBean> functions, String title, int columns, HomeFunctionSelectListener listener) {
        super(context, themeResId);
        this.context = context;
        this.columns = columns;
        this.title = title;
        this.functions = functions;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homefaction);
        rootLayout = (RelativeLayout) findViewById(R.id.rel_homcenter);
        closeImage = (ImageView)findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        functionList = (RecyclerView) findViewById(R.id.rcl_thf);

        titleView.setText(title + "");
        // The grid always uses 4 spans per row, so 10 functions fill two full rows and leave 2 on
        // a third.
        functionList.setLayoutManager(new GridLayoutManager(context, 4));

        adapter = new HomeFunctionAdapter(context, functions, new HomeFunctionAdapter.OnFunctionClickListener() {
            @Override
            public void onFunctionClick(int code) {
                // The callback fires before dismiss, so the listener runs while the dialog is
                // still showing. A null listener just closes it.
                if (listener != null) {
                    listener.onFunctionSelected(code);
                }
                dismiss();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        functionList.setAdapter(adapter);

        // A tap on the root layout that no child consumes closes the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public interface HomeFunctionSelectListener {
        void onFunctionSelected(int code);
    }
}
