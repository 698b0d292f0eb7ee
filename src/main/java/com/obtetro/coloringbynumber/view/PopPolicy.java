/*
 * Shows a full-screen popup listing policy documents. Each of the five text items opens a fixed
 * web address through an ACTION_VIEW intent, and the back icon closes the popup. The constructor's
 * Context starts those activities; if it is not an activity, startActivity throws without
 * FLAG_ACTIVITY_NEW_TASK, and the catch hides that. No animation style is set, unlike the other
 * popups here.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.color.by.number.dreamer.wow.R;

public class PopPolicy extends PopupWindow {
    /**
     * Held for the startActivity calls in the click handlers, so the popup keeps this Context
     * alive for as long as the popup itself exists.
     */
    private Context mContext;

    public PopPolicy(Context context) {
        super();
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_policy, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);


        view.findViewById(R.id.iv_back).setOnClickListener(view1 -> dismiss());

        view.findViewById(R.id.tv_1).setOnClickListener(view12 -> {
            // The catch swallows any failure, such as no installed app being able to handle the
            // address, so the tap then has no visible effect.
            try {
                Uri uri = Uri.parse("https://cdn.example/document/app/privacyPolicy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception ignored) {

            }
        });

        // Items tv_2 to tv_5 follow the same pattern as tv_1 and differ only in the address
        // opened; none of them closes the popup.
        view.findViewById(R.id.tv_2).setOnClickListener(view13 -> {
            try {
                Uri uri = Uri.parse("https://docs.qq.com/doc/DWk5kb21XemZpeGFn");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception ignored) {

            }
        });

        view.findViewById(R.id.tv_3).setOnClickListener(view14 -> {
            try {
                Uri uri = Uri.parse("https://docs.qq.com/doc/DWlNFclVOZlhTb3NP");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception ignored) {

            }
        });

        view.findViewById(R.id.tv_4).setOnClickListener(view15 -> {
            try {
                Uri uri = Uri.parse("https://docs.qq.com/doc/DWnlXT3N1SHd3YVNH");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception ignored) {

            }
        });

        view.findViewById(R.id.tv_5).setOnClickListener(view16 -> {
            try {
                Uri uri = Uri.parse("https://docs.qq.com/doc/DWkRUamV1a25QTXVU");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception ignored) {

            }
        });

    }

    /**
     * Puts the full-screen popup at the window origin; v must already be attached to a window.
     */
    public void show(View v) {
        showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }
}
