/*
 * Handles the bottom-tab menu response for FloatMainView. On success it parses the "menu" array
 * into menuItems, sizes the tab arrays and calls buildTabs; on failure it shows a toast on the
 * static activity. A failure, or a success that carries data, posts EnableCloseRunnable 500 ms
 * later so the close area starts working.
 */
package com.game.sdk.floatview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.FloatMenuItem;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.view.SdkMainWebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MenuCallback implements NetCallBack {
    private FloatMainView floatView;

    MenuCallback(FloatMainView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onNetFail(NetResponse netResponse) {
        if (netResponse != null) {
            Toast.makeText(FloatMainView.activity, netResponse.msg,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(FloatMainView.activity, "", Toast.LENGTH_SHORT)
                    .show();
        }
        floatView.handler.postDelayed(new EnableCloseRunnable(floatView),500);
    }

    @Override
    public final void onNetSuccess(NetResponse netResponse) {
        // A null response or empty data skips everything, including the delayed close enabling, so
        // closeEnabled stays false.
        if(netResponse!=null&&!TextUtils.isEmpty(netResponse.data)){
            if (floatView.menuItems == null) {
                floatView.menuItems = new ArrayList();
            } else {
                // Earlier items are dropped, so the parsed items take indexes from 0 again.
                floatView.menuItems.clear();
            }
            try {
                JSONObject resultObj = new JSONObject(netResponse.data);
                JSONArray array = resultObj.optJSONArray("menu");
                // A missing "menu" array yields zero items; each entry becomes one FloatMenuItem,
                // so three entries give arrays of length 3 and three tabs.
                for (int i = 0; array != null && i < array.length(); i++) {
                    FloatMenuItem dto = new FloatMenuItem(array
                            .optJSONObject(i));
                    floatView.menuItems.add(dto);
                }
                floatView.tabIcons = new ImageView[floatView.menuItems.size()];
                floatView.tabTitles = new TextView[floatView.menuItems.size()];
                floatView.webViews = new SdkMainWebView[floatView.menuItems.size()];
                floatView.buildTabs();
                if(floatView.loadingLayout !=null) {
                    floatView.loadingLayout.setVisibility(View.GONE);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }finally {
                floatView.handler.postDelayed(new EnableCloseRunnable(floatView),500);
            }
        }
    }
}
