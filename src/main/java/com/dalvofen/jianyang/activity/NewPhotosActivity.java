/*
 * Form for creating a photo album. The theme, category and permission rows each open
 * PickerTitletypeActivity with a different Type extra and request code 0, 1 or 2. onActivityResult
 * matches that code and, on result code 110, stores the returned type_int as the value to submit
 * and shows the returned type label. The create button checks that the trimmed title is not empty,
 * then posts the title, the description, the three codes and the stored userId with operType
 * "add". A res_code of "0" opens PhotosActivity and closes this form.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewPhotosActivity extends Activity implements View.OnClickListener{

    private RelativeLayout rl_title_type;
    private RelativeLayout rl_photo_type;
    private RelativeLayout rl_limit_type;
    private EditText et_title;
    private EditText et_description;
    private RelativeLayout rl_back;
    private SharedPreferences settings;
    private String userId;
    private TextView tv_mainTitle;
    private TextView tv_photoType;
    private TextView tv_limit;
    private Button bt_newCreatPhoto;
    /**
     * Defaults "1", "1" and "9" are submitted when the user never opens the matching picker; only
     * a picker result with code 110 replaces them.
     */
    private String typeTitle_int = "1";
    private String typePhoto_int = "1";
    private String typeLimit_int = "9";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_photos);
        initView();
    }

    private void initView() {
        //个人登录信息
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to "" when nothing is stored, and is sent with every create request.
        userId = settings.getString("userId","");

        //控件布局

        rl_title_type = (RelativeLayout) findViewById(R.id.rl_title_type);
        rl_photo_type = (RelativeLayout) findViewById(R.id.rl_photo_type);
        rl_limit_type = (RelativeLayout) findViewById(R.id.rl_limit_type);
        et_title = (EditText)findViewById(R.id.et_title);
        et_description = (EditText) findViewById(R.id.et_description);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_mainTitle = (TextView) findViewById(R.id.tv_mainTitle);
        tv_photoType = (TextView) findViewById(R.id.tv_photoType);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        bt_newCreatPhoto = (Button)findViewById(R.id.bt_newCreatPhoto);

        rl_back.setOnClickListener(this);
        rl_title_type.setOnClickListener(this);
        rl_photo_type.setOnClickListener(this);
        rl_limit_type.setOnClickListener(this);
        bt_newCreatPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent_title;
        Intent intent_photo;
        Intent intent_limit;

        switch (v.getId()){
            case R.id.rl_back:                  //返回
                finish();
                break;
            case R.id.rl_title_type:           //主题类型
                intent_title = new Intent(NewPhotosActivity.this,PickerTitletypeActivity.class);
                intent_title.putExtra("Type","相册主题");
                // Request code 0 is how onActivityResult knows to update the theme row; codes 1
                // and 2 below do the same for category and permission.
                startActivityForResult(intent_title,0);
                break;
            case R.id.rl_photo_type:             //相册类型
                intent_photo = new Intent(NewPhotosActivity.this,PickerTitletypeActivity.class);
                intent_photo.putExtra("Type","相册分类");
                startActivityForResult(intent_photo,1);
                break;
            case R.id.rl_limit_type:                //相册权限
                intent_limit = new Intent(NewPhotosActivity.this,PickerTitletypeActivity.class);
                intent_limit.putExtra("Type","相册权限");
                startActivityForResult(intent_limit,2);
                break;
            case R.id.bt_newCreatPhoto:    //添加相册
                String title = et_title.getText().toString().trim();
                String description = et_description.getText().toString().trim();
                // A title made only of spaces trims to "" and is rejected here; the description is
                // not checked and may be empty.
                if (title.equals("") || title == null){      //标题为空
                    Toast.makeText(NewPhotosActivity.this,"主题不能为空",Toast.LENGTH_SHORT).show();
                }
                else{                                      //标题不为空
                    Log.i("==con1====",title+"--"+description+"--"+typeTitle_int+"--"+typePhoto_int+"--"+typeLimit_int+"--"+userId);
                    // The three codes are whatever the pickers last returned, or the field
                    // defaults.
                    getJsonNewPhotos(title,description,typeTitle_int,typePhoto_int,typeLimit_int);
                }
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0) {
            if (resultCode == 110) {                           //110 为选择页面返回
                String type = data.getStringExtra("type");
                // type_int replaces the code that will be submitted, while type is only displayed;
                // any result code other than 110 leaves both unchanged.
                typeTitle_int = data.getStringExtra("type_int");
                tv_mainTitle.setText(type);
            }
        }
        else if(requestCode == 1) {
            if (resultCode == 110){
                String type = data.getStringExtra("type");
                typePhoto_int = data.getStringExtra("type_int");
                tv_photoType.setText(type);
            }
        }
        else if(requestCode == 2) {
            if (resultCode == 110){
                String type = data.getStringExtra("type");
                typeLimit_int = data.getStringExtra("type_int");
                tv_limit.setText(type);
            }
        }

    }
    /*
    *添加相册
     */
    private void getJsonNewPhotos(String titleName, String description,String mainTitle,String photoType,String limit){
        String urlString = "http://www.campus.example/SchoolMobileApi/api/User/AddOrEditOrAlbum";
        Log.i("====url=", urlString);
        RequestParams params = new RequestParams(urlString);

        params.addHeader("contentType", "text/html");
        // Each argument maps to one form field: mainTitle becomes albumThemes, photoType becomes
        // albumType and limit becomes isShare.
        params.addParameter("albumName",titleName);
        params.addParameter("albumAbstract", description);
        params.addParameter("albumThemes", mainTitle);
        params.addParameter("albumType", photoType);
        params.addParameter("isShare", limit);
        params.addParameter("userId", userId);
        // operType is always "add" here, so this form only creates albums.
        params.addParameter("operType", "add");
        params.addParameter("pid", null);

         //请求接口的回调
        x.http().post(params, new Callback.CommonCallback<String>() {
            //返回信息成功
            @Override
            public void onSuccess(String content) {
                try {
                    // An empty body is reported as a connection problem; a body without res_code
                    // throws JSONException, which is only logged.
                    if (content.equals("")) {
                        Toast.makeText(NewPhotosActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("==con=======",content);
                        JSONObject resjson = new JSONObject(content);
                        if (resjson.getString("res_code").equals("0")) {
                            Toast.makeText(NewPhotosActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // PhotosActivity is started and this screen is finished, so Back does
                            // not return to the filled-in form.
                            startActivity(new Intent(NewPhotosActivity.this,PhotosActivity.class));
                            finish();
                        } else {
                            // Any other res_code shows the server's res_msg and keeps the form
                            // open so it can be sent again.
                            Toast.makeText(NewPhotosActivity.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //返回出错
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Toast.makeText(NewPhotosActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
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


}
