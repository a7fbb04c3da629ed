/*
 * A chat input bar that inflates a layout holding a text field, a hold-to-record button, a send
 * button, a voice/text toggle and a grid panel of tool items. Typing swaps the more-tools button
 * for the send button. Clicks go through onClick, which hides the keyboard and then, after the
 * short animation delay, switches between the tool panel, the record button and the text field.
 * The tool list is shared with the grid adapter, and every method that changes it ends in
 * notifyInputToolChanged. Record events, text sends and tool clicks are forwarded to the listener
 * from setMessageInputBoxListener.
 */
package com.syrarel.xinzan.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.kits.DensityKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.BuildConfig;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.audio.AudioRecordListener;
import com.syrarel.xinzan.common.audio.ImAudioRecordController;
import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.ArrayList;
import java.util.List;

public class ImMessageInputBox extends LinearLayout implements View.OnClickListener{
    
    /**
     * Upper limit on grid columns; with more tools than this the grid gets a fixed height and
     * wraps into more rows (see notifyInputToolChanged).
     */
    private static final int INPUT_TOOL_MAX_NUM_COLUMNS = 4;//输入栏 小工具最大列
    /**
     * Values of mRightView: this one means the field is empty and the more-tools button shows, and
     * RIGHT_VIEW_TEXT means it has text and the send button shows.
     */
    private static final int RIGHT_VIEW_MORE = 0;//聊天输入部分 更多
    private static final int RIGHT_VIEW_TEXT = 1;//聊天输入部分 文字
    
    /**
     * Stays null until setMessageInputBoxListener is called, so every forward below checks it
     * first.
     */
    private ImMessageInputBoxListener mMessageInputBoxListener = null;
    private Context mContext;
    private InputMethodManager mInputManager;
    private ImAudioRecordController  mAudioRecordController;//录音管理
    
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the view.
     */
    private Handler mHandler = new Handler();
    /**
     * Read in init from the platform short animation time; used to delay panel switches until the
     * keyboard has had time to close.
     */
    private int mDelayTime = 0;
    
    private ImageButton btn_more_tools;
    private EditText et_input;
    private Button btn_record;
    private Button btn_send;
    private ImageButton btn_audio_or_text;
    private LinearLayout v_more_tools;
    private GridView  gv_more_tools;
    
    /**
     * Only written and read inside onTextChanged; it does not persist any other mode.
     */
    private int  mRightView = RIGHT_VIEW_MORE;
    
    private BaseListViewAdapter mInputToolAdapter;
    /**
     * The adapter gets this same list instance, so every change to it must be followed by
     * notifyInputToolChanged to refresh the grid.
     */
    private List<ImMessageInputToolDto> mInputToolList = new ArrayList<ImMessageInputToolDto>();

    public ImMessageInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImMessageInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ImMessageInputBox(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Shared by all three constructors. The layout must be inflated before the findViewById calls,
     * and those views must exist before listeners are attached.
     */
    private void init( Context context ) {
        mContext = context;
        mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mDelayTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);
        
        // Inflates straight into this LinearLayout, which is why findViewById on this finds the
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.im_message_input_box, this);
        
        btn_more_tools = (ImageButton) findViewById(R.id.btn_more_tools);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_audio_or_text = (ImageButton) findViewById(R.id.btn_audio_or_text);
        v_more_tools = (LinearLayout) findViewById(R.id.v_more_tools);
        gv_more_tools = (GridView) findViewById(R.id.gv_more_tools);
        
        btn_more_tools.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_audio_or_text.setOnClickListener(this);
        et_input.setOnClickListener(this);
        
        // Returning false lets the EditText still handle the touch (cursor, keyboard); hiding the
        // tool panel keeps the panel and the keyboard from showing together.
        et_input.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_input.requestFocus();
                v_more_tools.setVisibility(View.GONE);
                return false;
            }
        });
        
        et_input.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows more-tools and a non-empty one shows send; typing "a"
                // switches to send, and deleting it switches back.
                if (s.length() <= 0) {
                    mRightView = RIGHT_VIEW_MORE;
                } else {
                    mRightView = RIGHT_VIEW_TEXT;
                }
                if (mRightView == RIGHT_VIEW_MORE) {
                    btn_more_tools.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                } else {
                    btn_more_tools.setVisibility(View.GONE);
                    btn_send.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        mInputToolAdapter = new InputToolAdapter(mContext, mInputToolList);
        gv_more_tools.setAdapter(mInputToolAdapter);
        // The id argument comes from InputToolAdapter.getItemId, so the listener receives the
        // tool's viewId, not its grid position.
        gv_more_tools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(BuildConfig.DEBUG) {
                }
                // Collapses both panels and hides the keyboard before forwarding the tool click.
                reset();
                if (mMessageInputBoxListener != null) {
                    mMessageInputBoxListener.onToolItemClick(id);
                }
            }
        });
        
        //初始化录音控件
        mAudioRecordController = new ImAudioRecordController(mContext);
        // Each callback resets or sets the record button label, then forwards the event to the box
        // listener if one is set.
        mAudioRecordController.setRecordListener(new AudioRecordListener() {
            @Override
            public void onRecordSuccess( String filePath, int timeLen ) {
                btn_record.setText("按住说话");
                if (mMessageInputBoxListener != null) {
                    mMessageInputBoxListener.onRecordSuccess(filePath, timeLen);
                    // Success is always forwarded, but a send happens only when timeLen exceeds 1;
                    // a recording reported with timeLen 1 triggers onRecordSuccess but not
                    // onSendAudio.
                    if (timeLen > 1) {
                        mMessageInputBoxListener.onSendAudio(filePath, timeLen);
                    }
                }
            }
            @Override
            public void onRecordStart() {
                btn_record.setText("松开发送");
                if (mMessageInputBoxListener != null) {
                    mMessageInputBoxListener.onRecordStart();
                }
            }
            @Override
            public void onRecordCancel() {
                btn_record.setText("按住说话");
                if (mMessageInputBoxListener != null) {
                    mMessageInputBoxListener.onRecordCancel();
                }
            }
        });
        // The controller itself receives the raw touch events of the record button and decides
        // when recording starts, ends or is cancelled.
        btn_record.setOnTouchListener(mAudioRecordController);
    }
    
    /**
     * content must not be null, because its length is read to put the cursor after the last
     * character.
     */
    public void setMessageText(String content){
        et_input.requestFocus();
        et_input.setText(content);
        et_input.setSelection(content.length());
    }
    
    @Override
    public void onClick(View v) {
        // With no listener, any click only switches back to text entry and stops there.
        if (mMessageInputBoxListener == null) {
            showRecordView(false);
            return;
        }
        
        if(v.getId() == R.id.btn_send) {
            String content = et_input.getText().toString();
            // Blank content is not sent. Clearing the field first fires onTextChanged, which swaps
            // the send button back to more-tools.
            if(StringKit.isNotEmpty(content) ) {
                et_input.setText("");
                mMessageInputBoxListener.onSendText(content);
            }
            
        } else if (v.getId() == R.id.btn_more_tools) {
            // Opening the panel hides the keyboard first and shows the panel only after
            // mDelayTime, giving the keyboard time to close; it also leaves record mode.
            if (v_more_tools.getVisibility() == View.GONE) {
                mInputManager.hideSoftInputFromWindow(et_input.getApplicationWindowToken(), 0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMoreToolsView(true);
                        showRecordView(false);
                    }
                }, mDelayTime);
            } else {
                // Closing the panel toggles the soft keyboard, which the opening path had hidden,
                // so typing can resume.
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showMoreToolsView(false);
            }
        } else if (v.getId() == R.id.btn_audio_or_text) {
            // Same pattern as the tool panel: entering record mode hides the keyboard, then after
            // the delay closes the tool panel and shows the record button.
            if (btn_record.getVisibility() == View.GONE) {
                mInputManager.hideSoftInputFromWindow(et_input.getApplicationWindowToken(), 0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMoreToolsView(false);
                        showRecordView(true);
                    }
                }, mDelayTime);
            } else {
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                showRecordView(false);
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The field can only take focus while the window has focus.
        et_input.setFocusable(hasWindowFocus);
        et_input.setFocusableInTouchMode(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }
    
    /**
     * Lets the host abort an ongoing recording, for example when leaving the screen.
     */
    public void recordCancel() {
        if (mAudioRecordController != null) {
            mAudioRecordController.cancel();
        }
    }
    
    /**
     * Returns to plain text entry with the tool panel closed and the keyboard hidden.
     */
    public void reset() {
        showRecordView(false);
        showMoreToolsView(false);
        mInputManager.hideSoftInputFromWindow(et_input.getApplicationWindowToken(), 0);
    }
    
    /**
     * Record mode and text mode are mutually exclusive; the toggle icon shows the mode the next
     * tap will switch to.
     */
    private void showRecordView(boolean visible) {
        if (visible) {
            btn_record.setVisibility(View.VISIBLE);
            et_input.setVisibility(View.GONE);
            btn_audio_or_text.setImageResource(R.drawable.btn_keyborad);
        } else {
            btn_record.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            btn_audio_or_text.setImageResource(R.drawable.btn_sound_record);
        }
    }
    
    private void showMoreToolsView(boolean visible) {
        if (visible) {
            v_more_tools.setVisibility(View.VISIBLE);
        } else {
            v_more_tools.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置消息输入栏上的小工具 
     */
    public void setToolButtons( List<ImMessageInputToolDto> inputToolDtoList ) {
        // A null or empty list is ignored; other lists are appended to the current tools and do
        // not replace them.
        if(inputToolDtoList != null && inputToolDtoList.size() != 0) {
            mInputToolList.addAll(inputToolDtoList);
            notifyInputToolChanged();
        }
    }
    
    /**
     * 添加消息输入栏上的小工具
     */
    public void addToolButton( ImMessageInputToolDto imMessageInputToolDto ) {
        // No duplicate check is made, unlike addOrModifyToolButton.
        mInputToolList.add(imMessageInputToolDto);
        notifyInputToolChanged();
    }
    
    /**
     * 添加或修改消息输入栏上的小工具
     */
    public void addOrModifyToolButton( ImMessageInputToolDto imMessageInputToolDto ) {
        boolean isExist = false;
        // Matches on viewId and updates only the text of the existing tool; its image stays. The
        // search stops at the last matching entry.
        for (int i = mInputToolList.size() - 1; i >= 0; i--) {
            ImMessageInputToolDto dto = mInputToolList.get(i);
            if(dto.getViewId() == imMessageInputToolDto.getViewId()) {
                dto.setText(imMessageInputToolDto.getText());
                isExist = true;
                break;
            }
        }
        if(!isExist){
            mInputToolList.add(imMessageInputToolDto);
        }
        notifyInputToolChanged();
    }
    
    /**
     * 删除消息输入栏上的小工具
     */
    public void removeToolButton( int viewId ) {
        // Removes every entry with this viewId. Walking backwards keeps the remaining indices
        // valid after each remove.
        for (int i = mInputToolList.size() - 1; i >= 0; i--) {
            ImMessageInputToolDto imMessageInputToolDto = mInputToolList.get(i);
            if(imMessageInputToolDto.getViewId() == viewId) {
                mInputToolList.remove(i);
            }
        }
        notifyInputToolChanged();
    }
    
    private void notifyInputToolChanged() {
        // Column count follows the tool count up to the cap. For example, 3 tools give 3 columns,
        // while 6 tools give 4 columns plus a full-width, 170dp-high grid.
        if(gv_more_tools.getNumColumns() != mInputToolList.size()) {
            if(mInputToolList.size() <= INPUT_TOOL_MAX_NUM_COLUMNS) {
                gv_more_tools.setNumColumns(mInputToolList.size());
            } else {
                gv_more_tools.setNumColumns(INPUT_TOOL_MAX_NUM_COLUMNS);
                final ViewGroup.LayoutParams layoutParams = gv_more_tools.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityKit.dip2px(mContext, 170);
                gv_more_tools.setLayoutParams(layoutParams);
            }
        }
        // Makes the grid rebuild its items from the shared list.
        mInputToolAdapter.notifyDataSetInvalidated();
    }
    
    public void setMessageInputBoxListener(ImMessageInputBoxListener messageInputBoxListener) {
        this.mMessageInputBoxListener = messageInputBoxListener;
    }
    
    @Override
    public void setVisibility(int visibility) {
        // The keyboard is closed on every visibility change, including when the box is made
        // visible.
        CommonKit.closeSoftKeyboard(et_input);
        
        super.setVisibility(visibility);
    }
    
    /**
     * Binds each tool's image and text into a ToolViewHolder; its item id is the tool's viewId.
     */
    class InputToolAdapter
            extends BaseListViewAdapter<ImMessageInputToolDto, ImMessageInputBox.ToolViewHolder> {
        
        InputToolAdapter( Context context, List<ImMessageInputToolDto> dataList ) {
            super(context, dataList);
        }
        
        @Override
        public long getItemId(int position) {
            return super.getItem(position).getViewId();
        }
        
        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.im_message_input_box_tool_item;
        }
        
        @Override
        protected ToolViewHolder newViewHolder(View convertView) {
            return new ToolViewHolder(convertView);
        }
        
        @Override
        protected void setDataToViewHolder(int position, ToolViewHolder tag) {
            ImMessageInputToolDto inputToolDto = getItem(position);
            ToolViewHolder toolView = tag;
            toolView.iv_tool_image.setImageResource(inputToolDto.getImageResourceId());
            toolView.tv_tool_text.setText(inputToolDto.getText());
        }
    }
    
    /**
     * Holds the image and label views of one grid cell so they are looked up only once per cell
     * view.
     */
    class ToolViewHolder {
        
        ImageView iv_tool_image;
        TextView tv_tool_text;
        
        ToolViewHolder(View convertView){
            iv_tool_image = (ImageView) convertView.findViewById(R.id.iv_tool_image);
            tv_tool_text = (TextView) convertView.findViewById(R.id.tv_tool_text);
        }
    }
}
