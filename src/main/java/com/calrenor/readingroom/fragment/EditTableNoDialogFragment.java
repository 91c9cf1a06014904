/*
 * Shows a dialog with one text field and a confirm button, and passes the entered text to a
 * listener when the button is pressed. setOnButtonClickListener must be called before the user can
 * press the button, because the click handler calls the listener directly.
 */
package com.calrenor.readingroom.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calrenor.readingroom.R;

public class EditTableNoDialogFragment extends DialogFragment {
    private EditText mCode;
    private Button mButtonCommit;
    private OnButtonClickListener mButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getDialog() is called only when the large_layout resource is true, and on that branch
        // the window's title bar is removed.
        if (getResources().getBoolean(R.bool.large_layout)) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        }
        View view = inflater.inflate(R.layout.fragment_edit_table_no, container, false);
        mButtonCommit = (Button) view.findViewById(R.id.id_sure_table_no);
        mCode = (EditText) view.findViewById(R.id.id_txt_table_no);


        mButtonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeString = String.valueOf(mCode.getText());
                // The text is read before the dialog is dismissed, so the listener still gets it;
                // an empty field gives an empty string.
                EditTableNoDialogFragment.this.dismiss();
                mButtonClickListener.onCommit(codeString);

            }
        });
        return view;
    }


    public void setOnButtonClickListener(OnButtonClickListener l) {
        mButtonClickListener = l;
    }

    // 定义一个接口来获取按键
    public interface OnButtonClickListener {
        void onCommit(String code);

    }


}
