/*
 * Shows the user centre screen and routes each tap to the matching screen. On every onResume,
 * initViews checks the stored token. With no token it shows the logged-out layout and hides the
 * order badges. With a token it requests the user profile, caches five profile fields, loads the
 * avatar, then requests order counts to fill the four badges. A failed profile request reverts to
 * the logged-out layout and clears stored login data. onClick sends most entries to LoginActivity
 * when there is no token, and otherwise opens the target screen, passing cached profile fields or
 * an order state code where needed.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.order.AllOrderActivity;
import com.example.littlebear.main.order.CollectActivity;
import com.example.littlebear.main.order.EvaluateInfoActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.circle.CircleImageView;
import com.example.littlebear.widget.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 个人中心界面
* */
public class PersonActivity extends BaseActivity {
    /**
     * PersonActivity$$ViewBinder assigns these fields by name. They must stay non-private, and any
     * rename or type change must be matched there.
     */
    @Bind(R.id.img_setting)
    ImageView imgSetting;//设置
    @Bind(R.id.head_rela)
    CircleImageView Head;//头像显示处
    @Bind(R.id.txt_login_user)
    TextView txtLoginEdit;//登陆修改文字
    @Bind(R.id.txt_person_login)
    TextView txtPersonLogin;
    @Bind(R.id.txt_person_register)
    TextView txtPersonRegister;
    @Bind(R.id.lin_no_login)
    LinearLayout LinNoLogin;
    @Bind(R.id.rel_order)
    RelativeLayout relOrder;//我的订单
    @Bind(R.id.lin_payment)
    LinearLayout linPayment;//待付款
    @Bind(R.id.lin_delivery)
    LinearLayout linDelivery;//待发货
    @Bind(R.id.lin_evaluation)
    LinearLayout linEvaluation;//待评价
    @Bind(R.id.lin_collection)
    LinearLayout linCollection;//待收货
    @Bind(R.id.shop_number_payment)
    TextView txtPayment;//待付款数量
    @Bind(R.id.shop_number_delivery)
    TextView txtDelivery;//待发货数量
    @Bind(R.id.shop_number_collection)
    TextView txtCollection;//待收货数量
    @Bind(R.id.shop_number_evaluation)
    TextView txtEvaluation;//待评价数量
    @Bind(R.id.person_info)
    LinearLayout personInfo;//个人资料
    @Bind(R.id.person_commit)
    LinearLayout personCommit;//我的评价
    @Bind(R.id.person_collect)
    LinearLayout personCollect;//我的收藏
    @Bind(R.id.person_safe)
    LinearLayout personSafe;//账户安全
    @Bind(R.id.rel_address)
    RelativeLayout relAddress;//地址管理
    @Bind(R.id.rel_card)
    RelativeLayout relCard;//识别卡
    @Bind(R.id.rel_contact)
    RelativeLayout relContact;//联系我们
    @Bind(R.id.rel_question)
    RelativeLayout relQuestion;//常见问题
    @Bind(R.id.rel_recharge)
    RelativeLayout relCharge;//充值
    @Bind(R.id.rel_rebate)
    RelativeLayout relRebate;//清算瓶量
    @Bind(R.id.rel_invitation)
    RelativeLayout relInvitation;//邀请好友
    /**
     * Profile values cached from the user info response. They stay null until that response
     * parses, and they are passed as extras when the profile entry is tapped.
     */
    private String nickName;//昵称名字
    private String portrait;//头像地址
    private String birth;
    private String sex;
    private String telephoneNumber;

    /**
     * Chooses between the logged-in and logged-out layouts. It runs on each resume, so returning
     * from the login or settings screens re-evaluates the state.
     */
    @Override
    protected void initViews() {
        // A null token and an empty token both count as logged out. The same check guards most
        // branches of onClick.
        if (getToken()!=null&&!getToken().equals("")){
            txtLoginEdit.setVisibility(View.VISIBLE);//昵称显示
            LinNoLogin.setVisibility(View.GONE);//默认图文显示
            // Only the logged-in path makes network requests. The badges keep their previous state
            // until the count response arrives.
            initData();//显示头像请求
        }else {
            // The badges are hidden here because the count request is never made without a token.
            Head.setImageResource(R.mipmap.login_logo);//头像显示默认图片
            LinNoLogin.setVisibility(View.VISIBLE);//默认图文显示
            txtLoginEdit.setVisibility(View.GONE);//昵称显示
            txtPayment.setVisibility(View.GONE);
            txtDelivery.setVisibility(View.GONE);
            txtCollection.setVisibility(View.GONE);
            txtEvaluation.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile with empty request parameters. The view updates happen in the handler
     * callbacks once the request completes.
     */
    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.userInfoPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String errorMsg) {
                super.handleFailureMessage(errorMsg);
                // On failure the screen returns to the logged-out layout and stored login data is
                // cleared before the error dialog is shown. The badges are not hidden on this
                // path.
                Head.setImageResource(R.mipmap.login_logo);//头像显示默认图片
                LinNoLogin.setVisibility(View.VISIBLE);//默认图文显示
                txtLoginEdit.setVisibility(View.GONE);//昵称显示
                Head.setEnabled(false);//禁止点击头像登陆按钮
                AppUtils.clearLoginPrefs(PersonActivity.this);//清除本地存储数据
                showMessageDialog("提示",errorMsg);
            }

            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("GetUserInfo",json.toString());
                try {
                    // getJSONObject and getString throw JSONException when a key is missing. One
                    // absent field therefore skips the remaining assignments, the nickname, the
                    // avatar load and the count request. Fields set before it keep their new
                    // values.
                    JSONObject data = json.getJSONObject("data");
                    nickName = data.getString("NickName");
                    portrait = data.getString("Portrait");
                    birth = data.getString("Birth");
                    sex = data.getString("Sex");
                    telephoneNumber = data.getString("TelephoneNumber");
                    txtLoginEdit.setText(nickName);//显示昵称
                    // Any portrait string that contains "http" anywhere is loaded as given.
                    // Anything else is treated as a server path, so "/img/a.png" loads
                    // ApiConfig.baseUrl + "/img/a.png".
                    if (portrait.indexOf("http")>-1){
                        Glide.with(PersonActivity.this).load(portrait).into(Head);//加载头像路径
                    }else {
                        Glide.with(PersonActivity.this).load(ApiConfig.baseUrl+portrait).into(Head);//加载头像路径
                    }
                    // Counts are requested only after the profile parsed fully, so the two
                    // requests always run one after the other.
                    loadOrderCounts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /*
    * 数量请求
    * */
    private void loadOrderCounts(){
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.orderCountPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String errorMsg) {
                // Unlike the profile failure path, a failure here only shows the error. The login
                // state and the badges stay as they were.
                super.handleFailureMessage(errorMsg);
                showMessageDialog("提示",errorMsg);
            }
            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("GetOrderCount",json.toString());
                try {
                    JSONObject data = json.getJSONObject("data");
                    // Every count follows the same rule. A value above zero shows the badge with
                    // the server's text, so DaiFuKuan 3 shows "3". Zero or below hides the badge.
                    // getInt throws for a missing or non-numeric value, which skips the badges
                    // after it.
                    if (data.getInt("DaiFuKuan") > 0){
                        txtPayment.setVisibility(View.VISIBLE);
                        txtPayment.setText(data.getString("DaiFuKuan"));
                    }else {
                        txtPayment.setVisibility(View.GONE);
                    }
                    if (data.getInt("DaiFaHuo") > 0){
                        txtDelivery.setVisibility(View.VISIBLE);
                        txtDelivery.setText(data.getString("DaiFaHuo"));
                    }else {
                        txtDelivery.setVisibility(View.GONE);
                    }
                    if (data.getInt("DaiShouHuo") > 0){
                        txtCollection.setVisibility(View.VISIBLE);
                        txtCollection.setText(data.getString("DaiShouHuo"));
                    }else {
                        txtCollection.setVisibility(View.GONE);
                    }

                    if (data.getInt("DaiPingJia") > 0){
                        txtEvaluation.setVisibility(View.VISIBLE);
                        txtEvaluation.setText(data.getString("DaiPingJia"));
                    }else {
                        txtEvaluation.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These 19 ids match the views that the binder wires to this method. Each one arrives through
     * a debouncing listener.
     */
    @OnClick({R.id.img_setting,R.id.head_rela, R.id.lin_no_login, R.id.rel_order, R.id.lin_payment, R.id.lin_delivery, R.id.lin_collection, R.id.lin_evaluation, R.id.person_info, R.id.person_collect, R.id.person_commit, R.id.person_safe, R.id.rel_recharge, R.id.rel_rebate, R.id.rel_invitation, R.id.rel_address, R.id.rel_card, R.id.rel_contact, R.id.rel_question})
    public void onClick(View view) {
        // Settings, Head, the logged-out banner, contact and question open their screen directly.
        // Every other entry checks the token first and sends a logged-out user to LoginActivity.
        switch (view.getId()) {
            case R.id.img_setting:
                //设置
                openActivity(SettingActivity.class);
                break;
            // Head opens LoginActivity whether or not a token exists.
            case R.id.head_rela:
                openActivity(LoginActivity.class);//转到登陆界面
                break;
            case R.id.lin_no_login:
                openActivity(LoginActivity.class);//未登陆转到登陆界面
                break;
            // The state extra is passed as a string: "0" here, then "1" to "4" for payment,
            // delivery, collection and evaluation, in the order of the branches below.
            case R.id.rel_order://查看所有订单状态
                if (getToken()!=null&&!getToken().equals("")){
                    Intent intent = new Intent(this,AllOrderActivity.class);
                    intent.putExtra("state","0");
                    startActivity(intent);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.lin_payment://待付款
                if (getToken()!=null&&!getToken().equals("")){
                    Intent intent = new Intent(this,AllOrderActivity.class);
                    intent.putExtra("state","1");
                    startActivity(intent);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.lin_delivery://待发货
                if (getToken()!=null&&!getToken().equals("")){
                    Intent intent = new Intent(this,AllOrderActivity.class);
                    intent.putExtra("state","2");
                    startActivity(intent);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.lin_collection://待收货
                if (getToken()!=null&&!getToken().equals("")){
                    Intent intent = new Intent(this,AllOrderActivity.class);
                    intent.putExtra("state","3");
                    startActivity(intent);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.lin_evaluation://待评价
                if (getToken()!=null&&!getToken().equals("")){
                    Intent intent = new Intent(this,AllOrderActivity.class);
                    intent.putExtra("state","4");
                    startActivity(intent);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.person_info://个人资料
                if (getToken()!=null&&!getToken().equals("")){
                    // Passes the cached profile values. If the profile request has not succeeded
                    // yet, these extras are null.
                    Intent intent = new Intent(this, PersonUpdateInfo.class);
                    intent.putExtra("NickName",nickName);
                    intent.putExtra("Portrait",portrait);
                    intent.putExtra("Birth",birth);
                    intent.putExtra("Sex",sex);
                    intent.putExtra("TelephoneNumber",telephoneNumber);
                    startActivity(intent);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.person_collect://我的收藏
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(CollectActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.person_commit://我的评价
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(EvaluateInfoActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.person_safe://账户安全
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(SafeActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.rel_recharge://充值
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(RechargeActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.rel_rebate://清算瓶量
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(PaymentActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.rel_invitation://邀请好友
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(InvitationActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.rel_address://地址管理
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(PersonAddress.class);
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.rel_card://识别卡
                if (getToken()!=null&&!getToken().equals("")){
                    openActivity(IdentifyCardListActivity.class);
                }else {
                    openActivity(LoginActivity.class);
                }

                break;
            // Contact and question open without any token check.
            case R.id.rel_contact://联系我们
                openActivity(ContactActivity.class);
                break;
            case R.id.rel_question://常见问题
                openActivity(QuestionActivity.class);
                break;
        }
    }

    /**
     * ButterKnife.bind must come after setContentView. The binder looks each view up in the
     * inflated layout and throws if a required one is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // initViews runs here rather than in onCreate, so login changes made on other screens show
        // when the user comes back.
        super.onResume();
        initViews();
    }
}
