/*
 * Pages through the image and video messages of one conversation, starting at the message whose id
 * was passed in. onCreate reads the "username" and "messageId" extras. initdata builds the
 * ImageInfo list and the start position, and only then does initView hand both to an ImageAdapter
 * on the pager. The activity registers with BusUtils in onCreate and unregisters in onDestroy.
 * previewClick simply finishes it.
 */
package com.hyphenate.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.ImageInfo;
import com.hyphenate.easeui.widget.PreviewViewPager;
import com.hyphenate.easeui.widget.gallery.ImageAdapter;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.BusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGralleryPagerActivity extends EaseBaseActivity implements View.OnClickListener {

    private static final String TAG = "ImageGralleryPagerActivity";
    private String userName;
    private String msgId;
    private PreviewViewPager viewPager;
    private List<ImageInfo> list = new ArrayList<>();
    private int position = 0;

    public void previewClick(String mode) {
        Log.i("MYTAG", "Bus.Voice_Assistant.PREVIEW_PHOTO_CLICK  ---...");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ease_acitivity_image_grallerypager);
        super.onCreate(savedInstanceState);

        userName = getIntent().getStringExtra("username");
        msgId = getIntent().getStringExtra("messageId");
        // initdata has to run first, because initView builds the adapter from the list and jumps
        // to the position.
        initdata();
        initView();
        // 注册事件监听
        BusUtils.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        ImageAdapter adapter = new ImageAdapter(this, this, list);
        viewPager.setAdapter(adapter);
        // Opens at the position initdata computed, or at 0 if no message matched.
        viewPager.setCurrentItem(position);
        initListener();
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Tracks the page in view; nothing else in this class reads it after this point.
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * index counts only image and video messages, so it matches each item's place in list. For
     * messages [text, image A, video B, image C] with the target C, index goes 0, 1, 2 and
     * position becomes 2. Ids are compared case-insensitively.
     */
    private void initdata() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        List<EMMessage> emMessageList = conversation.getAllMessages();
        int index = -1;
        for (EMMessage emMessage : emMessageList) {
            if (emMessage.getType() == EMMessage.Type.IMAGE || emMessage.getType() == EMMessage.Type.VIDEO) {
                index++;
                ImageInfo imageInfo = new ImageInfo();
                if (emMessage.getType() == EMMessage.Type.IMAGE) {
                    EMImageMessageBody imageMessageBody = (EMImageMessageBody) emMessage.getBody();
                    File file = new File(imageMessageBody.getLocalUrl());
                    // The Uri is set only when the local file exists. The local and remote URLs
                    // are stored either way, so the adapter has a fallback.
                    if (file.exists()) {
                        Uri imgUri = Uri.fromFile(file);
                        imageInfo.setUri(imgUri);
                    }
                    imageInfo.setMessageId(emMessage.getMsgId());
                    imageInfo.setLocalUrl(imageMessageBody.getLocalUrl());
                    imageInfo.setRemoteUrl(imageMessageBody.getRemoteUrl());
                    imageInfo.setType(0);
                } else if (emMessage.getType() == EMMessage.Type.VIDEO) {
                    // Video items carry only type 1 and the message; the adapter must read
                    // everything else from the message.
                    imageInfo.setType(1);
                }
                imageInfo.setMessage(emMessage);
                if (emMessage.getMsgId().equalsIgnoreCase(msgId)) {
                    position = index;
                }
                list.add(imageInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册事件监听
        BusUtils.unregister(this);
    }
}
