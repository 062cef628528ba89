/*
 * Shows a dialog of radio options, each mapped by view id to a server base URL, and reports the
 * chosen URL to a listener. Clicking an option only records its id. OK hands the mapped URL to the
 * listener, saves the id in preferences and closes the dialog. On the next creation the saved id
 * is checked again.
 */
package com.quavonex.hongbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.guoyuan.zjgy.R;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.utils.PrefUtils;

import java.util.Hashtable;
import java.util.Map;

public class ChooseClientDialog extends Dialog {

    private String prefKey = "debug_select_redioid";
    /**
     * Keys are radio view ids from the dialog layout; one option maps to an empty string, which is
     * passed to the listener unchanged.
     */
    private Hashtable<Integer, String> urlMap = new Hashtable<>();
    /**
     * Zero stands for no choice yet; it stays so until an option is clicked or a saved id is
     * restored.
     */
    private Integer selectedId = 0;
    private ClientListener listener;

    public void setListener(ClientListener listener) {
        this.listener = listener;
    }

    public ChooseClientDialog(@NonNull Context context) {
        super(context);
        // With both set, only a confirmed choice through OK dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        urlMap.put(R.id.btn_taoge, "http://203.0.113.1:8080/MiniXiaoChu2/data/");
        urlMap.put(R.id.btn_xiaoge, "http://203.0.113.2:8080/MiniXiaoChu2/data/");
        urlMap.put(R.id.btn_huge, "http://203.0.113.3:8085/MiniXiaoChu2/data/");
        urlMap.put(R.id.btn_junge, "http://203.0.113.4:8081/MiniXiaoChu2/data/");
        urlMap.put(R.id.btn_wwcs, "http://www.game-server.example/MiniXiaoChu2/data/");
        urlMap.put(R.id.btn_wwzs, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_client);
        // Must run after setContentView, since bindOption looks the buttons up in the inflated
        // layout.
        for (Map.Entry<Integer, String> entry : urlMap.entrySet()) {
            bindOption(entry.getKey(), entry.getValue());
        }

        findViewById(R.id.btn_ok).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.btn_mdevid).setOnClickListener(v -> {
            AdStatsReporter.showDeviceId(AppActivity.instance);
        });
        restoreSelection();
    }

    private void onConfirmClicked(View view) {
        // Nothing chosen: the click is ignored and the dialog stays open.
        if (selectedId.equals(0)) {
            return;
        }

        listener.onSelected(urlMap.get(selectedId));
        // 保存当前选择
        PrefUtils.putString(prefKey, selectedId.toString());

        dismiss();
    }

    private void onOptionSelected(int resId, View view) {
        selectedId = resId;
    }

    private void restoreSelection() {
        String prevId = PrefUtils.getString(prefKey, "");
        if (TextUtils.isEmpty(prevId)) {
            return;
        }

        Integer savedId = Integer.parseInt(prevId);
        // The saved value is a view id as text; if no view in this layout has it, nothing is
        // restored and selectedId stays 0.
        RadioButton button = findViewById(savedId);
        if (button == null) {
            return;
        }

        button.toggle();
        this.selectedId = savedId;
    }

    private void bindOption(@IdRes int resId, String url) {
        Button button = findViewById(resId);
        button.setOnClickListener(v -> onOptionSelected(resId, v));
    }

    public interface ClientListener {
        void onSelected(String url);
    }
}
