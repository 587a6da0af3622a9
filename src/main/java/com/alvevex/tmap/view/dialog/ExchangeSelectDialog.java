package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopExchangeBean;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.ShopExchangeAdapter;

import java.util.List;

/**
 * Bottom dialog listing the goods the balance can be exchanged for. One item is picked (its
 * select icon turns on); 确定 closes the dialog and hands the picked item to the listener.
 */
public class ExchangeSelectDialog extends Dialog {

    private final List<ShopExchangeBean> goods;
    private final ExchangeListener listener;
    private ShopExchangeAdapter adapter;

    public ExchangeSelectDialog(Context context, int theme, List<ShopExchangeBean> goods, ExchangeListener listener) {
        super(context, theme);
        this.goods = goods;
        this.listener = listener;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_select);
        RecyclerView list = findViewById(R.id.rv_exchange);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShopExchangeAdapter(getContext(), goods);
        adapter.setOnItemClickListener(position -> {
            for (int i = 0; i < goods.size(); i++) {
                goods.get(i).setSelect(i == position);
            }
            adapter.notifyDataSetChanged();
        });
        list.setAdapter(adapter);
        findViewById(R.id.iv_exchange_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_exchange_confirm).setOnClickListener(v -> {
            ShopExchangeBean picked = null;
            for (ShopExchangeBean bean : goods) {
                if (bean.isSelect()) {
                    picked = bean;
                    break;
                }
            }
            if (picked == null) {
                ToastUtil.showToast("请选择兑换商品");
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onExchangeSelected(picked);
            }
        });
    }

    public interface ExchangeListener {
        void onExchangeSelected(ShopExchangeBean bean);
    }
}
