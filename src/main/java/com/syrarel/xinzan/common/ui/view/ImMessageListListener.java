/*
 * Callbacks a message list raises when either side's avatar is tapped, when empty space is
 * touched, and when a retry is tapped on a failed message.
 */
package com.syrarel.xinzan.common.ui.view;

import com.syrarel.xinzan.common.dto.ImMessageDto;

public interface ImMessageListListener {
    
    /**
     * 当点击对方头像时   
     */
    void onOtherAvatarClick(String patientId);
    
    /**
     * 当点击我的头像时
     */
    void onMyAvatarClick(String patientId);

    /**
     * 当点击空白处时
     */
    void onEmptyTouch();
    
    /**
     * 当按下某条有发送失败标记的信息，点击重试时 
     */
    void onSendAgain(ImMessageDto message);

}
