/*
 * Compose screen for a question. It reads doctor, ask, question and private-flag values plus any
 * prefilled text from the screen parameters, and keeps picked image paths in imagePathList, which
 * the grid shows. A trailing "" entry acts as an add cell; tapping it launches SelectPicActivity
 * with the position as request code, and other cells open ShowBigPicActivity in edit mode. Picked
 * images come back through doActivityResultEvent or through runtime-config lists read in
 * doResumeEvent. confirm checks the text and bundles the non-blank paths into an upload request
 * handed to the subclass's askQuestion.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.ImageUploadGridAdapter;
import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 描述: 一般问题
 *
 */
public abstract class StartQuestFragment extends BaseSecondActivity {
    protected String mAskOrderId;
    protected int mPrevScreenId;

    /**
     * Shared with the grid adapter and passed to ShowBigPicActivity. A trailing "" marks the add
     * cell.
     */
    protected ArrayList<String> imagePathList = new ArrayList<String>();
    private ImageUploadGridAdapter mAdapter;
    private GridView mImageUploadGV;
    protected EditText mQuestionContentED;
    protected TextView mTitleRightBtn;
    protected String mDoctorId;
    protected String mQuestionId;
    protected String mPrivateFlg;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_start_quest;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        ParameterDto param = (ParameterDto) this.getParameterDto();

        mDoctorId = (String) param.getExtra("doctor_id");
        mAskOrderId = (String) param.getExtra("ask_id");
        mQuestionId = (String) param.getExtra("question_id");
        mPrivateFlg = (String) param.getExtra("private_doctor_flg");
        mPrevScreenId = param.getPrevScreenId();
        String content = (String) param.getExtra("question_content");
        this.mQuestionContentED = (EditText) this.findViewById(R.id.ed_question_content);
        if(StringKit.isNotBlank(content)){
            mQuestionContentED.setText(content);
            mQuestionContentED.setSelection(content.length());
        }
        this.mImageUploadGV = (GridView) this.findViewById(R.id.gv_images);
        // Starts with only the add cell, so the grid first shows a single tile at position 0.
        this.imagePathList.add("");

        this.mAdapter = new ImageUploadGridAdapter(this, this.imagePathList);
        this.mImageUploadGV.setAdapter(this.mAdapter);
        this.mImageUploadGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell counts as the add cell only while it is blank. Once six images
                // fill the list, the last cell is an image and opens the preview instead.
                if (position == imagePathList.size() - 1) {
                    if (StringKit.isNotBlank(imagePathList.get(position))) {
                        startBigPicActivity(position, true);
                    } else {
                        // Records this layout and the current image count (size minus the add
                        // cell) in runtime config before picking.
                        BaseApplication.i().setRuntimeConfig("screen_id", getLayoutId());
                        BaseApplication.i().setRuntimeConfig("upload_image_current_count", imagePathList.size() - 1);
                        // The request code is the tapped position, which doActivityResultEvent
                        // uses to place the returned path.
                        startActivityForResult(new Intent(getActivity(), SelectPicActivity.class),
                                position);
                    }
                } else {
                    startBigPicActivity(position, true);
                }
            }
        });
        // Keeps the keyboard hidden on entry even when text was prefilled.
        this.setSoftInputStateHidden();
    }

    private void startBigPicActivity(int currentPosition, boolean isEdit) {
        ShowBigPicActivity.openActivity(this, currentPosition, this.imagePathList, isEdit, false);
    }

    protected void confirm(){
        String content = this.mQuestionContentED.getText().toString();
        if (StringKit.isBlank(content)) {
            MessageKit.showToast(R.string.E001, getString(R.string.msg_question_content));
            showKeyboard(getActivity(), this.mQuestionContentED);
        }else if(content.length()<10){
            MessageKit.showToast(R.string.E006);
            showKeyboard(getActivity(), this.mQuestionContentED);
        } else {
            // 上传文件
            UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
            // Example: ["/a.jpg", "/b.jpg", ""] adds files under "start_quest0" and
            // "start_quest1". The blank add cell is skipped, and each file keeps its list index as
            // its key suffix.
            for (int i = 0; i < this.imagePathList.size(); i++) {
                if (StringKit.isNotBlank(this.imagePathList.get(i))) {
                    uploadFileRequestDto.addFile("start_quest" + i, new File(this.imagePathList.get(i)));
                }
            }
            askQuestion(content, uploadFileRequestDto);
        }
    }

    protected abstract void askQuestion(String content, UploadFileRequestDto uploadFileRequestDto);

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // requestCode is the tapped position.
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK with no data returns here, before the super call below.
            if (data == null) return;
            String path = data.getStringExtra("photo_path");
            // Inserts when the tapped cell is the add cell at position 4 or less. Example: from
            // ["/a", ""], position 1 gives ["/a", "/new", ""]. At position 5 of a six-entry list
            // the add cell is replaced instead, leaving six images and no add cell.
            if (requestCode == this.imagePathList.size() - 1 && 6 > requestCode + 1) {
                // 新增图片
                // 放在指定的添加位置的前面
                this.imagePathList.add(requestCode, path);
            } else {
                // 修改图片
                this.imagePathList.set(requestCode, path);
            }
            // The adapter gets the same list object after the change.
            this.mAdapter.setList(this.imagePathList);
        }
        super.doActivityResultEvent(requestCode, resultCode, data);
    }

    @Override
    public void doResumeEvent() {
        // Both runtime-config lists are removed as they are read, so each returned result is
        // applied once.
        ArrayList<String> fileList = (ArrayList<String>) BaseApplication.i()
                .removeRuntimeConfig("upload_image_list");
        if (fileList != null) {
            // Removes the last entry before appending the returned paths; the add cell is added
            // back below when fewer than six entries result. Example: ["/a", ""] plus ["/b", "/c"]
            // gives ["/a", "/b", "/c", ""].
            this.imagePathList.remove(this.imagePathList.size() - 1);
            this.imagePathList.addAll(fileList);
            if (6 > this.imagePathList.size()) {
                this.imagePathList.add("");
            }
            this.mAdapter.setList(this.imagePathList);
        }
        ArrayList<String> delFileList = (ArrayList<String>) BaseApplication.i()
                .removeRuntimeConfig("upload_image_list_del");
        if (delFileList != null) {
            // A list returned under "upload_image_list_del" replaces the whole list, again
            // followed by an add cell when there are fewer than six entries.
            this.imagePathList.clear();
            this.imagePathList.addAll(delFileList);
            if (6 > this.imagePathList.size()) {
                this.imagePathList.add("");
            }
            this.mAdapter.setList(this.imagePathList);
        }
    }
}
