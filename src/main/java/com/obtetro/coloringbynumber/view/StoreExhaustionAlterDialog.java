package com.obtetro.coloringbynumber.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Single-button alert. Its text and callback are plain fields that show() sets before the fragment
 * is shown, because onCreateDialog reads them. The instance is retained, so a recreated activity
 * shows the same fields again.
 */
public class StoreExhaustionAlterDialog extends DialogFragment {

    private Context mContext;

    private String title;
    private String message;
    private String hint;
    private DialogInterface.OnClickListener neutralCallback;


    // 显示框
    public void show(FragmentManager fm, DialogInterface.OnClickListener loginCallback) {
        title = "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3";
        message = "\u8bf7\u6e05\u9664\u5b58\u50a8\u7a7a\u95f4,\u4ee5\u4fbf\u6b63\u5e38\u6d82\u8272,\u4e0d\u5f71\u54cd\u6e38\u620f\u4f53\u9a8c";
        hint = "\u786e\u5b9a";
        this.neutralCallback = loginCallback;
        setRetainInstance(true);

        // This tag identifies the fragment in the FragmentManager.
        this.show(fm, "NeutralDialogFragment");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext comes from onAttach, which runs before onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);

        // The callback is attached to the positive button.
        builder.setPositiveButton(hint, neutralCallback);

        return builder.create();
    }


}
