/*
 * A chat input bar that switches between a text field, a voice-record label and an operation panel
 * holding a media grid. Construction inflates the layout into this view, and onFinishInflate then
 * looks up the child views and wires their listeners, so the view fields stay null until it has
 * run. Text in the field goes out through OnMessageSendListener.send when the send button is
 * tapped. Taps on the record, more or text controls and focus changes of the field call
 * changeHeight on the same listener. The static keyboard helpers work on the focused view of an
 * Activity.
 */
package com.syrarel.acommon.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageInputBox extends RelativeLayout {

	private Button btn_send;
	private Button btn_more;
	private Button btn_record;

	private EditText et_message;
	private TextView tv_record;

	private View v_message_box;
	private View v_operation;

	private LinearLayout v_multi_media;
	private GridView gv_multi_media;
	/**
	 * Built in initView from the texts and images arrays and set on the grid.
	 */
	private SimpleAdapter saImageItems;
	private Context context;

	/**
	 * Parallel arrays: entry i of each forms grid item i, so both must have the same length.
	 */
	private String[] texts = null;
	private int[] images = null;

	private OnMessageSendListener onMessageSendListener;

	public OnMessageSendListener getOnMessageSendListener() {
		return onMessageSendListener;
	}

	public void setOnMessageSendListener(OnMessageSendListener onMessageSendListener) {
		this.onMessageSendListener = onMessageSendListener;
	}

	public MessageInputBox(Context context) {
		super(context);
		initMessageBox(context);
	}

	public MessageInputBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMessageBox(context);
	}


	public MessageInputBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMessageBox(context);
	}

	/**
	 * Turns off the record button, text field and more button; setEnable turns the same three back
	 * on.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setDisable(){
		btn_record.setEnabled(false);
		et_message.setEnabled(false);
		btn_more.setEnabled(false);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setEnable(){
		btn_record.setEnabled(true);
		et_message.setEnabled(true);
		btn_more.setEnabled(true);
	}
	/**
	 * Inflating with this as the parent makes the layout's views children of this box; the stored
	 * context is later used by the adapter and the keyboard helpers.
	 */
	private void initMessageBox(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_message_input_box, this);
	}

    /**
     * True while the record label is shown in place of the text field, which toggleRecordPanel
     * switches.
     */
    public boolean isRecording() {
        return tv_record.getVisibility() == VISIBLE;
    }

    public TextView getTv_record() {
        return tv_record;
    }

    public EditText getTxtMessage(){
		return et_message;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * The listener gets position 0 for the first image and label pair and 1 for the second, in the
	 * order of the arrays built in initView.
	 */
	public void setGridOnClickListener(AdapterView.OnItemClickListener onItemClickListener){
		gv_multi_media.setOnItemClickListener(onItemClickListener);
	}
	private void initView(){
		v_message_box = findViewById(R.id.v_message_box);
		et_message = (EditText) findViewById(R.id.et_message);
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_record = (TextView) findViewById(R.id.tv_record);

		v_operation = (RelativeLayout) findViewById(R.id.v_operation);
		btn_record = (Button) findViewById(R.id.btn_record);
		btn_more = (Button) findViewById(R.id.btn_more);

		v_multi_media = (LinearLayout) findViewById(R.id.v_multi_media);
		gv_multi_media = (GridView) findViewById(R.id.gv_multi_media);
		
		
		// The drawable at index i goes with the label at index i in texts.
		images = new int[]{R.drawable.btn_chat_select_image, R.drawable.btn_chat_camera};

			      texts = new String[]{"照片","拍摄"};   
		


		/**
		* 新建List
		*/

		 List<HashMap<String,Object>> lstImageItem = new  ArrayList<HashMap<String,Object>>(); 

		 // One map per grid item, keyed by the same names the adapter's from-array uses.
		 for(int i = 0;i < texts.length; i++)
 		 {
			 HashMap<String, Object> map = new HashMap<String, Object>();
             map.put("itemImage", images[i]); 
			 map.put("itemText", texts[i]);
			 lstImageItem.add(map);
         }

		 // SimpleAdapter binds each map's itemImage value to R.id.itemImage and its itemText value
		 // to R.id.itemText in item_select_media.
		 saImageItems = new SimpleAdapter(
                 context,
                 lstImageItem,//数据源    
                 R.layout.item_select_media,          //item_select_media的XML实现 
           
                 //动态数组与ImageItem对应的子项                
                 new String[] {"itemImage","itemText"},     
           
                 //ImageItem的XML文件里面对应的View ID 
                 new int[] {R.id.itemImage,R.id.itemText}    
             );
		 gv_multi_media.setAdapter(saImageItems);
		
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送消息
				if (MessageInputBox.this.onMessageSendListener != null) {
					// Sends the untrimmed text, then clears the field; the clear fires
					// onTextChanged with empty text, which shows the more button again and hides
					// send. Without a listener nothing is sent and the text stays.
					String content = et_message.getText().toString();
					MessageInputBox.this.onMessageSendListener.send(content);
					et_message.setText("");
				}
			}
		});

		btn_record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggleRecordPanel closes the panel and keyboard before flipping, and the
				// listener resizes afterwards.
				toggleRecordPanel();
				onMessageSendListener.changeHeight();
			}
		});

		tv_record.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the label's other handlers still
				// receive it.
				return false;
			}
		});
		
		et_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field closes the operation panel before the listener resizes the
				// page.
				hideOperationPanel();
				onMessageSendListener.changeHeight();
			}
		});

		et_message.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, closing the operation panel either way.
				hideOperationPanel();
				onMessageSendListener.changeHeight();
			}
		});

		et_message.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming makes whitespace-only text count as empty: "  " shows the more button
				// and hides send, while "a" hides more and shows an enabled send button.
				final String strText = s == null ? null : s.toString().trim();
				if (strText == null || "".equals(strText)) {
					btn_more.setVisibility(VISIBLE);
					if(btn_more.getVisibility() == VISIBLE){
						btn_send.setVisibility(GONE);
					}						
				} else {
					btn_more.setVisibility(GONE);
					btn_send.setEnabled(true);
					btn_send.setVisibility(VISIBLE);						
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOperationPanel();
				onMessageSendListener.changeHeight();
			}
		});

	}

	/**
	 * hideAll runs first in both directions; the record label's visibility picks the direction,
	 * and the button background swaps to match.
	 */
	private void toggleRecordPanel(){
		hideAll();
		if(tv_record.getVisibility() == GONE){
			btn_record.setBackgroundResource(R.drawable.btn_keyborad);
			et_message.setVisibility(GONE);
			tv_record.setVisibility(VISIBLE);
		}else{
			btn_record.setBackgroundResource(R.drawable.btn_sound_record);
			et_message.setVisibility(VISIBLE);
			tv_record.setVisibility(GONE);
		}
	}

	/**
	 * Opening asks to hide the keyboard and shows the panel 50 ms later; closing hides the panel
	 * and asks for the keyboard 50 ms later. postDelayed on this view runs both steps on the UI
	 * thread.
	 */
	private void toggleOperationPanel(){
		if(v_operation.getVisibility() == GONE){
			hideKeyboard(context);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					v_operation.setVisibility(VISIBLE);

				}
			}, 50);
		}else{
			v_operation.setVisibility(GONE);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					showKeyboard(context);
				}
			}, 50);
		}
	}

	public void hideOperationPanel() {
		v_operation.setVisibility(GONE);
	}

	/**
	 * Unlike hideOperationPanel, also asks the keyboard to hide.
	 */
	public void hideAll(){
		v_operation.setVisibility(GONE);
		hideKeyboard(context);
	}

	/** 
	* 隐藏软键盘 
	* @param context 上下文实例 
	*/  
	public static void hideKeyboard(Context context){  
	    // The context is cast to Activity, so callers must pass an Activity. The hide is requested
	    // only when the input method is active and some view holds focus, because that view's
	    // window token is needed.
	    Activity ownActivity = (Activity) context;  
	    if(ownActivity != null){  
	        //获取输入法管理器  
	        InputMethodManager imm = (InputMethodManager) ownActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
	        if(imm.isActive() && ownActivity.getCurrentFocus() != null)  
	        {  
	            imm.hideSoftInputFromWindow(ownActivity.getCurrentFocus ().getWindowToken(), 0) ;  
	        }  
	    }  
	}

	/**
	 * Like hideKeyboard, casts the context to Activity, so it needs an Activity.
	 */
	public static void showKeyboard(Context context){
		Activity ownActivity = (Activity) context;  
	    if(ownActivity != null){  
	        InputMethodManager imm = (InputMethodManager) ownActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The keyboard is shown only when some view holds focus, because its window token is
	        // needed.
	        View focused = ownActivity.getCurrentFocus();
	        if(focused != null){
	            imm.showSoftInputFromInputMethod(focused.getWindowToken(), 0);
	            //动态显示软键盘
	            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }  
	}  

	// 发送消息回调事件
	public interface OnMessageSendListener{
		
		//发送消息
		void send(String message);
		
		//更改页面高度
		void changeHeight();
	}

}
