/*
 * Builds a device-condition questionnaire at runtime from a JSON array of questions fetched for a
 * model id, then submits the chosen option ids and opens a result screen. initializeViews reads
 * the model, local and order ids from the launching intent. The load callback in
 * requestRelativeDatas passes the array to tranJson, which parses it into PhoneProblem objects and
 * calls createView to add one block per question under mLinHead. createView stores single-choice
 * groups in mRadioGroupList and every multi-choice box in mCheckBoxList; onClick reads both lists
 * to build the option id list for commitRecycleInfo. Its success response goes through
 * transformJson to LookAssessAvtivity.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.recycle.Entity.PhoneProblem;
import com.evdafen.app.recycle.Entity.PhoneProblemOption;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.DensityUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;
import com.evdafen.app.widget.NestRadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAssessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Counter shown in mTvCurSelect; starts at 0 and is only ever incremented by one, in the
     * single-choice group listener, never decremented.
     */
    private int defaultSelect = 0;

    /**
     * Used only to request the question list for this model.
     */
    private String modelId;
    /**
     * Sent along with the selected options when the assessment is submitted.
     */
    private String localId;
    /**
     * Sent with the submission and also forwarded to the result screen.
     */
    private String orderId;
    private LinearLayout mLinHead;
    private TextView mTvOnSelect;
    private TextView mTvCurSelect;
    private TextView mTvAllSelect;
    private Button mResetChange;
    private Button mLookAccess;

    /**
     * One group per type-1 question in question order; onClick requires every group here to have a
     * checked button before submitting.
     */
    private List<NestRadioGroup> mRadioGroupList = new ArrayList<>();
    /**
     * Flat list of every checkbox from all type-2 questions; onClick submits the checked ones and
     * ignores the rest, so a multi-choice question may be left blank.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.phone_access_layout;
    }

    @Override
    protected void initializeViews() {
        // Reads the intent extras that later requests depend on, binds the header views and wires
        // both buttons to this activity's onClick.
        super.initializeViews();
        setTitleText("手机评估");
        Intent intent = getIntent();
        modelId = intent.getStringExtra("modelId");
        localId = intent.getStringExtra("localId");
        orderId = intent.getStringExtra("orderId");
        String modelName = intent.getStringExtra("modelName");

        mLinHead = (LinearLayout) findViewById(R.id.assess_lin_head);
        mTvOnSelect = (TextView) findViewById(R.id.onSelect);
        mTvCurSelect = (TextView) findViewById(R.id.option_select);
        // Shows the starting count of 0 before any question has been loaded or answered.
        mTvCurSelect.setText(""+defaultSelect);
        mTvAllSelect = (TextView) findViewById(R.id.all_option);

        // A missing or empty model name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(modelName)){
            mTvOnSelect.setText(modelName);
        }
        mResetChange = (Button) findViewById(R.id.reset_change);
        mResetChange.setOnClickListener(this);

        mLookAccess = (Button) findViewById(R.id.look_access);
        mLookAccess.setOnClickListener(this);


    }

    @Override
    protected void requestRelativeDatas() {
        // On success a non-null array is parsed and rendered; the error and fail callbacks do
        // nothing, so the screen then stays without questions.
        RecycleManager.loadPhoneProblem(this, modelId, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void httpResponseSuccess(JSONArray json) {
                if (json !=null){
                    tranJson(json);
                }
            }

            @Override
            public void httpResponseError(String errorTip) {

            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });
    }

    @Override
    protected void clearRequestTask() {

    }

    /**
     * Turns each PhoneProblem into a title plus an option block appended to mLinHead, resetting
     * both selection lists first. The layout-param objects are created once and reused for every
     * row; addRule on them just sets the same rule again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createView(List<PhoneProblem> dataList) {
        mRadioGroupList = new ArrayList<>();
        mCheckBoxList = new ArrayList<>();
        // The total counts every question, including any whose type is neither 1 nor 2 and
        // therefore gets no view; five questions show "5".
        mTvAllSelect.setText(dataList.size()+"");
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Side length of the square option icon, 25dp converted to pixels for this screen.
        int width = DensityUtils.dp2px(this, 25);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(width, width);
        for (int i=0;i<dataList.size();i++){
            String title = dataList.get(i).getTitle();
            int type = dataList.get(i).getType();
            final List<PhoneProblemOption> options  = dataList.get(i).getOption();
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(this, R.color.font_violet));
            textView.setTextSize(16);
            int padding = DensityUtils.dp2px(this, 10);
            textView.setPadding(0,padding,0,padding);
            linearLayout.addView(textView,linParams);

            int drPadding = DensityUtils.dp2px(this, 5);
          // type 1: single choice, type 2: multiple choice
          if (type ==  1){
              NestRadioGroup radioGroup = new NestRadioGroup(this);
              // A checkedId of -1 means the group was cleared and is not counted; any other change
              // adds one, so picking option A and then option B in the same question moves the
              // counter from 0 to 1 to 2.
              radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                      if (checkedId != -1){
                          defaultSelect= defaultSelect+1;
                          mTvCurSelect.setText(defaultSelect+"");
                      }
                  }
              });
              radioGroup.setBackgroundColor(ContextCompat.getColor(this, R.color.common_bg_gray));
              radioGroup.setOrientation(RadioGroup.VERTICAL);

              for (int j=0;j<options.size();j++){
                  String option = options.get(j).getOptionName();
                  String imgPath = options.get(j).getImgPath();
                  String optionId = options.get(j).getOptionId();
                  RelativeLayout relativeLayout = new RelativeLayout(this);
                  int leftPadding = DensityUtils.dp2px(this, 20);
                  int rightPadding = DensityUtils.dp2px(this, 15);
                  relativeLayout.setPadding(leftPadding,0,rightPadding,0);

                  RadioButton radioButton = new RadioButton(this);
                  rbParams.addRule(RelativeLayout.CENTER_VERTICAL);
                  radioButton.setLayoutParams(rbParams);
                  // The tag carries the option id that onClick reads back from the checked button.
                  radioButton.setTag(optionId);
                  radioButton.setPadding(0,padding,0,padding);
                  radioButton.setTextColor(ContextCompat.getColor(this, R.color.font_black));
                  radioButton.setCompoundDrawablePadding(drPadding);
                  Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_checkbox_left);
                  // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                  // set from its minimum size before it replaces the default button graphic.
                  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                  radioButton.setCompoundDrawables(drawable, null, null, null);
                  radioButton.setButtonDrawable(null);
                  radioButton.setTextSize(14);

                  radioButton.setText(option);
                  // addView with reParams replaces the rbParams set above, so the button spans the
                  // row width.
                  relativeLayout.addView(radioButton,reParams);
                  // The icon is added only for options with a non-empty image path; tapping it
                  // shows a short toast.
                  if (!TextUtils.isEmpty(imgPath)){
                      ImageView imageView = new ImageView(this);
                      ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
                      ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                      imageView.setBackgroundResource(R.drawable.imav_problem_icon);
                      imageView.setLayoutParams(ivParams);
                      imageView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              ToastUtils.showShortToast(PhoneAssessActivity.this, "imgPath");
                          }
                      });
                      relativeLayout.addView(imageView,ivParams);
                  }
                  radioGroup.addView(relativeLayout,radioParams);
              }
              // Only single-choice groups are recorded; multi-choice boxes are recorded one by one
              // below.
              mRadioGroupList.add(radioGroup);
              linearLayout.addView(radioGroup,linParams);
              mLinHead.addView(linearLayout);
          }else  if (type == 2){
              // Plain container for the checkboxes; unlike a radio group it lets any number of
              // options be checked at once.
              LinearLayout linearLayout1 = new LinearLayout(this);
              linearLayout1.setOrientation(LinearLayout.VERTICAL);
              linearLayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.common_bg_gray));
              for (int j=0;j<options.size();j++){
                  String option = options.get(j).getOptionName();
                  String imgPath = options.get(j).getImgPath();
                  String optionId = options.get(j).getOptionId();
                  RelativeLayout relativeLayout = new RelativeLayout(this);
                  int leftPadding = DensityUtils.dp2px(this, 20);
                  int rightPadding = DensityUtils.dp2px(this, 15);
                  relativeLayout.setPadding(leftPadding,0,rightPadding,0);
                  CheckBox checkBox = new CheckBox(this);
                  rbParams.addRule(RelativeLayout.CENTER_VERTICAL);
                  checkBox.setLayoutParams(rbParams);
                  checkBox.setPadding(0,padding,0,padding);
                  checkBox.setTextColor(ContextCompat.getColor(this, R.color.font_black));
                  checkBox.setCompoundDrawablePadding(drPadding);
                  Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_checkbox_left);
                  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                  checkBox.setCompoundDrawables(drawable, null, null, null);
                  checkBox.setButtonDrawable(null);
                  checkBox.setTextSize(14);
                  checkBox.setText(option);
                  checkBox.setTag(optionId);
                  // Every checkbox is recorded, whether or not it is later checked.
                  mCheckBoxList.add(checkBox);
                  relativeLayout.addView(checkBox,reParams);
                  if (!TextUtils.isEmpty(imgPath)){
                      ImageView imageView = new ImageView(this);
                      ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
                      ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                      imageView.setBackgroundResource(R.drawable.imav_problem_icon);
                      imageView.setLayoutParams(ivParams);
                      imageView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              ToastUtils.showShortToast(PhoneAssessActivity.this, "imgPath");
                          }
                      });
                      relativeLayout.addView(imageView,ivParams);
                  }
                  linearLayout1.addView(relativeLayout,radioParams);
              }
              linearLayout.addView(linearLayout1,linParams);
              mLinHead.addView(linearLayout);
          }
        }
    }
    @Override
    public void onClick(View v) {
        // The reset button simply closes the screen without submitting. The assess button checks
        // the radio groups in order and stops at the first one with nothing chosen, showing a
        // dialog instead of submitting. Otherwise it appends the id of each checked box; two
        // groups answered "a" and "b" plus one checked box "c" submit ["a","b","c"].
        switch (v.getId()){
            case R.id.reset_change :
                finish();
                break;
            case R.id.look_access :
                List<String> selectList = new ArrayList<>();
                if (mRadioGroupList.size()>0){
                    for (int i=0;i<mRadioGroupList.size();i++){
                        NestRadioGroup radioGroup = mRadioGroupList.get(i);
                        int buttonId = radioGroup.getCheckedRadioButtonId();
                        if (buttonId == -1){
                            showNoticeDialog("还有未选择的选项");
                            return;
                        }
                            // The checked id is resolved through the activity's view tree because
                            // the dynamically created buttons live under mLinHead.
                            RadioButton button = (RadioButton) findViewById(buttonId);
                            String optionId = (String) button.getTag();
                            selectList.add(optionId);
                    }
                }
               if (mCheckBoxList.size()>0){
                   for (int i=0;i<mCheckBoxList.size();i++){
                       CheckBox  checkBox = mCheckBoxList.get(i);
                       boolean checkFlag = checkBox.isChecked();
                       if (checkFlag){
                           String optionId = (String) checkBox.getTag();
                           selectList.add(optionId);
                       }
                   }
               }
                commitRecycleInfo(selectList);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<PhoneProblem> tranJson(JSONArray jsonArray) {
        List<PhoneProblem> dataList = new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++){
            PhoneProblem bean = new PhoneProblem();
            JSONObject object = jsonArray.optJSONObject(i);
            bean.titleId = object.optString("title_id");
            bean.title = object.optString("title");
            bean.type = object.optInt("type");

            JSONArray objArray = object.optJSONArray("options");
            List<PhoneProblemOption> dataItem = new ArrayList<>();
            for (int j=0;j<objArray.length();j++){
                PhoneProblemOption entity = new PhoneProblemOption();
                JSONObject objItem = objArray.optJSONObject(j);
                entity.imgPath = objItem.optString("img_path");
                entity.optionId = objItem.optString("option_id");
                entity.optionName = objItem.optString("option_name");
                dataItem.add(entity);
            }
            bean.option = dataItem;
            dataList.add(bean);
        }
        // The views are built here, inside the parse step, so calling this method also renders the
        // questions before the list is returned.
        createView(dataList);
        return dataList;
    }

    private void showNoticeDialog(String resString) {
        // Shows a single-button notice with the given message; the button is given no listener of
        // its own.
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }

    public void commitRecycleInfo(List<String> selectList) {
        // On success it shows a toast, converts the response, opens the result screen with the
        // result and order id, then finishes so Back does not return to the answered form. Errors
        // and failures only show their message, leaving the answers in place for another submit.
        RecycleManager.postRecycleInfo(this, selectList, localId, orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(PhoneAssessActivity.this, "提交成功");
                Intent intent = new Intent(PhoneAssessActivity.this, LookAssessAvtivity.class);
                AssessResult result =  transformJson(json);
                // Putting an object extra requires AssessResult to be Serializable or Parcelable.
                intent.putExtra("json",result);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();

            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(PhoneAssessActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(PhoneAssessActivity.this, errorMsg);
            }
        });
    }

    private AssessResult transformJson(JSONObject jsonObject) {
        // Copies the scalar result fields by key and collects only the option name of each entry
        // in the options array, keeping their order.
        AssessResult assessResult = new AssessResult();
        assessResult.localId = jsonObject.optString("local_id");
        assessResult.qrCodeImg = jsonObject.optString("qr_code_img");
        assessResult.phoneModel = jsonObject.optString("phone_model");
        assessResult.money = jsonObject.optString("money");
        assessResult.groupId = jsonObject.optString("group_id");
        assessResult.phoneId = jsonObject.optString("phone_id");
        JSONArray options = jsonObject.optJSONArray("options");
        for (int i=0;i<options.length();i++){
            try {
                String optionName = ((JSONObject) options.get(i)).optString("option_name");
                assessResult.options.add(optionName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return assessResult;
    }
}
