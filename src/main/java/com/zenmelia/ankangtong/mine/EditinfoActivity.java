/*
 * Edits one profile field, either the location or the name, chosen by "personaldata" in the "data"
 * map passed as an intent extra. init registers with EventBus first, then binds views before
 * getData, because getData needs the edit field to set the title, hint and prefilled text. Saving
 * sends the text through ApiClient.updateuserbyId. A String reply stores the text in SPUtil and
 * closes the screen, while a MyError shows its message.
 */
package com.zenmelia.ankangtong.mine;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class EditinfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputedit;
    private ImageView deleteimg;
    private String mName;
    /**
     * Caller's extras: "personaldata" picks the mode (1 location, 2 name) and "name" holds the
     * current name for mode 2.
     */
    private Map map;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        getData();
        setlistener();
        initView();
    }

    private void setlistener() {
        deleteimg.setOnClickListener(this);
    }

    private void findView() {
        inputedit = (EditText) getViewById(R.id.inputedit);
        deleteimg = (ImageView) getViewById(R.id.deleteimg);
        // Rejects spaces typed into the field
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" drops the insertion and null keeps it, so only an insertion exactly
                // equal to one space is removed; pasting "a b" passes through unchanged.
                return source.equals(" ") ? "" : null;
            }
        };
        inputedit.setFilters(new InputFilter[] { filter });
    }

    private void initView() {
        setmRighttxt("保存", onclick);
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mName = inputedit.getText().toString().trim();
            if (mName != null && !mName.isEmpty()) {
                // The cast here needs "personaldata" stored as an Integer, whereas getData also
                // accepts a numeric String.
                ApiClient.updateuserbyId(SPUtil.getLong("tid"), inputedit.getText().toString(), (Integer) map.get("personaldata"));
            } else {
                ToastUtils.show("请输入正确的姓名");
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_editinfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteimg:
                inputedit.setText("");
                break;
            default:
                break;
        }
    }

    public void getData() {
        map = (Map) getIntent().getSerializableExtra("data");
        // String.valueOf then parseInt reads the mode whether it was stored as an Integer or a
        // numeric String; any other value leaves title and hint unset.
        if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 1) {
            setTitle("修改所在地");
            inputedit.setHint("请输入您的所在地");
        } else if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 2) {
            setTitle("修改姓名");
            inputedit.setHint("请输入您的姓名");
            inputedit.setText((String) map.get("name"));
            // Puts the cursor after the prefilled name, e.g. at index 3 for a three-character
            // name.
            inputedit.setSelection(((String) map.get("name")).length());
        }
    }

    /**
     * Success reply; the SPUtil key it writes follows the same mode check as getData.
     */
    public void onEvent(String string) {
        if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 1) {
            SPUtil.saveString("Location", inputedit.getText().toString());
        } else if (Integer.parseInt(String.valueOf(map.get("personaldata"))) == 2) {
            SPUtil.saveString("name", inputedit.getText().toString());
        }
        ToastUtils.show("修改成功");
        finish();
    }

    public void onEvent(MyError myError) {
        ToastUtils.show(myError.getMessage());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
