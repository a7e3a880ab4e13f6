package com.dalvofen.jianyang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.activity.MyAccountActivity;
import com.dalvofen.jianyang.activity.PhotosActivity;
import com.dalvofen.jianyang.activity.SystemSetActivity;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_set, rl_account_person, rl_tongJi, rl_photos, rl_schoolNews;
    private String displayName, img_url, userName;
    private TextView tv_Name, tv_displayName;

    private ImageView image_account_pic;
    private SharedPreferences settings;
    private ImageOptions imageOptions;
    private String userId;
    private String schoolName;
    private String schoolId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        img_url = settings.getString("portraitUrl", "");
        userName = settings.getString("userName", "");
        displayName = settings.getString("displayName", "");
        userId = settings.getString("userId", "");
        schoolId = settings.getString("schoolId", "");
        schoolName = settings.getString("schoolName", "");
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                .setRadius(DensityUtil.dip2px(25))
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.default_avatar)
                .setFailureDrawableId(R.drawable.default_avatar)
                .build();

        rl_account_person = (RelativeLayout) view.findViewById(R.id.rl_account_person);
        rl_set = (RelativeLayout) view.findViewById(R.id.rl_set);
        tv_Name = (TextView) view.findViewById(R.id.tv_account_name);
        tv_displayName = (TextView) view.findViewById(R.id.tv_userId);
        image_account_pic = (ImageView) view.findViewById(R.id.image_account_pic);
        rl_tongJi = (RelativeLayout) view.findViewById(R.id.rl_tongJi);
        rl_photos = (RelativeLayout) view.findViewById(R.id.rl_photos);
        rl_schoolNews = (RelativeLayout) view.findViewById(R.id.rl_schoolNews);

        rl_account_person.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        rl_tongJi.setOnClickListener(this);
        rl_photos.setOnClickListener(this);
        rl_schoolNews.setOnClickListener(this);

        x.image().bind(image_account_pic, img_url, imageOptions);
        tv_Name.setText(displayName);
        tv_displayName.setText("账号：" + userName);
    }

    @Override
    protected void lazyLoad() {
        if (img_url != null) {
            settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            img_url = settings.getString("portraitUrl", "");
            x.image().bind(image_account_pic, img_url, imageOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_person:  //个人信息
                Intent intent_account = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent_account);
                break;
            case R.id.rl_set:   //设置
                Intent intent_set = new Intent(getActivity(), SystemSetActivity.class);
                startActivity(intent_set);
                break;
            case R.id.rl_tongJi:  //我的统计
                Intent intent_tj = new Intent(getActivity(), ApplyItemActivity.class);
                String url_tj = "http://www.edu-portal.example/Empty/Empty.html";
                String name_tj = "我的统计";
                intent_tj.putExtra("name", name_tj);
                intent_tj.putExtra("url", url_tj);
                intent_tj.putExtra("userId", userId);
                intent_tj.putExtra("userName", userName);
                intent_tj.putExtra("schoolId", schoolId);
                intent_tj.putExtra("schoolName", schoolName);
                startActivity(intent_tj);
                break;

            case R.id.rl_photos:  //我的相册
                Intent intent_photos = new Intent(getActivity(), PhotosActivity.class);
                intent_photos.putExtra("userId", userId);
                startActivity(intent_photos);
                break;
            case R.id.rl_schoolNews:  //我的校闻
                Intent intent_news = new Intent(getActivity(), ApplyItemActivity.class);
                String url_news = "http://www.edu-portal.example/Portal/Home/Index";
                String name_news = "校园新闻";
                intent_news.putExtra("name", name_news);
                intent_news.putExtra("url", url_news);
                startActivity(intent_news);
                break;
        }
    }

}
