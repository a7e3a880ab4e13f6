/*
 * Lists the signed-in user's album names. It reads userId from the "settings" preferences saved at
 * login, binds an ArrayAdapter to the albumNames list, then requests api/User/GetAlbumList and
 * appends each album's name to that list. The adapter and the request share albumNames, so the
 * reply only has to add to it and notify. The new-album button opens NewPhotosActivity and closes
 * this screen; the back area just closes it.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.model.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的相册
 */
public class PhotosActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ListView lv_photos;
    private Button bt_newPhotos;
    private SharedPreferences settings;
    private String userId;
    /**
     * The adapter's backing list: it starts empty and is only added to by the reply handler.
     */
    private List<String> albumNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        initView();
        getJsonPhotos();
    }

    private void initView() {
        //个人登录信息
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Empty string when no login was saved, which is then sent as the userId query value.
        userId = settings.getString("userId", "");
        //控件布局
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_photos = (ListView) findViewById(R.id.lv_photos);
        bt_newPhotos = (Button) findViewById(R.id.bt_newPhotos);
        // No TextView id is passed, so ArrayAdapter requires item_photos to be a single TextView.
        adapter = new ArrayAdapter<String>(this, R.layout.item_photos, albumNames);
        lv_photos.setAdapter(adapter);
        rl_back.setOnClickListener(this);
        bt_newPhotos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_newPhotos:    //新建相册，添加成功后NewPhotosActivity再打开相册列表
                startActivity(new Intent(PhotosActivity.this, NewPhotosActivity.class));
                // Closing here means a later album list comes from a new instance, whose onCreate
                // fetches again, not from refreshing this one.
                finish();
                break;
        }
    }

    /*
     * 相册列表
     */
    private void getJsonPhotos() {
        String urlString = Constant.SERVER_URL + "api/User/GetAlbumList?userId=" + userId;
        Log.i("====url=", urlString);
        RequestParams params = new RequestParams(urlString);
        params.addHeader("contentType", "text/html");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {
                try {
                    // An empty body is treated as a connection fault.
                    if (content.equals("")) {
                        Toast.makeText(PhotosActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(content);
                        if (resjson.getString("res_code").equals("0")) {
                            JSONArray result = resjson.getJSONArray("Result");
                            // A Result with no entries adds nothing and the list stays empty.
                            for (int i = 0; i < result.length(); i++) {
                                albumNames.add(result.getJSONObject(i).getString("AlbumName"));
                            }
                            // Needed because albumNames was changed directly, not through the
                            // adapter.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PhotosActivity.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
