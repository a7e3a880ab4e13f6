/*
 * Shows the members of one department. It reads the school id, department id and title from the
 * launching intent, fetches the member list with an xUtils GET, and fills the list view with a
 * UserContactAdapter built from the reply. The adapter exists only after a successful reply, and
 * row taps read the member from it. Tapping a member opens PersonDetailPage with that member's
 * user id and type. The error, cancel and finish callbacks do nothing.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.adapter.UserContactAdapter;
import com.dalvofen.jianyang.model.Constant;
import com.dalvofen.jianyang.model.UserContacts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通讯录部门成员，按首字母排序
 */
public class ArganazeItemActivity extends Activity {
    private RelativeLayout rl_back;
    private TextView tv_name;
    private ListView lv_contacts;
    private UserContactAdapter adapter;
    private String schoolId;
    private String departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arganaze_item);
        // All three extras come from the caller; the title extra is used once and not kept.
        Intent intent = getIntent();
        schoolId = intent.getStringExtra("schoolId");
        departmentId = intent.getStringExtra("departmentId");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        tv_name.setText(intent.getStringExtra("Itemname"));
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the detail page for the tapped member.
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ArganazeItemActivity.this, PersonDetailPage.class);
                // The member is looked up through the adapter rather than the reply, so the id
                // belongs to the row as the adapter lists it.
                intent.putExtra("userId", adapter.getItem(position).getUserId());
                intent.putExtra("userType", adapter.getItem(position).getUserType());
                startActivity(intent);
            }
        });
        getJsonUserList();
    }

    /*
     * 获取部门成员
     */
    private void getJsonUserList() {
        // The ids are placed in the query string as received; a missing extra appears as the text
        // null by Java string concatenation.
        String urlString = Constant.SERVER_URL + "api/Mail/GetDepartmentUserList?schoolId=" + schoolId + "&departmentId=" + departmentId;
        Log.i("====url=", urlString);
        RequestParams params = new RequestParams(urlString);
        params.addHeader("contentType", "text/html");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // An empty body counts as a connection fault and only shows a toast.
                    if (result.equals("")) {
                        Toast.makeText(ArganazeItemActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(result);
                        // res_code "0" means success; any other code shows the server's res_msg. A
                        // missing key throws JSONException, which is only printed, so the list
                        // stays as it was.
                        if (resjson.getString("res_code").equals("0")) {
                            JSONArray array = resjson.getJSONArray("Result");
                            ArrayList<UserContacts> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                // Each Result entry becomes a UserContacts whose constructor
                                // builds the pinyin sort key from DisplayName; PortraitUrl is
                                // passed as the nick.
                                list.add(new UserContacts(json.getString("UserId"), json.getString("DisplayName"),
                                        json.getString("PortraitUrl"), json.getString("UserType")));
                            }
                            // Each successful reply builds a new adapter and replaces the old one
                            // rather than updating it.
                            adapter = new UserContactAdapter(list);
                            lv_contacts.setAdapter(adapter);
                        } else {
                            Toast.makeText(ArganazeItemActivity.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
