/*
 * Shows the signed-in user's profile and lets the user replace their avatar. onCreate reads userId
 * and userType from the "settings" preferences, binds the views, then sends a GET for the user's
 * info. The callback stores the returned fields in members and posts message 17 to the Handler,
 * which copies them into the text views and loads the portrait. Tapping the avatar row opens an
 * image selector for one cropped picture. The result is shown at once and its path is kept in
 * path_str; a worker thread then Base64-encodes the file and posts it, and on success the path is
 * saved under "portraitUrl".
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.tool.GlideLoader;
import com.dalvofen.jianyang.tool.ImageTools;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyAccountActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_touxiang;
    private ImageView iv_touxiang;
    /**
     * Shared by the server portrait and the locally picked picture, so both get the same rounded,
     * cropped look and fall back to default_avatar while loading or on failure.
     */
    ImageOptions imageOptions;
    private SharedPreferences settings;
    /**
     * Created once in initView and committed only after the server accepts an uploaded avatar.
     */
    private SharedPreferences.Editor editor;
    private String userId;
    /**
     * Last path returned by the selector; the worker thread and the upload callback read it later,
     * so it must be set before either runs.
     */
    private String path_str;
    private String imageBase64Str;
    private String userType;
    private String portraitUrl;
    private String displayName;
    private String tel;
    private String sex;
    private String schoolName;
    private String userRoles;
    /**
     * Not the same as userType: userType comes from preferences and goes into the request URL,
     * while usertype comes from the server response and picks the label of the last profile row.
     */
    private String usertype;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_school;
    private TextView tv_zhiwei;
    private TextView tv_class;
    private String departmentName;
    private String signName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // initView must come first because the request URL uses userId and userType read there,
        // and the Handler writes into views bound there.
        initView();
        GetJsonPerson();
    }

    private void initView() {
        //网络图片
        imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(50)).setCrop(true).setLoadingDrawableId(R.drawable.default_avatar).setFailureDrawableId(R.drawable.default_avatar).build();
        //个人登录信息
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Both default to "" when no login is stored, and the request is still sent with the empty
        // values.
        userId = settings.getString("userId", "");
        userType = settings.getString("userType", "");
        editor = settings.edit();
        //控件布局
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_zhiwei = (TextView) findViewById(R.id.tv_zhiwei);
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        rl_back.setOnClickListener(this);
        rl_touxiang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_touxiang:
                ImageSelect();
                break;
        }
    }

    /*
     *图片加载器
     */
    private void ImageSelect() {
        // Single selection with a camera option and cropping, so the result list normally holds
        // one path.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                //状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.text_select))
                //ToolBar标题颜色
                .titleBgColor(getResources().getColor(R.color.text_color))
                //ToolBar提交按钮色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                //ToolBar标题字体颜色
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect()
                .showCamera()
                .crop()
                //保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();

        // The selector's result comes back through onActivityResult under
        // ImageSelector.IMAGE_REQUEST_CODE.
        ImageSelector.open(this, imageConfig);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a selector result that has RESULT_OK and carries data is handled; a cancelled pick
        // leaves the avatar and path_str as they were.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            //返回的图片路径集合
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // 显示选中的图片并记录路径
            for (String path : pathList) {
                // Each entry is bound to the same ImageView and assigned to path_str, so with
                // several paths the last one wins; with singleSelect there is one.
                Log.i("ImagePathList====", path);
                x.image().bind(iv_touxiang, path, imageOptions);
                path_str = path;
            }

            //子线程转化图片base64格式
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Decoding the file and building the Base64 string happen on this worker
                    // thread, off the UI thread; 100 is passed as the second argument of
                    // bitmaptoString.
                    Bitmap bitmap = BitmapFactory.decodeFile(path_str);
                    imageBase64Str = ImageTools.bitmaptoString(bitmap, 100);
                    // The upload starts only after imageBase64Str has been set, because
                    // getJsonUploadImages reads that field when it builds its parameters.
                    getJsonUploadImages();
                }

            }.start();

        }
    }


    /*
     * 上传头像
     */
    private void getJsonUploadImages() {
        String urlString = "http://www.campus.example/SchoolMobileApi/api/User/SaveAsHeadImg";
        RequestParams params = new RequestParams(urlString);
        //设置请求头内容
        params.addHeader("contentType", "text/html");
        // Sent as POST parameters: the stored userId, the Base64 image from the worker thread, and
        // UploadType fixed at "1".
        params.addParameter("UserId", userId);
        params.addParameter("ImageBase64string", imageBase64Str);
        params.addParameter("UploadType", "1");
        //请求接口的回调
        x.http().post(params, new Callback.CommonCallback<String>() {
            //返回信息成功
            @Override
            public void onSuccess(String content) {
                try {
                    // An empty body is reported as a connection problem rather than being parsed.
                    if (content.equals("")) {
                        Toast.makeText(MyAccountActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(content);
                        // res_code "0" means success and anything else shows the failure toast; a
                        // missing res_code throws JSONException, which is only logged, so no toast
                        // appears.
                        if (resjson.getString("res_code").equals("0")) {
                            Toast.makeText(MyAccountActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            //图片路径保存
                            editor.putString("portraitUrl", path_str);
                            // Saves the local file path, not a server URL, under portraitUrl;
                            // commit writes synchronously on this callback.
                            editor.commit();
                        } else {
                            Toast.makeText(MyAccountActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //返回出错
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Toast.makeText(MyAccountActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

            //返回取消
            @Override
            public void onCancelled(CancelledException e) {

            }

            //返回结束
            @Override
            public void onFinished() {

            }

        });
    }

    /*
     * 请求个人信息
     */
    private void GetJsonPerson() {
        // userId and userType come from preferences read in initView and are appended to the query
        // string as they are.
        String urlString = "http://www.campus.example/SchoolMobileApi/api/User/GetUserInfo?userId=" + userId + "&userType=" + userType;
        Log.i("====url=", urlString);
        RequestParams params = new RequestParams(urlString);
        //设置请求头内容
        params.addHeader("contentType", "text/html");
        //请求接口的回调
        x.http().get(params, new Callback.CommonCallback<String>() {
            //返回信息成功
            @Override
            public void onSuccess(String content) {
                try {
                    if (content.equals("")) {
                        Toast.makeText(MyAccountActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(content);
                        if (resjson.getString("res_code").equals("0")) {
                            JSONObject result = resjson.getJSONObject("Result");
                            // These go into members rather than locals because the Handler reads
                            // them when message 17 arrives. getString throws if a key is missing;
                            // fields read before that key stay assigned, but no message is sent
                            // and the views do not change.
                            portraitUrl = result.getString("PortraitUrl");
                            displayName = result.getString("DisplayName");
                            schoolName = result.getString("SchoolName");
                            departmentName = result.getString("DepartmentName");
                            sex = result.getString("Sex");
                            tel = result.getString("Tel");
                            userRoles = result.getString("UserRoles");
                            usertype = result.getString("UserType");
                            Log.i("==tupian=======", portraitUrl);
                            //通知Handler刷新界面
                            handle.sendEmptyMessage(17);
                        } else {
                            // A non-zero res_code shows the server's own res_msg.
                            Toast.makeText(MyAccountActivity.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //返回出错
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Toast.makeText(MyAccountActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
            }

            //返回取消
            @Override
            public void onCancelled(CancelledException e) {

            }

            //返回结束
            @Override
            public void onFinished() {

            }

        });
    }


    /*
     * Handler
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 17 fills the profile views from the members set in GetJsonPerson; a usertype of
            // "1" labels the last row as department and any other value labels it as class, with
            // departmentName shown in both cases. Case 18 shows path_str in a toast and binds it
            // as the avatar.
            switch (msg.what) {
                case 17:
                    tv_name.setText(displayName);
                    tv_phone.setText(tel);
                    tv_sex.setText(sex);
                    tv_school.setText(schoolName);
                    if (usertype.equals("1")) {
                        tv_zhiwei.setText("部门");
                        tv_class.setText(departmentName);
                    } else {
                        tv_zhiwei.setText("班级");
                        tv_class.setText(departmentName);
                    }
                    //网络图片加载
                    x.image().bind(iv_touxiang, portraitUrl, imageOptions);
                    break;
                case 18:
                    Toast.makeText(MyAccountActivity.this, path_str, Toast.LENGTH_SHORT).show();
                    //本地图片加载
                    x.image().bind(iv_touxiang, path_str, imageOptions);
                    break;
            }

        }
    };
}
