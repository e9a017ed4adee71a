/*
 * Shows one image full size; the imageUrL extra may be an http(s) URL or a local file path, and
 * BitmapUtil loads it on a background thread.
 */
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.sobot.chat.utils.BitmapUtil;
import com.sobot.chat.utils.ResourceUtils;

/**
 * 查看大图，图片地址在 extra imageUrL 中
 */
public class SobotPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdByName(this, "layout", "sobot_photo_activity"));
        ImageView photo = (ImageView) findViewById(ResourceUtils.getIdByName(this, "id", "sobot_big_photo"));
        // Without the extra the URL is null, BitmapUtil returns at once and the view stays empty.
        BitmapUtil.display(this, getIntent().getStringExtra("imageUrL"), photo);
    }
}
