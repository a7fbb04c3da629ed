/*
 * Callbacks the input box fires for text sends, audio sends (only when timeLen exceeds 1), tool
 * clicks by viewId, and the record events it inherits.
 */
package com.syrarel.xinzan.common.ui.view;

import com.syrarel.xinzan.common.audio.AudioRecordListener;

public interface ImMessageInputBoxListener extends AudioRecordListener{

    /**
     * 发送文本消息
     */
    void onSendText(String content);
    
    /**
     * 发送语音消息 
     */
    void onSendAudio(String filePath, int timeLen);
    
    /**
     * 消息窗口上更多栏 小工具项目单击
     */
    void onToolItemClick(long id);

}
