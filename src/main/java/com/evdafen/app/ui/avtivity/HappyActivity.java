/*
 * Menu screen with two text buttons, one opening EmployeeActivity and one opening MemberActivity.
 * The employee button can be hidden depending on the signed-in account's nature value, and the
 * title is set in requestRelativeDatas.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;

public class HappyActivity extends BaseActivity{

    TextView employee;
    TextView member;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_happy;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("员工送");
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        employee = (TextView) findViewById(R.id.employee);
        member = (TextView) findViewById(R.id.member);
        employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HappyActivity.this,EmployeeActivity.class));
            }
        });
        member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HappyActivity.this,MemberActivity.class));
            }
        });
        // With no account info both buttons stay visible. With an account, the employee button is
        // hidden when nature is anything other than 2, 3 or 4: for example, nature 1 hides it and
        // nature 3 keeps it.
        AccountInfo info = MyApplication.getsAccountInfo();
        if (info != null){
            if (info.getNature() != 2 && info.getNature() != 3 && info.getNature() != 4){
                employee.setVisibility(View.GONE);
            }
        }
    }
}
