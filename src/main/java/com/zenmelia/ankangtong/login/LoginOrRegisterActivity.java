/*
 * Entry chooser that offers login, registration, or skipping ahead. The login and register buttons
 * open their screens and leave this one on the back stack. The skip button has its own listener,
 * which looks at the launching intent to decide whether to just close or to open MainActivity as
 * logged out. During init the instance is stored in AppSession.lr.
 */
package com.zenmelia.ankangtong.login;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.Map;

public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView goLogin, goRegister, jump;

    @Override
    protected void init() {
        // Stored before any other setup, so AppSession.lr points at this instance from the start
        // of init.
        AppSession.lr = this;
        findview();
        getData();
        setlistener();
        initview();
    }

    private void initview() {
        setTitle("");
        initsystoolbar();
    }

    //隐藏自带actionbar
    private void initsystoolbar() {
        hiddenActionBar();
    }

    private void setlistener() {
        goLogin.setOnClickListener(this);
        goRegister.setOnClickListener(this);
        // The skip button is routed to its own listener; onClick has no case for its id.
        jump.setOnClickListener(onClickListener);
    }


    private void findview() {
        goLogin = (TextView) getViewById(R.id.gologin);
        goRegister = (TextView) getViewById(R.id.goregister);
        jump=(TextView)getViewById(R.id.jump);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loginorregister;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gologin:
                startActivity(LoginActivity.class);
                break;
            case R.id.goregister:
                startActivity(RegisterActivity.class);
                break;
        }
    }

    /**
     * Left empty; the intent extra is read only when the skip button is pressed.
     */
    public void getData() {
    }
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String,String> loginOrRegisterMap;
            // The "data" extra is optional. When it is a map whose "com" entry is "main", skipping
            // just finishes and returns to whatever started this screen.
            if (LoginOrRegisterActivity.this.getIntent()!=null&&LoginOrRegisterActivity.this.getIntent().getSerializableExtra("data")!=null){
                 loginOrRegisterMap= (Map<String,String>)LoginOrRegisterActivity.this.getIntent().getSerializableExtra("data");
                if (loginOrRegisterMap.get("com")!=null&&loginOrRegisterMap.get("com").equals("main")){
                    LoginOrRegisterActivity.this.finish();
                    return;
                }
            }
            // Otherwise the stored login flag is cleared before MainActivity opens; this screen
            // itself stays open.
            SPUtil.saveboolean("islog", false);
            startActivity(MainActivity.class);

        }
    };
}
