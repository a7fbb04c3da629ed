/*
 * Edits the signed-in patient's profile: it fills avatar, nickname and phone from
 * PatientLoginUserDto, and offers a nickname dialog, phone binding and an avatar picker. Both
 * edits return through doActivityResultEvent. A nickname result is written into the text view and
 * then sent to the update endpoint. A picked photo is uploaded as the "head_pic" file to that same
 * endpoint. In both flows the shared PatientLoginUserDto is changed only in processSuccess, so the
 * cache follows what the server accepted.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.component.SelectPicWithCropActivity;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.UpdUserInfoRequestDto;
import com.syrarel.xinzan.patient.responsedto.UpdUserInfoResponseDto;

import java.io.File;

/**
 * Description: 我的个人中心->个人资料
 */
public class UserInfoFragment extends BasePatientSecondActivity {

  public UserInfoFragment() {
    super();
  }

  private ImageView iv_head;
  private TextView tv_nick_name;
  private TextView tv_mobile;
  /**
   * Marks results coming back from SelectPicWithCropActivity, so doActivityResultEvent can tell
   * the avatar flow apart from the nickname flow.
   */
  private static final int TO_SELECT_PIC_HEAD = 50111;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_user_info;
  }

  @Override
  protected void doCreateEvent(Bundle savedInstanceState) {
    super.doCreateEvent(savedInstanceState);

    setOnClickListener(R.id.rl_head_pic);
    setOnClickListener(R.id.rl_nick_name);
    iv_head = (ImageView) findViewById(R.id.iv_head);

    tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
    // Both the text itself and the rl_nick_name row open the same nickname dialog.
    tv_nick_name.setOnClickListener(this);

    tv_mobile = (TextView) findViewById(R.id.tv_mobile);

    String headPic = PatientLoginUserDto.i().getAvatar();

    // Without a stored avatar, the layout's default image stays in place.
    if(StringKit.isNotEmpty(headPic)){
      CommonKit.showAvatar(iv_head, headPic);
    }

    String nickName = PatientLoginUserDto.i().getName();

    if(StringKit.isNotEmpty(nickName)){
      tv_nick_name.setText(nickName);
    }

    String phone = PatientLoginUserDto.i().getMobileNo();

    if(StringKit.isNotEmpty(phone)){
      tv_mobile.setText(phone);
    }else {
      // The mobile field becomes clickable only when no number is stored, so an already-bound
      // number cannot be rebound from this screen.
      setOnClickListener(R.id.tv_mobile);
    }
  }

  @Override
  protected void doClickEvent(int viewId) {
    switch (viewId) {
      case R.id.tv_nick_name:
        showNickNameDialog(PatientLoginUserDto.i().getName());
        break;
      case R.id.tv_mobile:
        // 绑定手机
        openSecondActivity(BindPhoneNumberFragment.newParameterDto(getLayoutId()));
        break;
      case R.id.rl_head_pic:
        // 更换头像
        startActivityForResult(new Intent(
          getActivity(),
          SelectPicWithCropActivity.class), TO_SELECT_PIC_HEAD);
        break;
      case R.id.rl_nick_name:
        // 昵称
        showNickNameDialog(PatientLoginUserDto.i().getName());
        break;

      default:
        break;
    }
  }

  /**
   * 保存昵称
   */
  private void saveNickname() {
    // Declared final so the anonymous listener can read back the nickname it sent.
    final UpdUserInfoRequestDto mRequestDto = new UpdUserInfoRequestDto();
    mRequestDto.setToken(PatientLoginUserDto.i().getToken());
    // The nickname is read from the text view, which doActivityResultEvent sets just before
    // calling this method.
    mRequestDto.setNickname(tv_nick_name.getText().toString());
    RequestKit.sendRequest(PatientUrls.PATIENTCENTER_UPDUSERINFO, mRequestDto,
      new BaseResponseListener(this, UpdUserInfoResponseDto.getType()) {
        @Override
        protected void processSuccess(ResponseDto responseDto) {
          // The local name is set only once the server has accepted the change.
          PatientLoginUserDto.i().setName(mRequestDto.getNickname());
        }

        @Override
        protected void onAfterResponse() {
          // A refused name is replaced by the stored one, so the row and the dialog agree.
          tv_nick_name.setText(PatientLoginUserDto.i().getName());
        }
      });
  }

  @Override
  public void doActivityResultEvent(int requestCode,
      int resultCode, Intent data) {
    // This branch checks no result code and takes the new name from the "KEY_NICK_NAME" extra. It
    // shows the name right away, and saveNickname then submits it.
    if (requestCode == R.integer.request_code) {
      // 修改昵称
      String key_date = data.getStringExtra("KEY_NICK_NAME");
      tv_nick_name.setText(key_date);
      // 保存昵称
      saveNickname();
    }

    // Only a successful pick uploads anything. A cancelled crop leaves the avatar as it was.
    if (resultCode == RESULT_OK) {
      if (requestCode == TO_SELECT_PIC_HEAD) {

        String photoPath = data.getStringExtra("photo_path");

        UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
        UpdUserInfoRequestDto requestDto = new UpdUserInfoRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        // An empty path ends the flow quietly: no request is sent and the image is unchanged.
        if (!StringKit.isEmpty(photoPath)) {
          uploadFileRequestDto.addFile("head_pic", new File(photoPath));

          // The token goes in requestDto and the image in uploadFileRequestDto. Both are sent to
          // the update-user-info endpoint that the nickname flow also uses.
          sendImageRequest(PatientUrls.PATIENTCENTER_UPDUSERINFO,
            requestDto, uploadFileRequestDto, new BaseResponseListener(
              this, UpdUserInfoResponseDto.getType()) {
                @Override
                protected void processSuccess(ResponseDto responseDto) {

                  UpdUserInfoResponseDto mResponseDto = (UpdUserInfoResponseDto) responseDto
                    .getData();

                  // The URL returned by the server is cached and shown, not the local file path,
                  // so other screens load the stored avatar.
                  PatientLoginUserDto.i().setAvatar(
                    mResponseDto.getHeadPic());

                  // 重新获取头像
                  CommonKit.showAvatar(iv_head,mResponseDto.getHeadPic());
                }
              }
            );
        }
      }
    }

    // Runs after both branches, so the base class still sees every result.
    super.doActivityResultEvent(requestCode, resultCode, data);
  }

}
