/*
 * Shows agreement text fetched from the server in a single TextView. onCreate sets the layout,
 * binds the views, sets the title and back button, and calls the empty initViews. initData runs
 * from onResume, so the text is requested again each time the screen returns to the foreground.
 */
package com.example.littlebear.main;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementActivity extends BaseActivity{

    @Bind(R.id.txt_agreement)
    TextView txtAgreement;


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        RequestParams param = new RequestParams();
        // A GET sent without a token and with no parameters. Failures end in a message dialog, and
        // successes reach handleJsonResponse.
        ApiClient.getWithoutToken(ApiConfig.agreementPath, param, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                showMessageDialog("",failureMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("",response.toString());
                try {
                    // The agreement is expected as a string under "data". If that key is missing,
                    // the JSONException is only printed and the view keeps its previous text.
                    txtAgreement.setText(response.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);

        setTitleText(this,R.id.menu_title,"星河用户协议");
        initBackButton(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

}
